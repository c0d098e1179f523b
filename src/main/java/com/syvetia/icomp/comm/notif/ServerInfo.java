package com.syvetia.icomp.comm.notif;

/**
 * Server information of a notif channel.
 */
public class ServerInfo {

	/**
	 * Holds null when the server sent no Version line.
	 */
	private String mVersion;
	
	public ServerInfo(String pVersion) {
		mVersion = pVersion;
	}
	
	
	public String getVersion() {
		return mVersion;
	}
	

}
