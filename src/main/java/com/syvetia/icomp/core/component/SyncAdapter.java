package com.syvetia.icomp.core.component;

/**
 * This object can be used in a callback context as a synchronous proxy callback
 * object. It will wait for the result by using the {@code waitCallback} method.
 * <p>
 * To use this class, you have to define a new instance and hand it over as
 * callback object. Then you call {@code waitCallback} to wait for the result
 * of an operation.
 * <p>
 * This implementation will block the thread when waiting for the method.
 *
 * @param <T> The type of the object to be delivered. Instances of this class
 *            will use this type to cast the result of a request before
 *            delivery.
 */
public class SyncAdapter<T> extends ProxyCallback<T> {
	// ========================================================================
	// Fields

	/**
	 * The current result of the operation, if found, or {@code null}.
	 */
	private T mResult;

	/**
	 * The current exception to be handled.
	 */
	private RequestException mException;

	/**
	 * Whether a result or an exception has been delivered.
	 */
	private boolean mDone;

	// ========================================================================
	// Methods

	/**
	 * Sets the result of the operation.
	 * <p>
	 * This implementation sets the result into the associated field an calls an
	 * internal notify.
	 *
	 * @param pResult The result object.
	 */
	@Override
	protected synchronized void setResult(T pResult) {
		mException = null;
		mResult = pResult;
		mDone = true;
		notifyAll();
	}

	/**
	 * Gives the exception to a synchronous request.
	 * <p>
	 * Processing equals {@code setResult} except this time the
	 * exception object is stored into the associated field.
	 */
	@Override
	protected synchronized void setException(RequestException pException) {
		mResult = null;
		mException = pException;
		mDone = true;
		notifyAll();
	}

	/**
	 * @return The result of the operation if usable. Probably {@code null} as
	 *         long as a call to {@code waitCallback} was not successful.
	 */
	public T getResult() {
		return mResult;
	}

	/**
	 * Waits for a result/exeception, waking up at most every given timeout to
	 * check again. Stops waiting if the thread is interrupted, with a
	 * {@code RequestException}.
	 *
	 * @param pTimeout The timeout in milliseconds for each single wait.
	 * @return The result of the request if the operation succeeded.
	 * @throws RequestException        An exception which probably occured during
	 *                                 the request.
	 * @throws RequestTimeoutException If the operation timed out.
	 */
	public synchronized T waitCallback(long pTimeout) throws RequestException, RequestTimeoutException {
		mLogger.debug("Entering waitCallback");
		while (!mDone) {
			try {
				wait(pTimeout);
			} catch (InterruptedException pE) {
				Thread.currentThread().interrupt();
				break;
			}
		}
		if (mDone && mException == null) {
			return mResult;
		}
		throw mDone ? mException : new RequestException("interrupted");
	}
}
