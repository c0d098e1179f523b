package com.syvetia.icomp.core.component;

import com.syvetia.icomp.core.util.Assert;

import java.util.Date;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A reader for an array of parameters. This reader is used for reading the parameters typically
 * delivered by JMS.
 * 
 * @see Iterator
 */
public class ParameterCompatibleReader implements Iterator<Object> {

    /**
     * The index.
     */
    private int mIndex;

    /**
     * The parameters.
     */
    private final Object[] mParameters;

    /**
     * Creates a new reader for the given parameters.
     * 
     * @param pParameters
     *            The parameters.
     * @throws IllegalArgumentException
     *             if the given array is null.
     */
    public ParameterCompatibleReader(Object... pParameters) {
        // An empty array is accepted; the first read on it then throws NoSuchElementException.
        Assert.notNull(pParameters, "The parameter may not be null.");
        mParameters = pParameters;
        // Values are read strictly in order and must use the same variant they were written with.
        // Plain writes store the bare value, and object writes store a wrapper array.
        mIndex = 0;
    }

    /**
     * {@inheritDoc}
     * 
     * @see Iterator#hasNext()
     */
    @Override
    public boolean hasNext() {
        return mIndex < mParameters.length;
    }

    /**
     * {@inheritDoc}
     * 
     * @see Iterator#next()
     * @throws NoSuchElementException
     *             when the end of the array is reached before an object is
     *             read.
     */
    @Override
    public Object next() {
        // The index only advances after this check, so it never exceeds the array length.
        if (mIndex == mParameters.length) {
            throw new NoSuchElementException("End of array reached.");
        }
        Object obj = mParameters[mIndex];
        mIndex++;
        return obj;
    }

    /**
     * Does nothing.
     * 
     * @see Iterator#remove()
     */
    @Override
    public void remove() {
    }

    private void checkThat(boolean pWhat, String pMessage, Object... pArgs) {
        Assert.isTrue(pWhat, pMessage, pArgs);
    }

    private <T> T readPrimitive(Class<T> pType) {
        // The slot is consumed before the type check, so a failed read still moves the reader past
        // it.
        Object obj = next();
        // isInstance is false for null, so a bare null slot always fails here. Nullable values
        // must go through the object variants.
        checkThat(pType.isInstance(obj), "The value must be a %s, got %s.",
                pType.getSimpleName(), obj);
        return pType.cast(obj);
    }

    private <T> T readPrimitiveObject(Class<T> pType) {
        Object obj = next();
        // Object variants expect the writer's wrapper. For example, writeIntegerObject(5) stores
        // {5} and writeIntegerObject(null) stores {}.
        checkThat(obj instanceof Object[], "The value must be an array, got %s.", obj);
        Object[] array = (Object[]) obj;
        // Returned before any type check, so an empty wrapper reads as null for every type.
        if (array.length == 0) {
            return null;
        }
        // Wrappers of two or more elements are rejected.
        checkThat(array.length == 1, "The length of the array must be 0 or 1, got %d.", array.length);
        // A wrapper holding a null element, {null}, fails here. Null is only encoded as an empty
        // wrapper.
        checkThat(pType.isInstance(array[0]), "The value must be a %s, got %s.",
                pType.getSimpleName(), array[0]);
        return pType.cast(array[0]);
    }

    /**
     * Reads a boolean.
     * 
     * @return The boolean.
     * @throws NoSuchElementException
     *             if there are no more values.
     * @throws ClassCastException
     *             if the value is not a boolean.
     */
    public boolean readBoolean() {
        return readPrimitive(Boolean.class).booleanValue();
    }

    /**
     * Reads a boolean object.
     * 
     * @return The boolean object, or null if the value is null.
     * @throws NoSuchElementException
     *             if there are no more values.
     * @throws ClassCastException
     *             if the value is not an object or if its value is not a
     *             boolean.
     */
    public Boolean readBooleanObject() {
        return readPrimitiveObject(Boolean.class);
    }

