/*
 * Parses a query string into a tree of QueryAble nodes and evaluates that tree through a
 * QueryVisitor. A recursive-descent parser moves one shared cursor along the text. parseUnion
 * splits on "or", parseIntersection splits on "and", and parseElement reads either a parenthesised
 * group or a key with a delimited value, so "and" binds tighter than "or". Element leaves ask the
 * visitor through evaluate, while Group nodes stop early over their children and apply negation
 * themselves.
 */
package com.syvetia.icomp.core.util.query;

import com.syvetia.icomp.core.util.Assert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Class giving means to define queries to select a subset of an query.
 * <p>
 * Queries are build by elements consisting of key-value-pairs. These elements
 * can be combined by the "and" and "or" keywords. Braces can be used to group
 * elements, while the "not" keyword can be used to negate elements and groups.
 * <p>
 * Note that key and values are separated by "=" or "~" signs, the later one
 * indicating that the value treated as regular expression. The value is
 * enclosed by the first character following the sign and its next occurrence.
 * 
 */
public class Query
{
  public static class Element 
    implements QueryAble
  {
    private final boolean mRegExp;
    private final boolean mNegate;
    private final String mKey;
    private final String mValue;

    public Element(boolean pRegExp, boolean pNegate, String pKey, String pValue)
    {
      super();
      Assert.notNull(pKey, "The key may not be null.");
      Assert.notNull(pValue, "The value may not be null.");
      mRegExp = pRegExp;
      mNegate = pNegate;
      mKey = pKey;
      mValue = pValue;
    }

    public boolean isRegExp()
    {
      return mRegExp;
    }

    public String getKey()
    {
      return mKey;
    }

    public String getValue()
    {
      return mValue;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean visit(QueryVisitor pVisitor)
    {
      // The XOR inverts the visitor's answer only for a leaf that was parsed after "not".
      return pVisitor.evaluate(this) ^ mNegate;
    }
  }
  
  public static class Group
    implements QueryAble
  {
    private final boolean mUnion;
    private final boolean mNegate;
    private final List<QueryAble> mElements;

    public Group(boolean pUnion, boolean pNegate, List<QueryAble> pElements)
    {
      super();
      Assert.notNull(pElements, "The elements may not be null.");
      mUnion = pUnion;
      mNegate = pNegate;
      mElements =
        Collections.unmodifiableList(new ArrayList<QueryAble>(pElements));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean visit(QueryVisitor pVisitor)
    {
      for (QueryAble qa : mElements)
      {
        // One test covers both kinds of group because of the XOR with !mUnion: a union stops at
        // its first true child and returns !mNegate, and an intersection stops at its first false
        // child and returns mNegate, which is false unless the group is negated.
        if (qa.visit(pVisitor) ^ /*not*/!mUnion)
        {
          return mNegate ^ mUnion;
        }
      }
      // No child decided the result, so a union yields mNegate and an intersection yields
      // !mNegate; an empty union is therefore false and an empty intersection true before
      // negation.
      return /*not*/!mNegate ^ mUnion;
    }
  }

  /**
   * The parse methods share this cursor state, and parse resets both fields so each call starts at
   * index zero.
   */
  private String mQuery;

  private int mPosition;

  private void skipSpaces()
  {
    while (mPosition < mQuery.length()
      && Character.isWhitespace(mQuery.charAt(mPosition)))
    {
      mPosition++;
    }
  }

  private boolean isWordBoundary(String pWhat)
  {
    int pos = mPosition + pWhat.length();

    // A symbol token such as "(" needs no boundary check. A word token counts only when no letter
    // or digit follows it, so in "order='x'" the "or" is not taken as a keyword.
    return !Character.isLetterOrDigit(pWhat.charAt(0))
      || pos >= mQuery.length()
      || !Character.isLetterOrDigit(mQuery.charAt(pos));
  }

  private boolean matches(String pWhat)
  {
    skipSpaces();

    if (mQuery.regionMatches(mPosition, pWhat, 0, pWhat.length())
      && isWordBoundary(pWhat))
    {
      mPosition += pWhat.length();
      return true;
    }
    else
    {
      return false;
    }
  }

  private QueryAble parseUnion()
  {
    List<QueryAble> l = new ArrayList<QueryAble>();

    l.add(parseIntersection());

    while (matches("or"))
    {
      l.add(parseIntersection());
    }

    // A single operand is returned as it is. For example, "a='1' or b='2' and c='3'" gives a union
    // of a with an intersection of b and c.
    return l.size() == 1
      ? l.get(0)
      : new Group(true, false, l);
  }

  private QueryAble parseIntersection()
  {
    List<QueryAble> l = new ArrayList<QueryAble>();

    l.add(parseElement());

    while (matches("and"))
    {
      l.add(parseElement());
    }

    return l.size() == 1
      ? l.get(0)
      : new Group(false, false, l);

  }

  private QueryAble parseElement()
  {
    boolean negates = matches("not");

    if (matches("("))
    {
      QueryAble e = parseUnion();
      if (!matches(")"))
      {
        throw new IllegalArgumentException("Expected ')' after group.");
      }

      // "not (...)" wraps the group in a negated one-element union, which yields the inverse of
      // its child.
      return negates
        ? new Group(true, true, Arrays.asList(e))
        : e;
    }
    else
    {
      // matches() has already skipped leading spaces, so the key starts at the first non-space
      // character and consists only of letters and digits.
      int keyAnchor = mPosition;

      while (mPosition < mQuery.length()
        && Character.isLetterOrDigit(mQuery.charAt(mPosition)))
      {
        mPosition++;
      }

      if (keyAnchor == mPosition)
      {
        throw new IllegalArgumentException("Expected key.");
      }

      String key = mQuery.substring(keyAnchor, mPosition);
      skipSpaces();

      if (mPosition < mQuery.length()
        && (mQuery.charAt(mPosition) == '=' || mQuery.charAt(mPosition) == '~'))
      {
        boolean regExp = mQuery.charAt(mPosition) == '~';
        
        mPosition++;
        skipSpaces();

        if (mPosition >= mQuery.length())
        {
          throw new IllegalArgumentException("Expected value.");
        }

        // The first character after the sign is the delimiter, and its next occurrence ends the
        // value. In tag~/a.b/ the value is a.b, and the value can never contain the delimiter
        // itself.
        char valueChar = mQuery.charAt(mPosition);
        mPosition++;

        int valueAnchor = mPosition;

        while (mPosition < mQuery.length() && mQuery.charAt(mPosition) != valueChar)
        {
          mPosition++;
        }

        if (mPosition >= mQuery.length())
        {
          throw new IllegalArgumentException("Non terminated value.");
        }

        String value = mQuery.substring(valueAnchor, mPosition);
        // Steps past the closing delimiter so the next token starts after it.
        mPosition++;

        return new Element(regExp, negates, key, value);
      }
      else
      {
        throw new IllegalArgumentException("Expected '=' or '~' after key.");
      }
    }
  }

  public QueryAble parse(String pQuery)
  {
    Assert.notNull(pQuery, "The query may not be null.");

    mQuery = pQuery;
    mPosition = 0;

    QueryAble qa = parseUnion();

    skipSpaces();
    // Leftover text, such as two elements with no keyword between them, fails the whole parse. An
    // empty query fails earlier with "Expected key."
    if (mPosition < mQuery.length())
    {
      throw new IllegalArgumentException("Query not properly formatted: missing an 'and' or 'or'?");
    }
    else
    {
      return qa;
    }
  }

  public static QueryAble parseQuery(String pQuery)
  {
    // A new instance is used for each call, so no cursor state is shared between queries.
    return new Query().parse(pQuery);
  }
}
