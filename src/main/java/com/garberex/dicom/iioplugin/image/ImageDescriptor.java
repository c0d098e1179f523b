package com.garberex.dicom.iioplugin.image;

import com.garberex.dicom.DicomException;
import com.garberex.dicom.DicomObject;
import com.garberex.dicom.UID;
import com.garberex.dicom.UnknownUIDException;
import com.garberex.dicom.a.LutMode;
import com.garberex.dicom.a.PhotometricInterpretation;
import com.garberex.dicom.imaging.PaletteLut;
import com.garberex.dicom.imaging.PlanarConfiguration;

/**
 * What is needed to read the pixel data of a data set: its image pixel elements and the transfer
 * syntax of its file meta information (Implicit VR Little Endian without).
 */
public class ImageDescriptor {

    private final int bitsAllocated;

    private final int bitsStored;

    private final LutMode lutMode;

    private final PhotometricInterpretation photometricInterpretation;

    private final PlanarConfiguration planarConfiguration;

    private final int transferSyntax;

    private PaletteLut redLut;

    private PaletteLut greenLut;

    private PaletteLut blueLut;

    public ImageDescriptor(DicomObject image) throws DicomException {
        bitsAllocated = image.getI(475);
        bitsStored = image.getI(476);
        lutMode = image.getI(478) == 1 ? LutMode.SIGNED : LutMode.UNSIGNED;
        photometricInterpretation = PhotometricInterpretation.fromString(image.getS(462));
        planarConfiguration = PlanarConfiguration.valueOf(image.getI(463));
        DicomObject meta = image.getFileMetaInformation();
        String ts = meta == null ? null : meta.getS(31);
        try {
            transferSyntax = ts == null ? 8193 : UID.getUIDEntry(ts).getConstant();
        } catch (UnknownUIDException e) {
            throw new DicomException("unknown transfer syntax " + ts);
        }
        if (photometricInterpretation == PhotometricInterpretation.paletteColor) {
            redLut = new PaletteLut(lutMode, image, 494, 498);
            greenLut = new PaletteLut(lutMode, image, 495, 499);
            blueLut = new PaletteLut(lutMode, image, 496, 500);
        }
    }

    public int getBitsAllocated() {
        return bitsAllocated;
    }

    public int getBitsStored() {
        return bitsStored;
    }

    /**
     * @return SIGNED or UNSIGNED from Pixel Representation (0028,0103)
     */
    public LutMode getLutMode() {
        return lutMode;
    }

    public PhotometricInterpretation getPhotometricInterpretation() {
        return photometricInterpretation;
    }

    public PlanarConfiguration getPlanarConfiguration() {
        return planarConfiguration;
    }

    public int getTransferSyntax() {
        return transferSyntax;
    }

    public PaletteLut getRedLut() {
        return redLut;
    }

    public PaletteLut getGreenLut() {
        return greenLut;
    }

    public PaletteLut getBlueLut() {
        return blueLut;
    }
}
