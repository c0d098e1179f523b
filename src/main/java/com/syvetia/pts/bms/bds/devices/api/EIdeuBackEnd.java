package com.syvetia.pts.bms.bds.devices.api;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

/**
 * Raw back end data: IDs and integer statuses, without the ChannelState mapping.
 */
public interface EIdeuBackEnd extends PropertyChangeProvider
{
  /**
   * The java bean compliant name of the the IDs.
   */
  static final String IDS_JAVA_PROPERTY = "ids";
  
  /**
   * The java bean compliant name of the statuses.
   */
  static final String STATUSES_JAVA_PROPERTY = "statuses";
  
  /**
   * Gets the ID at the given index.
   * 
   * @return the ID
   */
  long getIds(int pIndex);

  
  /**
   * Gets the IDs.
   * 
   * @return the IDs
   */
  long[] getIds();
  
  /**
   * Gets the status at the given index.
   * 
   * @return the status
   */
  int getStatuses(int pIndex);
  
  /**
   * Gets the statuses.
   * 
   * @return the statuses
   */
  int[] getStatuses();
}
