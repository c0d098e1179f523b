package com.garberex.dicom.imaging;

import com.garberex.dicom.DicomException;
import com.garberex.dicom.DicomObject;
import com.garberex.dicom.a.Lut;
import com.garberex.dicom.a.LutMode;

/**
 * One of the three palette color lookup tables of an image: its descriptor and data elements.
 */
public class PaletteLut extends Lut {

    /**
     * Signed or unsigned as lutMode says; descriptorTag and dataTag name the elements of one
     * color.
     */
    public PaletteLut(LutMode lutMode, DicomObject image, int descriptorTag, int dataTag) throws DicomException {
        super(lutMode, image, descriptorTag, dataTag);
    }
}
