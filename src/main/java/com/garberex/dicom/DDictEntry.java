package com.garberex.dicom;

/**
 * One entry of the data dictionary: tag, type code, description (the standard's keyword) and
 * value multiplicity.
 */
public class DDictEntry {

    private final int group;

    private final int element;

    private final int type;

    private final String description;

    private final String vm;

    public DDictEntry(int group, int element, int type, String description, String vm) {
        this.group = group;
        this.element = element;
        this.type = type;
        this.description = description;
        this.vm = vm;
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

    String getVM() {
        return vm;
    }
}
