package com.zensalio.drbone.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.common.app.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensalio.drbone.R;
import com.zensalio.drbone.business.PublishInfoService;
import com.zensalio.drbone.model.Configure;
import com.zensalio.drbone.model.PatientStory;
import com.zensalio.drbone.model.VideoInteractivity;
import com.zensalio.drbone.search.FileUtils;

import java.util.List;

public class VideoActivity extends BaseActivity {
	Context context;
	VideoProgressThread progressThread;
	VideoCounterThread jumpThread = new VideoCounterThread(this);
	boolean isPlaying;
	boolean awaitingTap;
	boolean isPatientStory;
	boolean isGame;
	boolean gameTriggered;
	boolean isSingleVideo;
	String versionString;
	private boolean isInteractivity;
	private boolean isFaq;
	private int videoType;
	private String faqVideoUri;
	private int lastPlayNumber;
	int counter = 0;
	boolean isFreshStart = true;
	VideoInteractivity current;
	private List<VideoInteractivity> interactivities;

	private String mediaUrl;
	private String basePath;

	TextView timeView;
	private TextView subtitleView;
	TextView messageView;
	VideoView videoView;
	SeekBar seekBar;
	ImageButton playButton;
	ImageView cueImage;
	RelativeLayout resumeOverlay;
	RelativeLayout overlayLayout;
	RelativeLayout secondaryLayout;
	LinearLayout buttonsLayout;
	private Button continueButton;
	private Button beginningButton;
	ImageView optionImage1;
	ImageView optionImage2;
	ImageView optionImage3;
	ImageView optionImage4;
	ImageView optionImage5;
	ImageView optionImage6;
	RelativeLayout optionsLayout;
	RelativeLayout dropZone1;
	RelativeLayout dropZone2;
	RelativeLayout dropZone3;
	RelativeLayout dropZone4;
	private ImageView dragImage1;
	private ImageView dragImage2;
	private ImageView dragImage3;
	private ImageView dragImage4;
	boolean hideOverlay = false;

	boolean touchMoved = false;
	float touchStartX, touchStartY;
	float touchDownX;
	long touchDownTime;
	boolean optionsShown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //Remove title bar
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //Remove notification bar

		Configure.setConfig(this);
		// Set view layout
		setContentView(R.layout.activity_video);
		// Get data
		Intent i = this.getIntent();
		// These extras select the mode. isInteractivity chooses between the two JSON lists loaded
		// below, and Video_Type picks the entry when neither interactivity nor FAQ mode is set.
		isInteractivity = i.getBooleanExtra("Is_Interactivity_Video", false);
		isPatientStory = i.getBooleanExtra("Is_Patient_Story", false);
		isFaq = i.getBooleanExtra("Is_Faq", false);
		faqVideoUri = i.getStringExtra("Faq_Video_Uri");
		isGame = i.getBooleanExtra("Is_Game", false);
		isSingleVideo = i.getBooleanExtra("Is_Single_Video", false);
		videoType = i.getIntExtra("Video_Type", 0);

