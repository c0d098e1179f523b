/*
 * Converts text to a range value by choosing an editor from the text's prefix, letting it parse
 * the text, and copying its parsed value into this editor.
 */
package com.syvetia.pts.bms.datatypes.impl;

import com.syvetia.icomp.io.CuRangeEditor;
import com.syvetia.icomp.io.RangeEditor;

import java.beans.PropertyEditorSupport;

public class CuRangePropertyEditorSupport extends PropertyEditorSupport {

  @Override
  public void setAsText(final String pText) throws IllegalArgumentException {
    final PropertyEditorSupport editor = editorFactory(pText);
    editor.setAsText(pText);
    setValue(editor.getValue());
  }

  private static PropertyEditorSupport editorFactory(final String pText) {
    // A null text throws NullPointerException here, before any editor is created.
    if (pText.startsWith("DB")) {
      return new CuRangeEditor();
    } else {
      return new RangeEditor();
    }
  }

}
