package com.syvetia.icompx.ui.device;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * @see PanelBuilder
 * Обеспечивает возможность групировать произвольное количество строк.
 *
 */
public class GroupRowPanelBuilder extends PanelBuilder {

	/**
	 * Maps a group identifier to the row numbers in that group, in the order they were added.
	 */
	private final Map<String, int[]> mRowGroups = new HashMap<>();

	
	public GroupRowPanelBuilder(JPanel pPanel, String pRowConstraints) {
		super(new FormLayout(pRowConstraints), pPanel);
	}

	public GroupRowPanelBuilder(String pRowConstraints) {
		this(new JPanel(), pRowConstraints);
	}


	
	/**
	 * Добавляет строку
	 *           
	 * @param pIndent размер отступа или <code>null</code>
	 * @param pConstraint спецификация строки
	 * @param pGroup идентификатор группы
	 */
	public void addRow(String pIndent, String pConstraint, String pGroup) {
		// The first row is appended without an indent row and without advancing, because the
		// cursor already stands on row 1.
		if (getLayout().getRowCount() > 0) {
			if (pIndent != null)
				appendRow(pIndent);
			appendRow(pConstraint);
			// Moves past the indent row as well when one was appended, e.g. 2 rows with an indent,
			// 1 without.
			nextLine(pIndent == null ? 1 : 2);
		} else {
			appendRow(pConstraint);
		}
		if (pGroup != null) {
			int[] rg = mRowGroups.get(pGroup);
			if (rg != null) {
				// The array grows by one per row, e.g. {3, 5} becomes {3, 5, 7}.
				int[] cp = Arrays.copyOf(rg, rg.length + 1);
				cp[cp.length - 1] = getRow();
				mRowGroups.put(pGroup, cp);
			} else {
				mRowGroups.put(pGroup, new int[] {getRow()});
			}
		}
	}

	/**
	 * Добавляет компонент в строку
	 * @param pSkip количество пропускаемых колонок
	 * @param pComponent компонент
	 */
	public void addComponent(int pSkip, JComponent pComponent) {
		nextColumn(pSkip);
		add(pComponent);
	}

	/**
	 * Групирует строки
	 */
	public void groupRows() {
		// Group order follows HashMap iteration order, which is unspecified; only membership
		// within each group matters.
		int[][] gs = new int[mRowGroups.size()][];
		int i = 0;
		for (int[] g : mRowGroups.values()) {
			gs[i] = g;
			i++;
		}
		getLayout().setRowGroups(gs);
	}

}
