/*
 * Loads the SMI tag configuration from two resources, a Velocity template expanded with the
 * environment and an XML document, and checks the tags, aliases, places and configuration keys
 * kept for the container named system.
 */
package com.syvetia.icompx.smi;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;
import org.springframework.core.env.MapPropertySource;
import org.springframework.core.env.StandardEnvironment;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.InputStreamSource;

/**
 * Reads the SMI configuration as the system container does: the Velocity template expanded with
 * the container properties, then a configuration file with aliases, excludes and other containers.
 */
public class SmiXmlTagConfigTest
{
  /**
   * Namespace of the root element; the document binds the s prefix to it.
   */
  private static final String NS = "http://www.iba-group.com/PTS/SmiConfig/";

  @Test
  public void templateAndFileGiveTagsAliasesPlacesAndConfigs() throws Exception
  {
    Map<String, Object> props = new HashMap<String, Object>();
    props.put("container.name", "system");
    props.put("smi.components", "LockManager,Watched");
    props.put("smi.properties", "IComP.aliveTime");
    props.put("smi.config", "smi.place");
    props.put("beam.component", "Beam");
    StandardEnvironment env = new StandardEnvironment();
    // addFirst gives these properties precedence over the system properties and environment
    // variables that StandardEnvironment already holds.
    env.getPropertySources().addFirst(new MapPropertySource("icomp", props));

    SmiTemplatedResource template = new SmiTemplatedResource("config/icompx/smi/smi-config.xml.vm");
    template.setEnvironment(env);
    // ${prop:beam.component} resolves from the environment to Beam, the key the asserts use.
    String file = "<s:smi xmlns:s='" + NS + "'>"
        + "<component name='${prop:beam.component}' smiName='BEAM' room='tcr 1'><includes>"
        + "<property name='Beam.energy' smiName='E'/><property name='Beam.current'/><property name='Beam.bad.name' smiName='X'/>"
        + "</includes><excludes><property name='Beam.current'/></excludes></component>"
        + "<component name='Other' container='another' room='mcr'><includes><property name='Other.p'/></includes></component>"
        + "<config key='smi.place' smiName='PLACE'/><config key='x' container='another'/></s:smi>";

    SmiXmlTagConfig config = new SmiXmlTagConfig();
    config.setEnvironment(env);
    config.setContainerName("system");
    config.setResources(Arrays.<InputStreamSource>asList(template,
        new ByteArrayResource(file.getBytes(StandardCharsets.UTF_8))));
    // Every setter runs before afterPropertiesSet, as a Spring container orders them; the getters
    // are read only after it.
    config.afterPropertiesSet();

    assertEquals(Collections.singleton("IComP.aliveTime"), config.getAllTags().get("LockManager"));
    // Beam.current is both included and excluded and is absent, so the exclude wins.
    assertEquals(new HashSet<String>(Arrays.asList("Beam.energy", "Beam.bad.name")), config.getAllTags().get("Beam"));
    assertEquals(3, config.getAllTags().size());
    assertEquals(Collections.singletonMap("Beam", "BEAM"), config.getAllComponentAliases());
    // Only the energy alias appears, keyed without its component prefix; the alias X of
    // Beam.bad.name is not in this map.
    assertEquals(Collections.singletonMap("energy", "E"), config.getAllPropertyAliases());
    assertEquals("tcr 1", config.getAllComponentPlaces().get("Beam"));
    // Other belongs to another container, yet its place is recorded; the config key x of that
    // container is absent below.
    assertEquals("mcr", config.getAllComponentPlaces().get("Other"));
    assertEquals(Collections.singletonMap("smi.place", "PLACE"), config.getAllConfigurationProperties());
  }
}
