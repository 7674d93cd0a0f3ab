package com.zensalio.drbone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * Horizontal strip of equally wide cells (the width of the adapter's first cell), scrolled sideways
 * by drag and fling. Only the cells on screen are children; a cell is built when it scrolls in and
 * dropped when it scrolls out. Gestures are read in dispatchTouchEvent, so an OnTouchListener set
 * by the host does not replace them.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	/** Scroll offset in pixels from the left edge of the first cell. */
	public int mCurrentX;
	/** Told the position two cells from the first visible one when a drag or fling settles. */
	public OnSelectDateListener mSelectDateListener;

	private ListAdapter mAdapter;
	private int mNextX;
	private int mMaxX;
	/**
	 * Every cell is placed at a multiple of this width. A cell of another width overlaps its
	 * neighbour or leaves a gap.
	 */
	private int mCellWidth;
	private int mCellHeight;
	private int mLeftPosition;
	private boolean mTouching;
	private boolean mUserScroll;
	private final Scroller mScroller;
	private final GestureDetector mGesture;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is the old position minus the new one, so dragging the finger left
				// raises the offset.
				mNextX += (int) distanceX;
				mUserScroll = true;
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Negated because a leftward fling has negative velocity and must raise the
				// offset. The fling stays within 0..mMaxX.
				mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
				mUserScroll = true;
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						// Children stay in adapter order, so child i is at position mLeftPosition
						// + i.
						int position = mLeftPosition + i;
						OnItemSelectedListener listener = getOnItemSelectedListener();
						if (listener != null)
							listener.onItemSelected(HorizontalListView.this, child, position, mAdapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		// Cleared so the next measure takes the width from the new adapter's first cell.
		mCellWidth = 0;
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		// The host marks the chosen cell itself; the strip keeps no selection.
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/** Scrolls, animated, to the absolute offset x. */
	public void scrollTo(int x) {
		// Cleared so a scroll started in code does not call mSelectDateListener when it settles.
		mUserScroll = false;
		// Uses the Scroller's default duration. onLayout reads the Scroller and keeps asking for
		// layout until it finishes.
		mScroller.startScroll(mNextX, 0, x - mNextX, 0);
		requestLayout();
	}

	/** Jumps to the absolute offset x; it is kept until the first layout if that has not happened. */
	public void scrollToWithoutAnimation(int x) {
		mUserScroll = false;
		mScroller.forceFinished(true);
		mNextX = x;
		requestLayout();
	}

	/** Binds the cells on screen again, at the same offset. */
	public void refreshTakenStateOnExistView() {
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children get the event first. The gesture detector also sees every event, even ones a
		// child handled.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= mGesture.onTouchEvent(ev);
		int action = ev.getActionMasked();
		mTouching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
		// Lifting the finger forces one more layout, which reports the settled position if no
		// fling is running.
		if (!mTouching)
			requestLayout();
		return handled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measured only once per adapter, from the first cell, with no size limit.
		if (mCellWidth == 0 && mAdapter != null && mAdapter.getCount() > 0) {
			View cell = mAdapter.getView(0, null, this);
			measureCell(cell);
			mCellWidth = cell.getMeasuredWidth();
			mCellHeight = cell.getMeasuredHeight();
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(mCellHeight, heightMeasureSpec));
	}

	private void measureCell(View cell) {
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		cell.measure(unspecified, unspecified);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null || mCellWidth == 0) {
			removeAllViewsInLayout();
			return;
		}
		int count = mAdapter.getCount();
		// For example, 30 cells of 100 px in a 720 px view give 3000 - 720 = 2280. When all cells
		// fit, the result is 0.
		mMaxX = Math.max(0, count * mCellWidth - getWidth());
		if (mScroller.computeScrollOffset())
			mNextX = mScroller.getCurrX();
		if (mNextX < 0 || mNextX > mMaxX) {
			mNextX = Math.max(0, Math.min(mNextX, mMaxX));
			mScroller.forceFinished(true);
		}
		mCurrentX = mNextX;

		// For example, offset 250 with 100 px cells in a 720 px view gives first 2 and last (250 +
		// 719) / 100 = 9.
		int first = mCurrentX / mCellWidth;
		int last = Math.min(count - 1, (mCurrentX + getWidth() - 1) / mCellWidth);
		// Drop the cells that left the screen, then add the ones that came in
		while (getChildCount() > 0 && mLeftPosition < first) {
			removeViewInLayout(getChildAt(0));
			mLeftPosition++;
		}
		while (getChildCount() > 0 && mLeftPosition + getChildCount() - 1 > last)
			removeViewInLayout(getChildAt(getChildCount() - 1));
		// After a jump past every current cell, the strip starts again at first instead of
		// building the cells in between.
		if (getChildCount() == 0)
			mLeftPosition = first;
		while (mLeftPosition > first)
			addCell(--mLeftPosition, 0);
		while (mLeftPosition + getChildCount() - 1 < last)
			addCell(mLeftPosition + getChildCount(), -1);

		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// A partly scrolled-off first cell gets a negative left.
			int childLeft = (mLeftPosition + i) * mCellWidth - mCurrentX;
			child.layout(childLeft, 0, childLeft + child.getMeasuredWidth(), child.getMeasuredHeight());
		}

		// While a fling or animated scroll is running, another layout is posted to move it on.
		if (!mScroller.isFinished()) {
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		} else if (mUserScroll && !mTouching) {
			mUserScroll = false;
			// Two past the first visible cell; for example, first cell 5 reports 7.
			final int index = mLeftPosition + 2;
			// Posted so the listener runs after this layout pass and may scroll or change the
			// adapter.
			post(new Runnable() {
				@Override
				public void run() {
					if (mSelectDateListener != null)
						mSelectDateListener.mySelectIndex(index);
				}
			});
		}
	}

	private void addCell(int position, int index) {
		// No recycling: each cell is built new from the adapter.
		View cell = mAdapter.getView(position, null, this);
		LayoutParams params = cell.getLayoutParams();
		if (params == null)
			params = generateDefaultLayoutParams();
		addViewInLayout(cell, index, params, true);
		measureCell(cell);
	}
}
