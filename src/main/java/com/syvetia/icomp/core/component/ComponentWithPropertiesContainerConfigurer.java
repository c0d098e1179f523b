package com.syvetia.icomp.core.component;

import com.syvetia.icomp.core.property.ListablePropertyDefinitionDictionary;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Required;

/**
 * The container configurer for a component with properties. This configurer is
 * used for configuring a component using the Spring container.
 */
public class ComponentWithPropertiesContainerConfigurer implements
        InitializingBean {

    private ListablePropertyDefinitionDictionary mDictionary;

    private ComponentWithProperties mComponent;

    private String mOwner;

    /**
     * Default constructor.
     */
    public ComponentWithPropertiesContainerConfigurer() {
        super();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        // Runs once Spring has injected all properties, so component, owner and dictionary are
        // final by now. Building the configurer any earlier could see unset fields.
        ComponentWithPropertiesConfigurer configurer = new ComponentWithPropertiesConfigurer(
                mComponent, mOwner);
        configurer.configureComponent(true, mDictionary);
    }

    /**
     * Returns the dictionary.
     * 
     * @return the dictionary.
     */
    public ListablePropertyDefinitionDictionary getDictionary() {
        return mDictionary;
    }

    /**
     * Sets the dictionary.
     * 
     * @param pDictionary
     *            the dictionary to set.
     */
    @Required
    public void setDictionary(ListablePropertyDefinitionDictionary pDictionary) {
        mDictionary = pDictionary;
    }

    /**
     * Returns the component to configure.
     * 
     * @return the component.
     */
    public ComponentWithProperties getComponent() {
        return mComponent;
    }

    /**
     * Sets the component.
     * 
     * @param pComponent
     *            the component to set.
     */
    @Required
    public void setComponent(ComponentWithProperties pComponent) {
        mComponent = pComponent;
    }

    /**
     * Returns the owner.
     * 
     * @return The owner.
     */
    public String getOwner() {
        return mOwner;
    }

    /**
     * Sets the owner to the given one.
     * 
     * @param pOwner
     *            The owner.
     */
    public void setOwner(String pOwner) {
        mOwner = pOwner;
    }
}
