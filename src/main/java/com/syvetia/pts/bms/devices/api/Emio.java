package com.syvetia.pts.bms.devices.api;

/**
 * Service interface for device 'emio'.
 */
public interface Emio extends ZennoraBoard {

	/** The name of the component as it has to be registered at the system view. */
	public static final String EMIO_COMPONENT_NAME = "Emio";
	
	/** Electrometer Board types */
	public enum MezzaninesType
	{	  /** Electrometer Board with 2 mezzanines type 23_2 */
	       /**
	        * Coded values read from the board over Modbus; they are not contiguous, so decode by
	        * matching getValue() and never by ordinal.
	        */
	       Electrometer232(17),
	  	  /** Electrometer Board with 1 mezzanine type 23_x_1 */
	       SingleMezzElectrometer232(23),
	  	  /** Electrometer Board with 2 mezzanines type 31_6_2 */
	       Electrometer316(34),
	  	  /** Electrometer Board with 1 mezzanine type 31_6_y_1 */
	       SingleMezzElectrometer316(39), 
	  	  /** IO Board with 2 mezzanines type 100 */
	       IoBoard(68),
	  	  /** IO Board with 1 mezzanine type 103_y */
	       SingleMezzIoBoard(71);
		

	  private final int mCodedValue;

	  MezzaninesType(int pCodedValue)
	  {
	    mCodedValue = pCodedValue;
	  }

	  /**
	   * Return the coded integer value of the enumerator.
	   * The coded value is thought to be transmitted between board and ES-server using Modbus.
	   *
	   * @return The coded integer value of the enumerator.
	   */
	  public int getValue()
	  {
	    return mCodedValue;
	  }
	  };

	/** run offset compensation on the electrometer. */
	public void runOffsetCompensation();

	/** Start acquisition */
	public void startAcquisition();

	/** Stop acquisition */
	public void stopAcquisition();
	
	/** get mezzanine types from the EMIO */
	public MezzaninesType getMezzaninesType();


}
