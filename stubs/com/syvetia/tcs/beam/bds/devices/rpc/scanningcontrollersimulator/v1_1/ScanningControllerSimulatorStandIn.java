package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontrollersimulator.v1_1;

import java.io.IOException;
import java.net.InetAddress;

import org.acplt.oncrpc.OncRpcException;

/**
 * Stand-in for the scanning-controller simulator (program 55555666, version 1), which can't be had
 * here: it keeps the last offsets forwarded to it, and takes the beam enable without acting on it.
 */
public class ScanningControllerSimulatorStandIn extends ScanningControllerSimulatorServerStub {

    private volatile double mOffsetX;
    private volatile double mOffsetY;

    public ScanningControllerSimulatorStandIn(InetAddress bindAddr, int port) throws OncRpcException, IOException {
        super(bindAddr, port);
    }

    @Override
    public void forwardOffsets_1(ForwardOffsets_out arg1) {
        mOffsetX = arg1.pOffsetX;
        mOffsetY = arg1.pOffsetY;
    }

    @Override
    public void setBeamEnabled_1(int arg1) {
    }

    public double getOffsetX() {
        return mOffsetX;
    }

    public double getOffsetY() {
        return mOffsetY;
    }
}
