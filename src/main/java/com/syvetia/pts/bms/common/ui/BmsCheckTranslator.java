/*
 * Translates a check by converting its name to a translation tag and looking that tag up in the
 * message-popup dictionary of the shared language manager.
 */
package com.syvetia.pts.bms.common.ui;

import com.syvetia.icomp.core.checks.Check;
import com.syvetia.icompx.ui.panel.CheckTranslator;
import com.syvetia.pts.bms.common.utilities.TranslationUtils;

public class BmsCheckTranslator implements CheckTranslator {
    @Override
    public String translateCheckName(Check pCheck) {
        return TranslationUtils.LANGUAGE_MANAGER.getTranslated("bms/common/ui/MessagePopupComponent",
                TranslationUtils.convertCheckNameToTranslationTag(pCheck.getName()));
    }
}
