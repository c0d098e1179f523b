package com.garberex.dicom;

/**
 * A value of VR PN: a person name, its components separated by '^'.
 */
public class Person {

    private final String name;

    public Person(String name) {
        this.name = name;
    }

    public String toDICOMString() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        // String.valueOf turns a null name into "null", so a null name equals a name "null".
        return o instanceof Person && String.valueOf(name).equals(String.valueOf(((Person) o).name));
    }

    @Override
    public int hashCode() {
        // Built the same way as equals, so equal persons hash alike.
        return String.valueOf(name).hashCode();
    }

    @Override
    public String toString() {
        // Gives null for a null name.
        return name;
    }
}
