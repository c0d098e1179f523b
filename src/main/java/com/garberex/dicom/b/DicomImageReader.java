/*
 * Reads DICOM pixel data as BufferedImages through the Image IO reader API. Header parsing is
 * lazy: each query or read first calls ensureParsed, which reads a DicomObject from an
 * ImageInputStream input (or takes a DicomObject input as is), copies the image attributes into
 * fields and builds one ImageTypeSpecifier. setInput clears that state, so the next call parses
 * again. read chooses a decoder by transfer syntax code: some codes go to external Image IO
 * readers, and the rest go to decodeFrame, which fills the destination raster's data buffer from
 * native, RLE or Jpeg14Decoder data. Encapsulated frames come from getFrameData, which joins
 * fragments at EOI markers when fragments and frames do not match one to one.
 */
package com.garberex.dicom.b;

import com.garberex.codec.jpeg.Jpeg14Decoder;
import com.garberex.codec.rle.RleDecoder;
import com.garberex.dicom.DDict;
import com.garberex.dicom.DicomException;
import com.garberex.dicom.DicomObject;
import com.garberex.dicom.IllegalValueException;
import com.garberex.dicom.UID;
import com.garberex.dicom.UnknownUIDException;
import com.garberex.dicom.image.ColorModelFactory;
import com.garberex.dicom.image.DicomImageInfo;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.DataBufferShort;
import java.awt.image.DataBufferUShort;
import java.awt.image.DirectColorModel;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;

/**
 * Each instance holds one parsed header at a time. The fields below are filled by parseHeader and
 * read by the decode methods, so they are only meaningful after ensureParsed.
 */
public class DicomImageReader extends ImageReader {

	// Constants for photometric interpretation codes

	private static final int MONOCHROME1 = 0x0000;

	private static final int MONOCHROME2 = 0x0001;

	/**
	 * pixelRepresentation values matching the header's 0/1 PixelRepresentation; SIGNED_PIXEL makes
	 * decodeFrame and decodeJpegFrame add a bias that moves samples into the unsigned range.
	 */
	private static final int UNSIGNED_PIXEL = 0x0000;

	private static final int SIGNED_PIXEL = 0x0001;

	/**
	 * By pixel planar configuration constant
	 * 
	 */
	public static final int PLANAR_CONFIG_BY_PIXEL = 0x0000;

	/**
	 * By plane planar configuration constant
	 */
	public static final int PLANAR_CONFIG_BY_PLANE = 0x0001;

	private static final int PALETTE_COLOR = 0x0002;

	private static final int RGB = 0x0003;

	private static final int HSV = 0x0004;

	private static final int ARGB = 0x0005;

	private static final int CMYK = 0x0006;

	/**
	 * read treats every code from YBR_FULL upward as a YBR variant, so these three must stay
	 * numbered above the other photometric codes.
	 */
	private static final int YBR_FULL = 0x0007;

	private static final int YBR_FULL_422 = 0x0008;

	private static final int YBR_PARTIAL_422 = 0x0009;

	/**
	 * Current data set, either read from an ImageInputStream input or the DicomObject passed as
	 * input.
	 */
	private DicomObject dicom = null;

	/**
	 * Stays true until parseHeader returns normally for the current input.
	 */
	private boolean needsParse = true;

	/**
	 * Geometry and sample layout copied from the header; -1 means not parsed yet.
	 */
	int columns = -1;

	int rows = -1;

	int samplesPerPixel = -1;

	int bitsAllocated = -1;

	int bitsStored = -1;

	/**
	 * Highbit attribute.
	 */
	int highBit = -1;

	/**
	 * Keeps its previous value, initially 0 (PLANAR_CONFIG_BY_PIXEL), when the header value is
	 * neither 0 nor 1.
	 */
	int planarConfiguration;

	/**
	 * Pixel representation attribute.
	 */
	int pixelRepresentation;

	/**
	 * Photometric interpretation attribute.
	 */
	int photometricCode;

	/**
	 * 256-entry tables built by readPaletteTable, only for PALETTE COLOR images.
	 */
	private byte[] paletteRed;

	private byte[] paletteGreen;

	private byte[] paletteBlue;

	/**
	 * Constant from UID.getUIDEntry, or 8193 when there is no file meta information; read,
	 * isEncapsulated and decodeFrame branch on it.
	 */
	private int transferSyntaxCode;

	/**
	 * 1 when NumberOfFrames is absent; checkImageIndex bounds every index by it.
	 */
	private int numberOfFrames;

	/**
	 * Built in parseHeader by shifting in one set bit per stored bit; starting from zero, 12
	 * stored bits give 0xFFF.
	 */
	private int storedBitMask;

	/**
	 * The single type returned by getImageTypes; read also uses its color model to rewrap rasters
	 * from external decoders.
	 */
	private ImageTypeSpecifier imageTypeSpecifier = null;

	/**
	 * Set only by computeWindow; -1 until then.
	 */
	private int windowWidth = -1;

	private int windowCenter = -1;

	public DicomImageReader(ImageReaderSpi originatingProvider) {
		super(originatingProvider);
	}

