/*
 * Builds a Swing editor for a list of nozzle accessories and connects its widgets to an
 * AccessoriesListEditorModel, which is also the table's model. The constructor lays out one of two
 * forms: a card-based picker for the id or snout type, or a plain id field with the range shifter
 * widgets added but disabled. bind then attaches the model and the listeners that turn the form
 * contents into add and remove calls on it. Call setIsFlash before bind, because bind reads the
 * flag once while the listeners read it on every event. setRangeShifterSequenceLUT fills both the
 * range shifter id combo and the id-to-code map from a CSV resource.
 */
package com.syvetia.pts.bms.datatypes.impl.ui;

import au.com.bytecode.opencsv.CSVReader;

import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icomp.io.IoConstants;
import com.syvetia.pts.bms.datatypes.api.NozzleAccessory;
import com.syvetia.pts.bms.datatypes.impl.SnoutTypeGroup;
import com.syvetia.pts.snoutManagement.api.SnoutType;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.springframework.core.io.Resource;

public class AccessoriesListEditorPanel extends JPanel {

	/**
	 * Creates a new instance of AccessoriesListEditorPanel.
	 */
	public AccessoriesListEditorPanel(boolean pUseSnoutType)
	{
		mUseSnoutType = pUseSnoutType;

		// Fixed component names give each widget a stable identifier for code that looks
		// components up by name.
		mAccessoryIdTF.setName("[BMS_ACCESSORIES_ACCESSORY_ID_TF]");
		mAccessoryCodeTF.setName("[BMS_ACCESSORIES_ACCESSORY_CODE_TF]");
		mAccessoryTypeCB.setName("[BMS_ACCESSORIES_ACCESSORY_TYPE_CB]");
		mAddAccessoryButton.setName("[BMS_ACCESSORIES_ADD_ACCESSORY_BTN]");
		mRemoveSelectedButton.setName("[BMS_ACCESSORIES_REMOVE_ACCESSORY_BTN]");
		mRemoveAllButton.setName("[BMS_ACCESSORIES_REMOVE_ALL_ACCESSORIES_BTN]");
		mRangeShifterRadioButton.setName("[BMS_ACCESSORIES_RANGE_SHIFTER_RB]");
		mRangeShifterIdCB.setName("[BMS_ACCESSORIES_RANGE_SHIFTER_ID_CB]");
		mRangeShifterCodeTF.setName("[BMS_ACCESSORIES_RANGE_CODE_TF]");

		// Five columns: two preferred-width columns around a growing middle one, with 3dlu gaps;
		// each append fills the next column and wraps to a new row when the row is full.
		DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout("pref, 3dlu, pref:grow, 3dlu, pref"), this);
		JScrollPane tablePane = new JScrollPane(mTable);

		tablePane.setPreferredSize(new Dimension(500, 119));

