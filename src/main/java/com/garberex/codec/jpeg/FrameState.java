package com.garberex.codec.jpeg;

/**
 * What the headers of a lossless JPEG frame define, and the restart state of its decoding.
 */
class FrameState {

	/**
	 * The frame's components as its SOF3 header gives them, one entry each.
	 */
	HuffmanCodeSpec[] codeSpecs;

	/** The Huffman tables by index: table class * 4 + table id. */
	HuffmanTable[] huffmanTables = new HuffmanTable[8];

	ScanComponent[] components;

	int predictor;

	/** The restart interval. */
	int totalLines;

	int restartBlocks;

	int restartCounter;

	int restartIndex;
}
