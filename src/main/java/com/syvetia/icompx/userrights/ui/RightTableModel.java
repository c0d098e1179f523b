/*
 * Presents a list of rights as table rows, each with a mnemonic, a description, an editable
 * granted check box and a grant date. Rows come from mRightList, while the granted state lives
 * apart in mCheckedGrants, keyed by right mnemonic, so a row counts as granted whenever its
 * mnemonic has an entry there. The grant setters and the check box all edit that map, and callers
 * read the result back through getCheckedRights or getCheckedGrants. Grants whose mnemonic matches
 * no row are kept and returned, but never shown.
 */
package com.syvetia.icompx.userrights.ui;

import com.syvetia.icompx.ui.i18n.ResourceDictionary;
import com.syvetia.icompx.ui.util.ResourceManager;
import com.syvetia.icompx.userrights.api.Grant;
import com.syvetia.icompx.userrights.api.Right;
import com.syvetia.icompx.userrights.impl.GrantImpl;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

/**
 * A table model for describing rights (names and description) and corresponding grants.
 */
public class RightTableModel extends AbstractTableModel {

    /**
     * Unique number for serialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * List of the rights, as described by the user access.
     */
    private final List<Right> mRightList;
    /**
     * List of the grants, as selected.
     */
    private final Map<String, Grant> mCheckedGrants;
    /**
     * Column labels.
     */
    private final String[] mColumnNames;
    /**
     * Column indices.
     */
    private static final int ICOL_MNEMONIC = 0;
    /**
     * These indices must match the order of the keys in mColumnNames, since getColumnName looks a
     * label up by the same index.
     */
    private static final int ICOL_DESCRIPTION = 1;
    private static final int ICOL_GRANTED = 2;
    private static final int ICOL_GRANT_DATE = 3;
    /**
     * Dictionary used to translate the column labels.
     */
    private final ResourceDictionary mDictionary =
        ResourceManager.getInstance().getDictionary("icompx/userrights/userRights");

    /**
     * Constructor.
     */
    public RightTableModel() {
        super();
        // These are dictionary keys, not labels; getColumnName translates them on each call.
        mColumnNames =
            new String[] { "icomp.extensions.right.name", "icomp.extensions.right.description",
                          "icomp.extensions.right.granted", "icomp.extensions.right.grantDate" };
        mRightList = new ArrayList<Right>();
        mCheckedGrants = new HashMap<String, Grant>();

    }

    /**
     * Set the rights.
     * @param pRightList list of the rights
     */
    public void setRightList(final List<Right> pRightList) {
        mRightList.clear();
        // The rows are copied into the model's own list, so later changes to the caller's list
        // don't alter the table.
        mRightList.addAll(pRightList);
        fireTableDataChanged();
    }

    /**
     * @return the actual checked(granted) rights
     */
    public Set<String> getCheckedRights() {
        // A read-only view of the map's keys: later check box edits show through it, but the
        // caller can't change it.
        return Collections.unmodifiableSet(mCheckedGrants.keySet());
    }

    /**
     * @return the actual checked(granted) grants
     */
    public Collection<Grant> getCheckedGrants() {
        return Collections.unmodifiableCollection(mCheckedGrants.values());
    }

    /**
     * Set the checked grants.
     * @param pCheckedGrants the grants to set
     */
    public void setCheckedGrants(final Collection<Grant> pCheckedGrants) {
        // Replaces every checked grant; if two grants share a mnemonic, the later one in iteration
        // order wins.
        mCheckedGrants.clear();
        for (Grant grant : pCheckedGrants) {
            mCheckedGrants.put(grant.getMnemonic(), grant);
        }
        fireTableDataChanged();
    }

    /**
     * Checks the rights.
     * @param pRights the rights to be checked
     */
    public void addCheckedRights(final Collection<String> pRights) {
        for (String right : pRights) {
            // Rights already checked keep their existing grant object and whatever it holds; only
            // new mnemonics get a fresh GrantImpl.
            if (!mCheckedGrants.containsKey(right)) {
                mCheckedGrants.put(right, new GrantImpl(right));
            }
        }
        fireTableDataChanged();
    }

    @Override
    public int getColumnCount() {
        return mColumnNames.length;
    }

    @Override
    public int getRowCount() {
        return mRightList.size();
    }

    @Override
    public String getColumnName(final int pColumn) {
        return mDictionary.getString(mColumnNames[pColumn]);
    }

    @Override
    public Class<?> getColumnClass(final int pColumnIndex) {
        // Reporting Boolean lets a JTable draw and edit this column as a check box; every other
        // column is plain text.
        if (pColumnIndex == ICOL_GRANTED) {
            return Boolean.class;
        }
        return String.class;
    }

    @Override
    public Object getValueAt(final int pRowIndex, final int pColumnIndex) {
        final Right r = mRightList.get(pRowIndex);
        switch (pColumnIndex) {
        case ICOL_MNEMONIC:
            return r.getMnemonic();
        case ICOL_DESCRIPTION:
            // Translation is tried only when both key and dictionary are set; otherwise, or if the
            // lookup throws, the plain description is shown.
            if ((r.getLanguageKey() != null) && (r.getLanguageDictionary() != null)) {
                try {
                    return
                        ResourceManager.getLanguageManagerInstance().getTranslated(r
                            .getLanguageDictionary(), r.getLanguageKey());
                } catch (final Exception e) {
                    // Fall back to the plain description.
                    return r.getDescription();
                }
            }
            return r.getDescription();
        case ICOL_GRANTED:
            return mCheckedGrants.containsKey(r.getMnemonic());
        case ICOL_GRANT_DATE:
            final Grant grant = mCheckedGrants.get(r.getMnemonic());
            // Medium date style in the default locale; an empty string when the right is unchecked
            // or its grant has no date.
            return ((grant != null) && (grant.getGrantedDate() != null)) ? DateFormat
                .getDateInstance(DateFormat.MEDIUM).format(grant.getGrantedDate()) : "";
        default:
            return "";
        }
    }

    @Override
    public boolean isCellEditable(final int pRow, final int pCol) {
        // Only the check box column accepts edits, so setValueAt acts on that column alone.
        return pCol == ICOL_GRANTED;
    }

    @Override
    public void setValueAt(final Object pValue, final int pRowIndex, final int pColumnIndex) {
        if (pColumnIndex == ICOL_GRANTED) {
            // pValue must be a non-null Boolean, as the cast and unboxing require. Checking always
            // stores a new GrantImpl, replacing any grant already held for that mnemonic.
            if (((Boolean) pValue).booleanValue()) {
                final String mnemonic = mRightList.get(pRowIndex).getMnemonic();
                mCheckedGrants.put(mnemonic, new GrantImpl(mnemonic));
            } else {
                mCheckedGrants.remove(mRightList.get(pRowIndex).getMnemonic());
            }
            fireTableCellUpdated(pRowIndex, pColumnIndex);
        }
    }
}
