/*
 * Builds a map from groups to process descriptions by running ./start_stop.sh --list with a group
 * selector in the working directory and parsing each comma-separated output line. getProcesses
 * calls getProcessInfos once per group: the unnamed group ":", "mcr:", and "tcr:<room>" for each
 * room from the space-separated constructor list. Each line gives group, place, then process names
 * behind a one-character marker, where "+" means launch and names in the comma-separated
 * unmonitored list never launch. A missing script yields an empty map, and a failed run an empty
 * list for that group.
 */
package com.syvetia.icompx.system.monitor;

import com.syvetia.icomp.core.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Gathers list of processes from the output of the start_stop shell script */
public class ScriptBasedProcessInfoProvider implements ProcessInfoProvider {

	public ScriptBasedProcessInfoProvider(final String pAvailableRooms, final String pUnmonitoredProcesses) {
		// An empty string still yields one room, "", which becomes group "tcr " with selector
		// "tcr:".
		mAvailableRooms = Arrays.asList(pAvailableRooms.split(" "));
		mUnmonitoredProcesses = Arrays.asList(pUnmonitoredProcesses.split(","));
	}

	@Override
	public Map<GroupInfo, List<ProcessInfo>> getProcesses() {
		// Insertion order is kept, so groups come out as unnamed, mcr, then rooms in constructor
		// order.
		final LinkedHashMap<GroupInfo, List<ProcessInfo>> result = new LinkedHashMap<>();
		final File startStopScript = new File(mDirectory, mScript);
		if (!startStopScript.exists()) {
			LOGGER.warn("Script " + startStopScript + " not present. No info to provide.");
			return result;
		}

		// The part of ":" before the colon is empty, so only lines whose first field is empty pass
		// the check on the group name.
		result.put(new DefaultGroupInfo(""), getProcessInfos(":"));
		result.put(new DefaultGroupInfo("mcr"), getProcessInfos("mcr:"));
		for (final String room : mAvailableRooms) {
			// For room "2" this gives group "tcr 2" and script argument "tcr:2".
			result.put(new DefaultGroupInfo("tcr " + room), getProcessInfos("tcr:" + room));
		}
		return result;
	}

	private List<ProcessInfo> getProcessInfos(final String pGroup) {
		final ProcessBuilder processBuilder = new ProcessBuilder(mScript);
		processBuilder.directory(mDirectory);
		processBuilder.command().add("--list");
		processBuilder.command().add(pGroup);
		// Error output is merged into the lines read below, so it is parsed too and normally
		// rejected by the format checks.
		processBuilder.redirectErrorStream(true);

		final StringBuilder command = new StringBuilder();
		for (final String arg : processBuilder.command()) {
			command.append(arg);
			command.append(' ');
		}

		LOGGER.debug("Calling " + command + " from folder " + processBuilder.directory());

		final List<String> lines = new ArrayList<>();
		BufferedReader bufferedReader = null;
		try {
			final Process process = processBuilder.start();
			bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream(), Charset.defaultCharset()));
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				lines.add(line);
			}
			// The process is destroyed once its output ends; its exit code is never read.
			process.destroy();
		} catch (final IOException e) {
			LOGGER.error("Unable to get response of command. Using empty list of processes", e);
			return new ArrayList<ProcessInfo>();
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (final IOException e) {
					LOGGER.error("Unable to close input stream.", e);
				}
			}
		}
		final List<ProcessInfo> processInfos = new ArrayList<>();

		for (final String line : lines) {
			LOGGER.debug("Parsing " + line);
			final String[] tokens = line.split(",");
			if (tokens.length < 3) {
				LOGGER.error("Invalid format for process group definition (must be csv, with at least 3 elements): " + line);
				continue;
			}

			final String place = tokens[1];
			final String groupName = tokens[0];

			// Only the first field is compared with the selector prefix, e.g. "tcr:2" gives "tcr";
			// the place field is not matched against the room.
			if (!groupName.equals(pGroup.substring(0, pGroup.indexOf(":")))) {
				LOGGER.error("Mismatch between " + pGroup + " and " + groupName);
				continue;
			}

			for (int i = 2; i < tokens.length; i++) {
				boolean launch = tokens[i].startsWith("+");
				// The first character is dropped whatever it is, so "+db" gives a launched "db"
				// and "-db" an unlaunched "db".
				final String name = tokens[i].substring(1);
				if (mUnmonitoredProcesses.contains(name)) {
					launch = false;
				}
				// Joins group and place the same way as the group names above, e.g. "tcr" and "2"
				// give "tcr 2", an empty place gives just "tcr".
				processInfos.add(new DefaultProcessInfo(groupName + ("".equals(place) ? "" : (" " + place)), name, launch));
			}
		}
		return processInfos;
	}

	// --------------------------------------------------------------------------------------------
	// Private field
	// --------------------------------------------------------------------------------------------
	private static final Logger LOGGER = Logger.getLogger(ScriptBasedProcessInfoProvider.class);

	/**
	 * The script and its working directory are both resolved from the current directory of the
	 * JVM.
	 */
	final File mDirectory = new File(".");
	final String mScript = "./start_stop.sh";
	final List<String> mAvailableRooms;
	final List<String> mUnmonitoredProcesses;

}
