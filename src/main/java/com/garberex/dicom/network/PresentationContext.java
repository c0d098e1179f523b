package com.garberex.dicom.network;

import com.garberex.dicom.UIDEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * A PresentationContext holds either a proposal or the result of negotiation.
 */
public class PresentationContext {

  /**
   * These codes are only meaningful for a result context; a proposal's result field stays at its
   * default.
   */
  public static final int ACCEPTANCE = 0,
      USER_REJECTION = 1,
      NO_REASON = 2,
      ABSTRACT_SYNTAX_NOT_SUPPORTED = 3,
      TRANSFER_SYNTAXES_NOT_SUPPORTED = 4;

  /**
   * The presentation context id.
   */
  private int contextId;

  /**
   * The result of negotiation (only valid when the pc is an result).
   */
  private int result;

  /**
   * Containing one accepted ts.
   */
  private UIDEntry acceptedTS;

  /**
   * The list containing all the proposed ts's (only valid when the pc is an
   * proposal).
   */
  private ArrayList proposedTS;

  /**
   * (only valid when the pc is an proposal).
   */
  private UIDEntry abstractSyntax;

  /**
   * Constructor for a result presentation context.
   * 
   * @param contextId
   *          The context id.
   * @param result
   *          The result of negotiation.
   * @param acceptedTS
   *          The ts that is choosen.
   */
  PresentationContext(int contextId, int result, UIDEntry acceptedTS) {
    // A result context leaves abstractSyntax and proposedTS null, so their getters return null on
    // it.
    this.contextId = contextId;
    this.result = result;
    this.acceptedTS = acceptedTS;
  }

  /**
   * Constructor for a proposal presentation context.
   * 
   * @param contextId
   *          The context id.
   * @param abstractSyntax
   *          The abstract syntax of the services to be sending.
   * @param proposedTS
   *          The list of proposed ts's in the association.
   */
  PresentationContext(int contextId, UIDEntry abstractSyntax, ArrayList proposedTS) {
    // A proposal context leaves result at 0, which equals ACCEPTANCE, so getResult cannot tell a
    // proposal from an accepted result.
    this.contextId = contextId;
    this.abstractSyntax = abstractSyntax;
    this.proposedTS = proposedTS;
  }

  public int getID() {
    return contextId;
  }

  public int getResult() {
    return result;
  }

  /**
   * A result pc contains just one accepted ts!
   */
  public UIDEntry getAcceptedTS() {
    return acceptedTS;
  }

  /**
   * Only valid when proposal.
   */
  public UIDEntry getAbstractSyntax() {
    return abstractSyntax;
  }

  /**
   * Only valid when proposal.
   */
  public List getProposedTS() {
    // Returns the stored list itself, so changes by the caller change this context.
    return proposedTS;
  }
}
