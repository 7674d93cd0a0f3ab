/*
 * Brings the locally stored patient stories in line with the backend, off the main thread.
 * doInBackground reads the stored patient story version, fetches the stories changed since then,
 * and applies each one by status: 1 adds, 2 updates, 3 deletes. Adding and updating first fetch
 * three JSON manifests, rebuild the story's version folder and queue download records. They then
 * store the story with the two manifest texts that the fetch left in the shared fields, so the
 * fetch must run right before those setters. Processing stops at the first failing story, and
 * onPostExecute then notifies the starting context.
 */
package com.zensalio.drbone.business;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensalio.drbone.model.Configure;
import com.zensalio.drbone.model.Const;
import com.zensalio.drbone.model.DownloadFile;
import com.zensalio.drbone.model.PatientStory;
import com.zensalio.drbone.model.Version;
import com.zensalio.drbone.network.HttpMethod;
import com.zensalio.drbone.network.HttpRequest;
import com.zensalio.drbone.network.ResponseType;
import com.zensalio.drbone.dao.PublishInfoDao;
import com.zensalio.drbone.search.FileUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

public class UpdatePatientStoryTask  extends AsyncTask<Context, Integer, Boolean> {
    /**
     * Set from the first execute argument in doInBackground and used for folder paths, DAO setup
     * and the finish callback.
     */
    private Context mContext;
    /**
     * Intro page manifest text from the latest fetch; the add and update handlers read it straight
     * after, and the next story's fetch overwrites it.
     */
    private String mIntroPageString;
    private String mInteractivityString;

