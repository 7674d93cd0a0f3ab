/*
 * Brings the local FAQ data up to date on a background thread. It reads the stored Version,
 * fetches the FAQ entries for its FAQ version with an HTTP GET and decodes the JSON list with
 * Gson. Each entry is then added, updated or deleted through PublishInfoDao according to its
 * status, and processing stops at the first entry that fails. The Context passed to execute is
 * kept in mContext, must implement OnUpdateFaqFinished, and is notified whether or not the update
 * worked.
 */
package com.zensalio.drbone.business;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensalio.drbone.dao.PublishInfoDao;
import com.zensalio.drbone.model.Configure;
import com.zensalio.drbone.model.Faq;
import com.zensalio.drbone.model.Version;
import com.zensalio.drbone.network.HttpMethod;
import com.zensalio.drbone.network.HttpRequest;
import com.zensalio.drbone.network.ResponseType;
import com.zensalio.drbone.search.FileUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

public class UpdateFaqTask extends AsyncTask<Context, Integer, Boolean> {
	
	/**
	 * Set in doInBackground, then read by deleteFaq and by onPostExecute on the UI thread.
	 */
	private Context mContext;
	
	@Override
	protected Boolean doInBackground(Context... params) {
		try
		{
			// Progress is published only as 0 at the start and 100 on each exit path.
			publishProgress(0);
			mContext = params[0];
			PublishInfoDao.publishInfoDaoInitContext(mContext);
			Version version = PublishInfoDao.getSingleBean().getVersionInfo();
			
			if(version == null)
			{
				publishProgress(100);
				return false;
			}
			else
			{
				// updateFaqs catches its own errors, so this method returns false only when no
				// Version is stored or an exception escapes here.
				updateFaqs(version.getFaqVersion());
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			publishProgress(100);
			return false;
		}
		
		publishProgress(100);
		return true;
	}
	
	@Override 
	protected void onPostExecute(Boolean result){
		((OnUpdateFaqFinished) mContext).updateFaqFinished();
	}
	
	private void updateFaqs(String verion)
	{
		try
		{
			List<Faq> faqs = null;
			
			faqs = GetFaqListFromBackend(verion);
			
			// A null from the fetch covers network errors, parse errors and an empty list alike.
			if(faqs == null || faqs.size() == 0) return;
			
			// Statuses other than 1 to 3 are skipped. A failed step returns at once, and entries
			// already applied stay applied.
			for(Faq singleFaq : faqs)
			{
				// Status: 1 = new, 2 = updated, 3 = deleted.
				switch(singleFaq.getStatus())
				{
					case 1:
						// Add this FAQ.
						if(!addFaq(singleFaq))
							return;
						break;
						
					case 2:
						// Update this FAQ.
						if(!updateFaq(singleFaq))
							return;
						break;
						
					case 3:
						// Delete this FAQ.
						if(!deleteFaq(singleFaq))
							return;
						break;
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	private boolean addFaq(Faq faq)
	{
		boolean result = false;
		
		try
		{
			// Relies on the DAO context set in doInBackground; only deleteFaq sets it again.
			result = PublishInfoDao.getSingleBean().createFaq(faq);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			result = false;
		}
		
		return result;
	}
	
	private boolean updateFaq(Faq faq)
	{
		boolean result = false;
		
		try
		{
			result = PublishInfoDao.getSingleBean().updateFaq(faq);			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			result = false;
		}
		
		return result;
	}
	
	private boolean deleteFaq(Faq faq)
	{
		boolean result = false;
		
		PublishInfoDao.publishInfoDaoInitContext(mContext);
		try 
		{
			// The FAQ's local directory is removed only after the database delete reports success.
			// If removing the directory throws, the row is already gone yet false is returned.
			if (PublishInfoDao.getSingleBean().deleteFaq(faq.getBusinessDataId(), faq.getVersionNumber()))
			{
				String path = FileUtils.getFaqPath(mContext, faq.getBusinessDataId());
				FileUtils.deleteRecursively(new File(path));
				result = true;
			}
		} 
		catch (SQLException e) 
		{
			Log.e(UpdateFaqTask.class.getName(), "delete Faq from DB failed", e);
		}
		catch (Exception e)
		{
			Log.e(UpdateFaqTask.class.getName(), "delete Faq failed", e);
		}
		return result;
	}
	
	private List<Faq> GetFaqListFromBackend(String version)
	{
		List<Faq> result = null;
		
		try
		{
			// Country, language, product and version go as parameters on a GET request whose
			// response is read as JSON.
			HttpRequest request = new HttpRequest("https://backend.example/public/api/faq");
			request.addParam("country", Configure.country);
			request.addParam("language", Configure.language);
			request.addParam("product", "1");
			request.addParam("version", version);
			request.send(HttpMethod.GET, ResponseType.JSON);		
			
			String jsonStr = request.getResponse();
			Gson gson = new Gson();
			
			// The TypeToken keeps the generic List<Faq> type, so Gson builds Faq objects and not
			// maps.
			result = gson.fromJson(jsonStr, new TypeToken<List<Faq>>(){}.getType());
			
			// An empty list becomes null, so callers test a single value for "nothing to apply".
			if(result != null && result.size() == 0)
				result = null;
		}
		catch(Exception ex)
		{
			result = null;
			ex.printStackTrace();
		}	
		
		return result;		
	}

}
