package com.syvetia.icomp.core.container;

import com.syvetia.icomp.core.event.EventBus;
import com.syvetia.icomp.core.event.EventFactory;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.property.PropertyInfo;
import com.syvetia.icomp.core.service.AbstractService;
import com.syvetia.icomp.core.service.Service;
import com.syvetia.icomp.core.timer.Scheduled;
import com.syvetia.icomp.core.timer.Timer;
import com.syvetia.icomp.core.timer.TimerFactory;
import com.syvetia.icomp.core.util.Assert;

import java.util.Set;
import java.util.TreeSet;

/**
 * <p>
 * Heart beat service.
 * </p>
 */
public class HeartBeatService extends AbstractService implements Scheduled {

    // --- Dependencies --- //

    /**
     * The event factory.
     */
    private EventFactory mEventFactory;

    /**
     * The event bus.
     */
    private EventBus mEventBus;

    /**
     * The timer factory.
     */
    private TimerFactory mTimerFactory;

    // --- Configuration --- //

    /**
     * The heart beat timer.
     */
    private Timer mHeartBeatTimer;

    /**
     * The period in milliseconds.
     */
    private long mPeriod;

    /**
     * The property to write.
     */
    private PropertyInfo mProperty;

    // --- Internal attributes --- //

    /**
     * The logical state.
     */
    private boolean mState;


    /**
     * Checks that the dependencies and configuration set through the setters are present before
     * the service starts, so a missing setter call fails at start rather than at the first timer
     * tick.
     */
    @Override
    protected void beforeStart() throws Exception {
        super.beforeStart();

        // Validates dependencies.
        Assert.notNull(mEventFactory, "The event factory is not valid.");
        Assert.notNull(mEventBus, "The event bus is not valid.");
        Assert.notNull(mTimerFactory, "The timer factory is not valid.");

        // Validates configuration.
        Assert.isTrue(mPeriod > 0, "The period is not valid.");
        Assert.notNull(mProperty, "The property is not valid.");
    }


    // === Service lifecycle === //

    @Override
    public Service.Category getCategory() {
        return Service.Category.SYNC_SOURCE;
    }

    @Override
    protected void doStart() throws Exception {
        // Schedules the timer.
        mState = false;
        mHeartBeatTimer = mTimerFactory.create(this);
        // The first beat fires one period after start, then once per period.
        mHeartBeatTimer.schedule(mPeriod, mPeriod);
    }

    @Override
    protected void doStop() throws Exception {
        // Cancels the timer.
        mHeartBeatTimer.cancel();
        mHeartBeatTimer = null;
    }


    // --- Scheduled callback --- //

    @Override
    public void onTimer(Timer pTimer) {
        // Only ticks from the current timer publish, so callbacks from another or an old timer are
        // ignored.
        if (mHeartBeatTimer == pTimer) {
            // Publishes a set properties event and updates the state.
            Set<Property<?>> set = new TreeSet<Property<?>>();
            // The property is written with the current state, which then flips, giving false,
            // true, false, and so on on successive beats.
            set.add(mProperty.getDefinition().createProperty(mState, mProperty.getIndex()));
            mEventBus.publish(mEventFactory.createSetPropertiesEvent(getName(), mProperty.getOwner(), set));
            mState = !mState;
        }
    }


    // === Configuration === //

    /**
     * Sets the event factory.
     * 
     * @param pEventFactory
     *            the event factory
     */
    public void setEventFactory(EventFactory pEventFactory) {
        Assert.notNull(pEventFactory, "The event factory may not be null.");
        mEventFactory = pEventFactory;
    }

    /**
     * Sets the event bus.
     * 
     * @param pEventBus
     *            the event bus to set
     */
    public void setEventBus(EventBus pEventBus) {
        Assert.notNull(pEventBus, "The event bus may not be null.");
        mEventBus = pEventBus;
    }

    /**
     * Sets the timer factory.
     * 
     * @param pTimerFactory
     *            the timer factory to set
     */
    public void setTimerFactory(TimerFactory pTimerFactory) {
        Assert.notNull(pTimerFactory, "The timer factory may not be null.");
        mTimerFactory = pTimerFactory;
    }

    /**
     * Sets the period (in milliseconds).
     * 
     * @param pPeriod
     *            the period (in milliseconds)
     */
    public void setPeriod(long pPeriod) {
        Assert.isTrue(pPeriod > 0, "The period must be positive.");
        mPeriod = pPeriod;
    }

    /**
     * Sets the property.
     * 
     * @param pProperty
     *            the property to set
     */
    public void setProperty(PropertyInfo pProperty) {
        Assert.notNull(pProperty, "The property is not valid.");
        PropertyDefinition d = pProperty.getDefinition();
        // The heart beat writes a boolean value, so only a writable boolean property is accepted.
        Assert.isTrue(d.getType() == PropertyDefinition.Type.BOOLEAN && d.isWritable(),
            "The property definition is not valid.");

        mProperty = pProperty;
    }

}
