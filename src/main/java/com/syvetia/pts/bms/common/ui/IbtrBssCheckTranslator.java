/*
 * Prefixes the translation with the second-to-last dot-separated part of the check name, e.g.
 * "a.KX-30.b" gives "KX-30 : " plus the translation; that part must end in -30 or -90.
 */
package com.syvetia.pts.bms.common.ui;

import com.syvetia.icomp.core.checks.Check;

import org.springframework.util.Assert;

public class IbtrBssCheckTranslator extends BmsCheckTranslator {
    @Override
    public String translateCheckName(Check pCheck) {
        String[] res = pCheck.getName().split("\\.");
        if (res.length >= 2) {
            String bsp = res[res.length - 2];
            Assert.isTrue(bsp.endsWith("-30") || bsp.endsWith("-90"));
            return bsp + " : " + super.translateCheckName(pCheck);
        }
        return super.translateCheckName(pCheck);
    }
}
