package com.syvetia.icompx.smi;

import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.smi.SmiTag;
import com.syvetia.icomp.core.util.Logger;

import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Required;

/**
 * This SmiPublisher implementation only logs at debug level, and nothing is sent to a receiver.
 */
public class NullSmiPublisher
    implements SmiPublisher {
    /**
     * Logs a published value instead of publishing it.
     *
     * @param pObjectType   object type
     * @param pInstanceName instance name
     * @param pPropertyName property name
     * @param pValue        the property value
     */
    @Override
    public <T> void publish(String pObjectType, String pInstanceName, String pPropertyName, T pValue) {
        // no-op
        SmiTag tag = mTagBuilder.getTagForExplicitProperty(pObjectType, pInstanceName);
        // The tag builder must be set, otherwise this call throws. The tag is built only to appear
        // in the log.
        Logger.getLogger(getClass()).debug("NullSmiReceiver received publish for %s. %s=%s", tag.toString(), pPropertyName, pValue);
    }

    /**
     * Publish properties.
     *
     * @param pObjectType   object type
     * @param pInstanceName instance name
     * @param pProperties   properties
     */
    @Override
    public void publish(String pObjectType, String pInstanceName, Set<? extends Property<?>> pProperties) {
        // no-op
        Logger.getLogger(getClass()).debug("NullSmiReceiver received publish for %d properties.", pProperties.size());
    }

    /**
     * Publishes a command with key values.
     *
     * @param pObjectType   object type
     * @param pInstanceName instance name
     * @param pMessage      message
     * @param pKeyValues    dictionary with keys and values.
     */
    @Override
    public void kvPublish(String pObjectType, String pInstanceName, String pMessage, Map<String, String> pKeyValues) {
        // no-op
        Logger.getLogger(getClass()).debug("NullSmiReceiver received publish for message %s.", pMessage);
    }

    /**
     * Logs a published value instead of publishing it.
     *
     * @param pPlace        place
     * @param pObjectType   object type
     * @param pInstanceName instance name
     * @param pPropertyName property name
     * @param pValue        the property value
     */
    @Override
    public <T> void publish(String pPlace, String pObjectType, String pInstanceName, String pPropertyName, T pValue) {
        // no-op
        SmiTag tag = mTagBuilder.getTagForExplicitProperty(pObjectType, pInstanceName);
        Logger.getLogger(getClass()).debug("NullSmiReceiver received publish for %s. %s=%s", tag.toString(), pPropertyName, pValue);
    }

    /**
     * Publish properties.
     *
     * @param pPlace        place
     * @param pObjectType   object type
     * @param pInstanceName instance name
     * @param pProperties   properties
     */
    @Override
    public void publish(String pPlace, String pObjectType, String pInstanceName, Set<? extends Property<?>> pProperties) {
        // no-op
        Logger.getLogger(getClass()).debug("NullSmiReceiver received publish for %d properties.", pProperties.size());
    }

    /**
     * Publishes a command with key values.
     *
     * @param pPlace        place
     * @param pObjectType   object type
     * @param pInstanceName instance name
     * @param pMessage      message
     * @param pKeyValues    dictionary with keys and values.
     */
    @Override
    public void kvPublish(String pPlace, String pObjectType, String pInstanceName, String pMessage, Map<String, String> pKeyValues) {
        // no-op
        Logger.getLogger(getClass()).debug("NullSmiReceiver received publish for message %s.", pMessage);
    }

    /**
     * @param pComponentName the component name.
     * @return pComponentName unchanged.
     */
    @Override
    public String getAlias(String pComponentName) {
        // No alias lookup happens here, unlike in DefaultSmiPublisher.
        return pComponentName;
    }

    /**
     * Sets SMI tag builder.
     *
     * @param pTagBuilder the new value.
     */
    @Required
    public void setSmiTagBuilder(SmiTagBuilder pTagBuilder) {
        mTagBuilder = pTagBuilder;
    }

    private SmiTagBuilder mTagBuilder;
}
