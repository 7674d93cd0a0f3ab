/*
 * Brings the local info entries up to date on a background thread. It reads the stored Version,
 * fetches the info entries for its info version with an HTTP GET and decodes them with Gson. Each
 * entry is then added, updated or deleted through PublishInfoDao according to its status. Unlike
 * the FAQ and hospital syncs, a failed entry does not stop the loop. The Context given to execute
 * must implement OnUpdateInfoFinished, and onPostExecute notifies it only when doInBackground
 * returned true.
 */
package com.zensalio.drbone.business;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensalio.drbone.dao.PublishInfoDao;
import com.zensalio.drbone.model.Configure;
import com.zensalio.drbone.model.Info;
import com.zensalio.drbone.model.Version;
import com.zensalio.drbone.network.HttpMethod;
import com.zensalio.drbone.network.HttpRequest;
import com.zensalio.drbone.network.ResponseType;

import java.util.List;

public class UpdateInfoTask extends AsyncTask<Context, Integer, Boolean> {
	
	/**
	 * Set from the first execute argument and reused by every DAO helper and by onPostExecute.
	 */
	private Context mContext;
	
	@Override
	protected Boolean doInBackground(Context... params) {
		try
		{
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
				// updateInfo catches its own exceptions, so false comes back only when no Version
				// is stored or an exception escapes here.
				updateInfo(version.getInfoVersion());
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
		// Nothing is notified on false, so the callback never runs after a failed version read.
		if (result)
			((OnUpdateInfoFinished) mContext).updateInfoFinished();
	}
	
	/**
	 * Overloads updateInfo(Info) by parameter type; this one drives the whole sync for a version
	 * string.
	 */
	private boolean updateInfo(String verion)
	{
		boolean result = false;
		
		try
		{
			List<Info> infos = null;
			
			infos = GetInfoFromBackend(verion);
			
			// Returns false when the fetch gave null, which covers network errors, parse errors
			// and an empty list.
			if (infos == null || infos.size () == 0)
				return result;
			
			// The results of the add, update and delete helpers are not checked, so one failed
			// entry does not stop the rest.
			for (Info singleInfo : infos)
			{
				// Status: 1 = new, 2 = updated, 3 = deleted.
				switch(singleInfo.getStatus())
				{
					case 1:
						// Add this info.
						addInfo(singleInfo);
						break;
						
					case 2:
						// Update this info.
						updateInfo(singleInfo);
						break;
						
					case 3:
						// Delete this info.
						deleteInfo(singleInfo);
						break;
				}
			}
			// Set once the loop finishes, even if some entries failed.
			result = true;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return result;
	}
	
	private boolean addInfo(Info info)
	{
		boolean result = false;
		
		try
		{
			PublishInfoDao.publishInfoDaoInitContext(mContext);
			result = PublishInfoDao.getSingleBean().createInfo(info);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			result = false;
		}
		
		return result;
	}
	
	private boolean updateInfo(Info info)
	{
		boolean result = false;
		
		try
		{
			PublishInfoDao.publishInfoDaoInitContext(mContext);
			result = PublishInfoDao.getSingleBean().updateInfo(info);			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			result = false;
		}
		
		return result;
	}
	
	private boolean deleteInfo(Info info)
	{
		boolean result = false;
		
		try
		{
			PublishInfoDao.publishInfoDaoInitContext(mContext);
			// Deletion is keyed by business data id and version number, and only the database row
			// is affected.
			result = PublishInfoDao.getSingleBean().deleteInfo(info.getBusinessDataId(), info.getVersionNumber());
		}
		catch (Exception ex)
		{
			Log.e(UpdateInfoTask.class.getName(), "delete info failed", ex);
			result = false;
		}
		
		return result;
	}
	
	private List<Info> GetInfoFromBackend(String version)
	{
		List<Info> result = null;
		
		try
		{
			HttpRequest request = new HttpRequest ("https://backend.example/public/api/info");
			request.addParam("country", Configure.country);
			request.addParam("language", Configure.language);
			request.addParam("product", "1");
			request.addParam("version", version);
			request.send(HttpMethod.GET, ResponseType.JSON);
			
			String jsonStr = request.getResponse();
			Gson gson = new Gson();
			
			// The TypeToken gives Gson the full List<Info> type so it builds Info objects.
			result = gson.fromJson(jsonStr, new TypeToken<List<Info>>(){}.getType());
			
			// An empty list becomes null, which updateInfo treats like a failed fetch.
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
