package app.measure;

import pdfmodel.DictionaryHolder;
import pdfbase.PdfDictionary;
import pdfbase.PdfName;

/**
 * The number format dictionary that specifies the format that is used to present the measurement values.
 */
public class NumberFormat2 implements DictionaryHolder {

    /**
     * Name of the type. It is NUMBER_FORMAT_TYPE.
     */
    public static final String  NUMBER_FORMAT_TYPE = "NumberFormat";

    /**
     * Suffix position. It is SUFFIX_POSITION.
     */
    public static final String  SUFFIX_POSITION = "S";

    /**
     * Prefix position. It is PREFIX_POSITION.
     */
    public static final String  PREFIX_POSITION = "P";

    /**
     * Decimal format. It is DECIMAL_FORMAT.
     */
    public static final String  DECIMAL_FORMAT = "D";

    /**
     * Fraction format. It is FRACTION_FORMAT.
     */
    public static final String  FRACTION_FORMAT = "F";

    /**
     * Rounded format. It is ROUNDED_FORMAT.
     */
    public static final String  ROUNDED_FORMAT = "R";

    /**
     * Truncated format. It is TRUNCATED_FORMAT.
     */
    public static final String  TRUNCATED_FORMAT = "T";

    /**
     * All entries live in this dictionary; the class keeps no other state.
     */
    public PdfDictionary dictionary;

    /**
     * Creates default number format.
     */
    public NumberFormat2() {

        dictionary = new PdfDictionary();
        dictionary.setName(PdfName.TYPE, NUMBER_FORMAT_TYPE);
    }

    /**
     * Sets the character to specify the thousands separator.
     */
    public void setThousandsSeparator(String thousandsSeparator) {

        getDictionary().setStringEntry("RT", thousandsSeparator);
    }

    /**
     * Sets the full name of the unit.
     */
    public void setUnit(String unit) {

        getDictionary().setStringEntry("U", unit);
    }

    @Override
    public PdfDictionary getDictionary() {

        return dictionary;
    }

    /**
     * Gets the number that is used to convert decimal points to real-world units of measure.
     */
    public float getConversionFactor() {

        return getDictionary().getFloatEntry("C");
    }

    /**
     * Gets the character to specify the decimal separator.
     */
    public String getDecimalSeparator() {

        // Absent RD reads as "."; the setter stores whatever string it is given.
        return getDictionary().getStringEntryOrDefault("RD", ".");
    }

    /**
     * Gets the number of decimal places as a positive integer or zero.
     */
    public int getPrecision() {

        return getDictionary().getIntEntry("D");
    }

    /**
     * Gets the format of the value as follows:
     * D - decimal format
     * F - fraction format
     * R - rounded format
     * T - truncated format
     * If this entry is missing, decimal format is assumed.
     */
    public String getFormat() {

        // Absent F reads as DECIMAL_FORMAT, so an unset entry and "D" read the same.
        return getDictionary().getStringEntryOrDefault("F", DECIMAL_FORMAT);
    }

    /**
     * Gets the position of the units:
     * S - suffix
     * P - prefix
     * If this entry is missing, suffix position is assumed.
     */
    public String getPosition() {

        // Key "O" here is the unit position; in RectilinearMeasure the same key holds the origin
        // array.
        return getDictionary().getStringEntryOrDefault("O", SUFFIX_POSITION);
    }

    /**
     * Gets the prefix space.
     */
    public String getPrefixSpace() {

        // Absent PS and SS both read as a single space.
        return getDictionary().getStringEntryOrDefault("PS", " ");
    }

    /**
     * Gets the suffix space.
     */
    public String getSuffixSpace() {

        return getDictionary().getStringEntryOrDefault("SS", " ");
    }

    /**
     * Gets the character to specify the thousands separator.
     */
    public String getThousandsSeparator() {

        // Absent RT reads as ",".
        return getDictionary().getStringEntryOrDefault("RT", ",");
    }

    /**
     * Gets the name of the type. It is NUMBER_FORMAT_TYPE.
     */
    public String getTypeName() {
        
        return NUMBER_FORMAT_TYPE;
    }

    /**
     * Gets the full name of the unit.
     */
    public String getUnit() {

        return getDictionary().getStringEntry("U");
    }

    /**
     * Gets the display fractional precision for fraction format.
     */
    public boolean isFractionalDisplay() {

        // Absent FD reads as false.
        return getDictionary().getBooleanEntry("FD", false);
    }

    /**
     * Sets the number that is used to convert decimal points to real-world units of measure.
     */
    public void setConversionFactor(float conversionFactor) {

        getDictionary().setFloatEntry("C", conversionFactor);
    }

    /**
     * Sets the character to specify the decimal separator.
     */
    public void setDecimalSeparator(String decimalSeparator) {

        getDictionary().setStringEntry("RD", decimalSeparator);
    }

    /**
     * Sets the number of decimal places as a positive integer or zero.
     */
    public void setPrecision(int precision) {

        getDictionary().setIntEntry("D", precision);
    }

    /**
     * Sets the display fractional precision for fraction format.
     */
    public void setFractionalDisplay(boolean fractionalDisplay) {

        getDictionary().setBooleanEntry("FD", fractionalDisplay);
    }

    /**
     * Sets the format of the value
     */
    public void setFormat(String format) {

        // Null passes unchecked. Any value other than D, F, R or T throws before the dictionary is
        // touched, so the old entry stays in place.
        if(format != null &&
                !DECIMAL_FORMAT.equals(format) &&
                !FRACTION_FORMAT.equals(format) &&
                !ROUNDED_FORMAT.equals(format) &&
                !TRUNCATED_FORMAT.equals(format))
            throw new IllegalArgumentException("Value must be \"" + DECIMAL_FORMAT + "\", \"" + FRACTION_FORMAT +
                    "\", \"" + ROUNDED_FORMAT + "\", or \"" + TRUNCATED_FORMAT + "\", (or null).");

        getDictionary().setStringEntry("F", format);
    }

    /**
     * Sets position of the units.
     */
    public void setPosition(String position) {

        // Only null, "P" or "S" reach the dictionary; anything else throws first and leaves the
        // old entry.
        if(position != null &&
                !PREFIX_POSITION.equals(position) &&
                !SUFFIX_POSITION.equals(position))
            throw new IllegalArgumentException("Value must be \"" + SUFFIX_POSITION + "\", or \"" + PREFIX_POSITION +
                    "\" (or null).");

        getDictionary().setStringEntry("O", position);
    }

    /**
     * Unlike setFormat and setPosition, no value check is done here; any string is stored.
     */
    public void setPrefixSpace(String prefixSpace) {

        getDictionary().setStringEntry("PS", prefixSpace);
    }

    public void setSuffixSpace(String suffixSpace) {

        getDictionary().setStringEntry("SS", suffixSpace);
    }

    /**
     * Wraps the given dictionary as is, so getTypeName can differ from the stored Type. The array
     * getters in RectilinearMeasure build their elements through this constructor.
     */
    public NumberFormat2(PdfDictionary dictionary) {

        this.dictionary = dictionary;
    }
}
