/*
 * Makes XStream instances that write a field such as mValue as the element value and read it back
 * into mValue. createWrappedXStream puts this mapper in front of XStream's own mapper chain.
 * serializedMember drops the prefix on writing, realMember adds it back on reading, and hasField
 * checks that the prefixed field exists. Other names pass through unchanged.
 */
package com.syvetia.icomp.core.util;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.mapper.MapperWrapper;

/**
 * Makes XStream instances that write the fields named by the <code>mName</code>
 * convention without their <code>m</code> prefix (<code>&lt;name&gt;</code>) and read
 * them back.
 */
public final class MMapperWrapper extends MapperWrapper
{
  private MMapperWrapper(MapperWrapper pNext)
  {
    super(pNext);
  }

  /**
   * The anonymous subclass is needed because wrapMapper is the hook where XStream builds its
   * mapper chain, so every mapping of this instance goes through MMapperWrapper first.
   */
  public static XStream createWrappedXStream()
  {
    XStream xstream = new XStream()
    {
      @Override
      protected MapperWrapper wrapMapper(MapperWrapper pNext)
      {
        return new MMapperWrapper(pNext);
      }
    };
    // Lets this instance read back types in the com.syvetia package and its subpackages.
    xstream.allowTypesByWildcard(new String[] {"com.syvetia.**"});
    return xstream;
  }

  @Override
  public String serializedMember(@SuppressWarnings("rawtypes") Class pType, String pMemberName)
  {
    String name = super.serializedMember(pType, pMemberName);
    // Only an m followed by an upper-case letter counts as a prefix: mValue becomes value, while
    // mode and a field named m stay as they are.
    if (name.length() > 1 && name.charAt(0) == 'm' && Character.isUpperCase(name.charAt(1)))
    {
      return Character.toLowerCase(name.charAt(1)) + name.substring(2);
    }
    return name;
  }

  @Override
  public String realMember(@SuppressWarnings("rawtypes") Class pType, String pSerialized)
  {
    // For the element value this builds mValue; when neither the class nor any superclass declares
    // mValue, value itself is looked up.
    String prefixed = "m" + Character.toUpperCase(pSerialized.charAt(0)) + pSerialized.substring(1);
    if (hasField(pType, prefixed))
    {
      return super.realMember(pType, prefixed);
    }
    return super.realMember(pType, pSerialized);
  }

  /**
   * Walks up to Object because getDeclaredField sees only the fields declared by the class itself,
   * not inherited ones.
   */
  private static boolean hasField(Class<?> pType, String pName)
  {
    for (Class<?> c = pType; c != null; c = c.getSuperclass())
    {
      try
      {
        c.getDeclaredField(pName);
        return true;
      }
      catch (NoSuchFieldException e)
      {
        // look in the superclass
      }
    }
    return false;
  }
}
