/*
 * Runs a request/reply command protocol with a board over one TCP connection to
 * CommonDefines.mCommandPort. connect opens the socket and checks the link by sending opcode 1.
 * sendCommand frames a request as SOF, LEN, message ID, opcode, payload and CRC32 and writes it.
 * sendCommandAndReceive then polls the input stream until a reply with the same message ID
 * arrives, checks its SOF, LEN, CRC and opcode, and copies the payload out. All methods share the
 * connection state in mConnected, the socket and its streams, so connect must succeed before any
 * command is sent.
 */
package com.zennora.sc.boardbackend.impl;

import com.zennora.sc.boardbackend.api.CommandResult;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.zip.CRC32;

public class DeviceSendCommand {
    /* Variables */
    private String mDeviceIpAddress = "";
    /**
     * Set only after the streams are open and cleared by a successful disconnect; sendCommand
     * refuses to run while it is false.
     */
    private boolean mConnected = false;
    /**
     * The socket and its streams are replaced on each connect.
     */
    private Socket	mSendSocket;
    private OutputStream mSocketOut;
    private InputStream  mSocketIn;

    /* Constants */
    private static int mCommandTimeoutMsec = 1000;
    /**
     * Sleep per poll of available(); each sleep adds this amount to the timeout counter.
     */
    private static int mWaitMsec = 1;

    /**
     * Frame layout, each multi-byte field high byte first: SOF at 0, LEN at 2, message ID at 4,
     * opcode at 6, payload from 8 (mHeaderSize), then a 4-byte CRC.
     */
    private static final int mSofSize = 2;
    private static final int mSofIndex = 0;
    private static final int mLenSize = 2;
    private static final int mLenIndex = mSofIndex + mSofSize;
    private static final int mIdSize = 2;
    private static final int mIdIndex = mLenIndex + mLenSize;
    private static final int mOpcodeSize = 2;
    private static final int mOpcodeIndex = mIdIndex + mIdSize;
    private static final int mHeaderSize = mSofSize + mLenSize + mIdSize + mOpcodeSize;
    private static final int mCrcSize = 4;
    /**
     * With the 8-byte header and 4-byte CRC this leaves at most 8197 payload bytes per request.
     */
    private static final int mMaxOutgoingPacketSize = 8209;
    /**
     * Counts SOF and LEN too, so a received LEN may be at most 8209.
     */
    private static final int mMaxIncomingPacketSize = 8213;
    /**
     * Larger than the biggest accepted reply of 8213 bytes, so every read at an accepted offset
     * fits.
     */
    private static final int mBufferSize = 9216;

    /**
     * Package-private, so instances are created only from within this package.
     */
    DeviceSendCommand() { }

