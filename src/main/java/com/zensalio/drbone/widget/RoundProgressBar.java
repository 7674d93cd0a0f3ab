/*
 * Draws a ring in the left quarter of the view with a progress arc over it that starts at 12
 * o'clock, the progress count centred in the ring, the remaining count centred at three quarters
 * of the width, captions under both counts and a small triangle at the bottom centre. The
 * constructor reads colours, sizes, max, text flag and style from XML attributes. The setters then
 * change fields that onDraw reads. Only setProgress asks for a redraw, so values set through the
 * other setters appear at the next draw.
 */
package com.zensalio.drbone.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.zensalio.drbone.R;

public class RoundProgressBar extends View {

	private Context mContext;
	private Paint paint;
	private int roundColor;
	private int roundProgressColor;
	private int dayTextColor;
	private int completedTextColor;
	private float textSize;
	private float roundWidth;
	private int max;
	private int progress;
	private int remaining;
	private boolean textIsDisplayable;
	/**
	 * Compared in onDraw against STROKE and FILL; any other value draws no text and no arc.
	 */
	private int style;

	public static final int STROKE = 0;
	public static final int FILL = 1;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Each attribute falls back to its default when missing, and the TypedArray is recycled once
	 * all values are read.
	 */
	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		paint = new Paint();

		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);

		roundColor = mTypedArray.getColor(
				R.styleable.RoundProgressBar_roundColor,
				Color.rgb(196, 94, 19));
		roundProgressColor = mTypedArray.getColor(
				R.styleable.RoundProgressBar_roundProgressColor,
				Color.rgb(235, 138, 66));
		dayTextColor = mTypedArray.getColor(
				R.styleable.RoundProgressBar_dayTextColor, Color.BLACK);
		completedTextColor = mTypedArray.getColor(
				R.styleable.RoundProgressBar_completedTextColor,
				Color.rgb(208, 208, 208));
		// The default 16 is in pixels. onDraw uses textSize only to shift the text baselines down
		// by half of it, while the numbers and captions get fixed sp sizes.
		textSize = mTypedArray.getDimension(
				R.styleable.RoundProgressBar_textSize, 16);
		roundWidth = mTypedArray.getDimension(
				R.styleable.RoundProgressBar_roundWidth, 32);
		// Defaults to 0; until setMax gives a positive value, onDraw draws no arc.
		max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 0);
		textIsDisplayable = mTypedArray.getBoolean(
				R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);
		mTypedArray.recycle();
	}

	/**
	 * Rounds half up: with scaledDensity 2.0, 48 sp gives 96.5, which truncates to 96 px.
	 */
	private int sp2px(float spValue) {
		final float fontScale = mContext.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	public int getCircleColor() {
		return roundColor;
	}

	public int getCircleProgressColor() {
		return roundProgressColor;
	}

	public int getCompletedTextColor() {
		return completedTextColor;
	}

	public int getDayTextColor() {
		return dayTextColor;
	}

	public synchronized int getMax() {
		return max;
	}

	public synchronized int getProgress() {
		return progress;
	}
	
	public synchronized int getRemianing() {
		return remaining;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public float getTextSize() {
		return textSize;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// For a 400 px wide view with roundWidth 32, centre_progress is 100 and radius is 84, so
		// the stroke spans x from 0 to 200.
		int centre_progress = getWidth() / 4;
		// Integer division happens first: a width of 402 gives 100 * 3 = 300.
		int centre_remaining = getWidth() / 4 * 3; // x centre of the remaining count
		int centre_y = getHeight() / 2; // get the center of the view.y
		int radius = (int) (centre_progress - roundWidth / 2); 

		/**
		 * draw the circle on the layout
		 */
		paint.setColor(roundColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setAntiAlias(true);
		canvas.drawCircle(centre_progress, centre_y, radius, paint);
		Log.e("log", centre_progress+"");

		/**
		 * draw the progress and remaining numbers
		 */
		paint.setStrokeWidth(0);
		paint.setColor(dayTextColor);
		paint.setTextSize(sp2px(48));
		Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/MuseoSans_500.otf"); 
		paint.setTypeface(tf);
		float textWidthProgress = paint.measureText(String.valueOf(progress)); 

		// The counts and captions are drawn only in STROKE style with textIsDisplayable set.
		if (textIsDisplayable && style == STROKE) {
			canvas.drawText(String.valueOf(progress), centre_progress - textWidthProgress / 2, centre_y + textSize / 2, paint);
			
			float textWidthRemaining = paint.measureText(String.valueOf(remaining));
			canvas.drawText(String.valueOf(remaining), centre_remaining - textWidthRemaining / 2, centre_y + textSize / 2, paint);
			
			paint.setColor(completedTextColor);
			paint.setTextSize(sp2px(14));
			float completedText_progressWidth = paint.measureText(mContext.getString(R.string.completedTextProgress)); 
			// Captions sit a fixed 48 px below the count baselines, centred on the same x as their
			// counts.
			canvas.drawText(mContext.getString(R.string.completedTextProgress), centre_progress - completedText_progressWidth / 2, centre_y + textSize / 2 + 48, paint);
			
			float completedText_remainingWidth = paint.measureText(mContext.getString(R.string.completedTextRemaining)); 
			canvas.drawText(mContext.getString(R.string.completedTextRemaining), centre_remaining - completedText_remainingWidth / 2, centre_y + textSize / 2 + 48, paint);
		}  

		/**
		 *  draw the progress arc
		 */
		paint.setStrokeWidth(roundWidth); 
		paint.setColor(roundProgressColor); 
		// Same bounds as the ring, so the arc lies exactly over it.
		RectF oval = new RectF(centre_progress - radius, centre_y - radius, centre_progress
				+ radius, centre_y + radius);
		
		switch (style) {
		case STROKE: {
			paint.setStyle(Paint.Style.STROKE);
			// Integer math: the multiplication happens before the division, so 3 of 7 gives 1080/7
			// = 154 degrees; max 0 gives no sweep.
			canvas.drawArc(oval, -90, max == 0 ? 0 : 360 * progress / max, false, paint);
			break;
		}
		case FILL: {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			// With useCenter true the arc becomes a pie wedge; zero progress draws nothing here.
			if (progress != 0)
				canvas.drawArc(oval, -90, max == 0 ? 0 : 360 * progress / max, true, paint);
			break;
		}
		}
		
		Path mPath = new Path();
		mPath.moveTo(getWidth()/2, getHeight()-32);
		mPath.lineTo(getWidth()/2-32, getHeight());
		mPath.lineTo(getWidth()/2+32, getHeight());
		mPath.lineTo(getWidth()/2, getHeight()-32);
		
		// The bounds match the 64 by 32 standard size and start at 0,0, so the path is not scaled
		// or moved. It therefore draws at its view coordinates as a triangle 64 px wide and 32 px
		// tall, pointing up from the bottom edge.
		ShapeDrawable mDrawable = new ShapeDrawable(new PathShape(mPath, 64, 32));
		mDrawable.getPaint().setColor(Color.rgb(235, 138, 66));
		mDrawable.setBounds(0, 0, 64, 32);
		mDrawable.draw(canvas);
	}

	public void setCircleColor(int circleColor) {
		this.roundColor = circleColor;
	}

	public void setCircleProgressColor(int progressCircleColor) {
		this.roundProgressColor = progressCircleColor;
	}
	
	public void setCompletedTextColor(int completedTextColor) {
		this.completedTextColor = completedTextColor;
	}

	public void setDayTextColor(int dayTextColor) {
		this.dayTextColor = dayTextColor;
	}

	/**
	 * Zero is accepted and makes onDraw draw no sweep. This call does not re-clamp the current
	 * progress or redraw.
	 */
	public synchronized void setMax(int max) {
		if(max < 0){
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	/**
	 * Values above max are clamped: with max 10, setting 15 stores 10. postInvalidate lets this be
	 * called off the UI thread.
	 */
	public synchronized void setProgress(int progress) {
		if(progress < 0){
			throw new IllegalArgumentException("progress not less than 0");
		}
		if(progress > max){
			progress = max;
		}
		if(progress <= max){
			this.progress = progress;
			postInvalidate();
		}
	}
	
	/**
	 * Stores the value without requesting a redraw.
	 */
	public synchronized void setRemianing(int remaining) {
		if(max < 0){
			throw new IllegalArgumentException("remianning not less than 0");
		}
		this.remaining = remaining;
	}

	/**
	 * Like setTextSize, changes only take effect at the next draw.
	 */
	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

}
