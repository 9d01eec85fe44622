package fonttable;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import text.CharsetConstants;

/**
 * Open Type name table.
 * <p>
 * The table starts with a 6-byte header holding the number of name records, followed by the 12-byte name records
 * (name, platform, encoding, language, length and offset) and finally the string data.
 */
public class NameTable extends FontTable
{

    /**
     * 'name'
     */
    public static final String NAME_TAG = "name";


    /**
     * All the records of this table.
     */
    public List<NameRecord> records;

    public String familyName = null;
    public String subfamilyName = null;
    public String postScriptName = null;

    public Map<Integer, Map<Integer, Map<Integer, Map<Integer, String>>>> lookup;

    public NameTable(TableRecord td)
    {
        super(td);
    }

    /**
     * This will read the required data from the stream.
     *
     * @param tr   Passed on to each name record.
     * @param data The stream to read the data from.
     * @throws IOException If there is an error reading the data.
     */
    @Override
    public void read(TableRecord tr, FontDataInput data) throws IOException
    {
        // The header is three unsigned shorts (6 bytes), and only the middle one, the record
        // count, is kept.
        data.readUnsignedShort(); // not used
        int numberOfRecords = data.readUnsignedShort();
        data.readUnsignedShort(); // not used
        records = new ArrayList<>(numberOfRecords);
        for (int i = 0; i < numberOfRecords; i++)
        {
            // All records are read back to back before any string, because the string data follows
            // the whole record array.
            NameRecord record = new NameRecord();
            record.read(tr, data);
            records.add(record);
        }

        // de-serialize this table.
        for (NameRecord record : records)
        {
            // An offset equal to getLength() still passes and is read; only a larger offset gives
            // the record a null string.
            if (record.getStringOffset() > getLength())
            {
                // corrupt font has invalid string offset to de-serialize, so
                // we just skip it.
                record.setString(null);
            }
            else
            {
                // String data starts after the header and all records. For example, with 3 records
                // it starts 6 + 3 * 12 = 42 bytes past the table offset. At most 65535 * 12 =
                // 786420 is added, so the int product cannot overflow.
                long storageOffset = getOffset() + 6L + numberOfRecords * 12;
                data.seek(storageOffset + record.getStringOffset());

                int platformId = record.getPlatformId();
                int platformEncodingId = record.getPlatformEncodingId();

                // find the charset of the name record as per the encoding in the font
                Charset stringCharset = CharsetConstants.ISO_8859_1;
                // Platform 3 with any encoding other than 0 or 1 keeps ISO-8859-1.
                if (platformId == 3 && (platformEncodingId == 0 || platformEncodingId == 1))
                {
                    stringCharset = CharsetConstants.UTF_16;
                }
                else if (platformId == 0)
                {
                    stringCharset = CharsetConstants.UTF_16;
                }
                else if (platformId == 2)
                {
                    // Platform 2 encodings other than 0 and 1 keep ISO-8859-1.
                    switch (platformEncodingId)
                    {
                        case 0:
                            stringCharset = CharsetConstants.US_ASCII;
                            break;
                        case 1:
                            stringCharset = CharsetConstants.ISO_10646;
                            break;
                        default:
                            break;
                    }
                }
                record.setString(data.readString(record.getStringLength(), stringCharset));
            }
        }

        // build lookup table
        lookup = new HashMap<>(records.size());
        // The lookup is keyed by name, platform, encoding and language, in that order. A later
        // record with the same four IDs overwrites an earlier one. Null strings from skipped
        // records are stored too, so lookups treat them as absent.
        for (NameRecord rec : records)
        {
            Map<Integer, Map<Integer, Map<Integer, String>>> ids = lookup.get(rec.getNameId());
            if (ids == null)
            {
                ids = new HashMap<>();
                lookup.put(rec.getNameId(), ids);
            }
            Map<Integer, Map<Integer, String>> platforms = ids.get(rec.getPlatformId());
            if (platforms == null)
            {
                platforms = new HashMap<>();
                ids.put(rec.getPlatformId(), platforms);
            }
            Map<Integer, String> encodings = platforms.get(rec.getPlatformEncodingId());
            if (encodings == null)
            {
                encodings = new HashMap<>();
                platforms.put(rec.getPlatformEncodingId(), encodings);
            }
            encodings.put(rec.getLanguageId(), rec.getString());
        }

        familyName = findName(1);
        subfamilyName = findName(2);
        // The PostScript name does not use findName's platform 0 search. It tries 1/0/0 first,
        // then 3/1/1033, and trims the result.
        postScriptName = findNameRecord(6, 1, 0, 0);
        if (postScriptName == null)
        {
            postScriptName = findNameRecord(6, 3, 1, 1033);
        }
        if (postScriptName != null)
        {
            postScriptName = postScriptName.trim();
        }

        // This is set only after every read above succeeded; an IOException leaves it unchanged.
        initialized = true;
    }

    /**
     * This will get the font family name.
     *
     * @return The font family name.
     */
    public String getFamilyName()
    {
        return familyName;
    }

    /**
     * This will get the font subfamily name.
     *
     * @return The font subfamily name.
     */
    public String getSubfamilyName()
    {
        return subfamilyName;
    }

    /**
     * This will get the postscript name.
     *
     * @return Postscript name.
     */
    public String getPostScriptName()
    {
        return postScriptName;
    }

    /**
     * Find a specific NameRecord using a lookup table.
     *
     * @param nameId     The name ID.
     * @param platformId The platform ID.
     * @param encodingId The platform encoding ID.
     * @param languageId The language ID.
     * @return The string or null if it cannot be found.
     */
    public String findNameRecord(int nameId, int platformId, int encodingId, int languageId)
    {
        // lookup is only built by read(), so call this afterwards. A missing level at any depth
        // returns null.
        Map<Integer, Map<Integer, Map<Integer, String>>> ids = lookup.get(nameId);
        if (ids == null)
        {
            return null;
        }
        Map<Integer, Map<Integer, String>> platforms = ids.get(platformId);
        if (platforms == null)
        {
            return null;
        }
        Map<Integer, String> encodings = platforms.get(encodingId);
        if (encodings == null)
        {
            return null;
        }
        return encodings.get(languageId);
    }

    /**
     * Finds the preferred name by traversing a fixed order of platforms and encoding IDs.
     *
     * @param nameId Name ID.
     * @return The name or null if it cannot be found.
     */
    public final String findName(int nameId)
    {
        // try the encodings of platform 0, from 4 down to 0
        for (int encodingId = 4; encodingId >= 0; encodingId--)
        {
            // Only language 0 is tried on platform 0, and the first non-null string wins, so
            // encoding 4 beats encoding 3.
            String value = findNameRecord(nameId, 0, encodingId, 0);
            if (value != null)
            {
                return value;
            }
        }

        // nothing found on platform 0: so attempt to retrieve PPEID 3_1_1033
        String value = findNameRecord(nameId, 3, 1, 1033);
        if (value != null)
        {
            return value;
        }

        // still nothing found: so this time attempt to retrieve PPEID 1_0_0
        return findNameRecord(nameId, 1, 0, 0);
    }

    /**
     * This will get a list of all records in this name table.
     *
     * @return All records in this table.
     */
    public List<NameRecord> getRecords()
    {
        return records;
    }

}
