/*
 * No-argument callback signalling that an info update has finished.
 */
package com.zensalio.drbone.business;

public interface OnUpdateInfoFinished {

    public void updateInfoFinished();
}
