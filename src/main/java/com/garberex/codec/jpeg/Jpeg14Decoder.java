/*
 * Decodes a lossless JPEG stream held in a byte array into a packed array of samples. parseHeaders
 * walks the markers up to the start of scan and fills the shared frame state, and decode sizes the
 * output from that state. decodeScan then rebuilds each sample as a prediction plus a
 * Huffman-coded difference. Bits are read most significant first from a 64-bit reservoir refilled
 * from data, with stuffed zero bytes dropped and real markers left in place for restart handling.
 * Components are interleaved within a row, and samples above 8 bits take two bytes, low byte
 * first.
 */
package com.garberex.codec.jpeg;

import com.garberex.dicom.DicomReader;
import com.garberex.dicom.Jdt;
import com.garberex.log.JdtLogger;

import java.io.IOException;

/**
 * Decodes lossless JPEG (process 14) frames.
 */

public class Jpeg14Decoder {

	protected JdtLogger log = Jdt.getJdtLoggerFactory().getJdtLogger(DicomReader.class);

	/**
	 * Refilling only while fewer than 57 bits are held means one more byte brings the count to at
	 * most 64, so no unread bit is pushed out of the long.
	 */
	private static final int FILL_THRESHOLD = 57;
	private static final int ONE_BIT = 0x01;
	private static final int MAX_BYTE = 0xFF;
	private static final int MAX_UNSIGNED_BYTE = 0xFF;
	private static final byte MARKER_PREFIX = (byte) 0xFF;
	private static final int MAX_CODE = 65535;

	// Markers
	private static final int RST0_MARKER = 0xD0;
	private static final int SOF3_MARKER = 0xC3;
	private static final int SOI_MARKER = 0xD8;
	private static final int SOS_MARKER = 0xDA;

	// Various constants used throughout the decoding
	private static final int INIT_OFFSET = 0;
	/**
	 * Only the low bitCount bits are unread; bits above them are already consumed and are ignored
	 * by every read.
	 */
	private long bitBuffer;
	private int bitCount = 0; // the current number of bits in our bitBuffer
	private int dataPos = 0;
	private byte currentByte, nextByte;
	/**
	 * code, codeLength, valueIndex, temp and value carry intermediate results between
	 * decodeHuffmanValue and its helpers instead of return values.
	 */
	int code;
	/**
	 * Shared by the header parser and the sample decoders: Huffman tables, scan components,
	 * predictor and restart counters.
	 */
	private FrameState frame = new FrameState();
	int codeLength;
	private byte[] data;
	int valueIndex;
	private int componentCount;
	private byte[] output;
	/**
	 * Next output byte to write; the predictors find neighbours by stepping back from it.
	 */
	private int outPos = 0;
	int temp;
	int value;
	/**
	 * The frame header's first size goes to samplesPerLine and is used as the row count; the
	 * second goes to lines and is used as the number of samples per row.
	 */
	private int lines;
	private int samplesPerLine;
	private int precision;

	private static final int SOS_SELECT = 0xE0;

	// masks for the lowest n bits
	private static final int[] RANGE_MASKS = { 0x0, 0x1, 0x3, 0x7, 0xF, 0x1F,
			0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF, 0x1FFF, 0x3FFF,
			0x7FFF, 0xFFFF };

	private static final int DHT_MARKER = 0xC4;
	private static final int DNL_MARKER = 0xDD;
	private static final int BITS_PER_BYTE = 8;
	private static final int DRI_MARKER = 0xD9;
	private static final String BAD_CODE_MESSAGE = "bad Huffman code";
	/**
	 * Entry n is 1 - 2^n, added by extendSign to turn an n-bit value with a clear top bit into a
	 * negative difference.
	 */
	private static final int[] NEG_RANGE_MASKS = { 0, -1, -3, -7, -15, -31,
			-63, -127, -255, -511, -1023, -2047, -4095, -8191, -16383, -32767 };

	/**
	 * Entry n is 2^(n-1), the smallest n-bit value whose top bit is set.
	 */
	private static final int[] POW2_TABLE = { 0, 1, 2, 4, 8, 16, 32, 64, 128,
			256, 512, 1024, 2048, 4096, 8192, 16384 };

	public byte[] decode(byte[] data) throws IOException {
		bitCount = 0;
		bitBuffer = 0;
		dataPos = 0;
		int i;

		this.data = data;
		parseHeaders();
		// Example: precision 12, one component, 512 rows of 512 samples gives 512 * 512 * 2 =
		// 524288 bytes.
		if (precision > 8)
			i = lines * samplesPerLine * componentCount * 2;
		else
			i = lines * samplesPerLine * componentCount;
		output = new byte[i];
		decodeScan();
		return output;
	}

