package com.syvetia.icompx.ui.binding;

import com.jgoodies.binding.beans.BeanAdapter;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Exposes one element of an indexed bean property as a value model.
 */
public class IndexedPropertySelector extends AbstractIndexedPropertySelector
{
    /**
     * Constructor.
     *
     * @param pBeanAdapter              holder of indexedPropertyName property
     * @param pIndexedPropertyName      name of property which indexed property it is
     * @param pIndex                    index of required value to be retrieved
     */
    public IndexedPropertySelector(BeanAdapter<?> pBeanAdapter, String pIndexedPropertyName, int pIndex)
    {
        super(pBeanAdapter, pIndexedPropertyName, pIndex);
    }

    /**
     * Returns property for index this model is wrapping.
     */
    @Override
    public Object getValue()
    {
        try
        {
            // Builds a bean path such as "items[3]"; out-of-range indexes fail inside
            // PropertyUtils.
            return PropertyUtils.getIndexedProperty(mBean.getBean(), mArrayPropertyName + "[" + mIndex + "]");
        }
        catch(IllegalAccessException | InvocationTargetException | NoSuchMethodException e)
        {
            // Reflection failures are rethrown unchecked because getValue cannot declare them.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void setValue(Object pObject)
    {
        try
        {
            PropertyUtils.setIndexedProperty(mBean.getBean(), mArrayPropertyName + "[" + mIndex + "]", pObject);
        }
        catch(IllegalAccessException | InvocationTargetException | NoSuchMethodException e)
        {
            throw new RuntimeException(e);
        }
    }

    private static final long serialVersionUID = 1L;
}
