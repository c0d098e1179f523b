/*
 * Builds a message definition that ties Cu.Temperature[0] and [1] to TEMP_1 and TEMP_2, and hands
 * it to the factory with a handler that records what it is given. Events from two sequence
 * generators are then fed in: one named like the simulator container, one not. Only the first
 * simulator event yields a publication, and only for the index that its property carries.
 */
package com.syvetia.icomp.comm.daq;

import static org.junit.Assert.assertEquals;

import com.syvetia.icomp.core.event.DefaultEventFactory;
import com.syvetia.icomp.core.event.EventFactory;
import com.syvetia.icomp.core.event.PropertiesChangedEvent;
import com.syvetia.icomp.core.event.SequenceNumberGenerator;
import com.syvetia.icomp.core.property.DefaultPropertyDefinition;
import com.syvetia.icomp.core.property.GenericPropertyFactory;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.property.SimplePropertyDefinitionDictionary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

/**
 * The simulator variant: the values that the simulator container publishes under their
 * dictionary names go out again under their CU names; other containers' events are left alone.
 */
public class JavaCuDaqServiceFactoryTest {

    @Test
    public void republishesTheSimulatorValuesUnderTheirCuNames() throws Exception {
        SimplePropertyDefinitionDictionary dictionary = new SimplePropertyDefinitionDictionary();
        PropertyDefinition temperature = new DefaultPropertyDefinition("Cu.Temperature", PropertyDefinition.Type.DOUBLE, true, false);
        dictionary.addDefinition(temperature);
        MessageDefinition measures = new MessageDefinition();
        measures.setName("simulatedMeasures");
        measures.setType("float");
        measures.setRenovatedPropertyDefinitionDictionary(dictionary);
        // Each entry ties an indexed dictionary property to a CU name, so index 0 goes out as
        // TEMP_1 and index 1 as TEMP_2.
        measures.setInputData(Arrays.<Object>asList("cu|Cu.Temperature[0]|measures|TEMP_1",
                "cu|Cu.Temperature[1]|measures|TEMP_2"));
        // Called by hand, as a Spring container would call it, after every setter above has run
        // and before the definition is used.
        measures.afterPropertiesSet();
        MessageDictionary messages = new MessageDictionary();
        messages.setMessageDefinitionsList(Collections.singletonList(measures));
        messages.setPropertyFactory(new GenericPropertyFactory());

        final List<String> published = new ArrayList<String>();
        // Records origin, CU name and value for each published property, in order, so the
        // assertion sees exactly what went out.
        VariableHandler legacy = new VariableHandler() {
            @Override
            public String getName() {
                return "daqLegacyPublisher";
            }

            @Override
            public <T> void processVariable(PropertiesChangedEvent pEvt) {
                for (Property<?> p : pEvt.getProperties()) {
                    published.add(pEvt.getOrigin() + " " + p.getId() + "=" + p.getValue());
                }
            }
        };
        JavaCuDaqServiceFactory daq = new JavaCuDaqServiceFactory();
        daq.setName("daq");
        daq.setEventFactory(new DefaultEventFactory(new SequenceNumberGenerator("daqContainer")));
        daq.setMessageDictionaryRef(messages);
        // Matches the name of the simulator sequence generator below; the event built from the
        // "other" generator shows that a different name is not republished.
        daq.setSimulatorContainerName("simulator");
        daq.setVariableHandlers(Collections.singletonList(legacy));
        daq.setDefaultPropertyDefinition(new DefaultPropertyDefinition("Daq.Variable", PropertyDefinition.Type.STRING, false, false));

        Set<Property<?>> values = new TreeSet<Property<?>>();
        // The value 23.5 with index 1 is Cu.Temperature[1], which the input data maps to TEMP_2,
        // so the expected entry is "cu TEMP_2=23.5".
        values.add(temperature.createProperty(23.5, 1));
        EventFactory simulator = new DefaultEventFactory(new SequenceNumberGenerator("simulator"));
        EventFactory other = new DefaultEventFactory(new SequenceNumberGenerator("other"));
        daq.receive(other.createPropertiesChangedEvent("cu", values));
        daq.receive(simulator.createPropertiesChangedEvent("cu", values));
        // an unchanged value is not published again
        daq.receive(simulator.createPropertiesChangedEvent("cu", values));
        // Exactly one entry: the other container's event and the repeated simulator event add
        // nothing.
        assertEquals(Collections.singletonList("cu TEMP_2=23.5"), published);
    }
}
