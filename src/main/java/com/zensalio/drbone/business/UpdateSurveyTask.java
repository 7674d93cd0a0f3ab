/*
 * Brings stored surveys in line with the backend without downloading any files. doInBackground
 * reads the stored survey version, fetches the surveys changed since then and hands each to a
 * handler by status (1 add, 2 update, 3 delete). Every handler sets up the DAO and calls it
 * directly. An empty or failed change list, or any failed survey, makes the task return false.
 * Only a SurveyActivity context is told when the task finishes.
 */
package com.zensalio.drbone.business;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensalio.drbone.activities.SurveyActivity;
import com.zensalio.drbone.dao.PublishInfoDao;
import com.zensalio.drbone.model.Configure;
import com.zensalio.drbone.model.Survey;
import com.zensalio.drbone.model.Version;
import com.zensalio.drbone.network.HttpMethod;
import com.zensalio.drbone.network.HttpRequest;
import com.zensalio.drbone.network.ResponseType;

import java.util.List;

public class UpdateSurveyTask extends AsyncTask<Context, Integer, Boolean> {
    /**
     * Set in doInBackground; used to set up the DAO before each handler call and for the finish
     * check.
     */
    private Context mContext;

    /**
     * Queries the survey API with the configured country and language, product 1 and the stored
     * version; failures, unparsable bodies and empty lists all give null.
     */
    private List<Survey> GetSurveyFromBackend(String version) {
        List<Survey> res = null;

        try {
            String url = "https://backend.example/public/api/survey";
            HttpRequest httpRequest = new HttpRequest(url);
            httpRequest.addParam("country", Configure.country);
            httpRequest.addParam("language", Configure.language);
            httpRequest.addParam("product", "1");
            httpRequest.addParam("version", version);
            httpRequest.send(HttpMethod.GET, ResponseType.JSON);
            String response = httpRequest.getResponse();

            Gson gson = new Gson();
            res = gson.fromJson(response, new TypeToken<List<Survey>>(){}.getType());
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
     * This is called for status 1 and, like the status 2 handler, calls updateSurvey on the DAO,
     * which creates the row when none is stored. Each handler returns whatever result the DAO gives.
     */
    private boolean addSurvey(Survey survey) {
        boolean ret = false;

        try {
            PublishInfoDao.publishInfoDaoInitContext(mContext);
            ret = PublishInfoDao.getSingleBean().updateSurvey(survey);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            ret = false;
        }

        return ret;
    }

    /**
     * Deletes by business id and version; an exception is logged and counts as a failure.
     */
    private boolean deleteSurvey(Survey survey) {
        boolean ret = false;

        try {
            PublishInfoDao.publishInfoDaoInitContext(mContext);
            ret = PublishInfoDao.getSingleBean().deleteSurvey(survey.getBusinessDataId(), survey.getVersionNumber());
        }
        catch (Exception ex) {
            Log.e(UpdateSurveyTask.class.getName(), "delete survey failed", ex);
            ret = false;
        }

        return ret;
    }

    private boolean updateSurvey(Survey survey) {
        boolean ret = false;

        try {
            PublishInfoDao.publishInfoDaoInitContext(mContext);
            ret = PublishInfoDao.getSingleBean().updateSurvey(survey);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            ret = false;
        }

        return ret;
    }

    /**
     * ret starts true and only an exception clears it, while the early returns give false, so a
     * run with no changes also counts as failure. With statuses 1, 3, 2 and a failing delete, the
     * add stays applied, false is returned and the third survey is not applied.
     */
    private boolean updateSurvey(String version) {
        boolean ret = true;

        try {
            List<Survey> surveyList = GetSurveyFromBackend(version);

            if (surveyList == null || surveyList.size() == 0)
                return false;

            for (Survey survey : surveyList) {
                switch (survey.getStatus()) {
                    case 1:
                        if (!addSurvey(survey))
                            return false;
                        break;
                    case 2:
                        // Overload resolution picks updateSurvey(Survey) here, not this method.
                        if(!updateSurvey(survey))
                            return false;
                        break;
                    case 3:
                        if(!deleteSurvey(survey))
                            return false;
                        break;
                }
            }

        }catch (Exception e){
            e.printStackTrace();
            ret = false;
        }

        return ret;
    }

    /**
     * Publishes 0 at the start and 100 on every exit, and returns false when there is no version
     * record, when the survey update fails or when anything throws.
     */
    @Override
    protected Boolean doInBackground(Context... params) {
        try {
            publishProgress(0);

            mContext = params[0];
            PublishInfoDao.publishInfoDaoInitContext(mContext);
            Version version = PublishInfoDao.getSingleBean().getVersionInfo();
            if(version != null) {
                if (!updateSurvey(version.getSurveyVersion())) {
                    publishProgress(100);
                    return false;
                }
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

    @Override
    protected void onPostExecute(Boolean result) {
        // Other contexts get no callback; the cast assumes SurveyActivity implements
        // OnUpdateSurveyFinished.
        if (mContext instanceof SurveyActivity) {
            ((OnUpdateSurveyFinished)mContext).updateSurveyFinished();
        }
    }
}
