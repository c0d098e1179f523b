package com.syvetia.icomp.core.event;

import com.syvetia.icomp.core.service.AbstractService;
import com.syvetia.icomp.core.timer.Scheduled;
import com.syvetia.icomp.core.timer.Timer;
import com.syvetia.icomp.core.timer.TimerFactory;
import com.syvetia.icomp.core.util.BackgroundThreadFactory;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.util.Assert;

/**
 * The default implementation of the background worker is a combination of a pure executor service and an active
 * event queue. The worker may be constructed with a given executor service as well as a reference to a queue. If no
 * executor service is given, a cached thread pool (or a single thread executor when single threaded) is used.
 *
 */
public class DefaultBackgroundWorker extends AbstractService implements BackgroundWorker
{
    /**
     * The time in milliseconds to wait for the executor service to stop when terminated.
     */
    private static final long STOP_WAIT_TIMEOUT = 2000;

    /**
     * Called before the service is started in order to create default instances of the executor service if none
     * is provided to the startup method.
     *
     * @throws Exception If an error occurs.
     */
    @Override
    protected void beforeStart() throws Exception
    {
        // Both collaborators are required; failing here stops the start before an executor is
        // created.
        Assert.state(mEventQueue != null, "The event queue must be configured.");
        Assert.state(mTimerFactory != null, "The timer factory must be configured.");

        // An executor injected through setExecutorService wins; a default one is built only when
        // none was set.
        if (mExecutorService == null)
        {
            ThreadFactory tf = new BackgroundThreadFactory(getName());
            // The single-thread executor runs tasks strictly one after another, while the cached
            // pool grows threads on demand.
            mExecutorService = mSingleThreaded ? Executors.newSingleThreadExecutor(tf) : Executors.newCachedThreadPool(tf);
        }
        // The super call comes last so the executor exists before the base start logic runs.
        super.beforeStart();
    }

    /**
     * The start has nothing much to do.
     *
     * @throws Exception Never.
     */
    @Override
    protected void doStart() throws Exception
    {
        /* nothing */
    }

    /**
     * Called to stop the service. The background thread is shut down.
     *
     * @throws Exception If interrupted while waiting for the executor service to terminate.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    @Override
    protected void doStop() throws Exception
    {
        // shutdownNow interrupts running tasks; this also applies to an injected executor.
        mExecutorService.shutdownNow();
        // Waits at most STOP_WAIT_TIMEOUT (2000 ms); tasks still running afterwards are left
        // behind without an error.
        mExecutorService.awaitTermination(STOP_WAIT_TIMEOUT, TimeUnit.MILLISECONDS);
    }

    @Override
    public <R> BackgroundTask startTask(final BackgroundTaskDescription<R> pTaskDescription,
                                        final BackgroundTaskCallback<R> pTaskCallback)
    {
        // A timeout of zero means no timer is scheduled.
        return startTask(pTaskDescription, pTaskCallback, 0);
    }

    @Override
    public synchronized <R> BackgroundTask startTask(final BackgroundTaskDescription<R> pTaskDescription,
                                        final BackgroundTaskCallback<R> pTaskCallback, final long pTimeout)
    {
        Assert.notNull(pTaskDescription, "The task description may not be null.");
        Assert.notNull(pTaskCallback, "The task callback may not be null.");
        // Tasks are refused unless the worker is started, because the executor may not exist yet.
        Assert.state(isStarted(), "The worker is not started.");

        Mapper mapper = locateHandler(pTaskDescription.getClass());
        // locateHandler returns null for task classes whose handler could not be resolved, so
        // those are rejected here.
        Assert.notNull(mapper, "The given task cannot be handled by this worker.");

        // The event queue is passed so that completion and failure are delivered on the queue
        // thread, not the pool thread.
        Task<R> task = mapper.buildRunnable(pTaskDescription, pTaskCallback, mEventQueue);
        // Only positive timeouts arm a timer; zero or negative values run the task unbounded.
        if (pTimeout > 0)
        {
            // The timer is armed before execute so a timeout can fire even if the task never
            // starts.
            task.setUpTimeout(mTimerFactory, pTimeout);
        }
        mExecutorService.execute(task);
        return task;
    }

    /**
     * Tries to locate the task handler for the given task. The handler may either be found as a default in the
     * internal map, via annotation or a default "lost cause" entry is created for the task class. The default case will
     * cause error messages to be printed once and will cause the task to be rejected.
     *
     * @param pTaskDescription  The task-description for which the handler must be located.
     * @return  The mapping that should be used to handle the task.
     */
    @SuppressWarnings("unchecked")
    private Mapper locateHandler(final Class<?> pTaskDescription)
    {
        // Looks up the exact class only; subclasses of a registered description type do not
        // inherit its handler.
        Mapper mapper = mHandlers.get(pTaskDescription);
        if (mapper == null)
        {
            BackgroundTaskHandlerClass annotation = pTaskDescription.getAnnotation(BackgroundTaskHandlerClass.class);
            if (annotation != null)
            {
                try
                {
                    BackgroundTaskHandler<?, ?> handler = (BackgroundTaskHandler<?, ?>)annotation.value().newInstance();
                    // The annotated handler must declare exactly this description class, otherwise
                    // the cast in executeTask could fail.
                    if (pTaskDescription.equals(handler.getTaskDescriptionType()))
                    {
                        mapper = new Mapper(handler);
                    }
                    else
                    {
                        getLogger().error("Invalid handler as the task type %s does not match expected type %s.",
                                pTaskDescription, handler.getTaskDescriptionType());
                    }
                }
                catch (ReflectiveOperationException | SecurityException | ExceptionInInitializerError e)
                {
                    getLogger().error("Invalid handler for task type %s", e, pTaskDescription);
                    // Falls through to the placeholder entry so the failing reflection is not
                    // retried and the error is logged once.
                    mapper = null;
                }
            }
            if (mapper == null)
            {
                mapper = new Mapper(null);
            }
            // Even failures are cached as a Mapper with a null handler, so later calls return
            // quickly without logging again.
            mHandlers.put(pTaskDescription, mapper);
        }
        // A cached placeholder is reported as null, meaning the task is rejected.
        return mapper.getHandler() == null ? null : mapper;
    }