	/**
	 * No metadata is offered: both metadata getters return null.
	 */
	@Override
	public IIOMetadata getImageMetadata(int imageIndex) {
		return null;
	}

	@Override
	public IIOMetadata getStreamMetadata() {
		return null;
	}

	/**
	 * Only the last branch of read uses the param, through getDestination.
	 */
	@Override
	public ImageReadParam getDefaultReadParam() {
		return new DicomReadParam();
	}

	/**
	 * All frames share one size, so the index is only checked against the frame count.
	 */
	@Override
	public int getHeight(int imageIndex) throws IOException {
		ensureParsed();
		checkImageIndex(imageIndex);
		return rows;
	}

	@Override
	public int getWidth(int imageIndex) throws IOException {
		ensureParsed();
		checkImageIndex(imageIndex);
		return columns;
	}

	/**
	 * allowSearch is ignored because the frame count comes straight from the header.
	 */
	@Override
	public int getNumImages(boolean allowSearch) throws IOException {
		ensureParsed();
		return numberOfFrames;
	}

	@Override
	public Iterator getImageTypes(int imageIndex) throws IOException {
		ensureParsed();
		checkImageIndex(imageIndex);
		ArrayList l = new ArrayList();
		l.add(imageTypeSpecifier);
		return l.iterator();
	}

	/**
	 * Uses ColorModelFactory's model for the header. A DirectColorModel gets its own compatible
	 * sample model; any other model gets a one-band interleaved model with byte samples for up to
	 * 8 allocated bits and unsigned shorts above that. The 1x1 size is only a template, because
	 * images made from the specifier, as in getDestination, get the real width and height.
	 */
	private void buildImageTypeSpecifier() throws IOException {

		try {
			DicomImageInfo info = new DicomImageInfo(dicom);
			ColorModel colorModel = ColorModelFactory.createColorModel(info);

			SampleModel sampleModel = null;
			if (colorModel instanceof DirectColorModel) {
				sampleModel = colorModel.createCompatibleSampleModel(1, 1);
			} else {
				int type = DataBuffer.TYPE_BYTE;
				if (bitsAllocated > 8) {
					type = DataBuffer.TYPE_USHORT;
				}
				sampleModel = new PixelInterleavedSampleModel(type, 1, 1, 1, 1,
						new int[] { 0 });
			}

			imageTypeSpecifier = new ImageTypeSpecifier(colorModel, sampleModel);

		} catch (IllegalValueException e) {
			// IllegalValueException is wrapped so callers only see IOException, with the cause
			// kept.
			IOException ioEx = new IOException("" + e);
			ioEx.initCause(e);
			throw ioEx;
		}
	}

	/**
	 * Sets the input and marks the header, signalled by the instance field
	 * <code>needsParse</code>, to be parsed again.
	 */
	@Override
	public void setInput(Object input, boolean seekForwardOnly,
			boolean ignoreMetadata) {

		super.setInput(input, seekForwardOnly, ignoreMetadata);
		needsParse = true;
	}

	/**
	 * Must run after ensureParsed, since numberOfFrames is filled there.
	 */
	private void checkImageIndex(int imageIndex) {
		if (imageIndex >= numberOfFrames) {
			throw new IndexOutOfBoundsException("imageIndex >= "
					+ numberOfFrames);
		}
	}

	/**
	 * The <code>ensureParsed</code> will make sure the header is actually
	 * parsed.
	 */
	private void ensureParsed() throws IOException {

		// needsParse is cleared only after parseHeader returns, so a failed parse is retried on
		// the next call. DicomException is wrapped into IOException.
		if (!needsParse)
			return;

		try {
			parseHeader();
			needsParse = false;
		} catch (DicomException e) {
			IOException ioExcep = new IOException(
					"Encountered DicomException");
			ioExcep.initCause(e);
			throw ioExcep;
		}
	}

