package com.syvetia.icomp.core.component;

/**
 * Identifies a task callback registered with a {@link TaskCallbackSupport}.
 */
@ParameterCompatible(TaskCallbackIdentifierConverter.class)
public class TaskCallbackIdentifier {
    /**
     * The identifier is kept as given; equals is not overridden, so two instances are never equal.
     */
    public TaskCallbackIdentifier(String pIdentifier) {
        mIdentifier = pIdentifier;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    private final String mIdentifier;
}