    /**
     * Sets the handlers for the worker. The entire handler map is reset, when provided.
     *
     * @param pHandlers The list of handlers.
     */
    public void setHandlers(final List<? extends BackgroundTaskHandler<?, ?>> pHandlers)
    {
        // Clears any earlier or cached annotation entries before registering the new list; a null
        // list fails after the clear.
        mHandlers.clear();
        for (BackgroundTaskHandler<?, ?> handler : pHandlers)
        {
            // With duplicate description types, the last handler in the list wins.
            mHandlers.put(handler.getTaskDescriptionType(), new Mapper(handler));
        }
    }

    /**
     * Adds a handler for a task to this service. If there previously was a handler for the task, it is silently kept.
     * The handler is added with its task class.
     *
     * @param pHandler The handler to be added.
     */
    protected void addHandler(final BackgroundTaskHandler<?, ?> pHandler)
    {
        Class<?> key = pHandler.getTaskDescriptionType();
        // Keeps the first registration, including a cached null-handler placeholder, which
        // therefore blocks a later add.
        if (!mHandlers.containsKey(key))
        {
            mHandlers.put(key, new Mapper(pHandler));
        }
    }

    /**
     * Removes a handler for a task from this service. If the same handler is registered for its taks type, it is
     * removed. Other task handlers that may be located for the task type are ignored.
     *
     * @param pHandler  The handler to be removed.
     */
    protected void removeHandler(final BackgroundTaskHandler<?, ?> pHandler)
    {
        Class<?> key = pHandler.getTaskDescriptionType();

        Mapper existing = mHandlers.get(key);
        // Identity comparison ensures that removing one handler never drops a different handler
        // registered for the same type.
        if (existing != null && pHandler == existing.getHandler())
        {
            mHandlers.remove(key);
        }
    }

    /**
     * Sets the executor service used by this background worker. The service must be set before the background worker
     * starts. Any previous service is replaced and is not stopped.
     *
     * @param pExecutorService  The new executor service.
     */
    public void setExecutorService(final ExecutorService pExecutorService)
    {
        // Takes effect only if set before start, because beforeStart uses the executor that is set
        // at that moment.
        mExecutorService = pExecutorService;
    }

    /**
     * Sets whether this background worker operates on a single background thread.
     *
     * @param pSingleThreaded   True to operate the background worker on a single thread.
     */
    public void setSingleThreaded(final boolean pSingleThreaded)
    {
        mSingleThreaded = pSingleThreaded;
    }

