/*
 * Callback pair for a dialog's confirm and cancel outcomes.
 */
package com.ke51.pos.view.widget;

public interface OnDialogConfirmListener {
	void ok();
	void cancel();
}
