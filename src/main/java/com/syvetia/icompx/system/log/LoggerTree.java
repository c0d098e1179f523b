package com.syvetia.icompx.system.log;

import java.util.LinkedList;
import java.util.List;

/**
 * Represents a tree like structure of loggers and log levels. The tree is represented by LoggerData
 * objects that encapusulate both the direction of the log level and the inheritance.
 * <p>
 * A logger in the form
 * 
 * <pre>
 * &quot;one.two.three&quot;
 * </pre>
 * 
 * is represented in a tree in the form
 * 
 * <pre>
 * &quot;one&quot;
 * &quot;..two&quot;
 * &quot;....three&quot;
 * </pre>
 * 
 * By using this illustrative representation it is easy to understand that the root is the node with
 * the least indentation and the leafs are the nodes with the largest indentation. Nodes follow the
 * lexicographical order.
 */
public class LoggerTree
{
  /**
   * Creates a logger tree object with a single LoggerData object.
   * 
   * @param pData Logger data object defining the tree node.
   */
  public LoggerTree(LoggerData pData)
  {
    // The child list starts empty. Children stay in insertion order, and that order is
    // lexicographic only when the caller adds them that way.
    mData = pData;
  }

  /**
   * Add a new child node to the logger tree.
   * 
   * @param pData
   *          The data associated with this node.
   */
  public void addChild(LoggerData pData)
  {
    mChilds.add(new LoggerTree(pData));
  }

  /**
   * Add a new child to the logger tree.
   * 
   * @param pChild
   *          The Java tree representation of the child node.
   */
  public void addChild(LoggerTree pChild)
  {
    mChilds.add(pChild);
  }

  /**
   * Get the child nodes of this node.
   * 
   * @return A linked list with the child nodes in lexicographical order.
   */
  public List<LoggerTree> getChilds()
  {
    // Returns the live list, so changes made by callers affect the tree.
    return mChilds;
  }

  /**
   * Get the data of this node.
   * 
   * @return Data associated with this node.
   */
  public LoggerData getData()
  {
    return mData;
  }


  /**
   * Depth-first output. Each level adds ".." to the prefix, so a grandchild line starts with
   * "....".
   */
  private void buildString(StringBuilder sb, String pPrefix)
  {
    sb.append(pPrefix);
    sb.append(mData);
    sb.append(System.getProperty("line.separator"));
    for (LoggerTree child: mChilds)
    {
      child.buildString(sb, pPrefix + INDENT_PREFIX);
    }
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    buildString(sb, "");
    return sb.toString();
  }

  LoggerData mData;
  LinkedList<LoggerTree> mChilds = new LinkedList<LoggerTree>();
  private static final String INDENT_PREFIX = "..";
}
