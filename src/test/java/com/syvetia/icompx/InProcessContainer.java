package com.syvetia.icompx;

import com.syvetia.icomp.core.container.ContainerImpl;
import com.syvetia.icomp.core.launch.Launcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.core.env.MapPropertySource;

/**
 * Test helper: a container built from its XML in the test's JVM, as the launcher builds it, for the
 * tests that use its beans as the program on it would; {@link #close()} stops it and gives the JVM
 * its system properties back.
 */
public final class InProcessContainer implements AutoCloseable
{
  private final GenericXmlApplicationContext mContext = new GenericXmlApplicationContext();
  /**
   * Snapshot taken before the container's properties are set; close() restores it.
   */
  private final Properties mSystemProperties = (Properties) System.getProperties().clone();

  @SuppressWarnings({"unchecked", "rawtypes"})
  public InProcessContainer(String pXml, String... pArgs) throws Exception
  {
    List<String> args = new ArrayList<String>(Arrays.asList(pArgs));
    // The XML path goes first, as on the launcher's command line.
    args.add(0, pXml);
    Properties props = new Launcher(System.out, null, args.toArray(new String[args.size()])).getContainerProperties();
    for (String name : props.stringPropertyNames())
    {
      // Code reading system properties sees what it would see in a launched container.
      System.setProperty(name, props.getProperty(name));
    }
    // Added first, these properties win over every other source when placeholders resolve.
    mContext.getEnvironment().getPropertySources().addFirst(new MapPropertySource("icomp", (Map) props));
    mContext.load(pXml);
    mContext.refresh();
    ContainerImpl container = mContext.getBean(ContainerImpl.class);
    container.start();
    if (!container.isStarted())
    {
      // Closing on failure also restores the system properties before the throw.
      close();
      throw new IllegalStateException("The container " + pXml + " did not start.");
    }
  }

  public <T> T getBean(Class<T> pType)
  {
    return mContext.getBean(pType);
  }

  public Object getBean(String pName)
  {
    return mContext.getBean(pName);
  }

  @Override
  public void close()
  {
    ContainerImpl container = mContext.getBean(ContainerImpl.class);
    container.stop();
    // Waits up to 20 seconds for the container to stop before its context closes.
    container.join(20000);
    mContext.close();
    System.setProperties(mSystemProperties);
  }
}
