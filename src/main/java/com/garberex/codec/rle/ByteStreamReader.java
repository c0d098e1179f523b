package com.garberex.codec.rle;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the little endian numbers of an RLE header.
 */
final class ByteStreamReader {

	private ByteStreamReader() {
	}

	/**
	 * @return the next 4 bytes as a little endian int
	 */
	static int readInt(InputStream in) throws IOException {
		int value = 0;
		for (int i = 0; i < 4; i++) {
			int b = in.read();
			if (b < 0) {
				throw new EOFException("RLE header cut short");
			}
			// The first byte is the lowest, so the bytes 01 00 00 00 give 1.
			value |= b << (8 * i);
		}
		return value;
	}
}
