package com.syvetia.icomp.core.event;

/**
 * Factory for creating events of several kinds.
 * 
 * @deprecated Use {@link DefaultEventFactory} instead.
 */
@Deprecated
public class ExtendedEventFactory extends DefaultEventFactory {
	/**
	 * This only delegates. Behaviour is that of DefaultEventFactory.
	 */
	public ExtendedEventFactory() {
	}

	/**
	 * Creates an {@link ExtendedEventFactory} using a {@link SequenceNumberGenerator}
	 * 
	 * @param pGenerator
	 *            The generator
	 */
	public ExtendedEventFactory(SequenceNumberGenerator pGenerator) {
		super(pGenerator);
	}
}
