package com.garberex.dicom.iioplugin.pixel.reader;

import com.garberex.dicom.iioplugin.PixelReadException;
import com.garberex.dicom.iioplugin.image.PixelImage;
import com.garberex.dicom.iioplugin.pixel.PixelReader;
import com.garberex.dicom.imaging.PixelData;
import com.garberex.dicom.imaging.PlanarConfiguration;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import javax.imageio.ImageTypeSpecifier;

/**
 * Reads deflated (RFC 1951, as the Deflated Explicit VR Little Endian transfer syntax) pixels
 * with java.util.zip: one byte a pixel is 8 bit gray, two 16 bit gray, three RGB.
 */
public class DeflatedReader implements PixelReader {

    public PixelImage readRaster(PixelData data, int width, int height) throws PixelReadException {
        Inflater inflater = new Inflater(true);
        inflater.setInput(data.getData(), data.getOffset(), data.getLength());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] block = new byte[65536];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(block);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(block, 0, n);
            }
        } catch (DataFormatException e) {
            throw new PixelReadException("pixel data not deflated: " + e.getMessage());
        } finally {
            inflater.end();
        }
        byte[] samples = out.toByteArray();
        if (samples.length == 3 * width * height) {
            return new RgbReader(PlanarConfiguration.INTERLEAVED).readRaster(new PixelData(samples, 0, samples.length),
                    width, height);
        }
        return GrayImages.create(samples, width, height);
    }

    public void reset() {
    }

    public ImageTypeSpecifier[] getImageTypes() {
        return new ImageTypeSpecifier[0];
    }
}
