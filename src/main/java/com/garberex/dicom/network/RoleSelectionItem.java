/*
 * Encodes and decodes the SCU/SCP role selection sub-item: a type byte, a reserved byte, the item
 * length, the UID length, the abstract syntax UID, and one byte each for the SCU and SCP roles.
 */
package com.garberex.dicom.network;

import com.garberex.dicom.IllegalValueException;
import com.garberex.dicom.UID;
import com.garberex.dicom.UIDEntry;
import com.garberex.dicom.UnknownUIDException;
import com.garberex.tool.StringTool;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class RoleSelectionItem extends PduItem {

    private int itemType = 84;

    private int scuRole;

    private int scpRole;

    private UIDEntry abstractSyntax;

    public RoleSelectionItem() {
        super();
    }

    public RoleSelectionItem(UIDEntry abstractSyntax, int scuRole, int scpRole) {
        this.abstractSyntax = abstractSyntax;
        this.scuRole = scuRole;
        this.scpRole = scpRole;
    }

    @Override
    public int getEncodedSize() {
        // Eight header and role bytes plus one per UID character, e.g. a 27-character UID gives
        // 35.
        int length = 8; /* item-type + reserved + item-length + uid-length + scu-role + scp-role */
        if (abstractSyntax != null) {
            length += abstractSyntax.getValue().length();
        }
        return length;
    }

    public UIDEntry getAbstractSyntax() {
        return abstractSyntax;
    }

    public int getScuRole() {
        return scuRole;
    }

    public int getScpRole() {
        return scpRole;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        out.write(itemType);
        out.write(0);
        // The item length counts what follows it, namely the two-byte UID length, the UID and the
        // two role bytes, so a 27-character UID gives 31.
        out.writeChar(abstractSyntax.getValue().length() + 4);
        out.writeChar(abstractSyntax.getValue().length());
        out.write(abstractSyntax.getValue().getBytes());
        out.write(scuRole);
        out.write(scpRole);
    }

    @Override
    public int read(DataInputStream in) throws IOException, IllegalValueException {
        if (in.read() != itemType) {
            throw new IllegalValueException("itemtype field of received ScuScpRoleSubItem  not " + itemType);
        }
        in.read();
        // The item length is skipped; only the UID length drives the parse.
        in.readChar();

        char abstractSyntaxLength = in.readChar();
        byte[] abstractSyntaxBytes = new byte[abstractSyntaxLength];
        in.readFully(abstractSyntaxBytes);
        abstractSyntaxBytes = StringTool.trimZeros(abstractSyntaxBytes);
        String uid = new String(abstractSyntaxBytes);

        // An unregistered UID becomes a placeholder entry instead of failing, so the PDU still
        // parses and the entry can be matched by its UID value.
        try {
            abstractSyntax = UID.getUIDEntry(uid);
        } catch (UnknownUIDException e) {
            abstractSyntax = new UIDEntry(0, uid, "unknown uid", "??", 1);
        }

        scuRole = in.read();
        scpRole = in.read();

        // Reports the bytes consumed, which equals getEncodedSize for the same UID.
        return 6 + abstractSyntaxLength + 2;
    }

}
