package com.garberex.dicom;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A value of VR DA: a date written "YYYYMMDD" (the older form "YYYY.MM.DD" is read too).
 */
public class DDate {

    private final int year;

    private final int month;

    private final int day;

    /**
     * @throws NumberFormatException when the string is not a date
     * @throws NullPointerException when the string is null
     */
    public DDate(String date) {
        String d = date.trim();
        // The dotted form loses the dots at positions 4 and 7 and then goes through the same 8
        // digit checks.
        if (d.length() == 10 && d.charAt(4) == '.' && d.charAt(7) == '.') {
            d = d.substring(0, 4) + d.substring(5, 7) + d.substring(8);
        }
        if (d.length() != 8) {
            throw new NumberFormatException("not a DICOM date: '" + date + "'");
        }
        year = Integer.parseInt(d.substring(0, 4));
        month = Integer.parseInt(d.substring(4, 6));
        day = Integer.parseInt(d.substring(6, 8));
        // Only the ranges are checked, not the number of days in the month.
        if (month < 1 || month > 12 || day < 1 || day > 31) {
            throw new NumberFormatException("not a DICOM date: '" + date + "'");
        }
    }

    public String toDICOMString() {
        return String.format("%04d%02d%02d", year, month, day);
    }

    /**
     * @return the date formatted by the given format
     */
    public String toString(DateFormat format) {
        // Calendar months start at 0.
        Calendar c = new GregorianCalendar(year, month - 1, day);
        return format.format(c.getTime());
    }

    @Override
    public boolean equals(Object o) {
        // toDICOMString is zero padded, so the dotted and undotted forms of one date are equal and
        // hash alike.
        return o instanceof DDate && toDICOMString().equals(((DDate) o).toDICOMString());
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
