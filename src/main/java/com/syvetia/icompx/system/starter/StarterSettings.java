/*
 * Read-only view of the options a starter turns into script arguments, together with the property
 * names that bound implementations fire change events under. Each name matches the bean property
 * of the getter it goes with: "dryRun" belongs to isDryRun and "trNb" to getTrNb. Setters are not
 * part of this view, so changing values needs the implementing class.
 */
package com.syvetia.icompx.system.starter;

public interface StarterSettings {

    public static final String PROPERTYNAME_VERBOSE = "verbose";
    public static final String PROPERTYNAME_DEBUG = "debug";
    public static final String PROPERTYNAME_DRY_RUN = "dryRun";
    public static final String PROPERTYNAME_OUTPUT = "output";
    public static final String PROPERTYNAME_REMOTE_DEBUG = "remoteDebug";
    public static final String PROPERTYNAME_REMOTE_DEBUG_PORT = "remoteDebugPort";
    public static final String PROPERTYNAME_SUSPEND = "suspend";
    public static final String PROPERTYNAME_FORCE = "force";
    public static final String PROPERTYNAME_TARGET = "target";
    public static final String PROPERTYNAME_DISPLAY = "display";
    public static final String PROPERTYNAME_TR_NB = "trNb";
    public static final String PROPERTYNAME_TREATMENT_TYPE = "treatmentType";
    public static final String PROPERTYNAME_LOCAL_CLASSPATH = "localClassPath";
    public static final String PROPERTYNAME_ADDITIONAL_OPTIONS = "additionalOptions";

    boolean isVerbose();

    boolean isDebug();

    boolean isDryRun();

    boolean isOutput();

    boolean isRemoteDebug();

    boolean isSuspend();

    String getTarget();

    String getDisplay();

    String getTrNb();

    String getTreatmentType();

    int getRemoteDebugPort();

    boolean isForce();

    String getLocalClassPath();

    /**
     * DefaultStarter appends this value to the command line as one argument.
     */
    String getAdditionalOptions();

}