	/**
	 * Fills fields in the order later steps need: bitsStored before the mask, photometricCode and
	 * bitsAllocated before the palette tables, and everything before buildImageTypeSpecifier.
	 */
	private void parseHeader() throws IOException, DicomException {

		// The adapter lets DicomObject.read consume the Image IO stream as a plain InputStream.
		if (this.getInput() instanceof ImageInputStream) {
			dicom = new DicomObject();
			dicom.read(new ImageInputStreamAdapter(
					(ImageInputStream) this.getInput()), true);
		} else if (this.getInput() instanceof DicomObject) {
			dicom = (DicomObject) this.getInput();
		}

		columns = dicom.getI(DDict.dColumns);
		rows = dicom.getI(DDict.dRows);
		samplesPerPixel = dicom.getI(DDict.dSamplesPerPixel);
		bitsAllocated = dicom.getI(DDict.dBitsAllocated);
		// Only whole-byte sample sizes pass: for example, 12 allocated bits fail here, while 16
		// allocated with 12 stored pass.
		if (bitsAllocated % 8 != 0) {
			throw new IOException(
					"DicomImageReader does not support BitsAllocated values"
							+ " that are not multiples of 8");
		}

		bitsStored = dicom.getI(DDict.dBitsStored);
		highBit = dicom.getI(DDict.dHighBit);
		// Any value other than 0 or 1 leaves planarConfiguration unchanged.
		if (dicom.getI(DDict.dPlanarConfiguration) == 0) {

			planarConfiguration = PLANAR_CONFIG_BY_PIXEL;
		} else if (dicom.getI(DDict.dPlanarConfiguration) == 1) {

			planarConfiguration = PLANAR_CONFIG_BY_PLANE;
		}

		// Unlike planar configuration, any value other than 0 or 1 here is rejected.
		if (dicom.getI(DDict.dPixelRepresentation) == 0) {

			pixelRepresentation = UNSIGNED_PIXEL;
		} else if (dicom.getI(DDict.dPixelRepresentation) == 1) {

			pixelRepresentation = SIGNED_PIXEL;
		} else {
			throw new IOException(
					"DicomImageReader: missing or illegal value for PixelRepresentation");
		}

		// The match uses String.equals, so only these exact spellings are accepted; anything else
		// throws.
		String p = dicom.getS(DDict.dPhotometricInterpretation);
		if (p == null) {
			throw new IOException(
					"DicomImageReader: missing value for PhotometricInterpretation");
		} else if (p.equals("MONOCHROME1")) {
			photometricCode = MONOCHROME1;
		} else if (p.equals("MONOCHROME2")) {
			photometricCode = MONOCHROME2;
		} else if (p.equals("PALETTE COLOR")) {
			photometricCode = PALETTE_COLOR;
		} else if (p.equals("RGB")) {
			photometricCode = RGB;
		} else if (p.equals("HSV")) {
			photometricCode = HSV;
		} else if (p.equals("ARGB")) {
			photometricCode = ARGB;
		} else if (p.equals("CMYK")) {
			photometricCode = CMYK;
		} else if (p.equals("YBR_FULL")) {
			photometricCode = YBR_FULL;
		} else if (p.equals("YBR_FULL_422")) {
			photometricCode = YBR_FULL_422;
		} else if (p.equals("YBR_PARTIAL_422")) {
			photometricCode = YBR_PARTIAL_422;
		} else {
			throw new IOException(
					"DicomImageReader: illegal value for PhotometricInterpretation: '"
							+ p + "'");
		}


		// Pre-compute the pixel mask for stored bits
		for (int i = 0; i < bitsStored; i++) {
			// One step per stored bit: the mask goes 1, 3, 7, … and reaches 0xFFF after 12 steps.
			storedBitMask <<= 1;
			storedBitMask = storedBitMask + 1;
		}

		// A missing NumberOfFrames means a single-frame image.
		if (dicom.get(DDict.dNumberOfFrames) == null) {
			numberOfFrames = 1;
		} else {
			numberOfFrames = dicom.getI(DDict.dNumberOfFrames);
		}

		// Without file meta information the code falls back to 8193, which isEncapsulated treats
		// as not encapsulated.
		DicomObject fmi = dicom.getFileMetaInformation();
		String transferSyntax = null;
		if (fmi == null) {
			// no file meta information: use the default transfer syntax
			transferSyntaxCode = 8193;
		} else {
			transferSyntax = fmi.getS(DDict.dTransferSyntaxUID);
			// A meta group that lacks the transfer syntax is an error, not a case for the
			// fallback.
			if (transferSyntax == null) {
				throw new IOException("DicomImageReader: " + "transfer syntax missing");
			}
			try {
				// An unknown UID becomes a DicomException, which ensureParsed wraps in
				// IOException.
				transferSyntaxCode = UID.getUIDEntry(transferSyntax)
						.getConstant();
			} catch (UnknownUIDException e) {
				throw new DicomException(e+"");
			}
		}

		if (photometricCode == PALETTE_COLOR) {
			paletteRed = readPaletteTable(DDict.dRedPaletteColorLookupTableData, DDict.dRedPaletteColorLookupTableDescriptor);
			paletteGreen = readPaletteTable(DDict.dGreenPaletteColorLookupTableData, DDict.dGreenPaletteColorLookupTableDescriptor);
			paletteBlue = readPaletteTable(DDict.dBluePaletteColorLookupTableData, DDict.dBluePaletteColorLookupTableDescriptor);
		}

		// Runs last because it reads the complete data set and bitsAllocated.
		buildImageTypeSpecifier();

	}

