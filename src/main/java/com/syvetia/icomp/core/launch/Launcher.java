package com.syvetia.icomp.core.launch;

import com.syvetia.icomp.core.config.DefaultPropertiesLoader;
import com.syvetia.icomp.core.config.Property;
import com.syvetia.icomp.core.config.PropertiesLoaderObserver;
import com.syvetia.icomp.core.config.log.LogConfigurator;
import com.syvetia.icomp.core.container.ContainerImpl;
import com.syvetia.icomp.core.util.DebugAble;
import com.syvetia.icomp.core.util.Strings;
import com.syvetia.icomp.core.util.Version;

import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.core.env.MapPropertySource;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.core.io.Resource;

/**
 * Starts a container: <code>Launcher &lt;container xml&gt; [args] [-Dkey=value ...]</code>.
 * <p>
 * The container properties are the <code>-D</code> arguments, then the system properties, then the
 * container's property file, the related file <code>&lt;container&gt;.properties</code> of the
 * container XML (for example <code>config/x/container.properties</code>) when it exists, loaded
 * through {@link DefaultPropertiesLoader}; a value given first wins.
 * <p>
 * The launch configurators named, comma separated, by <code>launch.configurators</code> (default
 * {@link LogConfigurator}) and the launch listeners named by <code>launch.listeners</code> run
 * before the Spring context of the container XML is built. The properties are published as system
 * properties and as the <code>icomp</code> property source of the context. The
 * {@link ContainerImpl} of the context is then started; the launcher waits until it stops, on the
 * JVM shutdown or on a remote "stop" request, and closes the context.
 */
public class Launcher extends DebugAble {
    public static final String CONFIGURATORS_KEY = "launch.configurators";
    public static final String LISTENERS_KEY = "launch.listeners";
    public static final String PROPERTIES_SUFFIX = ".properties";

    private static final String USAGE = "Usage: Launcher <container xml> [args] [-Dkey=value ...]";

    private final ClassLoader mClassLoader;
    private final String mContainerFile;
    private final Properties mProperties;

    /**
     * Reads the arguments and loads the container properties.
     *
     * @param pDebugOut the stream receiving the launcher diagnostics.
     * @param pClassLoader the class loader of the container, <code>null</code> for the current one.
     * @param pArgs the arguments as returned by {@link #readConfig(PrintStream, String[])}.
     * @throws LaunchException if no container file is given or the properties are not valid.
     */
    public Launcher(PrintStream pDebugOut, ClassLoader pClassLoader, String[] pArgs) throws LaunchException {
        super(pDebugOut);
        // Without a class loader, the context class loader of the constructing thread is taken
        // once, here.
        mClassLoader = (pClassLoader != null) ? pClassLoader : Thread.currentThread().getContextClassLoader();

        String containerFile = null;
        Properties initial = new Properties();
        // System properties go in first so that a -D argument for the same key overwrites them.
        initial.putAll(System.getProperties());
        for (String arg : pArgs) {
            if (arg.startsWith("-D")) {
                // "-Dkey=value"; "-Dkey" alone gives an empty value.
                int eq = arg.indexOf('=');
                // The split is at the first '=', so "-Da=b=c" sets a to "b=c".
                initial.setProperty(arg.substring(2, (eq < 0) ? arg.length() : eq), (eq < 0) ? "" : arg.substring(eq + 1));
            } else if ((containerFile == null) && !arg.startsWith("-")) {
                containerFile = arg;
            } else {
                debug("Argument '%s' is not used by the launcher.", arg);
            }
        }
        if (containerFile == null) {
            throw new LaunchException(USAGE);
        }
        mContainerFile = containerFile;
        // loadProperties reads mContainerFile, so the field must be set before this call.
        mProperties = loadProperties(initial);
    }

    /**
     * Loads the container property file, seeded with the given properties which win over it.
     */
    private Properties loadProperties(Properties pInitial) throws LaunchException {
        final List<String> errors = new ArrayList<String>();
        DefaultPropertiesLoader loader = new DefaultPropertiesLoader(pInitial);
        loader.setDebugOut(getDebugOut());
        // Errors are collected rather than thrown, so all invalid properties are reported together
        // once loading ends.
        loader.addObserver(new PropertiesLoaderObserver() {
            public void onError(Property pSource, Property pTarget, String pMessage) {
                errors.add(pSource.getName() + ": " + pMessage);
            }
            public void onNewProperty(String pName, String pInitialValue) { }
            public void onDuplicateProperty(String pName, String pValue, String pIgnoredValue) { }
            public void onBeginReadSource(Resource pSource) { }
            public void onEndReadSource(Resource pSource) { }
            public void onBeginPropResolution(String pName) { }
            public void onEndPropResolution(String pName, String pValue) { }
        });
        String file = getRelatedFile(mContainerFile, PROPERTIES_SUFFIX);
        // The existence check and the load use the same class loader; a missing file is not an
        // error and leaves only the initial properties.
        if (new DefaultResourceLoader(mClassLoader).getResource(file).exists()) {
            try {
                loader.load(file, mClassLoader);
            } catch (IOException | RuntimeException e) {
                throw new LaunchException("Cannot load the container properties '" + file + "'.", e);
            }
        } else {
            debug("No container property file '%s'.", file);
        }
        if (!errors.isEmpty()) {
            throw new LaunchException("Invalid container properties: " + errors);
        }
        return loader.getProperties();
    }

    /**
     * Main method.
     *
     * @param pArgs <code>&lt;container xml&gt; [args] [-Dkey=value ...]</code>
     * @throws Exception if the container cannot be launched.
     */
    public static void main(String[] pArgs) throws Exception {
        List<String> config = readConfig(System.out, pArgs);
        new Launcher(System.out, null, config.toArray(new String[config.size()])).launch();
    }

