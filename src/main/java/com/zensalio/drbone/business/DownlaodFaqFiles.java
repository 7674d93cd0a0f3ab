/*
 * Runs on its own thread to fetch every FAQ the DAO lists as not yet downloaded. Each one is
 * requested as a zip, unpacked into its per-FAQ folder, and its page count is read from
 * metadata.json. A FAQ is marked downloaded and written back only when its zip request succeeds;
 * failed ones are left untouched.
 */
package com.zensalio.drbone.business;

import android.content.Context;

import com.zensalio.drbone.dao.PublishInfoDao;
import com.zensalio.drbone.model.Faq;
import com.zensalio.drbone.network.HttpMethod;
import com.zensalio.drbone.network.HttpRequest;
import com.zensalio.drbone.network.ResponseType;
import com.zensalio.drbone.search.FileUtils;
import com.zensalio.drbone.search.JsonFileReader;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

import org.json.JSONObject;

public class DownlaodFaqFiles extends Thread {
	private Context mContext;
	
	public DownlaodFaqFiles(final Context context){
		mContext = context;		
	}
	
	/**
	 * Passes the media URL to the backend file endpoint as a query parameter; returns true only
	 * when HttpRequest reports the zip was saved, and false on any exception.
	 */
	private boolean GetFaqZipFromBackend(String faqMediaURL, String targetPath){
		boolean success = false; //faq压缩包下载是否成功.
	    try
	    {
	    	final HttpRequest req = new HttpRequest("https://backend.example/public/file",targetPath);
	    	req.addParam("url", faqMediaURL);
	        req.send(HttpMethod.GET,ResponseType.ZIP);
	        
	        if(req.isSuccess())
	        	success = true;
	    }
	    catch(Exception ex)
	    {
	    	ex.printStackTrace();
	    }
		return success;
	}
	
	// download faq files synchronized.
	private synchronized void download() {
		try{
			PublishInfoDao.publishInfoDaoInitContext(mContext);

            // Exceptions are caught outside the loop, so a DAO failure on one FAQ stops the rest
            // of the list.
            List<Faq> list = PublishInfoDao.getSingleBean().getUndownloadFaqList();
            for (Faq faq : list) {
                if (downloadFaqFile(faq)){
                	faq.setDownloadSuccess(true);	
                	// The faq passed here carries the page count set from metadata in
                	// downloadFaqFile.
                	PublishInfoDao.getSingleBean().updateFaqForDownload(faq);
                	
                }
            }
		} catch (SQLException e) {
		    e.printStackTrace();
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}
	
	//下载faq文件
    private boolean downloadFaqFile(Faq faq) {
        boolean result = false;
        if (faq != null) {
			try {
				// FileUtils.getFaqPath picks the folder from the FAQ's business id, and the zip is
				// unpacked into it.
				String targetPath = FileUtils.getFaqPath(mContext,faq.getBusinessDataId());
				boolean ret = GetFaqZipFromBackend(faq.getMediaURL(),targetPath);
				if (ret) {
					final String metaPath = targetPath + File.separator + "metadata.json"; //faq的元数据存在此json文件中
					final JSONObject obj = JsonFileReader.readJsonFile(metaPath);
					// Missing or unreadable metadata, or metadata without PageCount, still counts as
					// success; page count is left unchanged.
					if (obj != null) 
						faq.setPageCount(obj.optInt("PageCount", faq.getPageCount()));
					result = true;
					}
					
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        return result;
    }
	
	@Override
	public void run() {
		download();
	}

}
