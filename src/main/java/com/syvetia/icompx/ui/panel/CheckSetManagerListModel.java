package com.syvetia.icompx.ui.panel;

import com.syvetia.icomp.core.checks.CheckSetFilter;
import com.syvetia.icomp.core.checks.CheckSetManager;

/**
 * This class is used to transform a CheckSetManager into a ListModel that can be an input for JList.
 *
 * @param <CheckSetId>
 *            The enumeration listing the different CheckSets.
 */
@Deprecated
public class CheckSetManagerListModel<CheckSetId extends Enum<CheckSetId>> extends CheckManagerListModel {
    /**
     * Deprecated list model over a CheckSetManager, either whole or filtered to one check set.
     */
    private static final long serialVersionUID = -8708523442823177101L;

    public CheckSetManagerListModel(CheckSetManager<CheckSetId> pCheckSetManager) {
        super(pCheckSetManager);
    }

    public CheckSetManagerListModel(CheckSetManager<CheckSetId> pCheckSetManager, CheckSetId pCheckSetId) {
        super(new CheckSetFilter<CheckSetId>(pCheckSetManager, pCheckSetId));
    }
}
