package com.syvetia.icompx.dicom.comm.scup;

import com.garberex.dicom.network.Association;
import com.syvetia.icomp.core.service.Service;

public interface ScuCommService extends Service{

    /**
     * Event name carried by the error events that implementations publish when sending, connecting
     * or the peer abort fails.
     */
    static final String DICOM_COMM_EXCEPTION_EVENT = "dicomCommException";

    /**
     * Configuration of this service.
     *
     * @param pConnectionSettingsAsScu the configuration of this service.
     */
    void setConnectionSettings(ConnectionSettingsAsScu pConnectionSettingsAsScu);

    /**
     * May be null when no association is currently open.
     */
    Association getAssociation();

}
