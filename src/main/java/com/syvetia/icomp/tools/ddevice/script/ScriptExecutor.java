package com.syvetia.icomp.tools.ddevice.script;

import com.syvetia.icomp.tools.ddevice.ConditionEvaluator;
import com.syvetia.icomp.tools.ddevice.ModbusManager;

import org.python.util.PythonInterpreter;

/**
 * This class offers the possibility to use a script instead of the default
 * configuration XML.
 */
public class ScriptExecutor implements ConditionEvaluator {
	/** 
	 * Creates a script executor from the specified configuration file.
	 * @param pModbus The source of the Modbus infomation.
	 * @param pFilename The name of the configuration file.
	 */
	public ScriptExecutor(final ModbusManager pModbus, final String pFilename) {
		// The name "modbus" is bound before the script runs, so the configuration file can refer
		// to it at load time.
		mInterpreter.set("modbus", pModbus);
		mInterpreter.execfile(pFilename);
		
	}
	/** Evaluates in a logical manner */
	public boolean evaluateCondition(final String pStatement) {
		// Only a result of exactly 1 counts as true; 2 or -1 are false, unlike Python truthiness.
		return evaluate(pStatement) == 1;
	}

	/**
	 * Evaluates the specified expression.
	 * @param pPythonStatement The expression to evaluate.
	 * @return The result of the evaluation as an integer.
	 */
	public int evaluate(final String pPythonStatement) {
		// The expression must yield something convertible to int, otherwise Jython raises an error
		// here.
		return mInterpreter.eval(pPythonStatement).asInt();
	}
	/** 
	 * Fetches a variable defined in the Jython configuration.
	 * @param pVar The name of the variable.
	 * @return The value of the variable.
	 */
	public int getIntVariable(final String pVar) {
		// Unboxing throws a NullPointerException if the variable is not defined in the script.
		return mInterpreter.get(pVar, Integer.class).intValue();
	}
	
	/**
	 * One interpreter per executor, so variables defined by the script persist across evaluations.
	 */
	private final PythonInterpreter mInterpreter = new PythonInterpreter();
}
