/*
 * Holds the OS/2 and Windows metrics of a font: read fills the public fields from the stream in
 * on-disk order, and the getters and setters then expose or replace them one at a time. All fields
 * up to lastCharIndex must be present. After them come three blocks that may each end early with
 * an EOFException: the typo and win metrics, the code page ranges (version 1 and above), and the
 * height, character and context fields (version 2 and above). When a block ends early, read
 * returns with initialized set; for the version 1 and 2 blocks it also lowers version to the last
 * whole layer.
 */
package fonttable;

import java.io.EOFException;
import java.io.IOException;

/**
 * 'OS/2' -- OS/2 and Windows Metrics Table
 */

public class OS2Table extends FontTable
{
    public static final int WEIGHT_THIN = 100;

    public static final int WEIGHT_EXTRA_LIGHT = 200;

    public static final int WEIGHT_LIGHT = 300;

    public static final int WEIGHT_NORMAL = 400;

    public static final int WEIGHT_MEDIUM = 500;

    public static final int WEIGHT_SEMI_BOLD = 600;

    public static final int WEIGHT_BOLD = 700;

    public static final int WEIGHT_EXTRA_BOLD = 800;

    public static final int WEIGHT_BLACK = 900;

    public static final int FAMILY_CLASS_1 = 1;

    public static final int FAMILY_CLASS_2 = 2;

    public static final int FAMILY_CLASS_3 = 3;

    public static final int FAMILY_CLASS_4 = 4;

    public static final int FAMILY_CLASS_5 = 5;

    public static final int FAMILY_CLASS_6 = 6;

    public static final int FAMILY_CLASS_7 = 7;

    public static final int FAMILY_CLASS_8 = 8;

    public static final int FAMILY_CLASS_9 = 9;

    /**
     * Subclass values are separate from the family class numbers and skip 6 and 11, so not every
     * number from 0 to 12 has a constant.
     */
    public static final int FAMILY_SUBCLASS_0 = 0;

    public static final int FAMILY_SUBCLASS_1 = 1;

    public static final int FAMILY_SUBCLASS_2 = 2;

    public static final int FAMILY_SUBCLASS_3 = 3;

    public static final int FAMILY_SUBCLASS_4 = 4;

    public static final int FAMILY_SUBCLASS_5 = 5;

    public static final int FAMILY_SUBCLASS_7 = 7;

    public static final int FAMILY_SUBCLASS_8 = 8;

    public static final int FAMILY_SUBCLASS_9 = 9;

    public static final int FAMILY_SUBCLASS_10 = 10;

    public static final int FAMILY_SUBCLASS_12 = 12;

    /**
     * Embedding flags of the fsType field.
     */
    public static final short FS_TYPE_RESTRICTED = 2;

    /**
     * Each fsType flag is a single bit (2 is bit 1, 4 bit 2, 8 bit 3, 256 bit 8, 512 bit 9), so
     * flags combine with | and are tested with &; for example, an fsType of 10 has
     * FS_TYPE_EDITABLE and FS_TYPE_RESTRICTED set.
     */
    public static final short FS_TYPE_PREVIEW_PRINT = 4;

    public static final short FS_TYPE_EDITABLE = 8;

    public static final short FS_TYPE_NO_SUBSETTING = 256;

    public static final short FS_TYPE_BITMAP_ONLY = 512;

    /**
     * 'OS/2'
     */
    public static final String TAG = "OS/2";

    /**
     * Most of these are read as unsigned shorts into int, so values up to 65535 stay positive;
     * familyClass is the exception and is read signed.
     */
    public int version, widthClass, weightClass, familyClass;
    /**
     * Each range is an unsigned 32-bit value held in a long, so a set top bit gives 2147483648 or
     * more instead of a negative number.
     */
    public long unicodeRange1, unicodeRange2, unicodeRange3, unicodeRange4;
    /**
     * Stays 0 unless a table of version 1 or later supplies the ranges or a setter replaces them.
     */
    public long codePageRange1Value = 0;
    public long codePageRange2Value = 0;
    public int firstCharIndex, lastCharIndex;
    public int typoAscender, typoDescender, typoLineGap, winAscent, winDescent;
    /**
     * Starts as ten zero bytes; read replaces the whole array with the ten bytes taken from the
     * stream.
     */
    public byte[] panose = new byte[10];
    /**
     * read sets these, and defaultChar, only for version 2 and later; otherwise they keep 0 unless
     * assigned directly, since they have no setters.
     */
    public int xHeight, capHeight, breakChar, maxContext;
    public int defaultChar;
    /**
     * Placeholder until read takes the four-character tag from the stream or setVendorId replaces
     * it.
     */
    public String vendorId = "XXXX";

