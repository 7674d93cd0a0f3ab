/*
 * No-argument callback signalling that a survey update has finished.
 */
package com.zensalio.drbone.business;

public interface OnUpdateSurveyFinished {

    public void updateSurveyFinished();
}
