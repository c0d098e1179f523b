/*
 * Presents at least two outputs as one Output: getters read from the first output in the list,
 * while setters apply to every output. Setting a boolean ignores the value given and inverts each
 * output from its own current state, either all at once when the delay is zero or less, or on a
 * new thread that pauses the delay after each toggle. Setting an int forwards it to every output
 * and caches it, and getIntValue returns only that cached value.
 */
package com.syvetia.icomp.tools.ddevice;

import com.syvetia.icomp.core.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A composite output is a single output which actually represents several outputs. Typically, a
 * composite output can be made up of several outputs which have to be all toggled to perform an
 * action.
 */
public class CompositeOutput implements Output {
    /**
     * Constructor.
     * 
     * @param pOut the outputs represented, at least two
     * @param pCompositeDelay delay between the toggling of each output
     */
    public CompositeOutput(final List<Output> pOut, int pCompositeDelay) {
        // Checked only when assertions are enabled; the getters index element 0, so an empty list
        // makes them throw.
        assert pOut.size() >= 2;
        // The outputs are copied into this object's own list, so later changes to the caller's
        // list have no effect here.
        this.mOutputs.addAll(pOut);
        mCompositeDelay = pCompositeDelay;
    }

    @Override
    public String getName() {
        return mOutputs.get(0).getName();
    }

    @Override
    public int getOffset() {
        return mOutputs.get(0).getOffset();
    }

    @Override
    public Class<?> getType() {
        return mOutputs.get(0).getType();
    }

    /**
     * Confirmation is needed as soon as any single output requires it.
     */
    @Override
    public boolean hasToConfirm() {
        for (Output o : mOutputs) {
            if (o.hasToConfirm()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void hide() {
        for (Output o : mOutputs) {
            o.hide();
        }
    }

    @Override
    public boolean isHidden() {
        // Hidden only when every output is hidden; a single visible output makes the whole
        // composite visible.
        for (Output o : mOutputs) {
            if (!o.isHidden()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setConfirmation(boolean pConfirm) {
        for (Output o : mOutputs) {
            o.setConfirmation(pConfirm);
        }
    }

    @Override
    public void setName(String pName) {
        for (Output o : mOutputs) {
            o.setName(pName);
        }
    }

    /**
     * The offset is not stored here; getOffset keeps returning the first output's offset.
     */
    @Override
    public void setOffset(int pOffset) {
    }

    @Override
    public void setType(Class<?> pType) {
        for (Output o : mOutputs) {
            o.setType(pType);
        }
    }

    /**
     * Command that toggle outputs.
     * 
     * {@inheritDoc}
     * 
     * @see com.syvetia.icomp.tools.ddevice.Output#setValue(com.syvetia.icomp.tools.ddevice.ModbusManager,boolean).
     *      The design of this method violates liskov substitution principle but ok at time.
     */
    @Override
    public void setValue(final ModbusManager pManager, boolean pValue) {
        // Each output is inverted from its own read value, so outputs that start in different
        // states stay different after the toggle.
        if (mCompositeDelay <= 0) {
            for (Output o : mOutputs) {
                o.setValue(pManager, !o.getBoolValue(pManager));
            }
        } else {
            // Each call starts its own thread and returns before any output has changed.
            new Thread(new ToggleCompositeOutput(pManager)).start();
        }
    }

    @Override
    public void setValue(final ModbusManager pManager, int pValue) {
        // Kept for getIntValue, which returns this value rather than reading the device; it is 0
        // until the first call.
        mIntValue = pValue;
        for (Output o : mOutputs) {
            o.setValue(pManager, pValue);
        }
    }

    @Override
    public int getPeriod() {
        return mOutputs.get(0).getPeriod();
    }

    @Override
    public boolean hasPeriod() {
        return mOutputs.get(0).hasPeriod();
    }

    @Override
    public void setPeriod(int pPeriod) {
        for (Output o : mOutputs) {
            o.setPeriod(pPeriod);
        }
    }

    @Override
    public boolean needHighlight() {
        // Always true.
        return true;
    }

    @Override
    public boolean getBoolValue(ModbusManager pManager) {
        // Only the first output's state is reported, even when the others differ.
        return mOutputs.get(0).getBoolValue(pManager);
    }

    @Override
    public int getIntValue(ModbusManager pManager) {
        return mIntValue;
    }

    @Override
    public String toString() {
        return getName();
    }

    public List<Output> getOutputs() {
        return Collections.unmodifiableList(mOutputs);
    }

    @Override
    public String getComment() {
        return mOutputs.get(0).getComment();
    }

    @Override
    public void setComment(String pComment) {
        for (Output o : mOutputs) {
            o.setComment(pComment);
        }
    }

    @Override
    public boolean hasComment() {
        return mOutputs.get(0).hasComment();
    }

    @Override
    public int getDelay() {
        return mCompositeDelay;
    }

    @Override
    public boolean hasDelay() {
        return true;
    }

    @Override
    public void setDelay(int pDelay) {
        mCompositeDelay = pDelay;
    }

    private final List<Output> mOutputs = new ArrayList<Output>();

    private int mIntValue = 0;

    private int mCompositeDelay;

    //***************  CLASSES INTERNES  ****************

    private class ToggleCompositeOutput implements Runnable {
        public ToggleCompositeOutput(ModbusManager pManager) {
            mManager = pManager;
        }

        @Override
        public void run() {
            // Toggles before sleeping, so the first output changes at once; with a delay of 200
            // and two outputs the toggles come at about 0 and 200 ms and the thread ends after
            // about 400 ms.
            for (Output o : getOutputs()) {
                o.setValue(mManager, !o.getBoolValue(mManager));
                try {
                    // getDelay is read on each pass, so setDelay changes the pauses still to come.
                    Thread.sleep(getDelay());
                } catch (InterruptedException e) {
                    // On interrupt the message is logged and the loop goes on to toggle the next
                    // output.
                    Logger.getLogger(CompositeOutput.class).info("Interrupted : exiting IO thread.");
                }

            }
        }

        private final ModbusManager mManager;
    }
}
