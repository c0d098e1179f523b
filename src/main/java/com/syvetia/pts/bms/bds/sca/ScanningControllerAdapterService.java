package com.syvetia.pts.bms.bds.sca;

import com.syvetia.icomp.core.service.AbstractActiveService;
import com.syvetia.icomp.core.util.Assert;

/**
 * Implements {@link com.syvetia.icomp.core.service.Service} for wrapping and managing the
 * {@link com.syvetia.pts.bms.recorder.server.PbsDataRecorder} functionality.
 */
public class ScanningControllerAdapterService
    extends AbstractActiveService
{
    private PbsDataRecorderRpcServer mPbsDataRecorder;

    /**
     * Sets the PBS data recorder.
     *
     * @param pDataRecorder PBS data recorder.
     */
    public void setPbsDataRecorderRpcServer(final PbsDataRecorderRpcServer pDataRecorder)
    {
        mPbsDataRecorder = pDataRecorder;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void beforeStart()
        throws Exception
    {
        // Fails the start if no server was injected, so run never dereferences null.
        Assert.notNull(mPbsDataRecorder, "PbsDataRecorderRpcServer not set.");
    }

    /**
     * Stops the pbs data recorder.
     */
    @Override
    protected void doStop()
        throws Exception
    {
        if (mPbsDataRecorder != null)
        {
            // Ends the blocking RPC loop that run is executing.
            mPbsDataRecorder.stopRpcProcessing();
        }
    }

    /**
     * Runs the process waiting for data and saving it.
     */
    @Override
    public void run()
    {
        try
        {
            // This blocks and serves RPC requests until stopRpcProcessing is called.
            mPbsDataRecorder.run();
        }
        catch(Exception e)
        {
            // An exception ends the service thread, and the service no longer answers RPC calls
            // after that.
            getLogger().error("Cannot start RPC server.", e);
        }
    }
}
