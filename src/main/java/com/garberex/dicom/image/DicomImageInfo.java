package com.garberex.dicom.image;

import com.garberex.dicom.DDict;
import com.garberex.dicom.DicomException;
import com.garberex.dicom.DicomObject;
import com.garberex.dicom.IllegalValueException;

/**
 * The image pixel description of a data set: photometric interpretation (as the codes of
 * DicomImageReader: 0 MONOCHROME1, 1 MONOCHROME2, 2 PALETTE COLOR, 3 RGB, 4 HSV, 5 ARGB, 6 CMYK,
 * 7 YBR_FULL, 8 YBR_FULL_422, 9 YBR_PARTIAL_422), bits and, for palette color, the 8 bit tables.
 */
public class DicomImageInfo {

    private static final String[] PHOTOMETRIC = { "MONOCHROME1", "MONOCHROME2", "PALETTE COLOR", "RGB", "HSV",
            "ARGB", "CMYK", "YBR_FULL", "YBR_FULL_422", "YBR_PARTIAL_422" };

    private final int photometricInterpretation;

    private final int bitsAllocated;

    private byte[][] palette;

    /**
     * @throws IllegalValueException when the photometric interpretation or a palette is missing or
     *             not valid
     */
    public DicomImageInfo(DicomObject image) throws IllegalValueException {
        try {
            String pi = image.getS(DDict.dPhotometricInterpretation);
            int code = -1;
            // A null or unknown value matches nothing and leaves the code at -1.
            for (int i = 0; i < PHOTOMETRIC.length; i++) {
                if (PHOTOMETRIC[i].equals(pi)) {
                    code = i;
                }
            }
            if (code < 0) {
                throw new IllegalValueException("photometric interpretation not supported: " + pi);
            }
            photometricInterpretation = code;
            bitsAllocated = image.getI(DDict.dBitsAllocated);
            if (code == 2) {
                // Built only for PALETTE COLOR; getPalette returns null for the others.
                palette = new byte[][] { palette(image, DDict.dRedPaletteColorLookupTableDescriptor, DDict.dRedPaletteColorLookupTableData), palette(image, DDict.dGreenPaletteColorLookupTableDescriptor, DDict.dGreenPaletteColorLookupTableData), palette(image, DDict.dBluePaletteColorLookupTableDescriptor, DDict.dBluePaletteColorLookupTableData) };
            }
        } catch (DicomException e) {
            // DicomExceptions from reading elements become IllegalValueException, the only checked
            // type this constructor throws.
            throw new IllegalValueException(e.getMessage());
        }
    }

    /**
     * @return the 256 entries of a palette table, the high byte of each 16 bit entry
     */
    private static byte[] palette(DicomObject image, int descriptor, int data) throws DicomException,
            IllegalValueException {
        Object table = image.get(data);
        if (!(table instanceof byte[])) {
            throw new IllegalValueException("palette color lookup table data missing");
        }
        byte[] b = (byte[]) table;
        // The second descriptor value: the first stored pixel value the table maps.
        int first = image.getI(descriptor, 1);
        byte[] lut = new byte[256];
        for (int i = 0; i < lut.length; i++) {
            // Indexes below first use entry 0, and those past the table use its last entry. For
            // example, with first 16, i 10 gives entry 0 and i 20 gives entry 4.
            int entry = Math.max(0, Math.min(i - first, b.length / 2 - 1));
            // The odd byte is the high byte of a little endian 16 bit word, so 16 bit entries are
            // cut to 8 bits.
            lut[i] = b[2 * entry + 1];
        }
        return lut;
    }

    public int getPhotometricInterpretation() {
        return photometricInterpretation;
    }

    public int getBitsAllocated() {
        return bitsAllocated;
    }

    /**
     * @return the red, green and blue tables of a palette color image, null otherwise
     */
    public byte[][] getPalette() {
        return palette;
    }
}
