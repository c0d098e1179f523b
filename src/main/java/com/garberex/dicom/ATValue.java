/*
 * Holds one tag as its group and element numbers; two values are equal when both numbers match,
 * and toString formats the tag through DumpUtils.
 */
package com.garberex.dicom;

/**
 * A value of VR AT: the tag of a data element.
 */
public class ATValue {

    private final int group;

    private final int element;

    public ATValue(int group, int element) {
        this.group = group;
        this.element = element;
    }

    public int getGroup() {
        return group;
    }

    public int getElement() {
        return element;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ATValue && ((ATValue) o).group == group && ((ATValue) o).element == element;
    }

    @Override
    public int hashCode() {
        // The group goes in the high 16 bits and the element in the low ones, so (0008,0016)
        // hashes to 0x00080016.
        return group << 16 | element;
    }

    @Override
    public String toString() {
        return DumpUtils.tagString(group, element);
    }
}
