package com.zensalio.drbone.widget;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.zensalio.drbone.activities.FaqListActivity;

/**
 * WebView that turns FAQ pages on fast horizontal swipes; it must be created with a
 * FaqListActivity context, or the cast in the constructor throws ClassCastException.
 */
public class SwipeWebView extends WebView {
	private float downXValue;
	private long downTime;
	private float lastTouchX, lastTouchY;
	private boolean hasMoved=false;

	private FaqListActivity mFaqListActivity;

	public SwipeWebView(Context context) {
		super(context);
		mFaqListActivity = (FaqListActivity) context;
	}
	
    /**
     * Returns whether or not the current touch event should be considered a movement.
     * Movement is defined as moving more than 10px from where the touch went down.
     * @param event The touch event to check for movement.
     * @return Whether a movement took place or not.
     */
    private boolean moved(MotionEvent event) {
        // Once hasMoved is true it stays true until the next ACTION_DOWN resets it.
        if(hasMoved || (Math.abs(event.getX() - lastTouchX) > 10) || (Math.abs(event.getY() - lastTouchY) > 10)) {
            return true;
        }
        else return false;
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		// The WebView still handles every event first, so scrolling and links keep working
		// alongside swipe detection.
		boolean result = super.onTouchEvent(event);
		if (isClickable()) {
			switch (action) {

			case MotionEvent.ACTION_DOWN: {
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				downXValue = event.getX();
				downTime = event.getEventTime();
				hasMoved=false;
				break;
			}

			case MotionEvent.ACTION_MOVE: {
				hasMoved=moved(event);
				break;
			}
			
			case MotionEvent.ACTION_UP: {
				float currentX = event.getX();
				long currentTime = event.getEventTime();
				float value = Math.abs(downXValue - currentX);
				long time = currentTime - downTime;
				Log.i("Touch Event:", "Distance: " + value + "px Time: " + time +"ms");
				// a fast horizontal swipe turns the page
				if (downXValue < currentX && value > 150 && time < 220) {
					mFaqListActivity.displayPreviousPage(null);
				}
				if (downXValue > currentX && value > 150 && time < 220) {
					mFaqListActivity.displayNextPage(null);
				}
				break;
			}
			default:
				break;
			}
		}

		// Clickable views always report the event as consumed, so they keep receiving the rest of
		// the gesture through ACTION_UP.
		return result || isClickable() ? true : false;
	}	
}
