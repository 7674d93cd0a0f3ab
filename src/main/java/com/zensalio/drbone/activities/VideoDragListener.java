package com.zensalio.drbone.activities;

import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zensalio.drbone.R;

/**
 * Moves a dragged button into a drop zone and, once the drag ends, switches between the counter
 * thread and the interaction prompt.
 */
class VideoDragListener implements View.OnDragListener {
	final VideoActivity activity;

	VideoDragListener(VideoActivity videoActivity) {
		activity = videoActivity;
	}

	@Override
	public boolean onDrag(View v, DragEvent event) {
		View buttonView = (View) event.getLocalState();
		switch (event.getAction()) {
		case DragEvent.ACTION_DRAG_STARTED:
			// Stops the idle counter as soon as a drag starts.
			activity.jumpThread.interrupt();
			break;
		case DragEvent.ACTION_DRAG_ENTERED:
			break;

		case DragEvent.ACTION_DROP:
			// Overlays 1, 2, 5 and 6 are not drop targets; dropping on them leaves the button
			// where it was.
			if (v.getId() != R.id.videoOverlay1
					&& v.getId() != R.id.videoOverlay2
					&& v.getId() != R.id.videoOverlay5
					&& v.getId() != R.id.videoOverlay6) {
				// The view has to be removed from its old parent first, since addView throws if it
				// still has a parent.
				ViewGroup parentView = (ViewGroup) buttonView.getParent();
				parentView.removeView(buttonView);
				RelativeLayout dropZoneLayout = (RelativeLayout) v;
				dropZoneLayout.addView(buttonView);
			}
			break;

		case DragEvent.ACTION_DRAG_ENDED:
			// Undoes the INVISIBLE set when the touch began, whether or not the drop succeeded.
			buttonView.setVisibility(View.VISIBLE);
			// Every listening view gets this event; only the one now holding the button goes on.
			if (v != buttonView.getParent())
				break;
			// If any drop zone holds a view and this is a type 4 video,
			// stop the counter thread and start the interaction prompt thread.
			if (activity.dropZone1.getChildCount() == 1
					|| activity.dropZone2.getChildCount() == 1
					|| activity.dropZone3.getChildCount() == 1
					|| activity.dropZone4.getChildCount() == 1) {
				if (activity.current.getVideoType() == 4) {
					activity.jumpThread.interrupt();
					InteractionPromptThread interactionPromptThread = new InteractionPromptThread(
							activity);
					interactionPromptThread.start();
				}
			} else {
				// restart the counter thread.
				if (activity.awaitingTap) {
					// Resets the count so the 5-second prompt is measured from this drag's end.
					activity.counter = 0;
					activity.jumpThread.interrupt();
					activity.jumpThread = new VideoCounterThread(activity);
					activity.jumpThread.start();
				}
			}
			break;

		default:
			break;
		}
		return true;
	}
}
