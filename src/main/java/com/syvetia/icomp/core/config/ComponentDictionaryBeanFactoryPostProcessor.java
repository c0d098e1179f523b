package com.syvetia.icomp.core.config;

import com.syvetia.icomp.core.component.Component;
import com.syvetia.icomp.core.component.ComponentInterfaceMap;
import com.syvetia.icomp.core.property.ListablePropertyDefinitionDictionary;
import com.syvetia.icomp.core.property.XmlPropertyDefinitionDictionary;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;

/**
 * A {@link BeanFactoryPostProcessor} that looks up the class of every
 * {@link Component} bean and adds the dictionary supported by it.
 */
public class ComponentDictionaryBeanFactoryPostProcessor implements BeanFactoryPostProcessor {
   private XmlPropertyDefinitionDictionary mDictionary;

   @Override
   public void postProcessBeanFactory(ConfigurableListableBeanFactory pBeanFactory) throws BeansException {
      // collect all components
      String[] names = pBeanFactory.getBeanNamesForType(Component.class, true, false);

      // for each component add its dictionary to dictionary
      for (String name : names) {
         BeanDefinition bd = pBeanFactory.getBeanDefinition(name);
         String classname = bd.getBeanClassName();
         // Definitions without a class name, such as factory-method beans, contribute no
         // dictionary.
         if (classname != null) {
            try {
               // The class is loaded only to read its dictionary, and every component's
               // definitions are merged into the one shared dictionary.
               Class<?> clazz = Class.forName(classname);
               ListablePropertyDefinitionDictionary dico = ComponentInterfaceMap
                     .dictionaryOf(Object.class, clazz);
               mDictionary.addAll(dico);
            } catch (ClassNotFoundException e) {
               // A missing class aborts context startup instead of leaving the component without
               // property definitions.
               throw new BeanCreationException(bd.getResourceDescription(), bd.getDescription(), "Class not found", e);
            }
         }
      }
   }

   /**
    * Sets the dictionary of properties which the found components will be added to.
    */
   @Required
   public void setPropertyDefinitionDictionary(XmlPropertyDefinitionDictionary pDictionary) {
      mDictionary = pDictionary;
   }

}
