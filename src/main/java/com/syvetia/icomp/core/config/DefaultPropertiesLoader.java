package com.syvetia.icomp.core.config;

import com.syvetia.icomp.core.util.DebugAble;
import com.syvetia.icomp.core.util.Rewriter;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.core.io.Resource;

/**
 * A simple implementation of the properties loader.
 */
public class DefaultPropertiesLoader extends DebugAble implements PropertiesLoader {

	private static final String PROPERTY_OLD_PREFIX = "${prop:"; //$NON-NLS-1$
	
	private static final String PROPERTY_PREFIX = "${"; //$NON-NLS-1$

	private static final String PROPERTY_SUFFIX = "}"; //$NON-NLS-1$

	private static final String INDENTATION_PREFIX = "   "; //$NON-NLS-1$
	
	/**
	 * Maps each property name to its merged definition; it is replaced wholesale by
	 * setInitialProperties, so any earlier load is discarded.
	 */
	private Map<String, Property> mProperties;
	
	private Resource createResource(final String pFile, ClassLoader pClassLoader)
	{
		DefaultResourceLoader rl = new DefaultResourceLoader(pClassLoader);
		return rl.getResource(pFile);
	}
	
	private Resource createChild(Resource pResource, String pUri) throws IOException
	{
		// Anything after a "classpath:" marker is resolved through the remembered class loader;
		// any other URI is taken relative to the including resource.
		String [] parts = pUri.split("classpath:"); //$NON-NLS-1$
		if (parts.length > 1) {
			return createResource(parts[1], mClassLoader);
		} else {
			return pResource.createRelative(pUri);	
		}
	}
	
	/**
	 * Loads a property file.
	 * @param pResource The resource file to load.
	 * @return A map containing the properties.
	 * @throws IOException An exception is thrown in case when an error occurs during the loading of the property file.
	 */
	public static Map<String, Property> loadFrom(Resource pResource) throws IOException
	{
		ResourcePropertiesLoader loader = null;
		
		// The extension test ignores case, so "a.XML" is read as XML; every other name goes to the
		// properties-format loader.
		if (pResource.getFilename().toLowerCase().endsWith(".xml")) { //$NON-NLS-1$
			loader = new XmlPropertiesLoader(pResource);
		} else {
			loader = new PropertiesPropertiesLoader(pResource);
		}
		
		return loader.load();
	}
	
	public DefaultPropertiesLoader() {
		this(null);
	}
	
	public DefaultPropertiesLoader(Properties pInitialProperties) {
		setInitialProperties(pInitialProperties);
	}

	@Override
	public void setInitialProperties(Properties pInitialProperties) {
		// Initial entries are stored first, so later files that repeat a key only merge metadata
		// and never change these values.
		mProperties = new HashMap<String, Property>();
		if (pInitialProperties != null) {
			for (Map.Entry<Object, Object> e : pInitialProperties.entrySet()) {
				Property prop = new Property();
				// Both key and value are cast to String; a non-String entry in the Properties
				// fails here with a ClassCastException.
				prop.setName((String)e.getKey());
				prop.setValue((String)e.getValue());
				mProperties.put((String)e.getKey(), prop);
				fireOnNewProperty((String)e.getKey(), (String)e.getValue());
			}
		}
	}
	
	@Override
	public void setInitialProperties(Map<String, String> pInitialProperties) {
		mProperties = new HashMap<String, Property>();
		if (pInitialProperties != null) {
			for (Map.Entry<String, String> e : pInitialProperties.entrySet()) {
				Property prop = new Property();
				prop.setName(e.getKey());
				prop.setValue(e.getValue());
				mProperties.put(e.getKey(), prop);
				fireOnNewProperty(e.getKey(), e.getValue());
			}
		}
	}

	@Override
	public void addObserver(PropertiesLoaderObserver pObserver) {
		mObservers.add(pObserver);
	}
	
	@Override
	public void removeObserver(PropertiesLoaderObserver pObserver) {
		mObservers.remove(pObserver);
	}
	

	@Override
	public PropertiesLoader load(String pFile) throws IOException {
		return load(pFile, (ClassLoader) null);
	}

