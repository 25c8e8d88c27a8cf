/*
 * Receives ICReader results: hex text read from a card, or a failure message.
 */
package com.ke51.pos.module.hardware.ic;

public interface IReaderListener {
	void onReadSuccess(String msg);

	void onReadFailed(String msg);
}
