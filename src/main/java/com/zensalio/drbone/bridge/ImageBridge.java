/*
 * Exposes a method to page script in a WebView that joins an image path onto a base directory and
 * opens ImageActivity with the combined path.
 */
package com.zensalio.drbone.bridge;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.zensalio.drbone.activities.ImageActivity;

import java.io.File;

public class ImageBridge {
	private Context context;
	private String basePath;

	public ImageBridge(Context context, String basePath) {
		this.context = context;
		this.basePath = basePath;
	}

	@JavascriptInterface
	public void showImage(String imageURI) {
		String tempPath = basePath;
		// A separator is added only when the path lacks one, so base "/data" with "a.png" or with
		// "/a.png" both give "/data/a.png".
		if (!imageURI.startsWith(File.separator)) {
			tempPath = tempPath + File.separator;
		}
		tempPath = tempPath + imageURI;
		Intent intent = new Intent(context, ImageActivity.class);
		intent.putExtra("Image_URI", tempPath);
		context.startActivity(intent);
	}
}
