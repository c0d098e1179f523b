package com.syvetia.icomp.io;

import java.beans.PropertyEditorSupport;

/**
 * Base implementation for range editors.
 * 
 */
public class RangeEditor extends PropertyEditorSupport {

    /**
     * Convert the given value to an offset.
     * 
     * @param value
     *            The value
     * @return The offset
     */
    protected int toOffset(String value) {
        // Integer.decode accepts decimal, 0x/#-prefixed hex and 0-prefixed octal. Other text
        // throws NumberFormatException.
        return Integer.decode(value);
    }

    /**
     * Create a string representing the given offset.
     * 
     * @param offset
     *            The offset
     * @return The representation
     */
    protected String toString(int offset) {
        return "0x" + Integer.toHexString(offset);
    }
    
    /**
     * Create a range.
     * 
     * @param pOffset
     *            The offset
     * @param pLength
     *            The length
     * @return The range
     */
    protected Range createRange(int pOffset, int pLength) {
        return new Range(pOffset, pLength);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAsText() {
        final Range range = (Range) getValue();
        // A length-1 range prints as one offset, otherwise as "first--last". setAsText reads both
        // forms back.
        return (range == null) ? null
                : (range.getLength() == 1) ? toString(range.getOffset()) : (toString(range.getOffset()) + "--" + toString(range.getLastOffset())); //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setAsText(String pText) {
        if (pText == null) {
            setValue(null);
        } else {
            final String text = pText.trim();
            int offset;
            int last;
            
            // Without "--" the range is a single offset. Example: "0x10 -- 0x13" gives offset 16,
            // length 4.
            final int idx = text.indexOf("--"); //$NON-NLS-1$
            if (idx == -1) {
                offset = toOffset(text);
                last = offset;
            } else {
                offset = toOffset(text.substring(0, idx).trim());
                last = toOffset(text.substring(idx + 2).trim());
            }
            // If the last offset is below the first, the length is not positive and the Range
            // constructor's assertion rejects it.
            setValue(createRange(offset, last - offset + 1));
        }
    }

}
