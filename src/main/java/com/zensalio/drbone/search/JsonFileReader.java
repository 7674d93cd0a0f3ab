/*
 * Reads a whole file as UTF-8 and parses it as a JSON object, returning null when the file can't
 * be read or its top level isn't a valid object.
 */
package com.zensalio.drbone.search;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonFileReader {
    public static JSONObject readJsonFile(String fullPath) {
        JSONObject jsonFile = null;
        try {
            File jsonFileHandle = new File(fullPath);

            InputStream jsonStream = new FileInputStream(jsonFileHandle);
            // The buffer is sized from available() and filled by a single read call before
            // decoding.
            int size = jsonStream.available();
            byte[] buffer = new byte[size];
            jsonStream.read(buffer);
            jsonStream.close();
            String jsonString = new String(buffer, "UTF-8");
            jsonFile = new JSONObject(jsonString);
        } catch (IOException ex) {
            ex.printStackTrace();
            jsonFile = null;
        } catch (JSONException ex) {
            ex.printStackTrace();
            jsonFile = null;
        }

        return jsonFile;
    }
}
