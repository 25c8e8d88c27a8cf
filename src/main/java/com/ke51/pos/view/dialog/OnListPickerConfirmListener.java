package com.ke51.pos.view.dialog;

/**
 * Confirm callback for list-picker dialogs.
 */
public interface OnListPickerConfirmListener<T> {
	/**
	 * 回调选择数据
	 * @return 是否做界面dismiss  true:直接dismiss
	 */
	boolean onConfirm(T data);
}
