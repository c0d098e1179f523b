/*
 * Runs one accept thread plus a daemon thread for each command connection, and keeps registers,
 * mode, state and files only in memory. The mode never leaves Service. Resetting errors only moves
 * the state from Error to idle-disabled. Store flash and opcodes 1 and 266 only answer OK.
 */
package com.zennora.sc.boardbackend.impl;

import com.zennora.sc.boardbackend.api.ModeAndState.BoardMode;
import com.zennora.sc.boardbackend.api.ModeAndState.BoardState;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

/**
 * Stand-in for the Zennora board, which can't be had here. It answers the command frames of
 * {@link DeviceSendCommand} on the command port ("ZZ", LEN, ID, opcode, payload, CRC32): Modbus
 * registers (read 2, write 3), reset errors (4), store flash (6), mode and state (256) and the state
 * commands (257 to 266), and keeps the files put (513) and got (512) over the UDP file transfer of
 * {@link UdpTransferServer} and {@link UdpTransferClient}, receiving on the data port.
 * The ports are {@link CommonDefines#mCommandPort} and {@link CommonDefines#mDftpDataPortSW}.
 * <p>
 * {@code java -cp ... com.zennora.sc.boardbackend.impl.BoardStandIn [address]}
 */
public class BoardStandIn {

    private static final byte OK = 1;
    private static final byte NOT_OK = 2;

    private final ServerSocket mCommandSocket;
    private final DatagramSocket mDataSocket;
    private final short[] mRegisters = new short[0x10000];
    private final Map<String, byte[]> mFiles = new ConcurrentHashMap<String, byte[]>();
    private volatile BoardMode mMode = BoardMode.Service;
    private volatile BoardState mState = BoardState.IdleDisabled;

    public BoardStandIn(InetAddress pAddress) throws IOException {
        mCommandSocket = new ServerSocket(CommonDefines.mCommandPort, 5, pAddress);
        mDataSocket = new DatagramSocket(CommonDefines.mDftpDataPortSW, pAddress);
        Thread t = new Thread(this::accept, "BoardStandIn");
        t.setDaemon(true);
        t.start();
    }

    public void close() throws IOException {
        mCommandSocket.close();
        mDataSocket.close();
    }

    public Map<String, byte[]> getFiles() {
        return mFiles;
    }

    private void accept() {
        try {
            while (true) {
                final Socket s = mCommandSocket.accept();
                Thread t = new Thread(() -> serve(s), "BoardStandIn command");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException e) {
            // closed
        }
    }

    private void serve(Socket pSocket) {
        try (Socket s = pSocket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                byte[] frame = new byte[4];
                in.readFully(frame);
                if (frame[0] != 'Z' || frame[1] != 'Z') {
                    return;
                }
                // LEN counts ID, opcode, payload and CRC. A 5-byte payload, meaning a sub opcode
                // plus a register address and count, gives LEN 13 and a 17-byte frame.
                int len = ((frame[2] & 0xff) << 8) | (frame[3] & 0xff);
                frame = ByteBuffer.allocate(4 + len).put(frame).array();
                in.readFully(frame, 4, len);
                CRC32 crc = new CRC32();
                crc.update(frame, 0, frame.length - 4);
                // A frame with a wrong CRC is dropped with no reply, whereas a missing "ZZ" ends
                // the connection.
                if (ByteBuffer.wrap(frame, frame.length - 4, 4).getInt() != (int) crc.getValue()) {
                    continue;
                }
                int opcode = ((frame[6] & 0xff) << 8) | (frame[7] & 0xff);
                ByteBuffer payload = ByteBuffer.wrap(frame, 8, len - 8).slice();
                byte[] reply = answer(opcode, payload, s.getInetAddress(), out, frame);
                if (reply != null) {
                    write(out, frame, reply);
                }
            }
        } catch (IOException e) {
            // the client is gone
        }
    }

    /** Writes a reply with the request's ID and opcode. */
    private static synchronized void write(OutputStream pOut, byte[] pRequest, byte[] pReply) throws IOException {
        ByteBuffer b = ByteBuffer.allocate(8 + pReply.length + 4);
        b.put((byte) 'Z').put((byte) 'Z').putShort((short) (4 + pReply.length + 4));
        b.put(pRequest, 4, 4).put(pReply);
        CRC32 crc = new CRC32();
        crc.update(b.array(), 0, b.position());
        b.putInt((int) crc.getValue());
        pOut.write(b.array());
        pOut.flush();
    }

