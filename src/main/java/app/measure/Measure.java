package app.measure;

import pdfmodel.DictionaryHolder;
import pdfbase.PdfDictionary;
import pdfbase.PdfName;

/**
 * The measurement dictionary.
 */
public class Measure implements DictionaryHolder {

    /**
     * Name of the type. It is MEASURE_TYPE.
     */
    public static final String  MEASURE_TYPE = "Measure";

    public final PdfDictionary dictionary;

    /**
     * New dictionaries get Type set to MEASURE_TYPE; subclasses that call super() inherit this
     * entry.
     */
    public Measure() {

        dictionary = new PdfDictionary();
        getDictionary().setName(PdfName.TYPE, MEASURE_TYPE);
    }

    @Override
    public PdfDictionary getDictionary() {

        return dictionary;
    }

    /**
     * Gets the name of the type of Measure dictionary that is described, "RL" if it is not set.
     */
    public String getSubtype() {
        
        // An absent Subtype reads as "RL", the same value RectilinearMeasure writes.
        return getDictionary().getNameOrDefault(PdfName.SUBTYPE, "RL");
    }

    /**
     * Gets the name of the type. It is MEASURE_TYPE.
     */
    public String getTypeName() {
        
        return MEASURE_TYPE;
    }

    /**
     * Sets the name of the type of Measure dictionary that is described.
     */
    public void setSubtype(String subtype) {

        getDictionary().setName(PdfName.SUBTYPE, subtype);
    }

    /**
     * Wraps the given dictionary as is; Type is neither checked nor added.
     */
    public Measure(PdfDictionary dictionary) {

        this.dictionary = dictionary;
    }
}
