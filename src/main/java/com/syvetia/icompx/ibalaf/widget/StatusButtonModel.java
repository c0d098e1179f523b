package com.syvetia.icompx.ibalaf.widget;

import javax.swing.DefaultButtonModel;

public class StatusButtonModel extends DefaultButtonModel {

    private static final long serialVersionUID = 1L;

  /**
   * A status of true is stored as 0 and false as 2; setStates may store other values, and
   * getStatus reports those as false.
   */
  private static final int TRUE_VALUE = 0;
  private static final int FALSE_VALUE = 2;
  private int mStates  = TRUE_VALUE;

  /**
   * @return int
   */
  public int getStates() {
    return mStates;
  }

  /**
   * @param pStates int
   */
  public void setStates(int pStates){
    mStates = pStates;
  }

  /**
   * @return true for true and false for False
   */
  public boolean getStatus(){
    // Only the value 0 counts as true.
    if(mStates == TRUE_VALUE){
      return true;
    }
    return false;
  }

  /**
   * @param pStatus true for true and false for False
   */
  public void setStatus(boolean pStatus) {
    if(pStatus){
      mStates = TRUE_VALUE;
    }else{
      mStates = FALSE_VALUE;
    }

  }
}
