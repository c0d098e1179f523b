package com.syvetia.pts.bms.common;

import com.syvetia.icomp.core.util.Strings;
import com.syvetia.pts.bms.datatypes.api.TherapyCentre;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * URN functions for encoding and decoding URNs based on the {@link URNSyntax} classes.
 */
public final class URN {

  // ================================================================================
  // Attibutes

  /** URN version prefix. */
  public static final String ROOT_URN = "urn:";

  /** Character separating the URN version ("urn") from the other URN fields. */
  protected static final char SEPARATOR = ':';

  /** Character separating the individual URN fields from each other. */
  protected static final char IDENTIFIER_SEPARATOR = '.';

  /** Map of supported URN syntaxes, identified by their identifier prefix. */
  protected static final Map<String, URNSyntax> SYNTAX_PREFIXES;

  // ================================================================================
  // Constructors

  static {
    // Filled once when the class loads. Two syntaxes with the same prefix would leave only the
    // last one in the map.
    SYNTAX_PREFIXES = new HashMap<String, URNSyntax>();  
    for (URNSyntax syntax : URNSyntax.values()) {
      SYNTAX_PREFIXES.put(syntax.getPrefix(), syntax);
    }
  }

  private URN() {
    // hidden constructor
  }

  // ================================================================================
  // Accessors

  /**
   * Encodes a given URN syntax and one or more identifier values into a string containing
   * an URN.
   * 
   * @param pURNSyntax
   *          the URN syntax
   * @param pIdentifierValues
   *          the URN identifier values
   * @return an URN string
   * @exception IllegalArgumentException
   *              when the number or type of the values passed as identifiers is not 
   *              supported by the URN syntax
   */
  public static String encode(URNSyntax pURNSyntax, Object... pIdentifierValues) throws IllegalArgumentException {
    
    // Built as prefix, then ":" before the first identifier, then "." between the next ones, for
    // example prefix:a.b.c.
    StringBuilder result = new StringBuilder(pURNSyntax.getPrefix());
    // The number of values is taken from the syntax. Too few values throw
    // ArrayIndexOutOfBoundsException, and extra values are ignored.
    for (int i = 0; i < pURNSyntax.getIdentifiers().length; i++) {
      
      URNSyntax.Identifier identifier = pURNSyntax.getIdentifiers()[i];
      
      String strValue = identifier.encode(pIdentifierValues[i]);
      // A URN naming the whole type has no identifier part.
      if (strValue == null) {
        continue;
      }
      
      result.append(i == 0 ? SEPARATOR : IDENTIFIER_SEPARATOR);
      result.append(strValue);
      
    }
    return result.toString();

  }

  /**
   * Decodes an urn string into an object array starting with the {@link URNSyntax} uses for
   * the URN and followed by all the identifier objects that the URN syntax supplies for
   * the URN string.
   * 
   * @param pURN
   *          the urn string
   * @param pTherapyCentre
   *          the therapy centre the URN string is from
   * @return An object array starting with the {@link URNSyntax} uses for the URN and
   *         followed by all the identifier objects that the URN syntax supplies for the
   *         URN string.
   * @exception IllegalArgumentException
   *              whenever the URN cannot be decoded.
   */
  public static Object[] decode(String pURN, TherapyCentre pTherapyCentre) {

    // check beginning of string
    if (pURN.startsWith(ROOT_URN)) {

      // Tries the longest prefix first: the whole URN, then shorter prefixes made by cutting at
      // the last ':'. Whatever follows the cut is the identifier part.
      String leading = pURN;
      String trailing = "";

      final List<Object> list = new ArrayList<Object>();      

      do {

        // try to identify the syntax
        URNSyntax syntax = SYNTAX_PREFIXES.get(leading);        
        if (syntax != null) {
          
          list.add(syntax);                      

          // check if no identifiers
          if (trailing.equals("")) {
            // A syntax matched by the whole string takes no identifiers.
            return list.toArray();            
          }

          // decode all identifiers
          final String[] identifierValues = Strings.split(IDENTIFIER_SEPARATOR, trailing);          
          // A count mismatch does not fail; it falls through and tries a shorter prefix.
          if (identifierValues.length == syntax.getIdentifiers().length) {

            boolean allmatch = true;

            for (int i = 0; i < syntax.getIdentifiers().length; i++) {
              
              final Object decodedId;              
              // The literal "NONEXISTENT" decodes to null and is still counted as a match.
              if (!"NONEXISTENT".equals(identifierValues[i])) {
                decodedId = syntax.getIdentifiers()[i].decode(identifierValues[i], pTherapyCentre);                
                // Any identifier that fails to decode rejects this prefix.
                allmatch &= decodedId != null;
              }
              else {
                decodedId = null;
              }
                        
              list.add(decodedId);
              
            }

            if (allmatch) {
              return list.toArray();
            }
          }
        }

        // cut-off one part of the string
        int index = leading.lastIndexOf(SEPARATOR);
        if (index == -1) {
          break;
        }

        // recreate candidate syntax prefix
        leading = leading.substring(0, index);
        // The identifier text always starts just after the ':' that was cut.
        trailing = pURN.substring(leading.length() + 1);

        // Entries from the failed attempt are dropped before the next try.
        list.clear();
        
      } while (!leading.equals(""));

    }

    // This is also reached for any string that does not start with "urn:".
    throw new IllegalArgumentException("Unsupported URN syntax: " + pURN + " (cfr. URNSyntax)");

  }

  /**
   * Checks whether a given URN corresponds to a parent of another URN.
   * 
   * @param pURN
   *          the URN whose parent must be resolved
   * @param pCandidateParent
   *          the candidate parent URN
   * @return true when the candidate parent corresponds to the given URN; false otherwise.
   */
  public static boolean isParent(String pURN, String pCandidateParent) {

    // A candidate is a parent if it equals pURN or a prefix of pURN cut at a ':'. For example,
    // urn:a:b is a parent of urn:a:b:c.
    if (!pCandidateParent.startsWith(ROOT_URN)) {
      return false;
    }

    String substr = pURN;
    do {
      if (substr.equals(pCandidateParent)) {
        return true;
      }
      // The loop stops once no ':' is left, so "urn" itself is never compared. A pURN with no ':'
      // at all throws on this substring.
      substr = substr.substring(0, substr.lastIndexOf(SEPARATOR));
    }
    while (substr.indexOf(SEPARATOR) != -1);

    return false;

  }

}
