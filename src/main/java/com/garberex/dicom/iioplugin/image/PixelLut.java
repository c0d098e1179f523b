package com.garberex.dicom.iioplugin.image;

/**
 * The lookup table of a grayscale image: an output value for each sample value 0 to 2^bits - 1.
 * The samples are the stored values plus the offset; the table starts as the identity, over the
 * output range of the given bits.
 */
public class PixelLut {

    /** The range of the output values of a table. */
    public static class OutputRange {

        private final int minOutput;

        private final int maxOutput;

        public OutputRange(int minOutput, int maxOutput) {
            this.minOutput = minOutput;
            this.maxOutput = maxOutput;
        }

        public int getMinOutput() {
            return minOutput;
        }

        public int getMaxOutput() {
            return maxOutput;
        }

        public int getRange() {
            return maxOutput - minOutput;
        }
    }

    private final int[] data;

    private final int offset;

    private OutputRange outputRange;

    public PixelLut(int bits, int outputBits, int offset) {
        // There are 1 << bits entries, e.g. 4096 for 12 bits, so every sample from 0 to 2^bits - 1
        // indexes the table.
        data = new int[1 << bits];
        for (int i = 0; i < data.length; i++) {
            data[i] = i;
        }
        this.offset = offset;
        // For example, 8 output bits give 0 to 255; setOutputRange replaces this range when the
        // table is changed.
        outputRange = new OutputRange(0, (1 << outputBits) - 1);
    }

    public int[] getData() {
        // This is the array itself, not a copy, so changes to it change the table.
        return data;
    }

    /**
     * @return what was added to the stored values to make the samples
     */
    public int getOffset() {
        return offset;
    }

    public OutputRange getOutputRange() {
        return outputRange;
    }

    public void setOutputRange(OutputRange outputRange) {
        this.outputRange = outputRange;
    }
}
