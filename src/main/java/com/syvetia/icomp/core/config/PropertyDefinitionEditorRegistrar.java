/*
 * Lets Spring convert bean property text into PropertyDefinition and PropertyInfo objects by
 * registering two editors that share one dictionary. setPropertyDefinitionDictionary has to run
 * before registerCustomEditors, because each editor is built with whatever dictionary the field
 * holds at that moment, and that is null if it was never set.
 */
package com.syvetia.icomp.core.config;

import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.property.PropertyDefinitionDictionary;
import com.syvetia.icomp.core.property.PropertyDefinitionEditor;
import com.syvetia.icomp.core.property.PropertyInfo;
import com.syvetia.icomp.core.property.PropertyInfoEditor;
import com.syvetia.icomp.core.util.Assert;

import org.springframework.beans.PropertyEditorRegistrar;
import org.springframework.beans.PropertyEditorRegistry;

/**
 * Registers known property definitions.
 */
public class PropertyDefinitionEditorRegistrar implements PropertyEditorRegistrar
{
  private PropertyDefinitionDictionary mDictionary;

  /**
   * {@inheritDoc}
   */
  @Override
  public void registerCustomEditors(PropertyEditorRegistry pRegistry)
  {
    pRegistry.registerCustomEditor(
        PropertyDefinition.class,
        new PropertyDefinitionEditor(mDictionary));
    pRegistry.registerCustomEditor(PropertyInfo.class, new PropertyInfoEditor(mDictionary));
  }

  /**
   * Set the {@link PropertyDefinitionDictionary} used by the registered editors.
   * 
   * @param pDictionary
   *          the dictionary.
   */
  public void setPropertyDefinitionDictionary(PropertyDefinitionDictionary pDictionary)
  {
    // Rejecting null here means the field only ever holds null while the setter has not yet been
    // called.
    Assert.notNull(pDictionary, "The dictionary may not be null.");
    mDictionary = pDictionary;
  }
}