    /**
     * Sets the event receiver that should be used to send fire and forget events to after computation of the result.
     * The worker uses the RunnableInternalEvent as the type an the executeable part of this class. The receiver must
     * not be null.
     *
     * @param pEventQueue   The event queue (a raw event receiver may not be accepted).
     */
    @Required
    public void setEventQueue(final ActiveEventQueue pEventQueue)
    {
        mEventQueue = pEventQueue;
    }

    /**
     * Sets the timer factory used to create timer instances for time-out computations.
     *
     * @param pTimerFactory The timer factory. May not be null.
     */
    @Required
    public void setTimerFactory(final TimerFactory pTimerFactory)
    {
        mTimerFactory = pTimerFactory;
    }

    // Private members

    /**
     * The executor service used by this background worker.
     */
    private ExecutorService mExecutorService;

    /**
     * True if a single threaded service must be used.
     */
    private boolean mSingleThreaded;

    /**
     * The event queue taking the notifications coming from a background task. The notification is sent to this queue.
     */
    private ActiveEventQueue mEventQueue;

    /**
     * The timer factory creating the timer instances for the time-out computation.
     */
    private TimerFactory mTimerFactory;

    /**
     * The map containing links between task descriptions and handlers.
     */
    private final Map<Class<?>, Mapper> mHandlers = new ConcurrentHashMap<>();

    /**
     * Helper class linking a task description with a handler. This class also provides a factory for the runnable part
     * of the operation where the internal event queue of the worker is used to pass chore-over events to the
     * originator. While this could be solved differently, it is necessary to have a function with the generic type for
     * the worker (not the container!), providing the generic result to the callback. This calls the event queue for
     * internal events, which must be received by a special event receiver, that will then choose the appropriate
     * implementation of the task callback, calling the notification event calling the handler.
     */
    private static class Mapper
    {
        /**
         * Creates a new mapping entry based on a task description class and its handler. The risk of ClassCastExceptions
         * is only cured by runtime checks.
         *
         * @param pHandler The handler for the task.
         */
        public Mapper(final BackgroundTaskHandler<?, ?> pHandler)
        {
            mHandler = pHandler;
        }

        /**
         * Gets the handler for this entry.
         *
         * @return The handler or null, which indicates that the task is to be rejected.
         */
        public BackgroundTaskHandler<?, ?> getHandler()
        {
            return mHandler;
        }

        /**
         * Builds the runnable that must be used when running the task.
         *
         * @param pTaskDescription  The task description containing the task to be executed.
         * @param pTaskCallback     The callback that must be foreseen once the task is completed or rejected.
         * @param pEventQueue       The event queue used as a communication channel between the work horse and the task
         *                          issuer.
         *
         * @param <R>   The type of the result.
         *
         * @return  The internal runnable that must be used by the thread pool of this worker to run the task.
         */
        public <R> Task<R> buildRunnable(final BackgroundTaskDescription<R> pTaskDescription,
                                         final BackgroundTaskCallback<R> pTaskCallback, final ActiveEventQueue pEventQueue)
        {
            final Class<R> resultType = pTaskDescription.getResultType();
            return new Task<R>(pTaskCallback, pEventQueue)
            {
                @Override
                @SuppressWarnings("unchecked")
                public void run()
                {
                    try
                    {
                        // The result is cast to the declared result type, so a handler returning
                        // the wrong type ends in onTaskFailure with a ClassCastException.
                        onTaskCompleted(this, resultType.cast(executeTask((BackgroundTaskHandler<R, BackgroundTaskDescription<R>>) mHandler, pTaskDescription)));
                    }
                    catch (Exception e)
                    {
                        // Any Exception, including the cast failure, is routed to the failure
                        // callback rather than escaping into the pool thread.
                        onTaskFailure(this, e);
                    }
                }
            };
        }

        // Private members.

        /**
         * The task handler.
         */
        private final BackgroundTaskHandler<?, ?> mHandler;
    }

    /**
     * The real worker task doing the task computation on the thread pool. The task handles time-out monitoring and
     * provides the background task's handle for the worker.
     *
     * @param <R> The type of the result.
     */
    private abstract static class Task<R> implements BackgroundTask, BackgroundTaskCallback<R>, Runnable, Scheduled
    {

        /**
         * Creates a new task with the callback and event queue for notification purposes.
         *
         * @param pCallback   The callback that will be notified of the result of the task.
         * @param pEventQueue The background worker's event queue.
         */
        protected Task(final BackgroundTaskCallback<R> pCallback, final ActiveEventQueue pEventQueue)
        {
            mCallback = pCallback;
            mEventQueue = pEventQueue;
            mCanceled = new AtomicBoolean(false);
            mCompleted = new AtomicBoolean(false);
        }

