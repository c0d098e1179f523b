/*
 * Value model that also exposes a second value model describing it.
 */
package com.syvetia.icompx.ui.binding;

import com.jgoodies.binding.value.ValueModel;

public interface DescribedValueModel extends ValueModel
{
    ValueModel getDescriptionValueModel();
}
