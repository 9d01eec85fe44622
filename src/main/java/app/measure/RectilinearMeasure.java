package app.measure;

import pdfbase.PdfArray;
import pdfbase.PdfDictionary;
import pdfbase.PdfName;

/**
 * The Rectilinear Measure Dictionary.
 */
public class RectilinearMeasure extends Measure {

    /**
     * Rectilinear measure dictionary subtype. It is RECTILINEAR_SUBTYPE.
     */
    public static final String RECTILINEAR_SUBTYPE = "RL";

    /**
     * The implicit super() has already set Type; this adds Subtype "RL".
     */
    public RectilinearMeasure() {

        setSubtype(RECTILINEAR_SUBTYPE);
    }

    /**
     * An array of number format dictionaries that is used to indicate the format of angles.
     */
    public void setAngles(NumberFormat2[] slopes) {

        // A null array throws NullPointerException in the loop. An empty one stores an empty
        // array. The same holds for every array setter below.
        PdfArray slopeArray = new PdfArray();

        for(NumberFormat2 slope : slopes)
            slopeArray.add(slope);

        getDictionary().setEntry("T", slopeArray);
    }

    /**
     * An array of number format dictionaries that is used to indicate the format of areas.
     */
    public void setAreas(NumberFormat2[] areas) {

        PdfArray areasArray = new PdfArray();

        for(NumberFormat2 area : areas)
            areasArray.add(area);

        // Areas use the PdfName.AREAS key and setItem, unlike the string keys of the other arrays;
        // getAreas reads the same key.
        getDictionary().setItem(PdfName.AREAS, areasArray);
    }

    /**
     * The ratio of Y-axis to X-axis units.
     */
    public void setYToXRatio(float CYX) {

        getDictionary().setFloatEntry("CYX", CYX);
    }

    /**
     * The distance breakdown in terms of the scale ratio.
     */
    public void setXAxis(NumberFormat2[] X) {

        PdfArray XArray = new PdfArray();

        for(NumberFormat2 XItem : X)
            XArray.add(XItem);

        getDictionary().setEntry("X", XArray);
    }

    /**
     * The distance breakdown in terms of the scale ratio.
     */
    public void setYAxis(NumberFormat2[] Y) {

        PdfArray YArray = new PdfArray();

        for(NumberFormat2 YItem : Y)
            YArray.add(YItem);

        getDictionary().setEntry("Y", YArray);
    }

    /**
     * The origin of the measurement coordinate system in default user space coordinates.
     */
    public void setOrigin(float[] O) {

        PdfArray OArray = new PdfArray();
        OArray.setFloatArray(O);

        // Key "O" is the origin here, not the NumberFormat2 unit position.
        getDictionary().setEntry("O", OArray);
    }

    /**
     * An array of number dictionaries that is used to give the format of distances.
     */
    public void setDistances(NumberFormat2[] distances) {

        PdfArray distancesArray = new PdfArray();

        for(NumberFormat2 distance : distances)
            distancesArray.add(distance);

        getDictionary().setEntry("D", distancesArray);
    }

    /**
     * The slope of the line
     */
    public void setSlopes(NumberFormat2[] slopes) {

        PdfArray slopeArray = new PdfArray();

        for(NumberFormat2 slope : slopes)
            slopeArray.add(slope);

        getDictionary().setEntry("S", slopeArray);
    }

    /**
     * The factor used to convert user space units to physical units.
     */
    public void setRatio(String ratio) {

        getDictionary().setString(PdfName.RATIO, ratio);
    }

    /**
     * An array of number format dictionaries that is used to indicate the format of angles.
     */
    public NumberFormat2[] getAngles() {

        // An absent entry gives null, not an empty array. A non-array value under "T" fails this
        // cast with ClassCastException.
        PdfArray slopeArray = (PdfArray)getDictionary().getEntry("T");

        if(slopeArray != null) {

            NumberFormat2[] slopes = new NumberFormat2[slopeArray.size()];

            for(int i = 0; i < slopeArray.size(); i++) {

                // Each element must be a dictionary or the cast throws. Each wrapper is built
                // around the object get returns, not a new dictionary.
                PdfDictionary slope = (PdfDictionary)slopeArray.get(i);
                slopes[i] = new NumberFormat2(slope);
            }

            return slopes;
        }

        return null;
    }

