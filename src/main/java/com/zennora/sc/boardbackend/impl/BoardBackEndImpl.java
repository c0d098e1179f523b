/*
 * Implements the board back end by turning each operation into one request/response exchange
 * through a single DeviceSendCommand, which holds the connection opened by connect. Each command
 * builds a byte array that starts with a zero sub opcode followed by big-endian fields, and sends
 * it under a numeric opcode. It then checks the reply's status byte (1 for OK, 2 for NOT OK) and
 * its received length before unpacking fields. File transfers add their own UDP socket: the
 * command reply carries the peer data port and a CRC flag, and UdpTransferClient or
 * UdpTransferServer then moves the bytes. A background thread polls registers into a text file
 * until its duration ends or the connection drops, and disconnect waits for that thread.
 */
package com.zennora.sc.boardbackend.impl;

import com.zennora.sc.boardbackend.api.BoardBackEnd;
import com.zennora.sc.boardbackend.api.CommandResult;
import com.zennora.sc.boardbackend.api.FileReceiverBuffer;
import com.zennora.sc.boardbackend.api.ModeAndState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.DatagramSocket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * One DeviceSendCommand lives as long as this object, so every command and the polling thread
 * share the same connection state.
 */
public class BoardBackEndImpl implements BoardBackEnd {
    private static final Logger LOGGER = Logger.getLogger(BoardBackEndImpl.class.getName());
    
    /**
     * Created once in the constructor and never replaced; connect and disconnect change its state,
     * and isConnected is what the polling thread watches to stop early.
     */
    private final DeviceSendCommand mDeviceSendCommand;
    /**
     * Read only in putFileFromMemory, where the value 1 makes an accepted upload return a
     * simulated ERR_TIMEOUT before any UDP data is sent; other values have no effect.
     */
    private int mTestFailureMode = 0;
    /**
     * Set by startReadBireuLocalParamsToDisk, then joined and cleared by disconnect; null means no
     * polling thread is being tracked.
     */
    private Thread mReadBireuLocalParamsThread = null;
    
    
    public BoardBackEndImpl() {
        mDeviceSendCommand = new DeviceSendCommand();
    }

    @Override
    public CommandResult connect(String DeviceIpAddress) {
        return mDeviceSendCommand.connect(DeviceIpAddress);
    }

    @Override
    public CommandResult disconnect() {
        // The device is disconnected before the join because the polling loop checks isConnected
        // both while waiting and in its loop condition. Joining first would block until the full
        // polling duration had passed.
        CommandResult res = mDeviceSendCommand.disconnect();
        if(mReadBireuLocalParamsThread != null) {
            try {
                mReadBireuLocalParamsThread.join();
            } catch (InterruptedException ex) {
                // An interrupted join is only logged; the field is still cleared below and the
                // disconnect result is returned unchanged.
                Logger.getLogger(BoardBackEndImpl.class.getName()).log(Level.SEVERE, null, ex);
            }
            mReadBireuLocalParamsThread = null;
        }
        return res; 
    }

    @Override
    public CommandResult putFileFromDisk(String localFileName, String remoteFileName) {
        byte[] buffer;
        
        try {
        File input_file = new File(localFileName);
        // The array is sized from File.length cast to int. For a file that does not exist, length
        // is 0, and the FileInputStream constructor on the next line throws; that exception is
        // caught below.
        buffer = new byte[(int)input_file.length()];
        FileInputStream input_file_stream = new FileInputStream(input_file);
        input_file_stream.read(buffer);
        input_file_stream.close();
        } catch(Exception e) {
            // Any failure while reading the local file, such as a missing file or no read
            // permission, becomes ERR_GENERAL carrying the exception text, and nothing is sent to
            // the device.
            return new CommandResultImpl(CommandResult.ResultValue.ERR_GENERAL, e.toString());
        }
        
        // The whole file content is handed over, so the upload size announced to the device equals
        // the local file length.
        return putFileFromMemory(buffer, remoteFileName);
    }

