package com.garberex.codec.rle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Run-length codec for segmented frames. The frame header holds the segment
 * count and 15 segment offsets; each segment is decoded separately.
 */
public class RleDecoder {

	int width = 0;

	int height = 0;

	/**
	 * This is computed at creation while width and height are 0, and only setDimensions updates
	 * it. Until then every decode loop writes nothing.
	 */
	int pixelCount = width * height;

	int rowCount;

	int[] segmentOffsets;

	byte[][] planes;

	static final int RUN_LIMIT = 128;

	/**
	 * Decodes one segment of 'compressed' into height * width bytes and puts the
	 * decoded bytes into 'uncompressed'. Each pixel is stored in 1 byte.
	 * <p>
	 * 
	 * @param compressed
	 *            stream holding the encoded segment.
	 * @param uncompressed
	 *            array receiving height * width bytes.
	 * @param offset
	 *            position in 'uncompressed' of the first decoded byte.
	 * 
	 * @exception java.io.IOException
	 *                If reading from compressed fails.
	 */
	private byte[] decodeRunBytes(InputStream compressed, byte[] uncompressed, int offset) throws IOException {

		// Header n from 0 to 127 copies the next n + 1 bytes. Header -1 to -127 repeats the next
		// byte 1 - n times, so -3 gives 4 copies. Header -128 is skipped. Output stops at
		// pixelCount, even inside a run.
		int counter = 0; // # decompressed bytes
		int repeat = 0;
		byte run = 0; // run header

		while (counter < pixelCount) {

			run = (byte) compressed.read();

			if (run >= 0) {

				// literal run of run + 1 bytes
				for (repeat = 0; repeat < (1 + run); repeat++) {
					if (counter < pixelCount) {
						// Once pixelCount is reached, the remaining literal bytes are not read.
						uncompressed[offset + counter++] = (byte) compressed.read();
					}
				}

			} else if (run != (-RUN_LIMIT)) {

				// next byte repeated 1 - run times
				byte fill = (byte) compressed.read();

				for (repeat = 0; repeat < (1 - run); repeat++) {
					if (counter < pixelCount) {
						uncompressed[offset + counter++] = fill;
					}
				}

			}
		}

		return uncompressed;
	}

	/**
	 * Same run rules as decodeRunBytes, but each byte is ORed into its int at 'shift', so the
	 * caller prepares the array first.
	 */
	private void decodeRunInts(InputStream compressed, int[] uncompressed, int shift) throws IOException {

		int counter = 0; // # decompressed bytes
		int repeat = 0;
		byte run = 0; // run header

		while (counter < pixelCount) {

			run = (byte) compressed.read();

			if (run >= 0) {
				// literal run of run + 1 bytes
				for (repeat = 0; repeat < (1 + run); repeat++) {
					if (counter < pixelCount) {
						// read returns 0 to 255 here, so unlike the repeat byte it needs no mask.
						uncompressed[counter++] |= (compressed.read() << shift);
					}
				}

			} else if (run != (-RUN_LIMIT)) {
				// next byte repeated 1 - run times
				byte fill = (byte) compressed.read();

				for (repeat = 0; repeat < (1 - run); repeat++) {
					if (counter < pixelCount) {
						uncompressed[counter++] |= (fill & 0xFF) << shift;
					}
				}

			}
		}
	}

	/**
	 * Same run rules for 16-bit samples; the compound |= narrows back to short. Bytes are ORed in,
	 * so the array must start at zero for the two halves to combine.
	 */
	private void decodeRunShorts(InputStream compressed, short[] uncompressed, int shift) throws IOException {

		int counter = 0; // # decompressed bytes
		int repeat = 0;
		byte b = 0; // run header

		while (counter < pixelCount) {

			b = (byte) compressed.read();

			if (b >= 0) {

				// literal run of b + 1 bytes
				for (repeat = 0; repeat < (1 + b); repeat++) {
					if (counter < pixelCount) {
						uncompressed[counter++] |= compressed.read() << shift;
					}
				}

			} else if (b != (-RUN_LIMIT)) {

				// next byte repeated 1 - b times
				byte fill = (byte) compressed.read();

				for (repeat = 0; repeat < (1 - b); repeat++) {
					if (counter < pixelCount) {
						uncompressed[counter++] |= ((short) fill & 0xFF) << shift;
					}
				}

			}
		}
	}

