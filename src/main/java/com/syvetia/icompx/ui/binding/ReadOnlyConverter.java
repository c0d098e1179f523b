/*
 * Passes the subject's value through unchanged for reading and ignores every write, so a view
 * bound to it can show the subject but never alter it.
 */
package com.syvetia.icompx.ui.binding;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

public class ReadOnlyConverter extends AbstractConverter {

	private static final long serialVersionUID = 2683093507340018857L;

	public ReadOnlyConverter(ValueModel pValueModel) {
		super(pValueModel);
	}

	@Override
	public Object convertFromSubject(Object pObject) {
		return pObject;
	}

	@Override
	public void setValue(Object pObject) {
	}
}
