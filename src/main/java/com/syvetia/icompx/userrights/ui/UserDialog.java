/*
 * Shows a modal form that either creates a new user or edits an existing one, chosen by whether a
 * user is passed in, and lets the operator tick the rights that user should hold. The constructor
 * builds the form, fills the rights table from every right the data access object knows, and, when
 * editing, loads the stored values and grants. Apply validates the fields, writes through the data
 * access object, and closes the dialog only on success. The static rights-diff routine is also
 * called by the user manager window.
 */
package com.syvetia.icompx.userrights.ui;

import com.syvetia.icompx.ui.i18n.ResourceDictionary;
import com.syvetia.icompx.ui.i18n.WidgetRepository;
import com.syvetia.icompx.ui.util.ResourceManager;
import com.syvetia.icompx.userrights.api.AdvancedUserDAO;
import com.syvetia.icompx.userrights.api.User;
import com.jgoodies.forms.builder.ButtonBarBuilder2;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class UserDialog extends JDialog implements ActionListener {
   private static final long serialVersionUID = 1L;
   /**
    * Upper bounds enforced by checkFieldLengths; each limit is also inserted into the matching
    * warning text.
    */
   private static final int LOGINNAME_LENGTH = 10;
   private static final int FULLNAME_LENGTH = 256;
   private static final int COMMENT_LENGTH = 256;

   // input
   private final AdvancedUserDAO mDAO;
   /**
    * Null means the dialog is in create mode; it selects both the dictionary key prefix and which
    * write path Apply takes.
    */
   private final User mUser;
   private final ResourceDictionary mDictionary;

   // output
   private final JTextField mLoginName;
   private final JTextField mFullName;
   private final JTextArea mComment;
   private final JPasswordField mPassword1;
   private final JPasswordField mPassword2;
   private final JTextField mCreationDate;
   private final JTextField mLastChangedDate;
   private final JButton mBtnApply;
   private final JButton mBtnCancel;
   private final RightTableModel mRightsModel;
   private final WidgetRepository mWidgetRepository;


   public UserDialog(Window pOwner, AdvancedUserDAO pDAO, User pUser, WidgetRepository pWidgetRepository)
   {
      super(pOwner, Dialog.ModalityType.APPLICATION_MODAL);
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      mWidgetRepository = pWidgetRepository;

      mDAO = pDAO;
      mUser = pUser;
      mDictionary = ResourceManager.getInstance().getDictionary("icompx/userrights/userRights");

      // Only titles, separators and buttons switch prefix; the field labels and validation
      // messages always use the newUser keys.
      String pfx = pUser == null ? "newUser" : "editUser";

      // create dialog box
      FormLayout layout = new FormLayout(
              "pref,6dlu,fill:max(40dlu;pref):grow",
                      "pref,6dlu,pref,3dlu,pref," +
                      "3dlu,fill:max(30dlu;pref),12dlu,pref,6dlu,pref,3dlu,pref,3dlu,pref," +
                      "3dlu,pref,"+
                      "6dlu,pref,6dlu,fill:min(80dlu;pref):grow,12dlu,pref"
              );

      // Labels go in column 1 and fields in column 3, on odd rows, with the even rows as gaps.
      // Only column 3 and the rights table row (21) grow when the dialog is resized.
      PanelBuilder pb = new PanelBuilder(layout);
      DefaultComponentFactory dcf = new DefaultComponentFactory();

      JLabel l = dcf.createTitle("");
      l.setHorizontalAlignment(SwingConstants.LEFT);
      // Label text is not set here: the widget repository is given the dictionary and a key
      // instead.
      mWidgetRepository.addJLabel(l, mDictionary.getDictionary(), "icomp.extensions." + pfx + ".message");
      pb.add(dcf.createSeparator(l), "1,1,3,1");

      mWidgetRepository.addJLabel(pb.addLabel("", "1,3"), mDictionary.getDictionary(), "icomp.extensions.newUser.name");
      mLoginName = new JTextField();
      pb.add(mLoginName, "3,3");

      mWidgetRepository.addJLabel(pb.addLabel("", "1,5"), mDictionary.getDictionary(), "icomp.extensions.newUser.fullName");
      mFullName = new JTextField();
      pb.add(mFullName, "3,5");

      mWidgetRepository.addJLabel(pb.addLabel("", "1,7,1,1,left,top"), mDictionary.getDictionary(), "icomp.extensions.newUser.description");
      mComment = new JTextArea();
      JScrollPane commentPane = new JScrollPane(mComment);
      pb.add(commentPane,"3,7");

      // The separators and the first password label take their text once from getString and are
      // not registered with the repository.
      pb.addSeparator(mDictionary.getString("icomp.extensions." + pfx + ".passwordMessage"),"1,9,3,1");

      pb.addLabel(mDictionary.getString("icomp.extensions.newUser.password1"), "1,11");
      mPassword1 = new JPasswordField();
      pb.add(mPassword1, "3,11");

      mWidgetRepository.addJLabel(pb.addLabel("", "1,13"), mDictionary.getDictionary(), "icomp.extensions.newUser.password2");
      mPassword2 = new JPasswordField();
      pb.add(mPassword2, "3,13");

      mWidgetRepository.addJLabel(pb.addLabel("", "1,15"), mDictionary.getDictionary(), "icomp.extensions.newUser.creationDate");
      mCreationDate = new JTextField();
      // The two date fields only display stored values; nothing in this dialog writes them back.
      mCreationDate.setEditable(false);
      pb.add(mCreationDate, "3,15");

      mWidgetRepository.addJLabel(pb.addLabel("", "1,17"), mDictionary.getDictionary(), "icomp.extensions.newUser.lastChangedDate");
      mLastChangedDate = new JTextField();
      mLastChangedDate.setEditable(false);
      pb.add(mLastChangedDate, "3,17");

      pb.addSeparator(mDictionary.getString("icomp.extensions." + pfx + ".rightsMessage"),"1,19,3,1");

      mRightsModel = new RightTableModel();
      // The table lists every known right; boxes are ticked only in edit mode, from the user's
      // current grants.
      mRightsModel.setRightList(mDAO.listAllRights());
      JTable rightsTable = new JTable(mRightsModel);
      JScrollPane rightsPane = new JScrollPane(rightsTable);
      pb.add(rightsPane, "3,21");

      // button panel
      ButtonBarBuilder2 bb = new ButtonBarBuilder2();
      mBtnApply = new JButton(mDictionary.getString("icomp.extensions." + pfx + ".apply"));
      mBtnApply.addActionListener(this);
      bb.addButton(mBtnApply);
      bb.addRelatedGap();
      mBtnCancel = new JButton(mDictionary.getString("icomp.extensions." + pfx + ".cancel"));
      mBtnCancel.addActionListener(this);
      bb.addButton(mBtnCancel);
      pb.add(bb.getPanel(), "1,23,3,1,right,fill");

      pb.setBorder(Borders.DIALOG_BORDER);
      setTitle(mDictionary.getString("icomp.extensions." + pfx + ".title"));
      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(pb.getPanel());
      // The dialog is packed and positioned before existing values are filled in, so its size
      // comes from the empty form.
      pack();
      setLocationRelativeTo(pOwner);

      // set existing values
      if (pUser != null)
      {
         mLoginName.setText(pUser.getLoginName());
         // The login name is fixed once the user exists, and updateUser never writes it.
         mLoginName.setEditable(false);
         mFullName.setText(pUser.getFullName());
         mComment.setText(pUser.getComments());
         // Dates use the default locale's medium style.
         mCreationDate.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(pUser.getCreationDate()));
         mLastChangedDate.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(pUser.getLastChangedDate()));
         mRightsModel.setCheckedGrants(mDAO.listUserGrants(pUser.getId()));
      }
   }


   public void actionPerformed(ActionEvent pE)
   {
      if (pE.getSource() == mBtnApply)
      {
         // A false result leaves the dialog open with its input intact, so the operator can
         // correct it and press Apply again.
         if (mUser == null ? createUser() : updateUser())
         {
            dispose();
         }
      }
      else if (pE.getSource() == mBtnCancel)
      {
         dispose();
      }
   }


   /**
    * Brings a user's stored rights in line with pRights by writing only the differences. Example:
    * stored {A,B} and wanted {B,C} give removed {A} and added {C}, while B is not touched.
    * Removals run before grants, each set in sorted order. The first DAO call that fails shows a
    * warning and returns false. Changes already made stay in place. pPrefix selects the dictionary
    * keys for the warning texts.
    */
   public static boolean applyRights(AdvancedUserDAO pDao, User pUser, Collection<String> pRights, Window pParent, String pPrefix)
   {
      ResourceDictionary dico = ResourceManager.getInstance().getDictionary("icompx/userrights/userRights");

      // remove/grant rights
      Set<String> oldRights = new HashSet<String>(pDao.listUserRights(pUser.getId().intValue())); // must copy for removal later
      // Stored rights minus wanted rights are the ones to cancel.
      Set<String> rightsRemoved = new TreeSet<String>();
      rightsRemoved.addAll(oldRights);
      rightsRemoved.removeAll(pRights);
      for (String right: rightsRemoved)
      {
         if (! pDao.cancelRight(pUser.getId(), right))
         {
            JOptionPane.showMessageDialog(pParent,
                    String.format(dico.getString("icomp.extensions." + pPrefix + ".removeRight.error"), pUser.getLoginName(), right),
                    dico.getString("icomp.extensions." + pPrefix + ".removeRight.title"), JOptionPane.WARNING_MESSAGE);
            return false;
         }
      }
      // Wanted rights minus stored rights are the ones to grant; oldRights is still the unmodified
      // stored set here.
      Set<String> rightsAdded = new TreeSet<String>();
      rightsAdded.addAll(pRights);
      rightsAdded.removeAll(oldRights);
      for (String right: rightsAdded)
      {
         if (! pDao.grantRight(pUser.getId(), right))
         {
            JOptionPane.showMessageDialog(pParent,
                    String.format(dico.getString("icomp.extensions." + pPrefix + ".grantRight.error"), pUser.getLoginName(), right),
                    dico.getString("icomp.extensions." + pPrefix + ".grantRight.title"), JOptionPane.WARNING_MESSAGE);
            return false;
         }
      }
      return true;
   }


   /**
    * Runs the checks in order and stops at the first failure with a warning. The login name must
    * be 1 to 10 characters, so "administrator" (13) is rejected. Full name and description may be
    * empty but must not exceed 256 characters.
    */
   private boolean checkFieldLengths()
   {
      String name = mLoginName.getText();
      if ((name.length() == 0) || (name.length() > LOGINNAME_LENGTH))
      {
         JOptionPane.showMessageDialog(this,
                 String.format(mDictionary.getString("icomp.extensions.newUser.error.nameLength"), LOGINNAME_LENGTH),
                 getTitle(), JOptionPane.WARNING_MESSAGE);
         return false;
      }

      String fullName = mFullName.getText();
      if (fullName.length() > FULLNAME_LENGTH)
      {
         JOptionPane.showMessageDialog(this,
                 String.format(mDictionary.getString("icomp.extensions.newUser.error.fullNameLength"), FULLNAME_LENGTH),
                 getTitle(), JOptionPane.WARNING_MESSAGE);
         return false;
      }

      String description = mComment.getText();
      if (description.length() > COMMENT_LENGTH)
      {
         JOptionPane.showMessageDialog(this,
                 String.format(mDictionary.getString("icomp.extensions.newUser.error.descriptionLength"), COMMENT_LENGTH),
                 getTitle(), JOptionPane.WARNING_MESSAGE);
         return false;
      }
      return true;
   }


   /**
    * Requires a non-empty first password that equals the second. An empty first field is reported
    * as a length error even when the second field holds text.
    */
   private boolean checkPasswordFields()
   {
      String password1 = new String(mPassword1.getPassword());
      String password2 = new String(mPassword2.getPassword());
      if (password1.length() == 0)
      {
         JOptionPane.showMessageDialog(this,
                 mDictionary.getString("icomp.extensions.newUser.error.passwordLength"),
                 getTitle(), JOptionPane.WARNING_MESSAGE);
         return false;
      }
      if (!password1.equals(password2))
      {
         JOptionPane.showMessageDialog(this,
                 mDictionary.getString("icomp.extensions.newUser.error.passwordMatch"),
                 getTitle(), JOptionPane.WARNING_MESSAGE);
         return false;
      }
      return true;
   }


   /**
    * Steps: field lengths, passwords, a duplicate-name lookup, creation, then one grant per ticked
    * right. A null user from the DAO counts as a database failure.
    */
   private boolean createUser()
   {
      if (! checkFieldLengths())
         return false;
      if (! checkPasswordFields())
         return false;

      String name = mLoginName.getText();
      String password1 = new String(mPassword1.getPassword());
      String fullName = mFullName.getText();
      String description = mComment.getText();

      // look for existing user
      if (mDAO.findByName(name) != null)
      {
         JOptionPane.showMessageDialog(this,
                 String.format(mDictionary.getString("icomp.extensions.newUser.error.userExists"), name),
                 getTitle(), JOptionPane.WARNING_MESSAGE);
         return false;
      }

      // create new user and set given rights
      User u = mDAO.createUser(name, password1, fullName, description);
      if (u == null)
      {
         JOptionPane.showMessageDialog(this,
                 String.format(mDictionary.getString("icomp.extensions.newUser.error.db"), name),
                 getTitle(), JOptionPane.WARNING_MESSAGE);
         return false;
      }
      for (String right: mRightsModel.getCheckedRights())
      {
         // If a grant fails, the warning is shown and the remaining rights are skipped. The user
         // already exists at this point, so the method still returns true and the dialog closes.
         if (! mDAO.grantRight(u.getId(), right))
         {
            JOptionPane.showMessageDialog(this,
                    String.format(mDictionary.getString("icomp.extensions.newUser.error.rightDb"), name, right),
                    getTitle(), JOptionPane.WARNING_MESSAGE);
            break;
         }
      }
      return true;
   }


   /**
    * Full name and comments are written before the passwords are checked. A password mismatch
    * therefore keeps those two saved changes but leaves the dialog open.
    */
   private boolean updateUser()
   {
      if (! checkFieldLengths())
         return false;

      String name = mLoginName.getText();
      String fullName = mFullName.getText();
      String description = mComment.getText();

      // update fullname and comment
      if (! mDAO.updateUserFullName(mUser.getId(), fullName))
      {
         JOptionPane.showMessageDialog(this,
                 String.format(mDictionary.getString("icomp.extensions.editUser.error.fullNameDb"), name),
                 getTitle(), JOptionPane.WARNING_MESSAGE);
         return false;
      }
      if (! mDAO.updateUserComments(mUser.getId(), description))
      {
         JOptionPane.showMessageDialog(this,
                 String.format(mDictionary.getString("icomp.extensions.editUser.error.descriptionDb"), name),
                 getTitle(), JOptionPane.WARNING_MESSAGE);
         return false;
      }

      // first check passwords if not empty
      String password1 = new String(mPassword1.getPassword());
      String password2 = new String(mPassword2.getPassword());
      // Both password fields empty means the stored password is kept. Text in either field
      // triggers the full check, so "" and "x" are rejected.
      if ((password1.length() > 0) || (password2.length() > 0))
      {
         if (! checkPasswordFields())
            return false;

         // update password
         if (! mDAO.updateUserPassword(mUser.getId(), password1))
         {
            JOptionPane.showMessageDialog(this,
                    String.format(mDictionary.getString("icomp.extensions.editUser.error.passwordDb"), name),
                    getTitle(), JOptionPane.WARNING_MESSAGE);
            return false;
         }
      }
      // Rights are applied last with the editUser keys, and their result decides whether the
      // dialog closes.
      return applyRights(mDAO, mUser, mRightsModel.getCheckedRights(), this, "editUser");
   }
}