	/**
	 * Decodes a row with no row above it, both at the start of the scan and after each restart
	 * marker. The first sample of each component is predicted as half the sample range, e.g. 128
	 * at 8 bits. Each later sample is predicted from the sample componentCount positions back.
	 */
	private void decodeFirstLine() throws IOException {
		int i, index;
		int size, col;

		for (i = 0; i < componentCount; i++) {
			size = decodeHuffmanValue(frame.components[i].dcTable);
			// Difference category 16 reads no extra bits and always means 32768.
			if (size == 16) {
				col = 32768;
			} else {
				if (size != 0) {
					col = extendSign(readBits(size), size);
				} else {
					col = 0;
				}
			}
			if (precision > 8)
				writeFirstSampleWide(col);
			else
				writeFirstSample(col);

		}

		// the remaining samples of the line are predicted from the left
		for (i = 1; i < lines; i++) {
			for (index = 0; index < componentCount; index++) {
				size = decodeHuffmanValue(frame.components[index].dcTable);
				if (size == 16)
					col = 32768;
				else {
					if (size != 0) {
						col = extendSign(readBits(size), size);
					} else
						col = 0;

				}
				if (precision > 8)
					writeSampleWide(col);
				else
					predictFirstRowSample(col);
			}
		}
		if (frame.restartBlocks != 0)
			frame.restartCounter--;
	}

	/**
	 * Values below 2^(size-1) stand for negative differences. Example: size 3, bits 2 gives 2 +
	 * (-7) = -5, while bits 5 stays 5.
	 */
	private final int extendSign(int bits, int size) {
		if (bits < POW2_TABLE[size]) {
			bits += NEG_RANGE_MASKS[size];
		}
		return bits;
	}

	private final void fillBitBuffer(int bitsNeeded) {
		/* Keep 57 or more valid bits in the input buffer */
		while (bitCount < FILL_THRESHOLD) {
			byte index;

			if (dataPos == data.length) {
				currentByte = 0;
				break;
			}
			currentByte = data[dataPos++];
			if (currentByte == MARKER_PREFIX) {
				// 0xFF followed by 0x00 is a stuffed byte: the zero is dropped and the 0xFF is
				// kept as data.
				nextByte = data[dataPos++];
				if (nextByte != 0) {
					// For a real marker, dataPos moves back onto the 0xFF so the marker stays in
					// data for handleRestartMarker. If the caller still lacks bits, zero bytes are
					// fed in instead.
					dataPos -= 2;
					if (bitCount >= bitsNeeded) {
						return;
					}
					currentByte = 0;
				}
			}
			index = currentByte;
			bitBuffer = (bitBuffer << BITS_PER_BYTE) | ((long) MAX_BYTE & index);
			bitCount += BITS_PER_BYTE;
		}
	}

	private final void skipBits(int count) {
		bitCount -= count;
	}

	private final int readBit() {
		if (bitCount == 0) {
			fillBitBuffer(1);
		}
		// bitCount is decremented before the shift, so the oldest unread bit lands at bit 0.
		int result = (int) (bitBuffer >> --bitCount) & ONE_BIT;
		return result;
	}

	private final int readBits(int numberOfBits) {
		if (bitCount < numberOfBits) {
			fillBitBuffer(numberOfBits);
		}
		// numberOfBits must be 0 to 16 to stay within RANGE_MASKS. Example: with bitCount 10,
		// reading 3 bits shifts right by 7 and masks with 0x7.
		int result = (int) (bitBuffer >> (bitCount -= numberOfBits)
				& RANGE_MASKS[numberOfBits]);
		return result;
	}

	/**
	 * Example: bytes 0x00, 0x04 give 1024.
	 */
	private int readLittleEndianShort(byte[] data, int offset) {
		return (data[offset] & MAX_UNSIGNED_BYTE) + 256
				* (data[offset + 1] & MAX_UNSIGNED_BYTE);
	}

	/**
	 * Header fields are big endian, unlike the stored wide samples.
	 */
	private final int readUnsignedShort() {
		return ((data[dataPos++] & MAX_UNSIGNED_BYTE) << BITS_PER_BYTE)
				+ (data[dataPos++] & MAX_UNSIGNED_BYTE);
	}

	private final void skipToMarker() {
		while (data[dataPos] != MARKER_PREFIX) {
			dataPos++;
		}
	}

