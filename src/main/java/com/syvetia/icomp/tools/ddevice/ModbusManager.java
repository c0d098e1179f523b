/*
 * Base client for one Modbus TCP device: the constructor checks the host is reachable and opens a
 * single TCPMasterConnection that every later request shares. Each read or write builds a request
 * for unit 1, gets a fresh transaction from createTransaction, executes it and unpacks the
 * response. Failures surface differently by method: discrete-input and input-register reads throw,
 * coil and holding-register methods log and return false, 0 or null, and getOutputs returns null
 * without logging. Subclasses supply watchdog control, the channel counts and conversions between
 * raw values and millivolts or milliamperes, and create picks the subclass from a ServerType.
 */
package com.syvetia.icomp.tools.ddevice;

import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icomp.tools.ddevice.util.DirectDeviceLogger;

import java.net.InetAddress;

import net.wimpi.modbus.ModbusException;
import net.wimpi.modbus.io.ModbusTCPTransaction;
import net.wimpi.modbus.msg.ReadCoilsRequest;
import net.wimpi.modbus.msg.ReadCoilsResponse;
import net.wimpi.modbus.msg.ReadInputDiscretesRequest;
import net.wimpi.modbus.msg.ReadInputDiscretesResponse;
import net.wimpi.modbus.msg.ReadInputRegistersRequest;
import net.wimpi.modbus.msg.ReadInputRegistersResponse;
import net.wimpi.modbus.msg.ReadMultipleRegistersRequest;
import net.wimpi.modbus.msg.ReadMultipleRegistersResponse;
import net.wimpi.modbus.msg.WriteCoilRequest;
import net.wimpi.modbus.msg.WriteCoilResponse;
import net.wimpi.modbus.msg.WriteMultipleRegistersRequest;
import net.wimpi.modbus.msg.WriteSingleRegisterRequest;
import net.wimpi.modbus.msg.WriteSingleRegisterResponse;
import net.wimpi.modbus.net.TCPMasterConnection;
import net.wimpi.modbus.procimg.InputRegister;
import net.wimpi.modbus.procimg.Register;
import net.wimpi.modbus.procimg.SimpleRegister;

public abstract class ModbusManager {

    /**
     * UNKNOWN has no case in create, so asking for it yields null.
     */
    public enum ServerType {
        UNKNOWN, BN_R, BECKHOFF
    }

    /**
     * Connecting happens inside the constructor, so construction can block for up to
     * REACHABLE_TIME_OUT plus the TCP connect time.
     */
    public ModbusManager(String pAddr, int pPort, DirectDeviceLogger pLogger) {
        mLogger = pLogger;
        try {
            InetAddress address = InetAddress.getByName(pAddr);
            // When the host does not answer in time nothing is stored and nothing is logged:
            // address and port stay null and 0 and the manager simply stays disconnected.
            if (address.isReachable(REACHABLE_TIME_OUT)) {
                mAddress = address;
                mPort = pPort;
                connect(mAddress, mPort);
            }
        }
        catch (Exception e) {
            // Reached by a failed lookup or a failed connect; in the latter case address and port
            // were already stored, so reconnect can retry them.
            mConnected = false;
            log("Unable to connect via modbus for address " + pAddr + " and port " + pPort, e);
        }
    }

    /**
     * Does nothing when no connection is open, so a second call is a no-op.
     */
    public void close() {
        if (mConnection != null) {
            mConnection.close();
            mConnection = null;
            mConnected = false;
        }
    }

    /**
     * Reuses the address and port stored by the constructor, which are only set if the host was
     * reachable at construction time.
     */
    public void reconnect() {
        close();
        try {
            connect(mAddress, mPort);
        }
        catch (Exception e) {
            mConnected = false;
            log("Unable to reconnect to address " + mAddress + " and port " + mPort, e);
        }
    }

    /**
     * The flag turns true only after connect returns; on an exception it is left unchanged here,
     * and the callers' catch blocks set it to false.
     */
    private void connect(InetAddress pAddress, int pPort) throws Exception {
        mConnection = new TCPMasterConnection(pAddress);
        mConnection.setPort(pPort);
        mConnection.connect();
        mConnected = true;
    }

    public boolean isConnected() {
        return mConnected;
    }

    protected TCPMasterConnection getConnection() {
        return mConnection;
    }

    /**
     * Every request passes through this check. Methods that catch Exception turn the
     * IllegalStateException into their logged failure value, while getInput, getInputs,
     * getAnalogInput and getAnalogInputs let it propagate to the caller.
     */
    protected ModbusTCPTransaction createTransaction() {
        if (!mConnected) {
            throw new IllegalStateException("Server is not connected.");
        }
        return new ModbusTCPTransaction(mConnection);
    }

    public abstract void disableWatchdog();

    public abstract void resetWatchdog();

    public abstract ModbusConfiguration getConfigurationInfo();