		builder.append(mAccessoryTypeCB);
		if (pUseSnoutType) {
			// Both card panels use CardLayout, which shows the first card added, so the id field
			// is visible until the type listener in bind switches cards.
			mCardPanelForId.add(ACCESSORY_ID_LABEL, mAccessoryIdTF);
			mCardPanelForCode.add(ACCESSORY_CODE_LABEL, mAccessoryCodeTF);
			mCardPanelForId.add(SNOUT_TYPE_LABEL, mSnoutTypeCB);
			builder.append(mCardPanelForId);
			builder.append(mCardPanelForCode);
		} else {
			// In the plain form the code field and the range shifter widgets start disabled; bind
			// enables the radio button only in flash mode.
			builder.append(mAccessoryIdTF);
			builder.append(mAccessoryCodeTF);
			mAccessoryCodeTF.setEnabled(false);
			builder.append(mRangeShifterRadioButton);
			mRangeShifterRadioButton.setSelected(false);
			mRangeShifterRadioButton.setEnabled(false);
			builder.append(mRangeShifterIdCB);
			mRangeShifterIdCB.setEnabled(false);
			builder.append(mRangeShifterCodeTF);
			mRangeShifterCodeTF.setEnabled(false);
		}
		builder.append(mAddAccessoryButton);
		builder.nextLine();
		// The table spans all five columns, and the remove-all button spans the last three columns
		// of its row.
		builder.append(tablePane, 5);
		builder.nextLine();
		builder.append(mRemoveSelectedButton);
		builder.append(mRemoveAllButton, 3);
	}

	public void bind(AccessoriesListEditorModel pModel)
	{
		// The fourth column is capped at 60 pixels, so the model needs at least four columns.
		mTable.setModel(pModel);
		mTable.setShowHorizontalLines(true);
		mTable.getColumnModel().getColumn(3).setMaxWidth(60);
		// In flash mode RangeShifter is removed as a combo type and reached through the radio
		// button instead; if Block is already selected, the code field is enabled here because the
		// type listener has not fired yet.
		if (mIsFlash) {
			mAccessoryTypeCB.removeItem(NozzleAccessory.Type.RangeShifter);
			mRangeShifterRadioButton.setEnabled(true);
			if (mAccessoryTypeCB.getSelectedItem() == NozzleAccessory.Type.Block) {
				mAccessoryCodeTF.setEnabled(true);
			}
		}

		mRangeShifterRadioButton.addActionListener(pE -> switchToRangeShifterSelection(mRangeShifterRadioButton.isSelected()));

		mRangeShifterIdCB.addActionListener(pE -> {
			// Shows the looked-up code without the slab position prefix: if the position is P and
			// the table maps the id to P.1:16/2:8, the field shows 1:16/2:8.
			if (mRangeShifterRadioButton.isSelected()) mRangeShifterCodeTF.setText(getInternalRangeShifterAccessoryCode(Objects.requireNonNull(mRangeShifterIdCB.getSelectedItem()).toString())
					.replace(pModel.getRsSlabsPosition() + ".", ""));
		});

		mAccessoryTypeCB.addActionListener(pE -> {
			// Changing the type clears id and code so that an entry typed for one type is not
			// added under another; the code field accepts input only for flash Block or
			// RidgeFilter.
			mAccessoryCodeTF.setEnabled(mIsFlash && (mAccessoryTypeCB.getSelectedItem() == NozzleAccessory.Type.Block ||mAccessoryTypeCB.getSelectedItem() == NozzleAccessory.Type.RidgeFilter));
			mAccessoryIdTF.setText("");
			mAccessoryCodeTF.setText("");
		});

		// Branches are tried in order: snout, flash block, flash ridge filter, range shifter, then
		// a plain id add; a code that is blank or starts with # counts as empty and falls through
		// to the later branches.
		mAddAccessoryButton.addActionListener(pE -> {
			if (mUseSnoutType && (mAccessoryTypeCB.getSelectedItem() == NozzleAccessory.Type.Snout)) {
				pModel.addNozzleAccessory(NozzleAccessory.Type.Snout, ((SnoutType)mSnoutTypeCB.getSelectedItem()).name());
			} else if (mIsFlash && mAccessoryTypeCB.getSelectedItem() == NozzleAccessory.Type.Block && !isEmptyOrComment(new String[]{mAccessoryCodeTF.getText()})) {
				Map<String, String> map = new LinkedHashMap<>();
				map.put(pModel.getBlockPosition(), mAccessoryCodeTF.getText());
				pModel.addFlashNozzleAccessory(NozzleAccessory.Type.Block, mAccessoryIdTF.getText(), map);
			} else if (mIsFlash && mAccessoryTypeCB.getSelectedItem() == NozzleAccessory.Type.RidgeFilter && !isEmptyOrComment(new String[]{mAccessoryCodeTF.getText()})) {
				Map<String, String> map = new LinkedHashMap<>();
				map.put(pModel.getCemPosition(), mAccessoryCodeTF.getText());
				pModel.addFlashNozzleAccessory(NozzleAccessory.Type.RidgeFilter, mAccessoryIdTF.getText(), map);
			} else if (!isEmptyOrComment(new String[]{mRangeShifterCodeTF.getText()})) { // Range shifter
				// An inconsistent slab sequence adds nothing; the reasons have already been logged
				// by the check.
				if (!checkSlabValuesConsistency(mRangeShifterCodeTF.getText())) return;
				Map<String, String> map = new LinkedHashMap<>();
				// The code goes in without the position prefix that was stripped for display; the
				// position becomes the map key instead.
				map.put(pModel.getRsSlabsPosition(), mRangeShifterCodeTF.getText());
				pModel.addRangeShifterSequenceFlashNozzleAccessory(Objects.requireNonNull(mRangeShifterIdCB.getSelectedItem()).toString(), map);
			} else {
				pModel.addNozzleAccessory((NozzleAccessory.Type)mAccessoryTypeCB.getSelectedItem(), mAccessoryIdTF.getText());
			}
		});

		mRemoveSelectedButton.addActionListener(pE -> pModel.removeSelected());

		mRemoveAllButton.addActionListener(pE -> pModel.removeAll());

		if (mUseSnoutType)
		{
			// In snout mode a second type listener switches the id card between the snout combo
			// and the id field.
			mAccessoryTypeCB.addActionListener(pE -> {
				if (mAccessoryTypeCB.getSelectedItem() == NozzleAccessory.Type.Snout ) {
					((CardLayout) mCardPanelForId.getLayout()).show(mCardPanelForId, SNOUT_TYPE_LABEL);
				}
				else {
					((CardLayout) mCardPanelForId.getLayout()).show(mCardPanelForId, ACCESSORY_ID_LABEL);
				}
				if(mAccessoryTypeCB.getSelectedItem() == NozzleAccessory.Type.RangeShifter || mAccessoryTypeCB.getSelectedItem() == NozzleAccessory.Type.RidgeFilter || mAccessoryTypeCB.getSelectedItem() == NozzleAccessory.Type.Block) {
					((CardLayout) mCardPanelForCode.getLayout()).show(mCardPanelForCode, ACCESSORY_CODE_LABEL);
				}
			});
		}
	}


	@Override
	public void setEnabled(boolean pEnabled)
	{
		// Disabling also clears the id and code text, so a later enable starts with empty fields.
		super.setEnabled(pEnabled);
		mAccessoryTypeCB.setEnabled(pEnabled);
		mSnoutTypeCB.setEnabled(pEnabled);
		mAccessoryIdTF.setEnabled(pEnabled);
		if (! pEnabled) {
			mAccessoryIdTF.setText("");
			mAccessoryCodeTF.setText("");
		}
		mAddAccessoryButton.setEnabled(pEnabled);
		mRemoveSelectedButton.setEnabled(pEnabled);
		mRemoveAllButton.setEnabled(pEnabled);
	}

	/**
	 * Enable range shifter related widgets, disable all the others
	 * (vice-versa if pSelected is false)
	 * @param pSelected	if to enable range shifter related widgets
	 */
	private void switchToRangeShifterSelection(boolean pSelected)
	{
		// All three text fields are cleared before toggling, so stale text cannot steer the add
		// button into the wrong branch.
		mAccessoryIdTF.setText("");
		mAccessoryCodeTF.setText("");
		mRangeShifterCodeTF.setText("");
		mAccessoryTypeCB.setEnabled(! pSelected);
		mAccessoryIdTF.setEnabled(! pSelected);
		mAccessoryCodeTF.setEnabled(! pSelected);
		mRangeShifterCodeTF.setEnabled(pSelected);
		mRangeShifterIdCB.setEnabled(pSelected);
	}

	/**
	 * Each CSV row gives an id in column 0 and its code in column 1; a repeated id overwrites the
	 * code in the map but adds a second combo item, and calling this again appends to what is
	 * already loaded.
	 */
	public void setRangeShifterSequenceLUT(Resource pRangeShifterSequenceConfig) {
		try {
			try (CSVReader slabsConfig = new CSVReader(new BufferedReader(new InputStreamReader(pRangeShifterSequenceConfig.getInputStream(), IoConstants.DEFAULT_CHARSET)))) {
				String[] line = slabsConfig.readNext();
				while (line != null) {
					// A non-comment row with fewer than two columns throws
					// ArrayIndexOutOfBoundsException, which is not caught here.
					if (! isEmptyOrComment(line)) {
						String availableRangeShifterId = line[0];
						String availableRangeShifterAccessoryCode = line[1];
						mRangeShifterSequenceLUT.put(availableRangeShifterId, availableRangeShifterAccessoryCode);
						mRangeShifterIdCB.addItem(makeObject(availableRangeShifterId));
					}
					line = slabsConfig.readNext();
				}
			}
		} catch (IOException pIOException) {
			// Only IOException is caught; rows read before the failure stay in the map and the
			// combo.
			Logger.getLogger().warn("Could not retrieve the range shifter slab sequence look-up table\n" + pIOException);
		}
	}


	private Object makeObject(String pItem) {
		// Wraps the id so the combo displays it, while listeners recover it through toString;
		// equal ids still produce distinct items.
		return new Object() { public String toString() { return pItem; } };
	}

	public String getInternalRangeShifterAccessoryCode(String pRangeShifterId) {
		// Returns null for an id not in the table and logs the result either way.
		String accessoryCode = mRangeShifterSequenceLUT.getOrDefault(pRangeShifterId, null);
		Logger.getLogger().info("Retrieved accessory code is: " + accessoryCode);
		return accessoryCode;
	}

	/**
	 * @param pLine	a line from a settings file
	 * @return true is the line is null, empty, or a comment
	 */
	private static boolean isEmptyOrComment(String[] pLine)
	{
		// Only the first cell is tested, and # must be its very first character: a first cell of
		// "#x" is a comment, but "  #x" is not.
		return pLine.length == 0 || pLine[0] == null  || pLine[0].trim().isEmpty() || pLine[0].startsWith("#");
	}

	public void setIsFlash(boolean pIsFlash) {
		mIsFlash = pIsFlash;
	}


	/**
	 * Maps range shifter id to accessory code in insertion order, matching the order of the combo
	 * items.
	 */
	private final Map<String, String> mRangeShifterSequenceLUT = new LinkedHashMap<>();

	private boolean mUseSnoutType;

	private boolean mIsFlash;

	private boolean checkSlabValuesConsistency(String pRangeShifterAccessoryCode) {
		// Parses a code such as 1:16/2:8 into slab index to thickness; a piece without a colon, a
		// non-integer, or a repeated index makes the stream throw, and that exception leaves the
		// add listener unhandled.
		Map<Integer, Integer> slabMap = Arrays.stream(pRangeShifterAccessoryCode.split("/")).map(
				s -> s.split(":"))
				.collect(Collectors.toMap(a -> Integer.parseInt(a[0]), a -> Integer.parseInt(a[1])));

		boolean checkOk = true;
		boolean multipleOfFour = true;
		int onlyOneNonFullSlab = 0;
		int atLeastOne8mmSlab = 0;
		// Trace of 1:16/2:8: both values are multiples of 4, both exceed 4, and only 8 is not a
		// multiple of 16, so it passes; 1:4/2:12 fails because two slabs are non-full. Any value
		// above 4 counts toward the 8 mm rule, and the literals 4 and 16 equal MIN_SLAB_THICKNESS
		// and SLAB_THICKNESS_UNIT.
		for (Map.Entry<Integer, Integer> entry: slabMap.entrySet() ) {
			multipleOfFour = multipleOfFour && ( ( entry.getValue() % 4) == 0 );
			if (entry.getValue() > 4) atLeastOne8mmSlab += 1;
			if (( entry.getValue() % 16 ) != 0) onlyOneNonFullSlab += 1;
		}
		if ( ! multipleOfFour ) {
			Logger.getLogger().error("Non-valid slab thicknesses for the Range Shifter Slab Sequence. Allowed values are: 4, 8, 12, 16!");
			checkOk = false;
		}
		if ( atLeastOne8mmSlab < 1 ) {
			Logger.getLogger().error("Non-valid slab thicknesses for the Range Shifter Slab Sequence: at least a 8 mm slab must be present!");
			checkOk = false;
		}
		if ( onlyOneNonFullSlab > 1 ) {
			Logger.getLogger().error("Non-valid slab thicknesses for the Range Shifter Slab Sequence: only one slab must be a non-full one!");
			checkOk = false;
		}
		return checkOk;
	}

	/// Value for full slabs
	public static final int SLAB_THICKNESS_UNIT = 16;

	/// The minimum slab thickness (adjustable in 4 mm steps)
	public static final int MIN_SLAB_THICKNESS = 4;

	/// The accessories table
	private final JTable mTable = new JTable();

	/// The accessory type combo-box
	private final JComboBox mAccessoryTypeCB = new JComboBox<>(NozzleAccessory.Type.values());

	private final JRadioButton mRangeShifterRadioButton = new JRadioButton("Range Shifter");

	private final JComboBox mRangeShifterIdCB = new JComboBox();

	private final JTextField mRangeShifterCodeTF = new JTextField(10);

	/// The snout type combo-box
	private final JComboBox mSnoutTypeCB = new JComboBox(SnoutTypeGroup.ALL_SNOUT_ALLOWED.toArray(new SnoutType[SnoutTypeGroup.ALL_SNOUT_ALLOWED.size()]));

	/// The accessory id text field
	private final JTextField mAccessoryIdTF = new JTextField(10);

	/// The accessory code text field (used only for flash accessories)
	private final JTextField mAccessoryCodeTF = new JTextField(10);

	/// The add button
	private final JButton mAddAccessoryButton = new JButton("Add");

	/// The remove selected button
	private final JButton mRemoveSelectedButton = new JButton("Remove Selected Accessories");

	/// The remove all button
	private final JButton mRemoveAllButton = new JButton("Remove all Accessories");

	/// A panel to keep the accessoryId text field and the snout type cb
	private final JPanel mCardPanelForId = new JPanel(new CardLayout());

	/// A panel to keep the accessoryCode text field
	private final JPanel mCardPanelForCode = new JPanel(new CardLayout());

	private static final String ACCESSORY_ID_LABEL = "accessoryId";

	private static final String ACCESSORY_CODE_LABEL = "accessoryCode";

	private static final String SNOUT_TYPE_LABEL = "snoutType";
}