	@Override
	public PropertiesLoader load(final String pFile, ClassLoader pClassLoader) throws IOException {
		// The class loader is kept for later "classpath:" includes found by createChild, and a
		// null value is stored as given.
		mClassLoader = pClassLoader;
		return load(createResource(pFile, pClassLoader));
	}
	
	@Override
	public PropertiesLoader load(final Resource pSrc) throws IOException {
		// The chain of included sources starts empty and grows by copying along each include path,
		// so a file reached twice through sibling branches is not treated as a cycle.
		TreeSet<String> stack = new TreeSet<String>();
		merge(pSrc, stack, "", Collections.<String, String> emptyMap()); //$NON-NLS-1$
		// References are resolved only after all includes are merged, so a value may point to a
		// property that is defined in a file read later.
		resolveProperties();
		return this;
	}

	@Override
	public String resolvePropertyValue(final String pValue) {
		return resolvePropertyValue(pValue, ""); //$NON-NLS-1$
	}
	
	private void mergeProperty(final Property pTarget, final Property pSource)
	{
		// If the property is not overridable, generate an error.
		if (pSource.isOverridable() != null && !pSource.isOverridable()) {
			fireOnError(pSource, pTarget, MessageFormat.format( //
					"Override of a non overridden property {0}.", pSource.getName())); //$NON-NLS-1$
		}
		
		// Types should be equal
		if (pSource.getType() != null && pTarget.getType() != null && !pSource.getType().equals(pTarget.getType())) {
			fireOnError(pSource, pTarget, MessageFormat.format( //
					"Properties types are not equals {0} != {1}", pSource.getType(), pTarget.getType())); //$NON-NLS-1$
		}

		// Type used is the first type specified.
		if (pTarget.getType() == null) {
			// The first file that sets a type wins; later files can only fill in a type that is
			// still missing.
			pTarget.setType(pSource.getType());
		}

		// Units should be equals
		if (!StringUtils.isBlank(pSource.getUnit()) && !StringUtils.isBlank(pTarget.getUnit()) &&  //
				!pSource.getUnit().equals(pTarget.getUnit()))
		{
			fireOnError(pSource, pTarget, MessageFormat.format( //
					"Properties units are not equals {0} != {1}", pSource.getUnit(), pTarget.getUnit())); //$NON-NLS-1$
		}

		// Description used is the first description specified.
		if (StringUtils.isBlank(pTarget.getDescription())) {
			pTarget.setDescription(pSource.getDescription());
		}
		
		// Min value
		if ( !StringUtils.isBlank(pSource.getMin()) ) {
			// Unlike type and description, min and max are taken from the last source that sets
			// them.
			pTarget.setMin(pSource.getMin());
		}
		
		// Max value
		if ( !StringUtils.isBlank(pSource.getMax()) ) {
			pTarget.setMax(pSource.getMax());
		}
	}

