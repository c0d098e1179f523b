/*
 * Carries out the range-based digital and analog reads and writes of IoConnection as Modbus
 * requests. Digital inputs map to discrete inputs and digital outputs to coils. Analog inputs map
 * to input registers and analog outputs to holding registers. Every request goes through execute,
 * which takes a fresh transaction from the subclass's createTransaction, stamps it with the
 * current unit ID and turns library failures and exception responses into IOException. Subclasses
 * supply createTransaction and the open, close and isOpen state that execute checks.
 */
package com.syvetia.icomp.io.modbus;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.io.IoConnection;
import com.syvetia.icomp.io.Range;

import java.io.IOException;

import net.wimpi.modbus.ModbusException;
import net.wimpi.modbus.io.ModbusTransaction;
import net.wimpi.modbus.msg.ExceptionResponse;
import net.wimpi.modbus.msg.ModbusRequest;
import net.wimpi.modbus.msg.ModbusResponse;
import net.wimpi.modbus.msg.ReadCoilsRequest;
import net.wimpi.modbus.msg.ReadCoilsResponse;
import net.wimpi.modbus.msg.ReadInputDiscretesRequest;
import net.wimpi.modbus.msg.ReadInputDiscretesResponse;
import net.wimpi.modbus.msg.ReadInputRegistersRequest;
import net.wimpi.modbus.msg.ReadInputRegistersResponse;
import net.wimpi.modbus.msg.ReadMultipleRegistersRequest;
import net.wimpi.modbus.msg.ReadMultipleRegistersResponse;
import net.wimpi.modbus.msg.ReadWriteMultipleRegistersRequest;
import net.wimpi.modbus.msg.ReadWriteMultipleRegistersResponse;
import net.wimpi.modbus.msg.WriteCoilRequest;
import net.wimpi.modbus.msg.WriteMultipleCoilsRequest;
import net.wimpi.modbus.msg.WriteMultipleRegistersRequest;
import net.wimpi.modbus.msg.WriteSingleRegisterRequest;
import net.wimpi.modbus.procimg.Register;
import net.wimpi.modbus.procimg.SimpleRegister;
import net.wimpi.modbus.util.BitVector;

/**
 * Abstract base class of Modbus connections.
 */
public abstract class AbstractModbusConnection implements IoConnection {
	
    /**
     * Factory method to create a transaction.
     * @return (created) Modbus transaction.
     */
    protected abstract ModbusTransaction createTransaction();
	
	/**
	 * Executes a modbus request and returns the response if successful.
	 * @param pRequest The request.
	 * @return The response.
	 * @throws IOException If something got wrong. The exception chains the real cause.
	 */
	protected ModbusResponse execute(ModbusRequest pRequest) throws IOException {
		
		// The open check runs before a transaction is created, so the subclass factory is only
		// reached for an open connection.
		Assert.isTrue(isOpen(), "The connection is not open.");
		ModbusTransaction trans = createTransaction();
		// The unit ID is applied to every request at send time, so a setUnitId call affects only
		// requests executed after it; it defaults to 0.
		pRequest.setUnitID(mUnitId);
		trans.setRequest(pRequest);
		
		try {
			// Any ModbusException from the transaction is rethrown as IOException with the
			// original as its cause.
			trans.execute();
		} catch (ModbusException e) {
			throw new IOException("Could not execute request.", e);
		}
		
		// An exception response that reaches this point without the transaction throwing also
		// becomes an IOException, but without a cause or the exception code.
		if (trans.getResponse() instanceof ExceptionResponse)
			throw new IOException("Received an exception response.");
		
		return trans.getResponse();
	}
	
	@Override
	public boolean[] getDigitalInputs(Range pRange) throws IOException {
		// The range offset becomes the Modbus start address and its length the count of discrete
		// inputs requested.
		ModbusResponse mr = execute(new ReadInputDiscretesRequest(pRange.getOffset(), pRange.getLength()));
		ReadInputDiscretesResponse r = (ReadInputDiscretesResponse) mr;
		BitVector bv = r.getDiscretes();
		// The array length follows the size of the BitVector in the response, not
		// pRange.getLength().
		boolean[] bs = new boolean[bv.size()];
		for (int i = 0; i < bs.length; i++)
			bs[i] = bv.getBit(i);
		return bs;
	}

