/*
 * Callback giving the clicked row's position and its data.
 */
package com.ke51.pos.view.dialog;

public interface OnListPickerItemListener<T> {
	/**
	 * 回调选择数据
	 */
	void onItemClick(int position,T data);
}
