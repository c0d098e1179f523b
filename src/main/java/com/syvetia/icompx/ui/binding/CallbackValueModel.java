/*
 * Tracks one pending request as a Boolean value: true means no request is outstanding. Setting any
 * value marks a request pending, fires a change, and registers a Callback with the
 * CallbackUtility; whichever outcome arrives later resets the value to true on the Swing event
 * thread and fires again. The set value serves only as a label in logs and error dialogs.
 */
package com.syvetia.icompx.ui.binding;

import com.syvetia.icomp.core.component.Callback;
import com.syvetia.icomp.core.component.CallbackUtility;
import com.syvetia.icomp.core.util.Logger;
import com.jgoodies.binding.value.AbstractValueModel;

import java.util.Arrays;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class CallbackValueModel extends AbstractValueModel {

    private static final long serialVersionUID = 1346300353075974003L;

    CallbackUtility mCallbackUtility;
    boolean mNoCallbackSet = true;
    boolean mDisplayPopupsOnFailure = true;

    /**
     * Must be called before setValue, which uses the utility without a null check.
     */
    public void setCallbackUtility(CallbackUtility pCallbackUtility) {
        mCallbackUtility = pCallbackUtility;
    }

    public void setVisualFeedbackOnCallbackFailed(boolean pDisplayPopups) {
        mDisplayPopupsOnFailure = pDisplayPopups;
    }

    @Override
    public Object getValue() {
        return mNoCallbackSet;
    }

    @Override
    public void setValue(final Object pNewValue) {
        // A second request while one is pending is only logged; it still proceeds and registers
        // another callback.
        if(!mNoCallbackSet) {
            Logger.getLogger().error("A callback was already set before requesting " + pNewValue + "!");
        }
        boolean oldvalue = mNoCallbackSet;
        mNoCallbackSet = false;
        fireValueChange(oldvalue, false);
        mCallbackUtility.registerCallback(new Callback() {
            @Override
            public void callSucceeded(Object... pResult) {
                // Logs on the thread that delivers the result, before the reset is queued to the
                // event thread.
                Logger.getLogger().info(pNewValue + " request succeeded" + ((pResult.length>0) ? ": " + Arrays.toString(pResult) : ""));
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        // Arguments are evaluated left to right, so the old value is read before
                        // the field is set; here false goes to true.
                        fireValueChange(mNoCallbackSet, mNoCallbackSet = true);
                    }
                });
            }

            @Override
            public void callFailed(final Object... pResult) {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        String message = pNewValue + " request failed" + ((pResult.length>0) ? ":\n" + Arrays.toString(pResult) : ".");
                        Logger.getLogger().error(message);
                        if(mDisplayPopupsOnFailure) {
                            // Shown only when popups are enabled, which is the default.
                            JOptionPane.showMessageDialog(null, message, "Request failed", JOptionPane.ERROR_MESSAGE);
                        }
                        fireValueChange(mNoCallbackSet, mNoCallbackSet = true);
                    }
                });
            }

            @Override
            public void callTimedOut() {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        String message = pNewValue + " request timed out.";
                        Logger.getLogger().error(message);
                        if(mDisplayPopupsOnFailure) {
                            JOptionPane.showMessageDialog(null, message, "Timeout", JOptionPane.ERROR_MESSAGE);
                        }
                        fireValueChange(mNoCallbackSet, mNoCallbackSet = true);
                    }
                });
            }
        });
    }

}
