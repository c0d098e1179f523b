package com.garberex.codec.jpeg;

/**
 * A Huffman table of a JPEG stream (ITU T.81 annex C and F.2.2.3): its values, the first and last
 * code and the first value of each code length, and, for the codes of up to 8 bits, their length
 * and value by the 8 bits that start with them.
 */
class HuffmanTable {

	/** Table class * 4 + table id. */
	int tableIndex;

	/** The values, in the order of their codes (HUFFVAL). */
	int[] values;

	/** The smallest code of each length, 1 to 16. */
	int[] minCodes = new int[17];

	/** The largest code of each length, -1 for none; 17 is the end marker. */
	int[] maxCodes = new int[18];

	/** The index in values of the first code of each length. */
	int[] valueOffsets = new int[17];

	/** By the next 8 bits: the length of the code they start with, 0 when longer than 8 bits. */
	int[] codeLengths = new int[256];

	/** By the next 8 bits: the value of the code they start with. */
	int[] codeValues = new int[256];

	/**
	 * @param counts the number of codes of each length 1 to 16 (BITS)
	 */
	HuffmanTable(int tableIndex, int[] counts, int[] values) {
		this.tableIndex = tableIndex;
		this.values = values;
		int code = 0;
		int k = 0;
		// Codes are canonical: the codes of one length are consecutive, and each length starts at
		// one past the last code of the length before, shifted left by one.
		for (int length = 1; length <= 16; length++) {
			valueOffsets[length] = k;
			minCodes[length] = code;
			// A length with no codes gets -1, so no code can compare at or below its maximum.
			if (counts[length - 1] == 0) {
				maxCodes[length] = -1;
			}
			for (int i = 0; i < counts[length - 1]; i++, k++, code++) {
				if (length <= 8) {
					// A code of L bits fills the 2^(8-L) entries whose top L bits are the code.
					// For example, the 2 bit code 01 fills entries 64 to 127. Entries no short
					// code reaches keep length 0.
					int first = code << (8 - length);
					for (int v = 0; v < 1 << (8 - length); v++) {
						codeLengths[first + v] = length;
						codeValues[first + v] = values[k];
					}
				}
			}
			if (counts[length - 1] != 0) {
				maxCodes[length] = code - 1;
			}
			// The shift happens for every length, even one with no codes, so the next length's
			// codes start at the right value.
			code <<= 1;
		}
		// This is above any 16 bit code, so a search through the lengths stops at 17.
		maxCodes[17] = 0xFFFFF;
	}
}
