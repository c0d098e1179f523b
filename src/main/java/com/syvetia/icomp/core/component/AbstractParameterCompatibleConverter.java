package com.syvetia.icomp.core.component;

/**
 * Base converter that reads objects from parameter values with a ParameterCompatibleReader and writes them to parameter values with a
 * ParameterCompatibleWriter. A <code>null</code> object is represented using the special NULL parameter value.
 */
public abstract class AbstractParameterCompatibleConverter implements ParameterCompatibleConverter {

	/**
	 * Subclasses provide the object format through readFrom and writeTo.
	 */
	protected AbstractParameterCompatibleConverter() {}

	/**
	 * This method uses the ParameterCompatibleReader to read the values from the parameters.
	 * 
	 * @param pParameterValue - the value of the parameters that should be interpreted.
	 * @return the object that must have been build from the parameter value. This is null if the parameter value is empty.
	 */
	public Object convertFromParameter(Object[] pParameterValue) {
		// An empty array gives null and readFrom is not called; a null array throws here.
		if (pParameterValue.length == 0) {
			return null;
		}
		// Easy part: reading the values.
		ParameterCompatibleReader reader = new ParameterCompatibleReader(pParameterValue);
		return readFrom(reader);
	}

	protected abstract Object readFrom(ParameterCompatibleReader pReader);

	/**
	 * Writes the given value to parameter values using a ParameterCompatibleWriter. A <code>null</code> value gives the NULL parameter
	 * value.
	 */
	public Object[] convertToParameterValue(Object pCompatibleValue) {
		// null is written as the shared NULL value and never passed to writeTo.
		if (pCompatibleValue == null) {
			return NULL;
		}
		// Easy part: Taking care of the writing.
		ParameterCompatibleWriter writer = new ParameterCompatibleWriter();
		writeTo(writer, pCompatibleValue);
		// Returns whatever the writer collected; writeTo decides the layout, and readFrom must
		// read it back in the same order.
		return writer.toArray();
	}

	protected abstract void writeTo(ParameterCompatibleWriter pWriter, Object pCompatibleValue);
}