    /**
     * An array of number format dictionaries that is used to indicate the format of areas.
     */
    public NumberFormat2[] getAreas() {

        // Same contract as getAngles: null when absent, and ClassCastException if the item is not
        // an array.
        PdfArray areasArray = (PdfArray)getDictionary().getItem(PdfName.AREAS);

        if(areasArray != null) {

            NumberFormat2[] areas = new NumberFormat2[areasArray.size()];

            for(int i = 0; i < areasArray.size(); i++) {

                PdfDictionary area = (PdfDictionary)areasArray.get(i);
                areas[i] = new NumberFormat2(area);
            }

            return areas;
        }

        return null;
    }

    /**
     * The ratio of Y-axis to X-axis units.
     */
    public float getYToXRatio() {

        return getDictionary().getFloatEntry("CYX");
    }

    /**
     * The distance breakdown in terms of the scale ratio.
     */
    public NumberFormat2[] getXAxis() {

        PdfArray XArray = (PdfArray)getDictionary().getEntry("X");

        if(XArray != null) {

            NumberFormat2[] X = new NumberFormat2[XArray.size()];

            for(int i = 0; i < XArray.size(); i++) {

                PdfDictionary XItem = (PdfDictionary)XArray.get(i);
                X[i] = new NumberFormat2(XItem);
            }

            return X;
        }

        return null;
    }

    /**
     * The distance breakdown in terms of the scale ratio.
     */
    public NumberFormat2[] getYAxis() {

        PdfArray YArray = (PdfArray)getDictionary().getEntry("Y");

        if(YArray != null) {

            NumberFormat2[] Y = new NumberFormat2[YArray.size()];

            for(int i = 0; i < YArray.size(); i++) {

                PdfDictionary YItem = (PdfDictionary)YArray.get(i);
                Y[i] = new NumberFormat2(YItem);
            }

            return Y;
        }

        return null;
    }

    /**
     * The origin of the measurement coordinate system in default user space coordinates.
     */
    public float[] getOrigin() {

        // Null when "O" is absent. The length is whatever was stored; nothing checks for a pair.
        PdfArray OArray = (PdfArray)getDictionary().getEntry("O");

        if(OArray != null)
            return OArray.toFloatArray();

        return null;
    }

    /**
     * An array of number dictionaries that is used to give the format of distances.
     */
    public NumberFormat2[] getDistances() {

        PdfArray distancesArray = (PdfArray)getDictionary().getEntry("D");

        if(distancesArray != null) {

            NumberFormat2[] distances = new NumberFormat2[distancesArray.size()];

            for(int i = 0; i < distancesArray.size(); i++) {

                PdfDictionary distance = (PdfDictionary)distancesArray.get(i);
                distances[i] = new NumberFormat2(distance);
            }

            return distances;
        }

        return null;
    }

    /**
     * The slope of the line
     */
    public NumberFormat2[] getSlopes() {

        PdfArray slopesArray = (PdfArray)getDictionary().getEntry("S");

        if(slopesArray != null) {

            NumberFormat2[] slopes = new NumberFormat2[slopesArray.size()];

            for(int i = 0; i < slopesArray.size(); i++) {

                PdfDictionary slope = (PdfDictionary)slopesArray.get(i);
                slopes[i] = new NumberFormat2(slope);
            }

            return slopes;
        }

        return null;
    }

    /**
     * The factor used to convert user space units to physical units.
     */
    public String getRatio() {

        return getDictionary().getString(PdfName.RATIO);
    }

    /**
     * Wraps as is. Subtype is not checked, so any Measure dictionary can be viewed through this
     * class.
     */
    public RectilinearMeasure(PdfDictionary dictionary) {

        super(dictionary);
    }
}
