package com.syvetia.icompx.core.activity;

/**
 * Describes in which state an activity is.
 */
public enum ActivityStatus {
    /**
     * A proxy that is enabled but not yet reported stays IDLE only until it is switched to
     * ONGOING.
     */
    DISABLED,  /// Not enabled
    IDLE,      /// Enabled, but not yet started
    ONGOING,   /// Activity currently ongoing
    COMPLETED, /// Activity completed
    CANCELING, /// Canceled requested but not yet complete
    CANCELED,  /// Canceled
    ERROR,     /// Activity aborted with error
}
