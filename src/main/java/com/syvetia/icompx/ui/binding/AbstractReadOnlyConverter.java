package com.syvetia.icompx.ui.binding;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

/**
 * Replacement for JGoodies' AbstractConverter because setValue may never be called.
 */
public abstract class AbstractReadOnlyConverter extends AbstractConverter {

    /**
     * Constructs an AbstractConverter on the given subject.
     *
     * @param subject  the subject (underlying ValueModel)
     * @throws NullPointerException if the subject is {@code null}
     */
    public AbstractReadOnlyConverter(ValueModel subject) {
        super(subject);
    }

    /**
     * This method is final because it must not be overridden by subclasses.
     */
    @Override
    public final void setValue(Object pValue) {
        // Always throws, and the method is final, so no subclass can make the converter writable.
        throw new UnsupportedOperationException();
    }

}
