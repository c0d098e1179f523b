package com.syvetia.icompx.ui.widget;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * A combo box listing information messages, the newest one shown.
 */
public class InfoComboBox extends JComboBox
{
	private static final long serialVersionUID = 1L;

	public InfoComboBox()
	{
		// addInfo casts the model back to InfoComboBoxModel, so replacing the model with another
		// type makes addInfo throw ClassCastException.
		super(new InfoComboBoxModel());
		setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList pList, Object pValue, int pIndex,
				boolean pSelected, boolean pFocus)
			{
				// An Info shows as its severity, ": " and its message, without its params; any
				// other value is rendered unchanged.
				final Object text = pValue instanceof InfoComboBoxModel.Info
					? ((InfoComboBoxModel.Info) pValue).getSeverity() + ": " + ((InfoComboBoxModel.Info) pValue).getMessage()
					: pValue;
				return super.getListCellRendererComponent(pList, text, pIndex, pSelected, pFocus);
			}
		});
	}

	/**
	 * Adds the info and shows it.
	 * @param pInfo the info
	 */
	public void addInfo(InfoComboBoxModel.Info pInfo)
	{
		((InfoComboBoxModel) getModel()).addInfo(pInfo);
	}

	/**
	 * An info of this box.
	 */
	public class Info implements InfoComboBoxModel.Info
	{
		/**
		 * @param pSeverity the ordinal of the severity, 0 for INFO
		 * @param pMsg the localized message
		 * @param pParams the message arguments
		 */
		public Info(int pSeverity, String pMsg, Object[] pParams)
		{
			// The ordinal indexes Severity.values(), so a value below 0 or past the last constant
			// throws ArrayIndexOutOfBoundsException.
			mSeverity = InfoComboBoxModel.Severity.values()[pSeverity];
			mMessage = pMsg;
			// The array is kept as passed, not copied.
			mParams = pParams;
		}

		@Override
		public InfoComboBoxModel.Severity getSeverity()
		{
			return mSeverity;
		}

		@Override
		public String getMessage()
		{
			return mMessage;
		}

		@Override
		public Object[] getParams()
		{
			return mParams;
		}

		private final InfoComboBoxModel.Severity mSeverity;
		private final String mMessage;
		private final Object[] mParams;
	}
}
