/*
 * Backs a Swing table of nozzle accessories, pairing each accessory with a Boolean flag shown as a
 * checkbox in the fourth column. The add methods append one unticked row and announce it.
 * setNozzleAccessories replaces every row with unticked ones. The user ticks rows through
 * setValueAt, after which removeSelected drops every ticked row. Only the Select column is
 * editable, and getNozzleAccessories returns the accessories in row order without their flags.
 */
package com.syvetia.pts.bms.datatypes.impl.ui;

import com.syvetia.icomp.core.util.Pair;
import com.syvetia.pts.bms.datatypes.api.NozzleAccessory;
import com.syvetia.pts.bms.datatypes.impl.DefaultNozzleAccessory;
import com.syvetia.pts.bms.datatypes.impl.FlashNozzleAccessory;
import com.syvetia.pts.bms.datatypes.impl.RangeShifterSequenceFlashNozzleAccessory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class AccessoriesListEditorModel extends AbstractTableModel
{
    /**
     * Keys into the code map given to addRangeShifterSequenceFlashNozzleAccessory; only the slabs
     * key is read in this class, and all three are exposed through the getters below.
     */
    private static final String CEM_POSITION = "3";
    private static final String RS_SLABS_POSITION = "2";
    private static final String BLOCK_POSITION = "1";
	/**
	 * Each pair holds an accessory and whether its row is ticked; list index equals table row
	 * index.
	 */
	private List<Pair<NozzleAccessory, Boolean>> mNozzleAccessories;
	private final String[] mColumnNames = {"Accessory Type", "Accessory ID", "Accessory Code", "Select"};
	
    public AccessoriesListEditorModel()
    {
		mNozzleAccessories = new ArrayList<Pair<NozzleAccessory, Boolean>>();
    }
    
	@Override
	public int getColumnCount()
	{
		return mColumnNames.length;
	}

    @Override
    public String getColumnName(int pColumn)
    {
    	return mColumnNames[pColumn];
    }

	public List<NozzleAccessory> getNozzleAccessories()
	{
		List<NozzleAccessory> ret = new ArrayList<NozzleAccessory>();
		for (Pair<NozzleAccessory, Boolean> elem : mNozzleAccessories)
			ret.add(elem.getFirst());
		return ret;
	}
	
	public void addNozzleAccessory(NozzleAccessory.Type pType, String pId)
	{
		mNozzleAccessories.add(new Pair<NozzleAccessory, Boolean>(new DefaultNozzleAccessory(pType, pId), false));
		// The new row is always last, so it is announced as a one-row range, e.g. index 2 when the
		// table grew from two rows to three.
		fireTableRowsInserted(mNozzleAccessories.size() - 1, mNozzleAccessories.size() - 1);
	}
	
	public void addRangeShifterSequenceFlashNozzleAccessory( final String pId,	final Map<String, String> pCode)
	{
		// The entry under the slabs key is passed separately along with the whole map; if that key
		// is absent, null is passed, and a null map throws NullPointerException here.
		mNozzleAccessories.add(new Pair<NozzleAccessory, Boolean>(new RangeShifterSequenceFlashNozzleAccessory(pId, pCode.get(getRsSlabsPosition()), pCode), false));
		fireTableRowsInserted(mNozzleAccessories.size() - 1, mNozzleAccessories.size() - 1);
	}
	
	public void addFlashNozzleAccessory(final NozzleAccessory.Type pType, final String pId, final Map<String, String> pCode)
	{
		mNozzleAccessories.add(new Pair<NozzleAccessory, Boolean>(new FlashNozzleAccessory(pType, pId, pCode), false));
		fireTableRowsInserted(mNozzleAccessories.size() - 1, mNozzleAccessories.size() - 1);
	}

	public void setNozzleAccessories(List<NozzleAccessory> pNozzleAccessories)
	{
		// Earlier tick states are discarded, so every row starts unticked.
		mNozzleAccessories.clear();
		for (NozzleAccessory accessory : pNozzleAccessories)
			mNozzleAccessories.add(new Pair<NozzleAccessory, Boolean>(accessory, false));
		fireTableDataChanged();
	}

	public void removeSelected()
	{
		// Removing through the iterator lets the list shrink during the pass without a
		// ConcurrentModificationException.
		Iterator<Pair<NozzleAccessory, Boolean>> iterator = mNozzleAccessories.iterator();
		while (iterator.hasNext())
		{
			Pair<NozzleAccessory, Boolean> pair = iterator.next();
			if (pair.getSecond())
				iterator.remove();
		}
		// A whole-table event is fired because the removed rows need not be adjacent.
		fireTableDataChanged();
	}

	public void removeAll()
	{
		mNozzleAccessories.clear();
		fireTableDataChanged();
	}
	
	@Override
	public int getRowCount()
	{
		return mNozzleAccessories.size();
	}

	@Override
	public Object getValueAt(int pRowIndex, int pColumnIndex)
	{
		switch (pColumnIndex)
		{
            case 0:
                return mNozzleAccessories.get(pRowIndex).getFirst().getType();
            case 1:
                return mNozzleAccessories.get(pRowIndex).getFirst().getId();
            case 2:
            	// Range-shifter sequence accessories show their internal map, other flash
            	// accessories their accessory map, and any other accessory an empty string.
            	if (mNozzleAccessories.get(pRowIndex).getFirst() instanceof RangeShifterSequenceFlashNozzleAccessory)
            		return ((RangeShifterSequenceFlashNozzleAccessory)mNozzleAccessories.get(pRowIndex).getFirst()).getInternalRangeShifterAccessoryMap();
            	else if (mNozzleAccessories.get(pRowIndex).getFirst() instanceof FlashNozzleAccessory)
            		return ((FlashNozzleAccessory)mNozzleAccessories.get(pRowIndex).getFirst()).getAccessoryMap();
            	return "";
            case 3:
                return mNozzleAccessories.get(pRowIndex).getSecond();
		}
		return "";
	}

	@Override
	public Class<?> getColumnClass(int columnIndex)
	{
		switch (columnIndex)
		{
            case 0:
                return NozzleAccessory.Type.class;
            case 1:
                return String.class;
            case 2:
                return Map.class;
            case 3:
                return Boolean.class;
			default:
			    return String.class;
		}
	}

	@Override
	public boolean isCellEditable(final int row, final int column)
	{
		// Only the Select checkbox can be edited; the type, ID and code cells are read-only.
		return column == 3;
	}

	@Override
	public void setValueAt(Object pValue, int row, int column)	{
		// Values that are not Boolean, or are aimed at any other column, are ignored, so only
		// checkbox edits change a row's flag.
		if (pValue instanceof Boolean && column == 3) {
			mNozzleAccessories.get(row).setSecond((Boolean) pValue);
		    fireTableCellUpdated(row, column);
		}
	}

	public String getCemPosition()
	{
		return CEM_POSITION;
	}

	public String getRsSlabsPosition()
	{
		return RS_SLABS_POSITION;
	}

	public String getBlockPosition()
	{
		return BLOCK_POSITION;
	}

}
