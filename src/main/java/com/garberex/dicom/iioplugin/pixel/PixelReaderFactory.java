/*
 * Picks a PixelReader in two stages. The photometric interpretation and bits allocated from the
 * ImageDescriptor choose a base reader. The transfer syntax code then replaces it with a reader of
 * its own, wraps it in a byte-order or decoder-chain reader, or keeps it. A missing base reader is
 * only an error when the syntax keeps or wraps it, and any code not handled throws DicomException.
 */
package com.garberex.dicom.iioplugin.pixel;

import com.garberex.dicom.DicomException;
import com.garberex.dicom.IllegalValueException;
import com.garberex.dicom.Jdt;
import com.garberex.dicom.UID;
import com.garberex.dicom.a.LutMode;
import com.garberex.dicom.a.PhotometricInterpretation;
import com.garberex.dicom.iioplugin.image.ImageDescriptor;
import com.garberex.dicom.iioplugin.pixel.reader.BigEndianReader;
import com.garberex.dicom.iioplugin.pixel.reader.ByteSwapReader;
import com.garberex.dicom.iioplugin.pixel.reader.DecoderChainReader;
import com.garberex.dicom.iioplugin.pixel.reader.DeflatedReader;
import com.garberex.dicom.iioplugin.pixel.reader.GrayscaleByteReader;
import com.garberex.dicom.iioplugin.pixel.reader.GrayscaleShortReader;
import com.garberex.dicom.iioplugin.pixel.reader.GrayscaleUShortReader;
import com.garberex.dicom.iioplugin.pixel.reader.Jpeg2000Reader;
import com.garberex.dicom.iioplugin.pixel.reader.JpegLosslessReader;
import com.garberex.dicom.iioplugin.pixel.reader.JpegReader;
import com.garberex.dicom.iioplugin.pixel.reader.PaletteColorReader;
import com.garberex.dicom.iioplugin.pixel.reader.RgbReader;
import com.garberex.dicom.iioplugin.pixel.reader.RleReader;
import com.garberex.dicom.iioplugin.pixel.reader.YbrColorReader;
import com.garberex.log.JdtLogger;

public class PixelReaderFactory {

	protected JdtLogger logger = Jdt.getJdtLoggerFactory().getJdtLogger(
			PixelReaderFactory.class);

	public PixelReader createReader(ImageDescriptor descr) throws DicomException {
		PixelReader reader = null;

		// choose a reader for the photometric interpretation
		PhotometricInterpretation pi = descr.getPhotometricInterpretation();
		// A missing interpretation is only logged, so pi stays null, no branch below matches, and
		// reader remains null.
		if (pi == null) {
			logger.warn("Photometric Interpretation not found in Dicom image");
		}
		logger.debug("Using photometric interpretation: " + pi);
		if (pi == PhotometricInterpretation.monochrome1
				|| pi == PhotometricInterpretation.monochrome2) {
			// For 16 bits allocated, the LUT mode picks signed or unsigned samples; any other
			// mode, or any other bit depth, leaves reader null.
			if (descr.getBitsAllocated() == 8) {
				reader = new GrayscaleByteReader();
			} else if (descr.getBitsAllocated() == 16) {
				if (descr.getLutMode() == LutMode.SIGNED) {
					reader = new GrayscaleShortReader(descr.getBitsStored());
				} else if (descr.getLutMode() == LutMode.UNSIGNED) {
					reader = new GrayscaleUShortReader(descr.getBitsStored());
				}
			}
		} else if (pi == PhotometricInterpretation.paletteColor) {
			// Palette color is accepted only with 8 bits allocated, matching the 256-entry tables
			// the palette reader builds.
			if (descr.getBitsAllocated() == 8) {
				reader = new PaletteColorReader(descr.getRedLut(), descr
						.getGreenLut(), descr.getBlueLut());
			}
		} else if (pi == PhotometricInterpretation.rgb) {
			reader = new RgbReader(descr.getPlanarConfiguration());
		} else if (pi == PhotometricInterpretation.ybrFull
				|| pi == PhotometricInterpretation.ybrFull422
				|| pi == PhotometricInterpretation.ybrIct
				|| pi == PhotometricInterpretation.ybrPartial420
				|| pi == PhotometricInterpretation.ybrPartial422
				|| pi == PhotometricInterpretation.ybrRct) {
			reader = new YbrColorReader(descr.getPlanarConfiguration(), pi);
		}

		// now depending on the transfer syntax, replace or wrap the reader
		int tsuid = descr.getTransferSyntax();
		logger.debug("Using transferSyntax " + transferSyntaxName(tsuid));
		// For these codes the reader chosen above is discarded, so they succeed even when no base
		// reader was found.
		if (tsuid == 8226) {
			// these transfer syntaxes use their own reader
			reader = new DeflatedReader();
		} else if (tsuid == 8199 || tsuid == 8205) {
			reader = new JpegReader();
		} else if (tsuid == 8198) {
			reader = new RleReader();
		} else {
			// Reached only for syntaxes that keep or wrap the base reader, so a null reader fails
			// here instead of being wrapped.
			if (reader == null) {
				throw new DicomException(
						"No appropriate PixelReader found for photometric interpretation: "
								+ pi);
			}
			// the byte order may need to be swapped, or a decoder chain added
			if (tsuid == 8195) {
				reader = new BigEndianReader(reader);
			} else if (tsuid == 8227) {
				reader = new ByteSwapReader(reader);
			} else if (tsuid == 8225 || tsuid == 8224) {
				// The wrapper receives three decoder class names in this order; the first is a
				// string literal, so unlike the other two it is not checked at compile time.
				reader = new DecoderChainReader(reader, new String[] {
						"com.garberex.dicom.iioplugin.pixel.impl.luratech.Jp2PixelDecoder",
						Jpeg2000Reader.class.getName(),
						JpegLosslessReader.class.getName() });
			} else if (tsuid != 8195
					&& tsuid != 8194
					&& tsuid != 8193
					&& tsuid != 8227) {
				// Of the codes that get this far, only 8194 and 8193 skip this throw and return
				// the base reader unwrapped.
				throw new DicomException("unknown transfer syntax: "
						+ transferSyntaxName(tsuid));
			}
		}
		return reader;
	}
    
	/**
	 * Used only for log and error text; a code that UID cannot resolve becomes the number followed
	 * by ": unknown".
	 */
	private String transferSyntaxName(int tsuid) {
		try {
			return UID.getUIDEntry(tsuid).toLongString();
		} catch (IllegalValueException x) {
			return tsuid + ": unknown";
		}
	}
}
