package net.wimpi.modbus.msg;

import net.wimpi.modbus.ModbusCoupler;
import net.wimpi.modbus.procimg.ProcessImage;

/**
 * Outside code that jamod 1.2 lacks: the maker of the messages that a Modbus/TCP transport reads,
 * by function code, and of a server's answers: jamod's functions and function 23 (read/write
 * multiple registers). A server hands a subclass to its listener to read or answer other functions.
 */
public class ModbusMessageFactory {

    public ModbusRequest createRequest(int pFunctionCode) {
        if (pFunctionCode == ReadWriteMultipleRegistersRequest.FUNCTION_CODE) {
            return new ReadWriteMultipleRegistersRequest();
        }
        return ModbusRequest.createModbusRequest(pFunctionCode);
    }

    public ModbusResponse createResponse(int pFunctionCode) {
        if (pFunctionCode == ReadWriteMultipleRegistersRequest.FUNCTION_CODE) {
            return new ReadWriteMultipleRegistersResponse();
        }
        return ModbusResponse.createModbusResponse(pFunctionCode);
    }

    /**
     * Answers a request from the given process image. The requests answer from the coupler's one
     * image, so it is set to this one, under a lock, for the time of the answer.
     */
    public ModbusResponse createResponse(ModbusRequest pRequest, ProcessImage pImage) {
        synchronized (ModbusCoupler.class) {
            ModbusCoupler.getReference().setProcessImage(pImage);
            return pRequest.createResponse();
        }
    }
}
