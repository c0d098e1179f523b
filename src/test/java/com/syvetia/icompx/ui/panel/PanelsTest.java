/*
 * Builds the Swing panels of one equipment on the event dispatch thread and shows them in one
 * frame with a check manager panel and a graph. It then drives the veto panel through unauthorize
 * and authorize calls, and a listener and a callback record what they see in a list shared with
 * the test thread. The second test loads a property dictionary and feeds a value event to a
 * component proxy. It then types into one field of the proxy's panel and checks that only that
 * property goes out in the last SetPropertiesEvent.
 */
package com.syvetia.icompx.ui.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.syvetia.icomp.core.component.Callbacks;
import com.syvetia.icomp.core.checks.CheckManagerStub;
import com.syvetia.icomp.core.component.Callback;
import com.syvetia.icomp.core.component.ComponentWithPropertiesProxy;
import com.syvetia.icomp.core.event.DefaultEventFactory;
import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.SequenceNumberGenerator;
import com.syvetia.icomp.core.event.SetPropertiesEvent;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.XmlPropertyDefinitionDictionary;
import com.syvetia.icompx.ui.frame.PanelsFrame;
import com.syvetia.icompx.ui.widget.StandardGraph;

import java.awt.GraphicsEnvironment;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

/**
 * An equipment with its veto overview and its detailed panel, the same in the look and feel's
 * panels, a check manager and a graph, in the panels frame; the veto list and the equipment status.
 */