    /**
     * Fetches the three JSON manifests from the media URL, wipes and recreates the local folder
     * for this version, and queues one download record per file. Returns false, with the folder
     * untouched, when a manifest fetch fails.
     */
    private boolean GetPatientStoryFilesFromBackend(String mediaURL, double version) {
        boolean ret = false;
        try {
            String downloadFilesJsonString = getJsonString(mediaURL, Const.PATIENT_STORY_DOWNLOAD_FILES);
            mInteractivityString = getJsonString(mediaURL, Const.PATIENT_STORY_INTERACTIVITY);
            mIntroPageString = getJsonString(mediaURL, Const.PATIENT_STORY_INTRO_PAGE);
            // All three manifests are required, and a null aborts before the folder is touched,
            // though the fields may already hold text from this attempt.
            if (downloadFilesJsonString == null || mInteractivityString == null || mIntroPageString == null)
                return false;

            Gson gson = new Gson();
            // Gson gives null for an empty body, which the check below turns into an empty folder
            // with no records while still returning true.
            List<DownloadFile> downloadFiles =
                    gson.fromJson(downloadFilesJsonString, new TypeToken<List<DownloadFile>>(){}.getType());

            String patientStoryPath = FileUtils.getPatientStoryPath(mContext, version);
            // Deleting first keeps files from an earlier download of the same version out of the
            // new folder.
            FileUtils.deleteRecursively(new File(patientStoryPath));
            FileUtils.createDirectory(patientStoryPath);
            if(downloadFiles != null){
                for (DownloadFile downloadFile : downloadFiles) {
                    if (downloadFile != null) {
                        downloadFile.setDownloadFolder(patientStoryPath);
                        downloadFile.setUrl(mediaURL);
                        downloadFile.setVersionNumber(String.valueOf(version));
                        downloadFile.setDownloadSuccess(false);
                        // Each entry is bound to this folder, URL and version, marked not yet
                        // downloaded and given id 0 before the DAO creates its record.
                        downloadFile.setId(0);
                        PublishInfoDao.publishInfoDaoInitContext(mContext);
                        PublishInfoDao.getSingleBean().createDownloadFile(downloadFile);
                    }
                }
            }
            // Reached only when every create returned without throwing; an exception leaves false
            // even though the folder was already recreated and some records may be stored.
            ret = true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Asks the patient story API for changes since the given version, for the configured country
     * and language and product 1; a failed request, an unparsable body or an empty list all come
     * back as null.
     */
    private List<PatientStory> GetPatientStoryFromBackend(String version) {
        List<PatientStory> res = null;

        try {
            String url = "https://backend.example/public/api/patientstory";
            HttpRequest httpRequest = new HttpRequest(url);
            httpRequest.addParam("country", Configure.country);
            httpRequest.addParam("language", Configure.language);
            httpRequest.addParam("product", "1");
            httpRequest.addParam("version", version);
            httpRequest.send(HttpMethod.GET, ResponseType.JSON);
            String response = httpRequest.getResponse();

            Gson gson = new Gson();
            res = gson.fromJson(response, new TypeToken<List<PatientStory>>(){}.getType());
            if(res == null || res.size() == 0)
                res = null;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            res = null;
        }

        return res;
    }

    /**
     * Writes the row only after the manifests were fetched and the downloads queued, and returns
     * the DAO's create result; if the fetch fails, no row is written.
     */
    private boolean addpatientStory(PatientStory patientStory){
        boolean ret = false;
        try {
            boolean fileDownloadSuccess;

            fileDownloadSuccess = GetPatientStoryFilesFromBackend(patientStory.getMediaURL(), patientStory.getVersionNumber());

            if (fileDownloadSuccess) {
                patientStory.setInteractivityString(mInteractivityString);
                patientStory.setIntroPageString(mIntroPageString);
                ret = PublishInfoDao.getSingleBean().createPatientStory(patientStory);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    /**
     * Removes the database row first and deletes the version folder only when the DAO reports
     * success, so a failed delete leaves the files in place.
     */
    private boolean deletepatientStory(PatientStory patientStory){
        boolean ret = false;
        try {
            if(PublishInfoDao.getSingleBean().deletePatientStory(patientStory.getBusinessDataId(), patientStory.getVersionNumber())) {
                //delete folder for patient story.
                String patientStoryPath = FileUtils.getPatientStoryPath(mContext, patientStory.getVersionNumber());
                FileUtils.deleteRecursively(new File(patientStoryPath));
                ret = true;
            }
        }
        catch (SQLException ex){
            Log.e(UpdatePatientStoryTask.class.getName(), "delete patient story from DB failed", ex);
        }
        catch (Exception ex){
            Log.e(UpdatePatientStoryTask.class.getName(), "delete patient story failed", ex);
        }

        return ret;
    }

    /**
     * The media URL is appended directly to the file name, so it must end with a separator. For
     * example, "media/" plus "a.json" gives "media/a.json". A null URL becomes
     * the text "null" instead of throwing. Returns null if the request fails.
     */
    private String getJsonString(String mediaURL, String jsonFileName) {
        String jsonFileString = null;

        try{
            String fullUrl  = mediaURL + jsonFileName;

            String url = "https://backend.example/" + fullUrl;
            HttpRequest httpRequest = new HttpRequest(url);
            httpRequest.send(HttpMethod.GET, ResponseType.JSON);
            jsonFileString = httpRequest.getResponse();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return jsonFileString;
    }

    /**
     * Applies changes in list order and returns at the first failing handler, leaving later
     * stories for the next run; statuses other than 1, 2 and 3 are skipped.
     */
    private void updatePatientStory(String version) {
        try {
            List<PatientStory> patientSTorys = GetPatientStoryFromBackend(version);

            if (patientSTorys == null || patientSTorys.size() == 0)
                return;

            for (PatientStory patientStory : patientSTorys) {
                switch (patientStory.getStatus()) {
                    case 1:
                        if (!addpatientStory(patientStory))
                            return;
                        break;
                    case 2:
                        if(!updatepatientStory(patientStory))
                            return;
                        break;
                    case 3:
                        if(!deletepatientStory(patientStory))
                            return;
                        break;
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same steps as adding, but the stored row is updated, and the version folder is still deleted
     * and rebuilt.
     */
    private boolean updatepatientStory(PatientStory patientStory){
        boolean ret = false;

        try {

        boolean fileDownloadSuccess;

        fileDownloadSuccess = GetPatientStoryFilesFromBackend(patientStory.getMediaURL(), patientStory.getVersionNumber());

        if (fileDownloadSuccess){
            patientStory.setInteractivityString(mInteractivityString);
            patientStory.setIntroPageString(mIntroPageString);
            ret = PublishInfoDao.getSingleBean().updatePatientStory(patientStory);
        }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    /**
     * Publishes 0 first and 100 on every exit. Gives false for a missing version record or an
     * exception, and otherwise true, since updatePatientStory reports no per-story result.
     */
    @Override
    protected Boolean doInBackground(Context... params) {
        try {
            publishProgress(0);

            mContext = params[0];
            PublishInfoDao.publishInfoDaoInitContext(mContext);
            Version version = PublishInfoDao.getSingleBean().getVersionInfo();
            if(version != null) {
                updatePatientStory(version.getPatientStoryVersion());
            }
            else
            {
                publishProgress(100);
                return false;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            publishProgress(100);
            return false;
        }

        publishProgress(100);
        return true;
    }

    /**
     * The result is not passed on, and the context given to execute must implement
     * OnUpdatePatientStoryFinished or the cast throws.
     */
    @Override
    protected void onPostExecute(Boolean result) {
        ((OnUpdatePatientStoryFinished)mContext).updatePatientStoryFinished();
    }
}
