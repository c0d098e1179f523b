/*
 * Serves AbstractModbusConnection requests in-process. Each execute call gets a new Transaction
 * that passes its request to the TransactionExecutor and keeps the response. open and close only
 * flip the flag that execute checks: opening twice without a close fails, and close can be
 * repeated.
 */
package com.syvetia.icomp.io.modbus;

import com.syvetia.icomp.core.util.Assert;

import java.io.IOException;

import net.wimpi.modbus.ModbusException;
import net.wimpi.modbus.ModbusSlaveException;
import net.wimpi.modbus.io.ModbusTransaction;
import net.wimpi.modbus.msg.ExceptionResponse;
import net.wimpi.modbus.msg.ModbusRequest;
import net.wimpi.modbus.msg.ModbusResponse;

/**
 * Modbus connection that delegates requests to a {@link TransactionExecutor}.
 * I.e. Access Modbus registers directly without sockets, etc.
 */
public class LocalModbusConnection extends AbstractModbusConnection {
	
	/**
	 * Non-null, checked in the constructor, and shared by every transaction created here.
	 */
	private TransactionExecutor mExecutor;
	private boolean mOpen;
	
	/**
	 * Specifies the required executor methods for a new transaction.
	 */
	public static interface TransactionExecutor {
		public ModbusResponse execute(ModbusRequest req) throws ModbusException;
	}
	
	/**
	 * Transaction implementation that delegates to a {@link TransactionExecutor}.
	 */
	private static class Transaction implements ModbusTransaction {
		
		private TransactionExecutor mExecutor;
		
		private ModbusRequest mRequest;
		private ModbusResponse mResponse;
		
		public Transaction(TransactionExecutor pExecutor) {
			mExecutor = pExecutor;
		}
	
		@Override
		public ModbusRequest getRequest() {
			return mRequest;
		}
	
		@Override
		public void setRequest(ModbusRequest pReq) {
			mRequest = pReq;
		}
	
		@Override
		public ModbusResponse getResponse() {
			return mResponse;
		}
	
		@Override
		public int getTransactionID() {
			// Local transactions carry no transaction IDs.
			return 0;
		}
	
		@Override
		public int getRetries() {
			// The retry count is stored and returned only; execute calls the executor once.
			return mRetries;
		}
	
		@Override
		public void setRetries(int pRetries) {
			mRetries = pRetries;			
		}
	
		@Override
		public boolean isCheckingValidity() {
			// Validity checking is always off, and the setter below ignores its argument.
			return false;
		}
		
		@Override
		public void setCheckingValidity(boolean pB) {		
		}
		
		@Override
		public void execute() throws ModbusException {
			// A missing request fails as a ModbusException, which AbstractModbusConnection.execute
			// wraps in an IOException.
			if (mRequest == null)
				throw new ModbusException("Transaction not executable");
			
			mResponse = mExecutor.execute(mRequest);
			
			// An exception response becomes a ModbusSlaveException carrying its code, so the base
			// class receives it as a chained IOException; the response stays stored.
			if (mResponse instanceof ExceptionResponse) {
				ExceptionResponse er = (ExceptionResponse) mResponse;
				throw new ModbusSlaveException(er.getExceptionCode());
			}
		}
		
		private int mRetries;
		
		{
			mRetries = 3;
		}
	}
	
	public LocalModbusConnection(TransactionExecutor pExecutor) {
		Assert.notNull(pExecutor, "The executor may not be null.");
		mExecutor = pExecutor;
		mOpen = false;
	}
	
	@Override
	protected ModbusTransaction createTransaction() {
		return new Transaction(mExecutor);
	}

	@Override
	public void open() throws IOException {
		// Opening twice without an intervening close is rejected.
		Assert.state(!mOpen, "The connection is already open.");
		mOpen = true;	
	}

	@Override
	public void close() throws IOException {
		mOpen = false;
	}

	@Override
	public boolean isOpen() {
		return mOpen;
	}
}