    /* Public interface */
    public String getConnectedIpAddress() { 
        if(!mConnected) return "";
        return mDeviceIpAddress; 
    }
    /**
     * Reconnecting to the same address while connected returns SUCCESS without touching the
     * socket; a different address first closes the old link. On a socket or stream error the
     * method returns that error with mConnected still false.
     */
    public CommandResultImpl connect(String DeviceIpAddress) {
        /* Check already connected */
        if(mConnected) {
            if(mDeviceIpAddress.equals(DeviceIpAddress)) {
                return new CommandResultImpl(CommandResultImpl.ResultValue.SUCCESS, "Success");
            } else {
                disconnect();
            }
        }

        /* Setup socket */
        mDeviceIpAddress = DeviceIpAddress;
        try {
            mSendSocket = new Socket();
            // Receive buffer size and TCP_NODELAY are set before connect is called; with Nagle
            // off, small command frames are sent at once.
            mSendSocket.setReceiveBufferSize(CommonDefines.mTcpReceiveWindowSize);
            mSendSocket.setTcpNoDelay(true);

            mSendSocket.connect(new InetSocketAddress(mDeviceIpAddress, CommonDefines.mCommandPort));
        } catch (Exception e) {
            return new CommandResultImpl(CommandResultImpl.ResultValue.ERR_SOCKETCREATION, e.toString());
        }

        /* Get streams */
        try {
            mSocketOut = mSendSocket.getOutputStream();
            mSocketIn = mSendSocket.getInputStream();
        } catch (Exception e) {
            return new CommandResultImpl(CommandResultImpl.ResultValue.ERR_SOCKETGETSTREAM, e.toString());
        }

        /* Send an initial command (opcode 1) to the board */
        try {
			// Pauses 10 ms between opening the streams and sending the first frame; an interrupt
			// here ends connect with ERR_GENERAL.
			Thread.sleep(10);
		} catch (InterruptedException ex) {
			return new CommandResultImpl(CommandResultImpl.ResultValue.ERR_GENERAL, ex.toString()); 
		}
        // Must be true before sendCommand, which otherwise returns ERR_NOTCONNECTED.
        mConnected = true;
        byte data_params[] = new byte[1];
        data_params[0] = 0x00; /* value = 0 */
        // Opcode 1 with a single zero byte makes a 13-byte frame with LEN 9; only the write is
        // checked here, and no reply is read.
        SendCommandResult sendCommandResult = sendCommand((short)0x0001, data_params);
        // Any failure to send tears the connection down again, so mConnected is false after a
        // failed connect.
        if(sendCommandResult.res.getValue() != CommandResult.ResultValue.SUCCESS) {
            disconnect();
        }
        return sendCommandResult.res;
    }
    
    /**
     * Always clears the stored address. If closing the socket throws, it reports ERR_SOCKETCLOSE
     * and the object stays marked connected; when already disconnected it returns SUCCESS.
     */
    public CommandResultImpl disconnect() {
        mDeviceIpAddress = "";
        if(mConnected) { 
            try {
                mSendSocket.close();
            } catch(Exception e) {
                return new CommandResultImpl(CommandResultImpl.ResultValue.ERR_SOCKETCLOSE, e.toString());
            }
            mConnected = false;
        } 
        return new CommandResultImpl(CommandResultImpl.ResultValue.SUCCESS, "Success");
    }
    
    public boolean isConnected() { return mConnected; }

