package com.syvetia.icomp.spring;

import com.syvetia.icomp.core.util.Logger;

import java.util.Map;

import org.springframework.beans.factory.FactoryBean;

/**
 * Similar to the {@link PropertyBasedFactoryBean} but with ony one object returned.
 */
public class SimplePropertyBasedFactoryBean implements FactoryBean<Object>
{

    /** Returned object */
    private Object mChosenObject = null;
    
    /** Map to retrive object */
    private Map<Object, Object> mObjectsMap = null;

    private Object mPropertyValue =null;

  
    @Override
    public Object getObject() throws Exception
    {
        // The lookup runs again on each call while the cached result is still null, so a missing
        // key is retried and warned about every time.
        if (mChosenObject == null && mPropertyValue != null && mObjectsMap != null)
        {
                  
                Object key = mPropertyValue;
                // The key is used as is, with no splitting on commas, so exactly one map entry is
                // returned.
                mChosenObject = mObjectsMap.get(key);
                if (mChosenObject == null)
                {
                    Logger.getLogger(getClass()).warn("Property name passed to PropertyBasedFactoryBean (%s) doesn't exist in the map: %s", key, mObjectsMap.toString());
                }
            }

        return mChosenObject;
    }

    /**
     * @param pValue to replace
     */
    public void setPropertyValue(Object pValue)
    {
        mPropertyValue = pValue;
    }

    /**
     * @param pMap where look for object
     */
    public void setInputObjects(Map<Object, Object> pMap)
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

    /*
     * (non-Javadoc)
     * 
     * @see org.springframework.beans.factory.FactoryBean#getObjectType()
     */
    @Override
    public Class<?> getObjectType()
    {
        // A null type means the produced object's type is not declared in advance.
        return null;
    }
}
