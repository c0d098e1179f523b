/*
 * Static helpers build Promises through PromiseListen.waitFor that watch an ActivityController's
 * "currentActivityStatus" property and test each new value against a set of statuses.
 */
package com.syvetia.icompx.promise;

import com.syvetia.icomp.core.promise.Promise;
import com.syvetia.icomp.core.promise.PromiseListen;
import com.syvetia.icompx.core.activity.ActivityController;
import com.syvetia.icompx.core.activity.ActivityStatus;

import java.util.Arrays;
import java.util.EnumSet;

/**
 * This class provides convenience methods for Promise workflows when using activity
 * controllers.
 */
public class PromiseActivity  {
    private PromiseActivity() {
    }
    
    /**
     * Completed, error and canceled all count as finished; pRunnable is handed on to
     * PromiseListen.waitFor together with the watch.
     */
    public static Promise<?> waitForFinished(ActivityController pActivityController, Runnable pRunnable) {
        return PromiseListen.waitFor(pActivityController, pRunnable, "currentActivityStatus", FINISHED_STATUSES::contains); 
    }
    
    public static Promise<?> waitForStatus(ActivityController pActivityController, ActivityStatus... pStatuses) {
        // The varargs are wrapped as a list, so an empty call matches no status.
        return PromiseListen.waitFor(pActivityController, "currentActivityStatus", Arrays.asList(pStatuses)::contains); 
    }
    
    private static final EnumSet<ActivityStatus> FINISHED_STATUSES = EnumSet.of(
        ActivityStatus.COMPLETED, ActivityStatus.ERROR, ActivityStatus.CANCELED);
}
