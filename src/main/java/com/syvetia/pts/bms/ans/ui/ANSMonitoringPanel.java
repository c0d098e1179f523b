/*
 * Shows monitoring values as one labelled two-column table per MonitoringData.Subsystems value,
 * stacked top to bottom in enum order. Each table registers its own listener on the
 * MonitoringData. On each userData change the listener copies the full list, keeps only the
 * entries for its own subsystem and installs a new table model. The listener is also called once
 * at construction, so the tables are filled immediately.
 */
package com.syvetia.pts.bms.ans.ui;

import com.syvetia.pts.bms.ans.api.MonitoringData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

/**
 * Basic panel only, which will be connected with the AutoNozzleSwitcher configuration. Some user data(monitoring
 * values) will be shown.
 */
public class ANSMonitoringPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public ANSMonitoringPanel(final MonitoringData pUserData) {
		super(new GridBagLayout());
		int row = 0;
		// The row counter gives each subsystem its own grid row, and each row gets a fresh
		// constraints object.
		for (MonitoringData.Subsystems s : MonitoringData.Subsystems.values()) {
			final GridBagConstraints pGridBagConstraints = new GridBagConstraints();
			pGridBagConstraints.gridx = 0;
			pGridBagConstraints.weightx = 1.0;
			pGridBagConstraints.gridy = row++;
			pGridBagConstraints.insets = new Insets(5, 10, 5, 10);
			pGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			add(decoratedTable(pUserData, s), pGridBagConstraints);
		}
	}

	/**
	 * The label sits in row 0 with 10 px of internal vertical padding, and the table sits directly
	 * under it. Because the JTable is not placed in a scroll pane, it shows no column header.
	 */
	private JPanel decoratedTable(final MonitoringData pUserData, final MonitoringData.Subsystems pSubsystem) {
		JPanel result = new JPanel(new GridBagLayout());
		final JLabel label = new JLabel(pSubsystem.humanName());
		final JTable table = subsystemTableModel(pUserData, pSubsystem);

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.ipady = 10;
		c.weightx = 1;
		c.anchor = GridBagConstraints.LINE_START;
		c.insets = new Insets(3, 0, 0, 0);
		result.add(label, c);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridy = 1;
		c.ipady = 0;
		result.add(table, c);
		return result;
	}

	private JTable subsystemTableModel(final MonitoringData pUserData, final MonitoringData.Subsystems pSubsystem) {
		final JTable table = new JTable();

		final PropertyChangeListener listener = pEvt -> {
			if ("userData".equals(pEvt.getPropertyName())) {
				List<MonitoringData.Datum> newValue = (List<MonitoringData.Datum>) pEvt.getNewValue();
				// The event's list is copied before filtering, so removing entries never changes
				// the list that MonitoringData passed along.
				List<MonitoringData.Datum> smData = new LinkedList<>(newValue);
				filter(smData, pSubsystem);

				// Setting a new model recreates the table's columns, so the preferred widths of
				// 250 and 150 must be applied again after each update.
				table.setModel(new MonitoringTableModel(smData));
				TableColumnModel columnModel = table.getColumnModel();
				columnModel.getColumn(0).setPreferredWidth(250);
				columnModel.getColumn(1).setPreferredWidth(150);


				// The table contents changed, so lay the panel out again:
				doLayout();
			}

		};

		pUserData.addPropertyChangeListener(listener);
		// This first manual call uses the current userData, so each table has rows and column
		// widths before any change event.
		listener.propertyChange(new PropertyChangeEvent(pUserData, "userData", null,
				pUserData.userData()));
		return table;
	}

	/**
	 * Removes every datum whose subsystem is not the given one, comparing by reference.
	 */
	private static void filter(final Collection<MonitoringData.Datum> pList, final MonitoringData.Subsystems pSubsystem) {
		for (Iterator<MonitoringData.Datum> iterator = pList.iterator(); iterator.hasNext(); ) {
			final MonitoringData.Datum datum = iterator.next();
			if (!(datum.getSubsystem() == pSubsystem)) {
				iterator.remove();
			}
		}
	}

	/**
	 * A read-only model over the filtered list, with the datum's name in column 0 and its value in
	 * column 1. Any other column index throws IllegalArgumentException.
	 */
	private static class MonitoringTableModel extends AbstractTableModel {

		private static final long serialVersionUID = 1L;
		private final List<MonitoringData.Datum> mMonitoringData;

		public MonitoringTableModel(final List<MonitoringData.Datum> pUserData) {
			super();
			mMonitoringData = pUserData;
		}

		@Override
		public int getRowCount() {
			return mMonitoringData.size();
		}

		@Override
		public int getColumnCount() {
			return 2;
		}

		@Override
		public Object getValueAt(final int pRowIndex, final int pColumnIndex) {
			final MonitoringData.Datum datum = mMonitoringData.get(pRowIndex);
			if (pColumnIndex == 0) {
				return datum.getName();
			} else if (pColumnIndex == 1) {
				return datum.getValue();
			} else {
				throw new IllegalArgumentException("Invalid table column " + pColumnIndex);
			}
		}
	}

}
