/*
 * Shows a splash image that closes after three seconds through a Timer, or earlier when the image
 * is tapped; both paths just call finish().
 */
package com.zensalio.drbone.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.common.app.base.BaseActivity;
import com.zensalio.drbone.R;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity implements View.OnClickListener {
	private ImageView splashImage;
	
	TimerTask finishTask = new TimerTask() {
	    @Override
	    public void run() {
	    	finish();
	    }
	};
	
	@Override
	public void onClick(View v) {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.splash);
		
		splashImage = (ImageView) this.findViewById(R.id.splashImage);
		splashImage.setOnClickListener(this);
		
		// The task fires once after 3000 ms, whether or not a tap has already finished the
		// activity.
		new Timer().schedule(finishTask, 3000);
	}
}
