/*
 * Maps a Boolean subject to an image icon loaded from the resource manager by key, read-only. Only
 * Boolean.TRUE selects the true icon; false, null and non-Boolean values all get the false icon.
 */
package com.syvetia.icompx.ui.binding;

import com.syvetia.icompx.ui.util.ResourceManager;
import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

public class BooleanToIconConverter extends AbstractConverter {

    private static final long serialVersionUID = 1L;

    public static final String DEFAULT_TRUE_ICON = "icompx/main/checked";
    public static final String DEFAULT_FALSE_ICON = "icompx/main/unchecked";
    /**
     * Key a caller may pass as the false icon in place of the default.
     */
    public static final String ALTERNATIVE_FALSE_ICON = "icompx/main/badsmall";

    private final String mTrueIcon;
    private final String mFalseIcon;

    /**
     * Uses the two default icon keys.
     */
    public BooleanToIconConverter(final ValueModel pRawValueModel) {
        this(pRawValueModel, DEFAULT_TRUE_ICON, DEFAULT_FALSE_ICON);
    }

    public BooleanToIconConverter(final ValueModel pRawValueModel, String pTrueIcon, String pFalseIcon) {
        super(pRawValueModel);
        mTrueIcon = pTrueIcon;
        mFalseIcon = pFalseIcon;
    }

    @Override
    public Object convertFromSubject(Object pSubject) {
        if (pSubject instanceof Boolean && (Boolean)pSubject) {
            // A null key yields no icon; otherwise the icon is looked up again on every
            // conversion.
            return mTrueIcon == null ? null : ResourceManager.getInstance().getImageIcon(mTrueIcon);
        }
        else {
            return mFalseIcon == null ? null : ResourceManager.getInstance().getImageIcon(mFalseIcon);
        }
    }

    @Override
    public void setValue(Object pNewValue) {
        throw new UnsupportedOperationException();
    }

}
