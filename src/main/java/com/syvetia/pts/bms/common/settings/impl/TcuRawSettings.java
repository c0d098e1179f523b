package com.syvetia.pts.bms.common.settings.impl;

import java.util.Iterator;
import java.util.List;

/**
 * Interface for classes whose settings can be stored to and loaded from a raw list of variables.
 *
 */
public interface TcuRawSettings
{
    /**
     * Appends this object's variables to the list in a fixed order.
     */
    void storeVariableInList(List<Object> pVariables);

    /**
     * Reads the variables back in the same order storeVariableInList wrote them.
     */
    void loadVariablesFromIterator(Iterator<Object> pIterator);
}
