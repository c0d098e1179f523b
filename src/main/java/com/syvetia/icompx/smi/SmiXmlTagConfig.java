/*
 * Builds SMI tag settings from JAXB-unmarshalled XML resources during Spring bean initialisation.
 * setEnvironment must run first to find the property source named "icomp", whose values resolve
 * placeholders in component names; the resources and optional container name must also be set
 * before afterPropertiesSet. That method walks each component and config entry and fills maps of
 * component to tag property names, component aliases, component places, property aliases and
 * configuration keys. The getters hand out these maps directly.
 */
package com.syvetia.icompx.smi;

import com.syvetia.icomp.core.config.DefaultPropertiesLoader;
import com.syvetia.icomp.core.config.PropertiesLoader;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.EnvironmentAware;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.EnumerablePropertySource;
import org.springframework.core.env.Environment;
import org.springframework.core.env.PropertySource;
import org.springframework.core.io.InputStreamSource;

/**
 * {@link SmiTagConfig} implementation that loads SMI configuration from a list of {@link InputStreamSource}s.
 * <p>
 * Each resource is an SMI configuration XML that is unmarshalled with JAXB. Property names of included
 * properties have the following format:
 * <pre>
 * {componentName}.{propertyName}
 * </pre>
 *
 * @see SmiTagConfig
 */
public class SmiXmlTagConfig implements SmiTagConfig, EnvironmentAware, InitializingBean
{
    /**
     * Constructor. Creates the configuration object without the resources.
     * In order to make a usable configuration you need to set it by calling {@link #setResources(List)}.
     */
    public SmiXmlTagConfig()
    {
    }

    /**
     * Keys are resolved component names; values are the full property names kept after includes
     * and excludes.
     */
    @Override
    public Map<String, Set<String>> getAllTags()
    {
        return mTags;
    }

    @Override
    public Map<String, String> getAllComponentAliases()
    {
        return mComponentAliases;
    }

    @Override
    public Map<String, String> getAllComponentPlaces()
    {
        return mComponentPlaces;
    }

    @Override
    public Map<String, String> getAllPropertyAliases()
    {
        return mPropertyAliases;
    }

    @Override
    public Map<String, String> getAllConfigurationProperties()
    {
        return mConfigs;
    }

    /**
     * Copies every property of the "icomp" source into a Properties object; each value is cast to
     * String, so a non-String value throws ClassCastException.
     */
    protected PropertiesLoader createPropertiesLoader()
    {
        Properties props = new Properties();
        for (String propName : mPropSource.getPropertyNames()) {
            String propValue = (String)mPropSource.getProperty(propName);
            props.put(propName, propValue);
        }
        return new DefaultPropertiesLoader(props);
    }

    /**
     * Set configuration resources. Placeholders in component names are resolved from the ICOMP property source.
     *
     * @param pResources configuration resources
     */
    public void setResources(List<InputStreamSource> pResources)
    {
        mResources = pResources;
    }

    @Override
    public void setEnvironment(Environment pEnvironment)
    {
        // Property sources can only be listed through a ConfigurableEnvironment, hence the check.
        Assert.isInstanceOf(pEnvironment,
                            ConfigurableEnvironment.class,
                            "This object should be used within a %s.",
                            ConfigurableEnvironment.class);

        ConfigurableEnvironment env = (ConfigurableEnvironment)pEnvironment;
        // There is no break, so if several sources are named "icomp" the last one is kept.
        for (PropertySource<?> ps : env.getPropertySources()) {
            if (!ps.getName().equals("icomp")) {
                continue;
            }
            Assert.isInstanceOf(ps,
                                EnumerablePropertySource.class,
                                "ICOMP PropertySource should be a subclass of EnumerablePropertySource.");
            mPropSource = (EnumerablePropertySource<?>)ps;
        }

        // Fails bean setup when no "icomp" source exists, since createPropertiesLoader needs one.
        Assert.notNull(mPropSource,
                       "Cannot find ICOMP property source.");
    }

