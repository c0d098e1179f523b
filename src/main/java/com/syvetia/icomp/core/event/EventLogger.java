package com.syvetia.icomp.core.event;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;

import org.apache.log4j.Level;

/**
 * Implementation that can be injected in the {@link EventReceiver}, {@link EventRouter} or {@link EventBus} role.
 * <br>
 * <br>
 * This implementation logs each event it gets with the logging level defined by the level property.
 */
public class EventLogger implements EventReceiver, EventRouter, EventBus {
    /**
     * Sets the level for the event logger to log on.
     *
     * @param pLevel
     *            The logging level.
     * @throws IllegalArgumentException
     *             If the level is <code>null</code>.
     */
    public void setLevel(String pLevel) {
        // Level.toLevel falls back to DEBUG for names it does not recognise.
        Assert.notNull(pLevel, "The level may not be null.");
        mLevel = Level.toLevel(pLevel);
        // Whether logging is enabled is evaluated only when the level is set, so changing the
        // logger's configuration later is not picked up.
        mEnabled = LOGGER.getInternalLogger().isEnabledFor(mLevel);
    }

    /**
     * Optional method to set the message to show with the {@link Event} details.
     *
     * @param pMessage The message to prepend to the event details.
     */
    public void setMessage(String pMessage) {
        mMessage = pMessage;
    }


    @Override
    public void publish(Event pEvent) {
        if (mEnabled) {
            // A custom message replaces the default prefix for all three roles. It is concatenated
            // directly, so it should end with its own separator.
            String msg = (mMessage == null) ? "Event published: " : mMessage;
            LOGGER.getInternalLogger().log(mLevel, msg + pEvent);
        }
    }

    @Override
    public void route(Event pEvent) {
        if (mEnabled) {
            String msg = (mMessage == null) ? "Event routed: " : mMessage;
            LOGGER.getInternalLogger().log(mLevel, msg + pEvent);
        }
    }

    @Override
    public void receive(Event pEvent) {
        if (mEnabled) {
            String msg = (mMessage == null) ? "Event received: " : mMessage;
            LOGGER.getInternalLogger().log(mLevel, msg + pEvent);
        }
    }


    private Level mLevel = Level.DEBUG;
    /**
     * This relies on mLevel being initialised first, so the two field declarations must stay in
     * this order.
     */
    private boolean mEnabled = LOGGER.getInternalLogger().isEnabledFor(mLevel);
    private String mMessage;

    protected static final Logger LOGGER = Logger.getLogger();
}