public class PanelsTest
{
  @Test
  public void showsEquipmentPanelsAndKeepsTheVetoes() throws Exception
  {
    // Skips the test instead of failing it when there is no display, since frames cannot be shown
    // headless.
    assumeFalse(GraphicsEnvironment.isHeadless());
    // Final so the anonymous listener and callback can append to it; it is filled on the dispatch
    // thread and read only after invokeAndWait has returned.
    final List<String> calls = new ArrayList<String>();
    // invokeAndWait blocks until run ends and rethrows anything thrown inside, an AssertionError
    // included, wrapped in an InvocationTargetException, so a failed check still fails the test.
    SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
        EquipmentDescription desc = new EquipmentDescription("test/Equipment", "test.equipment.desc", "icon", "test");
        assertEquals("Test equipment", desc.getName());
        assertEquals("test.equipment", desc.getPrefix());

        final VetoPanel veto = new VetoPanel(desc);
        DetailedPanel detailed = new DetailedPanel(desc);
        EquipmentElement element = new EquipmentElement(desc);
        element.setOverviewPanel(veto);
        element.addDetailedPanel(detailed);
        // the same equipment in the panels of the look and feel, and a check manager's checks
        com.syvetia.icompx.ibalaf.widget.OverviewPanel overview = new com.syvetia.icompx.ibalaf.widget.OverviewPanel(desc);
        com.syvetia.icompx.ibalaf.widget.EquipmentElementPane pane = new com.syvetia.icompx.ibalaf.widget.EquipmentElementPane(desc);
        pane.setOverviewPanel(overview);
        assertEquals("Overview", overview.getPanelName());
        CheckManagerStub checks = new CheckManagerStub();
        checks.setCheckMap(java.util.Collections.singletonMap("group", Arrays.asList("first", "second")));
        CheckManagerPanel checkPanel = new CheckManagerPanel(checks);
        try
        {
          // afterPropertiesSet declares a checked Exception that Runnable.run cannot throw, so it
          // is rethrown as an AssertionError to fail the test.
          checkPanel.afterPropertiesSet();
        }
        catch (Exception e)
        {
          throw new AssertionError(e);
        }
        PanelsFrame frame = new PanelsFrame();
        frame.setPanels(Arrays.asList(element, pane, checkPanel, new StandardGraph(new double[] {1, 3, 2}, 0, 4, true)));
        frame.setVisible(true);
        assertEquals("Overview", veto.getPanelName());
        assertEquals("The vetoes of the equipment", veto.getStatusMessage());
        // Reads the status bar field directly and checks that it really sits inside the veto
        // panel's component tree.
        assertTrue(SwingUtilities.isDescendingFrom(veto.mStatusBar, veto));
        assertEquals("An equipment of the tests", veto.getHeaderMessage());

        // the vetoes are kept sorted; authorized once none is left
        veto.addPropertyChangeListener("authorized", new PropertyChangeListener()
        {
          public void propertyChange(PropertyChangeEvent pEvt)
          {
            calls.add("authorized=" + pEvt.getNewValue());
          }
        });
        // Each outcome appends its own token, so the final list shows which outcome each veto call
        // reached and in what order.
        Callback callback = new Callback()
        {
          public void callSucceeded(Object... pResult) { calls.add("ok"); }
          public void callFailed(Object... pResult) { calls.add("failed"); }
          public void callTimedOut() { calls.add("timed out"); }
        };
        for (String origin : new String[] {"pump", "magnet"})
        {
          Callbacks.set(callback);
          veto.unauthorize(origin);
        }
        // The veto list is reached as the view of the scroll pane that is the content panel's
        // first child; a different layout breaks this chain of casts with a ClassCastException.
        JList list = (JList) ((JScrollPane) veto.getContentPanel().getComponent(0)).getViewport().getView();
        // Origins were added pump first, then magnet, yet magnet is at index 0, so the model keeps
        // the names sorted rather than in insertion order.
        assertEquals("magnet", list.getModel().getElementAt(0));
        assertEquals("pump", list.getModel().getElementAt(1));
        assertFalse(veto.isAuthorized());
        for (String origin : new String[] {"pump", "magnet"})
        {
          Callbacks.set(callback);
          veto.authorize(origin);
        }
        assertTrue(veto.isAuthorized());
        // Authorizing each origin once leaves the model empty, which is what turns isAuthorized
        // back to true.
        assertEquals(0, list.getModel().getSize());

        // selecting the detailed tab keeps the equipment's good status
        element.setSelectedComponent(detailed);
        assertTrue(detailed.getStatus());
        // a bad status shows in the header
        detailed.setStatus(false);
        assertFalse(detailed.getStatus());
        // Disposed inside run so the frame does not outlive the test, even though the list check
        // below runs after it.
        frame.dispose();
      }
    });
    // Four ok tokens, one per call. The only property change is authorized=true, and it comes
    // before the fourth ok, so the event fires when the last veto is removed and before that
    // call's callback. The unauthorize calls are expected to produce no authorized=false entry.
    assertEquals(Arrays.asList("ok", "ok", "ok", "authorized=true", "ok"), calls);
  }

  /** The component proxy editor sends the fields typed in, not the ones left empty. */
  @Test
  public void proxyEditorSendsOnlyTheFieldsTyped() throws Exception
  {
    XmlPropertyDefinitionDictionary dico = new XmlPropertyDefinitionDictionary();
    dico.setXmlResources(Arrays.<Resource>asList(new ClassPathResource("config/icompx/ui/language-properties.xml"),
      new ClassPathResource("config/test/beat-dictionary.xml")));
    // Both resources have to define the two property names used below, or getPropertyDefinition
    // finds nothing to create a property from.
    dico.load();
    DefaultEventFactory events = new DefaultEventFactory(new SequenceNumberGenerator("test"));
    List<Event> sent = new ArrayList<Event>();
    ComponentWithPropertiesProxy proxy = new ComponentWithPropertiesProxy("languageProxy", "language");
    proxy.setPropertyDefinitionDictionary(dico);
    proxy.setEventFactory(events);
    // The bus is List.add, so every event the proxy sends is kept in sending order for the check
    // at the end.
    proxy.setEventBus(sent::add);
    ComponentProxyPanel panel = new ComponentProxyPanel(proxy);
    Set<Property<?>> values = new HashSet<Property<?>>();
    values.add(dico.getPropertyDefinition("LanguageComponent.SelectedLanguage").createProperty("english", -1));
    values.add(dico.getPropertyDefinition("Beat.Alive").createProperty(true, -1));
    // The values arrive before the field is edited, so the panel holds current values for both
    // properties when one of them is retyped.
    proxy.receive(events.createPropertiesValueEvent("language", values));
    // The field is found by its component name among the children of the panel's first component;
    // if no child has that name, nothing is typed and the assertions below fail.
    for (java.awt.Component c : ((java.awt.Container) panel.getComponent(0)).getComponents())
    {
      if ("[ICOMPX_SELECTEDLANGUAGE]".equals(c.getName()))
      {
        ((JTextField) c).setText("french");
      }
    }
    panel.sendProperties();
    // Only the last sent event is read, so events the proxy sent earlier do not matter; an empty
    // list makes get(-1) throw.
    Set<Property<?>> set = ((SetPropertiesEvent) sent.get(sent.size() - 1)).getProperties();
    // Two properties were received but only the edited one is sent: Beat.Alive, left untouched, is
    // not in the set.
    assertEquals(1, set.size());
    assertEquals("french", set.iterator().next().getValue());
  }
}
