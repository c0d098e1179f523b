package com.garberex.dicom.network;

import com.garberex.dicom.IllegalValueException;
import com.garberex.dicom.UIDEntry;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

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

  /**
   * Constructor of a proposal to be read from an A-ASSOCIATE-RQ.
   */
  PresentationContext() {
    proposedTS = new ArrayList();
  }

  /**
   * Constructor for a proposal from the items of an A-ASSOCIATE-RQ.
   *
   * @param transferSyntaxItems
   *          the TransferSyntaxItems proposed.
   */
  PresentationContext(int contextId, AbstractSyntaxItem abstractSyntax, Vector transferSyntaxItems) {
    this(contextId, abstractSyntax.getUidEntry(), new ArrayList());
    for (int i = 0; i < transferSyntaxItems.size(); i++) {
      proposedTS.add(((TransferSyntaxItem) transferSyntaxItems.elementAt(i)).getUidEntry());
    }
  }

  /**
   * Only valid when proposal.
   *
   * @return the proposed transfer syntaxes as TransferSyntaxItems.
   */
  Vector getTransferSyntaxes() {
    Vector items = new Vector();
    for (int i = 0; i < proposedTS.size(); i++) {
      items.addElement(new TransferSyntaxItem((UIDEntry) proposedTS.get(i)));
    }
    return items;
  }

  /**
   * @return the size of the proposal as a presentation context item (type 0x20), header included.
   */
  int getLength() {
    int length = 8 + new AbstractSyntaxItem(abstractSyntax).getEncodedSize();
    for (int i = 0; i < proposedTS.size(); i++) {
      length += new TransferSyntaxItem((UIDEntry) proposedTS.get(i)).getEncodedSize();
    }
    return length;
  }

  /**
   * Reads a proposal (presentation context item 0x20).
   *
   * @return the number of bytes read.
   */
  int read(DataInputStream in) throws IOException, IllegalValueException {
    int length = PduItem.readHeader(in, 0x20, "presentation context item");
    contextId = in.read();
    in.readFully(new byte[3]);
    int left = length - 4;
    AbstractSyntaxItem as = new AbstractSyntaxItem();
    left -= as.read(in);
    abstractSyntax = as.getUidEntry();
    while (left > 0) {
      TransferSyntaxItem ts = new TransferSyntaxItem();
      left -= ts.read(in);
      proposedTS.add(ts.getUidEntry());
    }
    return 4 + length;
  }

  /**
   * Writes the proposal as a presentation context item (type 0x20).
   */
  void write(DataOutputStream out) throws IOException {
    out.write(0x20);
    out.write(0);
    out.writeShort(getLength() - 4);
    out.write(contextId);
    out.write(new byte[3]);
    new AbstractSyntaxItem(abstractSyntax).write(out);
    for (int i = 0; i < proposedTS.size(); i++) {
      new TransferSyntaxItem((UIDEntry) proposedTS.get(i)).write(out);
    }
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
