package com.syvetia.pts.bms.devices.api;

import com.zennora.sc.boardbackend.api.ModeAndState;
import com.syvetia.icomp.core.property.PropertyChangeProvider;
import com.syvetia.pts.bms.devices.api.zennora.ErrorCodes;
import com.syvetia.pts.bms.devices.api.zennora.RegisterConfig;
import com.syvetia.pts.bms.devices.api.zennora.RegisterConfigSet;
import com.syvetia.pts.bms.devices.api.zennora.RegisterId;

import java.net.Inet4Address;
import java.util.List;
import java.util.Map;

/** Zennora back-end board. */
public interface ZennoraBoard extends PropertyChangeProvider
{
    /** Zennora board type. */
    enum BoardType { Rtcb, Electrometer, IoBoard }
    
    /** Represents the current Boot mode of the board.
     *  Bootloader mode = Firmware Update mode, Application mode = Running mode */
    enum BootMode {
        /**
         * The firmware-update and running modes are the only two states the board reports; Unknown
         * covers anything else, including no answer yet.
         */
        Bootloader,
        Application,
        Unknown }

    /**
     * Overall state read from the GENERAL register; the module enums below repeat the same five
     * values so each module can be reported on its own.
     */
    enum GeneralSystemState {
        Init,
        Operational,
        OperationalWarning,
        Error,
        Unknown}

    enum GeneralOperationModuleState {
        Init,
        Operational,
        OperationalWarning,
        Error,
        Unknown
    }

    enum GeneralConfigurationModuleState {
        Init,
        Operational,
        OperationalWarning,
        Error,
        Unknown
    }

    enum GeneralEthernetModuleState {
        Init,
        Operational,
        OperationalWarning,
        Error,
        Unknown
    }

    enum GeneralDisplayModuleState {
        Init,
        Operational,
        OperationalWarning,
        Error,
        Unknown
    }

    enum GeneralSynchroModuleState {
        Init,
        Operational,
        OperationalWarning,
        Error,
        Unknown
    }

    enum GeneralEthernetIfModuleState {
        Init,
        Operational,
        OperationalWarning,
        Error,
        Unknown
    }

    enum GeneralWatchdogModuleState {
        Init,
        Operational,
        OperationalWarning,
        Error,
        Unknown
    }

    enum GeneralSysSanModuleState {
        Init,
        Operational,
        OperationalWarning,
        Error,
        Unknown
    }

    /** The name of the component as it has to be registered at the system view. */
    public static final String BOARD_COMPONENT_NAME = "ZennoraBoard";

    /** Delivers the name of this ZennoraBoard. The name is a user friendly identification of the
     * back-end board. The name is created by concatenating the board type, MCR or TR room
     * identification, together with an unique number (e.g. BLM_TR_1) */
    public String getUsualName();

    /** Delivers the IP-Adress of this of the back-end board.
     *
     * @return The IP-Adress.
     */
    public Inet4Address getIpAddress();

    /** The register map is to be modified with read/write accesses according to the
     * message type. */
    public Map<RegisterId, RegisterConfig<?>> getRegisters();

    /** Delivers the IP-Adress of the host. */
    public Inet4Address getHostIpAddress();

    /** The version number is extracted from BOARD_SW_VERSION Register and will have the
     *  format "<Major>[.<Minor>]"
     *   It is filled by calling the readModbusRegister() or readModbusRegisters()
     */
    public String getSoftwareVersion();

    /**
     * The Software version that is expected to be running on the board
     */
    public String getExpectedSwVersion();

    /** The version number is extracted from BOARD_FW_VERSION register and will have the
     *  format "<Major>[.<Minor>]"
     *   It is filled by calling the readModbusRegister() or readModbusRegisters()
     */
    public String getFirmwareVersion();

    /**
     * The Firmware version that is expected to be running on the board
     */
    public String getExpectedFwVersion();

    /**
     *
     * @return List of Hardware versions / revisions that are allowed to run with this code
     */
    public List<String> getAllowedHwRevisions();

    /** Is this board connected with ESServer? */
    public boolean isConnected();

    /** Delivers the current boot mode of the board.
     *
     * @return the current boot mode of the board.
     */
    public BootMode getBootMode();

    /** Delivers the current operating mode of the board as read from CMC-module GENERAL register*/
    public GeneralSystemState getGeneralSystemState();

    /**
     * State of the synchro module, published under GENERAL_SYNCHRO_MODULE_STATE_PROPERTY.
     */
    public GeneralSynchroModuleState getGeneralSynchroModuleState();

    /**
     * State of the Ethernet interface module, published under
     * GENERAL_ETHERNET_MODULE_STATE_PROPERTY.
     */
    public GeneralEthernetIfModuleState getGeneralEthernetIfModuleState();

    /** implying information of Notification Code defined in ErrorCode data type */
    public List<ErrorCodes.NotificationCode> getNotificationCodes();

    /** implying information of Runtime Warning Code defined in ErrorCode data type */
    public List<ErrorCodes.RuntimeWarningCode> getRuntimeWarningCodes();

    /** implying information of Hardware Error Code defined in ErrorCode data type */
    public List<ErrorCodes.HardwareErrorCode> getHardwareErrorCodes();

    /** implying information of Run Time Error Code defined in ErrorCode data type */
    public List<ErrorCodes.RuntimeErrorCode> getRuntimeErrorCodes();

