package com.syvetia.pts.bms.common.settings.impl.pbs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One PBS spot map of a layer: the ordered elements the scanning controller irradiates.
 */
public class PbsMap implements Serializable {

    private static final long serialVersionUID = 4315672079318214925L;

    /**
     * Kept mutable: callers replace the elements in place.
     */
    private final List<PbsMapElement> mElements = new ArrayList<PbsMapElement>();

    /**
     * @return the live list of elements, never null
     */
    public List<PbsMapElement> getElements() {
        // Returns the field itself, so changes through the result change this map and are
        // serialized with it.
        return this.mElements;
    }
}
