package com.syvetia.pts.bms.ans.impl.operations;

import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;

/**
 * Instances of this interface allow to create new instance of {@link Operation} specifically for a
 * {@link AutoNozzleSwitcherController}
 *
 */
public interface OperationFactory<T extends Operation> {

    /**
     * Builds a new operation each call so each controller gets its own instance with its own
     * state.
     */
    T create(AutoNozzleSwitcherController pController);

}
