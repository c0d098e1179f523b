package com.syvetia.icompx.ui.util;

import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icompx.ui.i18n.LanguageManager;
import com.syvetia.icompx.ui.i18n.ResourceDictionary;

import java.awt.Color;
import java.awt.Font;
import java.net.URL;
import java.text.Format;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Shared access to the resources of the user interface: the icons under <code>/res/</code> of the
 * class path, the colours and fonts of the theme, the value formats and the dictionaries of the
 * one language manager of the application.
 * <p>
 * A Spring container takes that language manager as a bean through the factory method
 * {@link #getLanguageManagerInstance()}, so the beans and the widgets translate with the same
 * language.
 */
public final class ResourceManager
{
    /**
     * @return the resource manager of the application
     */
    public static ResourceManager getInstance()
    {
        // A single instance per class loader, built when the class is initialized.
        return INSTANCE;
    }

    /**
     * @return the language manager shared by the whole application
     */
    public static LanguageManager getLanguageManagerInstance()
    {
        // Spring calls this as a static factory method, so its bean is this same object and beans
        // and widgets share one language.
        return LANGUAGE_MANAGER;
    }

    /**
     * Returns an icon of the class path.
     * @param pName the name of the icon under <code>/res/</code>, without extension, e.g.
     *        <code>icompx/main/goodsmall</code> for <code>/res/icompx/main/goodsmall.gif</code>
     * @return the icon (GIF, else PNG), or null when there is none of that name
     */
    public synchronized ImageIcon getImageIcon(final String pName)
    {
        // Missing icons are cached as null too, so the class path is searched and the warning
        // logged once per name. containsKey tells a cached null from an unknown name. The method
        // is synchronized because the HashMap is shared.
        if (!mIcons.containsKey(pName))
        {
            ImageIcon icon = null;
            // GIF is tried before PNG, so when both exist the GIF wins.
            for (final String extension : ICON_EXTENSIONS)
            {
                // The leading slash of ROOT makes the lookup start at the class path root, not at
                // this class's package.
                final URL url = ResourceManager.class.getResource(ROOT + pName + extension);
                if (url != null)
                {
                    icon = new ImageIcon(url);
                    break;
                }
            }
            if (icon == null)
            {
                mLogger.warn("No icon %s under %s.", pName, ROOT);
            }
            mIcons.put(pName, icon);
        }
        return mIcons.get(pName);
    }

    /**
     * @param pDictionary the dictionary name under <code>i18n/</code>
     * @return the dictionary, translated by the shared language manager
     */
    public ResourceDictionary getDictionary(final String pDictionary)
    {
        // Every dictionary comes from the one shared language manager, so all switch language
        // together.
        return LANGUAGE_MANAGER.getDictionary(pDictionary);
    }

    /**
     * Returns the format of a value named by its property: the number format of the current
     * language, with up to three decimals.
     * @param pPropertyName the name of the property shown
     * @return a new format for the property
     */
    public Format getFormat(final String pPropertyName)
    {
        return LANGUAGE_MANAGER.getNumberFormat(DEFAULT_DECIMALS);
    }

    public Color getNormalColor()
    {
        // Same colour as getNormalGreen and as IBATheme's PRIMARY2.
        return Colors.GREEN;
    }

    public Color getLightColor()
    {
        return LIGHT_COLOR;
    }

    public Color getLightGreen()
    {
        return LIGHT_GREEN;
    }

    public Color getNormalGreen()
    {
        return Colors.GREEN;
    }

    public Color getSecondaryColor()
    {
        return Colors.ORANGE;
    }

    public Color getBackColor()
    {
        return Colors.GREY5;
    }

    public Font getStandardFont()
    {
        return STANDARD_FONT;
    }

    public Font getLargeFont()
    {
        return LARGE_FONT;
    }

    public Font getBiggestFont()
    {
        return BIGGEST_FONT;
    }

    private ResourceManager()
    {
    }

    private static final String ROOT = "/res/";
    private static final String[] ICON_EXTENSIONS = {".gif", ".png"};
    private static final int DEFAULT_DECIMALS = 3;
    /**
     * Same RGB as IBATheme's PRIMARY3; change both together.
     */
    private static final Color LIGHT_COLOR = new Color(0xB4, 0xDC, 0x96);
    private static final Color LIGHT_GREEN = new Color(0xD7, 0xEE, 0xC5);
    /**
     * Font.DIALOG is a logical font that the JRE maps to a physical one, so the look differs per
     * platform.
     */
    private static final Font STANDARD_FONT = new Font(Font.DIALOG, Font.PLAIN, 12);
    private static final Font LARGE_FONT = new Font(Font.DIALOG, Font.BOLD, 16);
    private static final Font BIGGEST_FONT = new Font(Font.DIALOG, Font.BOLD, 20);
    private static final LanguageManager LANGUAGE_MANAGER = new LanguageManager();
    /**
     * Static fields initialize in declaration order; anything the constructor reads must be
     * declared above this line.
     */
    private static final ResourceManager INSTANCE = new ResourceManager();

    private final Logger mLogger = Logger.getLogger(ResourceManager.class);
    private final Map<String, ImageIcon> mIcons = new HashMap<String, ImageIcon>();
}