        /**
         * Sets up the time-out.
         *
         * @param pTimerFactory The timer factory to use for the computation.
         * @param pTimeout      The requested time-out value (greater than zero, presumably).
         */
        public void setUpTimeout(final TimerFactory pTimerFactory, final long pTimeout)
        {
            // Created on the calling thread before the task is submitted, which is why mTimer
            // needs no further synchronization there.
            mTimer = pTimerFactory.create(this);
            mTimer.schedule(pTimeout);
        }

        /**
         * Gets the actual callback for this task. This callback will be notified of all callback events.
         *
         * @return The callback.
         */
        public BackgroundTaskCallback<R> getCallback()
        {
            return mCallback;
        }

        @Override
        public void cancel()
        {
            // Marks the task as canceled and notifies the callback at once; a task that is already
            // running is not interrupted.
            mCanceled.set(true);
            onTaskCanceled(this);
        }

        /**
         * Performs the necessary actions for completed a task.
         *
         * @return False if the task had already been completed and thus no additional action is required.
         */
        boolean performNotification()
        {
            // Every outcome cancels the timer, so a timeout cannot fire after completion.
            if (mTimer != null)
            {
                mTimer.cancel();
                mTimer = null;
            }
            // getAndSet makes the first outcome win; a later completion, failure, timeout or
            // cancel returns false and is dropped.
            return !mCompleted.getAndSet(true);
        }

        @Override
        public void onTaskCompleted(final BackgroundTask pTask, final R pResult)
        {
            // The result is handed to the event queue, so the callback runs on the queue's thread;
            // the completed flag is checked there, not on the pool thread.
            mEventQueue.receive(new RunnableInternalEvent(() ->
            {
                if (performNotification())
                {
                    getCallback().onTaskCompleted(pTask, pResult);
                }
            }));
        }

        @Override
        public void onTaskFailure(final BackgroundTask pTask, final Exception pFailure)
        {
            mEventQueue.receive(new RunnableInternalEvent(() ->
            {
                if (performNotification())
                {
                    getCallback().onTaskFailure(pTask, pFailure);
                }
            }));
        }

        @Override
        public void onTimer(final Timer pTimer)
        {
            onTaskTimeout(this);
        }

        @Override
        public void onTaskTimeout(final BackgroundTask pTask)
        {
            // Timeout and cancel notify directly on the timer or calling thread, unlike completion
            // and failure.
            if (performNotification())
            {
                mCallback.onTaskTimeout(pTask);
            }
        }

        @Override
        public void onTaskCanceled(final BackgroundTask pTask)
        {
            if (performNotification())
            {
                mCallback.onTaskCanceled(pTask);
            }
        }

        // Private members

        /**
         * The callback that will be notified of all events concerning the task.
         */
        private final BackgroundTaskCallback<R> mCallback;

        /**
         * The event queue used to notify the receiver that the task has been completed.
         */
        private final ActiveEventQueue mEventQueue;

        /**
         * True if the task has been canceled.
         */
        private final AtomicBoolean mCanceled;

        /**
         * True if the task has already been completed.
         */
        private final AtomicBoolean mCompleted;

        /**
         * The timer handling the time-out period (if such a timer is present). The timer property should not be
         * accessed by the runnable task, but only by the calling thread and by the time-out procedure.
         */
        private Timer mTimer;
    }

    /**
     * Executes the given task using the given handler. The generic signature is checked. The explicit signature
     * requires to support task descriptions that are injected via dynamic dispatching.
     *
     * @param <R>           The result class.
     * @param <T>           The type of the task to be handled.
     *
     * @param pHandler      The handler for the task description (non-null).
     * @param pTaskDescription  The task description to be handled with the given handler.
     *
     * @return  The result of the task's computation.
     *
     * @throws Exception    If the computation cannot be completed. The exception by the handler is passed without
     *                      modification.
     */
    static <R, T extends BackgroundTaskDescription<R>> R executeTask(final BackgroundTaskHandler<R, T> pHandler,
                                                                             final BackgroundTaskDescription<?> pTaskDescription) throws Exception
    {
        // The handler's declared description class performs the runtime cast, so a mismatched
        // description fails with ClassCastException.
        Class<T> descriptionType = pHandler.getTaskDescriptionType();
        return pHandler.executeTask(descriptionType.cast(pTaskDescription));
    }
}
