/*
 * Builds a composite of two parts and records each device-state value the composite reports
 * through its property-change listener. The parts change their state and as-requested flag, and
 * the test checks the composite's state and flag after each step, then the full list of reported
 * state changes.
 */
package com.syvetia.icomp.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * A composite device follows the states its devices publish: the worst state wins, and it runs
 * as requested only when all of them do.
 */
public class CompositeDeviceTest {

    /**
     * A minimal device whose set method exposes the protected setters, so the test can play the
     * part's state changes.
     */
    private static class Part extends AbstractDevice {
        @Override
        public String getDeviceName() {
            return "part";
        }

        void set(Device.State pState, boolean pAsRequested) {
            setDeviceState(pState);
            setAsRequested(pAsRequested);
        }
    }

    @Test
    public void worstStateWinsAndAsRequestedNeedsAll() {
        Part a = new Part();
        Part b = new Part();
        CompositeDevice composite = new CompositeDevice();
        final List<Object> states = new ArrayList<Object>();
        composite.addPropertyChangeListener(e -> {
            if (Device.DEVICE_STATE_PROPERTY.equals(e.getPropertyName())) {
                states.add(e.getNewValue());
            }
        });
        // Before any part has published a state, the composite reports UNKNOWN.
        composite.setDevices(Arrays.<Device>asList(a, b));
        assertEquals(Device.State.UNKNOWN, composite.getDeviceState());

        a.set(Device.State.READY, true);
        b.set(Device.State.READY, false);
        assertEquals(Device.State.READY, composite.getDeviceState());
        // Both parts are READY, but b has not done as requested, so neither has the composite.
        assertFalse(composite.isAsRequested());
        b.set(Device.State.READY, true);
        assertTrue(composite.isAsRequested());

        a.set(Device.State.BUSY, true);
        b.set(Device.State.FAULTY, true);
        // FAULTY outranks BUSY, so b's fault decides the composite's state.
        assertEquals(Device.State.FAULTY, composite.getDeviceState());
        a.set(Device.State.UNHEALTHY, true);
        // UNHEALTHY outranks FAULTY, so a now decides it.
        assertEquals(Device.State.UNHEALTHY, composite.getDeviceState());
        // One entry per change of the composite's state: b setting READY again with a new flag
        // adds nothing, and the initial UNKNOWN is not in the list.
        assertEquals(Arrays.<Object>asList(Device.State.READY, Device.State.BUSY, Device.State.FAULTY,
                Device.State.UNHEALTHY), states);
    }
}