	/**
	 * Builds a 256-entry table from the descriptor (entry count, first mapped value, bits) and
	 * 16-bit entries, keeping each entry's high byte. Values below the first mapped value take the
	 * first entry, and values past the last mapped entry take the last. Example: firstValue 16
	 * with 100 entries fills 0..15 with entry 0, 16..115 from the data and 116..255 with the last
	 * entry.
	 */
	private byte[] readPaletteTable(int data, int descriptor)
			throws DicomException, IOException {

		int numEntries;
		// the Palette Table descriptor
		int firstValue;
		int numPaletteBits;
		// the palette byte values

		int firstByte;
		int lastByte;

		numEntries = dicom.getI(descriptor, 0);
		firstValue = dicom.getI(descriptor, 1);
		numPaletteBits = dicom.getI(descriptor, 2);

		byte[] tmpBytes = (byte[]) dicom.get(data);
		// At least one 16-bit entry is required, because the first and last entries are read
		// without further checks.
		if (tmpBytes == null || tmpBytes.length < 2) {
			throw new IOException(
					"DicomImageReader: missing or illegal palette color lookup table data");
		}

		// Entries are little endian: the bytes 0x34, 0x12 give 0x1234.
		firstByte = (tmpBytes[0] & 0xff) + ((tmpBytes[1] & 0xff) << 8);
		lastByte = (tmpBytes[tmpBytes.length - 2] & 0xff)
				+ ((tmpBytes[tmpBytes.length - 1] & 0xff) << 8);

		if (bitsAllocated == 8) {
			byte[] dicomlut = new byte[256];
			// Clamped to 0..256 so a negative or too large firstValue cannot overrun the fill.
			int start = Math.max(0, Math.min(firstValue, dicomlut.length));
			for (int i = 0; i < start; i++) {
				dicomlut[i] = (byte) (firstByte >> 8);
			}
			// Limited by both the descriptor count and the data present, so short data truncates
			// the mapping instead of failing; indexes outside 0..255 are skipped.
			int count = Math.min(numEntries, tmpBytes.length / 2);
			for (int i = 0; i < count; i++) {
				int index = firstValue + i;
				if (index < 0 || index >= dicomlut.length) {
					continue;
				}
				// The right shift by 8 keeps the high byte: 0xFF80 becomes 0xFF.
				dicomlut[index] = (byte) (((tmpBytes[2 * i] & 0xff) + ((tmpBytes[2 * i + 1] & 0xff) << 8)) >> 8);
			}

			// Summed as long so firstValue + numEntries cannot overflow before clamping to 0..256.
			int end = (int) Math.max(0L, Math.min((long) firstValue + numEntries,
					(long) dicomlut.length));
			for (int i = end; i < dicomlut.length; i++) {
				dicomlut[i] = (byte) (lastByte >> 8);
			}
			return dicomlut;
		} else {
			throw new IOException(
					"DicomImageReader: unsupported Bits Allocated value for palette color image: "
							+ bitsAllocated);
		}
	}

	/**
	 * Uses the header's window values, floored and rounded to int, when both are present;
	 * otherwise it uses the full stored range. With rescale values present, the window is mapped
	 * back to stored units by inverting value = stored * slope + intercept. For example, center
	 * 40, intercept -1024 and slope 1 give a stored center of 1064. The width is only divided by
	 * the slope, because the intercept cancels out.
	 */
	private void computeWindow() throws IOException {
		try {
			if (dicom.getSize(DDict.dWindowCenter) > 0
					&& dicom.getSize(DDict.dWindowWidth) > 0) {
				windowCenter = (int) Math.round(Math.floor(Float.valueOf(
						dicom.getS(DDict.dWindowCenter)).floatValue()));
				windowWidth = (int) Math.round(Math.floor(Float.valueOf(
						dicom.getS(DDict.dWindowWidth)).floatValue()));

				// check for rescale parameters
				if (dicom.getSize(DDict.dRescaleSlope) > 0
						&& dicom.getSize(DDict.dRescaleIntercept) > 0) {
					float scaleSlope = Float.valueOf(
							dicom.getS(DDict.dRescaleSlope)).floatValue();
					float intercept = Float.valueOf(
							dicom.getS(DDict.dRescaleIntercept)).floatValue();
					windowCenter = (int) ((windowCenter - intercept) / scaleSlope);
					windowWidth = (int) (windowWidth / scaleSlope);

				}
			} else {
				// get the maximum possible window

				int length = (1 << bitsStored) - 1;

				int max = (1 << bitsStored) - 1;
				int min = 0;

				windowWidth = length;
				windowCenter = min + ((max - min) / 2);

			}
		} catch (DicomException e) {
			// Wrapped so the method only throws IOException, keeping the cause.
			IOException ioEx = new IOException("DicomException occured: " + e);
			ioEx.initCause(e);
			throw ioEx;
		}

	}

	/**
	 * Creates a linear window lut with 2^bitsStored entries that maps the
	 * stored values inside the window to 0..255; <code>inverse</code> flips
	 * the ramp.
	 * 
	 * @return the lut for the given windowWidth and Window Center that convert
	 *         the stored values.
	 */
	public static byte[] createWindowLut(int bitsStored, int windowWidth,
			int windowCenter, boolean inverse) {

		byte[] lut = new byte[(1 << bitsStored)];

		// Example with bitsStored 8, width 100 and center 128: start 78, end 178. Entry 128 maps
		// to 50*255/100 = 127, and entries from 178 up map to 255, stored as byte -1.
		int startValue = Math.max(windowCenter - (windowWidth / 2), 0);
		int endValue = Math.min(windowCenter + (windowWidth / 2), lut.length);

		int i = 0;
		for (i = 0; i < startValue; i++) {
			if (!inverse) {
				lut[i] = (byte) 0;
			} else {
				lut[i] = (byte) -1;
			}
		}
		// When endValue is not above startValue this loop does not run, so its division never
		// divides by zero.
		for (; i < endValue; i++) {
			if (!inverse) {
				lut[i] = (byte) (((i - startValue) * 255) / (endValue - startValue));
			} else {
				lut[i] = (byte) (((endValue - i) * 255) / (endValue - startValue));
			}
		}
		for (; i < lut.length; i++) {
			if (!inverse) {
				lut[i] = (byte) -1;
			} else {
				lut[i] = (byte) 0;
			}
		}

		return lut;
	}

