/*
 * Contract for running one action on a list of startable items with given settings, returning a
 * labelled output stream for each command launched.
 */
package com.syvetia.icompx.system.starter;

import com.syvetia.icomp.core.util.Pair;
import com.syvetia.icompx.system.monitor.Startable;

import java.io.InputStream;
import java.util.List;

public interface Starter {

    public enum Action {
        START, STOP, RESTART, START_WITH_WORKSPACE, SHOW_LOG
    };

    List<Pair<String, InputStream>> execute(Action pAction, List<Startable> pItemsToBeStarted,
            StarterSettings pSettings);
}
