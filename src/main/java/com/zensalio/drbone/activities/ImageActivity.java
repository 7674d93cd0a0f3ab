/*
 * Shows one image full screen, taken from the URI string in the Image_URI intent extra.
 */
package com.zensalio.drbone.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.common.app.base.BaseActivity;
import com.zensalio.drbone.R;
import com.zensalio.drbone.model.Configure;

public class ImageActivity extends BaseActivity {
	private ImageView imageView;
	private String imageUri;

	/**
	 * Any exception while parsing or setting the URI is caught, leaving the image view as the
	 * layout defines it.
	 */
	private void loadImage() {
		imageView = (ImageView) findViewById(R.id.gallery_image_view);
		try {
			Uri uri = Uri.parse(imageUri);
			imageView.setImageURI(uri);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this order is
		// needed.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.image_activity_layout);
		Configure.setConfig(this);
		imageUri = this.getIntent().getStringExtra("Image_URI");
		loadImage();
	}
}