    @Override
    public CommandResult putFileFromMemory(byte[] buffer, String fileName) {
        
        // A fresh client is created for every upload; its maximum packet age is chosen later, once
        // the device's data port is known.
        UdpTransferClient udpTransferClient = new UdpTransferClient();
        
        //prepare socket to send and receive data
        DatagramSocket local_socket;
        try {
            // No port is given, so the OS picks a free local port. That port number is sent to the
            // device, and the same socket later both sends data and receives acknowledgements.
            local_socket = new DatagramSocket(); 
        }catch(Exception e) {
            return new CommandResultImpl(CommandResult.ResultValue.ERR_SOCKETCREATION, e.toString());
        }
        
        //prepare input and output parameters of command
        byte[] data_params = new byte[1 + CommonDefines.mMaxFilenameSize 
                                      + 4              //file size
                                      + 4           ]; //source data port to send to target
        // The expected reply is exactly 6 bytes: status, a 4-byte big-endian target data port, and
        // a CRC flag byte.
        byte[] data_result = new byte[6];
        // One-element array used as an out-parameter; sendCommandAndReceive stores the number of
        // reply bytes actually received in it.
        short[] data_result_rxbytes = new short[1];
        
        //prepare the inputs
        data_params[0] = 0; // sub opcode 
        // The file name occupies a fixed-width field after the sub opcode. Bytes past the encoded
        // name stay zero, which pads shorter names.
        Arrays.fill(data_params,1,1 + CommonDefines.mMaxFilenameSize,(byte)0);
        // The length limit applies to UTF-8 bytes, not characters: a name with one "é" counts that
        // character as two bytes.
        byte[] file_name_array = fileName.getBytes(Charset.forName("UTF-8"));
        // A name of exactly mMaxFilenameSize bytes is accepted and fills the field completely,
        // leaving no zero byte after it.
        if( file_name_array.length > CommonDefines.mMaxFilenameSize )
        {
            //file name too long
            local_socket.disconnect();
            local_socket.close();
            return new CommandResultImpl(CommandResult.ResultValue.ERR_FILENAME_TOO_LONG,
                                         "File name may not be more than " + CommonDefines.mMaxFilenameSize );
        }
        try {
            // Copied to offset 1 so the sub opcode at index 0 is kept.
            System.arraycopy(file_name_array, 0, data_params, 1, file_name_array.length);
        }catch(Exception e) {
            local_socket.disconnect();
            local_socket.close();
            return new CommandResultImpl(CommandResult.ResultValue.ERR_ARRAY_INPUT, e.toString());
        }
        // The upload size is written big-endian, most significant byte first. For example, 70000
        // bytes (0x00011170) becomes 00 01 11 70.
        data_params[1 + CommonDefines.mMaxFilenameSize    ] = (byte)(buffer.length >>> 24);
        data_params[1 + CommonDefines.mMaxFilenameSize + 1] = (byte)(buffer.length >>> 16);
        data_params[1 + CommonDefines.mMaxFilenameSize + 2] = (byte)(buffer.length >>>  8);
        data_params[1 + CommonDefines.mMaxFilenameSize + 3] = (byte)(buffer.length       );
        //source port to send to
        int source_data_port = local_socket.getLocalPort();
        // The local port follows the size field in the same big-endian form. For example, port
        // 50000 (0x0000C350) is sent as 00 00 C3 50.
        data_params[1 + CommonDefines.mMaxFilenameSize + 4] = (byte)(source_data_port >>> 24);
        data_params[1 + CommonDefines.mMaxFilenameSize + 5] = (byte)(source_data_port >>> 16);
        data_params[1 + CommonDefines.mMaxFilenameSize + 6] = (byte)(source_data_port >>>  8);
        data_params[1 + CommonDefines.mMaxFilenameSize + 7] = (byte)(source_data_port       );
        //send to command
        CommandResultImpl result;
        // Blocks until the device replies or sendCommandAndReceive reports a failure; on success,
        // data_result and data_result_rxbytes hold the reply.
        result = mDeviceSendCommand.sendCommandAndReceive((short) 513,
                                             data_params,
                                             data_result,
                                             data_result_rxbytes);
        // The reply payload is inspected only when the exchange itself succeeded; otherwise the
        // else branch closes the socket and the transport result is returned as is.
        if(result.getValue() == CommandResult.ResultValue.SUCCESS) {
            // Status 2 is checked before the generic "not 1" test so that an explicit NOT OK maps
            // to ERR_FAIL_IN_DATA rather than to an invalid result.
            if(data_result[0] == 2) {
                local_socket.disconnect();
                local_socket.close();
                return new CommandResultImpl(CommandResult.ResultValue.ERR_FAIL_IN_DATA,
                                             "Data fields contains NOT OK");
            }
            if(data_result[0] != 1) {
                local_socket.disconnect();
                local_socket.close();
                return new CommandResultImpl(CommandResult.ResultValue.ERR_INVALIDRESULT_IN_DATA,
                                             "Data fields contains invaid result value");
            }
            // The length is checked only after the status, so a short reply whose status byte is 2
            // is still reported as NOT OK instead of a size error.
            if(data_result_rxbytes[0] != data_result.length) {
                local_socket.disconnect();
                local_socket.close();
                return new CommandResultImpl(CommandResult.ResultValue.ERR_INVALIDRESULT_DATASIZE,
                                             "The received data size does not match the requested data size.");
            }
            //received data size matches so we can start the udp data send
            ByteBuffer bb = ByteBuffer.wrap(data_result,1,4);
            // ByteBuffer reads big-endian by default, matching the order used for the request. For
            // example, reply bytes 1..4 of 00 00 1F 90 give port 8080.
            int target_data_port = bb.getInt();
            // Data goes to the same address the command connection uses; only the port comes from
            // the reply.
            String target_ip_address = mDeviceSendCommand.getConnectedIpAddress();
            // Any nonzero value in the last reply byte turns CRC on for the transfer.
            boolean use_crc = (data_result[5] != 0);
            
            // Checked after the device has accepted the upload, so the simulated timeout exercises
            // the path where no data follows an accepted command.
            if(mTestFailureMode == 1) {
                local_socket.disconnect();
                local_socket.close();
                return new CommandResultImpl(CommandResult.ResultValue.ERR_TIMEOUT,
                                             "Test timeout failure.");
            }
            
            UdpTransferBuffers transmitBuffers;
            // Only a port equal to mDftpDataPortSW selects the SW window size and packet age; any
            // other port gets the FPGA settings.
            if(target_data_port == CommonDefines.mDftpDataPortSW) {
                transmitBuffers = new UdpTransferBuffers(CommonDefines.mWindowSizeSw);
                udpTransferClient.setMaxPacketAge(CommonDefines.mMaxPacketAgeMsecSw);
            }
            else {
                transmitBuffers = new UdpTransferBuffers(CommonDefines.mWindowSizeFpga);
                udpTransferClient.setMaxPacketAge(CommonDefines.mMaxPacketAgeMsecFpga);
            }
            // The receiver and the sender share both the socket and transmitBuffers, which is how
            // acknowledgements reach the sending window.
            UdpTransferAckReceiver ack_receiver = new UdpTransferAckReceiver(local_socket, transmitBuffers);
            
            // The receiver runs on its own thread, so it can collect acknowledgements while
            // sendData is transmitting on this thread.
            ack_receiver.start();
            
            //doing dft eventually - start sending after ack receiver is up
            while(!ack_receiver.IsStarted()) {
                try {
                    // Sleeps 0 ms plus 100000 ns, which is 0.1 ms per poll, until the receiver
                    // reports it is running, so no packet is sent before acknowledgements can be
                    // read.
                    Thread.sleep(0,100000);
                }
                catch(Exception e) {
                    return new CommandResultImpl(CommandResult.ResultValue.ERR_GENERAL, e.toString());
                }
            }
            // The transfer result replaces the command result and is what this method returns.
            result = udpTransferClient.sendData(buffer,
                             local_socket,
                             target_ip_address,
                             target_data_port,
                             transmitBuffers,
                             use_crc);
            
            // The receiver is told to stop before its socket is closed below.
            ack_receiver.terminate();
            
            local_socket.disconnect();
            local_socket.close();
        }
        else { 
            // Reached when the command exchange itself failed; the socket is closed and that
            // failure is returned.
            local_socket.disconnect();
            local_socket.close();
        }
        return result;
    }

