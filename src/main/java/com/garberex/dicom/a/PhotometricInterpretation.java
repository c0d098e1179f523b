package com.garberex.dicom.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Fixed set of instances, one per attribute string listed below; no other instances can be
 * created.
 */
public class PhotometricInterpretation
{

    /**
     * Maps lower case strings to their PhotometricInterpretation instance
     */
    private static Map byName = new HashMap();

    private String name;

    /**
     * Constants for the possible Strings in the Photometric Interpretation
     * attribute
     */
    public static PhotometricInterpretation monochrome1 = new PhotometricInterpretation(
            "MONOCHROME1");
    public static PhotometricInterpretation monochrome2 = new PhotometricInterpretation(
            "MONOCHROME2");
    public static PhotometricInterpretation paletteColor = new PhotometricInterpretation(
            "PALETTE COLOR");
    public static PhotometricInterpretation rgb = new PhotometricInterpretation(
            "RGB");
    public static PhotometricInterpretation ybrFull = new PhotometricInterpretation(
            "YBR_FULL");
    public static PhotometricInterpretation ybrFull422 = new PhotometricInterpretation(
            "YBR_FULL_422");
    public static PhotometricInterpretation ybrPartial422 = new PhotometricInterpretation(
            "YBR_PARTIAL_422");
    public static PhotometricInterpretation ybrPartial420 = new PhotometricInterpretation(
            "YBR_PARTIAL_420");
    public static PhotometricInterpretation ybrIct = new PhotometricInterpretation(
            "YBR_ICT");
    public static PhotometricInterpretation ybrRct = new PhotometricInterpretation(
            "YBR_RCT");

    /**
     * byName must be declared above the constants, because static initializers run in order and
     * the map would otherwise still be null when these constructors register themselves.
     */
    private PhotometricInterpretation(String name)
    {
        this.name = name;
        byName.put(name.toLowerCase(), this);
    }

    /**
     * Give the photometric interpretation specified by the string. This string
     * must be one of the possible contents of the PhotometricInterpretation DICOM
     * attribute. This search is case insensitive.
     * 
     * @return null if no matching PhotometricInterpretation can be found.
     */
    public static PhotometricInterpretation fromString(String aString)
    {
        if (aString == null)
            return null;

        // Both sides are lower-cased, so "palette color" finds paletteColor. Any string not among
        // the constants gives null.
        return (PhotometricInterpretation) byName.get(aString.toLowerCase());
    }

    @Override
    public String toString()
    {
        // For example, "PhotometricInterpretation [RGB]".
        return "PhotometricInterpretation [" + name + "]";
    }

}
