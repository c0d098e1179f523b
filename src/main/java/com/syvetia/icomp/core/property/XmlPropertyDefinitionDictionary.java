/*
 * Builds the dictionary from one or more XML resources read with XStream, naming each definition
 * "component.property". One of the resource setters must be called before load, which clears the
 * map and rebuilds it in two passes over the components merged from all resources. The first pass
 * adds declared properties. The second adds synonym definitions that point at them, both for
 * synonym properties and for synonym components that mirror every property of a declared
 * component. Duplicate ids and unresolved references are logged and skipped rather than thrown.
 */
package com.syvetia.icomp.core.property;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icomp.core.util.MMapperWrapper;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.core.io.Resource;

public class XmlPropertyDefinitionDictionary extends SimplePropertyDefinitionDictionary
{
    protected final static Logger LOGGER = Logger.getLogger();
    
    /**
     * Read in list order by load; setXmlResources stores the caller's list itself.
     */
    private List<Resource> mXmlResources;
    
    public void setXmlResource(Resource pResource)
    {
        Assert.notNull(pResource, "The resource may not be null.");
    	mXmlResources = new ArrayList<Resource>(1);
    	mXmlResources.add(pResource);
    }
    
    public void setXmlResources(List<Resource> pResources)
    {
        Assert.notNull(pResources, "The resources may not be null.");
    	mXmlResources = pResources;
    }
    
    /**
     * Like setFactory but rejects null; only definitions built by a later load receive it.
     */
    public void setPropertyFactory(PropertyFactory pFactory)
    {
        Assert.notNull(pFactory, "The factory may not be null.");
    	mPropertyFactory = pFactory;
    }
    
	public PropertyDefinition getPropertyDefinition(String pId)
	{
		return mPropertyDefinitions.get(pId);
	}

	/**
	 * Unlike the parent, callers get a read-only view, which still reflects later loads.
	 */
	public Set<String> getPropertyDefinitions()
	{
		return Collections.unmodifiableSet(mPropertyDefinitions.keySet());
	}
	
	public void load() throws IOException
	{
		// processAnnotations registers the aliases and implicit lists declared on the nested
		// classes so the XML elements map onto them.
		XStream stream = MMapperWrapper.createWrappedXStream();
		stream.processAnnotations(new Class<?>[] 
       	{ 
			XmlProperties.class, XmlDeclaredComponent.class, XmlSynonymComponent.class, XmlDeclaredProperty.class, XmlSynonymProperty.class
       	});
		
		// Cleared before any resource is read, so an IOException or parse failure leaves the
		// dictionary empty or partly filled.
		mPropertyDefinitions.clear();

		List<XmlComponent> components = new ArrayList<XmlComponent>();
		for (Resource r : mXmlResources)
		{
    		// The stream is closed in finally even when parsing fails.
    		InputStream is = r.getInputStream();
    		try
    		{
    			// Components from all resources are merged before any definition is built, so a
    			// synonym may refer to a component in another resource.
    			XmlProperties pds = (XmlProperties)stream.fromXML(is);
    			components.addAll(pds.getComponents());
    		}
    		finally
    		{
    			is.close(); 
    		}
		}

		// Sammle definierte Properties ein
		
		Map<String, List<XmlDeclaredComponent>> declaredComponents = new HashMap<String, List<XmlDeclaredComponent>>();
		// Declared properties must all exist before any synonym is built, because addSynonym looks
		// its target up in the map; hence two passes.
		for (XmlComponent c : components)
		{
			if (!(c instanceof XmlDeclaredComponent)) continue;	// Hier nur definierte Komponenten verarbeiten
			XmlDeclaredComponent dc = (XmlDeclaredComponent)c;
			for (XmlProperty o : dc.getPropertyDefinitions())
			{
				if (o instanceof XmlDeclaredProperty) addDefinition(c.getName(), (XmlDeclaredProperty)o);
			}
			// Several declared components may share a name, for example one per resource; all of
			// them are kept so that a synonym component gets the properties of each.
			List<XmlDeclaredComponent> cs = declaredComponents.get(c.getName());
			if (cs == null)
			{
				cs = new ArrayList<XmlDeclaredComponent>();
				declaredComponents.put(c.getName(), cs);
			}
			cs.add(dc);
		}

		// Sammle Synonyme ein
				
		for (XmlComponent c : components)
		{
			// Passing a null parent makes addSynonym handle only the synonym properties and skip
			// the declared ones.
			if (c instanceof XmlDeclaredComponent)
			{
				XmlDeclaredComponent dc = (XmlDeclaredComponent)c;
				for (XmlProperty o : dc.getPropertyDefinitions())
				{
					addSynonym(c.getName(), null, o);	// Auch für die angegebenen Properties
				}
			}
			if (!(c instanceof XmlSynonymComponent)) continue;	// Hier nur Synonym Komponenten verarbeiten
			XmlSynonymComponent sc = (XmlSynonymComponent)c;
			// Only declared components can be targets; a synonym component naming another synonym
			// component finds nothing here.
			List<XmlDeclaredComponent> cs = declaredComponents.get(sc.getComponent());
			if (cs == null)
			{
                LOGGER.warn("The synonym component %s does not refer to an existing component, ignoring.", c.getName());
                continue;
			}
			// Example: synonymComponent B naming A, where A declares p1 and has a synonym q
			// pointing at C.r, yields B.p1 referring to A.p1 and B.q referring to C.r.
			for (XmlDeclaredComponent dc : cs)
			{
				for (XmlProperty o : dc.getPropertyDefinitions())
				{
					addSynonym(c.getName(), dc.getName(), o);
				}
			}
		}
	}

