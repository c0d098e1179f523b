package com.syvetia.icomp.core.component;

/**
 * Serializes a TaskCallbackIdentifier as its identifier string and nothing more.
 */
public class TaskCallbackIdentifierConverter extends AbstractParameterCompatibleConverter {
	/**
	 * Read the object from given reader.
	 *
	 * The returned object should be exactly the same object, which was given to
	 * the
	 * writeTo method.
	 *
	 * @param pReader
	 *            The reader for the object.
	 * @return The read object or else {@code null} if the wrong reader was
	 *         given.
         */
        @Override
        protected Object readFrom(ParameterCompatibleReader pReader) {
            // Mirrors writeTo by reading exactly one string. It returns a new identifier with the
            // same string, not the instance that was written.
            return new TaskCallbackIdentifier(pReader.readString());
	}

	/**
	 * Writes the given object in the given writer.
	 *
	 * After the call of this methods the writer should contains the object as
	 * correct serialization of the object. Each converter that implements this
	 * AbstractParameterCompatibleConverter and which is connected to this
	 * serializer should be able to read this object trough the given reader to
	 * be readObject call.
	 *
	 * For serialization internal writer should be used, except this converter
	 * make a wrapping, than only the compatible serializable object should be
	 * written.
	 *
	 * @param pWriter
	 *            The writer, which is used to write the object.
	 * @param pValue
	 *            The object to serialize
	 */
        @Override
        protected void writeTo(ParameterCompatibleWriter pWriter, Object pValue) {
            // Any value other than a TaskCallbackIdentifier fails here with ClassCastException.
            TaskCallbackIdentifier ref = (TaskCallbackIdentifier) pValue;
            pWriter.writeString(ref.getIdentifier());
    }
}
