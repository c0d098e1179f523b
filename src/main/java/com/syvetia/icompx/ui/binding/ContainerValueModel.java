/*
 * Tracks whether a container is both started and recently alive, and exposes that as a read-only
 * boolean value. setContainer hooks a listener on the container. A STARTED state creates a timer
 * from the timer factory, and STOPPING or STOPPED cancels it. Every container event then
 * reschedules the timer and recomputes the value. Each timer tick calls onTimer, which schedules
 * the next tick and rechecks, so the value is polled every check period while the container runs.
 * The timer factory and a non-zero check period have to be set before the container reports
 * STARTED, and destroy cancels any running timer.
 */
package com.syvetia.icompx.ui.binding;

import com.syvetia.icomp.core.container.Container;
import com.syvetia.icomp.core.timer.Scheduled;
import com.syvetia.icomp.core.timer.Timer;
import com.syvetia.icomp.core.timer.TimerFactory;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;
import com.jgoodies.binding.value.AbstractValueModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;

import org.springframework.beans.factory.DisposableBean;

/**
 * Reflects container 'alive' status.
 */
public class ContainerValueModel
        extends AbstractValueModel
        implements Scheduled, DisposableBean {

    public void setContainer(final Container pContainer) {
        mContainer = pContainer;
        // Each call adds another listener. It reacts to any property, not just state, so any
        // container property change also reschedules the timer and rechecks the value.
        mContainer.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent pEvent) {
                LOGGER.debug("Container property changed: %s", pEvent.toString());
                if (pEvent.getPropertyName().equals("state")) {
                    if (pEvent.getNewValue() == Container.State.STARTED) {
                        Assert.notNull(mTimerFactory, "No valid timer factory set");
                        Assert.state(mCheckPeriodMs != 0, "Invalid check period set");

                        LOGGER.debug("Container has been started");
                        // The new timer is not scheduled here; the updateTimer call below starts
                        // it with the check period.
                        mTimer = mTimerFactory.create(ContainerValueModel.this);
                    } else if (pEvent.getNewValue() == Container.State.STOPPING
                            || pEvent.getNewValue() == Container.State.STOPPED) {
                        LOGGER.debug("Container has been stopped");
                        cancelTimer();
                    }
                }

                // reset timer
                updateTimer();

                // check state
                checkValue();
            }
        });
    }

    public Container getContainer() {
        return mContainer;
    }

    public void setTimerFactory(TimerFactory pTimerFactory) {
        mTimerFactory = pTimerFactory;
    }

    public void setAlivePeriodMs(long pAlivePeriodMs) {
        mAlivePeriodMs = pAlivePeriodMs;
    }

    public void setCheckPeriodMs(long pCheckPeriodMs) {
        mCheckPeriodMs = pCheckPeriodMs;
    }

    private boolean isContainerStateValid() {
        Assert.notNull(mContainer, "No valid container set");
        return mContainer.getState() == Container.State.STARTED;
    }

    /**
     * True when the last alive time is at most the alive period old. With the default 500 ms, an
     * alive time 300 ms ago passes and one 600 ms ago fails. A time in the future gives a negative
     * difference and also passes.
     */
    private boolean isContainerAliveTimeValid() {
        Assert.notNull(mContainer, "No valid container set");
        Assert.state(mAlivePeriodMs != 0, "Invalid alive period set");

        Date lastAliveTime = mContainer.getAliveTime();
        Date currentTime = new Date();

        long timeDiff = currentTime.getTime() - lastAliveTime.getTime();

        boolean res = (timeDiff <= mAlivePeriodMs);

        LOGGER.debug("Checking alive timer of container: Last alive time [%s], current time [%s], " +
                "diff [%d], alive period [%d] -> res [%b]", lastAliveTime, currentTime, timeDiff, mAlivePeriodMs, res);

        return res;
    }

    protected void checkValue() {
        // Short-circuit evaluation means the alive time is only checked when the state is STARTED.
        boolean value = (isContainerStateValid() && isContainerAliveTimeValid());
        // The local copy keeps the previous flag so the event carries both old and new values;
        // standard property change support sends no notification when the value is unchanged.
        boolean mValue = this.mValue;

        this.mValue = value;

        firePropertyChange("value", mValue, value);
    }

    @Override
    public void onTimer(Timer pTimer) {
        updateTimer();
        checkValue();
    }

    @Override
    public void destroy() throws Exception {
        cancelTimer();
    }

    /**
     * Does nothing when no timer exists, that is before STARTED or after a stop has cancelled it.
     */
    protected void updateTimer() {
        if (mTimer != null) {
            mTimer.schedule(mCheckPeriodMs);
        }
    }

    protected void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public Object getValue() {
        return mValue;
    }

    /**
     * Ignored, because the value is derived only from the container state and alive time.
     */
    @Override
    public void setValue(Object pNewValue) {

    }


    protected Container mContainer;
    protected long mAlivePeriodMs = 500;
    protected long mCheckPeriodMs = 200;
    protected Timer mTimer;
    protected boolean mValue;
    protected TimerFactory mTimerFactory;



    protected static final Logger LOGGER = Logger.getLogger();

    private static final long serialVersionUID = -8440537147972600918L;
}
