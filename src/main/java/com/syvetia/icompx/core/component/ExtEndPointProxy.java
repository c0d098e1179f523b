package com.syvetia.icompx.core.component;

import java.util.Collections;
import java.util.Set;

import org.springframework.beans.factory.InitializingBean;

/**
 * EndPoint to external event receivers (other JVM).
 * 
 */ 
public class ExtEndPointProxy extends EndPointProxy
    implements InitializingBean {
    
    String mTarget;
    String mOrigin;
    
    /**
     * Defaults fill only names still null after injection, so explicit setters keep priority over
     * the component's name.
     */
    public void afterPropertiesSet() throws Exception {
        if (mOrigin == null) {
            mOrigin = getComponent().getComponentName();
        }
        if (mTarget == null) {
            mTarget = getComponent().getComponentName();
        }
    }

    /**
     * Overwrites both names. A later setTarget or setOrigin can still change one of them on its
     * own.
     */
    public void setComponentName(String pComponentName) {
        // the component name is used both as target and as origin
        mTarget = pComponentName;
        mOrigin = pComponentName;
    }
    
    /** 
     * @param pTarget The target component name.
     */
    public void setTarget(String pTarget) {
        mTarget = pTarget;
    }

    /** {@inheritDoc} */ 
    @Override
    public Set<String> getTargets() {
        // Always exactly one target. If nothing has set it yet, the set holds null.
        return Collections.singleton(mTarget);
    }
    
    /** 
     * @param pOrigin The origin component name.
     */
    public void setOrigin(String pOrigin) {
        mOrigin = pOrigin;
    }

    /** {@inheritDoc} */ 
    @Override
    public Set<String> getOrigins() {
        return Collections.singleton(mOrigin);
    }

    /** {@inheritDoc} */ 
    @Override
    protected boolean isStrict() {
        return false;
    }
}
