/*
 * Downloads the patient-story video files listed for one version number on a background thread,
 * storing each under its download folder. Each file's URL is its base URL plus the file name, and
 * its target path is the folder plus the file name; a target that resolves outside the folder is
 * skipped. Only successful downloads are flagged and written back through the DAO, and any
 * exception from the DAO ends the loop.
 */
package com.zensalio.drbone.business;

import android.content.Context;

import com.zensalio.drbone.dao.PublishInfoDao;
import com.zensalio.drbone.model.DownloadFile;
import com.zensalio.drbone.network.HttpMethod;
import com.zensalio.drbone.network.HttpRequest;
import com.zensalio.drbone.network.ResponseType;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

// 同步病例分享的多媒体文件.
public class DownloadPatientStoryFiles extends Thread {
	private Context mContext;
	private double mVersionNumber;
	
	public DownloadPatientStoryFiles(final double versionNumber, final Context context){
		mVersionNumber = versionNumber;
		mContext = context;
	}
	
	/*
	 *同步下载病例分享的多媒体文件.
	 */
    private synchronized void download() {
        try {
            PublishInfoDao.publishInfoDaoInitContext(mContext);

            List<DownloadFile> list = PublishInfoDao.getSingleBean().getDownloadFileList(mVersionNumber);
            for (DownloadFile file : list) {
                boolean dlResult = downloadPatientStoryFile(file);
                if (dlResult) {
                    file.setDownloadSuccess(true);
                    PublishInfoDao.getSingleBean().updateDownloadFile(file);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /*
     * This method is only used for download patient story MP4 file
     */
    private boolean downloadPatientStoryFile(DownloadFile file) { //下载病例分享的一个多媒体视频.
        // Returns false for a null file, a path outside its folder, a non-200 response, a failed
        // copy or any exception.
        boolean result = false;
        if (file != null) {
            try {
                String fileName = file.getFileName();
                String fileUrl = file.getUrl() + fileName;
                String targetPath = file.getDownloadFolder() + File.separator + fileName;
                if (!isInsideFolder(file.getDownloadFolder(), targetPath)) {
                    return false;
                }
                // fileUrl is the file URL with the file name appended, resolved under the backend
                // host.
                new File(targetPath).getParentFile().mkdirs();
                final HttpRequest request = new HttpRequest("https://backend.example/" + fileUrl, targetPath);
                request.send(HttpMethod.GET, ResponseType.MP4);
                result = request.isSuccess();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Compares canonical paths, so ".." and links are resolved first, and the trailing separator
     * keeps a sibling such as /a/bc from matching base /a/b. Example: folder /a/b with file name
     * ../c gives /a/b/../c, canonical /a/c, which fails the /a/b/ prefix.
     */
    private static boolean isInsideFolder(String folder, String path) throws IOException {
        String base = new File(folder + File.separator).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return new File(path).getCanonicalPath().startsWith(base);
    }
	
	@Override
	public void run() {
		download();
	}

}
