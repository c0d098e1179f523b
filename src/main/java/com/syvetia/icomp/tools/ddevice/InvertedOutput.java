package com.syvetia.icomp.tools.ddevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Pair of outputs driven as one channel, the second always written with the opposite boolean of
 * the leader.
 */
public class InvertedOutput implements Output {

    /**
     * Writes the leader, waits the invert delay, then writes the inverted output, off the caller's
     * thread.
     */
    private class InvertOutput implements Runnable {

        public InvertOutput(ModbusManager pManager, boolean pLeaderValue) {
            mManager = pManager;
            mLeaderValue = pLeaderValue;
        }

        public void run() {
            getLeaderOutput().setValue(mManager, mLeaderValue);
            try {
                // getDelay() is read when the sleep starts, so a setDelay() during the write
                // before it takes effect.
                Thread.sleep(getDelay());
            }
            catch (InterruptedException e) {
                // An interrupt abandons the switch after the leader was written, leaving both
                // outputs at the same value.
                return;
            }
            getInvertedOutput().setValue(mManager, !mLeaderValue);
        }

        private ModbusManager mManager;

        private boolean mLeaderValue;
    }

    /**
     * Create the inverted output as a wrapper made of the two original ones:
     * the first output is the leader output, meaning that it provides its
     * values to all other outputs.
     * 
     * @param pOut
     *            the ordered list of two outputs pair
     */
    public InvertedOutput(List<Output> pOut, int pInvertDelay) {
        // Only checked with assertions enabled; otherwise a shorter list throws on get(), and a
        // longer one has its extra entries ignored.
        assert (pOut.size() == 2);
        mLeader = pOut.get(0);
        mInverted = pOut.get(1);
        mInvertDelay = pInvertDelay;
    }

    /* (non-Javadoc)
     * @see com.syvetia.icomp.tools.ddevice.Channel#getName()
     */
    public String getName() {
        return mLeader.getName();
    }

    /* (non-Javadoc)
     * @see com.syvetia.icomp.tools.ddevice.Channel#getOffset()
     */
    public int getOffset() {
        return mLeader.getOffset();
    }

    /* (non-Javadoc)
     * @see com.syvetia.icomp.tools.ddevice.Channel#getType()
     */
    public Class<?> getType() {
        return mLeader.getType();
    }

    /* (non-Javadoc)
     * @see com.syvetia.icomp.tools.ddevice.Output#hasToConfirm()
     */
    public boolean hasToConfirm() {
        // Confirmation is asked if either output of the pair requires it.
        return mLeader.hasToConfirm() || mInverted.hasToConfirm();
    }

    /* (non-Javadoc)
     * @see com.syvetia.icomp.tools.ddevice.Channel#hide()
     */
    public void hide() {
        mLeader.hide();
        mInverted.hide();
    }

    /* (non-Javadoc)
     * @see com.syvetia.icomp.tools.ddevice.Channel#isHidden()
     */
    public boolean isHidden() {
        // Counted as hidden only when both outputs are; hide() always hides both.
        return mLeader.isHidden() && mInverted.isHidden();
    }

    /* (non-Javadoc)
     * @see com.syvetia.icomp.tools.ddevice.Output#setConfirmation(boolean)
     */
    public void setConfirmation(boolean pConfirm) {
        mLeader.setConfirmation(pConfirm);
        mInverted.setConfirmation(pConfirm);
    }

    /* (non-Javadoc)
     * @see com.syvetia.icomp.tools.ddevice.Channel#setName(java.lang.String)
     */
    public void setName(String pName) {
        mLeader.setName(pName);
        // The inverted output is named after the leader with a "!" prefix, for example "Pump"
        // gives "!Pump".
        mInverted.setName("!" + pName);
    }

    /* (non-Javadoc)
     * @see com.syvetia.icomp.tools.ddevice.Channel#setOffset(int)
     */
    public void setOffset(int pOffset) {
        // do nothing...
    }

    /* (non-Javadoc)
     * @see com.syvetia.icomp.tools.ddevice.Channel#setType(java.lang.Class)
     */
    public void setType(Class<?> pType) {
        mLeader.setType(pType);
        mInverted.setType(pType);
    }

    /* (non-Javadoc)
     * @see com.syvetia.icomp.tools.ddevice.Output#setValue(com.syvetia.icomp.tools.ddevice.ModbusManager,
     *      boolean)
     */
    public void setValue(ModbusManager pManager, boolean pValue) {
        // Zero or negative delay switches both outputs at once on the caller's thread; a positive
        // delay starts a new thread per call, so rapid calls may interleave.
        if (mInvertDelay <= 0) {
            mLeader.setValue(pManager, pValue);
            mInverted.setValue(pManager, !pValue);
        }
        else {
            new Thread(new InvertOutput(pManager, pValue)).start();
        }
    }

    /* (non-Javadoc)
     * @see com.syvetia.icomp.tools.ddevice.Output#setValue(com.syvetia.icomp.tools.ddevice.ModbusManager,
     *      int)
     */
    public void setValue(ModbusManager pManager, int pValue) {
        // Unlike the boolean write, both outputs receive the same int value, not an inverted one.
        mIntValue = pValue;
        mLeader.setValue(pManager, pValue);
        mInverted.setValue(pManager, pValue);
    }

    public int getPeriod() {
        return mLeader.getPeriod();
    }

    public boolean hasPeriod() {
        return mLeader.hasPeriod();
    }

    public void setPeriod(int pPeriod) {
        mLeader.setPeriod(pPeriod);
        mInverted.setPeriod(pPeriod);
    }

    public boolean needHighlight() {
        // Always highlighted, so the pair stands out from plain outputs.
        return true;
    }

    public boolean getBoolValue(ModbusManager pManager) {
        return mLeader.getBoolValue(pManager);
    }

    public int getIntValue(ModbusManager pManager) {
        // Returns the last value written through this wrapper, not a device read.
        return mIntValue;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return getName();
    }

    /**
     * Returns the leader output for this inverted output. The inverted output
     * is the one that reacts always in the opposite way to the leader one.
     * 
     * @return the leader output
     */
    public Output getLeaderOutput() {
        return mLeader;
    }

    /**
     * Returns the inverted output for this. The inverted output
     * is the one that reacts always in the opposite way to the leader one.
     * 
     * @return the inverted output
     */
    public Output getInvertedOutput() {
        return mInverted;
    }

    /**
     * Returns a list of the two outputs made of the leader and the inverted one.
     * 
     * @return the list of two elements
     */
    public List<Output> getOutputs() {
        // A new list each call, so changing it does not affect the pair.
        List<Output> res = new ArrayList<Output>();
        res.add(mLeader);
        res.add(mInverted);
        return res;
    }

    public String getComment() {
        return mLeader.getComment();
    }

    public void setComment(String pComment) {
        mLeader.setComment(pComment);
        // Comments follow the same "!" prefix rule as names.
        mInverted.setComment("!" + pComment);
    }

    public boolean hasComment() {
        return mLeader.hasComment();
    }

    public int getDelay() {
        return mInvertDelay;
    }

    public boolean hasDelay() {
        // Always true, even when the delay is zero or negative and no delay is applied.
        return true;
    }

    public void setDelay(int pDelay) {
        mInvertDelay = pDelay;
    }

    private Output mLeader;

    private Output mInverted;

    private int mIntValue = 0;
    
    private int mInvertDelay;
}
