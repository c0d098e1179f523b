package com.syvetia.icompx.system.monitor;

/**
 * Group information used in a view. Implementations must <strong>always</strong>
 * override {@link #hashCode()} and {@link #equals(Object)}.
 * 
 */
public interface GroupInfo extends Startable
{

}
