package com.garberex.dicom.image;

import com.garberex.dicom.IllegalValueException;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;

/**
 * The color models of the images DicomImageReader decodes.
 */
public final class ColorModelFactory {

    private ColorModelFactory() {
    }

    /**
     * @return a gray model of 8 or 16 bits for monochrome images, packed 8 bit RGB for RGB and YBR
     *         images, the palette for palette color images
     * @throws IllegalValueException for the other photometric interpretations
     */
    public static ColorModel createColorModel(DicomImageInfo info) throws IllegalValueException {
        // These are the codes of DicomImageInfo, 0 MONOCHROME1 to 9 YBR_PARTIAL_422.
        switch (info.getPhotometricInterpretation()) {
        case 0:
        case 1:
            // Bits Allocated above 8, e.g. 12 or 16, gives a 16 bit unsigned gray model.
            boolean wide = info.getBitsAllocated() > 8;
            return new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_GRAY),
                    new int[] { wide ? 16 : 8 }, false, false, Transparency.OPAQUE,
                    wide ? DataBuffer.TYPE_USHORT : DataBuffer.TYPE_BYTE);
        case 2:
            // Not null, since DicomImageInfo builds the palette for code 2; each table has 256
            // entries of 8 bits.
            byte[][] palette = info.getPalette();
            return new IndexColorModel(8, 256, palette[0], palette[1], palette[2]);
        case 3:
        case 7:
        case 8:
        case 9:
            // 24 bits with red in the high byte; YBR images get this same RGB model.
            return new DirectColorModel(24, 0xFF0000, 0xFF00, 0xFF);
        // HSV, ARGB and CMYK end here.
        default:
            throw new IllegalValueException("no color model for photometric interpretation "
                    + info.getPhotometricInterpretation());
        }
    }
}
