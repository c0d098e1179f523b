/*
 * Reads the image pixel elements of a data set once, in the constructor, and keeps them for the
 * pixel readers: bit depths, signedness, photometric interpretation, planar configuration, a
 * transfer syntax constant and, for palette color images, three palette tables. The getters only
 * return what the constructor stored, and nothing changes afterwards.
 */
package com.garberex.dicom.iioplugin.image;

import com.garberex.dicom.DDict;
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

    /**
     * The constant of the transfer syntax's UID entry, or 8193 when the data set has no file meta
     * information or that information has no transfer syntax UID.
     */
    private final int transferSyntax;

    /**
     * Set only for palette color images, together with the green and blue tables; for every other
     * photometric interpretation all three stay null and their getters return null.
     */
    private PaletteLut redLut;

    private PaletteLut greenLut;

    private PaletteLut blueLut;

    public ImageDescriptor(DicomObject image) throws DicomException {
        bitsAllocated = image.getI(DDict.dBitsAllocated);
        bitsStored = image.getI(DDict.dBitsStored);
        // Only a Pixel Representation of 1 means signed; 0 or any other value is taken as
        // unsigned, and this mode is also used for the palette tables below.
        lutMode = image.getI(DDict.dPixelRepresentation) == 1 ? LutMode.SIGNED : LutMode.UNSIGNED;
        photometricInterpretation = PhotometricInterpretation.fromString(image.getS(DDict.dPhotometricInterpretation));
        planarConfiguration = PlanarConfiguration.valueOf(image.getI(DDict.dPlanarConfiguration));
        DicomObject meta = image.getFileMetaInformation();
        String ts = meta == null ? null : meta.getS(DDict.dTransferSyntaxUID);
        try {
            // A null meta object leaves ts null, so a data set read without file meta information
            // still gets a transfer syntax instead of failing.
            transferSyntax = ts == null ? 8193 : UID.getUIDEntry(ts).getConstant();
        } catch (UnknownUIDException e) {
            // The refused UID string goes into the message, so the caller can see which transfer
            // syntax was unknown.
            throw new DicomException("unknown transfer syntax " + ts);
        }
        // Each table reads its own descriptor and data element pair, with the same signedness as
        // the pixels.
        if (photometricInterpretation == PhotometricInterpretation.paletteColor) {
            redLut = new PaletteLut(lutMode, image, DDict.dRedPaletteColorLookupTableDescriptor, DDict.dRedPaletteColorLookupTableData);
            greenLut = new PaletteLut(lutMode, image, DDict.dGreenPaletteColorLookupTableDescriptor, DDict.dGreenPaletteColorLookupTableData);
            blueLut = new PaletteLut(lutMode, image, DDict.dBluePaletteColorLookupTableDescriptor, DDict.dBluePaletteColorLookupTableData);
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
