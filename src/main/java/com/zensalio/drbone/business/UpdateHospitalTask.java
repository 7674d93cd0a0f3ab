/*
 * Brings the local hospital data up to date on a background thread. It reads the stored Version,
 * fetches the hospital entries for its hospital version with an HTTP GET and decodes the JSON list
 * with Gson. Each entry is then created, updated or deleted through PublishInfoDao according to
 * its status, and the loop stops at the first entry that fails. The Context given to execute is
 * kept in mContext and must implement OnUpdateHospitalFinished, which onPostExecute always calls.
 * Unlike the FAQ sync, a delete touches only the database.
 */
package com.zensalio.drbone.business;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensalio.drbone.dao.PublishInfoDao;
import com.zensalio.drbone.model.Configure;
import com.zensalio.drbone.model.Hospital;
import com.zensalio.drbone.model.Version;
import com.zensalio.drbone.network.HttpMethod;
import com.zensalio.drbone.network.HttpRequest;
import com.zensalio.drbone.network.ResponseType;

import java.sql.SQLException;
import java.util.List;

public class UpdateHospitalTask extends AsyncTask<Context, Integer, Boolean> {
	
	/**
	 * Assigned in doInBackground before any helper runs, and later cast to the finish callback on
	 * the UI thread.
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
				// updateHospitals swallows its own failures, so true comes back whenever a Version
				// exists and nothing throws here.
				updateHospitals(version.getHospitalVersion());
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
		((OnUpdateHospitalFinished) mContext).updateHospitalFinished();
	}
	
	private void updateHospitals(String verion)
	{
		try
		{
			List<Hospital> hospitals = null;
			
			hospitals = GetHospitalListFromBackend(verion);
			
			// Null from the fetch stands for a network error, a parse error or an empty list, and
			// in each case nothing changes.
			if(hospitals == null || hospitals.size() == 0) return;
			
			// Entries with a status outside 1 to 3 are ignored. A failure returns at once and
			// leaves the later entries unapplied.
			for(Hospital singleHospital : hospitals)
			{
				// Status: 1 = new, 2 = updated, 3 = deleted.
				switch(singleHospital.getStatus())
				{
					case 1:
						// Add this hospital.
						if(!addHospital(singleHospital))
							return;
						break;
						
					case 2:
						// Update this hospital.
						if(!updateHospital(singleHospital))
							return;
						break;
						
					case 3:
						// Delete this hospital.
						if(!deleteHospital(singleHospital))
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
	
	private boolean addHospital(Hospital hospital)
	{
		boolean result = false;
		
		try
		{
			// Each helper sets the DAO context again before using the single bean.
			PublishInfoDao.publishInfoDaoInitContext(mContext);
			result = PublishInfoDao.getSingleBean().createHospital(hospital);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			result = false;
		}
		
		return result;
	}
	
	private boolean updateHospital(Hospital hospital)
	{
		boolean result = false;
		
		try
		{
			PublishInfoDao.publishInfoDaoInitContext(mContext);
			result = PublishInfoDao.getSingleBean().updateHospital(hospital);			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			result = false;
		}
		
		return result;
	}
	
	private boolean deleteHospital(Hospital hospital)
	{
		boolean result = false;
		
		PublishInfoDao.publishInfoDaoInitContext(mContext);
		try 
		{
			// On either exception result stays false, which stops updateHospitals.
			result = PublishInfoDao.getSingleBean().deleteHospital(hospital.getBusinessDataId(), hospital.getVersionNumber());
		} 
		catch (SQLException e) 
		{
			Log.e(UpdateHospitalTask.class.getName(), "delete hospital from DB failed", e);
		}
		catch (Exception e)
		{
			Log.e(UpdateHospitalTask.class.getName(), "delete hospital failed", e);
		}
		return result;
	}
	
	private List<Hospital> GetHospitalListFromBackend(String version)
	{
		List<Hospital> result = null;
		
		try
		{
			HttpRequest request = new HttpRequest("https://backend.example/public/api/hospital");
			request.addParam("country", Configure.country);
			// Language is sent as the fixed value "0", while country still comes from Configure.
			request.addParam("language", "0");
			request.addParam("product", "1");
			request.addParam("version", version);
			request.send(HttpMethod.GET, ResponseType.JSON);		
			
			String jsonStr = request.getResponse();
			Gson gson = new Gson();
			
			// The TypeToken carries the generic List<Hospital> type, so Gson yields Hospital
			// objects.
			result = gson.fromJson(jsonStr, new TypeToken<List<Hospital>>(){}.getType());
			
			// An empty response list is turned into null, so the caller needs only one check.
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