    @Override
    public CommandResult getFileToDisk(String localFileName, String remoteFileName) {
        // An internal buffer receives the file; the local file is touched only after the download
        // has succeeded.
        FileReceiverBufferImpl fileReceiveBuffer = new FileReceiverBufferImpl();
        CommandResult result = getFileToMemory(fileReceiveBuffer, remoteFileName);
        if(result.getValue() != CommandResult.ResultValue.SUCCESS) {
            return result;
        }
        
        //write file to disk
        try {
            File output_file = new File(localFileName);
            // Any existing file is deleted and then created anew. If either step fails,
            // ERR_GENERAL is returned with the path, and the downloaded data is discarded.
            if(output_file.exists() && !output_file.delete()) {
                return new CommandResultImpl(CommandResult.ResultValue.ERR_GENERAL,"Could not delete existing file: "+
                                                                                    localFileName);                
            }
            if(!output_file.createNewFile()) {
                return new CommandResultImpl(CommandResult.ResultValue.ERR_GENERAL,"Could not create new file: "+
                                                                                    localFileName);                
            }
            FileOutputStream output_file_stream = new FileOutputStream(output_file);
            // Only getDataSize bytes are written, not the full length of the buffer array.
            output_file_stream.write(fileReceiveBuffer.getBuffer(), 0, fileReceiveBuffer.getDataSize());
            output_file_stream.close();
        } catch(Exception e) {
            return new CommandResultImpl(CommandResult.ResultValue.ERR_GENERAL, e.toString());
        }
        
        return new CommandResultImpl(CommandResult.ResultValue.SUCCESS, "Success");
    }

