/*
 * Exposes two methods to page script in a WebView that start VideoActivity. playVideo joins a path
 * onto a base directory and passes it as a single FAQ video. showVideo turns a numeric id from the
 * page into a set of intent extras. Both rely on the context given at construction to start the
 * activity.
 */
package com.zensalio.drbone.bridge;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.zensalio.drbone.activities.VideoActivity;

import java.io.File;

public class VideoBridge {
	private Context context;
	private String basePath;

	/**
	 * With this constructor basePath stays null, so playVideo does nothing and only showVideo has
	 * an effect.
	 */
	public VideoBridge(Context context) {
		this.context = context;
	}

	public VideoBridge(Context context, String basePath) {
		this.context = context;
		this.basePath = basePath;
	}

	@JavascriptInterface
	public void playVideo(String videoURI) {
		// A null or empty base path makes the call a silent no-op. Otherwise the path is joined
		// like ImageBridge does, e.g. base "/v" with "clip.mp4" gives "/v/clip.mp4".
		if (this.basePath != null && !"".equalsIgnoreCase(this.basePath)) {
			String tempPath = basePath;
			if (!videoURI.startsWith(File.separator)) {
				tempPath = tempPath + File.separator;
			}
			tempPath = tempPath + videoURI;
			Intent intent = new Intent(context, VideoActivity.class);
			// These three extras together tell VideoActivity to play the one file named by
			// Faq_Video_Uri as a FAQ video.
			intent.putExtra("Is_Faq", true);
			intent.putExtra("Is_Single_Video", true);
			intent.putExtra("Faq_Video_Uri", tempPath);
			context.startActivity(intent);
		}
	}

	// Maps the id sent by the page to the video that VideoActivity plays
	@JavascriptInterface
	public void showVideo(int videoType) {
		// The page id and the Video_Type sent on differ, e.g. 31 sends 10 and 32 sends 15, so a
		// new case needs both numbers chosen explicitly.
		switch (videoType) {
		case 31:
			Intent intent = new Intent(context, VideoActivity.class);
			intent.putExtra("Video_Type", 10);
			intent.putExtra("Is_Single_Video", true);
			context.startActivity(intent);
			break;
		case 33:
			intent = new Intent(context, VideoActivity.class);
			intent.putExtra("Video_Type", 11);
			intent.putExtra("Is_Single_Video", true);
			context.startActivity(intent);
			break;
		case 32:
			intent = new Intent(context, VideoActivity.class);
			intent.putExtra("Video_Type", 15);
			intent.putExtra("Is_Single_Video", true);
			context.startActivity(intent);
			break;
		case 34:
			intent = new Intent(context, VideoActivity.class);
			intent.putExtra("Video_Type", 16);
			intent.putExtra("Is_Single_Video", true);
			context.startActivity(intent);
			break;
		case 41:
			intent = new Intent(context, VideoActivity.class);
			intent.putExtra("Video_Type", 20);
			intent.putExtra("Is_Single_Video", true);
			context.startActivity(intent);
			break;
		// Id 11 sends no Video_Type or Is_Single_Video and sets the interactivity and patient
		// story flags instead.
		case 11:
			intent = new Intent(context, VideoActivity.class);
			intent.putExtra("Is_Interactivity_Video", true);
			intent.putExtra("Is_Patient_Story", true);
			context.startActivity(intent);
			break;
		case 12:
			intent = new Intent(context, VideoActivity.class);
			intent.putExtra("Video_Type", 30);
			intent.putExtra("Is_Single_Video", true);
			context.startActivity(intent);
			break;
		// Ids with no case start nothing and report nothing back to the page.
		default:
			break;
		}
	}
}
