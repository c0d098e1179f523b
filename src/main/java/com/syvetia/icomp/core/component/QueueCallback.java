package com.syvetia.icomp.core.component;

import com.syvetia.icomp.core.event.DefaultExecutableInternalEvent;

/**
 * This is an implementation of the {@code ProxyCallback} to be used together
 * with an {@code Awaiting}. A queue will be used for delivery of the result to
 * the caller.
 *
 * @param <T> The type of the object to be delivered. Instances of this class
 *            will use this type to cast the result of a request before
 *            delivery.
 */
public class QueueCallback<T> extends ProxyCallback<T> {
	// ========================================================================
	// Fields

	/**
	 * The awaiting instance to be used for queue and communication.
	 */
	private final Awaiting mAwaiting;

	/**
	 * The current result of the operation, if found, or {@code null}.
	 */
	private T mResult;

	/**
	 * The current exception to be handled.
	 */
	private RequestException mException;

	/**
	 * Whether a result or an exception has been delivered. Volatile, since the delivering thread
	 * sets it while the waiter may hold the lock inside {@code Awaiting#onLongCall}.
	 */
	private volatile boolean mDone;

	// ========================================================================
	// Setup

	/**
	 * Creates a new instance of this class with a given awaiting.
	 *
	 * @param pAwaiting The awaiting to be used for queue and communication.
	 */
	public QueueCallback(Awaiting pAwaiting) {
		mAwaiting = pAwaiting;
	}

	// ========================================================================
	// Methods

	/**
	 * Sets the result of the operation.
	 * <p>
	 * This implementation send an internal event to be processed in the same
	 * queue as the caller. When the event is processed, the
	 * {@code Awaiting#setResult} function of the awaiting instance used by
	 * this object is invoked. The thread in {@code waitCallback} is woken.
	 *
	 * @param pResult The result object.
	 */
	@Override
	public void setResult(final T pResult) {
		mException = null;
		mResult = pResult;
		mDone = true;
		mAwaiting.getQueue().receive(new DefaultExecutableInternalEvent() {
			@Override
			protected void doExecute() {
				mAwaiting.setResult(mResult);
			}
		});
		synchronized (this) {
			notifyAll();
		}
	}

	/**
	 * Gives the exception to a synchronous request.
	 * <p>
	 * Processing equals {@code setResult} except this time the
	 * {@code Awaiting#setException} method is invoked.
	 */
	@Override
	public void setException(final RequestException pException) {
		mException = pException;
		mResult = null;
		mDone = true;
		mAwaiting.getQueue().receive(new DefaultExecutableInternalEvent() {
			@Override
			protected void doExecute() {
				mAwaiting.setException(mException);
			}
		});
		synchronized (this) {
			notifyAll();
		}
	}

	/**
	 * Waits for a result/exeception. First it will wait for the time specified
	 * by the {@code Awaiting#getFirstTimeout} method of {@code mAwaiting}. If
	 * at this it still cannot return the result or throw the exception, the
	 * {@code Awaiting#onLongCall} method will be called with the given timeout
	 * value in parameter, and the wait goes on for at most that timeout.
	 *
	 * @param pTimeout The timeout in milliseconds to use in case of a too
	 *                 long running operation.
	 * @return The result of the request if the operation succeeded.
	 * @throws RequestException        An exception which probably occured during
	 *                                 the request.
	 * @throws RequestTimeoutException If the operation timed out.
	 */
	public synchronized T waitCallback(long pTimeout) throws RequestException, RequestTimeoutException {
		mLogger.debug("Entering waitCallback");
		try {
			if (!mDone) {
				wait(mAwaiting.getFirstTimeout());
			}
			if (!mDone) {
				mAwaiting.onLongCall(this, pTimeout);
			}
			if (!mDone) {
				wait(pTimeout);
			}
		} catch (InterruptedException pE) {
			Thread.currentThread().interrupt();
		}
		if (mDone && mException == null) {
			return mResult;
		}
		throw mDone ? mException : new RequestTimeoutException();
	}
}