	/**
	 * Encodes into the same run format. Runs of three or more equal bytes become repeat runs, and
	 * other bytes gather in literal runs. Both kinds are capped at 128 bytes.
	 */
	public byte[] encode(InputStream stream) {
		int in = 0;
		int lastByte = 0;
		int l0 = 0;
		int count = 0;
		byte[] bufEnc = new byte[RUN_LIMIT];
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		while (true) {
			try {
				in = stream.read();
			} catch (Exception e) {
				return bos.toByteArray();
			}
			if (in == -1) { // end of stream: write what is pending
				if (l0 > 0) {
					// write keeps the low 8 bits, so a run header 1 - count is stored in two's
					// complement: count 3 gives -2, written as 0xFE.
					bos.write(l0 - 1);
					bos.write(bufEnc, 0, l0);
				}
				if (count > 0) {
					bos.write(1 - count);
					bos.write(lastByte);
				}
				return bos.toByteArray();
			}
			if (l0 == 0) { // runmode
				if (count == 0) { // first byte
					lastByte = in;
					count++;
				} else if (lastByte == in) { // 2 gelijke op rij
					count++;
					if (count == RUN_LIMIT) {
						bos.write(1 - count);
						bos.write(lastByte);
						count = 0;
					}
				} else { // verschillend
					// Runs of one or two bytes go to the literal buffer instead.
					if (count > 2) {
						bos.write(1 - count);
						bos.write(lastByte);
						count = 1;
						lastByte = in;
					} else {
						for (int j = 0; j < count; j++) {
							bufEnc[l0++] = (byte) lastByte;
							if (l0 == RUN_LIMIT) {
								bos.write(l0 - 1);
								bos.write(bufEnc, 0, l0);
								l0 = 0;
							}
						}
						count = 0;
						bufEnc[l0++] = (byte) in;
						if (l0 == RUN_LIMIT) {
							bos.write(l0 - 1);
							bos.write(bufEnc, 0, l0);
							l0 = 0;
						}
					}
				}
			} else { // non-run mode
				if (count != 0) { // previous run
					if (in == lastByte) {
						count++;
						if (count == RUN_LIMIT) {
							bos.write(l0 - 1);
							bos.write(bufEnc, 0, l0);
							bos.write(1 - count);
							bos.write(lastByte);
							count = 0;
							l0 = 0;
						}
					} else {
						// The literal run is written before the run that follows it, keeping byte
						// order.
						bos.write(l0 - 1);
						bos.write(bufEnc, 0, l0);
						bos.write(1 - count);
						bos.write(lastByte);
						l0 = 0;
						count = 1;
						lastByte = in;
					}
				} else if (bufEnc[l0 - 1] == in) {
					lastByte = in;
					count = 2;
					l0--;
				} else {
					bufEnc[l0++] = (byte) in;
					if (l0 == RUN_LIMIT) {
						bos.write(l0 - 1);
						bos.write(bufEnc, 0, l0);
						l0 = 0;
					}
				}
			}
		}
	}

	/**
	 * Marks the stream so segment offsets count from the start of the header; the stream must
	 * support mark and reset. The header holds a segment count from 0 to 15 and 15 offsets.
	 */
	public void readHeader(java.io.InputStream compressed) throws IOException {
		int i;

		// the segment offsets count from here
		compressed.mark(Integer.MAX_VALUE);
		// segment count followed by 15 segment offsets
		rowCount = ByteStreamReader.readInt(compressed);
		if (rowCount < 0 || rowCount > 15) {
			throw new IOException("Invalid segment count: " + rowCount);
		}
		segmentOffsets = new int[15];
		for (i = 0; i < 15; i++) {
			segmentOffsets[i] = ByteStreamReader.readInt(compressed);
		}
	}

