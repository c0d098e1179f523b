/*
 * Shows the checks of a CheckManager, or of a separate CheckSource, as a tree or a list, with an
 * operational checkbox and a reset button above them. Unless READONLY is set, it also shows
 * buttons to enable, disable or reset the selected check. The constructors only store their
 * arguments; components are built in afterPropertiesSet, so setTranslator and setComparator take
 * effect only if called before it. Every selection change calls updateButtons. When the manager is
 * a CheckManagerStub, the operational checkbox is editable and an extra combo box writes a result
 * for the selected check.
 */
package com.syvetia.icompx.ui.panel;

import com.syvetia.icomp.core.checks.Check;
import com.syvetia.icomp.core.checks.CheckManager;
import com.syvetia.icomp.core.checks.CheckManagerStub;
import com.syvetia.icomp.core.checks.CheckResult;
import com.syvetia.icomp.core.checks.CheckSource;
import com.syvetia.icompx.ui.binding.BooleanNegator;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.beans.PropertyConnector;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import org.springframework.beans.factory.InitializingBean;

/**
 * Panel to either display or edit the check manager.
 * <p>
 * Without a separate check source, the check manager itself is used as the source of checks.
 * </p>
 * <p>
 * Use {@link CheckManagerPanelOptions} to configure the panel to display a list instead of a tree, to set it to readonly or to hide the operational status and reset button.
 * </p>
 * 
 */
public class CheckManagerPanel extends JPanel implements InitializingBean {

	private static final long serialVersionUID = 1L;

	/**
	 * SHOWASLIST uses a JList instead of a JTree. READONLY leaves out the bottom button row.
	 * HIDEOPERATIONALSTATUS hides the checkbox and the status reset button, but their panel is
	 * still added.
	 */
	public enum CheckManagerPanelOptions {
		SHOWASLIST, READONLY, HIDEOPERATIONALSTATUS
	}

	public CheckManagerPanel(CheckManager pManager, Set<CheckManagerPanelOptions> pOptions) {
		this(pManager, null, pOptions);
	}
	
	public CheckManagerPanel(CheckManager pManager, CheckSource pSource) {
		this(pManager, pSource, EnumSet.noneOf(CheckManagerPanelOptions.class));	
	}
	
	public CheckManagerPanel(CheckManager pManager) {
		this(pManager, null, EnumSet.noneOf(CheckManagerPanelOptions.class));
	}
	
	/**
	 * The options are copied into mOptions, so later changes to pOptions have no effect. A null
	 * pSource makes buildPanel read checks from the manager.
	 */
	public CheckManagerPanel(CheckManager pManager, CheckSource pSource, Set<CheckManagerPanelOptions> pOptions) {	
		mOptions.addAll(pOptions);
		mSource = pSource;
		mManager = pManager;
		setName("Check Manager");
	}
	
	@Override
	public void afterPropertiesSet() throws Exception {
		buildPanel();
	}

	/**
	 * Reads from whichever view buildPanel created. It gives null when nothing is selected or the
	 * selected tree node is not a Check.
	 */
	private Check getCurrentCheck() {
		if (mOptions.contains(CheckManagerPanelOptions.SHOWASLIST)) {
			Object sel = mList.getSelectedValue();
			if (sel != null && sel instanceof Check)
				return (Check)sel;
			return null;
		} else {
			TreePath sel = mTree.getSelectionPath();
			if (sel != null && sel.getLastPathComponent() instanceof Check)
				return (Check)sel.getLastPathComponent();
			return null;
		}
	}
	
	private void updateButtons() {
		// In READONLY mode the buttons and combo box were never created, so returning early avoids
		// dereferencing them.
		if (mOptions.contains(CheckManagerPanelOptions.READONLY))
			return;
		
		boolean isStub = mManager instanceof CheckManagerStub;
		
		Check c = getCurrentCheck();
		mBtnEnable.setEnabled(c != null);
		mBtnDisable.setEnabled(c != null);
		mBtnReset.setEnabled(c != null);
		
		// Setting the combo to a different item fires its ItemListener, which writes that same
		// result back to the stub.
		if (isStub) {
			mCbStatus.setEnabled(true);
			if (c != null)
				mCbStatus.setSelectedItem(c.getResult());
		}
	}
	
