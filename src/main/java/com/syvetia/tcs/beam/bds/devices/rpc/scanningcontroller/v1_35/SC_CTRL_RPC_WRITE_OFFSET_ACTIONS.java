/*
 * Codes the offset actions: 0 to 3 write offsets and 4 to 7 clear them.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

/** Holds the constants for type SC_CTRL_RPC_WRITE_OFFSET_ACTIONS */
public interface SC_CTRL_RPC_WRITE_OFFSET_ACTIONS { 
    public static final int SC_CTRL_RPC_WRITE_FCU_OFFSETS = 0;
    public static final int SC_CTRL_RPC_WRITE_NECU_OFFSETS = 1;
    public static final int SC_CTRL_RPC_WRITE_SGCU_RCU_OFFSETS = 2;
    public static final int SC_CTRL_RPC_WRITE_ALL_OFFSETS = 3;
    /**
     * Each clear code is the write code for the same target plus 4; for example, FCU is 0 and 4,
     * and all is 3 and 7.
     */
    public static final int SC_CTRL_RPC_CLEAR_FCU_OFFSETS = 4;
    public static final int SC_CTRL_RPC_CLEAR_NECU_OFFSETS = 5;
    public static final int SC_CTRL_RPC_CLEAR_SGCU_RCU_OFFSETS = 6;
    public static final int SC_CTRL_RPC_CLEAR_ALL_OFFSETS = 7;
}
// End of SC_CTRL_RPC_WRITE_OFFSET_ACTIONS.java
