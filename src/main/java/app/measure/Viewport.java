package app.measure;

import pdfmodel.DictionaryHolder;
import pdfmodel.PdfRectangle;
import pdfbase.PdfArray;
import pdfbase.PdfDictionary;
import pdfbase.PdfName;
import pdfbase.PdfObject;

/**
 * The Viewport dictionary.
 */
public class Viewport implements DictionaryHolder {

    /**
     * Type name of the viewport dictionary. It is VIEWPORT_TYPE.
     */
    public static final String  VIEWPORT_TYPE = "Viewport";

    public final PdfDictionary dictionary;

    /**
     * Creates an empty viewport.
     */
    public Viewport() {

        // Unlike Measure and NumberFormat2, no Type entry is written here.
        dictionary = new PdfDictionary();
    }

    /**
     * Gets the bounding rectangle of the viewport.
     */
    public PdfRectangle getBoundingBox() {

        PdfObject boundingBoxObject = getDictionary().getItem(PdfName.BOUNDING_BOX);

        // The instanceof test makes a missing or non-array BBox yield null instead of throwing,
        // unlike the casts in RectilinearMeasure.
        if(boundingBoxObject instanceof PdfArray)
            return new PdfRectangle((PdfArray)boundingBoxObject);

        return null;
    }

    @Override
    public PdfDictionary getDictionary() {

        return dictionary;
    }

    /**
     * Gets the viewport's measure dictionary. May return null.
     */
    public Measure getMeasure() {

        // This always returns a plain Measure, even for "RL"; wrap its dictionary in
        // RectilinearMeasure to reach the rectilinear accessors.
        PdfObject measureObject = getDictionary().getItem(PdfName.MEASURE);

        if(measureObject instanceof PdfDictionary)
            return new Measure((PdfDictionary)measureObject);

        return null;
    }

    /**
     * Gets the viewport's name. May return null.
     */
    public String getName() {
        
        return getDictionary().getName(PdfName.NAME);
    }

    /**
     * Gets the type name of the Viewport dictionary. It is VIEWPORT_TYPE.
     */
    public String getTypeName() {
        
        return VIEWPORT_TYPE;
    }

    /**
     * Sets the bounding rectangle of the viewport
     */
    public void setBoundingBox(PdfRectangle boundingBox) {

        getDictionary().setHolderItem(PdfName.BOUNDING_BOX, boundingBox);
    }

    /**
     * Sets the viewport's measure dictionary.
     */
    public void setMeasure(Measure measure) {

        getDictionary().setHolderItem(PdfName.MEASURE, measure);
    }

    /**
     * Sets the viewport's name.
     */
    public void setName(String name) {

        getDictionary().setName(PdfName.NAME, name);
    }

    /**
     * Wraps the given dictionary as is, without adding Type.
     */
    public Viewport(PdfDictionary viewportDictionary) {

        dictionary = viewportDictionary;
    }
}
