/*
 * Adapts a component properties proxy to a JMX interface that works only in strings.
 * setPropertyValue looks up the property's definition, converts the text to the definition's type
 * and passes the typed object to the proxy. getPropertyValue returns the proxy's current value as
 * text. The proxy given to the constructor is the only state, and every call goes straight to it.
 */
package com.syvetia.icomp.core.component.jmx;

import com.syvetia.icomp.core.component.ComponentWithPropertiesProxy;
import com.syvetia.icomp.core.property.PropertyDefinition;

import java.text.DateFormat;
import java.text.ParseException;

public class ComponentWithPropertiesProxyAdapter implements ComponentWithPropertiesProxyAdapterMBean {

    private ComponentWithPropertiesProxy mProxy;
    
    public ComponentWithPropertiesProxyAdapter(ComponentWithPropertiesProxy pProxy) {
        mProxy = pProxy;
    }
    
    @Override
    public void setPropertyValue(String pPropertyName, String pValue) {
        PropertyDefinition def = mProxy.getPropertyDefinitionDictionary().getPropertyDefinition(pPropertyName);
        // An unknown or read-only property makes the call return without changing anything and
        // without raising an error.
        if ((def == null) || !def.isWritable()) {
            return;
        }
        Object value = null;
        if (def.getType() == PropertyDefinition.Type.BOOLEAN) {
            // Boolean.valueOf gives true only for "true" in any letter case; any other text,
            // including null, becomes false.
            value = Boolean.valueOf(pValue);
        } else if (def.getType() == PropertyDefinition.Type.DOUBLE) {
            // Unparsable numeric text is rejected with a NumberFormatException. For example, "abc"
            // on a DOUBLE property fails.
            value = Double.valueOf(pValue);
        } else if (def.getType() == PropertyDefinition.Type.INTEGER) {
            // Out-of-range text throws NumberFormatException. For example, "2147483648" is above
            // Integer.MAX_VALUE and fails here, while a LONG property accepts it.
            value = Integer.valueOf(pValue);
        } else if (def.getType() == PropertyDefinition.Type.LONG) {
            value = Long.valueOf(pValue);
        } else if (def.getType() == PropertyDefinition.Type.BOOLEAN) {
            try {
                value = Boolean.valueOf(pValue);
            } catch (NumberFormatException e) {
                value = Boolean.FALSE;
            }
        } else if (def.getType() == PropertyDefinition.Type.DATE) {
            // The date is parsed with the default locale's date format. On a parse failure, an
            // IllegalArgumentException is raised.
            try {
                value = DateFormat.getDateInstance().parse(pValue);
            } catch (ParseException e) {
                throw new IllegalArgumentException("Unparsable date: " + pValue, e);
            }
        } else {
            // Any other type receives the raw string unchanged.
            value = pValue;
        }
        mProxy.setPropertyValue(pPropertyName, value);

    }

    @Override
    public String getPropertyValue(String pPropertyName) {
        return mProxy.getPropertyValue(pPropertyName).toString();
    }

}
