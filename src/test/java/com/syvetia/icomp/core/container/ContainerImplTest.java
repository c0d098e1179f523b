package com.syvetia.icomp.core.container;

import static org.junit.Assert.assertEquals;

import com.syvetia.icomp.core.component.ComponentInterfaceMap;
import com.syvetia.icomp.core.event.DefaultEventFactory;
import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.SequenceNumberGenerator;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.PropertyDefinitionDictionary;
import com.syvetia.icomp.core.service.AllOrNothingServiceController;
import com.syvetia.icomp.core.service.Service;
import com.syvetia.icomp.core.service.ServiceListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/**
 * The clinical-process rule: a process is clinical unless its name, less the instance after the
 * last dash, is a stand-alone BMS. The monitor of a place gathers the statuses of its processes.
 * The controller that a container is tells its listeners of its start and stop.
 */
public class ContainerImplTest
{
  @Test
  public void aProcessIsClinicalUnlessItIsAStandAloneBms()
  {
    assertEquals(false, clinical("BMS-STD-ALONE-1"));
    assertEquals(true, clinical("UI"));
    assertEquals(true, clinical("AB-1"));
  }

  /** A process of a place without formal classpath makes the place's status false. */
  @Test
  public void anInformalProcessClearsTheFormalClasspathOfItsPlace()
  {
    DefaultClinicalProcessMonitor monitor = new DefaultClinicalProcessMonitor();
    monitor.receive(status("UI", true, true));
    monitor.receive(status("BMS-STD-ALONE-1", false, false));
    assertEquals(false, monitor.isPlaceWithFormalClasspath("Room 1"));
    assertEquals(false, monitor.isPlaceWithClinicalProcess("Room 1"));
    assertEquals(true, monitor.isProcessWithFormalClasspath("UI"));
  }

  /** A controller's start and stop reach its listeners once each. */
  @Test
  public void aControllerTellsItsListenersOfItsStartAndStopOnce()
  {
    final List<String> told = Collections.synchronizedList(new ArrayList<String>());
    AllOrNothingServiceController controller = new AllOrNothingServiceController();
    controller.addServiceListener(new ServiceListener()
    {
      public void serviceStarted(Service pService) { told.add("started"); }
      public void serviceStopped(Service pService) { told.add("stopped"); }
    });
    controller.start();
    controller.stop();
    assertEquals("[started, stopped]", told.toString());
  }

  private static boolean clinical(String pProcessName)
  {
    ContainerImpl container = new ContainerImpl("host");
    container.setProcessName(pProcessName);
    return container.isClinicalProcess();
  }

  /** The event that a container of "Room 1" publishes on its clinical-process timer. */
  private static Event status(String pProcessName, boolean pFormal, boolean pClinical)
  {
    PropertyDefinitionDictionary dico = ComponentInterfaceMap.dictionaryOf(Object.class,
        DefaultClinicalProcessMonitor.class);
    Set<Property<?>> set = new HashSet<Property<?>>();
    set.add(dico.getPropertyDefinition("Container.Place").createProperty("Room 1"));
    set.add(dico.getPropertyDefinition("Container.ProcessName").createProperty(pProcessName));
    set.add(dico.getPropertyDefinition("Container.FormalClasspath").createProperty(String.valueOf(pFormal)));
    set.add(dico.getPropertyDefinition("Container.ClinicalProcess").createProperty(String.valueOf(pClinical)));
    return new DefaultEventFactory(new SequenceNumberGenerator("test"))
        .createPropertiesValueEvent(ContainerImpl.CLINICALPROCESS_ORIGIN, set);
  }
}
