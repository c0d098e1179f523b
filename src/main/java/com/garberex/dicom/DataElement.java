package com.garberex.dicom;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Vector;

/**
 * A data element of a DicomObject: its tag, type code and values. Values are held as read from a
 * stream: the bytes of each string value (without separators), boxed numbers for the binary number
 * types (UL and SL as Long, US as Integer, SS as Short, FL as Float, FD as Double), ATValue for AT,
 * byte[] for OB, OW and unknown types, float[] for OF and DicomObject items for SQ. getValue gives
 * the string types as String, PN as Person, DA as DDate or DDateRange, IS as Integer and DS as
 * Float (as String when Jdt.isDSAsString()).
 */
public class DataElement implements TagValue {

    protected int group;

    protected int element;

    /** The object this element belongs to. */
    protected DicomObject dcm;

    /**
     * This is a DDict type code. The switches use its numbers: 1 UL, 3 US, 5 AT, 10 SQ, 19 SL, 20
     * FD, 21 US_SS, 23 SS, 26 FL and 29 OF.
     */
    protected int dcm_type;

    /** Length of the value as read or as last computed for writing. */
    protected int dataLen;

    protected Vector<Object> val = new Vector<Object>();

    protected DataElement() {
    }

    @Override
    public int getGroup() {
        return group;
    }

    @Override
    public int getElement() {
        return element;
    }

    @Override
    public int size() {
        return val.size();
    }

    /**
     * @return true for an OB or OW value held as fragments (encapsulated pixel data)
     */
    boolean isFragmented() {
        // The codes are 8 OB, 22 OW_OB and 24 OW. A single value counts as unfragmented.
        return (dcm_type == 8 || dcm_type == 22 || dcm_type == 24) && val.size() > 1;
    }

    private static boolean isStringType(int type) {
        switch (type) {
        // These are UI, AE, LO, SH, CS, DA, TM, ST, PN, IS, DS, AS, LT, UT and DT.
        case 2: case 4: case 6: case 7: case 9: case 11: case 12: case 13: case 14: case 15: case 16: case 17:
        case 18: case 27: case 28:
            return true;
        default:
            return false;
        }
    }

    private Object raw(int index) throws DicomException {
        if (index < 0 || index >= val.size()) {
            throw new DicomException("no value " + index + " in " + DumpUtils.tagDescriptionString(group, element));
        }
        return val.elementAt(index);
    }

    @Override
    public Object getValue(int index) throws DicomException {
        Object raw = raw(index);
        if (!isStringType(dcm_type) || !(raw instanceof byte[])) {
            return raw;
        }
        // The bytes are decoded with the platform charset. trim drops space or NUL padding.
        String s = new String((byte[]) raw).trim();
        try {
            switch (dcm_type) {
            case 14:
                return new Person(s);
            case 11:
                // A dash marks a range.
                return s.indexOf('-') != -1 ? (Object) new DDateRange(s) : new DDate(s);
            case 15:
                // "+12" gives 12. An empty IS gives null, not 0. A value beyond the int range is
                // returned as its text.
                return s.length() == 0 ? null : Integer.valueOf(s.startsWith("+") ? s.substring(1) : s);
            case 16:
                // A Float holds about 7 significant digits, so "3.14159265" reads as 3.1415927.
                return Jdt.isDSAsString() || s.length() == 0 ? s : (Object) Float.valueOf(s);
            default:
                return s;
            }
        } catch (NumberFormatException e) {
            // a malformed number or date stays readable as its text
            return s;
        }
    }

    /**
     * @return the value at the index as text
     */
    public String getString(int index) throws DicomException {
        Object raw = raw(index);
        if (raw instanceof byte[]) {
            return new String((byte[]) raw).trim();
        }
        return String.valueOf(raw);
    }

    /**
     * Sets the value at the index, or adds it when the index is the number of values, from its text.
     */
    public void setString(String value, int index) throws DicomException {
        put(parse(value), index);
    }

    /**
     * @return the value of this element's type that the text gives
     */
    private Object parse(String value) throws DicomException {
        Object raw;
        try {
            switch (dcm_type) {
            case 1:
            case 19:
                // UL and SL are held as Long, so an unsigned 32 bit UL fits.
                raw = Long.valueOf(value.trim());
                break;
            case 3:
            case 21:
                // US and US_SS are held as Integer, so the range 0 to 65535 fits.
                raw = Integer.valueOf(value.trim());
                break;
            case 23:
                raw = Short.valueOf(value.trim());
                break;
            case 26:
                raw = Float.valueOf(value.trim());
                break;
            case 20:
                raw = Double.valueOf(value.trim());
                break;
            case 5:
                // "(0010,0020)" and "00100020" both give the tag group 0x0010, element 0x0020.
                // Without a comma, the hex number is split by toRaw.
                String t = value.replaceAll("[()\\s]", "");
                int comma = t.indexOf(',');
                raw = comma < 0 ? toRaw(Long.valueOf(t, 16))
                        : new ATValue(Integer.parseInt(t.substring(0, comma), 16), Integer.parseInt(t.substring(comma + 1), 16));
                break;
            case 10:
            case 29:
                // This DicomException is not caught by the NumberFormatException handler below.
                throw new DicomException("no text form for " + DDict.getTypeName(dcm_type) + " values");
            default:
                // String, OB, OW and unknown types keep the text's bytes in the platform charset.
                raw = value.getBytes();
            }
        } catch (NumberFormatException e) {
            throw new DicomException("'" + value + "' is not a " + DDict.getTypeName(dcm_type) + " value");
        }
        return raw;
    }