    @Override
    public void afterPropertiesSet() throws Exception
    {
        // Only these two maps are recreated here; places, property aliases and configs keep any
        // entries already present.
        mComponentAliases = new HashMap<String, String>();
        mTags = new HashMap<String, Set<String>>();

        PropertiesLoader pl = createPropertiesLoader();

        try {
            // process configuration files
            for (InputStreamSource resource : mResources) {

                mLogger.info("Parsing SMI configuration %s.", resource.toString());

                // A new JAXB context and unmarshaller are created for each resource; the root
                // element must map to Smi.
                JAXBContext jaxbContext = JAXBContext.newInstance(Smi.class);
                Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
                Smi smiXml = (Smi)jaxbUnmarshaller.unmarshal(resource.getInputStream());

                for (Component component : smiXml.getComponent()) {

                    // All component-keyed maps use this resolved name, not the raw name from the
                    // XML.
                    String componentName = pl.resolvePropertyValue(component.getName());

                    if (component.getRoom() != null) {
                        // Places are recorded before the container check, so they include
                        // components meant for other containers.
                        mComponentPlaces.put(componentName, component.getRoom());
                    }

                    // check if the container is the one we want
                    if (mContainerName != null && component.getContainer() != null && !mContainerName.equals(component.getContainer())) {
                        // A component is skipped only when both container names are set and
                        // differ; for example, with container "A", a component for "B" is skipped
                        // while one with no container is kept.
                        mLogger.debug("Skipped component %s for container %s.", component.getName(), component.getContainer());
                        continue;
                    }

                    // store a component name alias if defined
                    if (component.getSmiName() != null) {
                        String componentSmiName = pl.resolvePropertyValue(component.getSmiName());
                        // A later resource or component with the same resolved name overwrites the
                        // earlier alias.
                        mComponentAliases.put(componentName, componentSmiName);
                        mLogger.info("Set SMI name %s for component %s.", componentSmiName, componentName);
                    }

                    // get the property set for the component
                    Set<String> properties = mTags.get(componentName);

                    // create if does not exist yet
                    if (properties == null) {
                        // The set is kept across resources, so several files describing the same
                        // component add to one set.
                        properties = new HashSet<String>();
                        mTags.put(componentName, properties);
                    }

                    if (component.getIncludes() != null) {
                        // add all include properties
                        for (PropertiesList.Property property : component.getIncludes().getProperty()) {

                            // store a component property alias if defined
                            if (!StringUtils.isBlank(property.getSmiName())) {

                                // For example "pump.speed" gives two tokens and the alias is keyed
                                // by "speed" alone, so components sharing a short property name
                                // share one alias and the last wins; "a.b.c" gives three tokens
                                // and only the alias is dropped.
                                String[] tokens = StringUtils.split(property.getName(), ".");
                                if (tokens.length != 2) {
                                    mLogger.info("Invalid property ID %s. Alias %s will not be applied.",
                                                 property.getName(),
                                                 property.getSmiName());
                                } else {
                                    mPropertyAliases.put(tokens[1], property.getSmiName());
                                }
                            }

                            // The full name is added whether or not an alias was applied.
                            properties.add(property.getName());
                            mLogger.info("Added property %s for SMI config of component %s.", property.getName(), component
                                .getName());
                        }
                    }

                    if (component.getExcludes() != null) {
                        for (PropertiesList.Property property : component.getExcludes().getProperty()) {
                            // remove all exclude properties
                            if (properties.contains(property.getName())) {
                                // Excludes run after this component's includes and can also remove
                                // names added from earlier resources; names not in the set are
                                // ignored.
                                properties.remove(property.getName());
                                mLogger.info("Excluded property %s for SMI config of component %s.", property.getName(), component
                                    .getName());
                            }
                        }
                    }
                }

                // configurations
                for (Config config : smiXml.getConfig()) {
                    // check if the container is the one we want
                    if (mContainerName != null && config.getContainer() != null && !mContainerName.equals(config.getContainer())) {
                        // Config entries use the same container rule as components.
                        mLogger.debug("Skipped component %s for container %s.", config.getKey(), config.getContainer());
                        continue;
                    }
                    // store a configuration property alias if defined
                    if (config.getSmiName() != null) {
                        // The key maps to its SMI name when one is given, otherwise to itself.
                        mConfigs.put(config.getKey(), config.getSmiName());
                        mLogger.info("Set SMI name %s for configuration property %s.", config.getSmiName(), config.getKey());
                    } else {
                        mConfigs.put(config.getKey(), config.getKey());
                        mLogger.info("Added for configuration property %s.", config.getKey());
                    }
                }
            }
        } catch (JAXBException | IOException e) {
            // Checked parse and read errors are wrapped so bean initialisation fails.
            throw new RuntimeException(e);
        }
    }

    /**
     * Set the container name this configuration will be used for. Optional.
     *
     * @param pContainerName container name.
     */
    public void setContainerName(String pContainerName)
    {
        // Only has effect if set before afterPropertiesSet runs.
        mContainerName = pContainerName;
    }

    /**
     * Set the place. Optional.
     *
     * @param pPlace the place.
     */
    public void setPlace(String pPlace)
    {
        mPlace = pPlace;
    }

    // --- members

    private Map<String, Set<String>> mTags = new HashMap<String, Set<String>>();
    private Map<String, String> mComponentAliases = new HashMap<String, String>();
    private Map<String, String> mPropertyAliases = new HashMap<String, String>();
    private Map<String, String> mComponentPlaces = new HashMap<String, String>();
    /**
     * Never recreated, so entries build up across resources.
     */
    private final Map<String, String> mConfigs = new HashMap<String, String>();

    private final Logger mLogger = Logger.getLogger(getClass());

    private String mContainerName;
    private String mPlace;

    /**
     * Set by setEnvironment and read by createPropertiesLoader.
     */
    private EnumerablePropertySource<?> mPropSource;

    /**
     * Must be set before afterPropertiesSet, which iterates over it.
     */
    private List<InputStreamSource> mResources;
}
