/*
 * Launches a start/stop shell script once per group of items sharing the same place and host,
 * returning each process's combined output stream labelled with a readable name. execute turns the
 * settings into shared arguments, groups the items with groupItemsByPlace, then for each group
 * clears inherited variables, appends item names, place and host assignments, the shared arguments
 * and the action flag, and hands the builder to runProcess. Subclasses can override getScript,
 * createCommandLineOption and runProcess. setWorkspaceDirectory supplies the path that
 * START_WITH_WORKSPACE passes on.
 */
package com.syvetia.icompx.system.starter;

import com.syvetia.icomp.core.util.Pair;
import com.syvetia.icompx.system.monitor.ProcessInfo;
import com.syvetia.icompx.system.monitor.Startable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class DefaultStarter implements Starter {

    @Override
    public List<Pair<String, InputStream>> execute(Action pAction,
            List<Startable> pItemsToBeStarted, StarterSettings pSettings) {
        List<String> options = createCommandLineOption(pSettings);
        Map<Pair<String, String>, List<String>> items = groupItemsByPlace(pItemsToBeStarted);

        List<Pair<String, InputStream>> outputs = new LinkedList<Pair<String, InputStream>>();
        for (Map.Entry<Pair<String, String>, List<String>> entry : items.entrySet()) {
            // A fresh builder for each group keeps arguments from one group out of the next; its
            // command list starts with the script path alone.
            ProcessBuilder processBuilder = new ProcessBuilder(getScript());
            processBuilder.directory(getStartDirectory());
            Map<String, String> env = processBuilder.environment();
            try {
                // ProcessBuilder copies environment variables from the parent process but we really don't
                // want to change anything with these.
                if (env.containsKey("TR_NB")) {
                    env.remove("TR_NB");
                }
                if (env.containsKey("DISPLAY")) {
                    env.remove("DISPLAY");
                }
                if (env.containsKey("TREATMENT_TYPE")) {
                    env.remove("TREATMENT_TYPE");
                }
                if (env.containsKey("LOCAL_CLASSPATH")) {
                    env.remove("LOCAL_CLASSPATH");
                }
                if (env.containsKey("TARGET")) {
                    env.remove("TARGET");
                }
                if (env.containsKey("FORCE")) {
                    env.remove("FORCE");
                }
                if (env.containsKey("JVMARGS")) {
                    env.remove("JVMARGS");
                }
            } catch (UnsupportedOperationException exc) {
                // Warn and hope global configuration are ok.
                LOGGER.warn("Cannot remove environment variables. Try to override them.", exc);
                // Each variable is set to an empty string when the map refuses removal.
                env.put("TR_NB", "");
                env.put("DISPLAY", "");
                env.put("TREATMENT_TYPE", "");
                env.put("LOCAL_CLASSPATH", "");
                env.put("TARGET", "");
                env.put("FORCE", "");
                env.put("JVMARGS", "");
            }

            processBuilder.command().addAll(entry.getValue()); // Item names goes first.
            // The key's first part is the item's place and its second the host, which is null for
            // items that are not ProcessInfo.
            String place = entry.getKey().getFirst();
            String hostName = entry.getKey().getSecond();

            // Only places with the "tcr " prefix yield a number: place "tcr 12" gives the argument
            // "TR_NB=12", as substring(4) drops the four prefix characters.
            if ((place != null) && (place.startsWith("tcr "))) {
                processBuilder.command().add("TR_NB=" + place.substring(4));
            }
            if (hostName != null) {
                processBuilder.command().add("TARGET=" + hostName);
            }

            // Shared options go after the per-group assignments, so a group host and a TARGET from
            // the settings can both appear in one command.
            processBuilder.command().addAll(options);

            // Update action
            switch (pAction) {
            case STOP:
                processBuilder.command().add("-s");
                break;

            case RESTART:
                processBuilder.command().add("-sss");
                break;

            case SHOW_LOG:
                // Inserting at index 0 makes konsole the launched program, with the script and its
                // arguments following -e, so the log view runs in a terminal window that stays
                // open.
                processBuilder.command().addAll(0, Arrays.asList("konsole", "--noclose", "-e"));
                if (pSettings.isOutput()) {
                    processBuilder.command().add("-o");
                } else {
                    processBuilder.command().add("-oo");
                }
                processBuilder.command().add("TARGET=localhost");
                break;

            case START_WITH_WORKSPACE:
                processBuilder.command().add(
                        "LOCAL_CLASSPATH=" + this.mWorkspaceDirectory);
                break;

            default:
                break;
            }

            String name;
            // Several items, or the single item "tcr", are labelled by place; a lone other item
            // uses its own name. Example: items a and b at place "tcr 3" on host h1 give "tcr 3 on
            // h1".
            if ((entry.getValue().size() > 1) || entry.getValue().get(0).equals("tcr")) {
                name = place;
            } else {
                name = entry.getValue().get(0);
            }
            if (hostName != null) {
                name = name + " on " + hostName;
            }
            // The process is started but not waited for; the caller reads or drains the returned
            // stream.
            outputs.add(new Pair<String, InputStream>(name, runProcess(processBuilder)));
        }
        return outputs;
    }

    /**
     * Maps each (place, host) pair to the names of its items in input order. Lookup with a newly
     * built Pair depends on Pair's equality, and the HashMap does not keep the order in which
     * groups first appear.
     */
    private Map<Pair<String, String>, List<String>> groupItemsByPlace(
            List<Startable> pItemsToBeStarted) {
        // Group by place.
        Map<Pair<String, String>, List<String>> startables = new HashMap<Pair<String, String>, List<String>>();
        for (Startable startable : pItemsToBeStarted) {
            String hostName = null;
            if (startable instanceof ProcessInfo) {
                hostName = ((ProcessInfo) startable).getHostName();
            }
            List<String> startablesForThisPlace = startables.get(new Pair<String, String>(startable
                    .getPlace(), hostName));
            if (startablesForThisPlace == null) {
                startablesForThisPlace = new LinkedList<String>();
                startables.put(new Pair<String, String>(startable.getPlace(), hostName),
                        startablesForThisPlace);
            }
            startablesForThisPlace.add(startable.getName());
        }
        return startables;
    }

    protected String dumpCommand(ProcessBuilder pProcessBuilder) {
        return StringUtils.join(pProcessBuilder.command(), ' ');
    }

    private File getStartDirectory() {
        // Relative to the working directory of the running JVM.
        return new File(".");
    }

    protected String getScript() {
        return "/TCS/runtime/renovated/start_stop.sh";
    }

    protected List<String> createCommandLineOption(StarterSettings pSettings) {
        List<String> answer = new LinkedList<String>();
        // Flags are packed into one dash argument. Example: verbose, remote debug and suspend give
        // "-vrr"; with no flag set, no dash argument is added.
        String options = (pSettings.isVerbose() ? "v" : "") + (pSettings.isDebug() ? "d" : "")
                + (pSettings.isDryRun() ? "n" : "") + (pSettings.isOutput() ? "o" : "")
                + (pSettings.isRemoteDebug() ? (pSettings.isSuspend() ? "rr" : "r") : "")
                + (pSettings.isForce() ? "f" : "");
        if (!options.isEmpty()) {
            answer.add("-" + options);
        }
        if (!pSettings.getTarget().isEmpty()) {
            answer.add("TARGET=" + pSettings.getTarget());
        }
        if (!pSettings.getDisplay().isEmpty()) {
            answer.add("DISPLAY=" + pSettings.getDisplay());
        }
        if (!pSettings.getTrNb().isEmpty()) {
            answer.add("TR_NB=" + pSettings.getTrNb());
        }
        if (!pSettings.getTreatmentType().isEmpty()) {
            answer.add("TREATMENT_TYPE=" + pSettings.getTreatmentType());
        }
        // The port is passed only with remote debug on and a positive value, so the default of -1
        // is never sent.
        if (pSettings.isRemoteDebug() && (pSettings.getRemoteDebugPort() > 0)) {
            answer.add("REMOTE_DEBUG_PORT=" + pSettings.getRemoteDebugPort());
        }
        if (!pSettings.getLocalClassPath().isEmpty()) {
            answer.add("LOCAL_CLASSPATH=" + pSettings.getLocalClassPath());
        }
        // Always added as one argument, even when empty, so spaces inside it are not split into
        // separate arguments.
        answer.add(pSettings.getAdditionalOptions());
        return answer;
    }

    protected InputStream runProcess(ProcessBuilder pProcessBuilder) {
        LOGGER.info("Launching " + dumpCommand(pProcessBuilder) + " from folder "
                + pProcessBuilder.directory());

        InputStream answer;
        // Merging stderr into stdout lets a single returned stream carry all script output.
        pProcessBuilder.redirectErrorStream(true);
        try {
            Process process = pProcessBuilder.start();

            answer = process.getInputStream();
        } catch (IOException exc) {
            LOGGER.error("Problem running process", exc);
            // A failed launch still yields a stream, holding the exception text, so callers read
            // errors the same way as output.
            answer = new ByteArrayInputStream(exc.toString().getBytes(Charset.defaultCharset()));
        }
        return answer;
    }

    public void setWorkspaceDirectory(String pWorkspaceDirectory) {
        mWorkspaceDirectory = pWorkspaceDirectory;
    }

    private static final Logger LOGGER = Logger.getLogger(DefaultStarter.class);
    private String mWorkspaceDirectory;
}
