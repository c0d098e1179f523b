/*
 * Builds small DICOM images in memory, writes them to a temporary folder, optionally recompresses
 * them with dcmtk command-line tools or the jai-imageio JPEG 2000 writer, then reads them back and
 * compares samples with the values the image was built from. Two read paths are exercised:
 * decode() goes through the ImageIO reader made by DicomImageReaderSpi, and readRaster() goes
 * straight to the pixel reader that PixelReaderFactory picks from the data set's ImageDescriptor,
 * after which LUT transforms can be applied to the PixelImage. gradient() is the common source:
 * each test starts from it and edits attributes or pixels before writing. All files of a test
 * share its TemporaryFolder.
 */
package com.garberex.dicom.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garberex.dicom.DDict;
import com.garberex.dicom.DicomObject;
import com.garberex.dicom.iioplugin.image.ImageDescriptor;
import com.garberex.dicom.iioplugin.image.PixelImage;
import com.garberex.dicom.iioplugin.lut.ModalityLutRescale;
import com.garberex.dicom.iioplugin.lut.VoiLutWindow;
import com.garberex.dicom.iioplugin.pixel.PixelReaderFactory;
import com.garberex.dicom.iioplugin.pixel.reader.DeflatedReader;
import com.garberex.dicom.imaging.PixelData;
import com.syvetia.icompx.dicom.Dcmtk;
import com.syvetia.icompx.dicom.utilities.jdt.DicomUtilities;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Images made by the toolkit's writer, compressed by dcmtk (RLE, lossless and baseline JPEG) or
 * jai-imageio (JPEG 2000), or deflated by dcmtk, decoded by the ImageIO plugin; the pixel readers
 * with modality rescale, VOI window and deflate, and YBR colours.
 */
public class DicomImageReaderTest
{
  /**
   * Every image is 64 columns by 16 rows; readRaster hands these sizes to the pixel readers, and
   * the assertion helpers index samples with them, so changing them changes every expected
   * gradient value.
   */
  private static final int WIDTH = 64;
  private static final int HEIGHT = 16;

  /**
   * A fresh folder for each test method, removed by JUnit afterwards; write() and the dcmtk
   * outputs put every file here.
   */
  @Rule
  public TemporaryFolder mFolder = new TemporaryFolder();

  /** The native pixel data of a file, read by the reader that the plugin's factory chooses for it. */
  private static PixelImage readRaster(File pFile) throws Exception
  {
    DicomObject image = DicomUtilities.openFile(pFile.getPath(), true);
    // The pixel element is taken as one byte[] and wrapped whole, offset 0 and full length, in a
    // PixelData; the descriptor built from the same data set decides which reader the factory
    // returns.
    byte[] data = (byte[]) image.get(DDict.dPixelData);
    return new PixelReaderFactory().createReader(new ImageDescriptor(image)).readRaster(new PixelData(data, 0,
        data.length), WIDTH, HEIGHT);
  }

  /** A gradient along x from 0 to 2^bits - 1, on each row. */
  private static DicomObject gradient(int pBits, boolean pSigned) throws Exception
  {
    DicomObject image = new DicomObject();
    image.set(DDict.dSOPClassUID, "1.2.840.10008.5.1.4.1.1.7");
    image.set(DDict.dSOPInstanceUID, "1.2.3.5." + pBits);
    image.set(DDict.dSamplesPerPixel, Integer.valueOf(1));
    image.set(DDict.dPhotometricInterpretation, "MONOCHROME2");
    image.set(DDict.dRows, Integer.valueOf(HEIGHT));
    image.set(DDict.dColumns, Integer.valueOf(WIDTH));
    // Samples of more than 8 bits take two bytes, while BitsStored and HighBit keep the requested
    // depth: 12 bits gives BitsAllocated 16, BitsStored 12, HighBit 11.
    image.set(DDict.dBitsAllocated, Integer.valueOf(pBits > 8 ? 16 : 8));
    image.set(DDict.dBitsStored, Integer.valueOf(pBits));
    image.set(DDict.dHighBit, Integer.valueOf(pBits - 1));
    image.set(DDict.dPixelRepresentation, Integer.valueOf(pSigned ? 1 : 0));
    int bytes = pBits > 8 ? 2 : 1;
    byte[] pixels = new byte[WIDTH * HEIGHT * bytes];
    for (int i = 0; i < WIDTH * HEIGHT; i++)
    {
      // Column x maps linearly onto 0..2^bits-1 with integer division, then signed images shift
      // down by half the range: for 12 bits, x = 21 gives 21 * 4095 / 63 = 1365 unsigned, and x =
      // 55 signed gives 3575 - 2048 = 1527.
      int value = (i % WIDTH) * ((1 << pBits) - 1) / (WIDTH - 1) - (pSigned ? 1 << (pBits - 1) : 0);
      // The low byte goes first, so the data is little endian; the cast keeps only the low 8 bits.
      pixels[bytes * i] = (byte) value;
      if (bytes == 2)
      {
        // The high byte is masked to the stored bits so a negative value carries no sign bits
        // above the high bit: signed 12-bit x = 0 is -2048, whose high byte -8 masked with 0x0F
        // becomes 0x08, giving 0x800, the 12-bit two's complement of -2048.
        pixels[2 * i + 1] = (byte) ((value >> 8) & ((1 << (pBits - 8)) - 1));
      }
    }
    image.set(DDict.dPixelData, pixels);
    return image;
  }