    public int fsSelection;
    public short xAvgCharWidth, fsType, ySubscriptXSize, ySubscriptYSize, ySubscriptXOffset;
    public short ySubscriptYOffset, ySuperscriptXSize, ySuperscriptYSize;
    public short ySuperscriptXOffset, ySuperscriptYOffset, yStrikeoutSize, yStrikeoutPosition;

    public OS2Table(TableRecord td)
    {
        super(td);
    }

    public short getYStrikeoutSize()
    {
        return yStrikeoutSize;
    }

    public short getYSubscriptXOffset()
    {
        return ySubscriptXOffset;
    }

    public short getYSubscriptXSize()
    {
        return ySubscriptXSize;
    }

    public short getYSubscriptYOffset()
    {
        return ySubscriptYOffset;
    }

    public short getYSubscriptYSize()
    {
        return ySubscriptYSize;
    }

    public short getYSuperscriptXOffset()
    {
        return ySuperscriptXOffset;
    }

    public short getYSuperscriptXSize()
    {
        return ySuperscriptXSize;
    }

    public short getYSuperscriptYOffset()
    {
        return ySuperscriptYOffset;
    }

    public short getYSuperscriptYSize()
    {
        return ySuperscriptYSize;
    }

    public int getTypoAscender()
    {
        return typoAscender;
    }

    public int getTypoDescender()
    {
        return typoDescender;
    }

    public int getTypoLineGap()
    {
        return typoLineGap;
    }

    public long getUnicodeRange1()
    {
        return unicodeRange1;
    }

    public long getUnicodeRange2()
    {
        return unicodeRange2;
    }

    public long getUnicodeRange3()
    {
        return unicodeRange3;
    }

    public long getUnicodeRange4()
    {
        return unicodeRange4;
    }

    public int getVersion()
    {
        return version;
    }

    /**
     * Comparable with the WEIGHT_ constants; a value between two of them, such as 450, is kept
     * exactly as read.
     */
    public int getWeightClass()
    {
        return weightClass;
    }

    public int getWidthClass()
    {
        return widthClass;
    }

    public int getWinAscent()
    {
        return winAscent;
    }

    public int getWinDescent()
    {
        return winDescent;
    }

    public void setVendorId(String vendorIdValue)
    {
        this.vendorId = vendorIdValue;
    }

    /**
     * Setter for property 'xAvgCharWidth'.
     *
     * @param xAvgCharWidthValue Value to set for property 'xAvgCharWidth'.
     */
    public void setXAvgCharWidth(short xAvgCharWidthValue)
    {
        this.xAvgCharWidth = xAvgCharWidthValue;
    }

    /**
     * Setter for property 'codePageRange1'.
     *
     * @param codePageRange1Value Value to set for property 'codePageRange1'.
     */
    public void setCodePageRange1(long codePageRange1Value)
    {
        this.codePageRange1Value = codePageRange1Value;
    }

    /**
     * Setter for property 'codePageRange2'.
     *
     * @param codePageRange2Value Value to set for property 'codePageRange2'.
     */
    public void setCodePageRange2(long codePageRange2Value)
    {
        this.codePageRange2Value = codePageRange2Value;
    }

    public void setFamilyClass(int familyClassValue)
    {
        this.familyClass = familyClassValue;
    }

    public void setFirstCharIndex(int firstCharIndexValue)
    {
        this.firstCharIndex = firstCharIndexValue;
    }

    public void setFsSelection(int fsSelectionValue)
    {
        this.fsSelection = fsSelectionValue;
    }

    public void setFsType(short fsTypeValue)
    {
        this.fsType = fsTypeValue;
    }

