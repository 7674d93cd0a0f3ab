/*
 * On touch-down, starts dragging the touched view, passes the view as local state so
 * VideoDragListener can move it between drop zones, and hides the original while the drag is in
 * progress.
 */
package com.zensalio.drbone.activities;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener implements View.OnTouchListener {
	final VideoActivity activity;

	VideoTouchListener(VideoActivity videoActivity) {
		activity = videoActivity;
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Begin dragging the user-tapped view.
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			// The clip data is empty because drop targets read the dragged view from the local
			// state, not from the clip.
			ClipData dragData = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					view);
			view.startDrag(dragData, shadowBuilder, view, 0);
			// VideoDragListener makes the view visible again when it receives ACTION_DRAG_ENDED.
			view.setVisibility(View.INVISIBLE);
			return true;
		} else {
			// Other touch actions are not consumed.
			return false;
		}
	}

}
