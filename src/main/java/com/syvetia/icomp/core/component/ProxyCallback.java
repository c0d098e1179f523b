package com.syvetia.icomp.core.component;

import com.syvetia.icomp.core.util.Logger;

/**
 * This class handles the delivery of the callback to the client in a
 * asynchronous or synchronous way.
 *
 * @param <T> The type of the object to be delivered. Instances of this class
 *            will use this type to cast the result of a request before
 *            delivery.
 */
public abstract class ProxyCallback<T> implements Callback {
	// ========================================================================
	// Fields

	/**
	 * The logger of this object.
	 */
	protected Logger mLogger;

	/**
	 * The interface definition according to the return object.
	 */
	private ParameterInterface mReturnInterface;

	// ========================================================================
	// Methods

	/**
	 * Sets the logger of this object.
	 *
	 * @param pLogger The new logger.
	 */
	public void setLogger(Logger pLogger) {
		mLogger = pLogger;
	}

	/**
	 * Sets the return interface of the result.
	 *
	 * @param pReturnInterface The new return interface. May be {@code null}.
	 */
	public void setReturnInterface(ParameterInterface pReturnInterface) {
		mReturnInterface = pReturnInterface;
	}

        /**
         * The callback succeeded.
         *
         * @param pResult The result object of the callback. This call should
         *                cast the object to the type of this instance.
         */
        @Override
        public void callSucceeded(Object... pResult) {
		// mLogger must be set before any callback arrives, because every callback method uses it
		// without a null check.
		mLogger.debug("Entering callSucceeded");
		if (mReturnInterface != null) {
			// Only pResult[0] is delivered, and an empty array throws
			// ArrayIndexOutOfBoundsException. When a return interface is set, the value is
			// converted before the unchecked cast to T.
			setResult((T) ComponentInterfaceHelper.convertTo(mReturnInterface, pResult[0]));
		} else {
			// Without a return interface the raw value is cast unchecked, so a wrong type only
			// shows up where the T value is used.
			setResult((T) pResult[0]);
		}
	}

	/**
	 * Sets the result for this object. This is the result which should be
	 * delivered to the caller.
	 *
	 * @param pResult The result.
	 */
	protected abstract void setResult(T pResult);

	/**
	 * Gives the exception to a synchronous request. The exception should be
	 * thrown to the caller.
	 *
	 * @param pException The exception to be thrown.
	 */
	protected abstract void setException(RequestException pException);

	/**
	 * The callback failed.
	 *
	 * @param pResult The object delivered with the failure.
	 */
        @Override
        public void callFailed(Object... pResult) {
		mLogger.debug("Entering callFailed");
		// The message is the first element's toString(), and a null first element throws
		// NullPointerException.
		setException(new RequestException(pResult[0].toString()));
	}

	/**
	 * The callback timed out. This implementation will set the exception
	 * for this object.
	 */
	@Override
	public void callTimedOut() {
		mLogger.debug("Entering callTimeout");
		setException(new RequestTimeoutException());
	}
}