    public void setLastCharIndex(int lastCharIndexValue)
    {
        this.lastCharIndex = lastCharIndexValue;
    }

    /**
     * Setter for property 'panose'.
     *
     * @param panoseValue Value to set for property 'panose'.
     */
    public void setPanose(byte[] panoseValue)
    {
        // Stores the caller's array itself and checks no length, so later changes to that array,
        // or to the one getPanose returns, show in this table.
        this.panose = panoseValue;
    }

    /**
     * This will read the required data from the stream. The fields of versions 1 and 2 are only read when the
     * version asks for them; a table that ends early keeps what was read so far.
     *
     * @param tr   The table's owner, unused here.
     * @param data The stream to read the data from.
     * @throws IOException If there is an error reading the data.
     */
    @Override
    public void read(TableRecord tr, FontDataInput data) throws IOException
    {
        // Each read consumes the next bytes of the table, so these lines must keep this order;
        // moving one would shift every later field.
        version = data.readUnsignedShort();
        xAvgCharWidth = data.readSignedShort();
        weightClass = data.readUnsignedShort();
        widthClass = data.readUnsignedShort();
        fsType = data.readSignedShort();
        ySubscriptXSize = data.readSignedShort();
        ySubscriptYSize = data.readSignedShort();
        ySubscriptXOffset = data.readSignedShort();
        ySubscriptYOffset = data.readSignedShort();
        ySuperscriptXSize = data.readSignedShort();
        ySuperscriptYSize = data.readSignedShort();
        ySuperscriptXOffset = data.readSignedShort();
        ySuperscriptYOffset = data.readSignedShort();
        yStrikeoutSize = data.readSignedShort();
        yStrikeoutPosition = data.readSignedShort();
        // Read as a signed short, so a stored value with bit 15 set ends up negative in this int.
        familyClass = data.readSignedShort();
        panose = data.readBytes(10);
        unicodeRange1 = data.readUnsignedInt();
        unicodeRange2 = data.readUnsignedInt();
        unicodeRange3 = data.readUnsignedInt();
        unicodeRange4 = data.readUnsignedInt();
        vendorId = data.readString(4);
        fsSelection = data.readUnsignedShort();
        firstCharIndex = data.readUnsignedShort();
        lastCharIndex = data.readUnsignedShort();

        // Version 0
        try
        {
            // An EOFException here returns at once: fields read before the cut keep their new
            // values, the rest keep their old ones, and version stays as read.
            typoAscender = data.readSignedShort();
            typoDescender = data.readSignedShort();
            typoLineGap = data.readSignedShort();
            winAscent = data.readUnsignedShort();
            winDescent = data.readUnsignedShort();
        }
        catch (EOFException e)
        {
            initialized = true;
            return;
        }

        // Version 1
        if (version >= 1)
        {
            // Entered only for version 1 and above, so a version 0 table never consumes the eight
            // code page bytes.
            try
            {
                codePageRange1Value = data.readUnsignedInt();
                codePageRange2Value = data.readUnsignedInt();
            }
            catch (EOFException e)
            {
                // Lowered so getVersion no longer promises code page ranges; if only the second
                // read failed, codePageRange1Value already holds the new value.
                version = 0;
                initialized = true;
                return;
            }
        }

        // Version 2
        if (version >= 2)
        {
            // Any version of 2 or more takes this path, so a version 5 table also stops reading
            // after maxContext.
            try
            {
                xHeight = data.readSignedShort();
                capHeight = data.readSignedShort();
                defaultChar = data.readUnsignedShort();
                breakChar = data.readUnsignedShort();
                maxContext = data.readUnsignedShort();
            }
            catch (EOFException e)
            {
                // Lowered to 1 because the code page ranges were read in full; for example, a
                // version 2 table that ends after capHeight reports version 1 with xHeight and
                // capHeight set.
                version = 1;
                initialized = true;
                return;
            }
        }

        // Reached only when every block the version asks for was read in full; an IOException
        // other than EOFException propagates from any read before this line is reached.
        initialized = true;
    }

    public void setTypoAscender(int ta)
    {
        this.typoAscender = ta;
    }

    public void setYStrikeoutPosition(short ysop)
    {
        this.yStrikeoutPosition = ysop;
    }