	public byte[] decodeFrame(java.io.InputStream compressed) throws IOException {

		readHeader(compressed);

		// Segments are stored back to back. Example: 3 segments of 256 by 256 give 196608 bytes,
		// with segment 1 starting at 65536.
		byte[] uncompressed = new byte[width * height * rowCount];

		for (int i = 0; i < rowCount; i++) {
			decodeRunBytes(segment(compressed, i), uncompressed, i * width * height);
		}
		return uncompressed;
	}

	/**
	 * Positions 'compressed', read from the frame header on, at the start of
	 * segment 'i'.
	 */
	private InputStream segment(InputStream compressed, int i) throws IOException {
		// Rewinds to the header and skips forward. skip may move fewer bytes or none, so a single
		// read is used instead, and end of stream fails.
		compressed.reset();
		long remaining = segmentOffsets[i];
		while (remaining > 0) {
			long skipped = compressed.skip(remaining);
			if (skipped <= 0) {
				if (compressed.read() < 0) {
					throw new IOException("Unexpected end of stream");
				}
				skipped = 1;
			}
			remaining -= skipped;
		}
		return compressed;
	}

	/**
	 * Fills the array 'uncompressed' with decompressed frame: The frame is
	 * returned in a 2d array 'uncompressed' of size rowCount
	 * 
	 * @param compressed
	 *            Stream which holds the encoded frame.
	 * 
	 * @param uncompressed
	 *            Array of "byte arrays" representing the segments.
	 * 
	 * @exception java.io.IOException
	 *                If reading from compressed fails.
	 */
	public void decodePlanes(java.io.InputStream compressed, byte[][] uncompressed) throws IOException {
		readHeader(compressed);

		for (int i = 0; i < rowCount; i++)
			decodeRunBytes(segment(compressed, i), uncompressed[i], 0);
	}

	/**
	 * Fills the array 'uncompressed' with decompressed frame: The first segment
	 * gives the high bytes and the second segment the low bytes of each
	 * 16-bit sample.
	 * 
	 * @param compressed
	 *            Stream which holds the encoded frame.
	 * 
	 * @param uncompressed
	 *            Array which will be filled with the decoded frame.
	 * 
	 * @exception java.io.IOException
	 *                If reading from compressed fails.
	 */
	public void decodeShorts(java.io.InputStream compressed, short[] uncompressed) throws IOException {
		readHeader(compressed);
		// Segment 0 supplies the high byte and segment 1 the low byte, whatever the segment count.
		decodeRunShorts(segment(compressed, 0), uncompressed, 8);
		decodeRunShorts(segment(compressed, 1), uncompressed, 0);
	}

	/**
	 * Fills the array 'uncompressed' with decompressed frame: The frame is
	 * returned in the array 'uncompressed'. Each integer in 'uncompressed' is
	 * filled with rgb values. Each byte in an integer is one color-component:
	 * 
	 * RGB Format of an integer | Byte 0 | Byte 1 | Byte 2 | Byte 3 | alpha |
	 * Red | Green | Blue |
	 * 
	 * @param compressed
	 *            Stream which holds the encoded frame.
	 * 
	 * @param uncompressed
	 *            Array which will be filled with the decoded frame. Size:
	 *            width, height
	 * 
	 * @exception java.io.IOException
	 *                If reading from compressed fails.
	 */
	public void decodeInts(java.io.InputStream compressed, int[] uncompressed) throws IOException {
		readHeader(compressed);
		for (int i = 0; i < uncompressed.length; i++)
			uncompressed[i] = -16777216;
		for (int i = 0; i < 3; i++) {
			decodeRunInts(segment(compressed, i), uncompressed, (2 - i) * 8);
		}
	}

	/**
	 * Sets the framesize to width*height
	 * 
	 * @param width
	 *            frame width
	 * @param height
	 *            frame height
	 */
	public void setDimensions(int width, int height) {
		// Must be called before decoding, since it is the only place pixelCount is recomputed from
		// the size.
		this.width = width;
		this.height = height;
		pixelCount = width * height;
	}

	public byte[] decodeStub(InputStream compressed) throws IOException {
		return null;
	}
}
