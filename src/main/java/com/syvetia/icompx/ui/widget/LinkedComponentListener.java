/*
 * A callback that receives the source widget when its linked component should be selected.
 */
package com.syvetia.icompx.ui.widget;

public interface LinkedComponentListener {
	void selectLinkedComponent(LinkedComponent pLinkedComponent);
}
