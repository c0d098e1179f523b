/*
 * Uses BMSEquipmentPanel unchanged, for PENCIL_BEAM_SCANNING and FLASH modes.
 */
package com.syvetia.pts.bms.datatypes.impl.ui;

public class PbsEquipmentSettingsPanel extends BMSEquipmentPanel {
}
