package com.syvetia.icompx.system.log;

import java.util.ArrayList;
import java.util.Map;
import java.util.SortedMap;

/**
 * Helper class to build tree like structures.
 * 
 * @param <T>
 *          The class which describes a node in the tree.
 * @param <U>
 *          the data associated with the nodes in the input collection.
 */
public class TreeBuilder<T, U>
{
  /**
   * Creates a tree builder with a delimiter for the inputs.
   * 
   * @param pFactory
   *          The node factory which creates nodes in the tree from inputs.
   * @param pDelimiter
   *          The delimiter in the input string.
   */
  public TreeBuilder(TreeNodeFactory<T, U> pFactory, String pDelimiter)
  {
    mFactory = pFactory;
    mDelimiter = pDelimiter;
  }

  /**
   * Builds a tree from a collection of inputs.
   * 
   * @param pRoot
   *          The root node under which the tree is built.
   * @param pInputs
   *          A sorted map of inputs. It is assumed that the values are given in an order that is a
   *          correct traversal in the tree.
   */
  public void buildTree(T pRoot, SortedMap<String, U> pInputs)
  {
    // current holds the tokens of the previous key. nodes holds the root at index 0 and the node
    // for token i at index i + 1.
    ArrayList<String> current = new ArrayList<String>(10);
    ArrayList<T> nodes = new ArrayList<T>(10);
    nodes.add(pRoot);
    for (Map.Entry<String, U> input: pInputs.entrySet())
    {
      String line = input.getKey();
      // The delimiter is a regular expression, for example "\\." for dots. An empty key gives one
      // empty token.
      String[] tokens = line.split(mDelimiter);

      // Find out the overlap with the last line and get the last node which is the common parent
      int i = 0;
      T parent = pRoot;
      // Walks the prefix shared with the previous key. For "a.b" after "a.c", i ends at 1 and the
      // parent is node "a".
      while (current.size() > i && tokens.length > i && current.get(i).equals(tokens[i]))
      {
        ++i;
        parent = nodes.get(i);
      }

      // Remove current non-addressed nodes
      int j = i;
      while (j < current.size())
      {
        // Removing at the same index again and again trims the tail. nodes is one longer than
        // current because of the root.
        nodes.remove(j + 1);
        current.remove(j);
      }

      // Add new nodes
      for (int k = i; k < tokens.length; ++k)
      {
        // Only the last token gets the input value. Intermediate nodes get null and take their
        // data from their parent.
        parent = mFactory.createNode(parent, tokens, k, k == tokens.length - 1 ? input.getValue() : null);
        nodes.add(k + 1, parent);
        current.add(k, tokens[k]);
      }
    }
  }


  /**
   * Callback interface to create new nodes.
   */
  public interface TreeNodeFactory<T, U>
  {
    /**
     * Creates a new node with the given parent.
     * 
     * @param pParent
     *          Parent for the new node.
     * @param pTokens
     *          Tokens of the input line.
     * @param pDepth
     *          Depth of the token. This is also the next position in the token array that can be
     *          authorative for the new node.
     * @param pData
     *          The given data. This is only not <code>null</code> for terminal nodes in the tree.
     *          If <code>null</code>, the data is usually gathered from the parent node.
     * @return The created tree node.
     */
    T createNode(T pParent, String[] pTokens, int pDepth, U pData);
  }

  private final TreeNodeFactory<T,U> mFactory;
  private final String mDelimiter;
}
