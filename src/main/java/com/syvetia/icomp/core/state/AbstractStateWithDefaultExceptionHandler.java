package com.syvetia.icomp.core.state;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.ExceptionHandler;

@Deprecated
public abstract class AbstractStateWithDefaultExceptionHandler<E extends Enum<E>> extends AbstractState<E> {

    /**
     * @return the defaultExceptionHandler
     */
    public ExceptionHandler getDefaultExceptionHandler() {
        return mDefaultExceptionHandler;
    }

    /**
     * @param pDefaultExceptionHandler
     *            the defaultExceptionHandler to set
     */
    public void setDefaultExceptionHandler(ExceptionHandler pDefaultExceptionHandler) {
        Assert.notNull(pDefaultExceptionHandler, "The exception handler may not be null." );
        this.mDefaultExceptionHandler = pDefaultExceptionHandler;
    }

    /**
     * Publish the default action that is executed when an unexpected event was received.  
     * 
     * @param pEventInfo
     */
    protected void executeDefaultAction(String pEventInfo) {
        // The message includes this state's toString, which is its id.
        String message = "Unexpected event: " + pEventInfo + " received inside the context: " + this;
        // No exception object exists here, so null is passed with the message.
        getDefaultExceptionHandler().execute(message, null);
    }

    private ExceptionHandler mDefaultExceptionHandler;
}
