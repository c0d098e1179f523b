/*
 * Tests the property checks against a valve that fires a property change on each setter call. A
 * range check on the pressure and a boolean check on the open flag listen to the same valve. A
 * composed check reports the most severe result among whichever of them are active, and a
 * deactivated check reports UNKNOWN. The second test drives a delayed boolean check through a
 * proxy container that returns null for every call and keeps the listener given to
 * addPropertyChangeListener, so the test can fire the STARTED state change itself.
 */
package com.syvetia.icompx.core.checks;

import static org.junit.Assert.assertEquals;

import com.syvetia.icomp.core.checks.CheckResult;
import com.syvetia.icomp.core.component.AbstractPropertyChangeProvider;
import com.syvetia.icomp.core.container.Container;
import com.syvetia.icomp.core.timer.SynchronousJavaTimerFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Proxy;

import org.junit.Test;

/**
 * The rules of the property checks: the range limits, the most severe result of a composition of
 * the active checks, and the activation held back while the container starts.
 */
public class ChecksTest
{
  /** A watched device. */
  public static class Valve extends AbstractPropertyChangeProvider
  {
    private boolean mOpen;
    private double mPressure = 50;

    public boolean isOpen()
    {
      return mOpen;
    }

    public void setOpen(boolean pOpen)
    {
      // Arguments are evaluated left to right, so the old value is read before the assignment and
      // the event carries both the old and the new value.
      firePropertyChange("open", mOpen, mOpen = pOpen);
    }

    public double getPressure()
    {
      return mPressure;
    }

    public void setPressure(double pPressure)
    {
      firePropertyChange("pressure", mPressure, mPressure = pPressure);
    }

    /**
     * Nothing is published, which is enough for these tests.
     */
    @Override
    protected void publishLockedProperties()
    {
    }
  }

  @Test
  public void rangeLimitsAndComposition()
  {
    Valve valve = new Valve();
    RangePropertyInternalCheck pressure = new RangePropertyInternalCheck("pressure");
    // The asserts below show how the four limits are used: 50 is OK, 95 lies between 90 and 100
    // and gives WARNING, 5 lies between 0 and 10 and also gives WARNING, and 101 or -1 lie outside
    // 0..100 and give ERROR.
    pressure.setThresholds(0, 10, 90, 100);
    pressure.setListenedObject(valve);
    BooleanPropertyInternalCheck open = new BooleanPropertyInternalCheck("open");
    open.setListenedObject(valve);
    ComposedCheck both = new ComposedCheck(pressure, open);

    // The composition is active, but only its pressure check is, so at 95 the closed valve does
    // not yet count and the result is WARNING.
    both.setActive(true);
    pressure.setActive(true);
    assertEquals(CheckResult.OK, pressure.getResult());
    valve.setPressure(95);
    assertEquals(CheckResult.WARNING, both.getResult());
    valve.setPressure(101);
    assertEquals(CheckResult.ERROR, pressure.getResult());
    valve.setPressure(-1);
    assertEquals(CheckResult.ERROR, pressure.getResult());
    valve.setPressure(5);
    // The closed valve counts once its check is active: the most severe result wins.
    open.setActive(true);
    // mOpen starts false, so the closed valve gives ERROR, which outranks the WARNING of pressure
    // 5.
    assertEquals(CheckResult.ERROR, both.getResult());
    valve.setOpen(true);
    // With the valve open the boolean check is OK, and the pressure warning at 5 is left.
    assertEquals(CheckResult.WARNING, both.getResult());
    pressure.setActive(false);
    assertEquals(CheckResult.UNKNOWN, pressure.getResult());
    // An inactive pressure check is ignored by the composition, so only the OK of the open valve
    // remains.
    assertEquals(CheckResult.OK, both.getResult());
  }

  @Test
  public void delayedCheckIsActivatedAfterTheStartup() throws Exception
  {
    // A one-element array lets the lambda store the listener; it holds only the listener added
    // last.
    final PropertyChangeListener[] containerListener = new PropertyChangeListener[1];
    Container container = (Container) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Container.class},
        (pProxy, pMethod, pArgs) -> {
          if (pMethod.getName().equals("addPropertyChangeListener"))
          {
            containerListener[0] = (PropertyChangeListener) pArgs[0];
          }
          return null;
        });
    SynchronousJavaTimerFactory timers = new SynchronousJavaTimerFactory();
    timers.setName("timers");
    timers.start();
    try
    {
      Valve valve = new Valve();
      valve.setOpen(true);
      DelayedBooleanPropertyInternalCheck open = new DelayedBooleanPropertyInternalCheck("open");
      open.setTimerFactory(timers);
      open.setContainer(container);
      open.setStartupDurationInSeconds(1);
      open.setListenedObject(valve);
      // The container is already STARTED before the check is activated, so only the one-second
      // startup delay holds the activation back.
      containerListener[0].propertyChange(new PropertyChangeEvent(container, "state", Container.State.STARTING,
          Container.State.STARTED));
      open.setActive(true);
      assertEquals(CheckResult.UNKNOWN, open.getResult());
      // The sleep of 1.5 s leaves half a second of margin past the one-second delay before the
      // result is read.
      Thread.sleep(1500);
      // OK because the valve was opened before the check was created.
      assertEquals(CheckResult.OK, open.getResult());
      // Without a startup delay, an activation asked for before the start holds from the start.
      DelayedBooleanPropertyInternalCheck at0 = new DelayedBooleanPropertyInternalCheck("open");
      at0.setTimerFactory(timers);
      at0.setContainer(container);
      at0.setStartupDurationInSeconds(0);
      at0.setListenedObject(valve);
      at0.setActive(true);
      assertEquals(CheckResult.UNKNOWN, at0.getResult());
      // With a delay of 0, the STARTED event activates the check during the call, with no wait.
      containerListener[0].propertyChange(new PropertyChangeEvent(container, "state", Container.State.STARTING,
          Container.State.STARTED));
      assertEquals(CheckResult.OK, at0.getResult());
    }
    finally
    {
      // Stopped in finally so that the timer factory does not outlive a failed assert.
      timers.stop();
    }
  }
}
