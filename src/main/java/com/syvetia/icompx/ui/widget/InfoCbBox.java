/*
 * A non-focusable info combo box whose entries pair a level with a message. addInfo wraps the pair
 * in DefaultInfo, which reports its severity by matching the level's position in the severity
 * enum.
 */
package com.syvetia.icompx.ui.widget;

public class InfoCbBox extends InfoComboBox {
	private static final long serialVersionUID = 1L;

	public InfoCbBox() {
		setFocusable(false);
	}

	public void addInfo(InfoCbBox.Info.Level pLevel, String pMsg) {
		// Entries created this way carry no message parameters, since getParams returns an empty
		// array.
		addInfo(new DefaultInfo(pLevel, pMsg));
	}

	//---------------------------------------------------------------------

	public interface Info extends InfoComboBoxModel.Info {
		/**
		 * Info levels.
		 */
		public enum Level {
			INFO,
			WARNING,
			ERROR,
		}

		Level getLevel();
		
		String getMessage();
	}

	//---------------------------------------------------------------------

	public class DefaultInfo implements InfoCbBox.Info {
		private Info.Level mLevel;
		private String mMessage;

		public DefaultInfo(Info.Level pLevel, String pMsg) {
			mLevel = pLevel;
			mMessage = pMsg;
		}

		@Override
		public InfoComboBoxModel.Severity getSeverity() {
			// The mapping is by ordinal, so Level and Severity must keep INFO, WARNING and ERROR
			// in the same order; for example WARNING (ordinal 1) maps to the second severity.
			return InfoComboBoxModel.Severity.values()[mLevel.ordinal()];
		}

		@Override
		public Level getLevel() {
			return mLevel;
		}

		@Override
		public String getMessage() {
			return mMessage;
		}

		@Override
		public Object[] getParams() {
			return new Object[0];
		}
	}
}