	private void buildPanel() {
		setLayout(new BorderLayout());
		final CheckManager m = mManager;
		
		boolean isStub = mManager instanceof CheckManagerStub;
		
		// Created with observeChanges set to true, so the value models follow property changes
		// fired by the manager.
		BeanAdapter<CheckManager> b = new BeanAdapter<CheckManager>(m, true);
		
		mStatus = BasicComponentFactory.createCheckBox(b.getValueModel("operational"), "Check Manager Operational?");
		mStatus.setEnabled(isStub);
		
		// GridLayout ignores the BorderLayout constraints and fills cells in add order: checkbox
		// on the left, reset button on the right.
		JPanel operationalPanel = new JPanel(new GridLayout(1,2));
		operationalPanel.add(mStatus, BorderLayout.WEST);
		mBtnStatusReset = new JButton("Reset");
		mBtnStatusReset.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent pE) {
				mManager.reset();
			}
		});
		// The reset button is enabled only while the manager is not operational. updateProperty2
		// copies the current value right away, so the initial state is correct before any change
		// event.
		PropertyConnector.connect(
				new BooleanNegator(b.getValueModel("operational")),
				"value", mBtnStatusReset, "enabled").updateProperty2();
		operationalPanel.add(mBtnStatusReset, BorderLayout.EAST);
		
		if (mOptions.contains(CheckManagerPanelOptions.HIDEOPERATIONALSTATUS)) {
			mStatus.setVisible(false);
			mBtnStatusReset.setVisible(false);
		}
		
		add(operationalPanel, BorderLayout.NORTH);
		
		if (!mOptions.contains(CheckManagerPanelOptions.SHOWASLIST)) {
			
			// The comparator is applied only when setComparator was called before
			// afterPropertiesSet.
			CheckManagerTreeModel model = new CheckManagerTreeModel(mSource == null ? m : mSource);
			if (mComparator != null)
				model.setComparator(mComparator);
			mTree = new JTree(model);
			CheckManagerTreeCellRenderer cmtcr = new CheckManagerTreeCellRenderer();
			cmtcr.setCheckTranslator(mTranslator);
			mTree.setCellRenderer(cmtcr);
			mTree.setRootVisible(false);
			mTree.setShowsRootHandles(true);
			
			add(new JScrollPane(mTree), BorderLayout.CENTER);
			
			mTree.addTreeSelectionListener(new TreeSelectionListener() {
				@Override
				public void valueChanged(TreeSelectionEvent pE) {
					updateButtons();
				}
			});
			
		} else {
			
			CheckManagerListModel model = new CheckManagerListModel(mSource == null ? m : mSource);
			if (mComparator != null)
				model.setComparator(mComparator);
			
			mList = new JList(model);
			CheckManagerListCellRenderer cmlcr = new CheckManagerListCellRenderer();
			cmlcr.setCheckTranslator(mTranslator);
			mList.setCellRenderer(cmlcr);
			
			add(new JScrollPane(mList), BorderLayout.CENTER);
			
			mList.addListSelectionListener(new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent pE) {
					updateButtons();
				}
			});
			
		}
		
		if(!mOptions.contains(CheckManagerPanelOptions.READONLY)) {
			JPanel pnl = new JPanel();
			// A fourth column is reserved for the result combo box only when the manager is a
			// stub.
			pnl.setLayout(new GridLayout(1, isStub ? 4 : 3));
			mBtnEnable = new JButton("Enable");
			mBtnEnable.setEnabled(false);
			mBtnEnable.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent pE) {
					// The group's full active set is rebuilt as the active checks plus the
					// selected one, matched by identity. Example: group A, B, C with only A
					// active; selecting C passes {A, C} to activateChecks.
					Check c = getCurrentCheck();
					if (c != null) {
						Set<Check> g = new HashSet<Check>();
						for (Check cc : m.getChecks(c.getGroup())) {
							if (c == cc || cc.isActive())
								g.add(cc);
						}
						m.activateChecks(c.getGroup(), g.toArray(new Check[g.size()]));
					}
				}
			});
			pnl.add(mBtnEnable);
			
			mBtnDisable = new JButton("Disable");
			mBtnDisable.setEnabled(false);
			mBtnDisable.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent pE) {
					// Passes the active set minus the selected check. Example: A and C active, C
					// selected, so {A} is passed. If the selected check was already inactive, the
					// set is unchanged.
					Check c = getCurrentCheck();
					if (c != null) {
						Set<Check> g = new HashSet<Check>();
						for (Check cc : m.getChecks(c.getGroup())) {
							if (c != cc && cc.isActive())
								g.add(cc);
						}
						m.activateChecks(c.getGroup(), g.toArray(new Check[g.size()]));
					}
				}
			});
			pnl.add(mBtnDisable);
			
			mBtnReset = new JButton("Reset");
			mBtnReset.setEnabled(false);
			mBtnReset.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent pE) {
					// With nothing selected the button does nothing, though updateButtons normally
					// keeps it disabled then.
					Check c = getCurrentCheck();
					if (c != null)
						m.resetChecks(c);
				}
			});
			pnl.add(mBtnReset);
			
			if (isStub) {
				mCbStatus = new JComboBox(CheckResult.values());
				// Stays disabled until the first selection change, when updateButtons enables it
				// for good.
				mCbStatus.setEnabled(false);
				mCbStatus.addItemListener(new ItemListener() {
					@Override
					public void itemStateChanged(ItemEvent pE) {
						Check c = getCurrentCheck();
						if (c != null) {
							// The check is located in the stub by name through indexOfCheck, and
							// its result is set to the combo's selected value.
							CheckManagerStub s = (CheckManagerStub)m;
							s.setCheckResult(
									s.indexOfCheck(c.getName()),
									(CheckResult)mCbStatus.getSelectedItem());
						}
					}
				});
				pnl.add(mCbStatus);
			}
			add(pnl, BorderLayout.SOUTH);
		}
	}
	
	/**
	 * Handed to the cell renderer only in buildPanel, so it has to be set before
	 * afterPropertiesSet.
	 */
	public void setTranslator(CheckTranslator pTranslator) {
		mTranslator = pTranslator;
	}
	
	public void setComparator(Comparator<? super Check> pComparator) {
		mComparator = pComparator;
	}

	private final EnumSet<CheckManagerPanelOptions> mOptions = EnumSet.noneOf(CheckManagerPanelOptions.class);
	JCheckBox mStatus;
	private final CheckManager mManager;
	private final CheckSource mSource;
	private JTree mTree;
	private JList mList;
	private JButton mBtnEnable;
	private JButton mBtnDisable;
	private JButton mBtnReset;
	private JButton mBtnStatusReset;
	private JComboBox mCbStatus;
	private CheckTranslator mTranslator;
	private Comparator<? super Check> mComparator;
}