	/**
	 * Chooses a path by transferSyntaxCode: 8196/8199/8205 use Image IO's JPEG readers, 8224/8225
	 * the JPEG 2000 reader, and 8216/8217 a JPEG-LS reader. Any other code uses decodeFrame on a
	 * destination from getDestination. Results from external readers are rewrapped with the parsed
	 * color model where the code allows it.
	 */
	@Override
	public BufferedImage read(int imageIndex, ImageReadParam param)
			throws IOException {

		ensureParsed();
		checkImageIndex(imageIndex);

		if (transferSyntaxCode == 8196
				|| transferSyntaxCode == 8199
				|| transferSyntaxCode == 8205) {

			BufferedImage decodedImage = decodeJpegFrame(imageIndex);
			// ImageIO gives YBR frames as RGB
			if (photometricCode == RGB || photometricCode >= YBR_FULL) {
				// RGB and YBR results are returned as decoded; other types are rewrapped so they
				// get the header's color model instead of the JPEG reader's.
				return decodedImage;
			} else {
				return new BufferedImage(imageTypeSpecifier.getColorModel(),
						decodedImage.getRaster(), false, null);
			}

		} else if (transferSyntaxCode == 8225
				|| transferSyntaxCode == 8224) {

			BufferedImage bi = decodeJpeg2000(imageIndex);
			if (bi == null) {
				return null;
			}

			// shift signed samples into the unsigned range
			if (bi.getRaster().getTransferType() == DataBuffer.TYPE_SHORT) {
				DataBufferShort sbuf = (DataBufferShort) bi.getRaster()
						.getDataBuffer();
				short[] sdata = sbuf.getData();
				int size = sbuf.getSize();
				// Adding 2^(bitsStored-1) moves signed values into the unsigned range: for 12
				// bits, -2048 becomes 0 and 2047 becomes 4095. The same short array is then reused
				// as unsigned data.
				int bias = 1 << (bitsStored - 1);
				for (int j = 0; j < size; j++) {
					sdata[j] += bias;
				}

				// One band, pixel stride 1 and scanline stride columns, matching the one-band
				// sample model built for non-direct color models.
				WritableRaster raster = Raster.createInterleavedRaster(
						new DataBufferUShort(sdata, sbuf.getSize()), columns,
						rows, // w,h,
						columns, // scanline stride,
						1,// pixel stride,
						new int[] { 0 }, new Point(0, 0)); // band
				return new BufferedImage(imageTypeSpecifier.getColorModel(),
						raster, false, null);
			} else if (imageTypeSpecifier.getColorModel().isCompatibleRaster(
					bi.getRaster())) {
				return new BufferedImage(imageTypeSpecifier.getColorModel(), bi
						.getRaster(), false, null);
			} else {
				return bi;
			}
		} else if (transferSyntaxCode == 8216
				|| transferSyntaxCode == 8217) {

			BufferedImage decodedImage = decodeJpegLs(imageIndex);
			// JPEG-LS output is always rewrapped, without a compatibility check.
			return new BufferedImage(imageTypeSpecifier.getColorModel(),
					decodedImage.getRaster(), false, null);

		}

		else {
			// getDestination honours the param and creates an image of the parsed type;
			// decodeFrame then fills the data buffer of its single tile in place.
			BufferedImage dest = getDestination(param, this
					.getImageTypes(imageIndex), columns, rows);

			DataBuffer dataBuffer = dest.getWritableTile(0, 0).getDataBuffer();
			try {
				decodeFrame(dataBuffer, imageIndex);
			} catch (DicomException e) {
				IOException ioe = new IOException();
				ioe.initCause(e);
				throw ioe;
			}
			return dest;
		}

	}


	private boolean isEncapsulated() {

		// Every code except these five is treated as encapsulated; 8193, the header fallback, is
		// one of the five.
		return transferSyntaxCode != 8193
				&& transferSyntaxCode != 8194
				&& transferSyntaxCode != 8195
				&& transferSyntaxCode != 8226
				&& transferSyntaxCode != 8227;
	}