	/**
	 * The first occurrence of an id wins; a repeat only logs a warning.
	 */
	private void addDefinition(String pName, XmlDeclaredProperty pDefinition)
	{
        String id = pName+"."+pDefinition.getName();
        if (mPropertyDefinitions.containsKey(id))
        {
            LOGGER.warn("The property definition %s has not an unique identification, ignoring.", id);	
            return;
        }
        DefaultPropertyDefinition pd = new DefaultPropertyDefinition(id, pDefinition.getType(), pDefinition.isIndexed(), pDefinition.isWritable(), pDefinition.getDescription()); 
        pd.setPropertyFactory(mPropertyFactory);
        mPropertyDefinitions.put(id, pd);
	}
	
	/**
	 * A synonym property keeps its own target, while a declared property becomes a synonym of the
	 * same-named property in the parent component.
	 */
	private void addSynonym(String pName, String pParentComponent, XmlProperty pProperty)
	{
		if (pProperty instanceof XmlSynonymProperty)
		{
			XmlSynonymProperty sp = (XmlSynonymProperty)pProperty;
			addSynonym(pName, sp.getName(), sp.getComponent(), sp.getPropertyDefinition());
		}
		else if (pParentComponent != null)
		{
			// Erzeuge Synonym für definierte Property
			addSynonym(pName, pProperty.getName(), pParentComponent, pProperty.getName());
		}
	}
	
	/**
	 * The target must be a definition built from a declared property, not another synonym, so
	 * synonyms never chain; a missing target or an id already taken logs a warning and adds
	 * nothing.
	 */
	private void addSynonym(String pName, String pPropertyName,  String pRefComponent, String pRefProperty)
	{
		String id = pName+"."+pPropertyName;
		String refid = pRefComponent+"."+pRefProperty;
        PropertyDefinition refd = mPropertyDefinitions.get(refid);
        if (refd == null || (refd instanceof SynonymPropertyDefinition))
        {
        	LOGGER.warn("The synonym property definition %s does not refer to a property definition, ignoring.", id);
        	return;
        }
        if (mPropertyDefinitions.containsKey(id))
        {
            LOGGER.warn("The synonym property definition %s has not an unique identification, ignoring.", id);
            return;
        }
        SynonymPropertyDefinition spd = new SynonymPropertyDefinition(id, refd);
        spd.setPropertyFactory(mPropertyFactory);
        mPropertyDefinitions.put(id, spd);
	}
	
