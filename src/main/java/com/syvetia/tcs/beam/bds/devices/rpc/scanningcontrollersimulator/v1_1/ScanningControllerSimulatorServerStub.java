package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontrollersimulator.v1_1;

import java.io.IOException;
import java.net.InetAddress;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrInt;
import org.acplt.oncrpc.XdrVoid;
import org.acplt.oncrpc.server.OncRpcCallInformation;
import org.acplt.oncrpc.server.OncRpcDispatchable;
import org.acplt.oncrpc.server.OncRpcServerStub;
import org.acplt.oncrpc.server.OncRpcServerTransport;
import org.acplt.oncrpc.server.OncRpcServerTransportRegistrationInfo;
import org.acplt.oncrpc.server.OncRpcTcpServerTransport;
import org.acplt.oncrpc.server.OncRpcUdpServerTransport;

/**
 * Class for ONC/RPC server stubs.
 * Raw ONC/RPC dispatcher for the following interface and version:
 *
 * <pre>
 * eScanningControllerSimulator 1 {  in scanning simulator
 * void forwardOffsets_1(ForwardOffsets_out x) = 1;
 * void setBeamEnabled_1(int x) = 2;
 * } = 55555666;/* -->
 * </pre>
 *
 * <p>
 * (See <code>RFC 1831</code> for details about the ONC/RPC protocol and the
 * XDR external data representation standard.)
 *
 */

public abstract class ScanningControllerSimulatorServerStub extends OncRpcServerStub implements OncRpcDispatchable {

    /**
     * Constructs a <code>ScanningControllerSimulatorServerStub</code> stub object
     * bound to any available port number.
     *
     * @throws OncRpcException If an ONC/RPC error occurs.
     * @throws IOException If an I/O error occurs.
     */
    public ScanningControllerSimulatorServerStub() throws OncRpcException, IOException {
        // Binding to port 0 lets the system choose a free port, which is then reached through
        // portmapper registration.
        this(0);
    }

    /**
     * Constructs a <code>ScanningControllerSimulatorServerStub</code> stub object.
     *
     * @param port Port number to bind to or <code>0</code> to bind to any available port number.
     * @throws OncRpcException If an ONC/RPC error occurs.
     * @throws IOException If an I/O error occurs.
     */
    public ScanningControllerSimulatorServerStub(int port) throws OncRpcException, IOException {
        // A null bind address is handed through to the transports, so both listen without a
        // specific interface given.
        this(null, port);
    }

    /**
     * Constructs a <code>ScanningControllerSimulatorServerStub</code> stub object.
     *
     * @param bindAddr InetAddress to bind to network interface on.
     * @param port Port number to bind to or <code>0</code> to bind to any available port number.
     * @throws OncRpcException If an ONC/RPC error occurs.
     * @throws IOException If an I/O error occurs.
     */
    public ScanningControllerSimulatorServerStub(InetAddress bindAddr, int port) throws OncRpcException, IOException {
        // Only program 55555666 version 1 is registered; calls for any other version reach
        // dispatchOncRpcCall and are refused there.
        info = new OncRpcServerTransportRegistrationInfo[] {
                new OncRpcServerTransportRegistrationInfo(ScanningControllerSimulator_v1_1.RPC_PROGRAM, ScanningControllerSimulator_v1_1.RPC_VERSION)
        };
        // UDP and TCP transports share the same port and registration, so clients may use either
        // protocol; 32768 is the buffer size given to each.
        transports = new OncRpcServerTransport[] {
                new OncRpcUdpServerTransport(this, bindAddr, port, info, 32768),
                new OncRpcTcpServerTransport(this, bindAddr, port, info, 32768)
        };
    }

    /** {@inheritDoc} */
    public void dispatchOncRpcCall(OncRpcCallInformation call, int program, int version, int procedure)
            throws OncRpcException, IOException {

        // Any version other than 1 is answered with program-unavailable rather than being decoded.
        if (version == ScanningControllerSimulator_v1_1.RPC_VERSION) {

            switch (procedure) {
            case ScanningControllerSimulator_v1_1.forwardOffsets_1: {
                /* void forwardOffsets_1(ForwardOffsets_out x) */
                ForwardOffsets_out args$ = new ForwardOffsets_out();
                // The arguments must be fully retrieved before the handler runs; the reply is only
                // sent after forwardOffsets_1 returns.
                call.retrieveCall(args$);
                forwardOffsets_1(args$);
                // A reply is sent even though the procedure is void, so clients waiting on the
                // call are released.
                call.reply(XdrVoid.XDR_VOID);
                break;
            }
            case ScanningControllerSimulator_v1_1.setBeamEnabled_1: {
                /* void setBeamEnabled_1(int x) */
                XdrInt args$ = new XdrInt();
                call.retrieveCall(args$);
                // If the handler throws, no reply is sent for this call.
                setBeamEnabled_1(args$.intValue());
                call.reply(XdrVoid.XDR_VOID);
                break;
            }
            default:
                // Procedure numbers other than 1 and 2 are refused without reading their
                // arguments.
                call.failProcedureUnavailable();
            }
        } else {
            call.failProgramUnavailable();
        }
    }

    /**
     * void forwardOffsets_1(ForwardOffsets_out x)
     *
     * @param arg1 Argument (of type ForwardOffsets_out) to the forwardOffsets_1 remote procedure call.
     */
    public abstract void forwardOffsets_1(ForwardOffsets_out arg1);

    /**
     * void setBeamEnabled_1(int x)
     *
     * @param arg1 Argument (of type int) to the setBeamEnabled_1 remote procedure call.
     */
    public abstract void setBeamEnabled_1(int arg1);

}
