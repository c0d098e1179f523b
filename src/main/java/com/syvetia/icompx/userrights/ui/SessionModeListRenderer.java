/*
 * Shows each LoginSession in a combo box list as the translated text of its key, looked up in the
 * user-rights dictionary through the given LanguageManager. Drawing is handed to the default
 * renderer of a fresh JComboBox, which receives the translated string in place of the session.
 */
package com.syvetia.icompx.userrights.ui;

import com.syvetia.icompx.ui.i18n.LanguageManager;
import com.syvetia.icompx.userrights.api.LoginSession;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class SessionModeListRenderer
    extends BasicComboBoxRenderer {

    /**
     * Unique number for serialization.
     */
    private static final long serialVersionUID = 1L;

    private static final String DICTIONARY = "icompx/userrights/userRights";
    private final LanguageManager mLanguageManager;
    private final ListCellRenderer mOriginalRenderer;

    public SessionModeListRenderer(final LanguageManager pLanguageManager) {
        mOriginalRenderer = new JComboBox().getRenderer();
        mLanguageManager = pLanguageManager;
    }

    @Override
    public Component getListCellRendererComponent(final JList pList, final Object pValue, final int pIndex,
         final boolean pIsSelected,
         final boolean pHasFocus) {
        // Every list value must be a LoginSession; any other type fails this cast.
        final LoginSession s = (LoginSession) pValue;
        return
            mOriginalRenderer.getListCellRendererComponent(pList, mLanguageManager.getTranslated(
                DICTIONARY, s.getKey()), pIndex, pIsSelected, pHasFocus);
    }

}