	/**
	 * Root element; XStreamImplicit lets the components appear directly as its children without a
	 * wrapping list element.
	 */
	@XStreamAlias("propertyDefinitions")
	public static class XmlProperties implements Serializable
	{
		private static final long serialVersionUID = 1L;
		
		@XStreamImplicit
	    private List<XmlComponent> mComponents;
		
		/**
		 * Arrays.asList gives a fixed-size list backed by the argument array.
		 */
		public XmlProperties(XmlComponent... pComponents)
		{
			mComponents = Arrays.asList(pComponents);
		}
		
		public List<XmlComponent> getComponents() { return mComponents; }
	}

	public static interface XmlComponent extends Serializable
	{
		String getName();
	}
	
	/**
	 * Holds a name and a list in which declared and synonym properties are mixed.
	 */
	@XStreamAlias("component")
	public static class XmlDeclaredComponent implements XmlComponent
	{
		private static final long serialVersionUID = 1L;

		private String mName;
		
		@XStreamImplicit
	    private List<XmlProperty> mPropertyDefinitions;
		
		public XmlDeclaredComponent(String pName, XmlProperty... pProperties)
		{
			mName = pName;
			mPropertyDefinitions = Arrays.asList(pProperties);
		}

		public String getName() { return mName; }
		
		public List<XmlProperty> getPropertyDefinitions()
		{
			return mPropertyDefinitions;
		}
	}
	
	/**
	 * Names a new component whose properties become synonyms of every property of each declared
	 * component named by mComponent.
	 */
	@XStreamAlias("synonymComponent")
	public static class XmlSynonymComponent implements XmlComponent
	{
		private static final long serialVersionUID = 1L;

		private String mName;
		private String mComponent;

		public XmlSynonymComponent(String pName, String pComponent)
		{
			mName = pName;
			mComponent = pComponent;
		}
		
		public String getName() { return mName; }
		public String getComponent() { return mComponent; }
	}

	public static interface XmlProperty extends Serializable
	{
		String getName();
	}
	
	/**
	 * Type, indexed and writable flags and description are copied into the
	 * DefaultPropertyDefinition built for it.
	 */
	@XStreamAlias("propertyDefinition")
	public static class XmlDeclaredProperty implements XmlProperty
	{
		private static final long serialVersionUID = 1L;

		private String mName;
		private PropertyDefinition.Type mType;
		private boolean mIndexed;
		private boolean mWritable;
		private boolean mConfiguration;
		private String mDescription;

		public XmlDeclaredProperty(String pName, PropertyDefinition.Type pType, boolean pIndexed, boolean pWritable, boolean pConfiguration, String pDescription)
		{
			mName = pName;
			mType = pType;
			mIndexed = pIndexed;
			mWritable = pWritable;
			mConfiguration = pConfiguration;
			mDescription = pDescription;
		}

		public String getName() { return mName; }
		public PropertyDefinition.Type getType() { return mType; }
		public boolean isIndexed() { return mIndexed; }
		public boolean isWritable() { return mWritable; }
		public boolean isConfiguration() { return mConfiguration; }
		public String getDescription() { return mDescription; }
	}
	
	/**
	 * Points mName at the property mPropertyDefinition of component mComponent, which must resolve
	 * to a declared property.
	 */
	@XStreamAlias("synonymPropertyDefinition")
	public static class XmlSynonymProperty implements XmlProperty
	{
		private static final long serialVersionUID = 1L;

		private String mName;
		private String mComponent;
		private String mPropertyDefinition;

		public XmlSynonymProperty(String pName, String pComponent, String pPropertyDefinition)
		{
			mName = pName;
			mComponent = pComponent;
			mPropertyDefinition = pPropertyDefinition;
		}
		
		public String getName() { return mName; }
		public String getComponent() { return mComponent; }
		public String getPropertyDefinition() { return mPropertyDefinition; }
	}
}
