/*
 * Holds the literal names of the messaging channels the BMS uses to exchange traffic with other
 * subsystems, mostly grouped as one notification channel and one command channel per peer. As
 * interface fields they are implicitly public, static and final, so any class can reference them
 * without an instance.
 */
package com.syvetia.pts.bms.common.config.constant;

public interface ChannelConstants {

	// BMS <-> ScanningBox channels
	String SCANNING_CONTROLLER_NOTIF = "ScanningControllerNotif";
	String SCANNING_CONTROLLER_COMMAND = "ScanningControllerCommand";

	// BMS <-> SMPS controller channels
	String SMPS_CONTROLLER_NOTIF = "SmpsControllerNotif";
	String SMPS_CONTROLLER_COMMAND = "SmpsControllerCommand";

	// BMS <->SMPS channels
	String SMPS_NOTIF = "SmpsNotif";
	String SMPS_COMMAND = "SmpsCommand";

	// BMS <-> blak DAQ channels
	String DAQ_NOTIF = "DaqNotif";

	// BMS <-> blak channels
	String BLAK_NOTIF = "BlakNotif";
	String BLAK_COMMAND = "BlakCommand";

	// BMS<->BSS Channels
	String BSS_NOTIF = "BssNotif";
	String BSS_COMMAND = "BssCommand";

	// BMS <-> bss devices channels
	String BSS_DEVICES_NOTIF = "BssDevicesNotif";
	String BSS_DEVICES_COMMAND = "BssDevicesCommand";

	// BMS <-> data recorder channels
	String DATA_RECORDER_NOTIF = "DataRecorderNotif";
	String DATA_RECORDER_COMMAND = "DataRecorderCommand";

	// BMS <-> bds devices channels
	String BDS_DEVICES_NOTIF = "BdsDevicesNotif";
	String BDS_DEVICES_COMMAND = "BdsDevicesCommand";

	// BMS <-> BDS Channels
	String BDSCU_NOTIF = "BdscuNotif";
	String BDSCU_COMMAND = "BdscuCommand";

	/**
	 * These are two notification-only logger channels, and no command channel is declared for
	 * either.
	 */
	String REMOTE_TCR_OPERATOR_LOGGER_NOTIF = "remoteTcrOperatorLoggerNotif";
	String REMOTE_TCR_TUNING_LOGGER_NOTIF = "remoteTcrTuningLoggerNotif";

	// BMS <-> BAP BMS Remote UI Channel
	String BAP_BMS_REMOTE_UI_NOTIF = "bapBmsRemoteUINotif";
	String BAP_BMS_REMOTE_UI_COMMAND = "bapBmsRemoteUICommand";

	/**
	 * Unlike most names here, these two use a plural form and a hyphenated suffix in the literal
	 * string.
	 */
	String TSM_NOTIFICATIONS_MCR = "TSMNotifications-MCR";
	String TSM_COMMANDS_MCR = "TSMCommands-MCR";

	String MCR_TCR_BDS_DEVICES_NOTIF = "McrTcrBdsDevicesNotif";
	String MCR_TCR_BDS_DEVICES_COMMAND = "McrTcrBdsDevicesCommand";

	/**
	 * Notification and command pair for BMS traffic, named with the McrTcr prefix.
	 */
	String MCR_TCR_BMS_NOTIF = "McrTcrBmsNotif";
	String MCR_TCR_BMS_COMMAND = "McrTcrBmsCommand";

	String BAPP_TCR_SERVICE_SCREENS_NOTIF = "BappTcrServiceScreensNotif";
	String BAPP_TCR_SERVICE_SCREENS_COMMAND = "BappTcrServiceScreensCommand";

	/**
	 * Generic device channel pair, separate from the BSS and BDS device pairs declared above.
	 */
	String DEVICES_NOTIF = "DevicesNotif";
	String DEVICES_COMMAND = "DevicesCommand";

	String BCP_TO_BCP_SIMULATORS_NOTIF = "BcpToBcpSimulatorsCommand";
	String BCP_TO_BCP_SIMULATORS_COMMAND = "BcpToBcpSimulatorsCommand";

	String BCP_SIMULATORS_TO_DAQ_NOTIF = "BcpSimulatorsToDaqChannel";
	String BCP_SIMULATORS_TO_DAQ_COMMAND = "BcpSimulatorsToDaqChannel";

	// Room simulator channel
	String ROOM_SIMULATOR_BAPP_CHANNEL = "roomSimulatorBappChannel";

	/**
	 * Lowercase-initial literals like these, and the logger and remote UI ones above, differ in
	 * case from the other channel names.
	 */
	String BSS_CHECKS_NOTIF = "bssChecksNotif";
	String BSS_CHECKS_COMMAND = "bssChecksCommand";

	String BEAM_SCHEDULER_NOTIF = "beamSchedulerNotif";
	String BEAM_SCHEDULER_COMMAND = "beamSchedulerCommand";

}
