package com.syvetia.icomp.core.timer;

import com.syvetia.icomp.core.event.EventBus;
import com.syvetia.icomp.core.event.EventFactory;
import com.syvetia.icomp.core.service.AbstractService;
import com.syvetia.icomp.core.service.Service;
import com.syvetia.icomp.core.util.Assert;

/**
 * The synchronization source produces synchronization events according to the
 * configured period.
 */
public class SynchronizationSource extends AbstractService implements Scheduled {

	/**
	 * {@inheritDoc}
	 */
    public Service.Category getCategory() {
		return Service.Category.SYNC_SOURCE;
	}

	/**
     * Starts the service. The configuration of the source is verified, then
     * a timer is setup that fires once per configured period.
     */
    protected void doStart() throws Exception {
    	Assert.notNull(mOrigin, "The origin must have been set.");
    	// The period field starts at zero, so this detects a start without setPeriod.
    	Assert.isTrue(mPeriod > 0, "The period must have been set.");
    	Assert.notNull(mEventBus, "The event bus must have been set.");
    	Assert.notNull(mEventFactory, "The event factory must have been set.");
    	Assert.notNull(mTimerFactory, "The timer factory must have been set.");
    	mTimer = mTimerFactory.create(this);
    	// The first event follows one full period after start, not at once.
    	mTimer.schedule(mPeriod, mPeriod);
    }

    /**
     * Stops the service. The internal timer is canceled.
     */
    protected void doStop() throws Exception {
    	// Fails if doStart did not complete, since the timer is then still null.
    	mTimer.cancel();
    	mTimer = null;
	}

    /**
     * Called by the timer when it expires. A time event is published to the
     * event bus.
     *
     * @param pTimer The timer that expired.
     */
	public void onTimer(Timer pTimer) {
		// Ignores expiries from any timer other than the current one, such as a callback that was
		// already pending when the timer was replaced.
		if (pTimer == mTimer) {
			mEventBus.publish(mEventFactory.createTimeEvent(mOrigin));
		}
	}

	/**
	 * Returns the origin of the time source.
	 *
	 * @return the origin
	 */
	public String getOrigin() {
		return mOrigin;
	}

	/**
	 * Sets the origin of the time source.
	 *
	 * @param pOrigin The origin. May not be null.
	 */
	public void setOrigin(String pOrigin) {
		Assert.notNull(pOrigin, "The origin may not be null.");
		mOrigin = pOrigin;
	}

	/**
	 * Sets the source period.
	 *
	 * @param pPeriod The period in milliseconds. Must be greater than zero.
	 */
	public void setPeriod(long pPeriod) {
		// Zero is refused along with negative values.
		Assert.isTrue(pPeriod > 0,  "The period may not be negative.");
		mPeriod = pPeriod;
	}

	/**
	 * Sets the event bus that will receive the synchronization events.
	 *
	 * @param pEventBus The event bus. May not be null.
	 */
	public void setEventBus(EventBus pEventBus) {
		Assert.notNull(pEventBus, "The event bus may not be null.");
		mEventBus = pEventBus;
	}

	/**
	 * Sets the event factory that is used to create synchronization events.
	 *
	 * @param pEventFactory The event factory. May not be null.
	 */
	public void setEventFactory(EventFactory pEventFactory) {
		Assert.notNull(pEventFactory, "The event factory may not be null.");
		mEventFactory = pEventFactory;
	}

	/**
	 * Sets the timer factory that is used to produce timers.
	 *
	 * @param pTimerFactory The timer factory. May not be null.
	 */
	public void setTimerFactory(TimerFactory pTimerFactory) {
		Assert.notNull(pTimerFactory, "The timer factory may not be null.");
		mTimerFactory = pTimerFactory;
	}

	/**
	 * The origin of the time source.
	 */
	private String mOrigin;

	/**
	 * The period of the time source.
	 */
	private long mPeriod;

	/**
	 * The event bus the synchronization events will be delivered to.
	 */
	private EventBus mEventBus;

	/**
	 * The event factory used to create synchronization events.
	 */
	private EventFactory mEventFactory;

	/**
	 * The timer factory used to create timers.
	 */
	private TimerFactory mTimerFactory;

	/**
	 * The internal timer.
	 */
	private Timer mTimer;
}