    @Override
    public CommandResult getFileToMemory(FileReceiverBuffer pFileReceiveBuffer, String fileName) {
        // The cast requires the caller to pass a FileReceiverBufferImpl; any other implementation
        // throws ClassCastException here.
        FileReceiverBufferImpl fileReceiveBuffer = (FileReceiverBufferImpl)pFileReceiveBuffer;
        UdpTransferServer udpTransferServer = new UdpTransferServer();
        
        //prepare socket to receive data
        DatagramSocket local_socket = null;
        try {
            local_socket = new DatagramSocket();
            // The receive buffer is sized for a full FPGA window of maximum-size packets, so the
            // socket can queue a whole window before this side reads it.
            local_socket.setReceiveBufferSize(CommonDefines.mWindowSizeFpga * CommonDefines.mMaxReceivePacketSize);
        }catch(Exception e) {
            // local_socket is still null if the DatagramSocket constructor itself threw, so close
            // is called only when the socket exists.
            if(local_socket != null) {
                local_socket.close();
            }
            return new CommandResultImpl(CommandResult.ResultValue.ERR_SOCKETCREATION, e.toString());
        }
        
        //prepare input and output parameters of command
        byte[] data_params = new byte[1 + CommonDefines.mMaxFilenameSize 
                                      + 4            ]; //source data port to send to target
        // The expected reply is exactly 10 bytes: status, a 4-byte file size, a 4-byte port and a
        // CRC flag, all read big-endian below.
        byte[] data_result = new byte[10];
        short[] data_result_rxbytes = new short[1];
        
        //prepare the inputs
        data_params[0] = 0; // sub opcode 
        // Same fixed-width, zero-padded name field as in the upload; here it is followed only by
        // the 4-byte local port.
        Arrays.fill(data_params,1,1 + CommonDefines.mMaxFilenameSize, (byte)0);
        byte[] file_name_array = fileName.getBytes(Charset.forName("UTF-8"));
        // The limit counts UTF-8 bytes; a name longer than the field is rejected before anything
        // is sent.
        if( file_name_array.length > CommonDefines.mMaxFilenameSize )
        {
            //file name too long
            local_socket.close();
            return new CommandResultImpl(CommandResult.ResultValue.ERR_FILENAME_TOO_LONG,
                                         "File name may not be more than " + CommonDefines.mMaxFilenameSize );
        }
        try {
            System.arraycopy(file_name_array, 0, data_params, 1, file_name_array.length);
        }catch(Exception e) {
            local_socket.close();
            return new CommandResultImpl(CommandResult.ResultValue.ERR_ARRAY_INPUT, e.toString());
        }
        //source port to send to
        int local_data_port = local_socket.getLocalPort();
        // The local port is written big-endian so the device knows where to send the file data.
        // For example, port 50000 becomes 00 00 C3 50.
        data_params[1 + CommonDefines.mMaxFilenameSize + 0] = (byte)(local_data_port >>> 24);
        data_params[1 + CommonDefines.mMaxFilenameSize + 1] = (byte)(local_data_port >>> 16);
        data_params[1 + CommonDefines.mMaxFilenameSize + 2] = (byte)(local_data_port >>>  8);
        data_params[1 + CommonDefines.mMaxFilenameSize + 3] = (byte)(local_data_port       );
        //send to command
        CommandResultImpl result;
        // Blocks for the device reply, which announces the file size and transfer settings.
        result = mDeviceSendCommand.sendCommandAndReceive((short) 512,
                                             data_params,
                                             data_result,
                                             data_result_rxbytes);
        if(result.getValue() == CommandResult.ResultValue.SUCCESS) {
            if(data_result[0] == 2) {
                local_socket.close();
                return new CommandResultImpl(CommandResult.ResultValue.ERR_FAIL_IN_DATA,
                                             "Data fields contains NOT OK");
            }
            if(data_result[0] != 1) {
                local_socket.close();
                return new CommandResultImpl(CommandResult.ResultValue.ERR_INVALIDRESULT_IN_DATA,
                                             "Data fields contains invaid result value");
            }
            // Both size fields are parsed only after the reply length is confirmed to be 10 bytes,
            // so they never come from a short reply.
            if(data_result_rxbytes[0] != data_result.length) {
                local_socket.close();
                return new CommandResultImpl(CommandResult.ResultValue.ERR_INVALIDRESULT_DATASIZE,
                                             "The received data size does not match the requested data size.");
            }
            //received data size matches so we can start the udp data receive
            ByteBuffer bb = ByteBuffer.wrap(data_result,1,4);
            // The file size occupies reply bytes 1..4 big-endian. For example, 00 01 11 70 gives
            // 70000 bytes.
            int file_size = bb.getInt();
            bb = ByteBuffer.wrap(data_result,5,4);
            int other_data_port = bb.getInt();
            // A nonzero flag byte enables CRC, and the flag is passed to allocate together with
            // the size.
            boolean use_crc = (data_result[9] != 0);
            
            //allocate memory for the buffer
            if(!fileReceiveBuffer.allocate(file_size, use_crc)) {
                local_socket.close();
                return new CommandResultImpl(CommandResult.ResultValue.ERR_MEM_ALLOC_FAIL,
                                             "Could not allocate the requered memory: "+file_size);
            }
            
            //doing dfp 
            result = udpTransferServer.receiveData(fileReceiveBuffer, local_socket);
            // Closed as soon as receiving ends, whether or not the transfer succeeded.
            local_socket.close();
            if(result.getValue() == CommandResult.ResultValue.SUCCESS) {
                // A successful transfer is still rejected with ERR_RX_CRC when the buffer's CRC
                // check fails.
                if(fileReceiveBuffer.isCrcValid()) {
                    return result;
                }
                return new CommandResultImpl(CommandResult.ResultValue.ERR_RX_CRC,
                                             "CRC error in received file.");
            }
        }
        // Reached when the command failed or when receiveData failed. In the second case the
        // socket was already closed above, and closing a closed DatagramSocket has no effect.
        local_socket.close();
        return result;
    }

    @Override
    public CommandResult nop() {
        // Each of these wrappers only chooses the opcode; the one-byte request and the reply
        // checks are shared in simpleCommand.
        return simpleCommand((short) 1);
    }
    @Override
    public CommandResult resetErrors() {
        return simpleCommand((short) 4);
    }
    @Override
    public CommandResult goToIdleDisabled() {
        return simpleCommand((short) 257);
    }
    @Override
    public CommandResult enableBeam() {
        return simpleCommand((short) 258);
    }
    @Override
    public CommandResult discard() {
        return simpleCommand((short) 259);
    }
    @Override
    public CommandResult scanStart() {
        return simpleCommand((short) 260);
    }
    @Override
    public CommandResult clearError() {
        return simpleCommand((short) 261);
    }
    @Override
    public CommandResult restartToBootloader() {
        return simpleCommand((short) 262);
    }
    @Override
    public CommandResult restartToApplication() {
        return simpleCommand((short) 263);
    }
    @Override
    public CommandResult startAcquisition() {
        return simpleCommand((short) 264);
    }
    @Override
    public CommandResult stopAcquisition() {
        return simpleCommand((short) 265);
    }
    @Override
    public CommandResult runOffsetCompensation() {
        return simpleCommand((short) 266);        
    }
    
