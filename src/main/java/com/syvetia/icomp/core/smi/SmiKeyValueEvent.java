/*
 * SmiEvent that also carries a map from string keys to string values.
 */
package com.syvetia.icomp.core.smi;

import java.util.Map;

public interface SmiKeyValueEvent extends  SmiEvent {


    public Map<String, String> getKeyValues();
}
