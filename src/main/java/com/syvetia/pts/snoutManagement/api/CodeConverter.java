/*
 * Converts e-button codes between long values and 16-digit uppercase hex text, with 0 and "" both
 * meaning no code.
 */
package com.syvetia.pts.snoutManagement.api;

import java.math.BigInteger;

public class CodeConverter {

	private CodeConverter(){
	}

	public static String codeToString(long eButtonCode) {
		if(eButtonCode == 0) {
			return "";
		}
		else {
			String eButtonCodeText = Long.toHexString( eButtonCode ).toUpperCase();
			final String templatePadding = "0000000000000000";
			// Left-pads to 16 digits: 0xABC becomes thirteen zeros followed by "ABC".
			eButtonCodeText = templatePadding.substring(eButtonCodeText.length()) + eButtonCodeText;
			return eButtonCodeText;
		}
	}
	
	public static long stringToCode(String eButtonCodeText) {
		
		if(eButtonCodeText.isEmpty()) {
			return 0;
		}
		else {
			return new BigInteger(eButtonCodeText, 16).longValue();
		}
	}
	
}
