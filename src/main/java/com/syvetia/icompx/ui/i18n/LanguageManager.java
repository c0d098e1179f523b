package com.syvetia.icompx.ui.i18n;

import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icomp.core.util.Pair;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.UIManager;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;

/**
 * This implementation of the Translator interface provides 
 * translation facilities. 
 * <p/>
 * The LanguageManager class is not intended to be instantiated directly
 * (though it is possible through the constructor). To obtain such class, 
 * an application should get the Translator singleton through 
 * applicationContext bean definition.
 * <p/>
 * The translation method is by the key method, where a string lookup
 * is performed for a "locale" dictionary corresponding to the "locale"
 * language and a corresponding key. If the key is not found (or the message
 * starts with the 'TODO_TRANSLATION' tag), the manager falls back on the
 * reference language; if there is none, it returns a string composed of the
 * formatted key surrounded by 3 !.
 * <p/>
 * Loaded dictionaries are cached per dictionary name and language.
 * <p/>
 * When changing language and system default mode is enabled, the system default
 * locale and the option pane messages are changed accordingly.
 * <p/>
 * Dictionaries should be stored in i18n package with
 * as base name the typical dictionary name, e.g. errors, messages ...
 * Each dictionary should have a english version (mandatory -> base name), and a
 * translated version : french (_fr), italian(_it), ... 
 * (errors_fr.properties, errors_it.properties)
 */
