/*
 * Thin read layer over the PublishInfoDao singleton for FAQs, hospitals, info, patient stories and
 * surveys. Each method first calls publishInfoDaoInitContext with the caller's context, then makes
 * a single DAO query. Lookup methods turn any exception into a null return, so callers must check
 * for null. The two download checks catch only SQLException and return false instead.
 */
package com.zensalio.drbone.business;

import android.content.Context;

import com.zensalio.drbone.dao.PublishInfoDao;
import com.zensalio.drbone.model.Faq;
import com.zensalio.drbone.model.Hospital;
import com.zensalio.drbone.model.Info;
import com.zensalio.drbone.model.PatientStory;
import com.zensalio.drbone.model.Survey;

import java.sql.SQLException;
import java.util.List;

public class PublishInfoService {
	/**
	 * Without a search string this uses the plain getFaqList; searchFaq below calls the filtered
	 * overload.
	 */
	public List<Faq> getfaqInfo(final Context context) { //获取faq列表
        try {
            PublishInfoDao.publishInfoDaoInitContext(context);
            return PublishInfoDao.getSingleBean().getFaqList();
        } catch (Exception e) {
            return null;
        }
    }
	
	public List<Faq> searchFaq(final Context context, final String searchString) {
        try {
            PublishInfoDao.publishInfoDaoInitContext(context);
            return PublishInfoDao.getSingleBean().getFaqList(searchString);
        } catch (Exception e) {
            return null;
        }
    }

	
	/**
	 * The hospital name goes straight to the DAO as the search term; a null result means the query
	 * threw.
	 */
	public List<Hospital> getHospitalList(final Context context, final String hospitalName) { //搜索医院列表
        try {
            PublishInfoDao.publishInfoDaoInitContext(context);
            return PublishInfoDao.getSingleBean().getHospitalList(hospitalName);
        } catch (Exception e) {
            return null;
        }
    }
	
	public Info getInfoInfo(final Context context) { //获取info
        try {
            PublishInfoDao.publishInfoDaoInitContext(context);
            return PublishInfoDao.getSingleBean().getInfo();
        } catch (Exception e) {
            return null;
        }
    }
	
	/**
	 * 获取病例分享列表
	 * @param context
	 * @return
	 */
	public PatientStory getPatientStoryInfo(final Context context) { 
	    // Null comes back when the DAO throws, so it cannot be told apart from a null the DAO
	    // itself returns.
	    try {
	        PublishInfoDao.publishInfoDaoInitContext(context);
	        return PublishInfoDao.getSingleBean().getPatientStory();
	    } catch (Exception e) {
	        return null;
	    }
	}
	
	//获取survey列表
	public Survey getSurveyInfo(final Context context) {
	    try {
	        PublishInfoDao.publishInfoDaoInitContext(context);
	        return PublishInfoDao.getSingleBean().getSurvey();
	    } catch (Exception e) {
	        return null;
	    }
	}
	
	/**
	 * 搜索病例分享
	 * @param context
	 * @param searchString
	 * @return
	 */
	public PatientStory searchPatientStory(final Context context, final String searchString) {
		try {
	        PublishInfoDao.publishInfoDaoInitContext(context);
	        return PublishInfoDao.getSingleBean().getPatientStory(searchString);
	    } catch (Exception e) {
	        return null;
	    }
	}
	
	/**
	 * 检查faq文件的下载结果
	 * @param context
	 * @param id
	 * @return
	 */
	public boolean checkFaqDownloadSuccess(final Context context, final int id) {
    	// Starts false, so a SQLException reads the same as a FAQ whose download has not
    	// succeeded; runtime exceptions propagate to the caller.
    	boolean result = false;
        try {
            PublishInfoDao.publishInfoDaoInitContext(context);
            result = PublishInfoDao.getSingleBean().checkFaqDownloadSuccess(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }
	
	/**
	 * 检测病例分享视频文件的下载结果.
	 * @param context
	 * @param fileName 文件名称
	 * @param downloadFolder 文件路径.
	 * @return
	 */
	
	public boolean checkVideoDownloadSuccess(final Context context, final String fileName, final String downloadFolder) {
		// Uses the same false-on-SQLException rule as checkFaqDownloadSuccess; the video is looked
		// up by name and folder, the two parts DownloadPatientStoryFiles joins into its target
		// path.
		boolean res = false;
        try {
            PublishInfoDao.publishInfoDaoInitContext(context);
            res = PublishInfoDao.getSingleBean().checkVideoDownloadSuccess(fileName, downloadFolder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return res;
    }
	
	/**
	 * 根据businessDataId查询faq.
	 * @param context
	 * @return
	 */
	public Faq getFaq(final Context context, final int businessDataId) {
        // Looks up by business data id, the same id FileUtils.getFaqPath uses to pick the FAQ's
        // download folder.
        try {
            PublishInfoDao.publishInfoDaoInitContext(context);
            return PublishInfoDao.getSingleBean().getFaq(businessDataId);
        } catch (Exception e) {
            return null;
        }
    }

}
