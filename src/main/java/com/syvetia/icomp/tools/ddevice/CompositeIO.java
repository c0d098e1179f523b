/*
 * Presents one wrapped input as an Input whose Channel accessors all delegate to it, while tying a
 * list of outputs to its boolean state. Each time onValueRead sees a boolean different from the
 * last one seen, every output is inverted from its currently read value. With a delay of zero or
 * less this happens at once on the calling thread; otherwise a new thread waits the delay before
 * each toggle. The last seen value starts as false and is the only state kept between reads.
 */
package com.syvetia.icomp.tools.ddevice;

import com.syvetia.icomp.core.util.Logger;

import java.util.Collections;
import java.util.List;

/**
 * A composite IO is a single IO which actually represents several IO. Typically, a composite input
 * can be made up of a single input and many outputs. Each time the input changes state, all the
 * outputs are toggled.
 */
public class CompositeIO implements Input {
    /**
     * The outputs list is kept by reference, so later changes to the caller's list are seen here
     * and through getOutputs.
     */
    public CompositeIO(Input pInput, List<Output> pOutputs, int pCompositeDelay) {
        this.mInput = pInput;
        this.mOutputs = pOutputs;
        mCompositeDelay = pCompositeDelay;
    }

    @Override
    public String getComment() {
        return mInput.getComment();
    }

    @Override
    public String getName() {
        return mInput.getName();
    }

    @Override
    public int getOffset() {
        return mInput.getOffset();
    }

    @Override
    public Class<?> getType() {
        return mInput.getType();
    }

    @Override
    public boolean hasComment() {
        return mInput.hasComment();
    }

    @Override
    public void hide() {
        mInput.hide();
    }

    @Override
    public boolean isHidden() {
        return mInput.isHidden();
    }

    @Override
    public void setComment(String pComment) {
        mInput.setComment(pComment);
    }

    @Override
    public void setName(String pName) {
        mInput.setName(pName);
    }

    @Override
    public void setOffset(int pOffset) {
        mInput.setOffset(pOffset);
    }

    @Override
    public void setType(Class<?> pType) {
        mInput.setType(pType);
    }

    @Override
    public void onValueRead(ModbusManager pManager, boolean pNewValue) {
        // Only a change triggers toggling: since the stored value starts false, a first read of
        // true toggles the outputs while a first read of false does nothing.
        if (mPreviousBoolValue != pNewValue) {
            //        changement d'état
            if (mCompositeDelay <= 0) {
                for (Output out : mOutputs) {
                    out.setValue(pManager, !out.getBoolValue(pManager));
                }
            } else {
                // Each state change starts its own thread, so changes that arrive closer together
                // than the whole sequence can run sequences at the same time.
                new Thread(new ToggleCompositeOutput(pManager)).start();
            }
      
            // Updated as soon as the thread is started, so the next read compares against the new
            // value even while the toggles are still pending.
            mPreviousBoolValue = pNewValue;
        }
    }

    /**
     * Analog reads are ignored.
     */
    @Override
    public void onValueRead(ModbusManager pManager, double pNewValue) {
    }

    public Input getInput() {
        return mInput;
    }

    public List<Output> getOutputs() {
        return Collections.unmodifiableList(mOutputs);
    }

    @Override
    public String toString() {
        return mInput.getName() + " [" + mInput.getOffset() + "]";
    }

    @Override
    public int getDelay() {
        return mCompositeDelay;
    }

    @Override
    public boolean hasDelay() {
        // Always true, as the delay controls the spacing of the toggles.
        return true;
    }

    @Override
    public void setDelay(int pDelay) {
        mCompositeDelay = pDelay;
    }

    private final Input mInput;

    private final List<Output> mOutputs;

    private boolean mPreviousBoolValue = false;

    private int mCompositeDelay;

    //***************  CLASSES INTERNES  ****************

    private class ToggleCompositeOutput implements Runnable {
        public ToggleCompositeOutput(ModbusManager pManager) {
            mManager = pManager;
        }

        @Override
        public void run() {
            // Sleeps before each toggle, so the first output changes only after one delay; with a
            // delay of 100 and three outputs the toggles come at about 100, 200 and 300 ms.
            // getDelay is read again on each pass, so setDelay affects the waits still to come.
            for (Output o : getOutputs()) {
                try {
                    Thread.sleep(getDelay());
                } catch (InterruptedException e) {
                    // On interrupt the message is logged and the output below is still toggled.
                    Logger.getLogger(CompositeIO.class).info("Interrupted : exiting IO thread.");
                }
                o.setValue(mManager, !o.getBoolValue(mManager));
            }
        }

        private final ModbusManager mManager;
    }
}
