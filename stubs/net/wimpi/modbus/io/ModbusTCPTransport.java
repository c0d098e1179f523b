/*
 * Reads and writes Modbus/TCP frames over the socket's buffered streams. A read fills one buffer
 * with the 6-byte header, whose bytes 4 and 5 give the length of the rest, and then that rest. The
 * factory makes the message from the function code at offset 7, and the message reads itself from
 * a stream over the whole buffer.
 */
package net.wimpi.modbus.io;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;

import net.wimpi.modbus.Modbus;
import net.wimpi.modbus.ModbusIOException;
import net.wimpi.modbus.msg.ModbusMessage;
import net.wimpi.modbus.msg.ModbusMessageFactory;
import net.wimpi.modbus.msg.ModbusRequest;
import net.wimpi.modbus.msg.ModbusResponse;

/**
 * Replacement for jamod's Modbus/TCP transport of this name: jamod 1.2's makes the messages it
 * reads by function code from 1 to 16 only, so it can't read function 23 (read/write multiple
 * registers); this one makes them by a {@link ModbusMessageFactory}.
 */
public class ModbusTCPTransport implements ModbusTransport {

    public ModbusTCPTransport(Socket pSocket) {
        this(pSocket, new ModbusMessageFactory());
    }

    public ModbusTCPTransport(Socket pSocket, ModbusMessageFactory pFactory) {
        mFactory = pFactory;
        try {
            setSocket(pSocket);
        } catch (IOException e) {
            throw new IllegalStateException("Socket invalid.", e);
        }
    }

    public void setSocket(Socket pSocket) throws IOException {
        mInput = new DataInputStream(new BufferedInputStream(pSocket.getInputStream()));
        mOutput = new DataOutputStream(new BufferedOutputStream(pSocket.getOutputStream()));
    }

    @Override
    public void close() throws IOException {
        mInput.close();
        mOutput.close();
    }

    @Override
    public void writeMessage(ModbusMessage pMessage) throws ModbusIOException {
        try {
            pMessage.writeTo(mOutput);
            mOutput.flush();
        } catch (IOException e) {
            throw new ModbusIOException("I/O exception - failed to write.");
        }
    }

    @Override
    public ModbusRequest readRequest() throws ModbusIOException {
        DataInputStream in = readFrame();
        ModbusRequest request = mFactory.createRequest(mBuffer[7] & 0xff);
        read(request, in);
        return request;
    }

    @Override
    public ModbusResponse readResponse() throws ModbusIOException {
        DataInputStream in = readFrame();
        ModbusResponse response = mFactory.createResponse(mBuffer[7] & 0xff);
        read(response, in);
        return response;
    }

    /**
     * Reads one frame (MBAP header, unit, function and data) into the buffer.
     */
    private synchronized DataInputStream readFrame() throws ModbusIOException {
        try {
            mInput.readFully(mBuffer, 0, 6);
            int length = ((mBuffer[4] & 0xff) << 8) | (mBuffer[5] & 0xff);
            if (length < 2 || length > mBuffer.length - 6) {
                throw new ModbusIOException("Invalid frame length " + length + ".");
            }
            mInput.readFully(mBuffer, 6, length);
            return new DataInputStream(new ByteArrayInputStream(mBuffer));
        } catch (EOFException | SocketException e) {
            throw new ModbusIOException(true);
        } catch (IOException e) {
            throw new ModbusIOException("I/O exception - failed to read.");
        }
    }

    private static void read(ModbusMessage pMessage, DataInputStream pIn) throws ModbusIOException {
        try {
            pMessage.readFrom(pIn);
        } catch (IOException e) {
            throw new ModbusIOException("Invalid message.");
        }
    }

    private final ModbusMessageFactory mFactory;
    private final byte[] mBuffer = new byte[Modbus.MAX_IP_MESSAGE_LENGTH];
    private DataInputStream mInput;
    private DataOutputStream mOutput;
}
