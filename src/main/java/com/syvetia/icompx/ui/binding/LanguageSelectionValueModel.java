/*
 * Exposes a dictionary string for a key, with optional format parameters, as a read-only value.
 * The string is looked up again whenever the shared language manager's language property changes.
 */
package com.syvetia.icompx.ui.binding;

import com.syvetia.icompx.ui.i18n.LanguageManager;
import com.syvetia.icompx.ui.i18n.ResourceDictionary;
import com.syvetia.icompx.ui.util.ResourceManager;
import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.value.AbstractValueModel;
import com.jgoodies.binding.value.ValueModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class LanguageSelectionValueModel extends AbstractValueModel {
    private String mTranslation;

    public LanguageSelectionValueModel(
            final ResourceDictionary pDictionary,
            final String pKey,
            final String... pExtraFormatParams) {

        mTranslation = pDictionary.getStringEx(pKey, (Object[]) pExtraFormatParams);

        LanguageManager languageManager = ResourceManager.getLanguageManagerInstance();
        // The second argument tells the bean adapter to observe bean changes, so the language
        // value model fires when the manager switches language.
        BeanAdapter<LanguageManager> languageAdapter = new BeanAdapter<LanguageManager>(languageManager, true);
        ValueModel language = languageAdapter.getValueModel("language");

        language.addValueChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent pEvt) {
                // Arguments are evaluated left to right, so the old translation is read before the
                // assignment stores the new one; the event therefore carries both old and new
                // text.
                firePropertyChange("value", mTranslation, mTranslation = pDictionary.getStringEx(pKey,
                                (Object[]) pExtraFormatParams));
            }
        });
    }

    @Override
    public Object getValue() {
        return mTranslation;
    }

    @Override
    public void setValue(Object pNewValue) {
    }

    private static final long serialVersionUID = 4045250567574334763L;
}
