/*
 * Abstract base for panels that show irradiation equipment settings as a read-only form.
 * setIrradiationSettings fills labels through loadCommonIrradiationSettings, then rebuilds the
 * form through buildPanel. buildPanel calls buildCommonPanel and then buildLayerPanel on one
 * shared builder, so subclasses override these hooks and call super to keep the base rows first.
 * Static helpers format lollipop bitmasks and size JTable columns, and the shared formats DF and
 * DOSE_FORMAT are used by subclasses.
 */
package com.syvetia.pts.bms.datatypes.impl.ui;

import com.syvetia.icompx.ui.i18n.ResourceDictionary;
import com.syvetia.icompx.ui.util.ResourceManager;
import com.syvetia.pts.bms.datatypes.api.IrradiationSettings;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

@SuppressWarnings("deprecation")
public abstract class BMSEquipmentPanel extends JPanel
{

	public void setIrradiationSettings(IrradiationSettings pSettings)
	{
		loadCommonIrradiationSettings(pSettings);
		// Values are loaded before the form is built; the form of an earlier call is removed, so
		// each call leaves one form panel.
		removeAll();
		buildPanel();
		revalidate();
	}

	protected void loadCommonIrradiationSettings(IrradiationSettings pSettings)
	{
		// The value is divided by 1000 before formatting with DF: 12500 shows as 12.5 if the
		// division is floating-point, or 12.0 if the getter returns an integer type.
		mExpectedIrradiationTime.setText(DF.format(pSettings.getExpectedIrradiationTime() / 1000));
	}

	protected void buildCommonPanel(DefaultFormBuilder pBuilder)
	{
		// Each row holds a trailing-aligned label, the value, and a unit label in the layout's
		// first, third and fifth columns.
		pBuilder.append(getTLabel(RES.getString("bms.equip.panel.exp.time")), mExpectedIrradiationTime, new JLabel(RES.getString("bms.equip.panel.seconds.unit")));
		pBuilder.nextLine();
	}

	/**
	 * Empty by default, so a panel without layer rows shows only the common rows.
	 */
	protected void buildLayerPanel(DefaultFormBuilder pBuilder)
	{
		// to be overridden
	}

	/**
	 * Creates a new instance of BMSEquipmentPanel.
	 */
	public BMSEquipmentPanel()
	{
		super();
	}

	protected void buildPanel()
	{
		FormLayout layout = new FormLayout("min, 30px, fill:max(60px;pref), 30px, left:min, 30px, pref:grow");
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);

		buildCommonPanel(builder);
		buildLayerPanel(builder);
		add(builder.getPanel());
	}

	protected static JLabel getTLabel(String pText)
	{
		// Appends " :" and right-aligns the text so labels line up against the value column.
		return new JLabel(pText+" :", SwingConstants.TRAILING);
	}

	protected static final NumberFormat DOSE_FORMAT = NumberFormat.getNumberInstance(Locale.US);

	static
	{
		// Exactly one fraction digit with no grouping, and US locale gives a dot separator:
		// 1234.56 becomes 1234.6.
		DOSE_FORMAT.setMaximumFractionDigits(1);
		DOSE_FORMAT.setMinimumFractionDigits(1);
		DOSE_FORMAT.setGroupingUsed(false);
	}

	public static String fsBinValueToString(final Integer pFsBinValue) 
	{
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < NB_LOLLIPOPS; i++)
		{
			// Only the low NB_LOLLIPOPS bits are read, and bit i is shown as lollipop i+1: 5
			// (binary 101) gives "1, 3".
			if ((pFsBinValue & (1 << i)) != 0)
			{
				if (buffer.length() > 0)
					buffer.append(", ");
				buffer.append(i + 1);
			}
		}
		// Zero, or a value with none of the low nine bits set, shows the localized "none" text in
		// italic HTML.
		if (buffer.length() == 0)
			return "<html><i>" + RES.getString("bms.equip.panel.none") + "</i></html>";
		return buffer.toString();
	}

	protected static final int NB_LOLLIPOPS = 9;

	protected final JLabel mExpectedIrradiationTime = new JLabel();

	/**
	 * Prints one or two fraction digits: 3 becomes 3.0 and 2.456 becomes 2.46.
	 */
	public static final DecimalFormat DF = new DecimalFormat("0.0#");


	private static final int MAX_LAYER_ROW_NUM = 10;

	protected static final ResourceDictionary RES = ResourceManager.getInstance().getDictionary("bms/datatypes/impl/ui/BMSEquipmentPanel");

	/**
	 * Utility method to properly resize JTable columns width.
	 */
	public static void packTable(JTable pTable)
	{
		// Requires a DefaultTableColumnModel; any other column model type fails the cast.
		DefaultTableColumnModel colModel = (DefaultTableColumnModel) pTable.getColumnModel();

		for (int i = 0; i < colModel.getColumnCount(); i++) {
			TableColumn col = colModel.getColumn(i);
			Component comp;
			TableCellRenderer renderer = col.getHeaderRenderer();
			if (renderer == null)
				renderer = pTable.getTableHeader().getDefaultRenderer();
			comp = renderer.getTableCellRendererComponent(pTable, col.getHeaderValue(), false, false, 0, 0);
			int width = comp.getPreferredSize().width;
			for (int r = 0; r < pTable.getRowCount(); r++) {
				renderer = pTable.getCellRenderer(r, i);
				comp = renderer.getTableCellRendererComponent(pTable, pTable.getValueAt(r, i), false, false, r, i);
				width = Math.max(width, comp.getPreferredSize().width);
			}
			// Each column's width is the widest of its header and every cell's preferred width,
			// plus 10 pixels of padding.
			width += 10;
			col.setPreferredWidth(width);
		}
		pTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		Dimension size = pTable.getPreferredSize();
		// With more than MAX_LAYER_ROW_NUM rows, the viewport height is capped at ten rows so the
		// rest scroll.
		if (pTable.getModel().getRowCount() > MAX_LAYER_ROW_NUM) {
			size.height = pTable.getRowHeight() * MAX_LAYER_ROW_NUM;
		}
		pTable.setPreferredScrollableViewportSize(size);
	}
}
