/*
 * Adapts a single-result EventConverter to ExtendedEventConverter by putting each result into a
 * one-element array; the wrapped converter comes from the constructor or setEventConverter, and
 * its exceptions pass through unchanged.
 */
package com.syvetia.icomp.core.event;

import com.syvetia.icomp.core.util.Assert;

import java.lang.reflect.Array;

public class EventConverterWrapper<T> implements ExtendedEventConverter<T> {
    public EventConverterWrapper() {
    }

    public EventConverterWrapper(EventConverter<T> pEventConverter) {
        mWrapped = pEventConverter;
    }


    @Override
    @SuppressWarnings("unchecked")
    public T[] fromEvent(Event pEvent) {
        T obj = mWrapped.fromEvent(pEvent);

        // The array's element type is the result's runtime class, not T, so a null result throws a
        // NullPointerException here.
        Object array = Array.newInstance(obj.getClass(), 1);
        Array.set(array, 0, obj);

        return (T[]) array;
    }

    @Override
    public Event[] toEvent(T pObj) {
        Event e = mWrapped.toEvent(pObj);
        return new Event[] { e };
    }


    public void setEventConverter(EventConverter<T> pEventConverter) {
        Assert.notNull(pEventConverter, "The converter may not be null.");
        mWrapped = pEventConverter;
    }


    private EventConverter<T> mWrapped;
}
