/*
 * Merges PropertiesEvent and SmiEvent into one type without adding members.
 */
package com.syvetia.icomp.core.smi;

import com.syvetia.icomp.core.event.PropertiesEvent;

public interface SmiPropertiesEvent extends PropertiesEvent, SmiEvent {


}