    /**
     * Sends a one-byte request holding only the sub opcode and expects a one-byte reply. The
     * result is SUCCESS only if the exchange succeeded, the status is 1 and exactly one byte
     * arrived.
     */
    public CommandResultImpl simpleCommand(short opCode) {
        //prepare input and output parameters of command
        byte[] data_params = new byte[1];
        byte[] data_result = new byte[1];
        short[] data_result_rxbytes = new short[1];

        data_params[0] = 0; // sub opcode
        CommandResultImpl result;
        result = mDeviceSendCommand.sendCommandAndReceive(opCode,
                                             data_params,
                                             data_result,
                                             data_result_rxbytes);
        if(result.getValue() == CommandResult.ResultValue.SUCCESS) {
            // Status 2 is reported as NOT OK; any other value except 1 is reported as an invalid
            // result.
            if(data_result[0] == 2) {
                return new CommandResultImpl(CommandResult.ResultValue.ERR_FAIL_IN_DATA,
                                             "Data fields contains NOT OK");
            }
            if(data_result[0] != 1) {
                return new CommandResultImpl(CommandResult.ResultValue.ERR_INVALIDRESULT_IN_DATA,
                                             "Data fields contains invaid result value");
            }
            if(data_result_rxbytes[0] != data_result.length) {
                return new CommandResultImpl(CommandResult.ResultValue.ERR_INVALIDRESULT_DATASIZE,
                                             "The received data size does not match the requested data size.");
            }
        }
        return result;

    }

    /**
     * Int-based wrapper around the short version. The short arrays have the caller's lengths, so
     * the size checks there see the same lengths the caller passed; errorValue is passed through
     * directly.
     */
    public CommandResultImpl readModbusRegisters(int address, int number,         
                               int[] data, 
                               int[] addressRead, 
                               int[] numberRead, 
                               int[] errorValue) {
        
        // Narrowing keeps the low 16 bits. For example, 0xFFFF becomes short -1, which has the
        // same bits when sent big-endian.
        short s_address = (short)address;
        short s_number = (short)number;
        short[] s_data= new short[data.length];
        short[] s_addressRead= new short[addressRead.length];
        short[] s_numberRead= new short[numberRead.length];
        
        CommandResultImpl res = readModbusRegisters(s_address, s_number, s_data, 
                                    s_addressRead, s_numberRead, errorValue);
              
        //copy short to int
        for(int i=0; i<s_data.length; ++i) {
            // The mask undoes sign extension so values come back as 0..65535. For example, short
            // -1 is stored as 65535.
            data[i] = 0x00FFFF & (int)s_data[i];
        }
        for(int i=0; i<s_addressRead.length; ++i) {
            addressRead[i] = 0x00FFFF & (int)s_addressRead[i];
        }
        for(int i=0; i<s_numberRead.length; ++i) {
            numberRead[i] = 0x00FFFF & (int)s_numberRead[i];
        }
        return res;
    }
    
    @Override
    public CommandResultImpl readModbusRegisters(short address, short number, 
                                                 short[] data, 
                                                 short[] addressRead, 
                                                 short[] numberRead, 
                                                 int[] errorValue) {
        // All three output arrays must have exactly one element, and data must have exactly as
        // many elements as registers requested; otherwise nothing is sent.
        if(addressRead.length != 1) {
            return new CommandResultImpl(CommandResult.ResultValue.ERR_ARRAY_OUTPUT, 
                                         "The provided output array addressRead should be of size 1.");
        }
        if(numberRead.length != 1) {
            return new CommandResultImpl(CommandResult.ResultValue.ERR_ARRAY_OUTPUT, 
                                         "The provided output array numberRead should be of size 1.");
        }
        if(errorValue.length != 1) {
            return new CommandResultImpl(CommandResult.ResultValue.ERR_ARRAY_OUTPUT, 
                                         "The provided output array errorValue should be of size 1.");
        }
        if(data.length != number) {
            return new CommandResultImpl(CommandResult.ResultValue.ERR_ARRAY_OUTPUT, 
                                         "The provided data array does not match the requested size.");
        }
        // Register bytes in the reply. For example, 10 registers at 2 bytes each give 20 bytes.
        short lengthInBytes = (short)(number * CommonDefines.mModbusRegsizeBytes);
        
        //prepare input and output parameters of command
        byte[] data_params = new byte[5];
        // The reply buffer holds a 9-byte header (status, 2-byte address, 2-byte count, 4-byte
        // error value) plus the requested register bytes.
        byte[] data_result = new byte[9 + lengthInBytes];
        short[] data_result_rxbytes = new short[1];
        
        data_params[0] = 0; // sub opcode
        // Address and count are sent big-endian after the sub opcode, giving a 5-byte request.
        data_params[1] = (byte)(address >>>  8);
        data_params[2] = (byte)(address       );
        data_params[3] = (byte)(number >>>  8);
        data_params[4] = (byte)(number      );
        
        CommandResultImpl result;
        // Blocks for the reply; data_result_rxbytes reports how many bytes actually arrived.
        result = mDeviceSendCommand.sendCommandAndReceive((short) 2,
                                             data_params,
                                             data_result,
                                             data_result_rxbytes);
        if(result.getValue() == CommandResult.ResultValue.SUCCESS) {
            if(data_result[0] == 2) {
                return new CommandResultImpl(CommandResult.ResultValue.ERR_FAIL_IN_DATA,
                                             "Data fields contains NOT OK");
            }
            if(data_result[0] != 1) {
                return new CommandResultImpl(CommandResult.ResultValue.ERR_INVALIDRESULT_IN_DATA,
                                             "Data fields contains invaid result value");
            }
            // Only the 9-byte header is required at this point; the exact size can be checked only
            // after the device's own register count is parsed.
            if(data_result_rxbytes[0] < 9) {
                return new CommandResultImpl(CommandResult.ResultValue.ERR_INVALIDRESULT_DATASIZE,
                                             "The received data size does not match a valid data size.");
            }
            //received data size matches in lower limit so it is enough to extract the actual number
            ByteBuffer bb = ByteBuffer.wrap(data_result,1,2);
            // The address, count and error value are stored before the size check below, so a
            // caller can see them even when the result is a size error.
            addressRead[0] = bb.getShort();
            bb = ByteBuffer.wrap(data_result,3,2);
            numberRead[0] = bb.getShort();
            bb = ByteBuffer.wrap(data_result,5,4);
            errorValue[0] = bb.getInt();
            //check the calculated number
            if(data_result_rxbytes[0] != 9 + numberRead[0] * CommonDefines.mModbusRegsizeBytes) {
                return new CommandResultImpl(CommandResult.ResultValue.ERR_INVALIDRESULT_DATASIZE,
                                             "The received data size does not match the indicated size.");
            }
            //now read the returned data into user space array
             try {
            // Only numberRead registers are copied, so entries of data beyond that count keep
            // their old values. A count larger than data ends in an exception that is mapped to
            // ERR_ARRAY_OUTPUT.
            for(int i=0; i < (int)numberRead[0]; ++i) {
                // Register i starts at byte 9 + i * mModbusRegsizeBytes and is read as a
                // big-endian short.
                bb = ByteBuffer.wrap(data_result, i * CommonDefines.mModbusRegsizeBytes + 9, 2);
                data[i] = bb.getShort();
            }}
            catch(Exception e) {
                return new CommandResultImpl(CommandResult.ResultValue.ERR_ARRAY_OUTPUT, e.toString());
            }
        }
        return result;
    }

