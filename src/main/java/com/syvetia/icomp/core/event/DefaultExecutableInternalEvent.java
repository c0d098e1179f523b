package com.syvetia.icomp.core.event;

/**
 * The base implementation for all internal background events that must be routed by a fixed background worker.
 */
public abstract class DefaultExecutableInternalEvent extends AbstractPointToPointEvent
        implements ExecutableInternalEvent
{
    /**
     * Creates a new executable internal event with abstract type. The origin name of the event is always "origin" and
     * its target is "target".
     */
    public DefaultExecutableInternalEvent()
    {
        // Fixed placeholder endpoints; these events are dispatched by their executable behaviour,
        // not by origin or target.
        super("origin", "target");
    }

    /**
     * Gets the type of this concrete executable event.
     *
     * @return The string representation of the type. Since the event is computed by its class name, this name must be
     * unique to act as a consistent discriminator of event types.
     */
    @Override
    public String getType()
    {
        // The class name is the type, so every concrete subclass automatically gets its own
        // discriminator.
        return getClass().getName();
    }

    @Override
    public void execute() throws Exception
    {
        // Cancellation is checked only at execution time; an event that is already running is not
        // stopped.
        if (mCancelled)
        {
            return;
        }
        doExecute();
    }

    /**
     * Executes the task given to the event.
     */
    protected abstract void doExecute();

    /**
     * Called to cancel the graceful execution of this event.
     */
    void cancel()
    {
        // Volatile so a cancel from another thread is seen by the thread that executes the event.
        mCancelled = true;
    }

    // Private members

    /**
     * Tests whether the event has been cancelled. A cancelled event is not executed.
     */
    private volatile boolean mCancelled = false;
}
