package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontrollersimulator.v1_1;

import java.io.IOException;
import java.net.InetAddress;

import org.acplt.oncrpc.OncRpcClient;
import org.acplt.oncrpc.OncRpcClientStub;
import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrInt;
import org.acplt.oncrpc.XdrVoid;

/**
 * Class for ONC/RPC client stubs.
 * Raw ONC/RPC calls for the following interface and version:
 *
 * <pre>
 * eScanningControllerSimulator 1 {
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

public class ScanningControllerSimulatorClient extends OncRpcClientStub {

    /**
     * Constructs a <code>ScanningControllerSimulatorClient</code> stub object.
     *
     * @param host Internet address of host where the server with the desired remote program is running.
     * @param transport Transport protocol to use (either IPPROTO_UDP or IPPROTO_TCP).
     * @throws OncRpcException If an ONC/RPC error occurs.
     * @throws IOException If an I/O error occurs.
     */
    public ScanningControllerSimulatorClient(InetAddress host, int transport) throws OncRpcException, IOException {
        // Port 0 leaves the port to be looked up, so the portmapper on the host must know program
        // 55555666 version 1.
        super(host, ScanningControllerSimulator_v1_1.RPC_PROGRAM, ScanningControllerSimulator_v1_1.RPC_VERSION, 0, transport);
    }

    /**
     * Constructs a <code>ScanningControllerSimulatorClient</code> stub object.
     *
     * @param host Internet address of host where the server with the desired remote program is running.
     * @param port Port number where the server listens for requests.
     * @param transport Transport protocol to use (either IPPROTO_UDP or IPPROTO_TCP).
     * @throws OncRpcException If an ONC/RPC error occurs.
     * @throws IOException If an I/O error occurs.
     */
    public ScanningControllerSimulatorClient(InetAddress host, int port, int transport) throws OncRpcException, IOException {
        // The program and version must match the server's registration, or calls are rejected as
        // unavailable.
        super(host, ScanningControllerSimulator_v1_1.RPC_PROGRAM, ScanningControllerSimulator_v1_1.RPC_VERSION, port, transport);
    }

    /**
     * Constructs a <code>ScanningControllerSimulatorClient</code> stub object,
     * assigning an existing <code>OncRpcClient</code> object to it.
     *
     * @param client Bound <code>OncRpcClient</code> object (must not be <code>null</code>).
     * @throws OncRpcException If an ONC/RPC error occurs.
     * @throws IOException If an I/O error occurs.
     */
    public ScanningControllerSimulatorClient(OncRpcClient client) throws OncRpcException, IOException {
        super(client);
    }

    /**
     * Constructs an unbound <code>ScanningControllerSimulatorClient</code> stub object.
     * <br>
     * The stub needs to be bound (for example, by assigning it to a newly
     * created stub object) before it can be used to do remote procedure calls.
     * <br>
     * This constructor can be used in connection with <code>XdrTcpPortMapperClient</code>
     * to create and bind clients on the fly.
     *
     *
     * @param host Internet address of host where the server with the desired remote program is running.
     * @param program Remote program number.
     * @param version Remote program version number.
     * @param transport Transport protocol to use (either IPPROTO_UDP or IPPROTO_TCP).
     * @throws OncRpcException If an ONC/RPC error occurs.
     * @throws IOException If an I/O error occurs.
     */
    public ScanningControllerSimulatorClient(InetAddress host, int program, int version, int transport) throws OncRpcException, IOException {
        // Passes port 0, so the port is resolved for whatever program and version are given rather
        // than the fixed ones.
        super(host, program, version, 0, transport);
    }

    /**
     * Constructs an unbound <code>ScanningControllerSimulatorClient</code> stub object.
     * <br>
     * The stub needs to be bound (for example, by assigning it to a newly
     * created stub object) before it can be used to do remote procedure calls.
     * <br>
     * This constructor can be used in connection with <code>XdrTcpPortMapperClient</code>
     * to create and bind clients on the fly.
     * <br>
     * Warning: you must provide the actual port number of the service. Using
     * <code>PORTMAP</code> will not work!
     *
     * @param host Internet address of host where the server with the desired remote program is running.
     * @param program Remote program number.
     * @param version Remote program version number.
     * @param port Port number where the server listens for requests.
     * @param transport Transport protocol to use (either IPPROTO_UDP or IPPROTO_TCP).
     * @throws OncRpcException If an ONC/RPC error occurs.
     * @throws IOException If an I/O error occurs.
     */
    public ScanningControllerSimulatorClient(InetAddress host, int program, int version, int port, int transport)
            throws OncRpcException, IOException {
        // No program or version check is made here; a mismatch with the server only shows up as an
        // ONC/RPC error on the first call.
        super(host, program, version, port, transport);
    }

    /**
     * Raw ONC/RPC call for the C-like remote procedure:
     * <pre>
     * void forwardOffsets_1(ForwardOffsets_out x) = 1
     * </pre>
     *
     * @param arg1 Previously initialized ForwardOffsets_out object to send to the remote procedure call.
     * @throws OncRpcException if an ONC/RPC error occurs.
     * @throws IOException if an I/O error occurs.
     */
    public void forwardOffsets_1(ForwardOffsets_out arg1) throws OncRpcException, IOException {
        /* Placeholder arrangements for XDR call */
        XdrVoid result$ = XdrVoid.XDR_VOID;

        // Procedure 1, version 1; the reply carries no data, so XDR_VOID is only a placeholder to
        // decode the empty result into.
        client.call(ScanningControllerSimulator_v1_1.forwardOffsets_1, ScanningControllerSimulator_v1_1.RPC_VERSION, arg1, result$);
    }

    /**
     * Raw ONC/RPC call for the C-like remote procedure:
     * <pre>
     * void setBeamEnabled_1(int x) = 2
     * </pre>
     *
     * @param arg1 Argument to the setBeamEnabled_1 remote procedure call.
     * @throws OncRpcException if an ONC/RPC error occurs.
     * @throws IOException if an I/O error occurs.
     */
    public void setBeamEnabled_1(int arg1) throws OncRpcException, IOException {
        /* Placeholder arrangements for XDR call */
        XdrInt args$ = new XdrInt(arg1);
        // The shared XDR_VOID instance is reused for every call because an empty result has no
        // state to overwrite.
        XdrVoid result$ = XdrVoid.XDR_VOID;

        client.call(ScanningControllerSimulator_v1_1.setBeamEnabled_1, ScanningControllerSimulator_v1_1.RPC_VERSION, args$, result$);
    }


}
