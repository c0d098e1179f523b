/*
 * Lists all users in one table and, in a second table, ticks the rights granted to the selected
 * user. Each selection change reloads the ticks from the data access object. Apply writes the
 * ticked set through UserDialog.applyRights, Cancel discards unsaved ticks, and Copy/Paste move
 * one user's stored rights into another user's ticks through a shared buffer. New and Edit open
 * the modal UserDialog and refresh the affected rows after it closes. Both tables are first filled
 * when the window opens, not during construction.
 */
package com.syvetia.icompx.userrights.ui;

import com.syvetia.icompx.ui.i18n.ResourceDictionary;
import com.syvetia.icompx.ui.i18n.WidgetRepository;
import com.syvetia.icompx.ui.util.ResourceManager;
import com.syvetia.icompx.userrights.api.AdvancedUserDAO;
import com.syvetia.icompx.userrights.api.User;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class UserManagerDialog extends JDialog implements ActionListener {
   private static final long serialVersionUID = 1L;

   private SignHandler mSignHandler;
   private AdvancedUserDAO mDAO;
   private ResourceDictionary mDictionary;
   private AbstractUserTableModel mUserTableModel;
   private JTable mUserTable;
   private RightTableModel mRightTableModel;
   private JTable mRightTable;
   private JButton mBtnNew;
   private JButton mBtnEdit;
   private JButton mBtnApply;
   private JButton mBtnCancel;
   private JButton mBtnCopyRights;
   private JButton mBtnPasteRights;

   private JPanel mFormalPanel;


   /**
    * Confirms the action, asks the DAO to enable or disable the user, then reloads that user into
    * its row. The reload also runs after a cancel or a failure, so the row shows the stored state
    * again.
    */
   private class MyUserTableModel extends AbstractUserTableModel
   {
      private static final long serialVersionUID = 1L;
      private AdvancedUserDAO mUserDAO;

      public MyUserTableModel(AdvancedUserDAO pUserDAO)
      {
         mUserDAO = pUserDAO;
      }

      @Override
      protected void enableUser(int pRowIndex, User pUser, boolean pEnable)
      {
         String p = pEnable ? "userManager.enableUser" : "userManager.disableUser";
         String u = pUser.getLoginName();
         if (JOptionPane.showConfirmDialog(UserManagerDialog.this,
                 String.format(UserManagerDialog.this.getDictionary().getString("icomp.extensions." + p + ".message"), u),
                 UserManagerDialog.this.getDictionary().getString("icomp.extensions." + p + ".title"),
                 JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
         {
            if (! mUserDAO.enableUser(pUser.getId(), pEnable))
            {
               JOptionPane.showMessageDialog(UserManagerDialog.this,
                       UserManagerDialog.this.getDictionary().getString("icomp.extensions." + p + ".error"),
                       UserManagerDialog.this.getDictionary().getString("icomp.extensions." + p + ".title"), JOptionPane.WARNING_MESSAGE);
            }
         }
         setUser(pRowIndex, mUserDAO.find(pUser.getId()));
      }
   }


   public UserManagerDialog(AdvancedUserDAO pUserDao, JPanel pFormalPanel, WidgetRepository pWidgetRepository)
   {
      // The repository has to be set before the create*Panel calls below, which register their
      // widgets with it.
      mWidgetRepository = pWidgetRepository;
      mDictionary = ResourceManager.getInstance().getDictionary("icompx/userrights/userRights");
      mDAO = pUserDao;
      mFormalPanel = pFormalPanel;
      // One content column sits between gap columns, and the four panels occupy the default rows
      // 2, 4, 6 and 8 between gap rows.
      setLayout(new FormLayout(
              new ColumnSpec[] {
                      FormFactory.RELATED_GAP_COLSPEC,
                      ColumnSpec.decode("default:grow"),
                      FormFactory.RELATED_GAP_COLSPEC,
              },
              new RowSpec[] {
                      FormFactory.RELATED_GAP_ROWSPEC,
                      FormFactory.DEFAULT_ROWSPEC,
                      FormFactory.RELATED_GAP_ROWSPEC,
                      FormFactory.DEFAULT_ROWSPEC,
                      FormFactory.RELATED_GAP_ROWSPEC,
                      FormFactory.DEFAULT_ROWSPEC,
                      FormFactory.RELATED_GAP_ROWSPEC,
                      FormFactory.DEFAULT_ROWSPEC,
                      FormFactory.RELATED_GAP_ROWSPEC,
              }));

      mRightTableModel = new RightTableModel();
      mUserTableModel = new MyUserTableModel(pUserDao);

      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      setMinimumSize(new Dimension(400,400));
      // Data is loaded only once the window has opened; until then both tables are empty.
      addWindowListener(new WindowAdapter()
      {
         @Override
         public void windowOpened(WindowEvent pE)
         {
            initializeTables();
         }
      });

      add(createHeaderPanel(), new CellConstraints(2, 2));
      add(createUserListPanel(), new CellConstraints(2, 4));
      add(createBottomPanel(), new CellConstraints(2, 6));
      add(mFormalPanel, new CellConstraints(2, 8));
      pack();
      mWidgetRepository.addDialog(this, mDictionary.getDictionary(), "icomp.extensions.userManager.title");
   }


   ResourceDictionary getDictionary()
   {
      return mDictionary;
   }


   /**
    * Users and rights must both be loaded before the ticks are applied for whatever row is
    * selected.
    */
   void initializeTables()
   {
      mUserTableModel.setUserList(mDAO.listAllUsers());
      mRightTableModel.setRightList(mDAO.listAllRights());
      onUserSelectionChange();
   }


   private JComponent createHeaderPanel()
   {
      JLabel l = new JLabel();
      mWidgetRepository.addJLabel(l, mDictionary.getDictionary(), "icomp.extensions.userManager.message");
      Font f = l.getFont();
      // The header text is drawn 5 points larger than the label's default font, in plain style.
      l.setFont(f.deriveFont(f.getSize2D() + 5).deriveFont(Font.PLAIN));
      JPanel pnl = new JPanel();
      pnl.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
      pnl.add(l);
      return pnl;
   }


   private JComponent createUserListPanel()
   {
      JPanel panel = new JPanel(new BorderLayout());
      JLabel l = new JLabel();
      mWidgetRepository.addJLabel(l, mDictionary.getDictionary(), "icomp.extensions.userManager.users");
      panel.add(l, BorderLayout.NORTH);
      mUserTable = new JTable(mUserTableModel);
      mUserTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
      {
         public void valueChanged(ListSelectionEvent pE)
         {
            onUserSelectionChange();
         }
      });
      // The text handed in is ignored. A null event makes JTable treat the whole model as changed:
      // it clears the selection and rebuilds the columns, so the headers show new dictionary text.
      mWidgetRepository.addTextWidget(new WidgetRepository.TextWidget()
      {
         @Override
         public void setText(String pText)
         {
            mUserTable.tableChanged(null);
         }
      }, mDictionary.getDictionary(), "");
      JScrollPane scrollPane = new JScrollPane(mUserTable);
      scrollPane.setPreferredSize(new Dimension(600,400));
      panel.add(scrollPane, BorderLayout.CENTER);

      // button panel
      JPanel btnpanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      mBtnNew = new JButton();
      mBtnNew.addActionListener(this);
      mWidgetRepository.addJButton(mBtnNew, mDictionary.getDictionary(), "icomp.extensions.userManager.users.new");
      btnpanel.add(mBtnNew);
      mBtnEdit = new JButton();
      mBtnEdit.addActionListener(this);
      mWidgetRepository.addJButton(mBtnEdit, mDictionary.getDictionary(), "icomp.extensions.userManager.users.pwd");
      btnpanel.add(mBtnEdit);
      panel.add(btnpanel, BorderLayout.SOUTH);

      return panel;
   }


   private JComponent createBottomPanel()
   {
      JPanel panel = new JPanel(new BorderLayout());
      JLabel l = new JLabel();
      mWidgetRepository.addJLabel(l, mDictionary.getDictionary(), "icomp.extensions.userManager.rights");
      panel.add(l, BorderLayout.NORTH);
      mRightTable = new JTable(mRightTableModel);
      mWidgetRepository.addTextWidget(new WidgetRepository.TextWidget()
      {
         @Override
         public void setText(String pText)
         {
            mRightTable.tableChanged(null);
         }
      }, mDictionary.getDictionary(), "");
      JScrollPane scrollPane = new JScrollPane(mRightTable);
      scrollPane.setPreferredSize(new Dimension(600, 200));
      panel.add(scrollPane, BorderLayout.CENTER);

      // button panel
      JPanel btnpanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      mBtnCopyRights = new JButton();
      mWidgetRepository.addJButton(mBtnCopyRights, mDictionary.getDictionary(), "icomp.extensions.userManager.rights.copyRights");
      mBtnCopyRights.addActionListener(this);
      btnpanel.add(mBtnCopyRights);
      mBtnPasteRights = new JButton();
      mWidgetRepository.addJButton(mBtnPasteRights, mDictionary.getDictionary(), "icomp.extensions.userManager.rights.pasteRights");
      mBtnPasteRights.addActionListener(this);
      btnpanel.add(mBtnPasteRights);
      mBtnApply = new JButton();
      mWidgetRepository.addJButton(mBtnApply, mDictionary.getDictionary(), "icomp.extensions.userManager.rights.apply");
      mBtnApply.addActionListener(this);
      btnpanel.add(mBtnApply);
      mBtnCancel = new JButton();
      mWidgetRepository.addJButton(mBtnCancel, mDictionary.getDictionary(), "icomp.extensions.userManager.rights.cancel");
      mBtnCancel.addActionListener(this);
      btnpanel.add(mBtnCancel);
      panel.add(btnpanel, BorderLayout.SOUTH);

      return panel;
   }


   /**
    * The selection is read once, before dispatching. Copy and Paste do nothing when no user is
    * selected.
    */
   public void actionPerformed(ActionEvent pE)
   {
      User user = getSelectedUser();
      if (pE.getSource() == mBtnCopyRights)
      {
         if (user == null)
            return;
         // Copies the rights stored for the user, not the ticks currently shown, so unsaved ticks
         // are not copied.
         mCopiedRights = mDAO.listUserRights(user.getId());
      }
      else if (pE.getSource() == mBtnPasteRights)
      {
         if (user == null)
            return;
         // Paste only adds ticks and leaves existing ones. Nothing is stored until Apply is
         // pressed.
         mRightTableModel.addCheckedRights(mCopiedRights);
      }
      else if (pE.getSource() == mBtnApply)
      {
         onRightsApplied();
      }
      else if (pE.getSource() == mBtnCancel)
         onUserSelectionChange();
      else if (pE.getSource() == mBtnEdit)
      {
         if (user != null)
         {
            UserDialog dlg = new UserDialog(this, mDAO, user, mWidgetRepository);
            // UserDialog is modal, so this call blocks until the dialog closes, and the refresh
            // after it sees the saved data.
            dlg.setVisible(true);
            updateSelectedUser();
         }
      }
      else if (pE.getSource() == mBtnNew)
      {
         UserDialog dlg = new UserDialog(this, mDAO, null, mWidgetRepository);
         dlg.setVisible(true);
         // A new user can appear anywhere in the list, so the whole list is reloaded rather than a
         // single row.
         mUserTableModel.setUserList(mDAO.listAllUsers());
      }
   }


   User getSelectedUser()
   {
      int idx = mUserTable.getSelectedRow();
      // Returns null when no row is selected (index -1).
      return idx == -1 ? null : mUserTableModel.getUser(idx);
   }


   void updateSelectedUser()
   {
      int idx = mUserTable.getSelectedRow();
      if (idx > -1)
      {
         // Re-reads the selected user from the DAO so edited fields show in the row, then
         // refreshes that user's ticks.
         mUserTableModel.setUser(idx, mDAO.find(mUserTableModel.getUser(idx).getId()));
         onUserSelectionChange();
      }
   }


   void onUserSelectionChange()
   {
      User user = getSelectedUser();
      // With no selection an empty set clears every tick. Otherwise the user's grants are copied
      // into a HashSet.
      mRightTableModel.setCheckedGrants(
              user == null ? Collections.emptySet() :
                      new HashSet<>(mDAO.listUserGrants(user.getId().intValue())));
   }


   void onRightsApplied()
   {
      User user = getSelectedUser();
      if (user == null)
         return;

      // The result of applyRights is not checked. The reload afterwards makes the table show what
      // was actually stored, including after a partial failure.
      UserDialog.applyRights(mDAO, user, mRightTableModel.getCheckedRights(), this, "userManager");

      // update right table
      onUserSelectionChange();
   }


   public void setSignHandler(SignHandler pSignHandler)
   {
      mSignHandler = pSignHandler;
   }


   /**
    * Starts empty, so a paste before any copy ticks nothing. Each copy replaces the buffer with
    * the DAO's list.
    */
   private List<String> mCopiedRights = new LinkedList<String>();
   private final WidgetRepository mWidgetRepository;
}