     /**
      * Int-based wrapper: values are narrowed to 16 bits before the short version runs, and the
      * echoed address and count are widened back to unsigned ints afterwards.
      */
     public CommandResult writeModbusRegisters(int address, 
                                int number, 
                                int[] data, 
                                int[] addressWritten, 
                                int[] numberWritten, 
                                int[] errorValue) {
        
        short s_address = (short)address;
        short s_number = (short)number;
        short[] s_data= new short[data.length];
        short[] s_addressWritten= new short[addressWritten.length];
        short[] s_numberWritten= new short[numberWritten.length];
        
        //copy int to short
        for(int i=0; i<data.length; ++i) {
            // Keeps only the low 16 bits. For example, 65535 becomes short -1, which sends the
            // bytes FF FF.
            s_data[i] = (short)(0x00FFFF & data[i]);
        }
        
        CommandResult res = writeModbusRegisters(s_address, s_number, s_data, 
                                    s_addressWritten, s_numberWritten, errorValue);
              
        // Copied back after the call whatever its result, so after an early failure these outputs
        // read 0.
        for(int i=0; i<s_addressWritten.length; ++i) {
            addressWritten[i] = 0x00FFFF & (int)s_addressWritten[i];
        }
        for(int i=0; i<s_numberWritten.length; ++i) {
            numberWritten[i] = 0x00FFFF & (int)s_numberWritten[i];
        }
        return res;

    } 
    @Override
    public CommandResult writeModbusRegisters(short address, 
                                              short number, 
                                              short[] data, 
                                              short[] addressWritten,
                                              short[] numberWritten, 
                                              int[] errorValue) {
        
        // The size rules match the read command, except that a data length mismatch here is
        // reported as ERR_ARRAY_INPUT.
        if(addressWritten.length != 1) {
            return new CommandResultImpl(CommandResult.ResultValue.ERR_ARRAY_OUTPUT, 
                                         "The provided output array addressWritten should be of size 1.");
        }
        if(numberWritten.length != 1) {
            return new CommandResultImpl(CommandResult.ResultValue.ERR_ARRAY_OUTPUT, 
                                         "The provided output array numberWritten should be of size 1.");
        }
        if(errorValue.length != 1) {
            return new CommandResultImpl(CommandResult.ResultValue.ERR_ARRAY_OUTPUT, 
                                         "The provided output array errorValue should be of size 1.");
        }
        if(data.length != number) {
            return new CommandResultImpl(CommandResult.ResultValue.ERR_ARRAY_INPUT, 
                                         "The provided data array does not match the requested size.");
        }
        short lengthInBytes = (short)(number * CommonDefines.mModbusRegsizeBytes);

        //prepare input and output parameters of command
        byte[] data_params = new byte[5 + lengthInBytes];
        byte[] data_result = new byte[9];
        short[] data_result_rxbytes = new short[1];
        
        data_params[0] = 0; // sub opcode
        data_params[1] = (byte)(address >>>  8);
        data_params[2] = (byte)(address       );
        data_params[3] = (byte)(number >>>  8);
        data_params[4] = (byte)(number      );
        
        //copy given data
        try {
            // Each register is written big-endian at byte 5 + i * mModbusRegsizeBytes. For
            // example, 0x1234 becomes 12 34.
            for(int i=0; i < number; ++i) {
                data_params[i * CommonDefines.mModbusRegsizeBytes + 5] = (byte)(data[i] >>> 8);
                data_params[i * CommonDefines.mModbusRegsizeBytes + 6] = (byte)(data[i]     );
            }
        }
        catch(Exception e) {
            return new CommandResultImpl(CommandResult.ResultValue.ERR_ARRAY_OUTPUT,  e.toString());
        }
        
        CommandResultImpl result;
        // Blocks for the device reply to the write request.
        result = mDeviceSendCommand.sendCommandAndReceive((short) 3,
                                             data_params,
                                             data_result,
                                             data_result_rxbytes);
        if(result.getValue() == CommandResult.ResultValue.SUCCESS) {
            if(data_result[0] == 2) {
                return new CommandResultImpl(CommandResult.ResultValue.ERR_FAIL_IN_DATA,
                                             "Data fields contains NOT OK");
            }
            if(data_result[0] != 1) {
                return new CommandResultImpl(CommandResult.ResultValue.ERR_INVALIDRESULT_IN_DATA,
                                             "Data fields contains invaid result value");
            }
            // A minimum of 9 bytes is required, which is also the full buffer size, so the three
            // header fields can always be parsed.
            if(data_result_rxbytes[0] < 9) {
                return new CommandResultImpl(CommandResult.ResultValue.ERR_INVALIDRESULT_DATASIZE,
                                             "The received data size does not match a valid data size.");
            }
            // The device echoes the address and count it wrote, plus an error value; the caller
            // compares them with the request.
            ByteBuffer bb = ByteBuffer.wrap(data_result,1,2);
            addressWritten[0] = bb.getShort();
            bb = ByteBuffer.wrap(data_result,3,2);
            numberWritten[0] = bb.getShort();
            bb = ByteBuffer.wrap(data_result,5,4);
            errorValue[0] = bb.getInt();
        }
        return result;
    }