	/**
	 * Loads a property file.
	 * @param pSrc The iRes file to load.
	 * @param pCycle THe properties file history loading.
	 * @param pPrefix The logging  prefix. 
	 * @param pSubstitutions The substitution variables
	 * @throws IOException An exception is thrown in case when an error occurs during the loading of the property file.
	 */
	private void merge(final Resource pSrc, TreeSet<String> pCycle, final String pPrefix, final Map<String, String> pSubstitutions) throws IOException {
		debug("%sLoading property file '%s'.", pPrefix, pSrc.getURL()); //$NON-NLS-1$

		// Detect circular reference in properties file
		if (pCycle.contains(pSrc.getDescription())) {
			throw new IllegalStateException("Cyclic reference in property sources."); //$NON-NLS-1$
		}
		
		fireOnBeginReadSource(pSrc);

		try {
			StringBuffer sb = new StringBuffer();
			Map<String, Property> props = loadFrom(pSrc);
			
			// Merge properties.
			for (Map.Entry<String, Property> e : props.entrySet()) {
	
				// the property name and value are resolved using substitution variables
				String key = substitute(e.getKey(), pSubstitutions, true, true);
				String value = substitute(e.getValue().getValue(), pSubstitutions, false, false);
				
				// update the entry value with the substituted element.
				e.getValue().setName(key);
				e.getValue().setValue(value);
				
				// if the import property is found, parse and memorize the string.
				if (INCLUDE_KEYWORD.compareTo(key) == 0) {
					if (sb.length() != 0) {
						sb.append(',');
					}
					sb.append(value);
				
				// For other properties "merge" them.
				} else {
	
					// Load the current property.
					Property property = mProperties.get(key);
	
					// An existing property keeps its value; only its metadata is merged
					if (property != null) {
						mergeProperty(property, e.getValue());
						debug("%sProperty %s will not be overloaded with value %s. Actual value = %s", pPrefix, key, value, property.getValue()); //$NON-NLS-1$
						fireOnDuplicateProperty(e.getKey(), property.getValue(), value);
					} else {
						mProperties.put(key, e.getValue());
						fireOnNewProperty(key, value);
					}
				}
			}
			
			// Resolve import files
			if (sb.length() > 0) {
				
				// Resolve the import xml property.
				String importProp = sb.toString();
				fireOnNewProperty(INCLUDE_KEYWORD, importProp);
				fireOnBeginPropResolution(INCLUDE_KEYWORD);

				sb = new StringBuffer();
				String [] imports = parseImportProp(importProp);
				for (String import_ : imports) {
	
					
					// Create the map of substitutions variables for the included file.
					Map<String, String> substitutions = new HashMap<String, String>();
					
					// If an URI is provided then determine if substitutions variables are found.
					String import_path = resolvePropertyValue(
							importSubstitutions(import_, substitutions), pPrefix);
					
					// building the string for debugging purpose
					if (sb.length() != 0) {
						sb.append(',');
					}
					sb.append(import_);
	
					// Each include branch receives its own copy of the chain, so siblings do not
					// see each other's entries.
					TreeSet<String> cycle = (TreeSet<String>)pCycle.clone();
					cycle.add(pSrc.getDescription());
					
					// Merge the property
					merge(createChild(pSrc, import_path), cycle, INDENTATION_PREFIX.concat(pPrefix), substitutions);
	
				}
				fireOnEndPropResolution(INCLUDE_KEYWORD, sb.toString());
			}
		} finally {
			fireOnEndReadSource(pSrc);
		}
	}

	private String importSubstitutions(final String pImport, Map<String, String> pSubstitutions) {
		// split to analyze if we have substitution variables.
		String [] uri_parts = pImport.split("\\?"); //$NON-NLS-1$
		
		// If substitutions variables found.
		if (uri_parts.length == 2)
		{
			// Set the file path without variables.
			String path = uri_parts[0];
			
			// split each substitution .
			String [] queryParams = uri_parts[1].split("&"); //$NON-NLS-1$
			
			// for each variables substitution
			for (String param : queryParams) {

				// Put the name and value into the substitution map.
				Matcher m = Pattern.compile("[A-Z_0-9]+\\=([\\w]+|\\$\\{[\\w\\.]+\\})").matcher(param); //$NON-NLS-1$
				
				// if the string do not honor the format (uppercase_name=value) then an exception.
				if (!m.matches()) {
					throw new IllegalArgumentException(String.format( //
							"Error while parsing URI %s.", pImport)); //$NON-NLS-1$
				}
				
				// Split and put in substitution map.
				String key = param.split("=")[0]; //$NON-NLS-1$
				String rawValue = param.split("=")[1]; //$NON-NLS-1$
				String value = rawValue;
				
				// Resolve substitution value if value is with on ${...}
				Matcher matcher = Pattern.compile("\\$\\{[\\w\\.]+\\}").matcher(rawValue); //$NON-NLS-1$
				// A ${...} parameter value is resolved at once, against the properties merged up
				// to this point.
				if (matcher.matches()) {
					value = resolvePropertyValue(rawValue);
				}
				
				pSubstitutions.put(key, value);
			}
			return path;
		}
		return pImport;
	}

