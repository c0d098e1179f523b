/*
 * Decodes 16-, 32- and 64-bit integers and strings from the wrapped stream in the order held in
 * byteOrder. When it is 8195 the first byte read is the most significant; for any other value, the
 * default 8193 included, the first byte is the least significant. Callers set the order with
 * setByteOrder, and it applies to every read that follows. The fixed scratch buffers are reused by
 * each call, and lastInt and lastLong keep the result of the latest readInt, readUnsignedInt or
 * readLongSigned.
 */
package com.garberex.dicom;

import java.io.IOException;
import java.io.InputStream;

class EndianInputStream extends BaseInputStream {
	int byteOrder = 8193;
	int lastInt = 0;
	long lastLong = 0L;
	byte[] twoByteBuffer = new byte[2];
	byte[] fourByteBuffer = new byte[4];
	byte[] eightByteBuffer = new byte[8];

	EndianInputStream(InputStream stream) {
		super(stream);
	}

	EndianInputStream(InputStream stream, int size) {
		super(stream, size);
	}

	/**
	 * Masks a byte to 0..255 so that sign extension does not leak into the assembled value; byte
	 * -2 becomes 254.
	 */
	private int unsignedByte(byte value) {
		return value & 255;
	}

	void setByteOrder(int byteOrder) {
		this.byteOrder = byteOrder;
	}

	int getByteOrder() {
		return this.byteOrder;
	}

	int readUnsignedShort() throws IOException {
		this.readFully(this.twoByteBuffer);
		return this.byteOrder == 8195
				? (this.unsignedByte(this.twoByteBuffer[0]) << 8)
						+ this.unsignedByte(this.twoByteBuffer[1])
				: (this.unsignedByte(this.twoByteBuffer[1]) << 8)
						+ this.unsignedByte(this.twoByteBuffer[0]);
	}

	/**
	 * Encodes value into two bytes in the same order that readUnsignedShort decodes, and hands
	 * them to unread.
	 */
	void writeShort(int value) throws IOException {
		if(this.byteOrder == 8195) {
			this.twoByteBuffer[1] = (byte) value;
			this.twoByteBuffer[0] = (byte) (value >>> 8);
		} else {
			this.twoByteBuffer[0] = (byte) value;
			this.twoByteBuffer[1] = (byte) (value >>> 8);
		}

		this.unread(this.twoByteBuffer);
	}

	/**
	 * Only the most significant byte is left signed, so the result ranges from -32768 to 32767;
	 * with order 8195, bytes FF FE give (-1 << 8) + 254 = -2, where readUnsignedShort gives 65534.
	 */
	int readShort() throws IOException {
		this.readFully(this.twoByteBuffer);
		return this.byteOrder == 8195
				? (this.twoByteBuffer[0] << 8)
						+ this.unsignedByte(this.twoByteBuffer[1])
				: (this.twoByteBuffer[1] << 8)
						+ this.unsignedByte(this.twoByteBuffer[0]);
	}

	/**
	 * Every byte is masked before shifting, yet the top byte shifted by 24 still sets the sign
	 * bit, so the int carries the raw 32-bit pattern, the form Float.intBitsToFloat expects.
	 */
	int readUnsignedInt() throws IOException {
		this.readFully(this.fourByteBuffer);
		if(this.byteOrder == 8195) {
			this.lastInt = this.unsignedByte(this.fourByteBuffer[3]);
			this.lastInt += this.unsignedByte(this.fourByteBuffer[2]) << 8;
			this.lastInt += this.unsignedByte(this.fourByteBuffer[1]) << 16;
			this.lastInt += this.unsignedByte(this.fourByteBuffer[0]) << 24;
		} else {
			this.lastInt = this.unsignedByte(this.fourByteBuffer[0]);
			this.lastInt += this.unsignedByte(this.fourByteBuffer[1]) << 8;
			this.lastInt += this.unsignedByte(this.fourByteBuffer[2]) << 16;
			this.lastInt += this.unsignedByte(this.fourByteBuffer[3]) << 24;
		}

		return this.lastInt;
	}

	/**
	 * Same as readUnsignedInt except that the most significant byte is added unmasked, which
	 * sign-extends it.
	 */
	int readInt() throws IOException {
		this.readFully(this.fourByteBuffer);
		if(this.byteOrder == 8195) {
			this.lastInt = this.unsignedByte(this.fourByteBuffer[3]);
			this.lastInt += this.unsignedByte(this.fourByteBuffer[2]) << 8;
			this.lastInt += this.unsignedByte(this.fourByteBuffer[1]) << 16;
			this.lastInt += this.fourByteBuffer[0] << 24;
		} else {
			this.lastInt = this.unsignedByte(this.fourByteBuffer[0]);
			this.lastInt += this.unsignedByte(this.fourByteBuffer[1]) << 8;
			this.lastInt += this.unsignedByte(this.fourByteBuffer[2]) << 16;
			this.lastInt += this.fourByteBuffer[3] << 24;
		}

		return this.lastInt;
	}

