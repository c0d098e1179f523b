package com.syvetia.icompx.userrights.ui;

import com.syvetia.icomp.core.container.ClinicalProcessMonitor;
import com.syvetia.icomp.core.container.ClinicalProcessMonitorListener;
import com.syvetia.icomp.core.util.Version;
import com.syvetia.icompx.ui.i18n.LanguageManager;
import com.syvetia.icompx.ui.i18n.ResourceDictionary;
import com.syvetia.icompx.ui.util.Colors;
import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.value.ValueHolder;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Required;

/**
 * Presentation model for the formal status label. It tracks whether all monitored places run a
 * formal classpath and a clinical process, and exposes label text and colors as bound properties.
 */
public class FormalPresentationModel extends PresentationModel<FormalPresentationModel> implements
	ClinicalProcessMonitorListener, InitializingBean
{

	private static final long serialVersionUID = 1L;

	public static final String PROPERTYNAME_FORMAL_LABEL = "formalLabel";
	public static final String PROPERTYNAME_FORMAL_COLOR = "formalColor";
	public static final String PROPERTYNAME_FORMAL_BACKCOLOR = "formalBackColor";

	private static final String DICTIONARY = "icompx/formal/formal";

	private LanguageManager mLanguageManager;

	private Set<String> mLocations; // Locations or the sites to check
									// formalness for
	private Set<String> mNotFormalLocations = new TreeSet<String>(); // Locations not formal

	private boolean mFormalPlace; // does Clinical Process exist for {1,N} Places
	private boolean mClinicalUser; // is this a 'clinical' login
	private boolean mTrialUser; // is this a 'trial' user

	private ClinicalProcessMonitor mClinicalProcessMonitor;

	private ResourceDictionary mDictionary;

	private String mFormalLabel;

	private Color mFormalColor = Colors.GREEN;
	private Color mFormalBackColor = Colors.BLACK;

	/**
	 * Constructor
	 */
	public FormalPresentationModel()
	{
		// null is root valueModel
		super(new ValueHolder(null, true));
		// The model's bean is itself, so bound properties come from this object's getters.
		setBean(this);
	}

	@Override
	public void afterPropertiesSet() throws Exception
	{
		// determine type of user at login time
		mClinicalUser = System.getProperty("user.name").equals("clinical");
		mTrialUser = System.getProperty("user.name").equals("trial");
	}

	public Set<String> getLocations()
	{
		return mLocations;
	}

	public void setLocations(Set<String> pLocations)
	{
		mLocations = pLocations;
	}

	public void setLocation(String pLocation)
	{
		// Narrows monitoring to one place; the singleton set cannot be modified.
		mLocations = Collections.singleton(pLocation);
	}

	@Override
	public void onPlaceStatusChanged(String pPlace, Boolean pFormalClassPathStatus,
		Boolean pClinicalProcessStatus, ClinicalProcessMonitor pClinicalProcessMonitor)
	{
		// Is there a clinical process running
		// for all places listed at mLocations?
		Set<String> notFormalLocations = new TreeSet<String>();

		// we may specify a list of places we want to monitor
		if (mLocations != null && !mLocations.contains(pPlace))
		{
			return;
		}

		// Starts as formal and turns false as soon as one place lacks either a formal classpath or
		// a clinical process.
		mFormalPlace = true;
		// Without configured locations every place known to the monitor is checked.
		Set<String> locations = (mLocations == null) ? pClinicalProcessMonitor.getKnownPlaces() : mLocations;
		for (String location : locations)
		{
			// we expect a formal classpath and a clinical process to be running
			if (!mClinicalProcessMonitor.isPlaceWithFormalClasspath(location)
				|| !mClinicalProcessMonitor.isPlaceWithClinicalProcess(location))
			{
				mFormalPlace = false;
				notFormalLocations.add(location);
			}
		}

		// The set is rebuilt per event, so places that recover drop out of the label.
		mNotFormalLocations = notFormalLocations;

		setColorAndLabel();

	}

	private void setColorAndLabel()
	{
		// get version numbers from pts and site cfg
		String ptsVersion = (Version.getPtsVersion() == null) ? "-" : Version
			.getPtsVersion().getVersion();
		String siteVersion = (Version.getSiteVersion() == null) ? "-" : Version
			.getSiteVersion().getVersion();
		String ptsAndSiteVersions = "Versions: PTS: " + ptsVersion + " / Site config: "
			+ siteVersion;

		// Formal display only for the clinical or trial logins; any other user always gets the red
		// warning even on formal places.
		if (mFormalPlace && mClinicalUser)
		{
			setFormalBackColor(Colors.GREY5);
			setFormalColor(Colors.BLACK);
			setFormalLabel(ptsAndSiteVersions);
		}
		else if (mFormalPlace && mTrialUser)
		{
			setFormalBackColor(Colors.ORANGE);
			setFormalColor(Colors.BLACK);
			setFormalLabel(ptsAndSiteVersions);
		}
		else
		{
			setFormalBackColor(Colors.RED);
			setFormalColor(Colors.WHITE);
			// Before the first place event mNotFormalLocations is empty, as when the language
			// changes early.
			setFormalLabel(mDictionary.getString("icomp.extensions.formal.notFormal")
				+ "[" + StringUtils.join(mNotFormalLocations.toArray()) + "] - "
				+ ptsAndSiteVersions);
		}
	}

	@Override
	public void onProcessStatusChanged(String pPlace, String pProcess, Boolean pFormalCP,
		Boolean pClinicalProcess, ClinicalProcessMonitor pClinicalProcessMonitor)
	{
		// nothing to do here
	}

	@Required
	public void setClinicalProcessMonitor(ClinicalProcessMonitor pClinicalProcessMonitor)
	{
		// Registers as a listener, so the monitor must be set before events are expected.
		mClinicalProcessMonitor = pClinicalProcessMonitor;
		mClinicalProcessMonitor.addListener(this);
	}

	@Required
	public void setLanguageManager(LanguageManager pLanguageManager)
	{
		mLanguageManager = pLanguageManager;
		mDictionary = mLanguageManager.getDictionary(DICTIONARY);
		// Initial text until the first status event sets colors and label.
		mFormalLabel = mDictionary.getString("icomp.extensions.formal.formalUnknown");
		// Rebuilds the label on language change so the warning text is retranslated.
		mLanguageManager.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent pEvt)
			{
				setColorAndLabel();
			}
		});
	}

	public String getFormalLabel()
	{
		return mFormalLabel;
	}

	/**
	 * Set changed state as readonly property
	 * 
	 * @param pLabel the new value
	 */
	private void setFormalLabel(String pLabel)
	{
		final String old = mFormalLabel;
		mFormalLabel = pLabel;
		// The field changes at once but listeners are told on the Swing thread, since monitor
		// events may come from other threads.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run()
			{
				firePropertyChange(PROPERTYNAME_FORMAL_LABEL, old, mFormalLabel);
			}
		});
	}

	public Color getFormalColor()
	{
		return mFormalColor;
	}

	/**
	 * Set changed state as readonly property
	 * 
	 * @param pFormalColor the new value
	 */
	private void setFormalColor(Color pFormalColor)
	{
		final Color old = mFormalColor;
		mFormalColor = pFormalColor;
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run()
			{
				firePropertyChange(PROPERTYNAME_FORMAL_COLOR, old, mFormalColor);
			}
		});
	}

	public Color getFormalBackColor()
	{
		return mFormalBackColor;
	}

	/**
	 * Set changed state as readonly property
	 * 
	 * @param pFormalBackColor the new value
	 */
	private void setFormalBackColor(Color pFormalBackColor)
	{
		final Color old = mFormalBackColor;
		mFormalBackColor = pFormalBackColor;
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run()
			{
				firePropertyChange(PROPERTYNAME_FORMAL_BACKCOLOR, old, mFormalBackColor);
			}
		});
	}

}