    /* Private interface */
    private static short mMessageID = 0;
    /**
     * Carries the built frame and its CRC32 object to sendCommandAndReceive, which reuses them to
     * compare reply fields and check the reply CRC; both stay null unless res is SUCCESS.
     */
    private class SendCommandResult {
        CommandResultImpl res;
        byte data_tx_buffer[];
        CRC32 crc32;
    }
    /**
     * Builds and writes one frame without waiting for a reply; the payload limit is checked before
     * allocation, so the frame never exceeds mMaxOutgoingPacketSize.
     */
    private SendCommandResult sendCommand(short opCode, byte[] data_in) {
        SendCommandResult sendCommandResult = new SendCommandResult();
        
        short currentMessageID = mMessageID++;
        
        /* Checks */
        if(!mConnected) {
            sendCommandResult.res = new CommandResultImpl(CommandResult.ResultValue.ERR_NOTCONNECTED, "Not connected.");
            return sendCommandResult;
        }
        if(data_in.length > mMaxOutgoingPacketSize - mHeaderSize - mCrcSize) {
            sendCommandResult.res = new CommandResultImpl(CommandResult.ResultValue.ERR_ARRAY_INPUT, "Input data array is too big.");
            return sendCommandResult;
        }

        /* Build the outgoing packet */
    	final int txDataLen = data_in.length;
        final byte[] data_tx_buffer = new byte[mHeaderSize + txDataLen + mCrcSize];

        /* SOF - Start Of Frame */
        data_tx_buffer[mSofIndex] = 'Z';
        data_tx_buffer[mSofIndex + 1] = 'Z';

        /* LEN - length (ID + opcode + payload + CRC) */
        data_tx_buffer[mLenIndex] = (byte)((mIdSize + mOpcodeSize + txDataLen + mCrcSize) >> 8);
        data_tx_buffer[mLenIndex + 1] = (byte)(mIdSize + mOpcodeSize + txDataLen + mCrcSize);

        /* ID - Message ID is used to ensure a request/reply coupling */
        data_tx_buffer[mIdIndex] = (byte)(currentMessageID >> 8);
        data_tx_buffer[mIdIndex + 1] = (byte)currentMessageID;

        /* Opcode */
        data_tx_buffer[mOpcodeIndex] = (byte)(opCode >> 8);
        data_tx_buffer[mOpcodeIndex + 1] = (byte)opCode;

        /* Data in */
        try {
        	System.arraycopy(data_in, 0, data_tx_buffer, mHeaderSize, txDataLen);                
        } catch (Exception e) {
            sendCommandResult.res = new CommandResultImpl(CommandResultImpl.ResultValue.ERR_ARRAY_INPUT, e.toString());
            return sendCommandResult;
        }

        /* CRC - Calculate the CRC over header and data */
        CRC32 crc32 = new CRC32();
        // The CRC covers SOF through the end of the payload and is stored high byte first in the
        // last four bytes.
        crc32.update(data_tx_buffer, mSofIndex, mHeaderSize + txDataLen);
        data_tx_buffer[mHeaderSize + txDataLen] = (byte)(crc32.getValue() >> 24);
        data_tx_buffer[mHeaderSize + txDataLen + 1] = (byte)(crc32.getValue() >> 16);
        data_tx_buffer[mHeaderSize + txDataLen + 2] = (byte)(crc32.getValue() >> 8);
        data_tx_buffer[mHeaderSize + txDataLen + 3] = (byte)(crc32.getValue());
        
        /* Skip all received input until now, and then send */
        try {
            // Drops whatever is already buffered before writing, so bytes received before this
            // request are not parsed as its reply.
            mSocketIn.skip(mSocketIn.available());
        } catch (Exception e) {
            sendCommandResult.res = new CommandResultImpl(CommandResultImpl.ResultValue.ERR_SOCKETSKIP, e.toString());
            return sendCommandResult;
        }
        try {
            mSocketOut.write(data_tx_buffer);
        } catch (Exception e) {
            sendCommandResult.res = new CommandResultImpl(CommandResultImpl.ResultValue.ERR_SOCKETWRITE, e.toString());
            return sendCommandResult;
        }
        sendCommandResult.res = new CommandResultImpl(CommandResultImpl.ResultValue.SUCCESS, "Success");
        // Returned only on success, so the caller can match the reply against this exact frame.
        sendCommandResult.data_tx_buffer = data_tx_buffer;
        sendCommandResult.crc32 = crc32;
        return sendCommandResult;
    }
    /**
     * Sends a command and blocks until its matching reply is parsed. data_out must hold the reply
     * payload, and data_result_rxbytes[0] receives the payload length. Replies with another
     * message ID are read in full and discarded, and the one-second budget covers all of them
     * together.
     */
    public CommandResultImpl sendCommandAndReceive(short opCode, byte[] data_in, byte[] data_out, short[] data_result_rxbytes) {
        /* Command is sent first, then wait until receiving a valid packet */
        SendCommandResult sendCommandResult = sendCommand(opCode, data_in);
        if(sendCommandResult.res.getValue() != CommandResultImpl.ResultValue.SUCCESS) {
            return sendCommandResult.res;
        }
        byte data_tx_buffer[] = sendCommandResult.data_tx_buffer;
        CRC32 crc32 = sendCommandResult.crc32;
        
        /* Now wait for input or timeout */
        byte data_rx_buffer[] = new byte[mBufferSize];
        // Shared by every wait below, including waits for discarded replies, so the total sleep
        // per call is capped near mCommandTimeoutMsec.
        int timeout_counter = 0;
        boolean again = true;
        int number_of_bytes_remaining;
        int number_of_bytes_to_skip;
        int data_rx_index;
        
        /* Do as long as there is a mismatch in message ID */
        try {
            while(again) {
                /* Navigate and interpret the packet */
                /* Room for at least SOF and LEN? */
                while(true) {
                    // Waits until SOF and LEN (4 bytes) can be read together.
                    if(mSocketIn.available() >= (mSofSize + mLenSize)) {
                        /* At last we have it! */
                        break;
                    } else {
                        /* Not there yet - wait for more time */
                        Thread.sleep(mWaitMsec);
                        timeout_counter += mWaitMsec;
                        if(timeout_counter > mCommandTimeoutMsec) {
                            return new CommandResultImpl(CommandResultImpl.ResultValue.ERR_TIMEOUT, "Timeout while waiting for response");
                        }
                    }
                }

                /* Read SOF and LEN, verify SOF */
                number_of_bytes_remaining = mSofSize + mLenSize;
                // Frames are parsed by position, and each reply must begin with the same SOF as
                // the request.
                mSocketIn.read(data_rx_buffer, 0, number_of_bytes_remaining);
                if(data_rx_buffer[mSofIndex] != data_tx_buffer[mSofIndex] || data_rx_buffer[mSofIndex + 1] != data_tx_buffer[mSofIndex + 1]) {
                    return new CommandResultImpl(CommandResult.ResultValue.ERR_RX_SOF, "Invalid SOF in received packet");
                }

                /* Verify LEN (excluding SOF and LEN, including CRC) */
                int rx_len = ((data_rx_buffer[mLenIndex] & 0xff) << 8) + (data_rx_buffer[mLenIndex + 1] & 0xff);
                // Above 8209 the frame would exceed mMaxIncomingPacketSize.
                if(rx_len > mMaxIncomingPacketSize - (mSofSize + mLenSize)) {
                    return new CommandResultImpl(CommandResult.ResultValue.ERR_RX_LEN, "Invalid LEN in received packet. Too large: " + rx_len);
                } else if(rx_len <= mIdSize + mOpcodeSize + mCrcSize) {
                    return new CommandResultImpl(CommandResult.ResultValue.ERR_RX_LEN, "Invalid LEN in received packet. Too small: " + rx_len);
                }

                /* LEN is plausible - now read the rest of the packet */
                number_of_bytes_remaining = rx_len;
                data_rx_index = mSofSize + mLenSize;
                while(true) {
                    // A remainder of up to 1024 bytes is awaited and read in one go, and larger
                    // remainders are first taken in 1024-byte chunks; LEN 2500 reads 1024, then
                    // 1024, then the final 452.
                    if(number_of_bytes_remaining <= 1024) {
                        /* Read everything there is to read and we're done */
                        while(true) {
                            if(mSocketIn.available() >= number_of_bytes_remaining) {
                                /* Have everything */
                                break;
                            } else {
                                /* Not there yet - wait for more time */
                                Thread.sleep(mWaitMsec);
                                timeout_counter += mWaitMsec;
                                if(timeout_counter > mCommandTimeoutMsec) {
                                    return new CommandResultImpl(CommandResultImpl.ResultValue.ERR_TIMEOUT, "Timeout while waiting for response");
                                }
                            }
                        }
                        /* Use this data */
                        mSocketIn.read(data_rx_buffer, data_rx_index, number_of_bytes_remaining);

                        /* Verify ID */
                        if(!(data_rx_buffer[mIdIndex] == data_tx_buffer[mIdIndex] && data_rx_buffer[mIdIndex + 1] == data_tx_buffer[mIdIndex + 1])) {
                            /* Read next packet and try again */
                            again = true;
                            // The whole frame with the wrong ID has been consumed, so the outer
                            // loop starts on the next frame without checking this frame's CRC.
                            break;
                        }
                        
                        /* Hallelluja - we have it, and it is the real thing! */
                        again = false;

                        /* Verify CRC */
                        crc32.reset();
                        // Reuses the request's CRC32 after reset; it covers SOF through payload,
                        // which is exactly rx_len bytes because the 4 CRC bytes are left out.
                        crc32.update(data_rx_buffer, mSofIndex, mSofSize + mLenSize + rx_len - mCrcSize);
                        if(data_rx_buffer[mSofSize + mLenSize + rx_len - mCrcSize] != (byte)(crc32.getValue() >> 24) || 
                           data_rx_buffer[mSofSize + mLenSize + rx_len - mCrcSize + 1] != (byte)(crc32.getValue() >> 16) ||
                           data_rx_buffer[mSofSize + mLenSize + rx_len - mCrcSize + 2] != (byte)(crc32.getValue() >> 8) ||
                           data_rx_buffer[mSofSize + mLenSize + rx_len - mCrcSize + 3] != (byte)crc32.getValue()) {
                            return new CommandResultImpl(CommandResultImpl.ResultValue.ERR_RX_CRC, "CRC error in received packet.");
                        }

                        /* Check for a generic NACK */
                        if(data_rx_buffer[mOpcodeIndex] == 0 &&
                           data_rx_buffer[mOpcodeIndex + 1] == 0 &&
                           data_rx_buffer[mOpcodeIndex + 2] == 1) {
                            // A reply with opcode 0 and first payload byte 1 counts as a NACK;
                            // this is checked before the opcode match.
                            return new CommandResultImpl(CommandResultImpl.ResultValue.ERR_NACK, "Generic NACK received as answer.");
                        }

                        /* Verify OPCODE */
                        if(!(data_rx_buffer[mOpcodeIndex] == data_tx_buffer[mOpcodeIndex] && data_rx_buffer[mOpcodeIndex + 1] == data_tx_buffer[mOpcodeIndex + 1])) {
                            // Any other reply must carry the request's opcode.
                            return new CommandResultImpl(CommandResultImpl.ResultValue.ERR_RX_OPCODE, "Invalid OPCODE in received packet.");
                        }

                        /* Copy the DATA transferred */
                        int data_length = rx_len - mIdSize - mOpcodeSize - mCrcSize;
                        // Set before the copy, so it holds the length even when data_out is too
                        // small and ERR_ARRAY_OUTPUT is returned.
                        data_result_rxbytes[0] = (short)data_length;
                        try {
                            System.arraycopy(data_rx_buffer, mHeaderSize, data_out, 0, data_length);                
                        } catch (Exception e) {
                            return new CommandResultImpl(CommandResultImpl.ResultValue.ERR_ARRAY_OUTPUT, e.toString());
                        }
                        break;
                    } else {
                        /* Packet bigger than one chunk */
                        /* Read all data from the socket in chunks of 1024 bytes (remaining_bytes counts down) */
                        number_of_bytes_to_skip = 1024;
                        while(true) {
                            if(mSocketIn.available() >= number_of_bytes_to_skip) {
                                /* Have everything */

                                mSocketIn.read(data_rx_buffer, data_rx_index, number_of_bytes_to_skip);
                                // Advancing the write index keeps the chunks contiguous in
                                // data_rx_buffer.
                                data_rx_index += number_of_bytes_to_skip;
                                number_of_bytes_remaining -= number_of_bytes_to_skip;

                                break;
                            } else {
                                /* Not there yet - wait for more time */
                                Thread.sleep(mWaitMsec);
                                timeout_counter += mWaitMsec;
                                if(timeout_counter > mCommandTimeoutMsec) {
                                    return new CommandResultImpl(CommandResultImpl.ResultValue.ERR_TIMEOUT, "Timeout while waiting for response");
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // IO errors and interrupts during a sleep both come back as ERR_SOCKETREAD.
            return new CommandResultImpl(CommandResultImpl.ResultValue.ERR_SOCKETREAD, e.toString());
        }
        // Reached only after a matching reply with a valid CRC was copied out.
        return new CommandResultImpl(CommandResult.ResultValue.SUCCESS, "Success");
    }
}
