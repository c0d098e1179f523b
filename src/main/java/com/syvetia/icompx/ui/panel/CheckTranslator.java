/*
 * Supplies the display names that the tree renderer shows for checks.
 */
package com.syvetia.icompx.ui.panel;

import com.syvetia.icomp.core.checks.Check;

public interface CheckTranslator {
	public String translateCheckName(Check pCheck);
}
