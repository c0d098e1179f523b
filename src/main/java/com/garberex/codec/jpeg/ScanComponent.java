package com.garberex.codec.jpeg;

/**
 * A component of a scan as its SOS header gives it: its DC (and AC) Huffman table.
 */
class ScanComponent {

	int dcTable;

	int acTable;
}
