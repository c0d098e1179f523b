package com.syvetia.icompx.ui.panel;

import com.syvetia.icompx.ui.i18n.ResourceDictionary;
import com.syvetia.icompx.ui.util.ResourceManager;

import javax.swing.ImageIcon;

/**
 * Helper class that eases the description of an equipment. It gives access to
 * a Resource Dictionary and associates various information to a location.
 * <p>All the icons associated are provided on demand, all textual elements
 * can be accessed using the ResourceDictionary provided by the description.
 */
public class EquipmentDescription {
	private final String mName;
	private final String mDesc;
	private final String mIconPath;
	private final ResourceDictionary mDictionary;
	private final ImageIcon mIcon;
	private final ImageIcon mOKIcon;
	private final ImageIcon mErrorIcon;
	private final String mFeedbackDomain;
	/** Prefix used to access resources (and generally for naming) */
	private final String mPrefix;
	
	/**
	 * Construct a new description for a given equipment based on its location
	 * and on the main path to use to generate known other paths.
	 * @param pPathId the identifier of the path for this equipment. The last
	 * element names the resource dictionary, the whole lower-cased path (with
	 * dots as separators) is used as a prefix for names and messages.
	 * @param pDescId the name of the description message in the resource dictionary.
	 * @param pIcon the name of the equipment icon in the resource directory
	 * @param pFeedbackDomain the domain where we can expect some feedback from this
	 * equipment.
	 */
	public EquipmentDescription(String pPathId, String pDescId, String pIcon,
			String pFeedbackDomain) {
		// Taken before lower-casing; the case does not change the position of '/'.
		int nameIdx = pPathId.lastIndexOf('/');
		String path = pPathId.toLowerCase();
		mPrefix = path.replace('/', '.');
		// The last path element keeps its original case, for example "Abc/Xyz" gives the name
		// "Xyz".
		String name = pPathId.substring(nameIdx + 1);
		
		// For "Abc/Xyz" this loads dictionary "abc/xyz/Xyz", and the prefix is "abc.xyz".
		mDictionary = ResourceManager.getInstance().getDictionary(path + "/" + name);
		// The equipment's display name is the dictionary entry keyed by the prefix itself.
		mName = mDictionary.getString(mPrefix);
		mDesc = mDictionary.getString(pDescId);
		
		// Icons are looked up in the lower-cased path directory, the same one getImageIcon uses.
		mIconPath = path;
		mIcon = ResourceManager.getInstance().getImageIcon(mIconPath + "/" + pIcon);
		
		// The OK and error icons are shared by all equipment, not taken from the equipment
		// directory.
		mOKIcon = ResourceManager.getInstance().getImageIcon("icompx/main/goodsmall");
		mErrorIcon = ResourceManager.getInstance().getImageIcon("icompx/main/badsmall");
		
		mFeedbackDomain = pFeedbackDomain;
	}

	/**
	 * Return the name of the equipment being described.
	 * @return The name of the equipment inferred from the resource name in
	 * the bundle.
	 */
	public String getName() {
		return mName;
	}

	/**
	 * Return the description of the equipment being described.
	 * @return The content of the description message in the dictionary.
	 */
	public String getDescMessage() {
		return mDesc;
	}
	
	/**
	 * Returns the prefix use to access resources for this equipment.
	 * @return The prefix used to access dictionary and icons.
	 * <p>The prefix is based on the lower-cased path of this equipment using dots
	 * as separators. For example abc/xyz gives abc.xyz
	 */
	public String getPrefix() {
		return mPrefix;
	}
	
	/**
	 * Return the icon to use for the equipment being described.
	 * @return The named icon in the correct directory for the equipment.
	 */
	public ImageIcon getIcon() {
		return mIcon;
	}

	public ImageIcon getOKIcon() {
		return mOKIcon;
	}

	public ImageIcon getErrorIcon() {
		return mErrorIcon;
	}
	
	public String getFeedbackDomain() {
		return mFeedbackDomain;
	}
	
	/**
	 * Allows the dictionary for this equipement to be retrieved.
	 * @return The dictionary for this equipment.
	 */
	public ResourceDictionary getDictionary() {
		return mDictionary;
	}
	
	/**
	 * Retrieve another icon in the same directory.
	 * @param pIconName the name of the icon.
	 * @return The named icon in the correct directory for the equipment.
	 */
	public ImageIcon getImageIcon(String pIconName) {
		// The name is resolved on each call and is not cached.
		return ResourceManager.getInstance().getImageIcon(mIconPath + "/" + pIconName);
	}
}
