/*
 * Keeps property definitions in a map keyed by id, filled either with ready definitions or with
 * DefaultPropertyDefinition objects built here from an id, a type and flags. Each definition built
 * here gets the dictionary's current factory when it is created, so a factory set later only
 * reaches definitions built after that. Adding a ready definition tolerates a repeat whose type
 * and indexed flag match, while the building overloads reject any id already present.
 */
package com.syvetia.icomp.core.property;

import com.syvetia.icomp.core.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SimplePropertyDefinitionDictionary implements ListablePropertyDefinitionDictionary
{
	/**
	 * Given to each definition built by the four-argument addDefinition; setFactory or a subclass
	 * can replace it.
	 */
	protected PropertyFactory mPropertyFactory;
	protected final Map<String, PropertyDefinition> mPropertyDefinitions;
	
	public SimplePropertyDefinitionDictionary()
	{
		mPropertyFactory = new GenericPropertyFactory();
		mPropertyDefinitions = new HashMap<String, PropertyDefinition>();
	}
	
	/**
	 * Returns null for an unknown id.
	 */
	public PropertyDefinition getPropertyDefinition(String pId)
	{
		return mPropertyDefinitions.get(pId);
	}

	/**
	 * Returns the map's live key view, so later additions show through it and removing a key
	 * through it drops that definition.
	 */
	public Set<String> getPropertyDefinitions()
	{
		return mPropertyDefinitions.keySet();
	}
	
	/**
	 * A repeated id is ignored only when type and indexed flag match; writable flag and
	 * description are not compared. For example, a second x with the same type, both unindexed but
	 * differing in writable, leaves the first x in place.
	 */
	public void addDefinition(PropertyDefinition pPropertyDefinition)
	{
        PropertyDefinition existing = mPropertyDefinitions.get(pPropertyDefinition.getId());
        if (existing != null)
        {
            if ( 	existing.getType().equals(pPropertyDefinition.getType())
            	 && existing.isIndexed() == pPropertyDefinition.isIndexed() )
            {
                Logger.getLogger().debug("Dictionary already contained definition for %s", pPropertyDefinition.getId());
                return;
            }
            else
            {
                throw new IllegalStateException("Dictionary already contains another definition for "+pPropertyDefinition.getId());
            }
        }
        Logger.getLogger().debug("Adding definition for %s", pPropertyDefinition.getId());
        mPropertyDefinitions.put(pPropertyDefinition.getId(), pPropertyDefinition);
	}
	
    /**
     * Each entry goes through addDefinition, so a clash in type or indexed flag throws partway
     * through and leaves the entries added before it in place.
     */
    public void addAll(ListablePropertyDefinitionDictionary pDictionary)
    {
        for (String name : pDictionary.getPropertyDefinitions())
        {
            addDefinition(pDictionary.getPropertyDefinition(name));
        }
    }

    /**
     * Type.valueOf needs the exact enum constant name and throws IllegalArgumentException
     * otherwise; indexed and writable default to false.
     */
    public PropertyDefinition addDefinition(String pId, String pType)
	{
		return addDefinition(pId, PropertyDefinition.Type.valueOf(pType), false, false);
	}

	public PropertyDefinition addDefinition(String pId, PropertyDefinition.Type pType)
	{
		return addDefinition(pId, pType, false, false);
	}
	
	public PropertyDefinition addDefinition(String pId, String pType, boolean pIndexed)
	{
		return addDefinition(pId, PropertyDefinition.Type.valueOf(pType), pIndexed, false);
	}
	
	public PropertyDefinition addDefinition(String pId, PropertyDefinition.Type pType, boolean pIndexed)
	{
		return addDefinition(pId, pType, pIndexed, false);
	}
	
	public PropertyDefinition addDefinition(String pId, String pType, boolean pIndexed, boolean pWritable)
	{
		return addDefinition(pId, PropertyDefinition.Type.valueOf(pType), pIndexed, pWritable);
	}
	
	/**
	 * Unlike addDefinition(PropertyDefinition), any existing id is rejected here, even an
	 * identical one; the description is null.
	 */
	public PropertyDefinition addDefinition(String pId, PropertyDefinition.Type pType, boolean pIndexed, boolean pWritable)
	{
		if (mPropertyDefinitions.containsKey(pId)) throw new IllegalArgumentException("Property definition with id '"+pId+"' does exist.");
		DefaultPropertyDefinition def = new DefaultPropertyDefinition(pId, pType, pIndexed, pWritable, null);
		def.setPropertyFactory(mPropertyFactory);
		mPropertyDefinitions.put(pId, def);
		return def;
	}

	public PropertyFactory getFactory() 
	{ 
		return mPropertyFactory; 
	}
	
	/**
	 * Only definitions built after this call get the new factory; existing ones keep the one they
	 * were given.
	 */
	public void setFactory(PropertyFactory pFactory) 
	{ 
		mPropertyFactory = pFactory; 
	}
}
