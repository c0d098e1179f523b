/*
 * Holds the starter options as bound bean properties for DefaultStarter to read. Each setter
 * stores the new value and fires a change under the matching StarterSettings property name, but
 * only when the value differs, so listeners get no event for a repeated value. String properties
 * start empty rather than null, which DefaultStarter depends on when it calls isEmpty. The string
 * setters call equals on their argument, so passing null throws NullPointerException. The remote
 * debug port starts at -1, which DefaultStarter treats as no port.
 */
package com.syvetia.icompx.system.starter;

import com.jgoodies.binding.beans.Model;

public class DefaultStarterSettings extends Model implements StarterSettings {

    private static final long serialVersionUID = 1L;

    @Override
    public boolean isVerbose() {
        return mVerbose;
    }

    public void setVerbose(boolean pVerbose) {
        // The old value is captured before assignment so the event carries both values.
        if (pVerbose != mVerbose) {
            boolean old = mVerbose;
            mVerbose = pVerbose;
            firePropertyChange(PROPERTYNAME_VERBOSE, old, mVerbose);
        }
    }

    @Override
    public boolean isDebug() {
        return mDebug;
    }

    public void setDebug(boolean pDebug) {
        if (pDebug != mDebug) {
            boolean old = mDebug;
            mDebug = pDebug;
            firePropertyChange(PROPERTYNAME_DEBUG, old, mDebug);
        }
    }

    @Override
    public boolean isDryRun() {
        return mDryRun;
    }

    public void setDryRun(boolean pDryRun) {
        if (pDryRun != mDryRun) {
            boolean old = mDryRun;
            mDryRun = pDryRun;
            firePropertyChange(PROPERTYNAME_DRY_RUN, old, mDryRun);
        }
    }

    @Override
    public boolean isOutput() {
        return mOutput;
    }

    public void setOutput(boolean pOutput) {
        if (pOutput != mOutput) {
            boolean old = mOutput;
            mOutput = pOutput;
            firePropertyChange(PROPERTYNAME_OUTPUT, old, mOutput);
        }
    }

    @Override
    public boolean isRemoteDebug() {
        return mRemoteDebug;
    }

    public void setRemoteDebug(boolean pRemoteDebug) {
        if (pRemoteDebug != mRemoteDebug) {
            boolean old = mRemoteDebug;
            mRemoteDebug = pRemoteDebug;
            firePropertyChange(PROPERTYNAME_REMOTE_DEBUG, old, mRemoteDebug);
        }
    }

    @Override
    public boolean isSuspend() {
        return mSuspend;
    }

    public void setSuspend(boolean pSuspend) {
        if (pSuspend != mSuspend) {
            boolean old = mSuspend;
            mSuspend = pSuspend;
            firePropertyChange(PROPERTYNAME_SUSPEND, old, mSuspend);
        }
    }

    @Override
    public String getTarget() {
        return mTarget;
    }

    public void setTarget(String pTarget) {
        // The argument's own equals is called, so a null target throws here instead of being
        // stored.
        if (!pTarget.equals(this.mTarget)) {
            String old = mTarget;
            mTarget = pTarget;
            firePropertyChange(PROPERTYNAME_TARGET, old, mTarget);
        }
    }

    @Override
    public String getDisplay() {
        return mDisplay;
    }

    public void setDisplay(String pDisplay) {
        if (!pDisplay.equals(this.mDisplay)) {
            String old = mDisplay;
            mDisplay = pDisplay;
            firePropertyChange(PROPERTYNAME_DISPLAY, old, mDisplay);
        }
    }

    @Override
    public String getTrNb() {
        return mTrNb;
    }

    public void setTrNb(String pTrNb) {
        if (!pTrNb.equals(this.mTrNb)) {
            String old = mTrNb;
            mTrNb = pTrNb;
            firePropertyChange(PROPERTYNAME_TR_NB, old, mTrNb);
        }
    }

    @Override
    public String getTreatmentType() {
        return mTreatmentType;
    }

    public void setTreatmentType(String pTreatmentType) {
        if (!pTreatmentType.equals(this.mTreatmentType)) {
            String old = mTreatmentType;
            mTreatmentType = pTreatmentType;
            firePropertyChange(PROPERTYNAME_TREATMENT_TYPE, old, mTreatmentType);
        }
    }

    @Override
    public int getRemoteDebugPort() {
        return mRemoteDebugPort;
    }

    public void setRemoteDebugPort(int pRemoteDebugPort) {
        if (pRemoteDebugPort != mRemoteDebugPort) {
            int old = mRemoteDebugPort;
            mRemoteDebugPort = pRemoteDebugPort;
            firePropertyChange(PROPERTYNAME_REMOTE_DEBUG_PORT, old, mRemoteDebugPort);
        }
    }

    @Override
    public boolean isForce() {
        return mForce;
    }

    public void setForce(boolean pForce) {
        if (pForce != mForce) {
            boolean old = mForce;
            mForce = pForce;
            firePropertyChange(PROPERTYNAME_FORCE, old, mForce);
        }
    }

    @Override
    public String getLocalClassPath() {
        return mLocalClassPath;
    }

    public void setLocalClassPath(String pLocalClassPath) {
        if (!pLocalClassPath.equals(mLocalClassPath)) {
            String old = mLocalClassPath;
            mLocalClassPath = pLocalClassPath;
            firePropertyChange(PROPERTYNAME_LOCAL_CLASSPATH, old, mLocalClassPath);
        }
    }

    @Override
    public String getAdditionalOptions() {
        // Newlines become spaces on read only, so "-x\n-y" is returned as "-x -y" while the stored
        // value and toString keep the newline.
        return mAdditionalOptions.replace('\n', ' ');
    }

    public void setAdditionalOptions(String pAdditionalOptions) {
        if (!pAdditionalOptions.equals(mAdditionalOptions)) {
            String old = mAdditionalOptions;
            mAdditionalOptions = pAdditionalOptions;
            firePropertyChange(PROPERTYNAME_ADDITIONAL_OPTIONS, old, mAdditionalOptions);
        }
    }

    /**
     * Prints the raw field values, including additional options before newline replacement.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("DefaultStarterSettings [mVerbose=").append(mVerbose).append(", mDebug=")
                .append(mDebug).append(", mDryRun=").append(mDryRun).append(", mOutput=")
                .append(mOutput).append(", mRemoteDebug=").append(mRemoteDebug)
                .append(", mSuspend=").append(mSuspend).append(", mTarget=").append(mTarget)
                .append(", mDisplay=").append(mDisplay).append(", mTrNb=").append(mTrNb)
                .append(", mTreatmentType=").append(mTreatmentType).append(", mRemoteDebugPort=")
                .append(mRemoteDebugPort).append(", mForce=").append(mForce)
                .append(", mLocalClassPath=").append(mLocalClassPath)
                .append(", mAdditionalOptions=").append(mAdditionalOptions).append("]");
        return builder.toString();
    }

    private boolean mVerbose = false;
    private boolean mDebug = false;
    private boolean mDryRun = false;
    private boolean mOutput = false;
    private boolean mRemoteDebug = false;
    private boolean mSuspend = false;
    private String mTarget = "";
    private String mDisplay = "";
    private String mTrNb = "";
    private String mTreatmentType = "";
    /**
     * -1 marks an unset port; DefaultStarter sends a port only when it is above zero.
     */
    private int mRemoteDebugPort = -1;
    private boolean mForce = false;
    private String mLocalClassPath = "";
    private String mAdditionalOptions = "";
}