  private File write(DicomObject pImage, String pName, int pTransferSyntax) throws Exception
  {
    File file = new File(mFolder.getRoot(), pName);
    // The file is closed before it is returned, so readers and dcmtk see all of it; the transfer
    // syntax number goes to the data set's writer unchanged.
    FileOutputStream out = new FileOutputStream(file);
    pImage.write(out, true, pTransferSyntax, true);
    out.close();
    return file;
  }

  private static Raster decode(File pFile) throws Exception
  {
    // A new reader from the plugin's provider, with no extension object; only image 0 is read
    // here, so the multi-frame check uses its own reader.
    ImageReader reader = new DicomImageReaderSpi().createReaderInstance(null);
    reader.setInput(ImageIO.createImageInputStream(pFile));
    return reader.read(0).getRaster();
  }

  private static void assertGradient(String pWhat, Raster pRaster, int pBits)
  {
    // Checks the width and three columns of the last row, both ends and one inside, against the
    // unsigned gradient formula: x = 21 at 8 bits expects 21 * 255 / 63 = 85.
    assertEquals(pWhat, WIDTH, pRaster.getWidth());
    for (int x : new int[] { 0, 21, WIDTH - 1 })
    {
      assertEquals(pWhat + " at " + x, x * ((1 << pBits) - 1) / (WIDTH - 1), pRaster.getSample(x, HEIGHT - 1, 0));
    }
  }

  /** Each pixel of pRaster is the 16 bit little endian sample of pImage. */
  private static void assertPixels(String pWhat, Raster pRaster, DicomObject pImage) throws Exception
  {
    byte[] pixels = (byte[]) pImage.get(DDict.dPixelData);
    for (int i = 0; i < WIDTH * HEIGHT; i++)
    {
      // Rebuilds each expected value from two little endian bytes, both masked to stay unsigned;
      // the helper fits only 2-byte samples, which is why it is used with the 12-bit image.
      int sample = (pixels[2 * i] & 0xff) | (pixels[2 * i + 1] & 0xff) << 8;
      // Pixel i sits at column i % 64 of row i / 64, so i = 70 is x = 6, y = 1.
      assertEquals(pWhat + " at " + i, sample, pRaster.getSample(i % WIDTH, i / WIDTH, 0));
    }
  }

