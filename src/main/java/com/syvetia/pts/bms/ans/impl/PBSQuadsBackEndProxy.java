/*
 * Answers position and lock questions for the quadrupole unit in one of two ways, chosen by the
 * room type. In a "gantry" room it reads its own limit switch fields. In other rooms it derives
 * the answers from the RM drawer back end, where quads count as inserted when the drawer is
 * retracted and the reverse. Command setters store the value locally and forward it through
 * proxySet under a property name.
 */
package com.syvetia.pts.bms.ans.impl;

import com.syvetia.icomp.core.component.ComponentProperty;
import com.syvetia.pts.bms.ans.api.DeviceBackEnd;
import com.syvetia.pts.bms.ans.api.PBSQuadsBackEnd;
import com.syvetia.pts.bms.ans.api.RMDrawerBackEnd;

public class PBSQuadsBackEndProxy extends AbstractSetupProxy implements PBSQuadsBackEnd {
   private final RMDrawerBackEnd mRMDrawerBackEnd;
   private final DeviceBackEnd mDeviceBackEnd;

   public PBSQuadsBackEndProxy(final DeviceBackEnd pDeviceBackEnd,
                               final RMDrawerBackEnd pRMDrawerBackEnd) {
      mDeviceBackEnd = pDeviceBackEnd;
      mRMDrawerBackEnd = pRMDrawerBackEnd;
   }

   @Override
   public QuadsState getState() {
      if (isLocked()) {
         if (isInserted()) {
            return QuadsState.IN;
         } else if (isRetracted()) {
            return QuadsState.OUT;
         }
      }

      return null;
   }

   @Override
   public boolean isInserted() {
      if ("gantry".equals(mDeviceBackEnd.getRoomType())) {
         // Both switches must agree: in on and out off. Both on or both off count as neither
         // inserted nor retracted.
         return mInLimitSwitch && !mOutLimitSwitch;
      }

      // Inverted mapping: the quads are inserted when the RM drawer is retracted.
      return mRMDrawerBackEnd.isRetracted();
   }

   @Override
   public boolean isRetracted() {
      if ("gantry".equals(mDeviceBackEnd.getRoomType())) {
         return !mInLimitSwitch && mOutLimitSwitch;
      }

      return mRMDrawerBackEnd.isInserted();
   }

   @Override
   public boolean isLocked() {
      if ("gantry".equals(mDeviceBackEnd.getRoomType())) {
         return mLockedLimitSwitch && !mUnlockedLimitSwitch;
      }

      // Outside gantry rooms there are no lock switches, so any definite position counts as
      // locked.
      return isInserted() || isRetracted();
   }

   @Override
   public boolean isUnlocked() {
      if ("gantry".equals(mDeviceBackEnd.getRoomType())) {
         return !mLockedLimitSwitch && mUnlockedLimitSwitch;
      }

      // Outside gantry rooms this is the exact complement of isLocked, so the unit is never both
      // locked and unlocked there.
      return !isLocked();
   }

   @Override
   public boolean isInLimitSwitch() {
      return mInLimitSwitch;
   }

   @Override
   public boolean isOutLimitSwitch() {
      return mOutLimitSwitch;
   }

   @Override
   public boolean isLockedLimitSwitch() {
      return mLockedLimitSwitch;
   }

   @Override
   public boolean isUnlockedLimitSwitch() {
      return mUnlockedLimitSwitch;
   }

   @Override
   public void setLockCmd(final boolean pLockCmd) {
      // The local copy is updated before forwarding, so the field holds the last value requested
      // here.
      mLockCmd = pLockCmd;
      proxySet("lockCmd", pLockCmd);
   }

   @Override
   public void setUnlockCmd(final boolean pUnlockCmd) {
      mUnlockCmd = pUnlockCmd;
      proxySet("unlockCmd", pUnlockCmd);
   }

   @Override
   public void setInsertCmd(boolean pInsertCmd) {
      mInsertCmd = pInsertCmd;
      proxySet("insertCmd", pInsertCmd);
   }

   @Override
   public void setRetractCmd(boolean pRetractCmd) {
      mRetractCmd = pRetractCmd;
      proxySet("retractCmd", pRetractCmd);
   }

   /**
    * All switch and command fields start false, so in a gantry room the unit reads as neither
    * inserted, retracted, locked nor unlocked until updated.
    */
   @ComponentProperty(definition = "ANS-PBSQuads-BE.InLimitSwitch")
   private boolean mInLimitSwitch = false;

   @ComponentProperty(definition = "ANS-PBSQuads-BE.OutLimitSwitch")
   private boolean mOutLimitSwitch = false;

   @ComponentProperty(definition = "ANS-PBSQuads-BE.LockedLimitSwitch")
   private boolean mLockedLimitSwitch = false;

   @ComponentProperty(definition = "ANS-PBSQuads-BE.UnlockedLimitSwitch")
   private boolean mUnlockedLimitSwitch = false;

   @ComponentProperty(definition = "ANS-PBSQuads-BE.Lock")
   private boolean mLockCmd = false;

   @ComponentProperty(definition = "ANS-PBSQuads-BE.Unlock")
   private boolean mUnlockCmd = false;

   @ComponentProperty(definition = "ANS-PBSQuads-BE.Insert")
   private boolean mInsertCmd = false;

   @ComponentProperty(definition = "ANS-PBSQuads-BE.Retract")
   private boolean mRetractCmd = false;
}
