/*
 * Parses comma-separated group definitions held in memory into an ordered map from groups to
 * process descriptions. setFile loads a resource as ISO-8859-1 text and passes it to setData, and
 * getProcesses parses whatever setData last stored, so one of them must run first. Each line holds
 * group, place, then process names whose first character marks launch with "+".
 */
package com.syvetia.icompx.system.monitor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.core.io.Resource;

public class TextBasedProcessInfoProvider implements ProcessInfoProvider {
	public void setFile(final String pFilename) throws IOException {

		// Names with a "classpath:" prefix are looked up through the system class loader.
		final DefaultResourceLoader rl = new DefaultResourceLoader(ClassLoader.getSystemClassLoader());

		final Resource r = rl.getResource(pFilename);

		final BufferedReader br = new BufferedReader(new InputStreamReader(r.getInputStream(), "ISO-8859-1"));
		final StringBuffer data = new StringBuffer();
		String line;
		while (null != (line = br.readLine())) {
			data.append(line);
			data.append("\n");
		}
		br.close();
		setData(data.toString());
	}

	public void setData(final String pData) {
		mData = pData;
	}

	@Override
	public Map<GroupInfo, List<ProcessInfo>> getProcesses() {
		final LinkedHashMap<GroupInfo, List<ProcessInfo>> result = new LinkedHashMap<>();
		for (String line : mData.split("\n")) {
			// A "#" starts a comment, so "mcr,,+a # note" keeps only "mcr,,+a " and a line holding
			// only a comment is skipped.
			final int index = line.indexOf("#");
			if (index >= 0) {
				line = line.substring(0, index);
			}
			if (line.length() == 0) {
				continue;
			}
			final String[] tokens = line.split(",");
			if (tokens.length < 3) {
				LOGGER.error("Invalid format for process group definition (must be csv, with at lest 3 elements: " + line);
				continue;
			}

			final String place = tokens[1];
			String groupName = tokens[0];
			// For "tcr,2,+x,-y" the group is "tcr 2", with x launched and y not.
			if (!"".equals(place)) {
				groupName += " " + place;
			}
			final GroupInfo group = new DefaultGroupInfo(groupName);
			final ArrayList<ProcessInfo> list = new ArrayList<>();
			for (int i = 2; i < tokens.length; i++) {
				final boolean launch = tokens[i].startsWith("+");
				// The marker character is dropped whatever it is, so any character other than "+"
				// just means not launched.
				final String name = tokens[i].substring(1);
				list.add(new DefaultProcessInfo(groupName, name, launch));
			}
			result.put(group, list);
		}
		return result;
	}

	// --------------------------------------------------------------------------------------------
	// Private field
	// --------------------------------------------------------------------------------------------
	private static final Logger LOGGER = Logger.getLogger(TextBasedProcessInfoProvider.class);
	private String mData;

}
