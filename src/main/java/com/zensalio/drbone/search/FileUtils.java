/*
 * Builds the per-locale folders that downloaded content lives in, each as files
 * dir/country/language/section/version, plus file URLs to an index.html inside a numbered
 * subfolder. It also offers helpers that delete a tree, copy a stream to a file and create
 * folders. Paths read Configure.country and Configure.language at call time, so changing those
 * fields sends every lookup to another folder.
 */
package com.zensalio.drbone.search;

import android.content.Context;

import com.zensalio.drbone.model.Configure;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * The version is a double, so its folder name keeps the decimal: with files dir /files,
     * country at, language de and version 2, the result is /files/at/de/PatientStory/2.0.
     */
    public static String getPatientStoryPath(Context context, double version){
        String filePath = new StringBuilder(context.getFilesDir().getPath())
                .append(File.separator)
                .append(Configure.country)
                .append(File.separator)
                .append(Configure.language)
                .append(File.separator)
                .append("PatientStory")
                .append(File.separator)
                .append(version).toString();

        return filePath;
    }

    public static String getPatientStoryIndexUrl(Context context, double patientStoryVersion, int pageId){
        String folderPath = getPatientStoryPath(context, patientStoryVersion);
        return "file:///" + folderPath + File.separator + pageId + File.separator + "index.html";
    }

    /**
     * The version is an int, so the folder has no decimal part, for example Faq/3.
     */
    public static String getFaqPath(Context context, int version){
        String filePath = new StringBuilder(context.getFilesDir().getPath())
                .append(File.separator)
                .append(Configure.country)
                .append(File.separator)
                .append(Configure.language)
                .append(File.separator)
                .append("Faq")
                .append(File.separator)
                .append(version).toString();

        return filePath;
    }

    public static String getFaqIndexUrl(Context context, int faqVersion, int indexNo){
        String folderPath = getFaqPath(context, faqVersion);
        return "file:///" + folderPath + File.separator + indexNo + File.separator + "index.html";
    }

    /**
     * String.valueOf turns a null parent into "null", and a null child is appended as "null" as
     * well.
     */
    public static String joinPath(final String parent, final String child)
    {
        return new StringBuilder(String.valueOf(parent))
                .append(File.separator)
                .append(child).toString();
    }

    /**
     * Children are removed first because File.delete fails on a non-empty folder; every delete
     * result is ignored, and a missing path does nothing.
     */
    public static void deleteRecursively(File f)
    {
        if(f.exists())
        {
            if(f.isFile()) {
                f.delete();
            }
            else if(f.isDirectory())
            {
               File[] files = f.listFiles();

               for(int i=0; i< files.length; i++)
               {
                  deleteRecursively(files[i]);
               }
            }

            f.delete();
        }
    }

    /**
     * Copies in 1024-byte chunks and closes both the given stream and the output, so the caller
     * must not reuse the stream. Returns true only after the whole stream is written, and false on
     * any IOException.
     */
    public static boolean copyStreamToFile(final InputStream stream, final String destination)
    {
        OutputStream out = null;

        try {
            out = new FileOutputStream(destination);

            byte[] buffer=new byte[1024];
            int len;
            while((len=stream.read(buffer))!=-1){
                out.write(buffer, 0, len);
            }
            System.out.println("Done!");
            return true;
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
           if(stream != null) {
               try {
                   stream.close();
               } catch (IOException e) {
                   e.printStackTrace();
               }
           }
            if(out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    /**
     * True when the path already exists, as a file or a folder, or when mkdirs created it along
     * with any missing parents.
     */
    public static boolean createDirectory(String folder)
    {
        boolean ret = false;

        File file = new File(folder);
        if(file.exists()){
            ret = true;
        }else{
            if(file.mkdirs())
                ret = true;
        }

        return ret;
    }

    /**
     * Hospital folder, built the same way as the FAQ path with an int version.
     */
    public static String getHospitalPath(Context context, int version){
        String filePath = new StringBuilder(context.getFilesDir().getPath())
                .append(File.separator)
                .append(Configure.country)
                .append(File.separator)
                .append(Configure.language)
                .append(File.separator)
                .append("Hospital")
                .append(File.separator)
                .append(version).toString();

        return filePath;
    }
}
