/*
 * Reads the element at a fixed index of an array property on the adapted bean through reflection,
 * with change notices from the superclass's indexed listener; writes are dropped.
 */
package com.syvetia.icompx.ui.binding;

import com.jgoodies.binding.beans.BeanAdapter;

import java.lang.reflect.Array;

public class ArraySelector extends AbstractIndexedPropertySelector {

    private static final long serialVersionUID = 1017438284078320088L;

    public ArraySelector(BeanAdapter<?> pBeanAdapter, String pArrayPropertyName, int pIndex) {
        super(pBeanAdapter, pArrayPropertyName, pIndex);
    }

    @Override
    public Object getValue() {
        return Array.get(mBean.getValue(mArrayPropertyName), mIndex);
    }

    @Override
    public void setValue(Object pObject) {
        // Read-only
    }

}
