package com.syvetia.icompx.ui.panel;

import com.syvetia.icomp.core.checks.Check;

import java.util.Comparator;

public class CheckStateComparator implements Comparator<Check> {
    /**
     * Checks are first sorted by result (highest ordinal first), then by name.
     */
    @Override
    public int compare(Check pO1, Check pO2) {
        // Reversed ordinal difference puts higher results first; equal results fall back to name
        // order. Ordinals are small, so subtraction cannot overflow.
        int ret = pO2.getResult().ordinal() - pO1.getResult().ordinal();
        if (ret == 0) {
            return pO1.getName().compareTo(pO2.getName());
        } else {
            return ret;
        }
    }
}