	private static String substitute(final String pInput, Map<String, String> pSubstitutions, boolean pFullSubstitution, boolean pUppercase) throws IllegalArgumentException {
		// Retrieve templates ${...}
		Matcher matcher = Pattern.compile("\\$\\{(\\w+)\\}").matcher(pInput); //$NON-NLS-1$
		StringBuffer sb = new StringBuffer();

		while (matcher.find()) {
			// Retrieve variable name
			String var = matcher.group(1);
			
			if (pUppercase && !Pattern.compile("[A-Z_0-9]+").matcher(var).matches()) { //$NON-NLS-1$
				throw new IllegalArgumentException(String.format( //
						"Only uppercase, numeric and underscore characters are allowed for %s in property %s.", var, pInput)); //$NON-NLS-1$
			}
			
			// retrieve the variable value.
			String substitution = pSubstitutions.get(var);
			
			if (substitution == null) {
			
				// If full substitution is required.
				if (pFullSubstitution) {
					throw new IllegalArgumentException(String.format( //
							"No substitution found for %s in property %s.", var, pInput)); //$NON-NLS-1$
				} else {
					// kept for the resolution of the properties
					matcher.appendReplacement(sb, Matcher.quoteReplacement(matcher.group()));
				}
			} else {
				// The substitution is quoted, so "$" or "\" inside a value is kept as plain text.
				matcher.appendReplacement(sb, Matcher.quoteReplacement(substitution));
			}
		}
		matcher.appendTail(sb);
		return sb.toString();
	}
	
	/**
	 * Parse the string to extract a list of import files.
	 * @param pImportProp The importProp string.
	 * @return A list of import files.
	 */
	public static String [] parseImportProp(String pImportProp) {
		// Commas and whitespace both separate entries, so "a.xml, b.xml" yields two entries.
		Pattern p = Pattern.compile("[,\\s]+"); //$NON-NLS-1$
		return p.split(pImportProp);
	}
	
	private String resolvePropertyValue(final String pValue, final String pPrefix)
	{
		return resolvePropertyValue(pValue, pPrefix, new TreeSet<String>());
	}

	private String resolvePropertyValue(final String pValue, final String pPrefix, final TreeSet<String> pCycle) {

		// Both "${prop:name}" and "${name}" are accepted; the name is lazy and contains no
		// whitespace, so it stops at the first "}".
		Rewriter resolver = new Rewriter(
				"(?:("+Pattern.quote(PROPERTY_OLD_PREFIX)+")|("+Pattern.quote(PROPERTY_PREFIX)+"))(\\S+?)"+Pattern.quote(PROPERTY_SUFFIX)) { //$NON-NLS-1$ //$NON-NLS-2$
			/**
			 * @see com.syvetia.icomp.core.util.Rewriter#replacement()
			 */
			@Override
			public String replacement()
			{
				String pPropPrefix = group(1) == null ? group(2) : group(1);
				String name = group(3);
				
				fireOnBeginPropResolution(name);
				String resolvedValue = getPropertyValue(name, pPropPrefix, pPrefix, pCycle);
				fireOnEndPropResolution(name, resolvedValue);
				return resolvedValue;
			}
		};
		
		return resolver.rewrite(pValue);
	}
	
