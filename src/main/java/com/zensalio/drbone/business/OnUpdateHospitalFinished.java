/*
 * No-argument callback signalling that a hospital update has finished.
 */
package com.zensalio.drbone.business;

public interface OnUpdateHospitalFinished {
	public void updateHospitalFinished();
}