  @Test
  public void imageioPluginDecodesNativeAndCompressedPixelData() throws Exception
  {
    DicomObject ct = gradient(12, false);
    // a bright pixel in the first row makes the high-byte RLE segment odd, and dcmtk pads it
    ((byte[]) ct.get(DDict.dPixelData))[3] = 8;
    // Expected values come from ct itself, so the edited pixel (x = 1 of row 0, now 8 << 8 | 65 =
    // 2113) is compared like every other; each compressed copy below is made from this one native
    // file.
    File gray12 = write(ct, "gray12.dcm", 8194);
    assertPixels("native", decode(gray12), ct);
    File rle = new File(mFolder.getRoot(), "rle.dcm");
    // Each dcmtk tool must exit with 0 before its output is decoded, so a failed conversion shows
    // here and not as a read error.
    assertEquals(0, Dcmtk.run("dcmcrle", gray12.getPath(), rle.getPath()));
    assertPixels("RLE", decode(rle), ct);
    File lossless = new File(mFolder.getRoot(), "lossless.dcm");
    assertEquals(0, Dcmtk.run("dcmcjpeg", "+e1", gray12.getPath(), lossless.getPath()));
    assertPixels("JPEG lossless", decode(lossless), ct);
    File deflated = new File(mFolder.getRoot(), "deflated.dcm");
    assertEquals(0, Dcmtk.run("dcmconv", "+td", gray12.getPath(), deflated.getPath()));
    assertPixels("deflated", decode(deflated), ct);

    File gray8 = write(gradient(8, false), "gray8.dcm", 8194);
    File baseline = new File(mFolder.getRoot(), "baseline.dcm");
    assertEquals(0, Dcmtk.run("dcmcjpeg", "+eb", "+q", "100", gray8.getPath(), baseline.getPath()));
    Raster jpeg = decode(baseline);
    // Baseline JPEG is lossy, so the right edge of the 8-bit gradient only has to come within 2 of
    // 255.
    assertEquals(255, jpeg.getSample(WIDTH - 1, 0, 0), 2);

    DicomObject j2k = gradient(8, false);
    BufferedImage source = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_BYTE_GRAY);
    // The same 8-bit gradient bytes fill a gray BufferedImage, which the JPEG 2000 writer encodes
    // at quality 1.0 in explicit compression mode.
    source.getRaster().setDataElements(0, 0, WIDTH, HEIGHT, j2k.get(DDict.dPixelData));
    ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg2000").next();
    ByteArrayOutputStream codestream = new ByteArrayOutputStream();
    ImageOutputStream ios = ImageIO.createImageOutputStream(codestream);
    writer.setOutput(ios);
    ImageWriteParam param = writer.getDefaultWriteParam();
    param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
    param.setCompressionType("JPEG2000");
    param.setCompressionQuality(1.0f);
    writer.write(null, new javax.imageio.IIOImage(source, null, null), param);
    ios.close();
    // Pixel data becomes a list of items: an empty one at index 0 and the codestream at index 1;
    // the second frame later goes at index 2.
    j2k.set(DDict.dPixelData, new byte[0], 0);
    j2k.set(DDict.dPixelData, codestream.toByteArray(), 1);
    assertGradient("JPEG 2000", decode(write(j2k, "j2k.dcm", 8224)), 8);
    // a second frame, black, in its own fragment: each frame is decoded from its own fragments
    codestream = new ByteArrayOutputStream();
    ios = ImageIO.createImageOutputStream(codestream);
    writer.setOutput(ios);
    // A new TYPE_BYTE_GRAY image is all zeros, so this frame decodes to black.
    writer.write(null, new javax.imageio.IIOImage(new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_BYTE_GRAY), null,
        null), param);
    ios.close();
    j2k.set(DDict.dPixelData, codestream.toByteArray(), 2);
    // read(1) below depends on the data set declaring two frames.
    j2k.set(DDict.dNumberOfFrames, Integer.valueOf(2));
    ImageReader frames = new DicomImageReaderSpi().createReaderInstance(null);
    frames.setInput(ImageIO.createImageInputStream(write(j2k, "j2k-frames.dcm", 8224)));
    assertGradient("JPEG 2000 frame 1", frames.read(0).getRaster(), 8);
    // Index 1 is the second frame: its right edge must be 0 where the first frame's is 255, so it
    // was not decoded from the first frame's item.
    assertEquals(0, frames.read(1).getRaster().getSample(WIDTH - 1, 0, 0));
  }

  @Test
  public void imageioPluginRefusesWhatItCannotRead() throws Exception
  {
    // the provider takes DICOM files, not other images, and leaves the stream where it was
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_BYTE_GRAY), "png", png);
    DicomImageReaderSpi spi = new DicomImageReaderSpi();
    assertFalse(spi.canDecodeInput(ImageIO.createImageInputStream(new ByteArrayInputStream(png.toByteArray()))));
    ImageInputStream dicom = ImageIO.createImageInputStream(write(gradient(8, false), "gray8.dcm", 8194));
    assertTrue(spi.canDecodeInput(dicom));
    // canDecodeInput must leave the stream at its start, so a reader given it afterwards reads
    // from position 0.
    assertEquals(0, dicom.getStreamPosition());

    // JPEG 2000 pixel data that is no codestream fails the read
    DicomObject j2k = gradient(8, false);
    j2k.set(DDict.dPixelData, new byte[0], 0);
    // Four bytes that are no codestream, as the only data item after an empty first item.
    j2k.set(DDict.dPixelData, new byte[] { 1, 2, 3, 4 }, 1);
    try
    {
      // Only an IOException passes; another exception fails the test, and a successful read
      // reaches fail().
      decode(write(j2k, "broken-j2k.dcm", 8224));
      fail("read an image from broken JPEG 2000 data");
    }
    catch (IOException expected)
    {
    }
  }

  @Test
  public void rgbPixelsByPlaneReadAsTheirColours() throws Exception
  {
    // a red left half and a blue right half, as planes of red, green and blue samples
    DicomObject image = gradient(8, false);
    image.set(DDict.dSamplesPerPixel, Integer.valueOf(3));
    image.set(DDict.dPhotometricInterpretation, "RGB");
    // Planar configuration 1 stores all red samples, then all green, then all blue, each plane 64
    // * 16 = 1024 bytes; the pixel bytes of the 8-bit gradient are replaced below.
    image.set(DDict.dPlanarConfiguration, Integer.valueOf(1));
    byte[] pixels = new byte[WIDTH * HEIGHT * 3];
    for (int i = 0; i < WIDTH * HEIGHT; i++)
    {
      // Left-half pixels set their sample in the red plane (offset 0), right-half ones in the blue
      // plane (offset 2 * 1024), and green stays 0: pixel i = 40 writes byte 2048 + 40 = 2088.
      pixels[(i % WIDTH < WIDTH / 2 ? 0 : 2) * WIDTH * HEIGHT + i] = (byte) 255;
    }
    image.set(DDict.dPixelData, pixels);
    ImageReader reader = new DicomImageReaderSpi().createReaderInstance(null);
    reader.setInput(ImageIO.createImageInputStream(write(image, "rgb-planes.dcm", 8194)));
    BufferedImage colours = reader.read(0);
    // getRGB carries alpha in its top byte, which the mask drops before comparing.
    assertEquals(0xff0000, colours.getRGB(0, HEIGHT - 1) & 0xffffff);
    assertEquals(0x0000ff, colours.getRGB(WIDTH - 1, HEIGHT - 1) & 0xffffff);
  }

  @Test
  public void pixelReadersWithRescaleWindowAndDeflate() throws Exception
  {
    File file = write(gradient(12, true), "ct.dcm", 8194);
    // readRaster bypasses the ImageIO plugin, so rescale and window are applied by hand to the
    // PixelImage, modality first, then VOI.
    PixelImage image = readRaster(file);
    // stored -2048..2047, rescaled by 1 and -1024 to -3072..1023, shown in the window 0..1000:
    // at x = 55 the stored 1527 is 503, mid-gray
    new ModalityLutRescale(1, -1024).transform(image);
    new VoiLutWindow(500, 1000).transform(image);
    Raster gray = image.createImage().getRaster();
    // At x = 0, -3072 lies below the window and clips to black; at x = 63, 1023 lies above it and
    // clips to white.
    assertEquals(0, gray.getSample(0, 0, 0));
    assertEquals(255, gray.getSample(WIDTH - 1, 0, 0));
    assertEquals(128, gray.getSample(55, 0, 0), 3);
    // unsigned stored 0..4095, rescaled to -1024..3071, in the window 40/400: 1040 is 16, dark gray
    PixelImage ct = readRaster(write(gradient(12, false), "unsigned.dcm", 8194));
    new ModalityLutRescale(1, -1024).transform(ct);
    new VoiLutWindow(40, 400).transform(ct);
    // Window 40/400 spans -160..240; 16 lies 176 into it, and 176 / 400 * 255 is about 112, the
    // expected value within 3.
    assertEquals(112, ct.createImage().getRaster().getSample(16, 0, 0), 3);
    assertEquals(255, ct.createImage().getRaster().getSample(WIDTH - 1, 0, 0));

    // a deflated data set, inflated when read, and deflated pixels
    PixelImage fromFile = readRaster(write(gradient(8, false), "deflated.dcm", 8226));
    // Row 3 at the right edge, where the 8-bit gradient is 255, shows the data set was inflated on
    // reading.
    assertEquals(255, fromFile.createImage().getRaster().getSample(WIDTH - 1, 3, 0));
    byte[] pixels = (byte[]) gradient(8, false).get(DDict.dPixelData);
    ByteArrayOutputStream deflated = new ByteArrayOutputStream();
    // Level 9 with nowrap true makes a raw deflate stream with no zlib header or checksum;
    // DeflatedReader is given that stream directly, not a file.
    DeflaterOutputStream out = new DeflaterOutputStream(deflated, new Deflater(9, true));
    out.write(pixels);
    out.close();
    PixelImage inflated = new DeflatedReader().readRaster(new PixelData(deflated.toByteArray(), 0, deflated.size()),
        WIDTH, HEIGHT);
    assertEquals(255, inflated.createImage().getRaster().getSample(WIDTH - 1, 3, 0));
  }

  @Test
  public void ybrFullPixelsReadAsTheirColours() throws Exception
  {
    // red, green, blue and white in full-range YCbCr (ITU-R BT.601), interleaved
    int[][] ybr = { { 76, 85, 255 }, { 150, 44, 21 }, { 29, 255, 107 }, { 255, 128, 128 } };
    int[] rgb = { 0xff0000, 0x00ff00, 0x0000ff, 0xffffff };
    DicomObject image = gradient(8, false);
    image.set(DDict.dSamplesPerPixel, Integer.valueOf(3));
    image.set(DDict.dPhotometricInterpretation, "YBR_FULL");
    // Planar configuration 0 interleaves the three components of each pixel.
    image.set(DDict.dPlanarConfiguration, Integer.valueOf(0));
    byte[] pixels = new byte[WIDTH * HEIGHT * 3];
    for (int i = 0; i < pixels.length; i++)
    {
      // Byte i belongs to pixel i / 3 at column (i / 3) % 64; four bands of 16 columns each take
      // one colour, and i % 3 picks the component. Byte 60 is pixel 20, band 20 * 4 / 64 = 1,
      // green, component 150.
      pixels[i] = (byte) ybr[(i / 3) % WIDTH * ybr.length / WIDTH][i % 3];
    }
    image.set(DDict.dPixelData, pixels);
    BufferedImage colours = readRaster(write(image, "ybr.dcm", 8194)).createImage();
    for (int c = 0; c < rgb.length; c++)
    {
      // Samples the first column of each band, 0, 16, 32 and 48, on the last row.
      int read = colours.getRGB(c * WIDTH / rgb.length, HEIGHT - 1);
      for (int shift = 0; shift < 24; shift += 8)
      {
        // Each of the three colour bytes must be within 8 of the expected colour, which allows for
        // rounding in the listed YCbCr values.
        assertEquals("colour " + c, (rgb[c] >> shift) & 255, (read >> shift) & 255, 8);
      }
    }

    // the same colours as RGB, made YBR_FULL_422 by dcmtk's baseline JPEG, read by the ImageIO plugin
    for (int i = 0; i < pixels.length; i++)
    {
      // Same bands; i % 3 = 0, 1, 2 shifts by 16, 8 and 0 to take the red, green and blue byte of
      // the colour, the cast keeping the low 8 bits.
      pixels[i] = (byte) (rgb[(i / 3) % WIDTH * rgb.length / WIDTH] >> (16 - 8 * (i % 3)));
    }
    image.set(DDict.dPhotometricInterpretation, "RGB");
    image.set(DDict.dPixelData, pixels);
    File jpeg = new File(mFolder.getRoot(), "ybr-jpeg.dcm");
    assertEquals(0, Dcmtk.run("dcmcjpeg", "+eb", "+q", "100", write(image, "rgb.dcm", 8194).getPath(), jpeg.getPath()));
    Raster decoded = decode(jpeg);
    for (int c = 0; c < rgb.length; c++)
    {
      for (int band = 0; band < 3; band++)
      {
        assertEquals("JPEG colour " + c, (rgb[c] >> (16 - 8 * band)) & 255,
            decoded.getSample(c * WIDTH / rgb.length + WIDTH / 8, HEIGHT - 1, band), 8);
      }
    }
  }
}
