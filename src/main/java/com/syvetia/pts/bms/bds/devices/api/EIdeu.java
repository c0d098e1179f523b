package com.syvetia.pts.bms.bds.devices.api;

import com.syvetia.icomp.core.property.PropertyChangeProvider;
import com.syvetia.icomp.devices.Device;

/**
 * This interface defines the contract for the extension/snout identification unit.
 *
 */
public interface EIdeu extends PropertyChangeProvider, Device
{
  /**
   * The java bean compliant name of the the channel states.
   */
  static final String CHANNEL_STATES_JAVA_PROPERTY = "channelStates";

  /**
   * The java icomp compliant name of the the channel states.
   */
  static final String CHANNEL_STATES_ICOMP_PROPERTY = "EIDEU.ChannelStates";

  /**
   * The java bean compliant name of the the IDs.
   */
  static final String IDS_JAVA_PROPERTY = "ids";

  /**
   * The java icomp compliant name of the the IDs.
   */
  static final String IDS_ICOMP_PROPERTY = "EIDEU.Ids";

  /**
   * The java bean compliant name of the connected state.
   */
  static final String CONNECTED_JAVA_PROPERTY = "connected";

  /**
   * The java icomp compliant name of the connected state.
   */
  static final String CONNECTED_ICOMP_PROPERTY = "EIDEU.Connected";

  /**
   * Valid channel indexes run from 0 to 7.
   */
  static final int NUMBER_CHANNELS = 8;

  /**
   * The last channel is reserved for the snout slot.
   */
  static final int SNOUT_SLOT_CHANNEL_INDEX = 7;

  /**
   * State ids are not in declaration order; lookups must go through getEnum.
   */
  enum ChannelState
  {
    EID_PRESENT(10),
    UNKNOWN_PRESENT(1),
    EMPTY(2),
    NOT_READY(0),
    CRC_ERROR(3),
    INTERNAL_ERROR(4),
    /**
     * Has no id, so getEnum never matches it directly and returns it only as the fallback.
     */
    UNKNOWN_ERROR;

    /**
     * Null only for UNKNOWN_ERROR.
     */
    private final Integer mStateId;

    /**
     * Linear lookup; any unlisted id, for example 5, maps to UNKNOWN_ERROR.
     */
    public static ChannelState getEnum(int pStateId)
    {
      for (ChannelState value: ChannelState.values())
      {
        // Null check is needed because unboxing the id of UNKNOWN_ERROR would throw.
        if (value.getStateId() != null && value.getStateId().intValue() == pStateId)
        {
          return value;
        }
      }
      return ChannelState.UNKNOWN_ERROR;
    }

    private ChannelState()
    {
      this.mStateId = null;
    }

    private ChannelState(int pStateId)
    {
      this.mStateId = pStateId;
    }

    /**
     * Gets the state id.
     *
     * @return the state id
     */
    public Integer getStateId()
    {
      return mStateId;
    }
  }

  /**
   * Gets the channel states.
   * 
   * @return the channel states
   */
  ChannelState[] getChannelStates();

  /**
   * Gets the channel state.
   * 
   * @param pIndex the index
   * @return the channel state
   */
  ChannelState getChannelStates(int pIndex);

  /**
   * Gets the IDs.
   * 
   * @return the IDs
   */
  long[] getIds();

  /**
   * Gets the ID.
   * 
   * @param pIndex the index
   * @return the ID
   */
  long getId(int pIndex);

  /**
   * True if connected.
   * 
   * @return true if connected
   */
  boolean isConnected();
}
