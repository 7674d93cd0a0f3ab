/*
 * No-argument callback signalling that a patient story update has finished.
 */
package com.zensalio.drbone.business;

public interface OnUpdatePatientStoryFinished {

    public void updatePatientStoryFinished();
}
