/*
 * Activates or deactivates a group of checks through the check manager and notifies a callback
 * once every check in the group has reached the requested state, whether that happens during the
 * call or later. Each call builds a one-shot helper that listens to each check, asks the manager
 * to change state, then re-evaluates on each relevant property change. When all checks agree, the
 * helper stops listening and calls the callback. Named groups come from the superclass's
 * getChecks, while the all-checks variants use the manager's full check set.
 */
package com.syvetia.icomp.core.checks;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;
import java.util.Set;

/**
 * This class extends {@link CheckSetManager}
 */
public class CheckSetManagerExt<CheckSetId extends Enum<CheckSetId>> extends CheckSetManager<CheckSetId> {
    
    /**
     * Kept so the inner helpers and the all-checks variants can reach the manager directly.
     */
    private final CheckManager mCheckManager;

    public CheckSetManagerExt(CheckManager pCheckManager, Class<CheckSetId> pCheckSetIdClass,
            Map<CheckSetId, Set<String>> pChecksNamesSetsMap) {
        super(pCheckManager, pCheckSetIdClass, pChecksNamesSetsMap);
        mCheckManager = pCheckManager;
    }
    
    @Override
    public void activateChecks(CheckSetId pCheckSetId,
            ChecksActivationCallback pCallback) {
        new ChecksActivationHelper(getChecks(pCheckSetId), pCallback).activate();
    }
    
    @Override
    public void deactivateChecks(CheckSetId pCheckSetId,
            ChecksDeactivationCallback pCallback) {
        new ChecksDeactivationHelper(getChecks(pCheckSetId), pCallback).desactivate();
    }
    
    @Override
    public void activateAllChecks(ChecksActivationCallback pCallback) {
        new ChecksActivationHelper(mCheckManager.getChecks(), pCallback).activate();
    }
    
    @Override
    public void deactivateAllChecks(ChecksDeactivationCallback pCallback) {
        new ChecksDeactivationHelper(mCheckManager.getChecks(), pCallback).desactivate();
    }
    
    public void deactivateAllChecksBut(CheckSetId pCheckSetId, ChecksDeactivationCallback pCallback) {
        Set<Check> allChecksBut = mCheckManager.getChecks();
        // Only the checks outside the group are handed to the helper, so the group's own checks
        // are not touched by this call.
        allChecksBut.removeAll(getChecks(pCheckSetId));
        new ChecksDeactivationHelper(allChecksBut, pCallback).desactivate();
    }
    
    public void deactivateAllChecksBut(CheckSetId pCheckSetId) {
        // With a null callback the helper still waits and unregisters, but notifies no one.
        deactivateAllChecksBut(pCheckSetId, null);
    }
    
    
    /**
     * Registers on each check, activates them, and waits until all are active (and, for a
     * result-aware callback, until none has an UNKNOWN result).
     */
    private final class ChecksActivationHelper implements PropertyChangeListener{

        private final Set<Check> mChecks;
        private ChecksActivationCallback mCallback;
        
        private ChecksActivationHelper(Set<Check> pChecks, ChecksActivationCallback pCallback) {
            mChecks = pChecks;
            mCallback = pCallback;
        }
        
        private void activate() {
            // Listeners go on before activation so that state changes fired during activateChecks
            // are seen.
            mChecks.forEach(check -> check.addPropertyChangeListener(this));
            mCheckManager.activateChecks(mChecks);
            // Covers checks that were already active or switched synchronously; an empty set
            // completes here at once.
            update();
        }

        @Override
        public void propertyChange(PropertyChangeEvent pEvt) {
            if (pEvt.getPropertyName().equals("active") ||
                    (mCallback instanceof ChecksActivationAndResultKnownCallback &&
                            pEvt.getPropertyName().equals("result"))) {
                update();
            }
        }
        
        private void update() {
            for (Check check : mChecks) {
                // Example: with a result-aware callback, an active check whose result is still
                // UNKNOWN keeps the helper waiting for a later "result" event.
                if (!check.isActive() || 
                        (mCallback instanceof ChecksActivationAndResultKnownCallback &&
                                check.getResult() == CheckResult.UNKNOWN)) {
                    return;
                }
            }
            mChecks.forEach(check -> check.removePropertyChangeListener(this));
            if (mCallback != null) {
                mCallback.onChecksActivated();
            }
            // Clearing the callback stops a second notification when update runs again, e.g. the
            // trailing call in activate after completion already happened inside activateChecks.
            mCallback = null;
        }
    }
    
    /**
     * Same pattern as the activation helper, waiting until no check is active. The callback is
     * cleared afterwards.
     */
    private final class ChecksDeactivationHelper implements PropertyChangeListener{

        private final Set<Check> mChecks;
        private ChecksDeactivationCallback mCallback;
        
        private ChecksDeactivationHelper(Set<Check> pChecks, ChecksDeactivationCallback pCallback) {
            mChecks = pChecks;
            mCallback = pCallback;
        }
        
        private void desactivate() {
            // Listeners are added before deactivation for the same reason as in the activation
            // helper.
            mChecks.forEach(check -> check.addPropertyChangeListener(this));
            mCheckManager.deactivateChecks(mChecks);
            update();
        }

        @Override
        public void propertyChange(PropertyChangeEvent pEvt) {
            if (pEvt.getPropertyName().equals("active")) {
                update();
            }
        }
        
        private void update() {
            for (Check check : mChecks) {
                // A single check still active keeps the helper waiting for its next "active"
                // change.
                if (check.isActive()) {
                    return;
                }
            }
            mChecks.forEach(check -> check.removePropertyChangeListener(this));
            if (mCallback != null) {
                mCallback.onChecksDeactivated();
            }
            mCallback = null;
        }
    }
}
