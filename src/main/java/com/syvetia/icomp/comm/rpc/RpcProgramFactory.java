/*
 * Source of the program description both channel ends read: its functions, named integer
 * constants, and enumerations by name.
 */
package com.syvetia.icomp.comm.rpc;

import com.syvetia.icomp.comm.rpc.model.RpcEnum;
import com.syvetia.icomp.comm.rpc.model.RpcFunction;

import java.util.List;
import java.util.Map;

public interface RpcProgramFactory {
    List<RpcFunction> getProgramFunctions(); 
    Map<String, Integer> getProgramConstants();
    Map<String, RpcEnum> getProgramEnums();
}