	/**
	 * Decode a single frame from the DICOM stream into the specified buffer.
	 * 
	 * @param dataBuffer
	 *            the target data buffer
	 * @param frameIndex
	 *            the index of the frame to be decoded
	 */
	private void decodeFrame(DataBuffer dataBuffer, int frameIndex)
			throws DicomException, IOException {

		byte[] rasterByte = null;
		int pixelOffset = 0;

		// Among encapsulated codes, 8198 goes to decodeRleFrame and returns at once, and 8197 is
		// decoded into a byte array that holds only this frame, so its offset is 0.
		if (isEncapsulated()) {

			if (transferSyntaxCode == 8198) {
				decodeRleFrame(frameIndex, dataBuffer);
				return;
			}
			if (transferSyntaxCode == 8197) {
				rasterByte = decodeJpeg14(frameIndex);
				pixelOffset = 0;
			}

		} else {
			// Uncompressed formats
			rasterByte = (byte[]) dicom.get(DDict.dPixelData);
			// Native frames lie back to back. For 512x512 with 16 bits and one sample, frame 2
			// starts at 2*2*512*512 = 1048576.
			pixelOffset = ((bitsAllocated / 8) * samplesPerPixel) * columns
					* rows * frameIndex;
		}

		if (photometricCode == MONOCHROME1 || photometricCode == MONOCHROME2) {

			if (bitsStored == 8) {

				byte[] buffer = ((DataBufferByte) dataBuffer).getData();

				System.arraycopy(rasterByte, pixelOffset, buffer, 0, Math.min(
						buffer.length, rasterByte.length));

			} else if (bitsStored > 8) {
				short[] buffer = ((DataBufferUShort) dataBuffer).getData();

				// Shifting the high byte left by 32-(bitsStored-8) and back keeps only its stored
				// bits; for 12 bits the shift is 28, which keeps the low 4 bits.
				int rightShift = 32 - (bitsStored - 8);

				// Samples are little-endian byte pairs; len stops at the destination size or at
				// the bytes left after pixelOffset.
				int len = Math.min(buffer.length, (rasterByte.length - pixelOffset) / 2);

				if (pixelRepresentation == SIGNED_PIXEL) {

					// Shift sign-bit to MSB and back. Then add 2^(bitsStored-1)
					int bottomOffset = 1 << (bitsStored - 1);
					for (int i = 0; i < len; i++) {
						int sample = rasterByte[pixelOffset + 2 * i] & 0xff;
						sample += rasterByte[pixelOffset + 2 * i + 1] << rightShift >> rightShift << 8;
						// For 12 bits, 0x0FFF sign-extends to -1 and becomes 2047, and 0x0800
						// becomes -2048 and then 0.
						sample += bottomOffset;
						buffer[i] = (short) sample;
					}

				} else {

					for (int i = 0; i < len; i++) {
						int sample = rasterByte[pixelOffset + 2 * i] & 0xff;
						// The unsigned shift clears the upper bits, so a high byte of 0xFF becomes
						// 0x0F for 12 bits and the sample is at most 0xFFF.
						sample += (rasterByte[pixelOffset + 2 * i + 1] << rightShift) >>> rightShift << 8;
						buffer[i] = (short) sample;
					}

				}

			}

		} else if (photometricCode == RGB) {

			// Interleaved RGB triplets become opaque packed ARGB ints, one per pixel.
			if (planarConfiguration == PLANAR_CONFIG_BY_PIXEL) {
				// packed pixels

				int[] intBuffer = ((DataBufferInt) dataBuffer).getData();
				int bytesToCopy = Math.min(rasterByte.length / 3, intBuffer.length);
				for (int i = 0; i < intBuffer.length; i++) {
					// 0xff000000 sets full alpha: the bytes 10, 20, 30 give 0xFF0A141E.
					int sum = 0xff000000;
					sum = sum + ((rasterByte[pixelOffset + 3 * i] & 0xff) << 16);
					sum = sum + ((rasterByte[pixelOffset + 3 * i + 1] & 0xff) << 8);
					sum = sum + (rasterByte[pixelOffset + 3 * i + 2] & 0xff);
					intBuffer[i] = sum;
				}

			} else if (planarConfiguration == PLANAR_CONFIG_BY_PLANE) {
				// a plane of red, then green, then blue samples

				int[] intBuffer = ((DataBufferInt) dataBuffer).getData();
				// Each plane is columns*rows bytes: red at i, green at plane+i, blue at 2*plane+i.
				int plane = columns * rows;
				for (int i = 0; i < intBuffer.length; i++) {
					int sum = 0xff000000;
					sum = sum + ((rasterByte[pixelOffset + i] & 0xff) << 16);
					sum = sum + ((rasterByte[pixelOffset + plane + i] & 0xff) << 8);
					sum = sum + (rasterByte[pixelOffset + 2 * plane + i] & 0xff);
					intBuffer[i] = sum;
				}

			} else {

				throw new DicomException("Unknown planar configuration: "
						+ planarConfiguration);
			}

		} else if (photometricCode == PALETTE_COLOR) {

			// Palette indexes are copied unchanged.
			byte[] buffer = ((DataBufferByte) dataBuffer).getData();
			System.arraycopy(rasterByte, pixelOffset, buffer, 0,
					Math.min(rasterByte.length, buffer.length));

		}

	}

