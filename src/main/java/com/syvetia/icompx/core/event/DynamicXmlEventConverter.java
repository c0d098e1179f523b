/*
 * Infers property definitions for payload values that the base XML converter has no definition
 * for. getPropertyDefinition first defers to the superclass, then to a per-id cache, and only then
 * builds a new definition whose type follows the value's Java class. It wires in the factory from
 * setPropertyFactory and caches the result. setPropertyFactory must therefore be called before any
 * id unknown to the base converter appears.
 */
package com.syvetia.icompx.core.event;

import com.syvetia.icomp.core.event.xml.XmlEventConverter;
import com.syvetia.icomp.core.property.DefaultPropertyDefinition;
import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.property.PropertyFactory;
import com.syvetia.icomp.core.util.Assert;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * This XML converter dynamically creates {@link com.syvetia.icomp.core.property.PropertyDefinition PropertyDefinitions}
 * based on the unFlattened event's data. The inferred data type is concluded from the actual payload with the following
 * mapping: <ul><li>Boolean &rarr; BOOLEAN</li> <li>Double &rarr; DOUBLE</li> <li>Integer &rarr; INTEGER</li>
 * <li>Long &rarr; LONG</li> <li>Date &rarr; DATE</li> <li>String&rarr; STRING</li></ul>
 */
public class DynamicXmlEventConverter extends XmlEventConverter
{
    @Override
    protected PropertyDefinition getPropertyDefinition( String pId, Object pValue )
    {
        // A definition known to the base converter always wins over an inferred one.
        PropertyDefinition def = super.getPropertyDefinition( pId, pValue );
        if ( def != null )
        {
            return def;
        }
        // The first value seen for an id fixes its type: if id count first arrives as Integer 5, a
        // later Long value still gets the INTEGER definition.
        def = mDynamicDefs.get( pId );
        if ( def != null )
        {
            return def;
        }
        PropertyDefinition.Type type = PropertyDefinition.Type.STRING;
        // Unsupported classes and a null value both reach the final branch; for null, getClass()
        // there throws a NullPointerException before the message is built.
        if ( pValue instanceof Boolean )
        {
            type = PropertyDefinition.Type.BOOLEAN;
        }
        else if ( pValue instanceof Double )
        {
            type = PropertyDefinition.Type.DOUBLE;
        }
        else if ( pValue instanceof Integer )
        {
            type = PropertyDefinition.Type.INTEGER;
        }
        else if ( pValue instanceof Long )
        {
            type = PropertyDefinition.Type.LONG;
        }
        else if ( pValue instanceof Date )
        {
            type = PropertyDefinition.Type.DATE;
        }
        else if ( pValue instanceof String )
        {
            type = PropertyDefinition.Type.STRING;
        }
        else
        {
            throw new RuntimeException( "Unsupported type " + pValue.getClass() + " for DynamicXmlEventConverter (fund with propery " + pId
                    + ")" );
        }
        def = new DefaultPropertyDefinition( pId, type, true, false );
        // The factory check runs before caching, so no definition is stored for the id when it
        // fails.
        Assert.notNull( mPropertyFactory, "PropertyFactory must be set to use dynamically generated propertyDefinition", "" );
        ( ( DefaultPropertyDefinition )def ).setPropertyFactory( mPropertyFactory );
        mDynamicDefs.put( pId, def );
        return def;
    }

    public void setPropertyFactory( PropertyFactory pPropertyFactory )
    {
        this.mPropertyFactory = pPropertyFactory;
    }

    private PropertyFactory mPropertyFactory;

    private Map< String, PropertyDefinition > mDynamicDefs = new HashMap< String, PropertyDefinition >();
}