	/**
	 * Looks up the next 8 bits directly; a nonzero codeLengths entry means a code of that length
	 * starts there. Otherwise all 8 bits are consumed and the code is lengthened one bit at a time
	 * before it is mapped to its value.
	 */
	private int decodeHuffmanValue(int tableID) throws IOException {
		code = peekByte();
		if (frame.huffmanTables[tableID].codeLengths[code] != 0) {
			resolveDirectValue(tableID);
		} else {
			bitCount -= BITS_PER_BYTE;
			codeLength = BITS_PER_BYTE;
			decodeCodeLength(tableID);
			if (codeLength > 16) {
				throw new IOException(BAD_CODE_MESSAGE);
			}
			setHuffmanValue(tableID);
		}
		return value;
	}

	/**
	 * Codes of one length are consecutive, so the index is the first value index for that length
	 * plus the distance from its smallest code. Example: valueOffsets 12, minCodes 0x1F0 and code
	 * 0x1F3 give index 15.
	 */
	private void setHuffmanValue(int tableID) {
		valueIndex = frame.huffmanTables[tableID].valueOffsets[codeLength];
		valueIndex += code - frame.huffmanTables[tableID].minCodes[codeLength];
		value = frame.huffmanTables[tableID].values[valueIndex];
	}

	/**
	 * Predicts the first sample of a component in a later row from the sample directly above it,
	 * one row of componentCount * lines samples back.
	 */
	private void decodePredictedSample(int component) throws IOException {
		int size, col, pixUp;

		size = decodeHuffmanValue(frame.components[component].dcTable);
		if (size == 16)
			col = 32768;
		else {
			if (size != 0) {
				col = extendSign(readBits(size), size);
			} else
				col = 0;
		}

		if (precision > 8) {
			pixUp = readLittleEndianShort(output, outPos - 2
					* componentCount * lines);
			byte temp = (byte) (pixUp + col);
			output[outPos] = temp;
			pixUp = readLittleEndianShort(output, outPos - 2
					* componentCount * lines);
			// Addition binds tighter than the shift, so this is the high byte of pixUp + col;
			// storing only two bytes keeps the sum modulo 65536.
			temp = (byte) (pixUp + col >> 8);
			output[outPos + 1] = temp;
			outPos += 2;
		} else {
			pixUp = (output[outPos - componentCount * lines] & MAX_UNSIGNED_BYTE);
			byte temp = (byte) (pixUp + col);
			output[outPos] = temp;
			outPos++;
		}
	}

	private void resolveDirectValue(int tableID) {
		// Consumes only the code's own bits, which leaves the rest of the peeked byte unread.
		skipBits(frame.huffmanTables[tableID].codeLengths[code]);
		value = frame.huffmanTables[tableID].codeValues[code];
	}

	/**
	 * Sets the first sample (2 bytes) on a given line
	 * 
	 * @param col
	 *            Difference from the default prediction (half the sample range).
	 */
	private void writeFirstSampleWide(int col) {
		// 1 << (precision - 1) is the default prediction, e.g. 2048 at 12 bits.
		byte temp = (byte) ((1 << (precision - 1)) + col);
		output[outPos] = temp;
		temp = (byte) ((1 << (precision - 1)) + col >> 8);
		output[outPos + 1] = temp;
		outPos += 2;
	}

	/**
	 * Predicts a sample (2 bytes) from its neighbours and adds the difference
	 * to it
	 * 
	 * @param col
	 *            Difference from the predicted value.
	 */
	private void predictSampleWide(int col) {
		int l1, l2;

		// One sample back is 2 * componentCount bytes, and one row back is 2 * componentCount *
		// lines bytes.
		l1 = readLittleEndianShort(output, outPos - 2 * componentCount);
		l2 = readLittleEndianShort(output,
				outPos - lines * 2 * componentCount);
		int pp = readLittleEndianShort(output,
				outPos - lines * 2 * componentCount - 2 * componentCount);
		int p = predictPixel(l1, l2, pp);
		p += col;
		// Only the low 16 bits are kept, so 65535 + 1 stores 0.
		output[outPos] = (byte) p;
		output[outPos + 1] = (byte) (p >> BITS_PER_BYTE);
		outPos += 2;

	}

	/**
	 * Adds the difference to the previous sample (2 bytes) on the line
	 * 
	 * @param col
	 *            difference from the previous sample.
	 */
	private void writeSampleWide(int col) {
		// Used only in a row with no row above it, where the prediction is the previous sample of
		// the same component.
		byte temp = (byte) (readLittleEndianShort(output,
				outPos - 2 * componentCount) + col);
		output[outPos] = temp;
		temp = (byte) (readLittleEndianShort(output,
				outPos - 2 * componentCount)
				+ col >> BITS_PER_BYTE);
		output[outPos + 1] = temp;
		outPos += 2;
	}

