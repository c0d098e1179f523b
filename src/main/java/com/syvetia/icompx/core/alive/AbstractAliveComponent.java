/*
 * Publishes the component's alive time on a repeating timer, so listeners see a fresh timestamp
 * every keep-alive period while the container runs. The timer is created and scheduled when the
 * container starts and cancelled when it stops; setting the period reschedules it only once it
 * exists.
 */
package com.syvetia.icompx.core.alive;

import com.syvetia.icomp.core.component.AbstractComponent;
import com.syvetia.icomp.core.component.ComponentDictionary;
import com.syvetia.icomp.core.component.ComponentProperty;
import com.syvetia.icomp.core.timer.Scheduled;
import com.syvetia.icomp.core.timer.Timer;

import org.springframework.util.Assert;

/**
 * An abstract IComP component that implements the AliveHolder methods, including setters.<br>
 * It prevents the developer from reimplementing the setters of the IComP property of the component.
 */
@ComponentDictionary(classpaths = "classpath:config/icompx/alive/aliveProperty.xml")
public abstract class AbstractAliveComponent extends AbstractComponent implements AliveHolder {

	public void setKeepAlivePeriod(long pKeepAlivePeriod) {
		Assert.isTrue(pKeepAlivePeriod > 0, "The keep alive period is not valid.");
		mKeepAlivePeriod = pKeepAlivePeriod;

		// Before the container starts the timer is null, so a new period waits for
		// containerStarted.
		resetTimer();
	}

	private void resetTimer() {
		if (mAliveTimer != null) {
			// With the default 500 ms, the first tick comes after 500 ms, then every 500 ms.
			mAliveTimer.schedule(mKeepAlivePeriod, mKeepAlivePeriod);
		}
	}

	@Override
	protected void containerStarted() {
		super.containerStarted();

		mAliveTimer = getTimerFactory().create(new Scheduled() {

			@Override
			public void onTimer(Timer pTimer) {
				// The old value is read before the assignment runs, so the first event carries -1
				// as its old value.
				firePropertyChange(AliveHolder.ALIVE_TIME_PROPERTY_NAME, mAliveTime, mAliveTime = System.currentTimeMillis());
			}
		});

		resetTimer();
	}

	@Override
	protected void containerStopping() {
		if (mAliveTimer != null) {
			mAliveTimer.cancel();
		}

		super.containerStopping();
	}

	private long mKeepAlivePeriod = DEFAULT_KEEP_ALIVE_PERIOD;

	private Timer mAliveTimer = null;

	@ComponentProperty(definition = ALIVE_COMPONENT_NAME + "." + ALIVE_TIME_PROPERTY_NAME)
	private long mAliveTime = -1;

}
