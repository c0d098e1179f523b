package com.syvetia.icompx.system.log;

import com.syvetia.icomp.core.component.ParameterCompatible;
import com.syvetia.icomp.core.component.XStreamCompatible;

import java.io.Serializable;

import org.apache.log4j.Level;

/**
 * Describes a Log4j logger along with its log level and its inheritance information.
 */
@ParameterCompatible(XStreamCompatible.class)
public final class LoggerData implements Comparable<LoggerData>, Serializable
{
  /**
   * Fields hold the level as a string, so the serialized form carries no Level object.
   */
  private static final long serialVersionUID = 1L;
  
  public static final String ROOT_LOGGER_NAME = "root";

  /**
   * Create a new logger data definition.
   * 
   * @param pName
   *          Name of the logger.
   * @param pLevel
   *          Log level of the logger.
   * @param pInherited
   *          Flag to indicate if the log level is inherited or explicitly set.
   */
  public LoggerData(String pName, Level pLevel, boolean pInherited)
  {
    mName = pName;
    setLevel(pLevel);
    mInherited = pInherited;
  }

  /**
   * Get the name of the logger.
   * 
   * @return Name of the logger.
   */
  public String getName()
  {
    return mName;
  }

  /**
   * Get the log level of the logger.
   * 
   * @return A Log4j log level.
   */
  public Level getLevel()
  {
    // An empty string stands for no level. Any other text goes through Level.toLevel, which turns
    // unknown names into DEBUG.
    return mLevel.equals("") ? null : Level.toLevel(mLevel);
  }

  /**
   * Set the log level of the logger.
   * 
   * @param pLevel
   *          New log level or <code>null</code> if it inherits the log level of the next enclosing
   *          category.
   */
  public void setLevel(Level pLevel)
  {
    // Null becomes the empty string, which getLevel maps back to null.
    mLevel = pLevel == null ? "" : pLevel.toString();
  }

  /**
   * Get the flag whether the log level of a logger is inherited or explicitly set.
   * 
   * @return If <code>true</code> the level is inherited or <code>null</code>.
   */
  public boolean isInherited()
  {
    return mInherited;
  }

  /**
   * Set the flag whether the log level of a logger is inherited or explicitly set.
   * 
   * @param pInherited
   *          If <code>true</code>, the log level is inherited.
   */
  public void setInherited(boolean pInherited)
  {
    mInherited = pInherited;
  }

  /**
   * Check if a logger is the root logger.
   * 
   * @return <code>true</code> if the name of this logger is the root logger name.
   */
  public boolean isRoot()
  {
    return getName().equals(ROOT_LOGGER_NAME);
  }

  @Override
  public String toString()
  {
    // Shows the stored level string, for example "[a.b:INFO(true)]", or "[a.b:(true)]" when no
    // level is set.
    return "[" + mName + ":" + mLevel + "(" + mInherited + ")]";
  }

  /**
   * Equality, hashing and ordering use only the name, so a set keeps one entry per logger name
   * whatever its level.
   */
  @Override
  public boolean equals(Object obj)
  {
    if (!(obj instanceof LoggerData))
      return false;
    
    LoggerData other = (LoggerData)obj;
    return mName.equals(other.mName);
  }
  
  @Override
  public int hashCode()
  {
    return mName.hashCode();
  }

  private final String mName;
  private String mLevel;
  private boolean mInherited;

  @Override
  public int compareTo(LoggerData pOther)
  {
    return mName.compareTo(pOther.getName());
  }
}