	/**
	 * Decodes a sample that has left, up and up-left neighbours and applies the scan's predictor
	 * to them.
	 */
	private void decodeSampleRow(int index) throws IOException {
		int size, col;
		size = decodeHuffmanValue(frame.components[index].dcTable);
		if (size == 16) {
			col = 32768;
		} else {
			if (size != 0) {
				col = extendSign(readBits(size), size);
			} else {
				col = 0;
			}
		}
		if (precision > 8) {
			predictSampleWide(col);
		} else {
			predictSample(col);
		}

	}

	private void writeFirstSample(int col) {
		byte temp = (byte) ((1 << (precision - 1)) + col);
		output[outPos] = temp;
		outPos++;
	}

	private void predictSample(int col) {
		int l1, l2, pp, p;
		// Stepping back by componentCount stays within the same component because samples are
		// interleaved.
		l1 = (output[outPos - componentCount] & MAX_UNSIGNED_BYTE);
		l2 = (output[outPos - lines * componentCount] & MAX_UNSIGNED_BYTE);
		pp = (output[outPos - lines * componentCount - componentCount] & MAX_UNSIGNED_BYTE);
		p = predictPixel(l1, l2, pp);
		output[outPos] = (byte) (p + col);
		outPos++;
	}

	private void predictFirstRowSample(int col) {
		byte temp = (byte) ((output[outPos - componentCount] & MAX_UNSIGNED_BYTE) + col);
		output[outPos] = temp;
		outPos++;
	}

	private void decodeCodeLength(int tableID) {
		// A code is complete once it is at or below the largest code of its length.
		while (code > frame.huffmanTables[tableID].maxCodes[codeLength]) {
			temp = readBit();
			code = (code << 1) | temp;
			codeLength++;
			// Sixteen one bits end the search.
			if (code == MAX_CODE) {
				break;
			}
			if (codeLength == frame.huffmanTables[tableID].maxCodes.length) {
				System.out.println("big problem");
			}
		}
	}

	/**
	 * Predicts a sample from its neighbours using the scan's predictor
	 * 
	 * @param pixLeft
	 *            The sample to the left
	 * @param pixUp
	 *            The sample above
	 * @param pixUpLeft
	 *            The sample above and to the left
	 * @return The predicted value
	 */
	private int predictPixel(int pixLeft, int pixUp, int pixUpLeft) {
		// Predictor values 1 to 7 come from the start-of-scan header; any other value predicts 0,
		// so the difference becomes the sample.
		switch (frame.predictor) {
		case 1:
			return pixLeft;
		case 2:
			return pixUp;
		case 3:
			return pixUpLeft;
		case 4:
			return pixLeft + pixUp - pixUpLeft;
		case 5:
			return pixLeft + ((pixUp - pixUpLeft) >> 1);
		case 6:
			return pixUp + ((pixLeft - pixUpLeft) >> 1);
		case 7:
			return (pixLeft + pixUp) >> 1;
		default:
		}
		return 0;
	}

	private void decodeScan() throws IOException {
		int index;

		// Reset the output position
		outPos = 0;

		frame.restartBlocks = frame.totalLines / lines;
		frame.restartCounter = frame.restartBlocks;
		frame.restartIndex = 0;

		/* decode the first row of pixels */
		decodeFirstLine();

		/* process the remaining rows */
		for (index = 1; index < samplesPerLine; index++) {
			if (index != 0 & frame.restartBlocks != 0) {
				if (frame.restartCounter == 0) {
					// At the end of an interval the marker is consumed and the row starts over
					// from the default prediction, as at the top of the image.
					handleRestartMarker();
					decodeFirstLine();
					continue;
				}
				frame.restartCounter--;
			}

			for (int i = 0; i < componentCount; i++) {
				decodePredictedSample(i);
			}

			for (int i = 1; i < lines; i++) {
				for (int j = 0; j < componentCount; j++) {
					decodeSampleRow(j);

				}
			}
		}
	}

