/*
 * Keeps a list of text-bearing targets, each paired with a dictionary and key, and rewrites their
 * text from the translator when it reports a "language" change. Each add method wraps its target
 * in an adapter that maps setText to the right call (label or button text, model value, action
 * name, window title) and records the entry. Entries added before the translator is set get their
 * text when the setter runs, because it redraws every entry. Entries added later are translated at
 * once.
 */
package com.syvetia.icompx.ui.i18n;

import com.syvetia.icompx.ui.widget.MultiWrapLabel;
import com.jgoodies.binding.value.ValueModel;

import java.awt.Dialog;
import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;

import org.springframework.beans.factory.annotation.Required;

public class WidgetRepository implements PropertyChangeListener
{
	/**
	 * The entry is kept even when no translator is set yet. Duplicates are not checked, so a
	 * widget added twice is updated twice on each redraw.
	 */
	public void addTextWidget(final TextWidget pTextWidget, final String pDictionary,
			final String pKey)
	{
		mWidgets.add(new Entry(pDictionary,pKey,pTextWidget));
		if (mTranslator!=null)
			pTextWidget.setText(getTranslated(pDictionary, pKey));
	}

	public void addJLabel(final JLabel pLabel, final String pDictionary, final String pKey)
	{
		addTextWidget(new JLabelW(pLabel), pDictionary,pKey);
	}

	public void addMultiWrapLabel(final MultiWrapLabel pLabel, final String pDictionary, final String pKey)
	{
		addTextWidget(new MultiWrapLabelW(pLabel), pDictionary,pKey);
	}

	public void addJButton(final JButton pButton, final String pDictionary, final String pKey)
	{
		addTextWidget(new JButtonW(pButton), pDictionary,pKey);
	}

	public void addValueModel(final ValueModel pValueModel, final String pDictionary,
			final String pKey)
	{
		addTextWidget(new ValueModelW(pValueModel), pDictionary,pKey);
	}

	public void addAction(final AbstractAction pAction, final String pDictionary, final String pKey)
	{
		addTextWidget(new ActionW(pAction), pDictionary,pKey);
	}

	public void addFrame(final Frame pFrame, final String pDictionary, final String pKey)
	{
		addTextWidget(new FrameW(pFrame), pDictionary,pKey);
	}

	public void addDialog(final Dialog pDialog, final String pDictionary, final String pKey)
	{
		addTextWidget(new DialogW(pDialog), pDictionary,pKey);
	}

	/**
	 * Registers as a listener before redrawing, so every entry recorded so far gets translated
	 * text. A null argument fails on the listener call.
	 */
	@Required
	public void setLanguageManager(final Translator pTranslator)
	{
		mTranslator = pTranslator;
		mTranslator.addPropertyChangeListener(this);
		redraw();
	}

	/**
	 * Any other property name is ignored, and the event source is not checked.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		if (evt.getPropertyName()=="language")
			redraw();
	}

	/**
	 * A null or empty key returns an empty string without asking the translator, so entries with
	 * no key are blanked on each redraw.
	 */
	private String getTranslated(final String pDictionary, final String pKey)
	{
		if (pKey==null || pKey.length()==0)
			return "";
		
		return mTranslator.getTranslated(pDictionary,pKey);
	}
	
	/**
	 * Walks the entries in insertion order and replaces each target's text with a fresh lookup.
	 */
	private void redraw()
	{
		for (Entry e: mWidgets)
			e.mWidget.setText(getTranslated(e.mDictionary,e.mKey));
	}
	
	/**
	 * Adapter that lets the repository push text into any kind of target in the same way.
	 */
	public interface TextWidget
	{
		public void setText(final String pText);
	}
	
	/**
	 * One registration: the target plus the dictionary and key looked up for it.
	 */
	private class Entry
	{
		Entry(final String pDictionary, final String pKey, final TextWidget pWidget)
		{
			mDictionary = pDictionary;
			mKey = pKey;
			mWidget = pWidget;
		}

		String mDictionary;
		String mKey;
		TextWidget mWidget;
		
	}
	
	private class JLabelW implements TextWidget
	{
		JLabelW(final JLabel pLabel)
		{
			mLabel = pLabel;
		}

		
		JLabel mLabel;
		
		@Override
		public void setText(final String pText)
		{
			mLabel.setText(pText);
		}

	}
	
	private class MultiWrapLabelW implements TextWidget
	{
		MultiWrapLabelW(final MultiWrapLabel pLabel)
		{
			mLabel = pLabel;
		}

		
		MultiWrapLabel mLabel;
		
		@Override
		public void setText(final String pText)
		{
			mLabel.setText(pText);
		}

	}

	/**
	 * Holds any AbstractButton, though only addJButton creates this wrapper.
	 */
	private class JButtonW implements TextWidget
	{
		JButtonW(final AbstractButton pButton)
		{
			mButton = pButton;
		}

		
		AbstractButton mButton;
		
		@Override
		public void setText(final String pText)
		{
			mButton.setText(pText);
		}

	}
	
	/**
	 * Stores the text as the model's value, so anything bound to the model sees the change.
	 */
	private class ValueModelW implements TextWidget
	{
		ValueModelW(final ValueModel pValueModel)
		{
			mValueModel = pValueModel;
		}
		
		ValueModel mValueModel;

		@Override
		public void setText(final String pText)
		{
			mValueModel.setValue(pText);
		}

	}

	/**
	 * Writes the text under the action's NAME key, which components built from the action display
	 * as their label.
	 */
	private class ActionW implements TextWidget
	{
		ActionW(final AbstractAction pAction)
		{
			mAction = pAction;
		}
		
		AbstractAction mAction;

		@Override
		public void setText(final String pText)
		{
			mAction.putValue(Action.NAME, pText);
		}

	}

	private class FrameW implements TextWidget
	{
		FrameW(final Frame pFrame)
		{
			mFrame = pFrame;
		}
		
		Frame mFrame;

		@Override
		public void setText(final String pText)
		{
			mFrame.setTitle(pText);
		}

	}

	/**
	 * Calls pack after setting the title, so the dialog is resized to its preferred size each time
	 * a translation is applied.
	 */
	private class DialogW implements TextWidget
	{
		DialogW(final Dialog pDialog)
		{
			mDialog = pDialog;
		}
		
		Dialog mDialog;

		@Override
		public void setText(final String pText)
		{
			mDialog.setTitle(pText);
			mDialog.pack();
		}

	}

	/**
	 * Entries are never removed, so the list holds a reference to each registered target for as
	 * long as the repository lives.
	 */
	private final LinkedList<Entry> mWidgets = new LinkedList<Entry>();
	private Translator mTranslator;
}