    /**
     * Returns the arguments the launcher is configured with.
     *
     * @param pDebugOut the stream receiving the diagnostics.
     * @param pArgs the program arguments.
     * @return the effective arguments.
     */
    public static List<String> readConfig(PrintStream pDebugOut, String[] pArgs) {
        pDebugOut.println("Launcher arguments: " + Arrays.toString(pArgs));
        return new ArrayList<String>(Arrays.asList(pArgs));
    }

    /**
     * Configures, starts the container, waits for its stop and closes it.
     */
    private void launch() throws LaunchException {
        // Configurators run before the listener names are read, so a configurator may still set
        // launch.listeners in the container properties.
        for (String c : names(CONFIGURATORS_KEY, LogConfigurator.class.getName())) {
            debug("Running launch configurator '%s'.", c);
            createInstanceOf(c, LaunchConfigurator.class).configure(this);
        }
        List<LaunchListener> listeners = new ArrayList<LaunchListener>();
        // The empty default gives no listeners.
        for (String l : names(LISTENERS_KEY, "")) {
            listeners.add(createInstanceOf(l, LaunchListener.class));
        }
        // Every listener is created before any is told, so a listener class that cannot be created
        // stops the launch before any callback.
        for (LaunchListener l : listeners) {
            l.containerStarting(mProperties);
        }

        // The placeholder configurers of the container XML read the system properties.
        for (String name : mProperties.stringPropertyNames()) {
            // Published after containerStarting, so changes listeners made to the properties are
            // seen by the container XML. They stay set after the container stops.
            System.setProperty(name, mProperties.getProperty(name));
        }
        debug("Building container '%s'.", mContainerFile);
        GenericXmlApplicationContext context = new GenericXmlApplicationContext();
        try {
            context.setClassLoader(mClassLoader);
            // addFirst makes these properties win over the environment's other sources. The raw
            // Map cast is needed because Properties is a Map of Object to Object.
            context.getEnvironment().getPropertySources().addFirst(new MapPropertySource("icomp", (Map) mProperties));
            context.load(mContainerFile);
            context.refresh();
            ContainerImpl container = context.getBean(ContainerImpl.class);
            container.start();
            // start() can return without throwing and still leave the container stopped.
            if (!container.isStarted()) {
                throw new LaunchException("The container '" + container.getName() + "' could not be started.");
            }
            debug("Container '%s' started.", container.getName());
            for (LaunchListener l : listeners) {
                l.containerStarted(mProperties);
            }
            // Blocks until the container stops.
            container.join();
            debug("Container '%s' stopped.", container.getName());
        } catch (RuntimeException e) {
            throw new LaunchException("The container '" + mContainerFile + "' could not be launched.", e);
        } finally {
            context.close();
        }
    }

    /**
     * The trimmed, comma separated names of a property, or of the default value.
     */
    private List<String> names(String pKey, String pDefault) {
        List<String> names = new ArrayList<String>();
        // Blank entries are dropped: "a, ,b " gives a and b.
        for (String n : Strings.split(',', mProperties.getProperty(pKey, pDefault))) {
            if (!n.trim().isEmpty()) {
                names.add(n.trim());
            }
        }
        return names;
    }

    /**
     * @return the container properties; launch configurators and listeners may change them.
     */
    public Properties getContainerProperties() {
        // The live object, not a copy, so changes made through it reach the later launch steps.
        return mProperties;
    }

    /**
     * @return the container XML as given on the command line (a class path resource or an URL).
     */
    public String getContainerFile() {
        return mContainerFile;
    }

    /**
     * @return the class loader of the container.
     */
    public ClassLoader getClassLoader() {
        return mClassLoader;
    }

    /**
     * Returns the file related to another: its extension is replaced by the suffix, so
     * <code>x/container.xml</code> and <code>-log4j.xml</code> give <code>x/container-log4j.xml</code>.
     *
     * @param pFile the file.
     * @param pSuffix the suffix.
     * @return the related file.
     */
    public static String getRelatedFile(String pFile, String pSuffix) {
        int dot = pFile.lastIndexOf('.');
        // A dot counts only after the last separator: "x.y/container" has no extension and gives
        // "x.y/container.properties".
        boolean hasExtension = dot > Math.max(pFile.lastIndexOf('/'), pFile.lastIndexOf('\\'));
        return (hasExtension ? pFile.substring(0, dot) : pFile) + pSuffix;
    }

    /**
     * Creates an instance of a class through its default constructor.
     *
     * @param pClassName the class name.
     * @param pType the type the instance must have.
     * @return the instance.
     * @throws LaunchException if the class cannot be found, instantiated or has another type.
     */
    public static <T> T createInstanceOf(String pClassName, Class<T> pType) throws LaunchException {
        try {
            // The class is looked up through the current thread's context class loader and
            // initialized when loaded; the name is trimmed first.
            Class<?> c = Class.forName(pClassName.trim(), true, Thread.currentThread().getContextClassLoader());
            // A class of the wrong type fails at the cast, and a missing class or a failing static
            // initializer at loading; each ends as a LaunchException.
            return pType.cast(c.newInstance());
        } catch (Exception | LinkageError e) {
            throw new LaunchException("Cannot create an instance of '" + pClassName + "' as " + pType.getName() + ".", e);
        }
    }

    /**
     * A formal class path holds released versions of the application and of the site configuration.
     *
     * @return whether the class path is formal.
     */
    public static boolean checkFormalClasspath() {
        Version pts = Version.getPtsVersion();
        Version site = Version.getSiteVersion();
        // A missing version of either kind makes the class path not formal.
        return (pts != null) && pts.isReleased() && (site != null) && site.isReleased();
    }
}