    /**
     * Reads an integer.
     * 
     * @return The integer.
     * @throws NoSuchElementException
     *             if there are no more values.
     * @throws ClassCastException
     *             if the value is not an integer.
     */
    public int readInteger() {
        // The slot must hold exactly an Integer, with no widening. For example, Long.valueOf(5)
        // fails readInteger.
        return readPrimitive(Integer.class).intValue();
    }

    /**
     * Reads an integer object.
     * 
     * @return The integer object, or null if the value is null.
     * @throws NoSuchElementException
     *             if there are no more values.
     * @throws ClassCastException
     *             if the value is not an object or if its value is not an
     *             integer.
     */
    public Integer readIntegerObject() {
        return readPrimitiveObject(Integer.class);
    }

    /**
     * Reads a long.
     * 
     * @return The long.
     * @throws NoSuchElementException
     *             if there are no more values.
     * @throws ClassCastException
     *             if the value is not a long.
     */
    public long readLong() {
        return readPrimitive(Long.class).longValue();
    }

    /**
     * Reads a long object.
     * 
     * @return The long object, or null if the value is null.
     * @throws NoSuchElementException
     *             if there are no more values.
     * @throws ClassCastException
     *             if the value is not an object or if its value is not a long.
     */
    public Long readLongObject() {
        return readPrimitiveObject(Long.class);
    }

    /**
     * Reads a double.
     * 
     * @return The double.
     * @throws NoSuchElementException
     *             if there are no more values.
     * @throws ClassCastException
     *             if the value is not a double.
     */
    public double readDouble() {
        return readPrimitive(Double.class).doubleValue();
    }

    /**
     * Reads a double object.
     * 
     * @return The double object, or null if the value is null.
     * @throws NoSuchElementException
     *             if there are no more values.
     * @throws ClassCastException
     *             if the value is not an object or if its value is not a
     *             double.
     */
    public Double readDoubleObject() {
        return readPrimitiveObject(Double.class);
    }

    /**
     * Reads a string.
     * 
     * @return The string.
     * @throws NoSuchElementException
     *             if there are no more values.
     * @throws ClassCastException
     *             if the value is not a string.
     */
    public String readString() {
        return readPrimitive(String.class);
    }

    /**
     * Reads a string object.
     * 
     * @return The string object, or null if the value is null.
     * @throws NoSuchElementException
     *             if there are no more values.
     * @throws ClassCastException
     *             if the value is not an object or if its value is not a
     *             string.
     */
    public String readStringObject() {
        return readPrimitiveObject(String.class);
    }

    /**
     * Reads a date.
     * 
     * @return The date.
     * @throws NoSuchElementException
     *             if there are no more values.
     * @throws ClassCastException
     *             if the value is not a date.
     */
    public Date readDate() {
        return readPrimitive(Date.class);
    }

    /**
     * Reads a date object.
     * 
     * @return The date object, or null if the value is null.
     * @throws NoSuchElementException
     *             if there are no more values.
     * @throws ClassCastException
     *             if the value is not an object or if its value is not a date.
     */
    public Date readDateObject() {
        return readPrimitiveObject(Date.class);
    }

    /**
     * Reads an array.
     * 
     * @return The array.
     * @throws NoSuchElementException
     *             if there are no more values.
     * @throws ClassCastException
     *             if the value is not an array.
     */
    public Object[] readArray() {
        // Array covariance lets subtype arrays pass. For example, a String[] slot is accepted and
        // returned as Object[].
        return readPrimitive(Object[].class);
    }

    /**
     * Reads an array object.
     * 
     * @return The array object, or null if the value is null.
     * @throws NoSuchElementException
     *             if there are no more values.
     * @throws ClassCastException
     *             if the value is not an object or if its value is not an
     *             array.
     */
    public Object[] readArrayObject() {
        // Pairs with writeArrayObject. writeArrayObject(bytes) stores {{bytes}}, so this returns
        // {bytes}, and [0] yields the byte array the converters read.
        return readPrimitiveObject(Object[].class);
    }

}
