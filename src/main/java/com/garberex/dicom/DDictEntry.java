package com.garberex.dicom;

/**
 * One entry of the data dictionary: tag, type code and description (the standard's keyword); the
 * value multiplicity its callers give is not kept.
 */
public class DDictEntry {

    private final int group;

    private final int element;

    private final int type;

    private final String description;

    /**
     * Only the tag, type and description are stored.
     */
    public DDictEntry(int group, int element, int type, String description, String vm) {
        this.group = group;
        this.element = element;
        this.type = type;
        this.description = description;
    }

    public int getGroup() {
        return group;
    }

    public int getElement() {
        return element;
    }

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }
}
