package com.syvetia.icomp.spring;

import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icomp.core.util.Strings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.FactoryBean;

/**
 * Lets you instantiate a collection of objects from the property name specified at instantiation
 * time. The format of the property name string is Name1,Name2,Name3 etc. You must pass a map
 * containing all the keys / object instances to process.
 */
public class PropertyBasedFactoryBean implements FactoryBean<Object>
{
    /* (non-Javadoc)
     * @see org.springframework.beans.factory.FactoryBean#getObject()
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<Object> getObject() throws Exception
    {
        // The list is built on the first call only and cached, so later changes to the key string
        // or the map have no effect once the object has been produced.
        if (mChosenObjects == null)
        {
            mChosenObjects = new ArrayList<Object>();
            if (mPropertyValue != null && mObjectsMap != null)
            {
                // Keys are not trimmed, so "A, B" looks up " B" with its leading space.
                String[] keys = Strings.split(',', mPropertyValue);
                for (String key : keys)
                {
                    Object val = mObjectsMap.get(key);
                    if (val != null)
                    {
                        // A List value is flattened into the result, so mapping one key to [x, y]
                        // contributes x and y, not the list itself.
                        if (val instanceof List)
                        {
                            mChosenObjects.addAll((List) val);
                        }
                        else
                        {
                            mChosenObjects.add(val);
                        }
                    }
                    else
                    {
                        // A missing key is logged and skipped; the rest of the keys are still
                        // processed.
                        Logger.getLogger(getClass()).error("Property name passed to PropertyBasedFactoryBean (%s) doesn't exist in the map: %s", key, mObjectsMap.toString());
                    }
                }
            }
        }

        // When either the key string or the map was never set, an empty list is cached and
        // returned.
        return mChosenObjects;
    }

    /**
     * @param pValue comma separated list of keys to look up
     */
    public void setPropertyValue(String pValue)
    {
        mPropertyValue = pValue;
    }

    /**
     * @param pMap map of keys to object instances
     */
    public void setInputObjects(Map<String, Object> pMap)
    {
        mObjectsMap = pMap;
    }

    /* (non-Javadoc)
     * @see org.springframework.beans.factory.FactoryBean#isSingleton()
     */
    @Override
    public boolean isSingleton()
    {
        return true;
    }

    @Override
    public Class<?> getObjectType()
    {
        return Object.class;
    }

    // VARIABLES ==================================================================================

    private String mPropertyValue = null;

    /**
     * Stays null until the first getObject call.
     */
    private List<Object> mChosenObjects = null;

    private Map<String, Object> mObjectsMap = null;
}
