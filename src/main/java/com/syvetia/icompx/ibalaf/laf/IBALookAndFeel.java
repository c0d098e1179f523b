package com.syvetia.icompx.ibalaf.laf;

import com.syvetia.icompx.ibalaf.laf.painter.ColorFactory;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.LayoutManager;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JToolBar;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.synth.SynthLookAndFeel;

/**
 * Look & Feel for Java Swing.
 *
 * Extends the SynthLookAndFeel fk so we can read the skin files.
 * Additional there provide the possibility to switch the skins during application runtime.
 */
public class IBALookAndFeel extends SynthLookAndFeel
{
	private static final long serialVersionUID = 1L;

	/**
     * Create the IBA look&feel with the default skin.
     */
    public IBALookAndFeel() throws ParseException, IOException
    {
        //Load the skins properties when not allready loaded
        if (mSkinsMap.size() == 0)
        {
            // mSkinsMap is static and shared by all instances, so laf.properties is read only
            // while the map is still empty.
            loadSkinProperties();
        }

        // mDefaultSkin is only set when some skin entry carries the [default] tag. If it is null,
        // getSkinFile(null) throws NullPointerException from the TreeMap.
        mCurrentSkin = mDefaultSkin;
        //Reading the skin file and setup the LAF
        InputStream input = getClass().getResourceAsStream(getSkinFile(mCurrentSkin));
        // getClass() resolves the relative path against the package of the runtime class, while
        // the other constructors use IBALookAndFeel.class.
        load(input, IBALookAndFeel.class);
    }

    /**
     * Create the IBA look&feel with the giving skin as parameter.
     *
     * @param pSkin not <code>null</code>. The name of the default skin to be loaded.
     */
    public IBALookAndFeel(String pSkin) throws ParseException, IOException
    {
        //Load the skins properties when not allready loaded
        if (mSkinsMap.size() == 0)
        {
            loadSkinProperties();
        }

        // pSkin must be a name listed under laf.skins. For any other name, getSkinFile returns
        // null.
        mCurrentSkin = pSkin;

        load(IBALookAndFeel.class.getResourceAsStream(getSkinFile(mCurrentSkin)), IBALookAndFeel.class);
    }

