/*
 * A HashSet of RegisterConfig entries of any value type, passed whole to the board's bulk Modbus
 * read and write calls.
 */
package com.syvetia.pts.bms.devices.api.zennora;

import com.syvetia.icomp.core.component.ParameterCompatible;
import com.syvetia.icomp.core.component.XStreamCompatible;

import java.util.HashSet;

@ParameterCompatible(XStreamCompatible.class)
public class RegisterConfigSet extends HashSet<RegisterConfig<?>>
{
    private static final long serialVersionUID = 2400082181849787802L;
}
