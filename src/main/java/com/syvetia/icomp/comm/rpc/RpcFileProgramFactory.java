/*
 * Supplies an RPC program description parsed from a definition resource by jrpcgen's RpcFileParser
 * with a list of name prefixes. setResource, and setPrefixes when the default single empty prefix
 * will not do, must come before load, which parses the resource into mProgram. The three getters
 * then delegate to that parsed program and need load to have run.
 */
package com.syvetia.icomp.comm.rpc;

import com.syvetia.icomp.comm.rpc.model.RpcEnum;
import com.syvetia.icomp.comm.rpc.model.RpcFunction;
import com.syvetia.icomp.comm.rpc.model.RpcProgram;
import com.syvetia.icomp.core.util.Assert;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.acplt.oncrpc.apps.jrpcgen.RpcFileParser;
import org.springframework.core.io.Resource;

public class RpcFileProgramFactory implements RpcProgramFactory {
    /**
     * Default prefix list holding one empty prefix.
     */
    private static final List<String> NO_PREFIXES 
	= Arrays.asList(new String[] { "" });

    public RpcFileProgramFactory() {
    }

    public void setResource(Resource pResource) {
	Assert.notNull(pResource, "The resource may not be null.");
	mResource = pResource;
    }

    public void setPrefixes(List<String> pPrefixes) {
	Assert.notNull(pPrefixes, "The prefix list may not be null.");
	// Every element is checked so the parser never receives a null prefix.
	for (Iterator i=pPrefixes.iterator(); i.hasNext(); ) { 
	    Assert.notNull(i.next(), "No prefix may be null.");
	}
	mPrefixes = pPrefixes;
    }

    public void load() throws IOException {
	Assert.notNull(mResource, "The resource must have been set.");
	Assert.notNull(mPrefixes, "The prefix list must have been set.");

	// The stream is closed even when parsing throws; a repeated load replaces the earlier program.
	InputStream xFile = mResource.getInputStream();
	try {
	    mProgram = new RpcFileParser().parse(xFile, mPrefixes);
	} finally {
	    xFile.close();
	}
    }

    public Map<String, RpcEnum> getProgramEnums() {
        return mProgram.getProgramEnums();
    }

    public Map<String, Integer> getProgramConstants() {
	return mProgram.getProgramConstants();
    }

    public List<RpcFunction> getProgramFunctions() {
        return mProgram.getProgramFunctions();
    }

    private List<String> mPrefixes = NO_PREFIXES;
    private RpcProgram mProgram;
    private Resource mResource;
}