	/**
	 * Reads markers from the first 0xFF through the start-of-scan header and leaves dataPos on the
	 * first entropy-coded byte.
	 */
	private final void parseHeaders() throws IOException {
		int length, tableID, index, marker, value, count;
		byte headerByte;

		skipToMarker();

		marker = 0;
		headerByte = 0;
		value = 0;

		// Only the low byte of the first marker is compared with SOI.
		if ((readUnsignedShort() & MAX_UNSIGNED_BYTE) != SOI_MARKER) {
			throw new IOException("Not a valid lossless JPEG file");
		}

		do {
			marker = readUnsignedShort();

			switch (marker & MAX_UNSIGNED_BYTE) {
			case SOF3_MARKER: // Start Of Frame marker
				length = readUnsignedShort();
				precision = data[dataPos++];
				samplesPerLine = readUnsignedShort();
				lines = readUnsignedShort();
				count = data[dataPos++];
				frame.codeSpecs = new HuffmanCodeSpec[MAX_UNSIGNED_BYTE + 1];
				// Each entry is three bytes: an identifier, a byte split into high and low
				// nibbles, and a selector. Entries are stored by identifier.
				for (index = 0; index < count; index++) {
					tableID = data[dataPos++] & MAX_UNSIGNED_BYTE;
					frame.codeSpecs[tableID] = new HuffmanCodeSpec();
					headerByte = data[dataPos++];
					frame.codeSpecs[tableID].tableClass = (headerByte & 0xF0) >> 4;
					frame.codeSpecs[tableID].tableId = headerByte & 0xF;
					frame.codeSpecs[tableID].selector = data[dataPos++];
				}
				break;

			case DHT_MARKER: // Huffman Tables
				HuffmanTableParser hp = new HuffmanTableParser();
				// The parser returns the position after the tables it read, so dataPos moves past
				// the whole segment.
				dataPos = hp.parse(data, dataPos);
				HuffmanTable[] defTables = hp.getTables();
				for (int i = 0; i < defTables.length; i++)
					frame.huffmanTables[defTables[i].tableIndex] = defTables[i];
				break;

			case SOS_MARKER: // Start Of Scan marker, our payload of sorts
				length = readUnsignedShort();
				componentCount = data[dataPos++];
				frame.components = new ScanComponent[componentCount];
				for (index = 0; index < componentCount; index++) {
					tableID = data[dataPos++];
					frame.components[index] = new ScanComponent();
					value = data[dataPos++];
					// The high nibble picks the table for differences; the decoders here read only
					// dcTable.
					frame.components[index].dcTable = (value & 0xF0) >> 4;
					frame.components[index].acTable = value & 0xF;
				}
				frame.predictor = data[dataPos++];
				dataPos += 2;
				break;

			case DNL_MARKER:
				length = readUnsignedShort();
				// Its second value sets the restart interval used by decodeScan.
				frame.totalLines = readUnsignedShort();
				break;

			default:
				log.debug("Received unknown marker "
						+ Integer.toHexString(marker)
						+ ", trying to jump over");
				length = readUnsignedShort();
				// The length includes its own two bytes, so a length of 16 skips 14 more.
				dataPos += length - 2;
			}

		} while ((marker & MAX_UNSIGNED_BYTE) != SOS_MARKER);

		// tables not defined in the stream fall back to the first defined one
		HuffmanTable defaultTable = null;
		// Each empty slot takes the first defined table; if no table was defined, every slot stays
		// null.
		for (int i = 0; i < frame.huffmanTables.length; i++) {
			if (frame.huffmanTables[i] != null) {
				defaultTable = frame.huffmanTables[i];
				break;
			}
		}
		for (int i = 0; i < frame.huffmanTables.length; i++) {
			if (frame.huffmanTables[i] == null) {
				frame.huffmanTables[i] = defaultTable;
			}
		}
	}

	/**
	 * Drops any buffered bits, then scans from dataPos for the next marker, skipping extra 0xFF
	 * fill bytes and 0xFF 0x00 pairs. A marker out of RST sequence fails decoding.
	 */
	private void handleRestartMarker() throws IOException {
		int count = bitCount / BITS_PER_BYTE;
		bitCount = 0;
		int index;
		int marker;

		while (true) {
			index = data[dataPos++] & MAX_UNSIGNED_BYTE;
			if (index != MAX_UNSIGNED_BYTE) {
				continue;
			}
			while (true) {
				marker = data[dataPos++] & MAX_UNSIGNED_BYTE;
				if (marker != MAX_UNSIGNED_BYTE) {
					break;
				}
			}
			if (marker == 0) {
				continue;
			}
			if (marker != (RST0_MARKER + frame.restartIndex)) {
				throw new IOException("messed up restart markers");
			}
			break;
		}
		frame.restartCounter = frame.restartBlocks;
		// Addition binds before the mask, so the index cycles 0 to 7, and after 7 the expected
		// marker is 0xD0 again.
		frame.restartIndex = frame.restartIndex + 1 & 7;
	}

	/**
	 * Returns the next 8 unread bits without consuming them.
	 */
	private final int peekByte() {
		if (bitCount < 8) {
			fillBitBuffer(BITS_PER_BYTE);
		}
		return (int) (bitBuffer >> (bitCount - BITS_PER_BYTE) & 0xFF);
	}
}
