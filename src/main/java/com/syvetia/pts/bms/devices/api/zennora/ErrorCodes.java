/*
 * Groups the enumerations of board error, warning, status and check flags with getBitNumber, which
 * turns a constant's declaration position into its 1-based bit number. Because that number comes
 * from ordinal(), the order of constants in each enum is the mapping itself: inserting, removing
 * or reordering a constant shifts the bit number of every constant after it. The DUMMY and UNUSED
 * constants hold positions so that later flags keep their numbers.
 */
package com.syvetia.pts.bms.devices.api.zennora;

public final class ErrorCodes
{
	/**
	 * Private and empty, so the class serves only as a holder of nested enums and the static
	 * helper.
	 */
	private ErrorCodes(){
		
	}
	
    /**
     * Bit numbers follow declaration order, e.g. HW_ERR_CFG_1 gives 1 and HW_ERR_DDR gives 10.
     */
    public enum HardwareErrorCode {HW_ERR_CFG_1, 
    								HW_ERR_FLASH_CRC,
    								HW_ERR_CFG_2,
    								HW_ERR_TSE,
    								HW_ERR_IO_VOLTAGE,
    								HW_ERR_LEFT_MEZZ,
    								HW_ERR_RIGHT_MEZZ,
    								HW_ERR_FPGA_CRC,
    								HW_ERR_MAPCFG_CRC,
    								HW_ERR_DDR};
    
    public enum RuntimeErrorCode {RT_ERR_ILL_BEAM,
    								RT_ERR_BCC,
    								RT_ERR_HVPS,
    								RT_ERR_COMPENSATION_NOT_PRESENT,
    								RT_ERR_DOSERATE_OVERFLOW,
    								RT_ERR_SYNCHRO,
    								RT_ERR_FASTABORT_DETECTED,
    								RT_ERR_IGMP,
    								RT_ERR_PTP,
    								RT_ERR_MEZZ_OP,
    								RT_ERR_MEZZ_CFG,
    								RT_ERR_TIMING,
    								RT_ERR_NETWORK,
    								RT_ERR_MAP_ERROR,
    								RT_ERR_OPERATIONAL_STATE,
    								RT_ERR_SPI_CRC_FAILED};

    public enum RuntimeErrorExtCode {RT_ERR_THRESHOLD_1,
    								RT_ERR_THRESHOLD_2,
    								RT_ERR_THRESHOLD_3,
    								RT_ERR_EXT_MAP_LINE_EXECUTION};
    								
    public enum RuntimeWarningCode {RT_WRN_DFTP_FPGA, 
    								RT_WRN_DFTP_SW, 
    								RT_WRN_TMP, 
    								RT_WRN_FAN, 
    								RT_WRN_PSE, 
    								RT_WRN_POE, 
    								RT_WRN_ILL_MB_CMD, 
    								RT_WRN_ILL_MAP_LOG_CFG, 
    								RT_WRN_CDF, 
    								RT_WRN_PTP, 
    								RT_WRN_BIREU};
    
    public enum NotificationCode {NOTIF_RESTART, NOTIF_ILL_MB_CMD};
    
    /**
     * DUMMY_1 and DUMMY_2 sit at ordinals 6 and 7, so MB_STATUS_DATA_OVERRUN at ordinal 8 yields
     * bit number 9.
     */
    public static enum StatusCode {MB_STATUS_EN_BEAM,
    								MB_STATUS_NO_BEAM,
    								MB_STATUS_BCC,
    								MB_STATUS_DOSE_REACHED,
    								MB_STATUS_MEASURING,
    								MB_STATUS_BEAM_ENABLED,
    								DUMMY_1,
    								DUMMY_2,
    								MB_STATUS_DATA_OVERRUN,
    								MB_STATUS_START_COMP_FAIL,
    								MB_STATUS_PROCESSOR_OVERLOAD,
    								MB_STATUS_NO_MAINFLASH,
    								MB_STATUS_NO_MEZZ1FLASH,
    								MB_STATUS_NO_MEZZ2FLASH,
    								MB_STATUS_BEAM_WHEN_NOT_ENABLED,
    								MB_STATUS_ACTIVATING_MEASUREMENTS};
    
    /**
     * The UNUSED suffixes match their ordinals, e.g. UNUSED_6 at ordinal 6 and UNUSED_14 at 14.
     */
    public enum FpgaStatus2 {ION_CHAIN_ERROR, 
    							ENABLE_BEAM_ERROR,
    							MAP_ERROR_SCAN, 
    							UDP_TIMEOUT_ERROR_SCAN, 
    							SYNC_ERROR, 
    							SCAN_SUCCESSFULLY_COMPLETED, 
    							UNUSED_6, 
    							MAP_CONFIG_DATA_INVALID, 
    							SYNC_ACK_TIMEOUT, 
    							RECEIVED_MAP_ERROR, 
    							LOG_OVERFLOW_ERROR, 
    							MLENC, 
    							ILL_LENGTH_100MS_UDP, 
    							ILL_LENGTH_RT_UDP, 
    							UNUSED_14, 
    							UNUSED_15};
    
