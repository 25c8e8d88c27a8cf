/*
 * Lets callers implement only ok(), while cancel() does nothing.
 */
package com.ke51.pos.view.widget;

public abstract class OnSimpleConfirmListener implements OnDialogConfirmListener {
	@Override
	public void cancel() {
		
	}
	
	@Override
	public abstract void ok();
}
