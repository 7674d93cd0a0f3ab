/*
 * No-argument callback signalling that a FAQ update has finished.
 */
package com.zensalio.drbone.business;

public interface OnUpdateFaqFinished {
	public void updateFaqFinished();
}
