/*
 * Converts a Range to and from text as a JavaBeans property editor, writing a single offset for
 * one-element ranges and "start--last" otherwise, both in 0x hexadecimal.
 */
package com.syvetia.icomp.io2;

import java.beans.PropertyEditorSupport;

public class RangeEditor extends PropertyEditorSupport {

    protected int toOffset(String pText) {
        // Integer.decode accepts decimal, 0x or # hexadecimal and leading-zero octal, and throws
        // NumberFormatException on other text.
        return Integer.decode(pText);
    }

    protected String toString(int pOffset) {
        return "0x" + Integer.toHexString(pOffset);
    }

    protected Range createRange(int pOffset, int pLength) {
        return new Range(pOffset, pLength);
    }

    @Override
    public String getAsText() {
        Range range = (Range) getValue();
        return (range == null) ? null : (range.getLength() == 1) ? toString(range.getOffset())
            : toString(range.getOffset()) + "--" + toString(range.getLastOffset());
    }

    @Override
    public void setAsText(String pText) {
        if (pText == null) {
            setValue(null);
        } else {
            String text = pText.trim();
            int idx = text.indexOf("--");
            int offset;
            int last;
            if (idx == -1) {
                offset = toOffset(text);
                last = offset;
            } else {
                offset = toOffset(text.substring(0, idx).trim());
                last = toOffset(text.substring(idx + 2).trim());
            }
            // The length is derived from the inclusive ends; e.g. "0x10--0x13" gives Range(16, 4).
            setValue(createRange(offset, last - offset + 1));
        }
    }

}
