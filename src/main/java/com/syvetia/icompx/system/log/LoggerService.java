package com.syvetia.icompx.system.log;

import com.syvetia.icomp.core.component.RequestException;
import com.syvetia.icomp.core.util.Logger;

import java.util.Collections;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Level;
import org.springframework.beans.factory.annotation.Required;

/**
 * Master application service to centrally configured and administrate Log4j loggers in components.
 * This is done via its replaceable accessor interface {@link LoggerAccess}, default implementation
 * is the {@link DefaultLoggerAccess}.
 * 
 */
public class LoggerService
{
  /**
   * Must be set before any query; no other assignment of the accessor is shown.
   */
  @Required
  public void setAccessor(LoggerAccess pAccessor)
  {
    mAccessor = pAccessor;
  }

  /**
   * Gets a tree representation of the current loggers of a container.
   * 
   * @param pContainerName
   *          The name of the container.
   * @return A tree representation of the loggers.
   */
  public LoggerTree getLoggers(String pContainerName)
  {
    try
    {
      Set<LoggerData> loggers = mAccessor.getAllLoggers(pContainerName);
      return buildTree(loggers);
    }
    catch (RequestException e)
    {
      // A failed request gives a tree holding only the default root, not an exception. Timeouts
      // are not caught here.
      Logger.getLogger(getClass()).warn("Cannot get loggers tree.", e);
      return buildTree(Collections.<LoggerData>emptySet());
    }
  }

  /**
   * Updates the log level of a category and returns the updated tree representation of the loggers.
   * 
   * @param pContainerName The name of the container where to log. 
   * @param pCategoryName Name of a category. Must not be <code>null</code> or the empty string.
   * @param pLevel
   *          A Log4j Level. If <code>null</code>, the log level is set to <code>NULL</code> or the
   *          corresponding inherited (if any).
   * @return A tree representation of the loggers.
   */
  public LoggerTree updateLogger(String pContainerName, String pCategoryName, Level pLevel)
  {
    try
    {
      Set<LoggerData> loggers = mAccessor.updateLogger(pContainerName, pCategoryName, pLevel);
      return buildTree(loggers);
    }
    catch (RequestException e)
    {
      Logger.getLogger(getClass()).warn("Cannot update logger.", e);
      return buildTree(Collections.<LoggerData>emptySet());
    }
  }

  ///////////////////////// local methods /////////////////////////

  /**
   * Builds a tree from the loggers in form of a Java object tree.
   */
  private LoggerTree buildTree(Set<LoggerData> pData)
  {
    TreeBuilder<LoggerTree, LoggerData> tb = new TreeBuilder<LoggerTree, LoggerData>(new TreeBuilder.TreeNodeFactory<LoggerTree, LoggerData>() {
      @Override
      public LoggerTree createNode(LoggerTree pParent, String[] pTokens, int pDepth, LoggerData pData)
      {
        String category = StringUtils.join(pTokens, '.', 0, pDepth + 1);
        // A node with no own data copies the level of its parent, so pParent must already carry
        // data.
        Level level = pData == null ? pParent.getData().getLevel() : pData.getLevel();
        // Nodes with no data of their own count as inherited.
        boolean inherited = pData == null ? true : pData.isInherited();
        LoggerTree child = new LoggerTree(new LoggerData(category, level, inherited));
        pParent.addChild(child);
        return child;
      }
    }, "\\.");

    // Default root node, replaced if the root logger is among the data
    LoggerTree root = new LoggerTree(new LoggerData(LoggerData.ROOT_LOGGER_NAME, Level.OFF, false));

    // We need to sort the loggers alphabetically
    TreeMap<String, LoggerData> names = new TreeMap<String, LoggerData>();
    for (LoggerData data: pData)
    {
      if (data.isRoot()) {
        // The root is always marked not inherited, whatever the data says.
        root = new LoggerTree(new LoggerData(data.getName(), data.getLevel(), false));
      }
      else {
        // The TreeMap's natural order keeps shared prefixes next to each other, which TreeBuilder
        // needs to reuse parent nodes. For example "a", "a.b", "a.c".
        names.put(data.getName(), data);
      }
    }

    tb.buildTree(root, names);

    return root;
  }

  LoggerAccess mAccessor;
}
