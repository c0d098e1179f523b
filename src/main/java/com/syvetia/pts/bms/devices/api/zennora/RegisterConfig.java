package com.syvetia.pts.bms.devices.api.zennora;

import com.syvetia.icomp.core.component.LocalCompatible;
import com.syvetia.icomp.core.component.ParameterCompatible;
import com.syvetia.pts.bms.devices.api.zennora.exceptions.BoardModbusConversionException;

/**
 * Holds both the decoded value and the raw Modbus shorts for setpoint and feedback of one
 * register; the converter keeps the two forms in step.
 */
@ParameterCompatible(LocalCompatible.class)
public class RegisterConfig<J>
{
    /**
     * Enum for the possible access types of a MODBUS register.
     * 
     * RO: read only
     * RW: read/write
     * RWR: read/write required (access is always performed for this register, even if write requested value =
     *      actual value)
     * RWT: read/write but triggered (not same setpoint and feedback)
     * RWP: read/write but persistence in flash memory (if the rising edge of bit parameter change occurs maximum 1,2s
     *      later the value is persisted in flash memory)
     * WOT: write only, triggered, no access to read value (value will be stored in 'raw' setpoint)
     * WO:  write only
     */
    public enum AccessType
    {
        /**
         * Only WOT blocks reading in isReadAccessAllowed; WO is still reported as readable.
         */
        RO, RW, RWR, RWT, RWP, WOT, WO
    }

    private RegisterId mId;
    private RegisterConverter<J> mConverter;
    private AccessType mAccessType;
    private J mSetpoint;
    private short[] mRawSetpoint;
    private J mFeedback;
    private short[] mRawFeedback;

    /**
     * Default ctor
     * Makes serialization with beans work.
     * At least id, converter and access type must be set manually then.
     */
    public RegisterConfig()
    {
    }
    
    /**
     * Ctor for a register which has a fixed size determined by pConverter.
     * 
     * @param pId ID of the register
     * @param pConverter converter instance to use for conversion between raw representation and setpoint/feedback
     * @param pAccessType type of access on the register
     */
    public RegisterConfig(RegisterId pId, RegisterConverter<J> pConverter, AccessType pAccessType)
    {
        mId = pId;
        mConverter = pConverter;
        mAccessType = pAccessType;
    }

    /**
     * @return the id
     */
    public RegisterId getId()
    {
        return mId;
    }

    /**
     * @return the start address of the register
     */
    public int getAddress()
    {
        return mId.getAddress();
    }

    /**
     * @return the length in shorts
     * @throws BoardModbusConversionException no converter provided
     */
    public int getLength() throws BoardModbusConversionException
    {
        // Without a converter the size in shorts is not known, so this throws instead of guessing.
        if(mConverter == null)
        {
            throw new BoardModbusConversionException("No converter provided, register has no fixed length");
        }
        
        return mConverter.getLength();
    }

    /**
     * @return value of the feedback
     */
    public J getFeedback()
    {
        return mFeedback;
    }

    /**
     * @return the raw feedback
     */
    public short[] getRawFeedback()
    {
        return mRawFeedback;
    }

    /**
     * @return value of the setpoint
     */
    public J getSetpoint()
    {
        return mSetpoint;
    }

    /**
     * @return true, if read access to the register is allowed, false otherwise
     */
    public boolean isReadAccessAllowed()
    {
        return (mAccessType != AccessType.WOT);
    }

    /**
     * @return the raw setpoint
     */
    public short[] getRawSetpoint()
    {
        return mRawSetpoint;
    }

    /**
     * @return the access type
     */
    public AccessType getAccessType()
    {
        return mAccessType;
    }

    /**
     * Convert a type J value to a raw register representation and write it to the setpoint. This method should be
     * applied for all types of registers, except RWT and WOT
     * RegisterConfig stores the raw data and the converted value.
     * @param pSetpoint converted setpoint
     * @throws BoardModbusConversionException no converter provided
     */
    public void setSetpoint(final J pSetpoint) throws BoardModbusConversionException
    {
        if(mConverter == null)
        {
            throw new BoardModbusConversionException("No converter provided");
        }
        // Encoding runs first, so if it throws, both setpoint fields keep their old values.
        mRawSetpoint = mConverter.encode(pSetpoint);
        mSetpoint = pSetpoint;
    }