    private byte[] answer(int pOpcode, ByteBuffer pIn, InetAddress pClient, OutputStream pOut, byte[] pRequest)
            throws IOException {
        pIn.get(); // sub opcode
        switch (pOpcode) {
        case 1:
            return new byte[] { OK };
        case 2: {
            int address = pIn.getShort() & 0xffff;
            int number = pIn.getShort() & 0xffff;
            ByteBuffer b = ByteBuffer.allocate(9 + 2 * number).put(OK).putShort((short) address)
                    .putShort((short) number).putInt(0);
            for (int i = 0; i < number; i++) {
                // Register addresses wrap, so reading 2 registers from 0xFFFF gives registers
                // 0xFFFF and 0.
                b.putShort(mRegisters[(address + i) & 0xffff]);
            }
            return b.array();
        }
        case 3: {
            int address = pIn.getShort() & 0xffff;
            int number = pIn.getShort() & 0xffff;
            for (int i = 0; i < number; i++) {
                mRegisters[(address + i) & 0xffff] = pIn.getShort();
            }
            return ByteBuffer.allocate(9).put(OK).putShort((short) address).putShort((short) number).putInt(0).array();
        }
        case 4:
        case 261:
            if (mState == BoardState.Error) {
                mState = BoardState.IdleDisabled;
            }
            return new byte[] { OK };
        case 6:
            return new byte[] { OK };
        case 256:
            return new byte[] { OK, (byte) mMode.getValue(), (byte) mState.getValue() };
        case 257:
        case 259:
        case 263:
            return state(BoardState.IdleDisabled);
        case 258:
            return state(BoardState.Ready);
        case 260:
            // Scanning can start only from Ready; otherwise the answer is NOT_OK and the state
            // stays as it was.
            return mState == BoardState.Ready ? state(BoardState.Scanning) : new byte[] { NOT_OK };
        case 262:
            return state(BoardState.Initializing);
        case 264:
            return state(BoardState.Operation);
        case 265:
            return state(BoardState.IdleEnabled);
        case 266:
            return new byte[] { OK };
        case 512:
            // getFile writes its own reply with the size and source port before sending, then
            // returns null so serve writes nothing more.
            return getFile(name(pIn), pIn.getInt(), pClient, pOut, pRequest);
        case 513:
            return putFile(name(pIn), pIn.getInt());
        default:
            return new byte[] { NOT_OK };
        }
    }

    private byte[] state(BoardState pState) {
        mState = pState;
        return new byte[] { OK };
    }

    private static String name(ByteBuffer pIn) {
        byte[] name = new byte[CommonDefines.mMaxFilenameSize];
        pIn.get(name);
        int end = 0;
        while (end < name.length && name[end] != 0) {
            end++;
        }
        return new String(name, 0, end, Charset.forName("UTF-8"));
    }

    /** Receives the file on the data port, after answering where to send it. */
    private byte[] putFile(final String pName, int pSize) {
        final FileReceiverBufferImpl buffer = new FileReceiverBufferImpl();
        buffer.allocate(pSize, true);
        Thread t = new Thread(() -> {
            synchronized (mDataSocket) {
                if (new UdpTransferServer().receiveData(buffer, mDataSocket).getValue()
                        == com.zennora.sc.boardbackend.api.CommandResult.ResultValue.SUCCESS && buffer.isCrcValid()) {
                    mFiles.put(pName, ByteBuffer.allocate(buffer.getDataSize()).put(buffer.getBuffer(), 0, buffer.getDataSize()).array());
                }
            }
        }, "BoardStandIn put " + pName);
        t.setDaemon(true);
        t.start();
        return ByteBuffer.allocate(6).put(OK).putInt(mDataSocket.getLocalPort()).put((byte) 1).array();
    }

    /** Answers the size of the file, then sends it to the client's port. */
    private byte[] getFile(String pName, final int pPort, final InetAddress pClient, OutputStream pOut, byte[] pRequest)
            throws IOException {
        final byte[] data = mFiles.get(pName);
        if (data == null) {
            return new byte[] { NOT_OK };
        }
        final DatagramSocket socket = new DatagramSocket(0, mDataSocket.getLocalAddress());
        write(pOut, pRequest, ByteBuffer.allocate(10).put(OK).putInt(data.length).putInt(socket.getLocalPort())
                .put((byte) 1).array());
        Thread t = new Thread(() -> {
            UdpTransferBuffers buffers = new UdpTransferBuffers(CommonDefines.mWindowSizeSw);
            UdpTransferAckReceiver acks = new UdpTransferAckReceiver(socket, buffers);
            acks.start();
            while (!acks.IsStarted()) {
                Thread.yield();
            }
            UdpTransferClient client = new UdpTransferClient();
            client.setMaxPacketAge(CommonDefines.mMaxPacketAgeMsecSw);
            client.sendData(data, socket, pClient.getHostAddress(), pPort, buffers, true);
            acks.terminate();
            socket.close();
        }, "BoardStandIn get " + pName);
        t.setDaemon(true);
        t.start();
        return null;
    }

    public static void main(String[] pArgs) throws Exception {
        InetAddress address = InetAddress.getByName(pArgs.length > 0 ? pArgs[0] : "127.0.0.1");
        new BoardStandIn(address);
        System.out.println("Board stand-in on " + address.getHostAddress() + ", command port "
                + CommonDefines.mCommandPort + ", data port " + CommonDefines.mDftpDataPortSW + ".");
        Thread.currentThread().join();
    }
}
