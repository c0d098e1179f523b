package com.syvetia.pts.bms.datatypes.api;

import java.io.Serializable;
import java.util.Date;

public interface LayerResult extends Serializable {
    int getId();

    Date getBeginTime();
    Date getEndTime();
    /**
     * The planned meterset for the layer, shown beside the delivered value.
     */
    double getSpecifiedMeterset();

    /**
     * Return the delivered meterset. An implementation must guarantee that the value returned by this method is
     * meaningful.
     */
    double getDeliveredMeterset();

    double getEnergy();
    double getDistalDistance();
}