    public boolean getInput(int pOffset) {

        ReadInputDiscretesRequest req = new ReadInputDiscretesRequest(pOffset, 1);
        req.setUnitID(1);
        ModbusTCPTransaction transaction = createTransaction();
        transaction.setRequest(req);

        try {
            transaction.execute();
            ReadInputDiscretesResponse response = (ReadInputDiscretesResponse) transaction.getResponse();
            return response.getDiscreteStatus(0);
        }
        catch (ModbusException e) {
            // Only ModbusException is wrapped; a failed cast or any other runtime error passes
            // through unchanged.
            throw new RuntimeException("Unable to get boolean value at offset " + pOffset + ".", e);
        }
    }

    /**
     * Returns the whole response, so the caller reads pNumber status bits by index, starting from
     * pOffset.
     */
    public ReadInputDiscretesResponse getInputs(int pOffset, int pNumber) {

        ReadInputDiscretesRequest req = new ReadInputDiscretesRequest(pOffset, pNumber);
        req.setUnitID(1);
        ModbusTCPTransaction transaction = createTransaction();
        transaction.setRequest(req);

        try {
            transaction.execute();
            return (ReadInputDiscretesResponse) transaction.getResponse();
        }
        catch (ModbusException e) {
            throw new RuntimeException("Unable to get boolean value at offset " + pOffset + ".", e);
        }
    }

    /**
     * Reads a single input register; unlike the holding-register reads, failures here throw
     * instead of being logged.
     */
    public InputRegister getAnalogInput(int pOffset) {

        ReadInputRegistersRequest req = new ReadInputRegistersRequest(pOffset, 1);
        req.setUnitID(1);
        ModbusTCPTransaction transaction = createTransaction();
        transaction.setRequest(req);

        try {
            transaction.execute();
            ReadInputRegistersResponse response = (ReadInputRegistersResponse) transaction.getResponse();
            return response.getRegister(0);
        }
        catch (ModbusException e) {
            throw new RuntimeException("Unable to get analog value at offset " + pOffset + ".", e);
        }
    }

    public ReadInputRegistersResponse getAnalogInputs(int pOffset, int pSize) {

        ReadInputRegistersRequest req = new ReadInputRegistersRequest(pOffset, pSize);
        req.setUnitID(1);
        ModbusTCPTransaction transaction = createTransaction();
        transaction.setRequest(req);

        try {
            transaction.execute();
            return (ReadInputRegistersResponse) transaction.getResponse();
        }
        catch (ModbusException e) {
            throw new RuntimeException("Unable to get analog value at offset " + pOffset + ".", e);
        }
    }

    /**
     * Any failure, including a disconnected manager, returns null without logging, so callers must
     * check for null.
     */
    public ReadCoilsResponse getOutputs(int pOffset, int pNumber) {

        try {
            ReadCoilsRequest req = new ReadCoilsRequest(pOffset, pNumber);
            req.setUnitID(1);
            ModbusTCPTransaction transaction = createTransaction();
            transaction.setRequest(req);

            transaction.execute();
            return (ReadCoilsResponse) transaction.getResponse();
        }
        catch (Exception e) {
            return null;
        }
    }

    // Relais
    public boolean getOutput(int pOffset) {
        try {
            ReadCoilsRequest req = new ReadCoilsRequest(pOffset, 1);
            req.setUnitID(1);
            ModbusTCPTransaction transaction = createTransaction();
            transaction.setRequest(req);

            transaction.execute();
            ReadCoilsResponse response = (ReadCoilsResponse) transaction.getResponse();
            return response.getCoilStatus(0);
        }
        catch (Exception e) {
            String msg = "Unable to get boolean value at offset " + pOffset + ".";
            log(msg, e);
            return false;
        }
    }

    // Relais
    public boolean setOutput(int pOffset, boolean pValue) {

        try {
            WriteCoilRequest req = new WriteCoilRequest(pOffset, pValue);
            req.setUnitID(1);
            ModbusTCPTransaction transaction = createTransaction();
            transaction.setRequest(req);

            transaction.execute();
            WriteCoilResponse response = (WriteCoilResponse) transaction.getResponse();
            // A mismatching echo is only logged and the method still returns true, so true means
            // the request completed, not that the value was confirmed.
            if (response.getCoil() != pValue) {
                String msg = "Boolean value at offset " + pOffset + " not written correctly.";
                log(msg, null);
            }
            return true;
        }
        catch (Exception e) {
            String msg = "Unable to set boolean value " + pValue + " at offset " + pOffset + ".";
            log(msg, e);
            return false;
        }
    }

