/*
 * Carries function 23. Its data is read start, read count, write start, register count and byte
 * count, nine bytes in all, then two bytes per register, so three registers give a data length of
 * 15. An answer writes the registers before it reads the input registers, and an address outside
 * the image gives an illegal-address exception response.
 */
package net.wimpi.modbus.msg;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import net.wimpi.modbus.Modbus;
import net.wimpi.modbus.ModbusCoupler;
import net.wimpi.modbus.procimg.IllegalAddressException;
import net.wimpi.modbus.procimg.InputRegister;
import net.wimpi.modbus.procimg.ProcessImage;
import net.wimpi.modbus.procimg.ProcessImageFactory;
import net.wimpi.modbus.procimg.Register;

/**
 * Outside code that jamod 1.2 lacks: the request of function 23 (read/write multiple registers).
 * It writes the given registers from the write reference, then reads the analog inputs from the
 * read reference.
 */
public final class ReadWriteMultipleRegistersRequest extends ModbusRequest {

    public static final int FUNCTION_CODE = 23;

    public ReadWriteMultipleRegistersRequest() {
        setFunctionCode(FUNCTION_CODE);
    }

    public ReadWriteMultipleRegistersRequest(int pReadReference, int pReadCount, int pWriteReference,
            Register[] pRegisters) {
        this();
        mReadReference = pReadReference;
        mReadCount = pReadCount;
        mWriteReference = pWriteReference;
        mRegisters = pRegisters;
        setDataLength(9 + 2 * pRegisters.length);
    }

    /**
     * Answers from the coupler's process image, as the library's requests do; the write comes
     * before the read.
     */
    @Override
    public ModbusResponse createResponse() {
        ProcessImage image = ModbusCoupler.getReference().getProcessImage();
        InputRegister[] read;
        try {
            Register[] written = image.getRegisterRange(mWriteReference, mRegisters.length);
            for (int i = 0; i < written.length; i++) {
                written[i].setValue(mRegisters[i].toBytes());
            }
            read = image.getInputRegisterRange(mReadReference, mReadCount);
        } catch (IllegalAddressException e) {
            return createExceptionResponse(Modbus.ILLEGAL_ADDRESS_EXCEPTION);
        }
        ReadWriteMultipleRegistersResponse response = new ReadWriteMultipleRegistersResponse(read);
        response.setTransactionID(getTransactionID());
        response.setProtocolID(getProtocolID());
        response.setUnitID(getUnitID());
        return response;
    }

    @Override
    public void writeData(DataOutput pOut) throws IOException {
        pOut.writeShort(mReadReference);
        pOut.writeShort(mReadCount);
        pOut.writeShort(mWriteReference);
        pOut.writeShort(mRegisters.length);
        pOut.writeByte(2 * mRegisters.length);
        for (Register r : mRegisters) {
            pOut.write(r.toBytes());
        }
    }

    @Override
    public void readData(DataInput pIn) throws IOException {
        mReadReference = pIn.readUnsignedShort();
        mReadCount = pIn.readUnsignedShort();
        mWriteReference = pIn.readUnsignedShort();
        int count = pIn.readUnsignedShort();
        pIn.readUnsignedByte();
        ProcessImageFactory factory = ModbusCoupler.getReference().getProcessImageFactory();
        mRegisters = new Register[count];
        for (int i = 0; i < count; i++) {
            mRegisters[i] = factory.createRegister(pIn.readByte(), pIn.readByte());
        }
        setDataLength(9 + 2 * count);
    }

    private int mReadReference;
    private int mReadCount;
    private int mWriteReference;
    private Register[] mRegisters = new Register[0];
}
