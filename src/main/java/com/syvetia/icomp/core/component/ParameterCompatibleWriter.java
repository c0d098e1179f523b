package com.syvetia.icomp.core.component;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.FinalDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A writer for an array of parameters. This writer is used for writing the parameters typically
 * delivered by JMS.
 */
public class ParameterCompatibleWriter {

    /**
     * The reader tests the length, not identity, so any empty array in an object slot reads as
     * null.
     */
    private static final Object[] NULL = {};

    /**
     * The parameters.
     */
    private final List<Object> mParameters;

    /**
     * Creates a new, empty writer.
     */
    public ParameterCompatibleWriter() {
        mParameters = new ArrayList<Object>();
    }

    private ParameterCompatibleWriter writePrimitiveObject(Object pValue) {
        // Each object write adds exactly one slot. Null becomes an empty array and anything else a
        // one-element wrapper, so object slots never hold a bare null.
        mParameters.add(pValue == null ? NULL : new Object[] { pValue });
        return this;
    }

    /**
     * Writes a boolean.
     * 
     * @param pValue
     *            The value.
     * @return This for method chaining.
     */
    public ParameterCompatibleWriter writeBoolean(boolean pValue) {
        // Plain writes store the bare boxed value and must be read back with the matching plain
        // reader, not the object variant.
        mParameters.add(pValue ? Boolean.TRUE : Boolean.FALSE);
        return this;
    }

    /**
     * Writes a boolean object.
     * 
     * @param pValue
     *            The value.
     * @return This for method chaining.
     */
    public ParameterCompatibleWriter writeBooleanObject(Boolean pValue) {
        return writePrimitiveObject(pValue);
    }

    /**
     * Writes an integer.
     * 
     * @param pValue
     *            The value.
     * @return This for method chaining.
     */
    public ParameterCompatibleWriter writeInteger(int pValue) {
        mParameters.add(Integer.valueOf(pValue));
        return this;
    }

    /**
     * Writes a integer object.
     * 
     * @param pValue
     *            The value.
     * @return This for method chaining.
     */
    public ParameterCompatibleWriter writeIntegerObject(Integer pValue) {
        return writePrimitiveObject(pValue);
    }

    /**
     * Writes a long.
     * 
     * @param pValue
     *            The value.
     * @return This for method chaining.
     */
    public ParameterCompatibleWriter writeLong(long pValue) {
        mParameters.add(Long.valueOf(pValue));
        return this;
    }

    /**
     * Writes a long object.
     * 
     * @param pValue
     *            The value.
     * @return This for method chaining.
     */
    public ParameterCompatibleWriter writeLongObject(Long pValue) {
        return writePrimitiveObject(pValue);
    }

    /**
     * Writes a double.
     * 
     * @param pValue
     *            The value.
     * @return This for method chaining.
     */
    public ParameterCompatibleWriter writeDouble(double pValue) {
        mParameters.add(Double.valueOf(pValue));
        return this;
    }

    /**
     * Writes a double object.
     * 
     * @param pValue
     *            The value.
     * @return This for method chaining.
     */
    public ParameterCompatibleWriter writeDoubleObject(Double pValue) {
        return writePrimitiveObject(pValue);
    }

    /**
     * Writes a string.
     * 
     * @param pValue
     *            The value.
     * @return This for method chaining.
     */
    public ParameterCompatibleWriter writeString(String pValue) {
        // Plain string and date writes reject null; nullable values need the object variants.
        Assert.notNull(pValue, "The value may not be null.");
        mParameters.add(pValue);
        return this;
    }

    /**
     * Writes a string object.
     * 
     * @param pValue
     *            The value.
     * @return This for method chaining.
     */
    public ParameterCompatibleWriter writeStringObject(String pValue) {
        return writePrimitiveObject(pValue);
    }

    /**
     * Writes a date.
     * 
     * @param pValue
     *            The value.
     * @return This for method chaining.
     */
    public ParameterCompatibleWriter writeDate(Date pValue) {
        Assert.notNull(pValue, "The value may not be null.");
        // A new FinalDate is built from the millisecond value, so later changes to the caller's
        // Date do not affect the written value.
        mParameters.add(new FinalDate(pValue.getTime()));
        return this;
    }

    /**
     * Writes a date object.
     * 
     * @param pValue
     *            The value.
     * @return This for method chaining.
     */
    public ParameterCompatibleWriter writeDateObject(Date pValue) {
        // Null is checked before getTime and becomes an empty wrapper.
        return writePrimitiveObject(pValue == null ? null : new FinalDate(pValue.getTime()));
    }

    /**
     * Writes an array.
     * 
     * @param pValue
     *            The value.
     * @return This for method chaining.
     */
    public ParameterCompatibleWriter writeArray(Object... pValue) {
        Assert.notNull(pValue, "The value may not be null.");
        // The array is stored by reference, so later changes by the caller show up in toArray.
        mParameters.add(pValue);
        return this;
    }

    /**
     * Writes an array inside an array, since an array of object is really used
     * for writing the parameters.
     * 
     * @param pValue
     *            The value.
     * @return This for method chaining.
     */
    public ParameterCompatibleWriter writeArrayObject(Object... pValue) {
        // Varargs wrapping: writeArrayObject(a, b) stores {{a, b}}. A single byte[] argument
        // stores {{bytes}} because byte[] is not an Object[]. A null array stores the empty
        // wrapper.
        return writePrimitiveObject(pValue);
    }

    /**
     * Returns the array containing all the values written with this writer, in
     * the order they were written.
     * 
     * @return The array.
     */
    public Object[] toArray() {
        // Each call returns a new array, and the writer may keep appending afterwards. The
        // elements themselves are not copied.
        return mParameters.toArray(new Object[mParameters.size()]);
    }

}