	/**
	 * Decode a RLE encapsulated frame
	 */
	private void decodeRleFrame(int frameIndex, DataBuffer dataBuffer)
			throws IOException {

		int bytesPerOutput = 1;

		if (bitsAllocated > 8) {
			bytesPerOutput = 2;
		}
		int len = columns * rows * bytesPerOutput * samplesPerPixel;

		byte[] frameBytes = getFrameData(frameIndex);

		RleDecoder dec = new RleDecoder();

		dec.setDimensions(columns, rows);

		ByteArrayInputStream is = new ByteArrayInputStream(frameBytes);

		if (photometricCode == RGB) {

			int[] intBuffer = ((DataBufferInt) dataBuffer).getData();
			dec.decodeInts(is, intBuffer);
		}
		 else if (photometricCode == MONOCHROME1 || photometricCode == MONOCHROME2) {

			if (bitsStored == 8) {
				dec.decodePlanes(is, ((DataBufferByte) dataBuffer)
						.getBankData());

			} else if (bitsStored > 8 && bitsStored <= 16) {
				dec.decodeShorts(is, ((DataBufferUShort) dataBuffer).getData());
			} else {
				throw new IOException(
						"unsupported number of bits for MONOCHROME and RLE :"
								+ bitsStored);
			}

		} else if (photometricCode == PALETTE_COLOR) {

			// Palette RLE data must have exactly 8 stored bits.
			if (bitsStored != 8) {
				throw new IOException(
						"unsupported number of bits for MONOCHROME and RLE :"
								+ bitsStored);
			}
			dec.decodePlanes(is, ((DataBufferByte) dataBuffer).getBankData());

		} else {
			throw new IOException("unsupported photometric interpreation for RLE");
		}

	}


	/**
	 * Prefers the CLibJPEGImageReader among the JPEG readers; without it the loop ends on the last
	 * reader listed. The reader is disposed after its one read.
	 */
	private BufferedImage decodeJpegFrame(int frameIndex) throws IOException {

		byte[] frameBytes = getFrameData(frameIndex);

		ImageReader jpegReader = null;
		Iterator iter = ImageIO.getImageReadersByMIMEType("image/jpeg");
		while (iter.hasNext()) {
			jpegReader = (ImageReader) iter.next();
			if (jpegReader.getClass().getName().equals(
					"com.sun.media.imageioimpl.plugins.jpeg.CLibJPEGImageReader")) {

				break;
			}
		}
		try {

			InputStream is = new ByteArrayInputStream(frameBytes);
			jpegReader.setInput(new MemoryCacheImageInputStream(is));

			BufferedImage bi = jpegReader.read(0, jpegReader
					.getDefaultReadParam());
			jpegReader.dispose();

			// handle signed(two's complement) ranges
			if (pixelRepresentation == DicomImageReader.SIGNED_PIXEL) {
				// Signed samples get a bias of 2^(bitsStored-1) in place: unsigned shorts above 8
				// bits, bytes otherwise. For 8 bits, byte -128 plus 128 becomes 0.
				int bias = 1 << (bitsStored - 1);
				WritableRaster raster = bi.getRaster();
				if (bitsStored > 8) {
					short[] data = ((DataBufferUShort) raster.getDataBuffer())
							.getData();
					for (int i = 0; i < data.length; i++) {
						data[i] += bias;
					}
				} else if (bitsStored <= 8) {
					byte[] data = ((DataBufferByte) raster.getDataBuffer())
							.getData();
					for (int i = 0; i < data.length; i++) {
						data[i] += bias;
					}
				}
			}

			return bi;
		} catch (Throwable t) {
			IOException ioEx = new IOException("Error decoding JPEG frame: " + t);
			ioEx.initCause(t);
			throw ioEx;
		}

	}

	private byte[] decodeJpeg14(int frameIndex) throws IOException{

		int bytesPerOutput = 1;

		if (bitsAllocated > 8) {
			bytesPerOutput = 2;
		}
		int len = columns * rows * bytesPerOutput;
		byte[] rasterBytes = new byte[len];
		len = columns * rows * bytesPerOutput;

		byte[] frameBytes = getFrameData(frameIndex);

		// The result is the decoder output for the frame's encapsulated bytes, used by decodeFrame
		// from offset 0.
		return new Jpeg14Decoder().decode(frameBytes);

	}

	/**
	 * Return true if an EOI marker (0xff 0xd9, in either byte order) is found
	 * among the last bytes of the fragment.
	 */
	private static final boolean endsWithJpegEoi(byte[] frameData) {
		int len = frameData.length;
		if (len < 2) {
			return false;
		} else if (len == 2) {
			return (frameData[0] == (byte) 0xffL && frameData[1] == (byte) 0xd9L);
		} else {
			// Checking the last three bytes also accepts a marker followed by one trailing byte;
			// with exactly two bytes, only 0xff 0xd9 in that order counts.
			byte lastByte = frameData[len - 1];
			byte lastByteButOne = frameData[len - 2];
			byte lastByteButTwo = frameData[len - 3];

			return (lastByteButOne == (byte) 0xffL && lastByte == (byte) 0xd9L)
					|| (lastByteButTwo == (byte) 0xffL && lastByteButOne == (byte) 0xd9L)
					|| (lastByteButOne == (byte) 0xd9L && lastByte == (byte) 0xffL)
					|| (lastByteButTwo == (byte) 0xd9L && lastByteButOne == (byte) 0xffL);
		}
	}

