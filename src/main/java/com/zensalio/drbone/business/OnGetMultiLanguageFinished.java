/*
 * Callback for GetMultiLanguageTask, receiving the parsed list once the request ends.
 */
package com.zensalio.drbone.business;

import com.zensalio.drbone.model.MultiLanguage;

import java.util.List;

public interface OnGetMultiLanguageFinished {
	public void getMultiLanguageFinished(List<MultiLanguage> result);
}
