package com.garberex.dicom.iioplugin.image;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;

/**
 * A decoded image: its samples and either its color model or, for grayscale, its lookup table.
 */
public class PixelImage {

    private final DataBuffer dataBuffer;

    private final SampleModel sampleModel;

    private final ColorModel colorModel;

    private final PixelLut lut;

    /**
     * Grayscale form: there is no color model, so createImage maps the samples through the lookup
     * table.
     */
    public PixelImage(DataBuffer dataBuffer, SampleModel sampleModel, PixelLut lut) {
        this.dataBuffer = dataBuffer;
        this.sampleModel = sampleModel;
        this.colorModel = null;
        this.lut = lut;
    }

    /**
     * Color form: lut is null, and createImage uses the color model as it is.
     */
    public PixelImage(DataBuffer dataBuffer, SampleModel sampleModel, ColorModel colorModel) {
        this.dataBuffer = dataBuffer;
        this.sampleModel = sampleModel;
        this.colorModel = colorModel;
        this.lut = null;
    }

    /**
     * @return the lookup table, null for an image with a color model
     */
    public PixelLut getLut() {
        return lut;
    }

    public DataBuffer getDataBuffer() {
        return dataBuffer;
    }

    /**
     * @return the image to display: with its color model, or with 8 bit grays from its lookup
     *         table scaled from the table's output range
     */
    public BufferedImage createImage() {
        // The raster wraps dataBuffer, so the returned image shares the samples rather than
        // copying them.
        WritableRaster raster = Raster.createWritableRaster(sampleModel, dataBuffer, new Point(0, 0));
        if (colorModel != null) {
            return new BufferedImage(colorModel, raster, false, null);
        }
        int width = raster.getWidth();
        int height = raster.getHeight();
        BufferedImage gray = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
        int[] table = lut.getData();
        PixelLut.OutputRange range = lut.getOutputRange();
        // At least 1, so a table whose minimum and maximum output are equal does not divide by
        // zero.
        int span = Math.max(range.getRange(), 1);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The mask turns sign-extended short samples into 0 to 65535, and the clamp keeps
                // the index inside a table shorter than the sample range.
                int sample = Math.max(0, Math.min(raster.getSample(x, y, 0) & 0xFFFF, table.length - 1));
                // Long arithmetic avoids overflow. For example, with range 0 to 4095 and table
                // value 2048: 2048 * 255 / 4095 = 127.
                int value = (int) ((table[sample] - range.getMinOutput()) * 255L / span);
                // Table values outside the output range end at 0 or 255.
                gray.getRaster().setSample(x, y, 0, Math.max(0, Math.min(value, 255)));
            }
        }
        return gray;
    }
}