    /**
     * Set a feedback which was already converted by the caller.
     * 
     * Use it with EXTREME care and only if you know exactly what are you doing.
     * @param pFeedback converted feedback
     */
    public void setFeedback(final J pFeedback) throws BoardModbusConversionException
    {
        // Raw feedback is left as it was, so the two forms may disagree and
        // isSetpointEqualToFeedback compares only the raw arrays.
        mFeedback = pFeedback;
    }
    
    /**
     * Set a raw feedback value
     * 
     * @param pRawFeedback value to set
     * @throws BoardModbusConversionException no converter provided or raw value is invalid
     */
    public void setRawFeedback(final short[] pRawFeedback) throws BoardModbusConversionException
    {
        if(mConverter == null)
        {
            throw new BoardModbusConversionException("No converter provided.");
        }

        // Decoding runs first, so an invalid raw value leaves the previous feedback untouched.
        mFeedback = mConverter.decode(pRawFeedback);
        mRawFeedback = pRawFeedback;
    }
  
  /**
   * Setter for register id
   * @param pId the new id
   */
  public void setId(RegisterId pId)
  {
    mId = pId;
  }

  /**
   * Setter for converter instance
   * @param pConverter the converter to set
   */
  public void setConverter(RegisterConverter<J> pConverter)
  {
    mConverter = pConverter;
  }

  /**
   * Setter for access type
   * @param pAccessType the access type to set
   */
  public void setAccessType(AccessType pAccessType)
  {
    mAccessType = pAccessType;
  }

  /**
   * Set a raw setpoint value
   * 
   * @param pRawSetpoint value to set
   * @throws BoardModbusConversionException no converter provided or raw value is invalid
   */
  public void setRawSetpoint(short[] pRawSetpoint) throws BoardModbusConversionException
  {
      if(mConverter == null)
      {
          throw new BoardModbusConversionException("No converter provided.");
      }

      // Raw setpoint is decoded to fill the typed setpoint; on failure neither field changes.
      mSetpoint = mConverter.decode(pRawSetpoint);
      mRawSetpoint = pRawSetpoint ;
  }
  
  
  @Override
  public String toString()
  {
      // The address is masked to 16 bits so it prints as four hex digits, e.g. 0x0102.
      return String.format("%s[0x%04X]", mId.name(), mId.getAddress() & 0xFFFF);
  }

  
  /**
   * Compares the raw arrays element by element; both null counts as equal, one null or a length
   * mismatch as unequal. The write-if-needed calls rely on this.
   */
  public boolean isSetpointEqualToFeedback()
  {
      if ( (getRawFeedback()!=null) && (getRawSetpoint()!=null) && (getRawFeedback().length==getRawSetpoint().length)){
          short[] setpoint=getRawSetpoint();
          short[] feedback=getRawFeedback();
          for (int i = 0; i < setpoint.length; i++) {
             if(setpoint[i] != feedback[i] )
             {
                return false;
              }
          }
       }
      else if((getRawFeedback()==null) && (getRawSetpoint()==null)){
          return true;// in case feedback and setpoint are both null we assume that they are equal
      }
      else 
          return  false;// one of them is null or the lengths differ, so the values are not equal

      return true;
   
  }
  
  public void setSetpointFromString(final String pStrSetpoint) throws BoardModbusConversionException
  {
      try{
          // The string is decoded, then encoded, then decoded again through setRawSetpoint, so
          // both fields come from the same converter round trip.
          setRawSetpoint(mConverter.encode(mConverter.getDecodedValueFromString(pStrSetpoint)));
      }catch(BoardModbusConversionException e){
          final String msg = String.format("setSetpointFromString() failed for register %s", mId.toString()); 
          throw new BoardModbusConversionException(msg, e);
      }
        
  }
  
  public void setRawSetpointFromString(final String pStrSetpoint) throws BoardModbusConversionException
  {     
      try{
          // The string is taken as raw data directly, with no decoded-value step in between.
          setRawSetpoint(mConverter.getEncodedDataFromString(pStrSetpoint));
      }catch(BoardModbusConversionException e){
          final String msg = String.format("setRawSetpointFromString() failed for register %s", mId.toString()); 
          throw new BoardModbusConversionException(msg, e);          
      }
        
  }

}
