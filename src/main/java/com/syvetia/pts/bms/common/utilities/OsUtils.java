package com.syvetia.pts.bms.common.utilities;

import javax.swing.JFrame;

public final class OsUtils {
	// On Windows, creates a hidden frame that exits the application when closed, if no frame exists yet.
	public static void handleWmCloseOnWindows() {
		if (System.getProperty("os.name").toLowerCase().contains("windows") && JFrame.getFrames().length == 0) {
			final JFrame frame = new JFrame();
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.pack();
		}
	}
	
	private OsUtils() {
	}
}