	private String getPropertyValue(final String pName, final String pPropPrefix, final String pPrefix, final TreeSet<String> pCycle)
	{
		// pCycle holds the names now being expanded; a name met again means the properties
		// reference each other in a loop.
		if (pCycle.contains(pName)) {
			throw new IllegalStateException("Cyclic reference in properties."); //$NON-NLS-1$
		}
		Property value = mProperties.get(pName);
		if (value == null) {
			debug("%sProperty value not found for %s", pPrefix, pName); //$NON-NLS-1$
			// An unknown reference is returned in its original form, with the prefix that was
			// used, so the text stays unresolved without raising an error.
			return pPropPrefix + pName + PROPERTY_SUFFIX;
		} else {
			
			// The chain is copied for each branch, so one name used twice in a single value is not
			// taken as a cycle.
			TreeSet<String> cycle = (TreeSet<String>)pCycle.clone();
			cycle.add(pName);
			return resolvePropertyValue(value.getValue(), INDENTATION_PREFIX.concat(pPrefix), cycle);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> T valueOf(final Class<T> pClass, final String pValue) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException
	{
		try {
			return (T) pClass.getMethod("valueOf", String.class).invoke(null, pValue); //$NON-NLS-1$
		} catch (InvocationTargetException e) {
			// the parse error of valueOf, such as a NumberFormatException, is the caller's to report
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			}
			throw e;
		}
	}

	private <T extends Comparable<T>> void checkComparable(final Property pProperty, final Class<T> pClass)
	{
		try {
			// Values are parsed through a static valueOf(String), so T must have one, as Long,
			// Float and enum classes do.
			T val = valueOf(pClass, pProperty.getValue());
			if (pProperty.getMin() != null) {
				try {
					T min = valueOf(pClass, pProperty.getMin());
					if (min.compareTo(val) > 0) {
						fireOnError(pProperty, null, MessageFormat.format("Value {0} is less than minimum {1}.", val, min)); //$NON-NLS-1$
					}
				}
				catch (NumberFormatException e) {
					fireOnError(pProperty, null, MessageFormat.format("Invalid minimum value {0} for int type", pProperty.getValue())); //$NON-NLS-1$
				}
				
			}
			if (pProperty.getMax() != null) {
				try {
					T max = valueOf(pClass, pProperty.getMax());
					if (max.compareTo(val) < 0) {
						fireOnError(pProperty, null, MessageFormat.format("Value {0} is greater than maximum {1}.", val, max)); //$NON-NLS-1$
					}
				}
				catch (NumberFormatException e) {
					fireOnError(pProperty, null, MessageFormat.format("Invalid minimum value {0} for int type", pProperty.getValue())); //$NON-NLS-1$
				}
				
			}
		}
		catch (NumberFormatException e) {
			fireOnError(pProperty, null, MessageFormat.format("Invalid value {0} for {1} type", pProperty.getValue(), pClass.getSimpleName().toLowerCase())); //$NON-NLS-1$
		} catch (IllegalAccessException
				| IllegalArgumentException | InvocationTargetException
				| NoSuchMethodException | SecurityException e) {
			// Bad programming...
			throw new RuntimeException(e);
		}
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void checkPropertyValue(final Property pProperty, final String pKey) {

		// Ensure value is set
		if (pProperty.getValue() == null) {
			fireOnError(pProperty, null, MessageFormat.format("No value found for property {0}.", pKey)); //$NON-NLS-1$
			return;
		}
		
		// Check the value is valid for its type
		if (TypeEnum.BOOLEAN == pProperty.getType()) {
			if ( !pProperty.getValue().toLowerCase().equals("true") && !pProperty.getValue().toLowerCase().equals("false") ) { //$NON-NLS-1$ //$NON-NLS-2$
				fireOnError(pProperty, null, MessageFormat.format("Invalid value {0} for boolean type.", pProperty.getValue())); //$NON-NLS-1$
			}
			if (pProperty.getMin() != null ) {
				fireOnError(pProperty, null, "Minimum value are not applicable to boolean properties."); //$NON-NLS-1$
			}
			if (pProperty.getMax() != null ) {
				fireOnError(pProperty, null, "Maximum value are not applicable to boolean properties."); //$NON-NLS-1$
			}
		} else if (TypeEnum.INT == pProperty.getType()) {
			try {
				int val = Integer.valueOf(pProperty.getValue());
				if (pProperty.getMin() != null) {
					try {
						int min = Integer.valueOf(pProperty.getMin());
						if (min > val) {
							fireOnError(pProperty, null, MessageFormat.format("Value {0} is less than minimum {1}.", val, min)); //$NON-NLS-1$
						}
					}
					catch (NumberFormatException e) {
						fireOnError(pProperty, null, MessageFormat.format("Invalid minimum value {0} for int type", pProperty.getValue())); //$NON-NLS-1$
					}
					
				}
				if (pProperty.getMax() != null) {
					try {
						int max = Integer.valueOf(pProperty.getMax());
						if (max < val) {
							fireOnError(pProperty, null, MessageFormat.format("Value {0} is greater than maximum {1}.", val, max)); //$NON-NLS-1$
						}
					}
					catch (NumberFormatException e) {
						fireOnError(pProperty, null, MessageFormat.format("Invalid minimum value {0} for int type", pProperty.getValue())); //$NON-NLS-1$
					}
					
				}
			}
			catch (NumberFormatException e) {
				fireOnError(pProperty, null, MessageFormat.format("Invalid value {0} for int type", pProperty.getValue())); //$NON-NLS-1$
			}
		} else if (TypeEnum.LONG == pProperty.getType()) {
			checkComparable(pProperty, Long.class);
		} else if (TypeEnum.FLOAT == pProperty.getType()) {
			checkComparable(pProperty, Float.class);
		} else if (TypeEnum.STRING == pProperty.getType() && pProperty.getEnum() != null) {
			try {
				// For an enum type, checkComparable calls the static valueOf(String) on that
				// class, so an unknown constant surfaces as an exception from the reflective call.
				Class clazz = Class.forName(pProperty.getEnum());
				if (!clazz.isEnum())
					fireOnError(pProperty, null, MessageFormat.format("Class {0} is not an enumeration.", pProperty.getEnum())); //$NON-NLS-1$
				checkComparable(pProperty, clazz);
			} catch (ClassNotFoundException e) {
				fireOnError(pProperty, null, MessageFormat.format("Class {0} does not exist on the classpath.", pProperty.getEnum())); //$NON-NLS-1$
			}
		}
	}
	
	private void resolveProperties() {
		
		for (Map.Entry<String, Property> e : mProperties.entrySet()) {

			TreeSet<String> cycle = new TreeSet<String>();
			cycle.add(e.getKey());
			
			fireOnBeginPropResolution(e.getKey());
			// Each entry is seeded with its own name, so a property that refers to itself is
			// detected as a cycle.
			String value = resolvePropertyValue(e.getValue().getValue(), "", cycle); //$NON-NLS-1$
			mProperties.get(e.getKey()).setValue(value);

			// Types and bounds are checked only on the fully resolved value.
			checkPropertyValue(e.getValue(), e.getKey());
			
			fireOnEndPropResolution(e.getKey(), value);
		}
	}

	
	private void fireOnError(Property pSource, Property pTarget, String pMessage)
	{
		debug("Error for property %s : %s", pSource.getName(), pMessage); //$NON-NLS-1$
		for (PropertiesLoaderObserver observer : mObservers) {
			observer.onError(pSource, pTarget, pMessage);
		}
	}
	
	private void fireOnNewProperty(String pName, String pInitialValue)
	{
		for (PropertiesLoaderObserver observer : mObservers) {
			observer.onNewProperty(pName, pInitialValue);
		}
	}

	private void fireOnDuplicateProperty(String pName, String pInitialValue, String pIgnoredValue)
	{
		for (PropertiesLoaderObserver observer : mObservers) {
			observer.onDuplicateProperty(pName, pInitialValue, pIgnoredValue);
		}
	}
	
	private void fireOnBeginReadSource(Resource pSource) throws IOException
	{
		for (PropertiesLoaderObserver observer : mObservers) {
			observer.onBeginReadSource(pSource);
		}
	}
	
	private void fireOnEndReadSource(Resource pSource)
	{
		for (PropertiesLoaderObserver observer : mObservers) {
			observer.onEndReadSource(pSource);
		}
	}

	private void fireOnBeginPropResolution(String pName)
	{
		for (PropertiesLoaderObserver observer : mObservers) {
			observer.onBeginPropResolution(pName);
		}
	}
	
	private void fireOnEndPropResolution(String pName, String pValue)
	{
		for (PropertiesLoaderObserver observer : mObservers) {
			observer.onEndPropResolution(pName, pValue);
		}
	}
	
	/**
	 * @see com.syvetia.icomp.core.config.PropertiesLoader#getProperties()
	 */
	@Override
	public Properties getProperties()
	{
		Properties props = new Properties();
		for (Map.Entry<String, Property> e : mProperties.entrySet()) {
			props.put(e.getKey(), e.getValue().getValue());
		}
		return props;
	}
	
	/**
	 * A copy-on-write list lets observers be added or removed while an event is being delivered,
	 * without breaking the iteration.
	 */
	private final CopyOnWriteArrayList<PropertiesLoaderObserver> mObservers = new CopyOnWriteArrayList<>();

	/**
	 * An optional classloader that can be used to load the resources.
	 */
	private ClassLoader mClassLoader;
}