    public void addString(String value) throws DicomException {
        setString(value, val.size());
    }

    /**
     * @return the item at the index of a sequence
     */
    public DicomObject getSequenceItem(int index) throws DicomException {
        Object raw = raw(index);
        if (!(raw instanceof DicomObject)) {
            throw new DicomException(DumpUtils.tagDescriptionString(group, element) + " is not a sequence");
        }
        return (DicomObject) raw;
    }

    /**
     * Sets the value at the index, or adds it when the index is the number of values.
     */
    void put(Object raw, int index) throws DicomException {
        // The index may be at most the number of values. A gap is rejected.
        if (index < val.size()) {
            val.setElementAt(raw, index);
        } else if (index == val.size()) {
            val.addElement(raw);
        } else {
            throw new DicomException("value index " + index + " beyond the " + val.size() + " values of "
                    + DumpUtils.tagDescriptionString(group, element));
        }
    }

    /**
     * @return the value in the form this element holds it
     * @throws DicomException when the value does not suit the type of the element
     */
    Object toRaw(Object value) throws DicomException {
        // For string types, any value becomes its DICOM text and then that text's bytes.
        if (isStringType(dcm_type)) {
            return toRawString(value).getBytes();
        }
        switch (dcm_type) {
        case 1:
        case 19:
            if (value instanceof Number) {
                return Long.valueOf(((Number) value).longValue());
            }
            break;
        case 3:
        case 21:
            if (value instanceof Number) {
                return Integer.valueOf(((Number) value).intValue());
            }
            break;
        case 23:
            if (value instanceof Number) {
                return Short.valueOf(((Number) value).shortValue());
            }
            break;
        case 26:
            if (value instanceof Number) {
                return Float.valueOf(((Number) value).floatValue());
            }
            break;
        case 20:
            if (value instanceof Number) {
                return Double.valueOf(((Number) value).doubleValue());
            }
            break;
        case 5:
            if (value instanceof ATValue) {
                return value;
            }
            if (value instanceof int[] && ((int[]) value).length == 2) {
                return new ATValue(((int[]) value)[0], ((int[]) value)[1]);
            }
            if (value instanceof Number) {
                long tag = ((Number) value).longValue();
                // The high 16 bits are the group and the low 16 the element, so 0x7FE00010 gives
                // (7FE0,0010).
                return new ATValue((int) (tag >>> 16) & 0xFFFF, (int) tag & 0xFFFF);
            }
            break;
        case 10:
            if (value instanceof DicomObject) {
                return value;
            }
            break;
        case 29:
            if (value instanceof float[]) {
                return value;
            }
            break;
        default:
            if (value instanceof byte[]) {
                return value;
            }
            if (value instanceof String) {
                return ((String) value).getBytes();
            }
        }
        // Only the binary number and AT types reach this point with a String. For SQ and OF, parse
        // throws.
        if (value instanceof String) {
            return parse((String) value);
        }
        throw new DicomException("a " + value.getClass().getName() + " is not a " + DDict.getTypeName(dcm_type)
                + " value for " + DumpUtils.tagDescriptionString(group, element));
    }

    private String toRawString(Object value) {
        if (value instanceof byte[]) {
            return new String((byte[]) value);
        }
        if (value instanceof Person) {
            return ((Person) value).toDICOMString();
        }
        if (value instanceof DDate) {
            return ((DDate) value).toDICOMString();
        }
        if (value instanceof DDateRange) {
            return ((DDateRange) value).toDICOMString();
        }
        if (dcm_type == 15 && value instanceof Number) {
            // longValue truncates, so 2.7 gives "2".
            return Long.toString(((Number) value).longValue());
        }
        if (dcm_type == 16 && value instanceof Number) {
            // Going through toString, a Float 0.1f gives "0.1" rather than its binary expansion.
            // NaN and infinity make BigDecimal throw NumberFormatException.
            return decimalString(value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString()));
        }
        return String.valueOf(value);
    }

    /**
     * @return the number in at most the 16 characters of a DS value
     */
    private static String decimalString(BigDecimal value) {
        // stripTrailingZeros turns 100 into "1E+2", a form DS accepts. For 0.3333333333333333333,
        // precisions 16 and 15 are too long, so 14 gives "0.33333333333333".
        for (int precision = 16; precision > 1; precision--) {
            String s = value.round(new MathContext(precision)).stripTrailingZeros().toString();
            if (s.length() <= 16) {
                return s;
            }
        }
        // Precision 1 is the last resort and is not stripped.
        return value.round(new MathContext(1)).toString();
    }
}