    /**
     * Create the IBA look&feel with the given style configuration file.
     *
     * @param pStyleConfig not <code>null</code>. The fk skin configuration file.
     */
    public IBALookAndFeel(InputStream pStyleConfig) throws ParseException
    {
        // This constructor neither reads laf.properties nor sets mCurrentSkin, so getCurrentSkin()
        // returns null for instances built this way.
        load(pStyleConfig, IBALookAndFeel.class);
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.plaf.synth.SynthLookAndFeel#getDefaults()
     */
    @Override
    public UIDefaults getDefaults()
    {

        // The font is set with the key "defaultFont". Its value is a FontUIResource rather than a
        // plain Font, so the entry is marked as coming from the look and feel.
        final FontUIResource defaultFont = new FontUIResource(
                "sansserif", Font.PLAIN, 12);


        final UIDefaults parentDefaults = super.getDefaults();
        // The table alternates key and value, so it must always have an even length.
        final Object[] table = new Object[]
        {
        	 "defaultFont", new FontUIResource(defaultFont)
            ,"Button.defaultControlButtonWidth", new Integer(136)
            ,"Button.defaultControlButtonHeight", new Integer(42)
        };

        // putDefaults overwrites the same keys in the parent's table and returns nothing, so the
        // parent table itself is returned.
        parentDefaults.putDefaults(table);
        return parentDefaults;
    }

    /**
     * Uninitialize the skin and flush all caches including custom caches.
     */
    @Override
    public void uninitialize()
    {
    	// The Synth state is uninitialized first, then the caches are cleared.
    	// ImageCache.getInstance() is one static instance, so the flush affects every
    	// IBALookAndFeel instance.
    	super.uninitialize();
    	ImageCache.getInstance().flush();
    	ColorFactory.getInstance().cleanCache();
	}

    private static final String[][] nameMap = {
        {"sans", "sansserif"},
        {"sans-serif", "sansserif"},
        {"serif", "serif"},
        {"monospace", "monospaced"}
    };

    /**
     * Matching is exact and case-sensitive. For example, "sans-serif" gives "sansserif", while
     * "Sans" gives null. A null name throws NullPointerException.
     */
    public static String mapFcName(String name)
    {
        for( int i = 0 ; i < nameMap.length ; i++ )
        {
            if (name.equals(nameMap[i][0]))
                return nameMap[i][1];
        }
        return null;
    }
    /*
     * (non-Javadoc)
     *
     * @see javax.swing.plaf.basic.BasicLookAndFeel#getName()
     */
    @Override
    public String getName()
    {
        return "Alcyone";
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.plaf.basic.BasicLookAndFeel#getID()
     */
    @Override
    public String getID()
    {
        return "Alcyone";
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.plaf.basic.BasicLookAndFeel#getDescription()
     */
    @Override
    public String getDescription()
    {
        return "Alcyone Look and Feel";
    }

	@SuppressWarnings("doclint:missing")
	public void loadSkin(String pSkinName) throws ParseException, UnsupportedLookAndFeelException
    {
        // An unknown name or an empty path is ignored silently, leaving the current skin and the
        // installed look and feel unchanged.
        String file = getSkinFile(pSkinName);
        if(file!=null && file.length()!=0)
        {
            mCurrentSkin = pSkinName;
            setLAF(file);
        }
	}

    /**
     * Set the new look&feel and skin.
     *
     * @param pPath of the new skin that should be loaded.
     * @throws ParseException when the skin cannot be loaded with a parse error.
     * @throws UnsupportedLookAndFeelException when the look&feel cannot be loaded.
     */
    private void setLAF(String pPath) throws ParseException, UnsupportedLookAndFeelException
    {
        // Create the skin
        load(IBALookAndFeel.class.getResourceAsStream(pPath), IBALookAndFeel.class);

        // Set the new look&feel
        UIManager.setLookAndFeel(this);
    }

    /**
     * Resolve the toolbar constraint to be used.<br>
     * The constraint is: Parent of toolbar must have Borderlayout or set the
     * contraint manual to "North", "South", "East", or "West".
     *
     * @param pToolbar to resolve.
     * @return The constraint found or the default constraint (BorderLayout.NORTH).
     */
    static Object resolveToolbarConstraint(JToolBar pToolbar)
    {
        if(pToolbar != null)
        {
            Container parent = pToolbar.getParent();
            if(parent != null)
            {
                LayoutManager m = parent.getLayout();
                if ((m!=null) && (m instanceof BorderLayout))
                {
                    BorderLayout b= (BorderLayout)m;
                    Object con = b.getConstraints(pToolbar);
                    if( (con == BorderLayout.SOUTH) || (con == BorderLayout.EAST) || (con == BorderLayout.WEST) )
                    {
                        return con;
                    }
                    return BorderLayout.NORTH;
                }
            }
        }
        return BorderLayout.NORTH;
    }

    /**
     * Load all the defined skins from the properties in the laf.properties file.<br>
     * The properties has to be the follwoin format:
     *  laf.skins = \[list of skins separated by ','\]
     * and for every skin in the skins list there have to be following entry:
     *  laf.skininfo.\[skin name\] = [path to skin file]\[default\]
     * If the \[default\] tag is set that skin would be the default one.
     *
     * @throws IOException on error reading resource file.
     */
    private void loadSkinProperties() throws IOException
    {
        final Properties prop = new Properties();
        // The name resolves against the package of the runtime class. If the resource is missing,
        // the stream is null and Properties.load throws NullPointerException.
        final InputStream in = this.getClass().getResourceAsStream("laf.properties");
        prop.load(in);
        final String skinprop = (String) prop.get("laf.skins");
        // Names are split on "," without trimming, so "a, b" registers the keys "a" and " b".
        final String skins[] = skinprop.split(",");
        // The lock guards the writes to the static mSkinsMap and mDefaultSkin.
        synchronized (IBALookAndFeel.class)
        {
            for(String name : skins)
            {
                String file = (String) prop.get("laf.skininfo."+name);
                // Every listed skin needs a laf.skininfo entry, otherwise file is null here. The
                // tag only counts when a path precedes it (index > 0). If several skins carry it,
                // the last one listed becomes the default.
                if(file.indexOf("[default]")>0)
                {
                    // Only the first "[default]" is stripped before the path is stored. For
                    // example, "skins/a.xml[default]" is stored as "skins/a.xml".
                    file = file.substring(0,file.indexOf("[default]"));
                    mDefaultSkin = name;
                }
                mSkinsMap.put(name, file);
            }
        }
    }

    /**
     * Get the name of the current loaded skin.
     *
     * @return the name of the current skin.
     */
    public String getCurrentSkin()
    {
    	return mCurrentSkin;
    }

    /**
     * Get the resource path and file name for a give skin like 'default'.
     * NULL will be return when the skin couldn't be found.
     *
     * @param pSkin the skin, like 'default'.
     * @return the resource path and skin file name.
     */
    private String getSkinFile(String pSkin)
    {
        // A name that is not in the map returns null, which callers use to mean "unknown skin".
        String file = mSkinsMap.get(pSkin);
        if(file!=null && file.indexOf("[default]")>0)
        {
            file = file.substring(0,file.indexOf("[default]"));
        }
        return file;
    }

    /**
     * Get the name of the default skin.
     *
     * @return the name of the default skin.
     */
    public String getDefaultSkin()
    {
    	return mDefaultSkin;
    }

    /**
     * Return a Set of the currently supported skins. The skins
     * are defines in the laf.properties file under following key:
     * laf.skins
     *
     * @return the currently supported skins.
     */
    public static Set<String> getSupportSkins()
    {
        // This returns the live key set of the static map. Removing a key through it also removes
        // that skin from the map.
        return mSkinsMap.keySet();
    }
    /**
     * Map from skin name to the skin resource path + skin file name.
     * The name of the skin is used by the program on every place the skin has to be
     * referenced and the file name is the final skin file used by fachklasse.
     * The list of the supported skins are defined in the laf.properties file
     * under key 'laf.skins'.
     */
    private static Map<String,String> mSkinsMap = new TreeMap<String, String>();
    /**
     * The name of the default skin.
     */
    private static String mDefaultSkin;
    /**
     * The name of the current skin.
     */
    private String mCurrentSkin;
}
