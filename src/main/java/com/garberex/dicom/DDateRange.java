package com.garberex.dicom;

/**
 * A value of VR DA given as a range "from-to", either end possibly open.
 */
public class DDateRange {

    private final DDate from;

    private final DDate to;

    /**
     * @throws NumberFormatException when an end is not a date
     */
    public DDateRange(String range) {
        String r = range.trim();
        // The split is at the first dash. A second dash leaves the end part unreadable, and DDate
        // throws for it.
        int dash = r.indexOf('-');
        if (dash < 0) {
            throw new NumberFormatException("not a DICOM date range: '" + range + "'");
        }
        String a = r.substring(0, dash).trim();
        String b = r.substring(dash + 1).trim();
        // An empty end is open and held as null. "-" alone gives two open ends and writes back as
        // "-".
        from = a.length() == 0 ? null : new DDate(a);
        to = b.length() == 0 ? null : new DDate(b);
    }

    public String toDICOMString() {
        return (from == null ? "" : from.toDICOMString()) + "-" + (to == null ? "" : to.toDICOMString());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DDateRange && toDICOMString().equals(((DDateRange) o).toDICOMString());
    }

    @Override
    public int hashCode() {
        return toDICOMString().hashCode();
    }

    @Override
    public String toString() {
        return toDICOMString();
    }
}