	@Override
	public boolean[] getDigitalOutputs(Range pRange) throws IOException {
		ModbusResponse mr = execute(new ReadCoilsRequest(pRange.getOffset(), pRange.getLength()));
		ReadCoilsResponse r = (ReadCoilsResponse) mr;
		BitVector bv = r.getCoils();
		boolean[] bs = new boolean[bv.size()];
		for (int i = 0; i < bs.length; i++)
			bs[i] = bv.getBit(i);
		return bs;
	}

	@Override
	public void setDigitalOutputs(Range pRange, boolean... pValues) throws IOException {
		// A one-address range, e.g. Range(5, 1), sends a single-coil write of pValues[0], and any
		// further values are ignored; longer ranges send one multi-coil write.
		if (pRange.getLength() == 1) {
			execute(new WriteCoilRequest(pRange.getOffset(), pValues[0]));
		} else {
			// The vector is sized by the range; bits not covered by pValues keep their initial
			// value.
			BitVector bv = new BitVector(pRange.getLength());
			for (int i = 0; i < pValues.length; i++)
				bv.setBit(i, pValues[i]);
			execute(new WriteMultipleCoilsRequest(pRange.getOffset(), bv));
		}
	}

	@Override
	public int getAnalogAddressSize() {
		// Each analog value occupies exactly one Modbus register address.
		return 1;
	}
	
	@Override
	public int getAnalogRangeValueNumber(Range pRange) {
		// Because one value uses one address, a range of n addresses yields n values.
		return pRange.getLength();
	}

	@Override
	public short[] getAnalogInputs(Range pRange) throws IOException {
		ModbusResponse mr = execute(new ReadInputRegistersRequest(pRange.getOffset(), pRange.getLength()));
		ReadInputRegistersResponse r = (ReadInputRegistersResponse) mr;
		short[] bs = new short[r.getWordCount()];
		for (int i = 0; i < bs.length; i++)
			bs[i] = (short) r.getRegisterValue(i);
		return bs;
	}

	@Override
	public short[] getAnalogOutputs(Range pRange) throws IOException {
		ModbusResponse mr = execute(new ReadMultipleRegistersRequest(pRange.getOffset(), pRange.getLength()));
		ReadMultipleRegistersResponse r = (ReadMultipleRegistersResponse) mr;
		short[] bs = new short[r.getWordCount()];
		for (int i = 0; i < bs.length; i++)
			bs[i] = (short) r.getRegisterValue(i);
		return bs;
	}

	@Override
	public void setAnalogOutputs(Range pRange, short... pValues) throws IOException {
		if (pRange.getLength() == 1) {
			// A one-address range sends a single-register write; longer ranges use a
			// multi-register write.
			execute(new WriteSingleRegisterRequest(pRange.getOffset(), new SimpleRegister(pValues[0])));
		} else {
			// The register array is sized by the range, so pValues must hold at least
			// pRange.getLength() values; extra values are not sent.
			Register[] regs = new Register[pRange.getLength()];
			for (int i = 0; i < regs.length; i++)
				regs[i] = new SimpleRegister(pValues[i]);
			execute(new WriteMultipleRegistersRequest(pRange.getOffset(), regs));
		}
	}

	@Override
	public short[] getAnalogInputsSetAnalogOutputs(Range pInputRange, Range pOutputRange, short... pValues) throws IOException {
		// The write part of the combined request takes pOutputRange.getLength() values from
		// pValues.
		Register[] regs = new Register[pOutputRange.getLength()];
		for (int i = 0; i < regs.length; i++)
			regs[i] = new SimpleRegister(pValues[i]);
		// The read and the write travel in a single request, and the returned values come from the
		// read part of its response.
		ReadWriteMultipleRegistersRequest req = new ReadWriteMultipleRegistersRequest(pInputRange.getOffset(), pInputRange.getLength(), pOutputRange.getOffset(), regs);
		ModbusResponse mr = execute(req);
		ReadWriteMultipleRegistersResponse resp = (ReadWriteMultipleRegistersResponse) mr;
		short[] bs = new short[resp.getWordCount()];
		for (int i = 0; i < bs.length; i++)
			bs[i] = (short) resp.getRegisterValue(i);
		return bs;
	}
	
	public void setUnitId(int pUnitId) {
		// Takes effect on the next execute call.
		mUnitId = pUnitId;
	}
	
	/**
	 * Modbus unit ID.
	 */
	protected int mUnitId = 0;
}