	/**
	 * 
	 * @param index
	 *            the 0 based frame index
	 * @return the fragments that make up the bytes of the frame at the specified
	 *         index
	 */
	private byte[] getFrameData(int index) throws IOException {

		// Item 0 of the pixel data is skipped and fragments are counted from index 1, so the
		// fragment count is the size minus one.
		int noFragments = dicom.getSize(DDict.dPixelData) - 1;

		// Each frame needs at least one fragment, so the index must be below the fragment count.
		if (index > noFragments - 1) {
			throw new IOException("error decoding JPEG encapsulated stream: "
					+ "number of fragments  " + noFragments + " < "
					+ "specified frame " + index);
		}

		// With one fragment per frame, fragment index+1 is the whole frame.
		if (numberOfFrames == noFragments) {

			byte[] rasterBytes = (byte[]) dicom.get(DDict.dPixelData, index + 1);
			return rasterBytes;

		} else {
			// a frame may span several fragments: frames are counted by
			// the EOI marker at the end of their last fragment

			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			int currentFrame = 0;
			// Concatenates from the fragment after the index-th EOI-ending fragment through the
			// next EOI-ending one. Example: fragments A, B(EOI), C(EOI) give A+B for frame 0 and C
			// for frame 1.
			for (int fragmentIndex = 1; fragmentIndex <= noFragments; fragmentIndex++) {
				byte[] fragmentBytes = (byte[]) dicom.get(DDict.dPixelData,
						fragmentIndex);
				if (currentFrame == index) {
					bo.write(fragmentBytes);
				}
				if (endsWithJpegEoi(fragmentBytes)) {
					currentFrame++;
				}
				if (currentFrame > index) {
					// stop searching for fragments
					break;
				}

			}
			bo.close();
			return bo.toByteArray();
		}

	}

	/**
	 * Decodes the JPEG 2000 pixel data using the JAI Image IO (jai-imageio-jpeg2000) reader
	 * and returns the result as an Image.
	 */
	private BufferedImage decodeJpeg2000(int frameIndex) throws IOException {

		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		bo.write(getFrameData(frameIndex));
		bo.close();

		Class spiClass = null;
		Class readerClass = null;
		Object spi = null;
		ImageReader reader = null;
		// The reader classes are loaded by name through reflection, so the JPEG 2000 library is
		// needed only at run time when this path runs; creation errors become IOExceptions.
		try {
			spiClass = Class
					.forName("com.github.jaiimageio.jpeg2000.impl.J2KImageReaderSpi");
			spi = spiClass.newInstance();
			readerClass = Class
					.forName("com.github.jaiimageio.jpeg2000.impl.J2KImageReader");
			reader = (ImageReader) readerClass.getConstructor(
					new Class[] { ImageReaderSpi.class }).newInstance(
					new Object[] { spi });

		} catch (Exception e) {
			IOException ioEx = new IOException(
					"Error creating JAI Image IO JPEG2000 Reader:" + e);
			ioEx.initCause(e);
			throw ioEx;
		}

		try {
			InputStream is = new ByteArrayInputStream(bo.toByteArray());
			reader.setInput(new MemoryCacheImageInputStream(is));

			BufferedImage bi = reader.read(0, reader.getDefaultReadParam());

			return bi;
		} catch (Throwable t) {
			IOException ioEx = new IOException("Error decoding JPEG 2000 data: " + t);
			ioEx.initCause(t);
			throw ioEx;
		}
	}

	/**
	 * Decodes the JPEG-LS pixel data with the last reader registered for the
	 * "jls" suffix and returns the result as an Image.
	 */
	private BufferedImage decodeJpegLs(int frameIndex) throws IOException {

		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		bo.write(getFrameData(frameIndex));
		bo.close();

		ImageReader jpegLsReader = null;
		String[] readerMIMETypes = ImageIO.getReaderMIMETypes();

		// The loop keeps the last registered reader. With none, jpegLsReader stays null and
		// setInput fails inside the try, which then throws IOException.
		Iterator iter = ImageIO.getImageReadersBySuffix("jls");
		while (iter.hasNext()) {
			jpegLsReader = (ImageReader) iter.next();
		}

		try {
			InputStream is = new ByteArrayInputStream(bo.toByteArray());
			jpegLsReader.setInput(new MemoryCacheImageInputStream(is));

			BufferedImage bi = jpegLsReader.read(0, jpegLsReader
					.getDefaultReadParam());

			return bi;
		} catch (Throwable t) {
			IOException ioEx = new IOException("Error decoding JPEG-LS data: " + t);
			ioEx.initCause(t);
			throw ioEx;
		}

	}

	/**
	 * Forwards reads to the ImageInputStream, so each read moves the stream position; skip,
	 * available and close keep InputStream's default behaviour.
	 */
	class ImageInputStreamAdapter extends InputStream {

		ImageInputStream stream;

		ImageInputStreamAdapter(ImageInputStream stream) {
			this.stream = stream;
		}

		@Override
		public int read() throws IOException {
			return stream.read();
		}

		@Override
		public int read(byte[] b) throws IOException {
			return stream.read(b);
		}

		@Override
		public int read(byte[] b, int off, int len) throws IOException {
			return stream.read(b, off, len);
		}

	}

}