		// Load the story data, then set up the views
		if (loadStoryData()) {
			initViews();
		}
	}

	/**
	 * Loads the patient story data
	 *
	 * @return whether the data was loaded
	 */
	private boolean loadStoryData() {
		boolean result = false;

		PublishInfoService service = new PublishInfoService();
		PatientStory patientStory = service.getPatientStoryInfo(this);

		// Both JSON strings must be non-empty even though only one of them is parsed.
		if (patientStory != null && !"".equalsIgnoreCase(patientStory.getInteractivityString())
				&& !"".equalsIgnoreCase(patientStory.getIntroPageString())) {
			result = true;

			this.basePath = FileUtils.getPatientStoryPath(this, patientStory.getVersionNumber());
			// Kept as a string so it can be compared with the version saved alongside the last
			// played entry.
			this.versionString = String.valueOf(patientStory.getVersionNumber());
			mediaUrl = patientStory.getMediaURL();
			Gson gson = new Gson();
			if (isInteractivity) {
				interactivities = gson.fromJson(patientStory.getInteractivityString(),
						new TypeToken<List<VideoInteractivity>>() {
						}.getType());
			} else {
				interactivities = gson.fromJson(patientStory.getIntroPageString(),
						new TypeToken<List<VideoInteractivity>>() {
						}.getType());
			}
		} else {
			Toast toast = Toast.makeText(this, R.string.msg_data_error, Toast.LENGTH_LONG);
			toast.show();
		}
		return result;
	}

	private boolean hasMoved(MotionEvent event) {
		// Treats the gesture as a drag once it has moved more than 10 px on either axis from the
		// down point. Once set, the moved flag stays true for the rest of the gesture.
		return touchMoved || Math.abs(event.getX() - touchStartX) > 10.0 || Math.abs(event.getY() - touchStartY) > 10.0;
	}

	private void initViews() {
		context = this;
		// Initialize Video player elements
		videoView = (VideoView) findViewById(R.id.vd_activity_video);
		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		playButton = (ImageButton) findViewById(R.id.imgbtn_play);
		timeView = (TextView) findViewById(R.id.txt_duration);
		cueImage = (ImageView) findViewById(R.id.img_activity_cue);
		resumeOverlay = (RelativeLayout) findViewById(R.id.relativeLayout_overlay);
		messageView = (TextView) findViewById(R.id.activity_text_message);
		continueButton = (Button) findViewById(R.id.button_activity_resume);
		beginningButton = (Button) findViewById(R.id.button_activity_start_over);

		optionImage1 = (ImageView) findViewById(R.id.img_activity_option1);
		optionImage2 = (ImageView) findViewById(R.id.img_activity_option2);
		optionImage3 = (ImageView) findViewById(R.id.img_activity_option3);
		optionImage4 = (ImageView) findViewById(R.id.img_activity_option4);
		optionImage5 = (ImageView) findViewById(R.id.img_activity_option5);
		optionImage6 = (ImageView) findViewById(R.id.img_activity_option6);
		optionsLayout = (RelativeLayout) findViewById(R.id.options_layout);
		subtitleView = (TextView) findViewById(R.id.textView2);

		cueImage.setVisibility(View.GONE);
		timeView.setText("00:00:00");
		timeView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_500.otf"));
		messageView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_500.otf"));
		continueButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_500.otf"));
		beginningButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_500.otf"));
		subtitleView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_500.otf"));

		secondaryLayout = (RelativeLayout) findViewById(R.id.layout_activity_secondary);
		buttonsLayout = (LinearLayout) findViewById(R.id.buttons_layout);
		dropZone1 = (RelativeLayout) findViewById(R.id.layout_drop_zone_1);
		dropZone2 = (RelativeLayout) findViewById(R.id.layout_drop_zone_2);
		dropZone3 = (RelativeLayout) findViewById(R.id.layout_drop_zone_3);
		dropZone4 = (RelativeLayout) findViewById(R.id.layout_drop_zone_4);
		dragImage1 = (ImageView) findViewById(R.id.img_activity_drag_image1);
		dragImage2 = (ImageView) findViewById(R.id.img_activity_drag_image2);
		dragImage3 = (ImageView) findViewById(R.id.img_activity_drag_image3);
		dragImage4 = (ImageView) findViewById(R.id.img_activity_drag_image4);

		dragImage1.setOnTouchListener(new VideoTouchListener(this));
		dragImage2.setOnTouchListener(new VideoTouchListener(this));
		dragImage3.setOnTouchListener(new VideoTouchListener(this));
		dragImage4.setOnTouchListener(new VideoTouchListener(this));
		dropZone1.setOnDragListener(new VideoDragListener(this));
		dropZone2.setOnDragListener(new VideoDragListener(this));
		dropZone3.setOnDragListener(new VideoDragListener(this));
		dropZone4.setOnDragListener(new VideoDragListener(this));
		//Set secondary layout and button layout as possible to drag objects into
		secondaryLayout.setOnDragListener(new VideoDragListener(this));
		findViewById(R.id.layout_activity_button_positions).setOnDragListener(new VideoDragListener(this));
		findViewById(R.id.view_drop_zone_left).setOnDragListener(new VideoDragListener(this));
		findViewById(R.id.view_drop_zone_right).setOnDragListener(new VideoDragListener(this));
		findViewById(R.id.view_drop_zone_center).setOnDragListener(new VideoDragListener(this));

		overlayLayout = (RelativeLayout) findViewById(R.id.layout_activity_overlay);
		//Overlay nothing is clickable
		overlayLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true swallows every touch, so controls underneath the overlay cannot
				// be reached while it is visible.
				return true;
			}
		});
		//Overlay nothing is clickable
		resumeOverlay.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		//Setup listener for clicked seek bar
		setupSeekBar();

		//Setup listener for events on the VideoView
		setupVideoListeners();

		//Setup listener for swipes on the options layout
		setupOverlayTouch();

		//Interactivity video: resume from the last played entry if possible
		if (isInteractivity) {
			//Load last video entry from internal storage
			SharedPreferences prefs = getSharedPreferences("com.zensalio.drbone.PrefsFile",
					Context.MODE_PRIVATE);
			lastPlayNumber = prefs.getInt("Last_Play_Number", 1);
			String lastPlayVersion = prefs.getString("Last_Play_version", "");
			// Resume is offered only when a later entry was saved (1 is the first entry) and the
			// saved story version matches the one loaded now. A version change therefore always
			// starts from the beginning.
			if (lastPlayNumber != 1 && lastPlayVersion != null && lastPlayVersion.equals(versionString)) {
				isFreshStart = false;
				//Show the continue and restart options
				resumeOverlay.setVisibility(View.VISIBLE);
				//Set the current video to be the one retrieved from internal storage
				//This will be used the next time video is played
				current = findInteractivity(lastPlayNumber);
				// Returns early so nothing loads until the user picks Continue or Start Over.
				return;
			} else {
				// The first list entry is taken as the start of the story, so the list must not be
				// empty.
				current = interactivities.get(0);
			}

		} else if (isFaq) {
			// A placeholder entry whose start and end times of 10000000 seconds keep the
			// interaction window from being reached during FAQ playback.
			current = new VideoInteractivity();
			current.setStartTime(10000000);
			current.setEndTime(10000000);
			videoView.setVideoURI(Uri.parse(this.faqVideoUri));
			playVideo(null);
			return;

		} else {
			// When several entries share the requested type, the last one in the list wins.
			for (VideoInteractivity interactivity : interactivities) {
				if (interactivity != null && interactivity.getVideoType() == videoType) {
					current = interactivity;
				}
			}
		}

		// current stays null when no entry matched the requested type, or when the list had no
		// matching entry.
		if (current == null) {
			Toast toast = Toast.makeText(this, R.string.msg_data_error, Toast.LENGTH_LONG);
			toast.show();
		} else {
			//show overlay to prevent user from selecting respective options
			overlayLayout.setVisibility(View.VISIBLE);
			//check the video's availability
			new VideoDownloadImmediateCheckThread(this).start();
		}
	}

	/**
	 * finds and returns the interactivity based on its id
	 * also sets corresponding interactivity images to be displayed
	 * @param id to find
	 * @return interactivity using given id
	 */
	private VideoInteractivity findInteractivity(int id) {
		VideoInteractivity result = null;

		for (VideoInteractivity interactivity : interactivities) {
			if (interactivity != null && interactivity.getId() == id) {
				result = interactivity;
				// Besides the lookup, this loads the images the entry needs into the views. It
				// returns null when no entry has the id, so callers that dereference the result
				// need the id to exist.
				if (interactivity.getVideoType() == 1
						&& interactivity.getInteractionImage() != null
						&& interactivity.getInteractionImage().size() > 0) {
					//Using the cue image
					String imageStr = interactivity.getInteractionImage().get(0).getFileName();
					Uri imageUri = Uri.parse(FileUtils.joinPath(basePath, imageStr));
					cueImage.setImageURI(imageUri);
					cueImage.setScaleType(ScaleType.FIT_CENTER);
				} else if (interactivity.getVideoType() == 4
						&& interactivity.getInteractionImage() != null
						&& interactivity.getInteractionImage().size() > 0) {
					//Using drag and drop
					String imageStr = interactivity.getInteractionImage().get(0).getFileName();
					Uri imageUri = Uri.parse(FileUtils.joinPath(basePath, imageStr));
					//Set images of this interactivity
					dragImage1.setImageURI(imageUri);
					dragImage1.setScaleType(ScaleType.FIT_CENTER);
					dragImage2.setImageURI(imageUri);
					dragImage2.setScaleType(ScaleType.FIT_CENTER);
					dragImage3.setImageURI(imageUri);
					dragImage3.setScaleType(ScaleType.FIT_CENTER);
					dragImage4.setImageURI(imageUri);
					dragImage4.setScaleType(ScaleType.FIT_CENTER);
				} else if ((interactivity.getVideoType() == 3
						|| interactivity.getVideoType() == 5)
						&& interactivity.getInteractionImage() != null
						&& interactivity.getInteractionImage().size() > 3) {
					//Option images
					//Only can work if a fourth image has been provided
					String imageStr1 = interactivity.getInteractionImage().get(0).getFileName();
					String imageStr2 = interactivity.getInteractionImage().get(1).getFileName();
					String imageStr3 = interactivity.getInteractionImage().get(2).getFileName();
					String imageStr4 = interactivity.getInteractionImage().get(3).getFileName();
					String image1 = FileUtils.joinPath(basePath, imageStr1);
					String image2 = FileUtils.joinPath(basePath, imageStr2);
					String image3 = FileUtils.joinPath(basePath, imageStr3);
					String image4 = FileUtils.joinPath(basePath, imageStr4);

					// Set images, options
					Uri imageUri1 = Uri.parse(image1);
					Uri imageUri2 = Uri.parse(image2);
					Uri imageUri3 = Uri.parse(image3);
					Uri imageUri4 = Uri.parse(image4);
					optionImage1.setImageURI(imageUri1);
					optionImage1.setScaleType(ScaleType.FIT_CENTER);
					optionImage2.setImageURI(imageUri2);
					optionImage2.setScaleType(ScaleType.FIT_CENTER);
					optionImage3.setImageURI(imageUri3);
					optionImage3.setScaleType(ScaleType.FIT_XY);
					//The last three options use the same fourth image
					optionImage4.setImageURI(imageUri4);
					optionImage4.setScaleType(ScaleType.FIT_CENTER);
					optionImage5.setImageURI(imageUri4);
					optionImage5.setScaleType(ScaleType.FIT_CENTER);
					optionImage6.setImageURI(imageUri4);
					optionImage6.setScaleType(ScaleType.FIT_CENTER);

				}
				break;
			}
		}
		return result;
	}

	//Setup the seek bar progress
	private void setupSeekBar() {
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (!hideOverlay) {
					overlayLayout.setVisibility(View.VISIBLE);
				}
				// Progress is in milliseconds, matching the duration set as the max.
				videoView.seekTo(seekBar.getProgress());
				timeView.setText(formatPosition());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				//Nothing Needed
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				//Hide the overlay once the seek bar has progressed
				if (!hideOverlay && seekBar.getProgress() != 0) {
					overlayLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Set up video listener for events that could occur on the Video View
	 */
	private void setupVideoListeners() {

		//Listener to listen for the end of a video
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				// A single video simply closes on completion. Otherwise the next step depends on
				// the entry type and on getJumpNext.
				if (isSingleVideo) {
					returnFromFullScreen(null);
				} else if (current.getVideoType() == 5) {
					optionsLayout.setVisibility(View.VISIBLE);
					optionImage1.setVisibility(View.VISIBLE);
					optionImage2.setVisibility(View.VISIBLE);
					optionImage3.setVisibility(View.VISIBLE);
					optionImage6.setVisibility(View.VISIBLE);
					// progressThread is dereferenced without a null check here, so it has to have
					// been started by playVideo before completion.
					progressThread.interrupt();
					isPlaying = false;
					awaitingTap = true;
					new InteractionPromptThread(VideoActivity.this).start();

					// video leads on to a next entry
				} else if (current
						.getJumpNext() != 0) {
					progressThread.interrupt();
					jumpThread.interrupt();
					counter = 0;
					// A new counter thread is created because an interrupted thread cannot be
					// started again.
					jumpThread = new VideoCounterThread(VideoActivity.this);
					jumpThread.start();
					seekBar.setProgress(seekBar.getMax());
					isPlaying = false;
					awaitingTap = true;
					// video is the end of the story
				} else if (current
						.getJumpNext() == 0) {
					isPlaying = false;
					videoView.pause();
					if (progressThread != null) {
						progressThread.interrupt();
					}
					// Finishing the story resets the saved position to the first entry, so the
					// next launch does not offer to resume.
					if (isFreshStart && isPatientStory) {
						SharedPreferences prefs = getSharedPreferences("com.zensalio.drbone.PrefsFile",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor ed = prefs.edit();
						// Saves entry 1 under the current version string.
						ed.putInt("Last_Play_Number", 1);
						ed.putString("Last_Play_version", versionString);
						ed.commit();
					}
					finish();
				} else {
					returnFromFullScreen(null);
				}
			}
		});

		//Listener to listen for touch on the video view
		videoView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches are ignored while the resume prompt is showing, because isFreshStart is
				// false until Continue or Start Over is chosen.
				if (isFreshStart) {
					// Position is in seconds so it can be compared with getStartTime and
					// getEndTime. The touch only has an effect inside that window, while playing,
					// with a non-zero jump.
					double position = videoView.getCurrentPosition() / 1000.0;
					// awaitingTap is set when a clip has finished and is waiting for user input
					// before it jumps to the next entry.
					if (awaitingTap) {
						if (current.getVideoType() == 2) {
							//Check what area is touched by the user and move forward if its the correct part
							int x = videoView.getWidth();
							int y = videoView.getHeight();
							float x1 = event.getX() / x;
							float y1 = event.getY() / y;
							// Tap target as fractions of the view size, so it does not depend on
							// screen resolution. For example, on a 1000x500 view a tap at (500,
							// 200) gives (0.5, 0.4), which is inside the region. This bound uses
							// .12 to .720 vertically, while the other two checks use .139 to .696.
							if (x1 > .377 && x1 < .640 && y1 > .12 && y1 < .720) {
								jumpThread.interrupt();
								awaitingTap = false;
								messageView.setVisibility(View.GONE);
								current = findInteractivity(current.getJumpNext());
								//Show the overlay to prevent any other interaction with video
								overlayLayout.setVisibility(View.VISIBLE);
								//Check the next video's availability after a delay
								new VideoDownloadDelayedCheckThread(VideoActivity.this).start();
							} else {
								Toast toast = Toast.makeText(context, getString(R.string.msg_game_message), Toast.LENGTH_SHORT);
								toast.show();
							}
						} else if (current.getVideoType() == 4) {
							jumpThread.interrupt();
							//show the options
							optionsLayout.setVisibility(View.VISIBLE);
							optionImage1.setVisibility(View.VISIBLE);
							optionImage2.setVisibility(View.VISIBLE);
							optionImage3.setVisibility(View.VISIBLE);
							optionImage6.setVisibility(View.VISIBLE);
							new InteractionPromptThread(VideoActivity.this).start();
						} else if (current.getVideoType() != 5) {
							jumpThread.interrupt();
							awaitingTap = false;
							cueImage.setVisibility(View.GONE);
							current = findInteractivity(current.getJumpNext());
							//Show the overlay to prevent any other interaction with video
							overlayLayout.setVisibility(View.VISIBLE);
							//Check the next video's availability after a delay
							new VideoDownloadDelayedCheckThread(VideoActivity.this).start();
						}
					} else if (isGame) {
						if (current.getVideoType() == 2 && messageView.getVisibility() == View.VISIBLE) {
							//Check what area is touched by the user and move forward if its the correct part	
							int x = videoView.getWidth();
							int y = videoView.getHeight();
							float x1 = event.getX() / x;
							float y1 = event.getY() / y;
							if (x1 > .377 && x1 < .640 && y1 > .139 && y1 < .696) {
								messageView.setVisibility(View.GONE);
								playVideo(null);
							} else {
								Toast toast = Toast.makeText(context, getString(R.string.msg_game_message), Toast.LENGTH_LONG);
								toast.show();
							}
						} else if (current.getVideoType() == 5) {
							//show the options
							optionsLayout.setVisibility(View.VISIBLE);
							optionImage1.setVisibility(View.VISIBLE);
							optionImage2.setVisibility(View.VISIBLE);
							optionImage3.setVisibility(View.VISIBLE);
							optionImage6.setVisibility(View.VISIBLE);
							new InteractionPromptThread(VideoActivity.this).start();

						} else if (current.getVideoType() == 4) {
							playVideo(null);
						}
					} else if (current.getVideoType() < 10 &&
							isPatientStory &&
							current.getJumpNext() != 0 &&
							position > current.getStartTime() &&
							position < current.getEndTime() &&
							isPlaying) {

						//  at this point we know that the video can be interacted with
						awaitingTap = false;
						if (current.getVideoType() == 2) {
							//Check what area is touched by the user and move forward if its the correct part
							int x = videoView.getWidth();
							int y = videoView.getHeight();
							float x1 = event.getX() / x;
							float y1 = event.getY() / y;
							if (x1 > .377 && x1 < .640 && y1 > .139 && y1 < .696) {
								messageView.setVisibility(View.GONE);
								if (!isGame) {
									playVideo(null);
									current = findInteractivity(current.getJumpInteraction());
								}
							} else {
								Toast toast = Toast.makeText(context, getString(R.string.msg_game_message), Toast.LENGTH_LONG);
								toast.show();
								return false;
							}
						} else if (current.getVideoType() == 5) {
							//show the options
							optionsLayout.setVisibility(View.VISIBLE);
							optionImage1.setVisibility(View.VISIBLE);
							optionImage2.setVisibility(View.VISIBLE);
							optionImage3.setVisibility(View.VISIBLE);
							optionImage6.setVisibility(View.VISIBLE);
							new InteractionPromptThread(VideoActivity.this).start();
							return false;
						} else if (current.getVideoType() != 4) {
							playVideo(null);
							current = findInteractivity(current.getJumpInteraction());
						}
						playButton.setVisibility(View.GONE);
						resumeOverlay.setVisibility(View.GONE);
						cueImage.setVisibility(View.GONE);
						//Show the overlay to prevent any other interaction with video
						overlayLayout.setVisibility(View.VISIBLE);
						if (!hideOverlay) {
							isPlaying = false;
						}
						//Check the next video's availability after a delay
						new VideoDownloadDelayedCheckThread(VideoActivity.this).start();
					} else {
						//the video is playing normally
						playVideo(null);
					}
				}//Is first time viewing
				return false;
			}
		});
	}

	//Setup the swipe handling on the options layout
	private void setupOverlayTouch() {
		//Touch listener for the layout housing the option images
		optionsLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						touchStartX = event.getX();
						touchStartY = event.getY();
						touchDownX = event.getX();
						touchDownTime = event.getEventTime();
						touchMoved = false;
						break;
					case MotionEvent.ACTION_MOVE:
						touchMoved = hasMoved(event);
						break;
					case MotionEvent.ACTION_UP:
						float touchUpX = event.getX();
						long touchUpTime = event.getEventTime();
						float dX = Math.abs(touchDownX - touchUpX);
						long dT = touchUpTime - touchDownTime;
						Log.i("Touch Event:", "Distance: " + dX + "px Time: " + dT + "ms");
						// A rightward swipe of more than 100 px, measured only on the x axis,
						// reveals option 5 in place of option 4. This applies only to type 3
						// entries.
						if ((touchDownX < touchUpX) && dX > 100 && current.getVideoType() == 3) {
							//Swipe to the right
							jumpThread.interrupt();
							optionImage4.setVisibility(View.GONE);
							optionImage5.setVisibility(View.VISIBLE);
							new InteractionPromptThread(VideoActivity.this).start();
						}
						break;
				}
				// Consumes every event so the ACTION_MOVE and ACTION_UP events keep arriving at
				// this listener.
				return true;
			}
		});
	}
	
	/**
	 * Returns elapsed time as string
	 * @return current video position in [HH:MM:SS]
	 */
	final String formatPosition(){
		// Whole seconds; for example 3725000 ms gives 01:02:05.
		int pos = videoView.getCurrentPosition() / 1000; // seconds
		int hrs = pos / 3600;
		int min = pos / 60 % 60;
		int sec = pos % 60;
		return String.format("%1$02d:%2$02d:%3$02d", hrs, min, sec);
	}

	final void loadLocalVideo() {
		String path = FileUtils.joinPath(basePath, current.getFileName());
		videoView.setVideoURI(Uri.parse(path));
	}

	final void loadRemoteVideo() {
		String path = "https://media-server.example/" + mediaUrl + current.getFileName();
		videoView.setVideoURI(Uri.parse(path));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses through the toggle so the resume overlay is visible when the user returns.
		if (isPlaying) {
			playVideo(null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Configure.setConfig(this);
	}

	public void returnFromFullScreen(View view) {
		isPlaying = false;
		if (videoView != null) {
			videoView.pause();
		}
		if (progressThread != null) {
			progressThread.interrupt();
		}
		// Saves the current entry only in normal play, so backing out while the resume prompt is
		// showing leaves the earlier saved position unchanged.
		if (isFreshStart && isPatientStory && current != null) {
			SharedPreferences prefs = getSharedPreferences("com.zensalio.drbone.PrefsFile",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = prefs.edit();
			ed.putInt("Last_Play_Number", current.getId());
			ed.putString("Last_Play_version", versionString);
			ed.commit();
		}
		finish();
	}

	//return user to the intro screen of the app
	public void returnToVideos(View view) {
		Intent intent = new Intent(this,IntroActivity.class);
		this.startActivity(intent);
		returnFromFullScreen(null);
	}

	public void playContiue(View view) {
		// After the resume prompt, Continue starts from the saved entry that initViews already
		// selected.
		if (!isFreshStart) {
			isFreshStart = true;
			resumeOverlay.setVisibility(View.GONE);
			//check the video that needs to be played next
			new VideoDownloadImmediateCheckThread(this).start();
		} else {
			playVideo(null);
		}

	}

	public void playBeginning(View view) {
		isFreshStart = true;
		resumeOverlay.setVisibility(View.GONE);

		if (isInteractivity) {
			// Start Over resets to the first entry only for interactivity videos; other modes keep
			// their single entry.
			current = interactivities.get(0);
		}
		new VideoDownloadImmediateCheckThread(this).start();
	}

	/**
	 * Handler of incoming messages from threads.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Periodic tick from the progress thread. Seek bar max and progress are both in
				// milliseconds, while interaction start and end times are compared in seconds,
				// hence the division by 1000 below.
				case 11111: //Update the seek bar and time on the video and answer options
					int endTime = videoView.getDuration();
					seekBar.setMax(endTime);
					seekBar.setProgress(videoView.getCurrentPosition());
					timeView.setText(formatPosition());
					if (current.getVideoType() == 1) {
						double progress = (double) videoView.getCurrentPosition() / 1000;
						if (progress > current.getStartTime()) {
							//Show the cue image
							cueImage.setVisibility(View.VISIBLE);
						} else {
							cueImage.setVisibility(View.GONE);
						}
					} else if (!isGame && current.getVideoType() == 2) {
						double progress = (double) videoView.getCurrentPosition() / 1000;
						//In a game, pause once the video has started
						if (!gameTriggered && isGame && progress > 0.1) {
							gameTriggered = true;
							//Show the region that the use needs to tap
							cueImage.setVisibility(View.VISIBLE);
							playVideo(null);
							playButton.setVisibility(View.GONE);
						} else if (!isGame && progress > current.getStartTime()) {
							//Show the message prompting the user to tap the area when you get to interaction point
							messageView.setText(current.getInteractionMessage());
							messageView.setVisibility(View.VISIBLE);
						} else {
							messageView.setVisibility(View.GONE);
						}
					} else if (isGame && current.getVideoType() == 2) {
						double progress = (double) videoView.getCurrentPosition() / 1000;
						if (!gameTriggered && isGame && progress > 0.1) {
							gameTriggered = true;
							//Show the message prompting the user to tap the area when you get to interaction point
							messageView.setText(current.getInteractionMessage());
							messageView.setVisibility(View.VISIBLE);
							playVideo(null);
							playButton.setVisibility(View.GONE);
						}
					} else if (!isGame && current.getVideoType() == 3 && !optionsShown) {
						double progress = (double) videoView.getCurrentPosition() / 1000;
						if (progress > current.getStartTime()) {
							//Show the question to be selected
							optionsShown = true;
							optionsLayout.setVisibility(View.VISIBLE);
							optionImage1.setVisibility(View.VISIBLE);
							optionImage2.setVisibility(View.VISIBLE);
							optionImage3.setVisibility(View.VISIBLE);
							optionImage4.setVisibility(View.VISIBLE);
							messageView.setText(current.getInteractionMessage());
							messageView.setVisibility(View.VISIBLE);
						} else {
							optionsShown = false;
							optionsLayout.setVisibility(View.GONE);
							optionImage1.setVisibility(View.GONE);
							optionImage2.setVisibility(View.GONE);
							optionImage3.setVisibility(View.GONE);
							optionImage4.setVisibility(View.GONE);
							messageView.setVisibility(View.GONE);
						}
					} else if (isGame && current.getVideoType() == 3 && !optionsShown) {
						double progress = (double) videoView.getCurrentPosition() / 1000;
						//Check if the game has started,has been opened and has play position passed 0
						if (!gameTriggered && isGame && progress > 0.1) {
							gameTriggered = true;
							//Show the question to be selected
							optionsLayout.setVisibility(View.VISIBLE);
							optionImage1.setVisibility(View.VISIBLE);
							optionImage2.setVisibility(View.VISIBLE);
							optionImage3.setVisibility(View.VISIBLE);
							optionImage4.setVisibility(View.VISIBLE);
							messageView.setText(current.getInteractionMessage());
							messageView.setVisibility(View.VISIBLE);
							playVideo(null);
							playButton.setVisibility(View.GONE);
						}
						//Drag and drop
					} else if (!isGame && current.getVideoType() == 4) {
						double progress = (double) videoView.getCurrentPosition() / 1000;
						if (progress > current.getStartTime()) {
							secondaryLayout.setVisibility(View.VISIBLE);
							buttonsLayout.setVisibility(View.VISIBLE);
						} else {
							secondaryLayout.setVisibility(View.GONE);
							buttonsLayout.setVisibility(View.GONE);
						}
						//Check if the game has started,has been opened and has play position passed 0
					} else if (isGame && current.getVideoType() == 4) {
						double progress = (double) videoView.getCurrentPosition() / 1000;
						if (!gameTriggered && isGame && progress > 0.1) {
							gameTriggered = true;
							//Show the question to be selected
							secondaryLayout.setVisibility(View.VISIBLE);
							buttonsLayout.setVisibility(View.VISIBLE);
							playVideo(null);
							playButton.setVisibility(View.GONE);
						}
					}
					break;
				// Advances to the entry named by getJumpNext and checks its availability. For type
				// 3 the fourth option image is swapped for the fifth before moving on.
				case 22222: //Show the next option and move on to the next entry
					if (current.getVideoType() == 3) {
						optionImage4.setVisibility(View.GONE);
						optionImage5.setVisibility(View.VISIBLE);
					}
					//Show the overlay to prevent user from interacting with video
					overlayLayout.setVisibility(View.VISIBLE);
					current = findInteractivity(current.getJumpNext());
					new VideoDownloadCheckThread(VideoActivity.this).start();
					break;
				// Dismisses the prompt for the current interaction type. Types 3 and 4 always move
				// to the next entry. Type 5 takes two passes: the first only hides option image 5,
				// and the second hides option 6 and then advances.
				case 33333: //Hide the answer options
					if (current.getVideoType() == 3) {
						optionsShown = false;
						optionsLayout.setVisibility(View.GONE);
						optionImage1.setVisibility(View.GONE);
						optionImage2.setVisibility(View.GONE);
						optionImage3.setVisibility(View.GONE);
						optionImage4.setVisibility(View.GONE);
						optionImage5.setVisibility(View.GONE);
						messageView.setVisibility(View.GONE);
						// Hide, load, play
						awaitingTap = false;
						current = findInteractivity(current.getJumpNext());
						//If the video is playing already dont replay video only when it still needs to play
						if (isPlaying){
							playVideo(null);
							playButton.setVisibility(View.GONE);
							resumeOverlay.setVisibility(View.GONE);
						}
						//Show the overlay to prevent user from interacting with video
						overlayLayout.setVisibility(View.VISIBLE);
						new VideoDownloadDelayedCheckThread(VideoActivity.this).start();
					} else if (current.getVideoType() == 5) {
						optionsShown = false;
						optionsLayout.setVisibility(View.GONE);
						optionImage1.setVisibility(View.GONE);
						optionImage2.setVisibility(View.GONE);
						optionImage3.setVisibility(View.GONE);
						optionImage4.setVisibility(View.GONE);
						messageView.setVisibility(View.GONE);
						// Hide, load, play
						if (optionImage5.getVisibility() == View.VISIBLE) {
							//Hide question image
							optionImage5.setVisibility(View.GONE);
						} else {
							//Hide last option
							optionImage6.setVisibility(View.GONE);
							awaitingTap = false;
							current = findInteractivity(current.getJumpNext());
						}
						//If a game is playing dont show the overlay
						if (isGame) {
							playVideo(null);
						}else{
							//If the video is playing already dont replay video only when it still needs to play
							if (isPlaying){
								playVideo(null);
								playButton.setVisibility(View.GONE);
								resumeOverlay.setVisibility(View.GONE);
							}
							//Show the overlay to prevent user from interacting with video
							overlayLayout.setVisibility(View.VISIBLE);
							new VideoDownloadDelayedCheckThread(VideoActivity.this).start();
						}
					} else if (current.getVideoType() == 4) {
						secondaryLayout.setVisibility(View.GONE);
						buttonsLayout.setVisibility(View.GONE);
						// Hide, load, play
						awaitingTap = false;
						current = findInteractivity(current.getJumpNext());
						//If the video is playing already dont replay video only when it still needs to play
						if (isPlaying){
							playVideo(null);
							playButton.setVisibility(View.GONE);
							resumeOverlay.setVisibility(View.GONE);
						}
						//Show the overlay to prevent user from interacting with video
						overlayLayout.setVisibility(View.VISIBLE);
						new VideoDownloadDelayedCheckThread(VideoActivity.this).start();
					} else if (isGame && current.getVideoType() == 4) {
						secondaryLayout.setVisibility(View.GONE);
						buttonsLayout.setVisibility(View.GONE);
						//Show the overlay to prevent user from interacting with video
						overlayLayout.setVisibility(View.VISIBLE);
						new VideoDownloadDelayedCheckThread(VideoActivity.this).start();
					}
					break;
				case 66666: //Show the overlay
					overlayLayout.setVisibility(View.VISIBLE);
					break;
				// Clears every prompt and cue, then loads and plays the current entry. hideOverlay
				// selects the local file under basePath; otherwise the file is streamed from
				// mediaUrl.
				case 44444: //Hide all prompts and play the current video
					optionsShown = false;
					awaitingTap = false;
					optionsLayout.setVisibility(View.GONE);
					optionImage1.setVisibility(View.GONE);
					optionImage2.setVisibility(View.GONE);
					optionImage3.setVisibility(View.GONE);

					optionImage4.setVisibility(View.GONE);
					optionImage5.setVisibility(View.GONE);
					optionImage6.setVisibility(View.GONE);
					messageView.setVisibility(View.GONE);
					secondaryLayout.setVisibility(View.GONE);
					buttonsLayout.setVisibility(View.GONE);
					cueImage.setVisibility(View.GONE);
					messageView.setVisibility(View.GONE);
					//Check where to load video from locally or online
					if (hideOverlay) {
						overlayLayout.setVisibility(View.GONE);
						loadLocalVideo();
					} else {
						loadRemoteVideo();
					}
					playVideo(null);
					break;
				// Same load as 44444 but without clearing prompts. When the video is remote the
				// overlay stays up, and isPlaying is reset so the playVideo call below starts
				// playback instead of toggling it into a pause.
				case 55555:
					//Load the current video locally or online
					if (hideOverlay) {
						overlayLayout.setVisibility(View.GONE);
						loadLocalVideo();
					} else {
						overlayLayout.setVisibility(View.VISIBLE);
						loadRemoteVideo();
						isPlaying = false;
					}
				
					playVideo(null);
					break;
			}
		}

	};
	
	/**
	 * Plays or pauses the video and starts the progress tracker.
	 * 
	 * @param view the clicked view, may be null
	 */
	public void playVideo(View view) {
		// Acts as a toggle. Callers that want playback to start must leave isPlaying false
		// beforehand, otherwise this call pauses the video. A new progress thread is started on
		// every play and interrupted on every pause, so only one should be running at a time.
		if (isPlaying) {
			isPlaying = false;
			videoView.pause();
			resumeOverlay.setVisibility(View.VISIBLE);
			progressThread.interrupt();
		} else {
			//Hide the overlay if told to
			if (hideOverlay) {
				overlayLayout.setVisibility(View.GONE);
			}
			isPlaying = true;
			videoView.start();
			videoView.requestFocus();
			playButton.setVisibility(View.GONE);
			resumeOverlay.setVisibility(View.GONE);
			if (isGame) {
				//Make sure we have hidden any previous clue from making video unplayable
				cueImage.setVisibility(View.GONE);
			}
			// The seek bar max is set to the duration here, and again on every tick, because the
			// duration may not be known until the video is prepared.
			progressThread = new VideoProgressThread(this);
			int duration = videoView.getDuration();
			seekBar.setMax(duration);
			seekBar.setProgress(videoView.getCurrentPosition());
			progressThread.start();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 按下键盘上返回按钮
		// Back goes through returnFromFullScreen so the playback position is saved before
		// finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnFromFullScreen(null);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
