package com.syvetia.icomp.core.component;

import com.syvetia.icomp.core.property.ListablePropertyDefinitionDictionary;
import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.util.Logger;

import java.util.Date;

/**
 * Class for configuring a {@link ComponentWithProperties}.
 * 
 * The class supports also the configuration of sub-components. For configuring the component only, the method
 * {@link #configureComponent(boolean, ListablePropertyDefinitionDictionary)} is to be called. 
 */
public class ComponentWithPropertiesConfigurer
{
    
    private final  ComponentWithProperties mComponent;
    private final  String mOwner;
    
    /**
     * Constructor for creating the configurer for setting the initial values of the elements of the property dictionary 
     * to the component for all or only some of the properties.
     * 
     * @param pComponent The component.
     * @param pOwner The owner prefix for the properties that belong to the component.
     */
    public ComponentWithPropertiesConfigurer(ComponentWithProperties pComponent, String pOwner)
    {
        mComponent = pComponent;
        mOwner = pOwner;
    }
    
    /**
     * Constructor for creating the configurer that immediately resets the component and sets the initial values
     * of the elements of the property dictionary that belong to the owner.
     * 
     * @param pComponent The component.
     * @param pDictionary The dictionary with the property definitions.
     * @param pOwner The owner prefix for the properties that belong to the component.
     */
    public ComponentWithPropertiesConfigurer(ComponentWithProperties pComponent, 
                                             ListablePropertyDefinitionDictionary pDictionary,
                                             String pOwner)
    {
        mComponent = pComponent;
        mOwner = pOwner;
        // This constructor resets the component and fills it immediately from the dictionary.
        configureComponent(true, pDictionary);
        
    }
    
    /**
     * Needs a public no-arg constructor; for String this gives an empty string and for Date the
     * current time.
     */
    private <T> T getDefaultPropValue( Class<T> pClass ) throws IllegalAccessException, InstantiationException
    {
        return pClass.newInstance();
    }
    
    /**
     * Supplies the initial value for each definition type: zero, false, an empty string, the
     * current date or an empty Integer array. Unlisted types throw UnsupportedOperationException,
     * which configureComponent wraps.
     */
    protected Object getPropValue( PropertyDefinition pProp ) throws UnsupportedOperationException, IllegalAccessException, InstantiationException
    {
        switch ( pProp.getType() )
        {
            case INTEGER  : return 0;
            
            case LONG     : return 0L;
            
            case DOUBLE   : return 0.0;
            
            case BOOLEAN  : return Boolean.FALSE;
            
            case STRING   : return getDefaultPropValue(String.class);
            
            case DATE     : return getDefaultPropValue(Date.class);
            
            case ARRAY    : return new Integer[0];
            
            default       : throw new UnsupportedOperationException();
        }
    }
    
    /**
     * The public method for setting the initial values for specified elements of the property dictionary. 
     * Before setting the values the component could be reset, i.e. all the properties can be removed and the property
     * dictionary could be replaced by a new one. If the component is not reset, only the specified properties are set/overwritten.
     * 
     * @param bReset A boolean flag indicating whether the component should be reset with the specified property dictionary.
     * @param pDictionary The dictionary with the property definitions.
     */
    public final void configureComponent(boolean bReset, ListablePropertyDefinitionDictionary pDictionary)
    {
    	String prefix = null;
    	// With a null owner the prefix is empty, so every definition in the dictionary is added.
    	if(mOwner != null)
            prefix = mOwner + '.';            
    	else
    		prefix = "";
    	// Resetting clears existing properties and installs the dictionary; without a reset the
    	// component keeps its own dictionary and the given definitions only add or overwrite
    	// properties.
    	if(bReset)
    	{
	        mComponent.clearProperties();
	        mComponent.setPropertyDefinitionDictionary(pDictionary);
    	}
    	
        for ( String name : pDictionary.getPropertyDefinitions() )
        {
            if(name.startsWith(prefix))
            {
	            PropertyDefinition prop = pDictionary.getPropertyDefinition(name);
	            
	            try
	            {
	                // Properties are added as non-indexed, at index -1, whatever the definition.
	                mComponent.addProperty( prop, getPropValue(prop) );                
	                mLogger.info("Adding property %s to component %s.", prop.toString(), mComponent.getName());
	            }
	            catch ( Exception e )
	            {
	                // Any failure stops configuration and leaves the properties that were already
	                // added in place.
	                throw new RuntimeException("Cannot configure component with property " + prop.getName(), e);
	            }
            }
        }
    }
    
    /**
     * This field initialiser runs before the constructor body, so the logger exists before the
     * three-argument constructor calls configureComponent.
     */
    private Logger mLogger = Logger.getLogger( getClass() );
}
