/*
 * Checks the four converters between the scanning controller RPC's integer state constants and the
 * device API's enums. toState reads a wire integer, and toInt gives back the constant for an enum
 * value. Each assertion pairs one constant with one enum value, so renumbering a constant or
 * reordering an enum fails the line that uses that pair. Out-of-range integers are fed only to
 * toState, since toInt starts from an enum value.
 */
package com.syvetia.tcs.beam.bds.devices.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.syvetia.tcs.beam.bds.devices.api.ScanningController.A500State;
import com.syvetia.tcs.beam.bds.devices.api.ScanningController.AbnormalBeamDetectedState;
import com.syvetia.tcs.beam.bds.devices.api.ScanningController.FunctionalState;
import com.syvetia.tcs.beam.bds.devices.api.ScanningController.PtcState;
import com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35.SC_CTRL_RPC_A500_STATE;
import com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35.SC_CTRL_RPC_ABNORMAL_BEAM_DETECTED_STATE;
import com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35.SC_CTRL_RPC_PTC_STATE;
import com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35.SC_CTRL_RPC_STATE;

/**
 * The converters take the scanning controller's RPC state constants to the device API's enums and
 * back.
 */
public class ScanningControllerConvertersTest
{
  /**
   * One test covers all four converters, so the first failing assertion hides any later ones.
   */
  @Test
  public void convertersMatchTheRpcConstants()
  {
    // the wire's functional states start at IDLE = 0; UNKNOWN stands for any other value
    assertEquals(FunctionalState.IDLE, ScanningControllerFunctionalStateConverter.toState(SC_CTRL_RPC_STATE.SC_CTRL_RPC_IDLE));
    // The reverse direction is checked on a state other than IDLE, so an enum-to-int table that
    // only gets zero right still fails.
    assertEquals(SC_CTRL_RPC_STATE.SC_CTRL_RPC_PERFORMING_LAYER,
        ScanningControllerFunctionalStateConverter.toInt(FunctionalState.PERFORMING_LAYER));
    // A negative value and a positive one outside the constants both come back as UNKNOWN rather
    // than throwing.
    assertEquals(FunctionalState.UNKNOWN, ScanningControllerFunctionalStateConverter.toState(-1));
    assertEquals(FunctionalState.UNKNOWN, ScanningControllerFunctionalStateConverter.toState(7));

    assertEquals(PtcState.LAYER_PREPARED, ScanningControllerPtcStateConverter.toState(SC_CTRL_RPC_PTC_STATE.SC_CTRL_RPC_PTC_LAYER_PREPARED));
    // The enum's error value keeps the RPC constant's name, so the same name appears on both sides
    // of this pair.
    assertEquals(SC_CTRL_RPC_PTC_STATE.SC_CTRL_RPC_PTC_ERROR, ScanningControllerPtcStateConverter.toInt(PtcState.SC_CTRL_RPC_PTC_ERROR));

    // the A500 states run 0 to 11, then three codes at the top of the byte
    assertEquals(A500State.ROOM_SWITCH, ScanningControllerA500StateConverter.toState(SC_CTRL_RPC_A500_STATE.RoomSwitch));
    // toState is checked on two separate A500 constants, so the lookup covers more than a single
    // entry.
    assertEquals(A500State.NOT_ACTIVE, ScanningControllerA500StateConverter.toState(SC_CTRL_RPC_A500_STATE.NotActive));
    // The reverse direction is checked on two more A500 values, so both directions of the table
    // must be kept in step.
    assertEquals(SC_CTRL_RPC_A500_STATE.CommsError, ScanningControllerA500StateConverter.toInt(A500State.COMMS_ERROR));
    assertEquals(SC_CTRL_RPC_A500_STATE.Scanning, ScanningControllerA500StateConverter.toInt(A500State.SCANNING));

    // an abnormal-beam value out of range reads as detected
    assertEquals(AbnormalBeamDetectedState.NO_ABNORMAL_BEAM_DETECTED, ScanningControllerAbnormalBeamDetectedStateConverter
        .toState(SC_CTRL_RPC_ABNORMAL_BEAM_DETECTED_STATE.SC_CTRL_RPC_NO_ABNORMAL_BEAM_DETECTED));
    // 5 is passed as a bare integer: the converter answers ABNORMAL_BEAM_DETECTED, not the no-beam
    // state, so an unknown value reads as the cautious one.
    assertEquals(AbnormalBeamDetectedState.ABNORMAL_BEAM_DETECTED, ScanningControllerAbnormalBeamDetectedStateConverter.toState(5));
    assertEquals(SC_CTRL_RPC_ABNORMAL_BEAM_DETECTED_STATE.SC_CTRL_RPC_ABNORMAL_BEAM_DETECTED,
        ScanningControllerAbnormalBeamDetectedStateConverter.toInt(AbnormalBeamDetectedState.ABNORMAL_BEAM_DETECTED));
  }
}
