package com.syvetia.icompx.smi;

import com.syvetia.icomp.core.config.log.LogUtils;
import com.syvetia.icomp.core.event.PropertiesEvent;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.smi.SmiPropertiesEvent;
import com.syvetia.icomp.core.smi.SmiTag;

import org.springframework.beans.factory.annotation.Required;

public class DefaultSmiTagBuilder
    implements SmiTagBuilder {
    private static final String DEFAULT_SYSTEM = "PTS";

    /**
     * Builds an SMI tag for received SMI event.
     */
    @Override
    public SmiTag getTag(SmiPropertiesEvent pEvent) {
        return pEvent.getTag();
    }

    @Override
    public SmiTag getTag(PropertiesEvent pEvent, String pOwner) {
        // Origin names are replaced by a configured alias when one exists. Owner is used as given.
        return new SmiTag(mSystem, mRoom, mProcessName, pOwner, getComponentOrAlias(pEvent.getOrigin()));
    }

    /**
     * Builds an SMI tag for static (configuration) data.
     *
     * @param pConfigurationProperty name of the configuration property (not used in the tag).
     */
    @Override
    public SmiTag getTag(String pConfigurationProperty) {
        // The configuration property name has no effect, so every config tag is identical.
        return new SmiTag(mSystem, mRoom, mProcessName, "config", null);
    }

    /**
     * Builds an SMI tag for explicitly published data.
     *
     * @param pObjectType   object type
     * @param pInstanceName instance name
     */
    @Override
    public SmiTag getTagForExplicitProperty(String pObjectType, String pInstanceName) {
        return new SmiTag(mSystem, mRoom, mProcessName, pObjectType, pInstanceName);
    }

    /**
     * @return name of the container that hosts this process tree.
     */
    @Override
    public String getProcessName() {
        return mProcessName;
    }

    /**
     * Sets process name.
     *
     * @param pProcessName name.
     */
    public void setProcessName(String pProcessName) {
        mProcessName = pProcessName;
    }

    /**
     * Sets place.
     *
     * @param pPlace place (building identifier).
     */
    public void setPlace(String pPlace) {
        // This stores the room id derived by LogUtils, not the place string itself.
        mRoom = LogUtils.getRoomId(pPlace);
    }

    /**
     * Sets system name.
     *
     * @param pSystem name.
     */
    public void setSystem(String pSystem) {
        mSystem = pSystem;
    }

    @Required
    public void setSmiTagConfig(SmiTagConfig pConfig) {
        mSmiConfig = pConfig;
    }

    @Override
    public String getComponentOrAlias(String pComponentName) {
        // Each alias lookup returns the input unchanged when the config has no entry. A null map
        // from the config would throw here.
        String alias = mSmiConfig.getAllComponentAliases().get(pComponentName);
        return alias == null ? pComponentName : alias;
    }

    @Override
    public String getConfigOrAlias(String pConfigProperty) {
        String alias = mSmiConfig.getAllConfigurationProperties().get(pConfigProperty);
        return alias == null ? pConfigProperty : alias;
    }


    @Override
    public String getPropertyNameOrAlias(String pPropertyName) {
        String alias = mSmiConfig.getAllPropertyAliases().get(pPropertyName);
        return alias == null ? pPropertyName : alias;
    }

    @Override
    public Property<?> translateProperty(Property<?> pProperty) {
        // Only the name is translated. Owner and value are carried over unchanged.
        return new SmiProperty<>(pProperty.getOwner(), getPropertyNameOrAlias(pProperty.getName()), pProperty.getValue());
    }

    /**
     * Name of the SMI system.
     */
    private String mSystem = "PTS";

    /**
     * Name of the process tree under which application is running.
     */
    private String mProcessName;

    /**
     * Room identifier.
     */
    private String mRoom;

    private SmiTagConfig mSmiConfig;
}
