/*
 * Sends operator-facing messages to the log4j logger named MCR_OPERATOR_LOGGER, calling
 * String.format only when the level is enabled and the message is non-null. The WithDialog
 * variants log first and then queue a Swing dialog on the event dispatch thread.
 */
package com.syvetia.pts.bms.common.utilities;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public final class OperatorFeedback {
	public static void info(final String pMessage, final Object... pArgs) {
		if (LOGGER.isEnabledFor(Level.INFO) && pMessage != null) {
			LOGGER.info(String.format(pMessage, pArgs));
		}
	}

	public static void warn(final String pMessage, final Object... pArgs) {
		if (LOGGER.isEnabledFor(Level.WARN) && pMessage != null) {
			LOGGER.warn(String.format(pMessage, pArgs));
		}
	}

	public static void warnWithDialog(final String pMessage, final Object... pArgs) {
		warn(pMessage, pArgs);
		// The dialog text is formatted regardless of log level, so a null pMessage reaches
		// String.format on the event thread rather than being skipped.
		SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(
				null,
				String.format(pMessage, pArgs),
				"Warning !",
				JOptionPane.WARNING_MESSAGE));
	}

	public static void error(final String pMessage, final Object... pArgs) {
		if (LOGGER.isEnabledFor(Level.ERROR) && pMessage != null) {
			LOGGER.error(String.format(pMessage, pArgs));
		}
	}

	public static void errorWithDialog(final String pMessage, final Object... pArgs) {
		error(pMessage, pArgs);
		SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(
				null,
				String.format(pMessage, pArgs),
				"Error !",
				JOptionPane.ERROR_MESSAGE));
	}

	/**
	 * Returns an exception's message when it is non-null, the first element of a non-empty
	 * Object[], and otherwise the object itself.
	 */
	public static Object toPrintable(final Object pObj) {
		if (pObj instanceof Exception && ((Exception) pObj).getMessage() != null) {
			return ((Exception) pObj).getMessage();
		} else {
			return pObj instanceof Object[] && ((Object[]) pObj).length > 0 ? ((Object[]) pObj)[0]
					: pObj;
		}
	}

	private OperatorFeedback() {
	}

	private static final Logger LOGGER = Logger.getLogger("MCR_OPERATOR_LOGGER");
}
