/*
 * Fetches the multi-language table as JSON off the UI thread, parses it with Gson into a list and
 * hands it to the Context passed to execute.
 */
package com.zensalio.drbone.business;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensalio.drbone.model.MultiLanguage;
import com.zensalio.drbone.network.HttpMethod;
import com.zensalio.drbone.network.HttpRequest;
import com.zensalio.drbone.network.ResponseType;

import java.util.ArrayList;
import java.util.List;

//下载多国语言的表
public class GetMultiLanguageTask extends AsyncTask<Context,Integer ,List<MultiLanguage>>{
	
	private Context mContext;
	
	@Override
	protected List<MultiLanguage> doInBackground(Context... params) {
		mContext = params[0];
		List<MultiLanguage> multilang_list = new ArrayList<MultiLanguage>();
		// Any failure still publishes 100 and returns the list as it stood, which is the empty
		// list if parsing never completed.
		try{
			publishProgress(0);//开始
			mContext = params[0];
			HttpRequest req = new HttpRequest("https://backend.example/public/api/multilanguage");
			req.send(HttpMethod.GET, ResponseType.JSON);
			String responseStr = req.getResponse();
			Gson gson = new Gson();
			multilang_list = gson.fromJson(responseStr, new TypeToken<List<MultiLanguage>>(){}.getType());
			
			publishProgress(100);//完成
		}catch(Exception ex){
			ex.printStackTrace();
			publishProgress(100);
		}
		return multilang_list;
	}
	
	/**
	 * The Context given to execute must implement OnGetMultiLanguageFinished, or this cast throws
	 * on the UI thread.
	 */
	@Override
	protected void onPostExecute(List<MultiLanguage> result) {
		((OnGetMultiLanguageFinished)mContext).getMultiLanguageFinished(result);
	}
	
}
