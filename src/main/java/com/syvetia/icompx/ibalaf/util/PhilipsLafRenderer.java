/*
 * Installs IBALookAndFeel as the Swing look and feel. LafManager registers it under the philips
 * key.
 */
package com.syvetia.icompx.ibalaf.util;

import com.syvetia.icompx.ibalaf.laf.IBALookAndFeel;

import javax.swing.UIManager;

public class PhilipsLafRenderer implements LafRenderer {

    public PhilipsLafRenderer() {
    }

    public void render() throws Exception {
        UIManager.setLookAndFeel(new IBALookAndFeel());
    }

}