    @Override
    public CommandResultImpl getModeAndState(ModeAndState pModeAndState) {
        //prepare input and output parameters of command
        byte[] data_params = new byte[1];
        // The expected reply is exactly 3 bytes: status, mode byte and state byte.
        byte[] data_result = new byte[3];
        short[] data_result_rxbytes = new short[1];
        
        data_params[0] = 0; // sub opcode
                
        CommandResultImpl result;
        result = mDeviceSendCommand.sendCommandAndReceive((short) 256,
                                             data_params,
                                             data_result,
                                             data_result_rxbytes);
        if(result.getValue() == CommandResult.ResultValue.SUCCESS) {
            if(data_result[0] == 2) {
                return new CommandResultImpl(CommandResult.ResultValue.ERR_FAIL_IN_DATA,
                                             "Data fields contains NOT OK");
            }
            if(data_result[0] != 1) {
                return new CommandResultImpl(CommandResult.ResultValue.ERR_INVALIDRESULT_IN_DATA,
                                             "Data fields contains invaid result value");
            }
            if(data_result_rxbytes[0] != data_result.length) {
                return new CommandResultImpl(CommandResult.ResultValue.ERR_INVALIDRESULT_DATASIZE,
                                             "The received data size does not match the requested data size.");
            }
            // The raw bytes are turned into enum values by ModeAndState's from methods; these
            // setters run only after all reply checks have passed.
            pModeAndState.setMode (ModeAndState.BoardMode.from (data_result[1]));
            pModeAndState.setState(ModeAndState.BoardState.from(data_result[2]));
            
        }
        return result;
        
    }

    @Override
    public CommandResult storeFlashData(int content, int[] errorCode) {
        // errorCode must have exactly one element; it is the only output of this command.
        if(errorCode.length != 1) {
            return new CommandResultImpl(CommandResult.ResultValue.ERR_ARRAY_OUTPUT, 
                                         "The provided output array errorCode should be of size 1.");
        }
        byte[] data_params = new byte[3]; // subopcode 1 byte and short 2 bytes
        byte[] data_result = new byte[5]; // result 1 byte and int 4 bytes
        short[] data_result_rxbytes = new short[1];
        
        // Cleared first, so every result other than a status 3 reply leaves errorCode at 0.
        errorCode[0] = 0;
        
        data_params[0] = 0; // sub opcode
        //16 bit content
        data_params[1] = (byte)(0x00FF & (content >>> 8) );
        data_params[2] = (byte)(0x00FF & (content      ) );
        
        CommandResultImpl result;
        // Blocks for the device reply; the status byte alone decides which branch below applies.
        result = mDeviceSendCommand.sendCommandAndReceive((short) 6,
                                             data_params,
                                             data_result,
                                             data_result_rxbytes);
        if(result.getValue() == CommandResult.ResultValue.SUCCESS) {
            if(data_result[0] == 2) {
                return new CommandResultImpl(CommandResult.ResultValue.ERR_FAIL_IN_DATA,
                                             "Data fields contains NOT OK");
            }
            // Status 1 means success; the reply length is not checked in this case.
            if(data_result[0] == 1) {
                return result;
            }
            // Status 3 reports a flash write failure whose 4-byte error code follows. The reply
            // must then be exactly 5 bytes before the code is read.
            if(data_result[0] == 3) {
                if(data_result_rxbytes[0] != data_result.length) {
                   return new CommandResultImpl(CommandResult.ResultValue.ERR_INVALIDRESULT_DATASIZE,
                                             "The received data size does not match the requested data size.");
                }
                ByteBuffer bb = ByteBuffer.wrap(data_result,1,4);
                errorCode[0] = bb.getInt();
                return new CommandResultImpl(CommandResult.ResultValue.ERR_FLASH_WRITE_ERROR,
                                             "Flash write failed - inspect errorCode parameter for reason.");
            }
            // Any status other than 1, 2 or 3 counts as an invalid result.
            return new CommandResultImpl(CommandResult.ResultValue.ERR_INVALIDRESULT_IN_DATA,
                                             "Data fields contains invaid result value");
        }
        return result;

    }