    /**
     * Retrieves the analog holding register at the given offset.
     * 
     * @param pOffset
     *            the offset of the register
     * @return the analog output at the given offset
     */
    public int getAnalogOutput(int pOffset) {
        try {
            ReadMultipleRegistersRequest req = new ReadMultipleRegistersRequest(pOffset, 1);
            req.setUnitID(1);
            ModbusTCPTransaction transaction = createTransaction();
            transaction.setRequest(req);

            transaction.execute();
            ReadMultipleRegistersResponse response = (ReadMultipleRegistersResponse) transaction.getResponse();
            return response.getRegisterValue(0);
        }
        catch (Exception e) {
            // A failure returns 0, which cannot be told apart from a register that really holds 0.
            String msg = "Unable to get analog value at offset " + pOffset + ".";
            log(msg, e);
            return 0;
        }
    }

    /**
     * Retrieves the analog holding registers starting at the given offset.
     * 
     * @param pOffset
     *            the offset of the first register
     * @return the array of numbers, representing the values contained at the
     *         given registers
     */
    public int[] getAnalogOutputs(int pOffset, int pNumber) {
        try {
            ReadMultipleRegistersRequest req = new ReadMultipleRegistersRequest(pOffset, pNumber);
            req.setUnitID(1);
            ModbusTCPTransaction transaction = createTransaction();
            transaction.setRequest(req);

            transaction.execute();
            ReadMultipleRegistersResponse response = (ReadMultipleRegistersResponse) transaction.getResponse();
            // The array length follows the number of registers actually returned, not pNumber.
            int[] res = new int[response.getRegisters().length];
            for (int i = 0; i < res.length; i++) {
                res[i] = response.getRegisterValue(i);
            }
            return res;
        }
        catch (Exception e) {
            String msg = "Unable to get " + pNumber + " analog values starting at offset " + pOffset + ".";
            log(msg, e);
            // Failure is signalled by null, not by an empty array.
            return null;
        }
    }

    public boolean setAnalogOutput(int pOffset, int pValue) {

        try {
            ModbusTCPTransaction transaction = createTransaction();
            SimpleRegister register = new SimpleRegister(pValue);
            WriteSingleRegisterRequest req = new WriteSingleRegisterRequest(pOffset, register);
            req.setUnitID(1);
            transaction.setRequest(req);

            transaction.execute();
            WriteSingleRegisterResponse response = (WriteSingleRegisterResponse) transaction.getResponse();
            // The thrown exception is caught just below, so a mismatch is logged and returns
            // false, unlike setOutput, which still returns true in that case.
            if (response.getRegisterValue() != register.getValue()) {
                throw new RuntimeException("Analog value at offset " + pOffset + " not written correctly.");
            }
            return true;
        }
        catch (Exception e) {
            log("Unable to set analog value " + pValue + " at offset " + pOffset + ".", e);
            return false;
        }
    }

    /**
     * Writes all values in one request starting at pOffset. The response is never checked, so true
     * only means the transaction executed; an empty array still sends a request.
     */
    public boolean setAnalogOutputs(int pOffset, short[] pValues) {
        try {
            ModbusTCPTransaction transaction = createTransaction();
            Register[] regs = new Register[pValues.length];
            for (int i = 0; i < pValues.length; i++) {
                regs[i] = new SimpleRegister(pValues[i]);
            }
            WriteMultipleRegistersRequest req = new WriteMultipleRegistersRequest(pOffset, regs);
            req.setUnitID(1);
            transaction.setRequest(req);

            transaction.execute();
            return true;
        }
        catch (Exception e) {
            log("Unable to set analog values at offset " + pOffset + ".", e);
            return false;
        }
    }

    public abstract int fromMilliVolts(int pMilliVolts);

    public abstract int fromMilliAmperes(int pMilliAmperes);

    public abstract int getMilliVolts(int pRaw);

    public abstract int getMilliAmperes(int pRaw);

    /**
     * A null pId throws NullPointerException from the switch, and UNKNOWN falls through to the
     * null return.
     */
    public static ModbusManager create(ServerType pId, String pAddress, int pPort) {
        switch (pId) {
            case BN_R:
                return new BnRModbusManager(pAddress, pPort);
            case BECKHOFF:
                return new BeckhoffModbusManager(pAddress, pPort);
        }
        return null;
    }

    /**
     * The message goes to the device logger when one was given, and always to the shared Logger at
     * info level, with the exception attached when present.
     */
    public void log(String pMsg, Exception pE) {
        if (mLogger != null) {
            mLogger.addLog(pMsg);
        }
        if (pE != null) {
            LOGGER.info("%s", pE, new Object[] { pMsg });
        }
        else {
            LOGGER.info("%s", pMsg);
        }
    }

    /**
     * Stays false until connect completes, and is reset by close and by failed connects.
     */
    private boolean mConnected;

    private TCPMasterConnection mConnection;

    protected static final Logger LOGGER = Logger.getLogger();

    /**
     * Milliseconds, as passed to InetAddress.isReachable.
     */
    protected static final int REACHABLE_TIME_OUT = 3000;

    /**
     * May be null, in which case log writes only to the shared Logger.
     */
    private DirectDeviceLogger mLogger;

    private InetAddress mAddress;

    private int mPort;

}