    public void setYStrikeoutSize(short yss)
    {
        this.yStrikeoutSize = yss;
    }

    public void setYSubscriptXOffset(short ysxo)
    {
        this.ySubscriptXOffset = ysxo;
    }

    public void setYSubscriptXSize(short ysxs)
    {
        this.ySubscriptXSize = ysxs;
    }

    public void setYSubscriptYOffset(short ysyo)
    {
        this.ySubscriptYOffset = ysyo;
    }

    public void setYSubscriptYSize(short ysys)
    {
        this.ySubscriptYSize = ysys;
    }

    public void setYSuperscriptXOffset(short ysxo)
    {
        this.ySuperscriptXOffset = ysxo;
    }

    public void setYSuperscriptXSize(short ysxs)
    {
        this.ySuperscriptXSize = ysxs;
    }

    public void setYSuperscriptYOffset(short ysyo)
    {
        this.ySuperscriptYOffset = ysyo;
    }

    public void setYSuperscriptYSize(short ysys)
    {
        this.ySuperscriptYSize = ysys;
    }

    public void setTypoDescender(int td)
    {
        this.typoDescender = td;
    }

    public void setTypoLineGap(int tlg)
    {
        this.typoLineGap = tlg;
    }

    public void setUnicodeRange1(long ur)
    {
        this.unicodeRange1 = ur;
    }

    public void setUnicodeRange2(long ur)
    {
        this.unicodeRange2 = ur;
    }

    public void setUnicodeRange3(long ur)
    {
        this.unicodeRange3 = ur;
    }

    public void setUnicodeRange4(long ur)
    {
        this.unicodeRange4 = ur;
    }

    /**
     * Does not re-read or clear the version 1 and 2 fields, and a later read overwrites it with
     * the stream's value.
     */
    public void setVersion(int v)
    {
        this.version = v;
    }

    public void setWeightClass(int wc)
    {
        this.weightClass = wc;
    }

    public void setWidthClass(int wc)
    {
        this.widthClass = wc;
    }

    public void setWinAscent(int wa)
    {
        this.winAscent = wa;
    }

    public void setWinDescent(int wd)
    {
        this.winDescent = wd;
    }

    public String getVendorId()
    {
        return vendorId;
    }

    public short getXAvgCharWidth()
    {
        return xAvgCharWidth;
    }

    /**
     * Getter for property 'breakChar'.
     *
     * @return Value for property 'breakChar'.
     */
    public int getBreakChar()
    {
        return breakChar;
    }

    /**
     * Getter for property 'capHeight'.
     *
     * @return Value for property 'capHeight'.
     */
    public int getCapHeight()
    {
        return capHeight;
    }

    /**
     * Getter for property 'codePageRange1'.
     *
     * @return Value for property 'codePageRange1'.
     */
    public long getCodePageRange1()
    {
        // Returns 0 when the table was version 0, ended before the ranges, or never had them set.
        return codePageRange1Value;
    }

    /**
     * Getter for property 'codePageRange2'.
     *
     * @return Value for property 'codePageRange2'.
     */
    public long getCodePageRange2()
    {
        return codePageRange2Value;
    }

    /**
     * Getter for property 'defaultChar'.
     *
     * @return Value for property 'defaultChar'.
     */
    public int getDefaultChar()
    {
        return defaultChar;
    }

    public int getFamilyClass()
    {
        return familyClass;
    }

    public int getFirstCharIndex()
    {
        return firstCharIndex;
    }

    public int getFsSelection()
    {
        return fsSelection;
    }

    /**
     * Because fsType is a short, a value with bit 15 set reads as negative; test single bits with
     * the FS_TYPE masks rather than comparing ranges.
     */
    public short getFsType()
    {
        return fsType;
    }

    public int getXHeight()
    {
        return xHeight;
    }

    public int getLastCharIndex()
    {
        return lastCharIndex;
    }

    public int getMaxContext()
    {
        return maxContext;
    }

    /**
     * @return the 10-byte panose classification.
     */
    public byte[] getPanose()
    {
        return panose;
    }

    public short getYStrikeoutPosition()
    {
        return yStrikeoutPosition;
    }
}
