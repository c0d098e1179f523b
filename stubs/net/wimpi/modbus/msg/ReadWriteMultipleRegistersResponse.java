/*
 * Carries the answer to function 23: a byte count of twice the register count, then two bytes per
 * register. A byte count of 6 is read as 3 registers.
 */
package net.wimpi.modbus.msg;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import net.wimpi.modbus.ModbusCoupler;
import net.wimpi.modbus.procimg.InputRegister;
import net.wimpi.modbus.procimg.ProcessImageFactory;

/**
 * Outside code that jamod 1.2 lacks: the response of function 23 (read/write multiple registers),
 * the registers read.
 */
public final class ReadWriteMultipleRegistersResponse extends ModbusResponse {

    public ReadWriteMultipleRegistersResponse() {
        setFunctionCode(ReadWriteMultipleRegistersRequest.FUNCTION_CODE);
    }

    public ReadWriteMultipleRegistersResponse(InputRegister[] pRegisters) {
        this();
        mRegisters = pRegisters;
        setDataLength(1 + 2 * pRegisters.length);
    }

    public int getWordCount() {
        return mRegisters.length;
    }

    public int getRegisterValue(int pIndex) {
        return mRegisters[pIndex].toUnsignedShort();
    }

    @Override
    public void writeData(DataOutput pOut) throws IOException {
        pOut.writeByte(2 * mRegisters.length);
        for (InputRegister r : mRegisters) {
            pOut.write(r.toBytes());
        }
    }

    @Override
    public void readData(DataInput pIn) throws IOException {
        int count = pIn.readUnsignedByte() / 2;
        ProcessImageFactory factory = ModbusCoupler.getReference().getProcessImageFactory();
        mRegisters = new InputRegister[count];
        for (int i = 0; i < count; i++) {
            mRegisters[i] = factory.createInputRegister(pIn.readByte(), pIn.readByte());
        }
        setDataLength(1 + 2 * count);
    }

    private InputRegister[] mRegisters = new InputRegister[0];
}