public class LanguageManager
   implements Translator, BeanFactoryPostProcessor
	{
   //---------------------------------------------------------
   // Public fields
   //---------------------------------------------------------

	/**
	 * Enum of supported languages in this manager
	 */
   static public enum Language
      {
      /**
       * Charset used to re-decode bundle text; only POLISH differs from NORMAL_CHARSET.
       */
      ENGLISH(0, "english", new Locale("en", "US")), 
      FRENCH(1, "french", new Locale("fr", "FR")), 
      ITALIAN(2, "italian", new Locale("it", "IT")),
      POLISH(3, "polish", new Locale("pl", "PL"), Charset.forName("ISO-8859-2"));

      // constructors
      private Language(int pIntValue, String pId, Locale pLocale)
         {
         mIntValue = pIntValue;
         mId = pId;
         mLocale = pLocale;
         mCharset = NORMAL_CHARSET;
         }
      
      private Language(int pIntValue, String pId, Locale pLocale, Charset pCharset)
         {
         this(pIntValue, pId, pLocale);
         mCharset = pCharset;
         }

      // public methods
      /**
       * toString method
       */
      @Override
      public String toString()
         {
         return mId;
         }

      /**
       * Integer value of the language
       * @return int value
       */
      public int toInt()
         {
         return mIntValue;
         }

      /**
       * Default locale for the current language
       * @return the default locale for the given language
       */
      public Locale getLocale()
         {
         return mLocale;
         }
      
      public Charset getCharSet()
         {
         return mCharset;
         }
      
      // private fields
      private int mIntValue;
      private String mId;
      private Locale mLocale;
      private Charset mCharset;
      };
      
	public static final String LANGUAGE_PROPERTY = "language";
	public static final Charset NORMAL_CHARSET = Charset.forName("ISO-8859-1");
	private static final String OPTION_PANE_BUNDLE = "icompx/ui/OptionPane";
	private static final String TODO_TRANSLATION = "[TODO_TRANSLATION]";
   //---------------------------------------------------------
   // Constructors
   //---------------------------------------------------------   

   /**
    * Default constructor
    */
   public LanguageManager()
      {
		this(false);
      }

   /**
    * Constructor using english as the default language for the new Translator.
    * When system default mode is enabled, it also configures the option pane
    * translation and i18n default locale.
    * @param pSystemDefault indicates if thedefault locale for JVM must be set to current language 
    */
   public LanguageManager(boolean pSystemDefault)
      {
		setSystemDefault(pSystemDefault);
		setLanguage(Language.ENGLISH);
      }

   /**
    * Copy constructor
    *
    * @param pOther the translator to copy
    */
   public LanguageManager(LanguageManager pOther)
      {
		// Bundle cache and listeners are not copied; the copy starts with an empty cache, and
		// mSystemDefault is left false.
		mEnableMultiLanguage = pOther.mEnableMultiLanguage;
		mKeyMode = pOther.mKeyMode;
		mLanguage = pOther.mLanguage;
		mReferenceLanguage = pOther.mReferenceLanguage;
		mTestMode = pOther.mTestMode;
      }


   public Language getLanguage()
      {
      return mLanguage;
      }

   /**
    * Get the locale date format for the current language
    * @param pStyle : SHORT, MEDIUM, LONG
    * @return DateFormat the locale date format
    */
   public DateFormat getDateFormat(int pStyle)
      {
      return DateFormat.getDateInstance(pStyle, mLanguage.getLocale());
      }

   /**
    * Get the locale time format for the current language
    * @param pStyle : SHORT, MEDIUM, LONG
    * @return DateFormat the locale time format
    */
   public DateFormat getTimeFormat(int pStyle)
      {
      return DateFormat.getTimeInstance(pStyle, mLanguage.getLocale());
      }

   /**
    * Get the locale number format for the current language
    * @param pMaxDecimals : maximum decimals digit allowed
    * @return NumberFormat the locale number format
    */
   public NumberFormat getNumberFormat(int pMaxDecimals)
      {
      NumberFormat nf =
         NumberFormat.getNumberInstance(mLanguage.getLocale());
      nf.setMaximumFractionDigits(pMaxDecimals);
      nf.setRoundingMode(RoundingMode.HALF_UP);
      return nf;
      }
   
   /**
    * Get the locale number format for the current language
    * @param pMaxDecimals : maximum decimals digit allowed
    * @param pMinDecimals : minimum decimals digit allowed
    * @return NumberFormat the locale number format
    */
   public NumberFormat getNumberFormat(int pMaxDecimals, int pMinDecimals)
      {
      NumberFormat nf =
         NumberFormat.getNumberInstance(mLanguage.getLocale());
      nf.setMinimumFractionDigits(pMinDecimals);
      nf.setMaximumFractionDigits(pMaxDecimals);
      nf.setRoundingMode(RoundingMode.HALF_UP);
      return nf;
      }

   /**
    * Get the locale date/time format for the current language
    * @param pDateStyle : SHORT, MEDIUM, LONG
    * @param pTimeStyle : SHORT, MEDIUM, LONG
    * @return DateFormat the locale date/time format
    */
   public DateFormat getDateTimeFormat(int pDateStyle, int pTimeStyle)
      {
      return DateFormat.getDateTimeInstance(pDateStyle, pTimeStyle,
         mLanguage.getLocale());
      }
   
   private ResourceBundle loadBundle(String pName, Language pLanguage)
	   {
	   ResourceBundle bundle = null;
	   try
	      {
	      final Locale locale = pLanguage.getLocale();
	      bundle = ResourceBundle.getBundle("i18n/" + pName, locale);
	      // ResourceBundle.getBundle may fall back to the base or default-locale bundle; a bundle
	      // for another language counts as missing here.
	      if (!(bundle.getLocale().getLanguage().equals(locale.getLanguage()))
	      	&& !(pLanguage == Language.ENGLISH && bundle.getLocale().getLanguage().length() == 0))
	      	throw new MissingResourceException("Missing matching resource bundle for "+locale.toString(), pName, "");
	      mBundles.put(new Pair<String, Language>(pName, pLanguage),bundle);
	      return bundle;
	      }
	   catch (MissingResourceException ex)
	      {
	      mLogger.warn("Cannot find resource bundle for %s and locale %s. %s", 
	      	ex, pName, pLanguage.getLocale().toString(), ex.toString());
	      // A failed load is not cached, so later lookups retry it and log the warning again.
	      return null;
	      }
	   }
   
   /**
    * Return all the available languages for the LanguageManager
    * @return Language[] = the supported list of language (null = no language)
    */
   public Language[] getAvailableLanguages()
   	{
   	if (mEnableMultiLanguage) return Language.values();
   	else return null;
   	}

   private final HashMap<Pair<String, Language>, ResourceBundle> mBundles = new HashMap<Pair<String,Language>, ResourceBundle>();
   private ResourceBundle getBundle(String pBundleName, Language pLanguage)
	   {
	   final Pair<String, Language> key = new Pair<String, Language>(pBundleName, pLanguage);
	   // Only successfully loaded bundles are stored in mBundles.
	   if (mBundles.containsKey(key)) return mBundles.get(key);
	   else return loadBundle(pBundleName, pLanguage);
	   }

	/**
	 * Build a new ResourceDictionary
	 * @param pDictionary the dictionary to consider
	 * @return ResourceDictionary built
	 */
	public ResourceDictionary getDictionary(String pDictionary)
	   {
	   return new ResourceDictionary(this, pDictionary);
	   }

	public Language getReferenceLanguage()
	   {
		return mReferenceLanguage;
	   }
	
	public Iterator<String> getKeyIterator(String pDictionary, Language pLanguage)
		{
	   final ResourceBundle bundle = getBundle(pDictionary, pLanguage);
	   if (bundle == null)
		   {
		   mLogger.warn("Could not find bundle for dictionary %s and language %s, returning an empty bundle.",
		   	pDictionary, pLanguage);
		   return Collections.emptyIterator();
		   }
	   else return bundle.keySet().iterator();
		}
	
	/**
	 * Shortens every dot-separated part of the key but the last two
	 * to its first letter.
	 * 
	 * @param pKey the key to format
	 * @return the formatted key
	 */
	String formatKey(String pKey)
		{
		final String[] parts = StringUtils.split(pKey, '.');
		// Keeps the last two parts, e.g. "alarm.panel.title.text" becomes "a.p.title.text"; keys
		// with two parts or fewer are unchanged.
		for (int i = 0; i < Math.max(parts.length-2,0); i++)
			{
			parts[i] = parts[i].substring(0, 1);
			}
		return StringUtils.join(parts, '.');
		}
	
	private String getFallbackTranslated(String pDictionary, String pKey, Language pLanguage)
		{
		// Falls back once to the reference language; in the reference language itself a miss ends
		// in "!!!key!!!", so there is no loop.
		if (mReferenceLanguage != null // We are not translating the reference language yet
			&& !pLanguage.equals(mReferenceLanguage))
			{
			// Fallback on the reference language dictionary
			return getTranslated(pDictionary, pKey, mReferenceLanguage);
			}
		// This is the reference language, so there is no translation. 
		// Use a fallback '!!!...!!!' in that case
		mLogger.warn("Unknown key "+pKey+" in reference dictionary "+pDictionary+".");
		return "!!!"+formatKey(pKey)+"!!!";
		
		}
   /**
    * Method for performing the translation
    *
    * @param pDictionary the dictionary to be used
    * @param pKey the key to be used
    * @param pLanguage the language to use
    * @return String : the translated string
    */
   public String getTranslated(String pDictionary, String pKey, Language pLanguage)
      {
      // check arguments
      if (pLanguage == null)
      	{
      	mLogger.warn("Language is null");
      	return "!!!"+formatKey(pKey)+"!!!";
      	}

      // Key mode shows "[formatted key]" without looking up any bundle.
      if(mKeyMode)
      	{
      	return '['+formatKey(pKey)+']';
      	}
      
      // retrieve locale dependent string
      final ResourceBundle bundle = getBundle(pDictionary, pLanguage);
      if (bundle == null) 
      	return getFallbackTranslated(pDictionary, pKey, pLanguage);
      try
         {
         // Properties bundles are read as ISO-8859-1, so non-Latin-1 languages have their bytes
         // re-read in their own charset, e.g. POLISH in ISO-8859-2.
         String message = bundle.getString(pKey);

         // Re-decode the ISO-8859-1 bundle text with the language charset
         if (pLanguage.getCharSet()  != NORMAL_CHARSET)
            message = new String(message.getBytes("ISO-8859-1"),pLanguage.getCharSet());

         // Placeholder entries are handled like missing keys, so the lookup falls back to the
         // reference language.
         if (message.startsWith(TODO_TRANSLATION)) 
            throw new MissingResourceException("Message is not yet translated", pDictionary, pKey);
      	// The [..] wrapping applies only to real translations, never to fallbacks.
      	return mTestMode ? '['+message+']' : message;
         }
      catch (MissingResourceException ex)
         {
         // log
         mLogger.warn("Cannot find translation for %s in dictionary %s for %s language.",
         	ex, pKey, pDictionary, pLanguage.toString());
         return getFallbackTranslated(pDictionary, pKey, pLanguage);
         }
      catch (UnsupportedEncodingException ex)
      	{
      	throw new RuntimeException(ex);
      	}
      }

   /**
    * Performs the translation using the current language
    *
    * @param pDictionary the dictionary to be used
    * @param pKey the key to be used
    * @return String : the translated string
    */
   public String getTranslated(String pDictionary, String pKey)
      {
      return getTranslated(pDictionary, pKey, mLanguage);
      }

   /**
    * Method for performing the parameterized translation
    *
    * @param pDictionary the dictionary to be used
    * @param pKey the key to be used
    * @param pValues list of value for parameters
    * @return String : the translated string
    */
   public String getTranslatedEx(String pDictionary, String pKey, Object... pValues)
      {
      final String parameterizedMessage = getTranslated(pDictionary, pKey);
      // The message is a MessageFormat pattern, so a literal single quote in it must be doubled.
      return MessageFormat.format(parameterizedMessage, pValues);
      }
   
   /**
    * Method for performing the parameterized translation
    *
    * @param pDictionary the dictionary to be used
    * @param pKey the key to be used
    * @param pLanguage the language to use
    * @param pValues list of value for parameters
    * @return String : the translated string
    */
   public String getTranslatedEx(String pDictionary, String pKey, Language pLanguage, Object... pValues)
      {
      final String parameterizedMessage = getTranslated(pDictionary, pKey,pLanguage);
      return MessageFormat.format(parameterizedMessage, pValues);
      }

   /**
    * Method for performing the parameterized translation
    *
    * @param pDictionary the dictionary to be used
    * @param pKey the key to be used
    * @param pLanguage the language to use
    * @param pLocale the locale to use to format parameters
    * @param pValues list of value for parameters
    * @return String : the translated string
    */
   public String getTranslatedEx(String pDictionary, String pKey, Language pLanguage, Locale pLocale, Object... pValues)
      {
      final String parameterizedMessage = getTranslated(pDictionary, pKey, pLanguage);

      final MessageFormat mf = new MessageFormat(parameterizedMessage, pLocale);

      return mf.format(pValues);
      }
   
   /**
    * Indicate if the translator is in test mode
    *
    * @return boolean : is in test mode ?
    */
   public boolean isTestMode()
      {
      return mTestMode;
      }

   /**
    * Set the test mode of the translator
    * @param pTestMode set the test mode
    */
   public void setTestMode(boolean pTestMode)
      {
      mTestMode = pTestMode;
      }
   
   /**
    * Indicate if the translator is in key mode
    *
    * @return boolean : is in key mode ?
    */
   public boolean isKeyMode()
      {
      return mKeyMode;
      }

   /**
    * Set the key mode of the translator
    * @param pKeyMode set the key mode
    */
   public void setKeyMode(boolean pKeyMode)
      {
      mKeyMode = pKeyMode;
      }
   
	public void setEnableMultiLanguage(boolean pEnabled)
		{
		mEnableMultiLanguage = pEnabled;
		}

	public boolean isEnableMultiLanguage()
		{
		return mEnableMultiLanguage;
		}
   
   /**
    * @return the systemDefault
    */
   public boolean isSystemDefault()
      {
      return mSystemDefault;
      }

   /**
    * @param pSystemDefault the systemDefault to set
    */
   public void setSystemDefault(boolean pSystemDefault)
      {
      mSystemDefault = pSystemDefault;
      }

   /**
    * Gets the number of languages managed by the translator
    * @return int number of languages
    */
   public int getNumberOfLanguages()
      {
      return Language.values().length;
      }

   /**
    * From the received string corresponding to a valid Language toString(),
    * finds the corresponding Language object
    *
    * @param pLanguage a string corresponding to a valid Language toString
    */
   public static Language computeLanguage(String pLanguage)
      {
      // Matches the lower-case id such as "french", not the enum name "FRENCH"; case-sensitive.
      for (int i = 0; i < Language.values().length; i++)
         {
         if (pLanguage.equals(Language.values()[i].toString()))
            {
            return Language.values()[i];
            }
         }
      throw new IllegalArgumentException("Unsupported language : " + pLanguage);
      }

	/**
	 * Set the reference language (the default if a translation is missing in the current language)
	 * @param pLanguage
	 */
	public void setReferenceLanguage(Language pLanguage)
	   {
	   mReferenceLanguage = pLanguage;
	   }
   
   /**
    * Set the language for the translator
    *
    * @param pLanguage the language to use
    */
   public void setLanguage(Language pLanguage)
      {
		final Language oldValue = mLanguage;
		mLanguage = pLanguage;
      // Changes the JVM default locale and the UIManager option pane texts for the whole process.
      if (mSystemDefault)
         {
         // make the language locale the JVM default
         Locale.setDefault(mLanguage.getLocale());
   
         final ResourceBundle bundle = getBundle(OPTION_PANE_BUNDLE, mLanguage);
         if (bundle == null) 
         	mLogger.warn("Cannot find bundle for OptionPane for language %s.", mLanguage);
         else
         	{
         	// translate new option pane messages and set corresponding UI key
            try
	            {
	         	// UIManager keys come from the OptionPane bundle for the new language; they are
	         	// translated with the current language, which is already set.
	         	for (final String key : bundle.keySet()) 
	         	   UIManager.put(key, getTranslated(OPTION_PANE_BUNDLE, key));
	            }
            catch (InternalError ex)
            	{
            	mLogger.info("Cannot set translated text for option pane bundle.", ex);
            	}
         	}
         }
         
      mLogger.info("Language set to %s.", mLanguage);
      // Fired after all state is updated, so listeners see the new language; no event fires if it
      // is unchanged.
      mSupport.firePropertyChange(LANGUAGE_PROPERTY, oldValue, mLanguage);
      }

	public void addPropertyChangeListener(PropertyChangeListener pListener)
		{
		mSupport.addPropertyChangeListener(pListener);
		}
	
	public void removePropertyChangeListener(PropertyChangeListener pListener)
		{
		mSupport.removePropertyChangeListener(pListener);
		}
	
   private Language mLanguage;
   private boolean mTestMode = false,
                   mKeyMode = false,
                   mEnableMultiLanguage = true,
                   mSystemDefault = false;
   
   /** The reference language */
	private Language mReferenceLanguage;
	
	private final PropertyChangeSupport mSupport = new PropertyChangeSupport(this);

	/** Logger field */
	protected final Logger  mLogger = Logger.getLogger(LanguageManager.class);

	public void postProcessBeanFactory(ConfigurableListableBeanFactory pBeanFactory)
			throws BeansException
		{
		// Repeats the default-locale setting at context start, for a manager configured through
		// setters.
		mLogger.info("Initializing LanguageManager. Default language = %s",mLanguage.toString());
		// We also put the Locale.default value when creating the LanguageManager class
		if (mSystemDefault) Locale.setDefault(mLanguage.getLocale());
		}
	}
