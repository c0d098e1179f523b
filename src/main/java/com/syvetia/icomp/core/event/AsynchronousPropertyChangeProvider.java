package com.syvetia.icomp.core.event;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Asynchronous version of {@link PropertyChangeProvider}.
 * <p/>
 * Fire events by using a given {@link ActiveEventQueue}. This will insure that the events are fired in the thread
 * containing the queue.
 * <p/>
 * This class implements PropertyChangeListener so it can be plugged directly into a {@link PropertyChangeProvider} as a
 * listener. Create and initialize the listener then use
 * {@link PropertyChangeProvider#addPropertyChangeListener(PropertyChangeListener)} to make it work.
 */
public class AsynchronousPropertyChangeProvider extends PropertyChangeSupport implements PropertyChangeListener {

  private static final long serialVersionUID = 1L;

  /**
   * Constructs an asynchronous property change support for a provider. The propertyChange method can then be added to
   * the provider list of listeners.
   * 
   * @param pProvider The provider that can now be asynchronously listened.
   * @param pQueue The asynchronous processing queue.
   */
  public AsynchronousPropertyChangeProvider(PropertyChangeProvider pProvider, ActiveEventQueue pQueue) {
    super(pProvider);
    mQueue = pQueue;
  }

  /**
   * Constructs an asynchronous property change support for a provider with a given listener registered.
   * 
   * @param pProvider The provider that can now be asynchronously listened.
   * @param pQueue The asynchronous processing queue.
   * @param pListener The listener to add.
   */
  public AsynchronousPropertyChangeProvider(PropertyChangeProvider pProvider, ActiveEventQueue pQueue,
    PropertyChangeListener pListener) {
    this(pProvider, pQueue);
    addPropertyChangeListener(pListener);
  }

  /** {@inheritDoc} */
  @Override
  public void propertyChange(PropertyChangeEvent pEvt) {
    final PropertyChangeEvent fEvt = pEvt;
    // The listener is called on the caller's thread but the event is fired later on the queue's
    // thread, so listeners registered here never run on the notifier's thread.
    mQueue.receive(new RunnableInternalEvent("AsynchronousPropertyChange", new Runnable() {
      @Override
      public void run() {
        // Fires through this support object, so the listeners added here receive the event instead
        // of the original provider's listeners.
        firePropertyChange(fEvt);
      }
    }) {
      @Override
      protected void toString(StringBuilder pString) {
        super.toString(pString);
        pString.append(",notify-property-change-of=");
        pString.append(fEvt.getPropertyName());
      }
    });
  }

  private ActiveEventQueue mQueue;

}
