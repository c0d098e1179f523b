package com.garberex.codec.jpeg;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the Huffman tables of a DHT marker segment.
 */
class HuffmanTableParser {

	/**
	 * Tables collect over every call to parse, in the order they are read.
	 */
	private final List<HuffmanTable> tables = new ArrayList<HuffmanTable>();

	/**
	 * @param position the position of the segment's length, after the marker
	 * @return the position after the segment
	 */
	int parse(byte[] data, int position) throws IOException {
		// The big endian length counts its own two bytes but not the marker, so end falls right
		// after the segment.
		int length = (data[position] & 0xFF) << 8 | (data[position + 1] & 0xFF);
		int end = position + length;
		if (end > data.length) {
			throw new IOException("DHT segment longer than the data");
		}
		int p = position + 2;
		// One segment may hold several tables. Each has 17 header bytes (class and id, then 16
		// counts) followed by its values.
		while (p < end) {
			int classAndId = data[p++] & 0xFF;
			int[] counts = new int[16];
			int total = 0;
			for (int i = 0; i < 16; i++) {
				counts[i] = data[p++] & 0xFF;
				total += counts[i];
			}
			if (p + total > end) {
				throw new IOException("DHT table longer than its segment");
			}
			int[] values = new int[total];
			for (int i = 0; i < total; i++) {
				values[i] = data[p++] & 0xFF;
			}
			// The high nibble is the class and the low nibble is the id. Class 1 with id 1 gives
			// index 5.
			tables.add(new HuffmanTable((classAndId >> 4) * 4 + (classAndId & 0x0F), counts, values));
		}
		return end;
	}

	HuffmanTable[] getTables() {
		return tables.toArray(new HuffmanTable[tables.size()]);
	}
}