    public CommandResultImpl setTestFailureMode(int mode) {
        // Any value is stored; only 1 changes behaviour, in putFileFromMemory.
        mTestFailureMode = mode;
        return new CommandResultImpl(CommandResult.ResultValue.SUCCESS, "Success");
    }

    public CommandResultImpl startReadBireuLocalParamsToDisk(final String localFileName, 
                                                      final int periodMs, 
                                                      final int durationMs
                                                              ) {
        final int numberOfRegisters = 4034; // 0xfc2
        // The start address is checked against the echoed address on every poll, together with
        // numberOfRegisters.
        final int addressToRead = 0x3000;
        
        //create the output file
        try {
            // The output file is recreated empty before polling starts. The connection is checked
            // only afterwards, so a call while not connected still leaves an empty file behind.
            File output_file = new File(localFileName);
            if(output_file.exists() && !output_file.delete()) {
                return new CommandResultImpl(CommandResult.ResultValue.ERR_GENERAL,"Could not delete existing file: "+
                                                                                    localFileName);                
            }
            if(!output_file.createNewFile()) {
                return new CommandResultImpl(CommandResult.ResultValue.ERR_GENERAL,"Could not create new file: "+
                                                                                    localFileName);                
            }
            if(!mDeviceSendCommand.isConnected()) {
               return new CommandResultImpl(CommandResult.ResultValue.ERR_NOTCONNECTED, "Not connected.");
            }
            
            // The writer is owned by the polling thread from here on, which closes it in its
            // finally block on every exit path.
            final FileWriter output_file_writer = new FileWriter(output_file);
            
            Runnable readBireuLocalParamsTask = new Runnable() { 
                @Override 
                public void run() {
                    try {
                        int[] addressRead = new int[1];
                        int[] numberRead = new int[1];
                        int[] errorValue = new int[1];
                        // Its length equals numberOfRegisters, which the short read method
                        // requires before it sends anything.
                        int[] data = new int[4034];

                        // Sample times are fixed relative to the start. For example, with periodMs
                        // 100 and durationMs 250, reads happen at 0, 100 and 200 ms; the next
                        // target, 300, is past 250, so the loop stops after three lines.
                        long startTimeMs = System.currentTimeMillis();
                        long nextTimeMs = startTimeMs;
                        long endtimeMs = startTimeMs + durationMs;
                        boolean doContinueRead = true;
                        CommandResultImpl result;
                        do {
                            result = readModbusRegisters(addressToRead, 
                                                         numberOfRegisters, 
                                                         data, 
                                                         addressRead, 
                                                         numberRead, 
                                                         errorValue);
                            // Polling stops on the first failed read, or when the device echoes a
                            // different address or count than requested.
                            if(result.getValue() != CommandResult.ResultValue.SUCCESS || 
                               (addressRead[0] != addressToRead) || 
                               (numberRead[0] != numberOfRegisters)) {
                                doContinueRead = false;
                            }
                            else {
                                //write the result in a line of file
                                for(int i=0; i<(numberOfRegisters/2); ++i) {
                                    // Each pair of registers forms one 32-bit value with the low
                                    // word first. For example, data 0x0001 then 0x0002 gives
                                    // 0x00020001 = 131073. A high word of 0x8000 or more makes the
                                    // value negative.
                                    int value = data[i*2] + (data[i*2+1]<<16);
                                    output_file_writer.append(""+value+",");
                                }
                                // Each sample becomes one line of 2017 comma-terminated values,
                                // ended by CRLF.
                                output_file_writer.append("\r\n");
                                // Targets advance from the previous target rather than from the
                                // current time, so a read that overruns the period makes the next
                                // read start immediately.
                                nextTimeMs += periodMs;
                                if(nextTimeMs > endtimeMs) {
                                    doContinueRead = false;
                                }
                                else {
                                    //wait for the next point in time
                                    while(System.currentTimeMillis() < nextTimeMs &&
                                          mDeviceSendCommand.isConnected()            ) {
                                        // Sleeps in 1 ms steps while also checking the connection,
                                        // so a disconnect ends the wait within about a
                                        // millisecond.
                                        Thread.sleep(1);
                                    }
                                }
                            }
                        } while(doContinueRead && mDeviceSendCommand.isConnected());
                    } catch (IOException ex) {
                        // File write errors and interrupts are only logged; the thread then ends
                        // after closing the writer.
                        Logger.getLogger(BoardBackEndImpl.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (InterruptedException ex) {
                        Logger.getLogger(BoardBackEndImpl.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    finally {
                        try {
                            output_file_writer.close();
                        } catch (IOException ex) {
                            Logger.getLogger(BoardBackEndImpl.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                }  
            };
            // Kept so that disconnect can join the thread. The method returns SUCCESS as soon as
            // the thread starts, not when polling finishes.
            mReadBireuLocalParamsThread= new Thread(readBireuLocalParamsTask);  
            mReadBireuLocalParamsThread.start();  
        } catch(Exception e) {
            // Covers failures in creating the file or opening the writer, for example a path in a
            // directory that does not exist.
            return new CommandResultImpl(CommandResult.ResultValue.ERR_GENERAL, e.toString());
        }
        return new CommandResultImpl(CommandResult.ResultValue.SUCCESS, "Success"); 
    }

    @Override
    public String getVersionString() {
        Version version = new Version();
        // The version text comes entirely from a new Version instance; no device command is sent.
        return version.getVersionString();
    }
    
    
}