    /**
     * Here the UNUSED suffixes equal ordinal plus 16 (UNUSED_16 at ordinal 0), yet getBitNumber
     * still returns ordinal plus one, so UNUSED_16 yields 1.
     */
    public enum FpgaStatus1 {UNUSED_16, 
    						UNUSED_17, 
    						MAP_ERROR_STOP, 
    						UDP_TIMEOUT_ERROR_STOP, 
    						UDP_100MS_IRQ ,
    						STOP_SUCCESSFULLY_COMPLETED,  
    						UNUSED_22, 
    						PHYSICAL_IRQ_1,
    						PHYSICAL_IRQ_2, 
    						PHYSICAL_IRQ_3, 
    						PHYSICAL_IRQ_4, 
    						PHYSICAL_IRQ_5, 
    						PHYSICAL_IRQ_6, 
    						PHYSICAL_IRQ_7, 
    						PHYSICAL_IRQ_8};
    
    public enum RunOffsetCompensationStatus {COMP_STEP_INACTIVE, 
    										COMP_STEP_STARTING, 
    										COMP_STEP_ACQUIRING_1, 
    										COMP_STEP_ACQUITING_2, 
    										COMP_STEP_CALCULATING, 
    										COMP_STEP_FINALIZING, 
    										COMP_STEP_FAULT};
    
    /**
     * Fourteen DUMMY placeholders push CHECK_OK to ordinal 16, so its bit number is 17.
     */
    public enum FunctionalBlock1Status {HW_NO_BEAM_SIGNAL, 
    								FUNCTIONAL_BLOCK_1_ACTIVE, 
    								DUMMY_1, 
    								DUMMY_2, 
    								DUMMY_3, 
    								DUMMY_4, 
    								DUMMY_5, 
    								DUMMY_6, 
    								DUMMY_7, 
    								DUMMY_8, 
    								DUMMY_9, 
    								DUMMY_10, 
    								DUMMY_11, 
    								DUMMY_12, 
    								DUMMY_13, 
    								DUMMY_14, 
    								CHECK_OK};
    
    /**
     * The first seventeen positions match FunctionalBlock1Status, so CHECK_OK is 17 here too, and
     * BCM_RECEIVED, WAITING_FOR_BEAM and MAKING_CHECK get 18 to 20.
     */
    public enum FunctionalBlock2Status {HW_ENABLE_BEAM_SIGNAL, 
    								FUNCTIONAL_BLOCK_2_ACTIVE,   
    								DUMMY_1, 
    								DUMMY_2, 
    								DUMMY_3, 
    								DUMMY_4, 
    								DUMMY_5, 
    								DUMMY_6, 
    								DUMMY_7, 
    								DUMMY_8, 
    								DUMMY_9, 
    								DUMMY_10, 
    								DUMMY_11, 
    								DUMMY_12, 
    								DUMMY_13, 
    								DUMMY_14, 
    								CHECK_OK, 
    								BCM_RECEIVED, 
    								WAITING_FOR_BEAM,
    								MAKING_CHECK};
    
    /**
     * DUMMY numbering starts at 3 and fills bits 8 to 16, leaving TIME_OFFSET_WARNING_FLAG at bit
     * number 17.
     */
    public enum ErrWarnFunctionalBlock2BcmCheck {WIDTH_ERROR_FLAG, 
    								CONFIG_ERROR_FLAG, 
    								NO_CONFIG_ERROR_FLAG, 
    								INVALID_INPUTS_ERROR_FLAG, 
    								INVALID_OUTPUTS_ERROR_FLAG, 
    								LOCAL_CHECK_ERROR_FLAG, 
    								GLOBAL_CHECK_ERROR_FLAG, 
    								DUMMY_3, 
    								DUMMY_4, 
    								DUMMY_5, 
    								DUMMY_6, 
    								DUMMY_7, 
    								DUMMY_8, 
    								DUMMY_9, 
    								DUMMY_10, 
    								DUMMY_11, 
    								TIME_OFFSET_WARNING_FLAG};
    
    
    
    
    /**
     * Accepts a constant of any enum and returns ordinal() plus one as a short, because the board
     * counts bits from 1; a null pValue throws NullPointerException.
     */
    public static <E extends Enum >  short getBitNumber(E pValue) {
        //Zennora go from 1 to x ->Therefore +1 necessary!
        return (short) (pValue.ordinal()+1);
    }

}
