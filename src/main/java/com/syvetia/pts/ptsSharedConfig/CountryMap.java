/*
 * Builds a map from site id to country code once, when the class initialises, from an XML resource
 * on the system class path, and answers lookups against it. The static block hands the resource
 * stream to loadXML, which returns the map or null. If it is null, every lookup logs an error and
 * returns null.
 */
package com.syvetia.pts.ptsSharedConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class CountryMap {

	//----Logging ------------------------------------------------------------------------------------------------
	protected static final Logger LOGGER = Logger.getLogger(CountryMap.class);

	/**
	 * Reads each site element's id and country attributes into a new map. External entities and
	 * external DTD loading are switched off before parsing. Any parse or read failure prints the
	 * stack trace and yields null.
	 */
	private static HashMap<String, String> loadXML(InputStream pInputStream) {
		DocumentBuilder builder;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			builder = factory.newDocumentBuilder();
			Document doc = builder.parse(pInputStream);

			HashMap<String, String> map = new HashMap<String, String>();

			NodeList siteList = doc.getElementsByTagName("site");
			for (int i = 0; i < siteList.getLength(); i++) {
				Element site = (Element) siteList.item(i);
				String id = site.getAttribute("id");
				String country = site.getAttribute("country");
				// A repeated id overwrites the earlier entry, and a missing attribute is read as
				// an empty string.
				map.put(id, country);
			}

			return map;

		} catch (ParserConfigurationException | SAXException | IOException | IllegalArgumentException e) {
			e.printStackTrace();
		}

		return null;
	}

	private static HashMap<String, String> countryMap;

	static {
		final String configFile = "config/pts/sharedConfig/siteId2Country.xml";

		InputStream inputStream = ClassLoader.getSystemClassLoader().
				getResourceAsStream(configFile);
		// Loading continues after this error, so countryMap becomes null instead of class
		// initialisation failing.
		if (inputStream == null) {
			LOGGER.error("Configuration file " + configFile + " not found in classpath");
		}
		LOGGER.debug("Loading country map from file " + configFile + " in classpath");
		countryMap = loadXML(inputStream);
	}

	public static String getCountryCodeFromSiteId(String pSiteId) {
		String contryCode = null;

		if (countryMap != null) {
			contryCode = countryMap.get(pSiteId);
			// The value must equal one of Locale.getISOCountries() exactly. "CH" passes, while
			// "ch" or an empty country attribute falls through to the error log.
			if (contryCode != null && Arrays.asList(Locale.getISOCountries()).contains(contryCode))
				return contryCode.toUpperCase();
		}

		LOGGER.error("Cannot retrieve country code for site " + pSiteId);

		return null;
	}
}