    /** implying information of Run Time Error Code Extension defined in ErrorCode data type */
    public List<ErrorCodes.RuntimeErrorExtCode> getRuntimeErrorExtCodes();

    /** implying information of Status Code defined in ErrorCode data type */
    public List<ErrorCodes.StatusCode> getStatusCodes();

    /** Delivers the current operating mode of the back-end. */
    public ModeAndState.BoardMode getMode();

    /** Delivers the current operating state of the board. */
    public ModeAndState.BoardState getBackEndState();

    /** Reset the board's state. */
    public void resetBoardState();

    /** Disconnect from board. */
    public void disconnect();
    
    /** Reset errors. */
    public void resetErrors();

    /** Clear errors. */
    public void clearErrors();

    /** Restart board to Application state. */
    public void restartToApplication();

    /** Restart board to Bootloader state. */
    public void restartToBootloader();

    /** Save Application specific data in the NVRAM of the board. */
    public void storeFlashData();

    /** Dispose all data . */
    public void discard();


    /***************
     *
     * Modbus data
     *
     **************/

    /**
     * Read data from one board register via Modbus and set it to <code>RegisterConfig</code> instance
     *
     * @param pRegister
     */
    public void readModbusRegister(RegisterConfig<?> pRegister);

    /**
     * Read all data from several board registers via Modbus and set it to <code>RegisterConfig</code> instances
     *
     * @param pRegList
     */

    public void readModbusRegisters(RegisterConfigSet pRegList);

    /** Read all data from all modbus registers and set to register configs */
    public void readModbusRegisters();

    /**
     * Write raw data to one board register via Modbus
     *
     * @param pRegister
     */
    public void writeModbusRegister(RegisterConfig<?> pRegister);

    /**
     * Write several <code>RegisterConfig</code>'s to the board
     *
     * @param pRegList
     */
    public void writeModbusRegisters(RegisterConfigSet pRegList);
    
    /**
     * Write only those RegisterConfig's to board, whose setpoint is NOT equal to feedback.
     *
     * Use it to write many modbus register configurations form e.g. a PositionInfo.
     *
     * @param pRegister
     */
    public void writeModbusRegisterIfNeeded(RegisterConfig<?> pRegister);

    /**
     * Write several <code>RegisterConfig</code>'s to the board, whose setpoint is NOT equal to feedback.
     *
     * @param pRegList
     */
    public void writeModbusRegistersIfNeeded(RegisterConfigSet pRegList);

    /**
     * Property names fired through PropertyChangeProvider; listeners match on these exact strings,
     * so renaming one silently cuts off its listeners.
     */
    public static final String BACK_END_STATE_PROPERTY = "backEndState";
    public static final String BOARD_REGISTERS_LIST_PROPERTY = "boardRegistersList";
    public static final String CONNECTED_PROPERTY = "connected";
    public static final String SOFTWARE_VERSION_PROPERTY = "softwareVersion";
    public static final String FIRMWARE_VERSION_PROPERTY = "firmwareVersion";

	/** Value is one of BootMode enums. */
	public static final String BOOT_MODE_PROPERTY = "bootMode"; 


public static final String GENERAL_SYSTEM_STATE_PROPERTY = "generalSystemState";
    public static final String HARDWARE_ERROR_CODES_PROPERTY = "hardwareErrorCodes";
    public static final String HOST_IP_ADDRESS_PROPERTY = "hostIpAddress";
    public static final String IP_ADDRESS_PROPERTY = "ipAddress";
    public static final String MODE_PROPERTY = "mode";
    public static final String NOTIF_CODES_PROPERTY = "notificationCodes";
    public static final String RUNTIME_ERROR_CODES_PROPERTY = "runtimeErrorCodes";
    public static final String RUNTIME_ERROR_EXT_CODES_PROPERTY = "runtimeErrorExtCodes";
    public static final String RUNTIME_WARNING_CODES_PROPERTY = "runtimeWarningCodes";
    public static final String STATUS_CODES_PROPERTY = "statusCodes";
    public static final String GENERAL_SYNCHRO_MODULE_STATE_PROPERTY = "generalSynchroModuleState";
    /**
     * The constant name says Ethernet module, but the string is the Ethernet interface property
     * name, matching getGeneralEthernetIfModuleState.
     */
    public static final String GENERAL_ETHERNET_MODULE_STATE_PROPERTY = "generalEthernetIfModuleState";

    /**
     * Names used when the board and its code lists are reported to the SMI; they must stay equal
     * to what the receiving side expects.
     */
    public static final String CLASS_FOR_SMI = "ZennoraBoard";
    public static final String NOTIFICATION_CODES_FOR_SMI = "NotificationCodes";
    public static final String RUNTIME_WARNING_CODES_FOR_SMI = "RuntimeWarningCodes";
    public static final String HARDWARE_ERROR_CODES_FOR_SMI = "HardwareErrorCodes";
    public static final String RUNTIME_ERROR_CODES_FOR_SMI = "RuntimeErrorCodes";
    public static final String RUNTIME_ERROR_EXT_CODES_FOR_SMI = "RuntimeErrorExtCodes";
    public static final String STATUS_CODES_FOR_SMI = "StatusCodes";
    /**
     * Room tags used to build usual names such as BLM_TR_1.
     */
    public static final String MCR_ROOM_FOR_SMI = "MCR";
    public static final String TR_ROOM_FOR_SMI = "TR";

    /**
     * Connection state toward TSS, separate from isConnected, which covers the ESServer link.
     */
    public boolean isConnectedToTss();

}
