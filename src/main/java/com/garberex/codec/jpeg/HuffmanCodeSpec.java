package com.garberex.codec.jpeg;

/**
 * A component of a lossless JPEG frame as its SOF3 header gives it: the two nibbles of its
 * sampling factor byte and its table selector.
 */
class HuffmanCodeSpec {

	int tableClass;

	int tableId;

	int selector;
}