	long readLongSigned() throws IOException {
		this.readFully(this.eightByteBuffer);
		if(this.byteOrder == 8195) {
			this.lastLong = (long) this.unsignedByte(this.eightByteBuffer[7])
					+ ((long) this.unsignedByte(this.eightByteBuffer[6]) << 8)
					+ ((long) this.unsignedByte(this.eightByteBuffer[5]) << 16)
					+ ((long) this.unsignedByte(this.eightByteBuffer[4]) << 24)
					+ ((long) this.unsignedByte(this.eightByteBuffer[3]) << 32)
					+ ((long) this.unsignedByte(this.eightByteBuffer[2]) << 40)
					+ ((long) this.unsignedByte(this.eightByteBuffer[1]) << 48)
					+ ((long) this.unsignedByte(this.eightByteBuffer[0]) << 56);
		} else {
			this.lastLong = (long) this.unsignedByte(this.eightByteBuffer[0])
					+ ((long) this.unsignedByte(this.eightByteBuffer[1]) << 8)
					+ ((long) this.unsignedByte(this.eightByteBuffer[2]) << 16)
					+ ((long) this.unsignedByte(this.eightByteBuffer[3]) << 24)
					+ ((long) this.unsignedByte(this.eightByteBuffer[4]) << 32)
					+ ((long) this.unsignedByte(this.eightByteBuffer[5]) << 40)
					+ ((long) this.unsignedByte(this.eightByteBuffer[6]) << 48)
					+ ((long) this.unsignedByte(this.eightByteBuffer[7]) << 56);
		}

		return this.lastLong;
	}

	/**
	 * Same assembly as readLongSigned, but lastLong is left unchanged.
	 */
	long readUnsignedLong() throws IOException {
		long result = 0;
		this.readFully(this.eightByteBuffer);
		if(this.byteOrder == 8195) {
			result = (long) this.unsignedByte(this.eightByteBuffer[7])
					+ ((long) this.unsignedByte(this.eightByteBuffer[6]) << 8)
					+ ((long) this.unsignedByte(this.eightByteBuffer[5]) << 16)
					+ ((long) this.unsignedByte(this.eightByteBuffer[4]) << 24)
					+ ((long) this.unsignedByte(this.eightByteBuffer[3]) << 32)
					+ ((long) this.unsignedByte(this.eightByteBuffer[2]) << 40)
					+ ((long) this.unsignedByte(this.eightByteBuffer[1]) << 48)
					+ ((long) this.unsignedByte(this.eightByteBuffer[0]) << 56);
		} else {
			result = (long) this.unsignedByte(this.eightByteBuffer[0])
					+ ((long) this.unsignedByte(this.eightByteBuffer[1]) << 8)
					+ ((long) this.unsignedByte(this.eightByteBuffer[2]) << 16)
					+ ((long) this.unsignedByte(this.eightByteBuffer[3]) << 24)
					+ ((long) this.unsignedByte(this.eightByteBuffer[4]) << 32)
					+ ((long) this.unsignedByte(this.eightByteBuffer[5]) << 40)
					+ ((long) this.unsignedByte(this.eightByteBuffer[6]) << 48)
					+ ((long) this.unsignedByte(this.eightByteBuffer[7]) << 56);
		}

		return result;
	}

	/**
	 * Builds the string with the platform default charset.
	 */
	String readString(int length) throws IOException {
		byte[] bytes = this.readBytes(length);
		return new String(bytes);
	}

	/**
	 * Reads exactly length bytes in chunks of at most 65536, doubling the buffer with length as
	 * the cap; a negative length throws IOException, and end of stream ends the read with the
	 * exception from readFully.
	 */
	private byte[] readBytes(int length) throws IOException {
		if(length < 0) {
			throw new IOException("invalid value length: " + length);
		}

		byte[] buffer = new byte[Math.min(length, 65536)];
		int filled = 0;
		while(filled < length) {
			if(filled == buffer.length) {
				byte[] grown = new byte[(int) Math.min((long) length, 2L * buffer.length)];
				System.arraycopy(buffer, 0, grown, 0, filled);
				buffer = grown;
			}

			byte[] chunk = new byte[Math.min(buffer.length - filled, 65536)];
			this.readFully(chunk);
			System.arraycopy(chunk, 0, buffer, filled, chunk.length);
			filled += chunk.length;
		}

		return buffer;
	}
}
