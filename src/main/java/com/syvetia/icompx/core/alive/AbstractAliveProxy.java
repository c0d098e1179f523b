package com.syvetia.icompx.core.alive;

import com.syvetia.icomp.core.component.AbstractProxy;
import com.syvetia.icomp.core.component.ComponentDictionary;
import com.syvetia.icomp.core.component.ComponentProperty;
import com.syvetia.icomp.core.timer.Scheduled;
import com.syvetia.icomp.core.timer.Timer;
import com.syvetia.icomp.core.timer.TimerFactory;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.util.Assert;

/**
 * An abstract IComP Proxy that implements the AliveHolder methods, including getters and setters, as well as the <code>alive</code> property.
 */
@ComponentDictionary(classpaths = "classpath:config/icompx/alive/aliveProperty.xml")
public abstract class AbstractAliveProxy extends AbstractProxy implements AliveHolder {

	/**
	 * Rejects zero and negative periods; with a period of 500 ms the proxy counts as dead once no
	 * alive time arrived for 1000 ms.
	 */
	public void setKeepAlivePeriod(long pKeepAlivePeriod) {
		Assert.isTrue(pKeepAlivePeriod > 0, "The keep alive period is not valid.");
		mKeepAlivePeriod = pKeepAlivePeriod;

		resetTimer();
	}

	@Override
	@Required
	public void setTimerFactory(TimerFactory pTimerFactory) {
		super.setTimerFactory(pTimerFactory);
	}

	/**
	 * Returns true if the component is alive, i.e the last sent alive time
	 * is not older by more than twice the keep alive period.
	 * @return True if alive, false otherwise
	 */
	public boolean isAlive() {
		// The alive time starts at -1, so the difference is huge and the proxy reads as not alive
		// until a first alive time is received.
		return (System.currentTimeMillis() - mAliveTime < 2 * mKeepAlivePeriod);
	}

	/**
	 * Allows to reset the properties used for safety when the component fails.
	 */
	public abstract void resetSafetyProperties();

	private void resetTimer() {
		if (mAliveTimer != null) {
			mAliveTimer.schedule(mKeepAlivePeriod, mKeepAlivePeriod);
		}
	}

	@Override
	protected void containerStarted() {
		super.containerStarted();

		mAliveTimer = getTimerFactory().create(new Scheduled() {

			@Override
			public void onTimer(Timer pTimer) {

				// Only a transition is acted on; while the state stays the same, each tick does
				// nothing.
				final boolean alive = isAlive();

				if (mAlive != alive) {
					if (!alive) {
						// On loss of liveness the safety properties are reset before listeners
						// learn that alive became false.
						resetSafetyProperties();
					} else {
						// On recovery the proxy republishes before the alive change is fired.
						proxyPublish();
					}
					// isAlive is evaluated again here, so if time moved across the limit
					// meanwhile, the stored state can differ from the branch just taken.
					firePropertyChange(AliveHolder.ALIVE__PROPERTY_NAME, mAlive, mAlive = isAlive());
				}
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

	private boolean mAlive = false;

	@ComponentProperty(definition = ALIVE_COMPONENT_NAME + "." + ALIVE_TIME_PROPERTY_NAME)
	private long mAliveTime = -1;
}
