/*
 * Captures one photo into each of two stacked panels, lets the user swap, mirror or switch the
 * camera of each panel with swipes, and then either calls CameraActivity's
 * goToShareScreenAfterPostProcessing or, inside FeedActivity, posts the pair. One CameraPreview is
 * live at a time, and its preview id says which panel it sits in, while firstPhoto and secondPhoto
 * hold each panel's bitmap, taken flag, mirror flag and camera type. A capture runs from the
 * centre button or the countdown through takePicture to takePictureCallback, which crops and
 * scales the image, shows it in its panel and then moves the preview to the other panel. Swipes go
 * through manageSwipe, which blocks overlapping animations with disableSwipe and freezes the live
 * frame as an image before the preview is torn down and rebuilt. init must be called to start the
 * first preview, and addCameraPreview must run before any crop, because it fills in the screen
 * size that the crop math reads.
 */
package com.lormetia.frontback.widgets;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.CameraActivity;
import com.lormetia.frontback.CameraPreview;
import com.lormetia.frontback.FeedActivity;
import com.lormetia.frontback.MyApplication;
import com.lormetia.frontback.R;
import com.lormetia.frontback.jobs.AmazonPhotoUploadJob;
import com.lormetia.frontback.jobs.CreatePostJob;
import com.lormetia.frontback.jobs.WriteBitmapToDiskJob;
import com.lormetia.frontback.model.PostParam;
import com.lormetia.frontback.tools.CameraType;
import com.lormetia.frontback.tools.CameraUtils;
import com.lormetia.frontback.tools.DisplayUtil;
import com.lormetia.frontback.tools.PhotoInfos;
import com.lormetia.frontback.tools.SwipeDetector;
import com.crashlytics.android.Crashlytics;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraView extends RelativeLayout {

	/**
	 * Hint bubble shown above or below the centre button; its visibility is limited by the
	 * persisted count in mShowedCameraTipCount.
	 */
	private TextView mCameraTip;
	private View mCenterDot;

	private TextView mCountDownLabel;
	private View mCenterButton;
	private TextView mSwipeUpMsg;
	private TextView mTipToPost;

	/**
	 * The two panels that each hold either the live preview or a captured photo; firstPhoto is
	 * bound to mPanelOne and secondPhoto to mPanelTwo through their cameraPreviewID.
	 */
	private FrameLayout mPanelOne;
	private FrameLayout mPanelTwo;

	/**
	 * Set when a swipe starts an animation and cleared when that animation chain ends, so a second
	 * swipe cannot start a new teardown of the preview while the first is still running.
	 */
	private boolean disableSwipe;

	protected EditText mCaption;

	private SwipeDetector firstSwipeDetector;
	private SwipeDetector secondSwipeDetector;
	private CameraPreview mCameraPreview;

	/**
	 * Read from the first styled attribute in the constructor (0 when unset) and compared with
	 * CameraType ordinals, as in isCameraInFeed.
	 */
	private int mCameraType;

	private SharedPreferences mSharedPref;
	/**
	 * How many times a CameraView has been built with the tip allowed. It is stored in default
	 * shared preferences, so it counts across app launches.
	 */
	private int mShowedCameraTipCount;

	/**
	 * Each record keeps its panel id for its whole life, while swapPhotosUpDown moves its bitmap,
	 * flags and camera type to the other record.
	 */
	private PhotoInfos firstPhoto = new PhotoInfos(0, R.id.camera_preview_1);
	private PhotoInfos secondPhoto = new PhotoInfos(1, R.id.camera_preview_2);
	/**
	 * Flash choice of the user. It is reapplied to each new preview, but only when that preview's
	 * record has a stateCamera other than 1.
	 */
	private boolean flash = false;

	/**
	 * Only one timer is referenced at a time, and stopCountdown cancels the last one that was
	 * started.
	 */
	private CountDownTimer timer;
	private boolean countdownEnabled = false;
	/**
	 * Set when the user taps the countdown label, which stops automatic countdowns after a
	 * capture. The next completed capture resets it to false.
	 */
	private boolean countdownDisabledByUser = false;
	/**
	 * Usable screen size (full width, and height minus the status bar), filled by addCameraPreview
	 * and read by every crop calculation.
	 */
	private Point currentActivitySize = new Point();

	/**
	 * Counts swipes dropped while disableSwipe is set. On the eleventh blocked swipe the guard is
	 * lifted, so a lost animation callback cannot lock swipes for good.
	 */
	private int numSwipeDisabled = 0;

	/**
	 * Created on the thread that builds the view, normally the UI thread, so that init's worker
	 * thread can post view changes back to it.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Maps the String form of each panel view id to its FrameLayout, so that a record's
	 * cameraPreviewID or a preview's getPreviewId can be turned into its panel.
	 */
	private HashMap<String, FrameLayout> mPanelViews = new HashMap<String, FrameLayout>();

	//region Construct stuff

	public CameraView(Context context) {
		this(context, null);
	}

	public CameraView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CameraView(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);

		// Only attribute index 0 of the CameraView styleable is read, as the camera type. The
		// TypedArray is recycled at once, as the framework requires.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CameraView, defaultStyle, 0);
		mCameraType = typedArray.getInteger(0, 0);
		typedArray.recycle();

		// Init UI
		LayoutInflater.from(context).inflate(getLayoutId(), this, true);

		mCenterDot = findViewById(R.id.fl_dot);
		mCameraTip = (TextView) findViewById(R.id.tv_tip);
		mCenterButton = findViewById(R.id.fl_button_center);
		mCountDownLabel = (TextView) findViewById(R.id.labelTime);
		mSwipeUpMsg = (TextView) findViewById(R.id.tv_swipe_up_msg);
		mTipToPost = (TextView) findViewById(R.id.tv_tip_to_post);

		mPanelOne = (FrameLayout) findViewById(R.id.camera_preview_1);
		mPanelTwo = (FrameLayout) findViewById(R.id.camera_preview_2);

		// Keys are String.valueOf(id), so every lookup below must convert the int id the same way
		// or it gets null.
		mPanelViews.put(String.valueOf(R.id.camera_preview_1), mPanelOne);
		mPanelViews.put(String.valueOf(R.id.camera_preview_2), mPanelTwo);

		// Hook for subclasses that runs after inflation and before the listeners are wired, so
		// their extra views can be found by id.
		initExtraViews();

		mCenterButton.setOnClickListener(mOnCenterButtonClickListener);

		setTipsVisibilityWhenCameraInFeed(View.VISIBLE);

		// Touching the countdown label cancels the timer and also stops later automatic countdowns
		// until the next photo is captured. Returning true consumes the touch.
		mCountDownLabel.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				countdownDisabledByUser = true;
				stopCountdown();
				return true;
			}
		});

		// Each panel gets its own swipe detector carrying that panel's record. On a recognised
		// gesture the listener hands the detected action and that record to manageSwipe.
		firstSwipeDetector = new SwipeDetector(firstPhoto);
		firstSwipeDetector.setListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				manageSwipe(firstSwipeDetector.getAction(), firstSwipeDetector.getPhotoInfos());
			}
		});
		findViewById(firstSwipeDetector.getPhotoInfos().cameraPreviewID).setOnTouchListener(firstSwipeDetector);
		// A tap on a panel autofocuses the preview while its photo is not yet taken, and once it
		// is taken the tap asks whether to retake it.
		findViewById(firstSwipeDetector.getPhotoInfos().cameraPreviewID).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!firstPhoto.isTaken) {
					if (mCameraPreview != null) {
						mCameraPreview.autofocus();
					}
				} else {
					askToRetakePicture(firstPhoto);
				}
			}
		});

		secondSwipeDetector = new SwipeDetector(secondPhoto);
		secondSwipeDetector.setListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				manageSwipe(secondSwipeDetector.getAction(), secondSwipeDetector.getPhotoInfos());
			}
		});
		findViewById(secondSwipeDetector.getPhotoInfos().cameraPreviewID).setOnTouchListener(secondSwipeDetector);
		findViewById(secondSwipeDetector.getPhotoInfos().cameraPreviewID).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!secondPhoto.isTaken) {
					if (mCameraPreview != null) {
						mCameraPreview.autofocus();
					}
				} else {
					askToRetakePicture(secondPhoto);
				}
			}
		});

		mCameraTip = (TextView) findViewById(R.id.tv_tip);
		mCameraTip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mCameraTip.setVisibility(View.GONE);
			}
		});
		// Tip logic: a stored count above 2 hides the tip, and otherwise the count goes up by one
		// and is committed at once. For example, stored 0 becomes 1 and the tip can reappear after
		// captures; stored 2 becomes 3; stored 3 hides it on this and every later build.
		mSharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
		mShowedCameraTipCount = mSharedPref.getInt(getContext().getString(R.string.extras_camera_tip_see_feel_count), 0);

		if (mShowedCameraTipCount > 2) {
			mCameraTip.setVisibility(View.GONE);
		} else {
			mShowedCameraTipCount += 1;
			mSharedPref.edit().putInt(getContext().getString(R.string.extras_camera_tip_see_feel_count), mShowedCameraTipCount).commit();
		}

		// Flash toggles only while at least one photo is missing. The new value reaches the
		// preview only when the record under the preview has a stateCamera other than 1, but the
		// icon always follows the flag.
		findViewById(R.id.button_flash).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCameraPreview != null) {
					if (!firstPhoto.isTaken || !secondPhoto.isTaken) {
						flash = !flash;
						if (firstPhoto.cameraPreviewID == mCameraPreview.getPreviewId()) {
							if (firstPhoto.stateCamera != 1) {
								mCameraPreview.setFlash(flash);
							}
						} else {
							if (secondPhoto.stateCamera != 1) {
								mCameraPreview.setFlash(flash);
							}
						}

						if (flash) {
							((ImageView) findViewById(R.id.button_flash)).setImageResource(R.drawable.ic_flash_selected);
						} else {
							((ImageView) findViewById(R.id.button_flash)).setImageResource(R.drawable.ic_flash);
						}
					}
				}
			}
		});

		// Only flips the flag and its icon. The flag is read when the centre button is pressed and
		// after each capture.
		findViewById(R.id.button_timer).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				countdownEnabled = !countdownEnabled;
				if (countdownEnabled) {
					((ImageView) findViewById(R.id.button_timer)).setImageResource(R.drawable.ic_timer_selected);
				} else {
					((ImageView) findViewById(R.id.button_timer)).setImageResource(R.drawable.ic_timer);
				}
			}
		});
	}

	//endregion

	//region Handle picture and post

	private void takePicture() {
		// Both photos done: the same branch as the centre button, leading to the share screen in
		// CameraActivity or an immediate post in FeedActivity, and nothing in any other context.
		if (firstPhoto.isTaken && secondPhoto.isTaken) {
			if (getContext() instanceof CameraActivity) {
				((CameraActivity) getContext()).goToShareScreenAfterPostProcessing();
			}
			else if (getContext() instanceof FeedActivity){
				post();
			}
		} else {
			Camera.PictureCallback callback = new Camera.PictureCallback() {
				public void onPictureTaken(byte[] data, Camera camera) {
					takePictureCallback(data, camera);
				}
			};

			// takePictureCallback reads mCameraPreview again, so the preview must still be set
			// when the camera delivers the data.
			if (mCameraPreview != null) {
				mCameraPreview.takePicture(true, callback);
			}
		}
	}

	/**
	 * Sends two analytics events, builds one combined bitmap and then queues three jobs that share
	 * a random UUID, so that the upload and post-creation jobs can find the file the write job
	 * stores under that id.
	 */
	protected void post() {
		MyApplication.getApplicationInstance().getMixpanelAPIInstance()
				.track("Capture complete", null);
		JSONObject mpProperties = new JSONObject();
		try {
			mpProperties.put("is_feed", true);
			mpProperties.put("is_onboarding", false);
		} catch (JSONException e) {}
		MyApplication.getApplicationInstance().getMixpanelAPIInstance()
				.track("Share complete", mpProperties);

		// Upload photo
		UUID mJobUploadUUID = UUID.randomUUID();

		Bitmap finalBitmap = CameraUtils.createSinglePhoto(firstPhoto, secondPhoto);

		// Write and upload are added synchronously in this order and post creation is added in the
		// background. All three are keyed by the same UUID string.
		MyApplication.getJobManager().addJob(new WriteBitmapToDiskJob(mJobUploadUUID.toString(), finalBitmap));
		MyApplication.getJobManager().addJob(new AmazonPhotoUploadJob(mJobUploadUUID.toString()));
		MyApplication.getJobManager().addJobInBackground(
				new CreatePostJob(mJobUploadUUID.toString(), getPostParam(),
						null));

		Toast.makeText(getContext(), "Your photo will be uploaded. You'll be notified!",
				Toast.LENGTH_SHORT).show();
		// Clears both records and restarts the preview on the first panel, ready for a new pair.
		resetCamera();
	}

	/**
	 * Stops the preview, clears both records and then, through retakePicture, builds a fresh
	 * preview in the first panel.
	 */
	public void resetCamera() {
		if (mCameraPreview != null) {
			mCameraPreview.stop();
		}
		cleanPhotosInfo();
		retakePicture(firstPhoto, secondPhoto);
	}


	private void takePictureCallback(byte[] data, Camera camera) {
		// A new capture re-enables automatic countdowns that the user cancelled earlier.
		countdownDisabledByUser = false;

		PhotoInfos photoInfos;
		final PhotoInfos otherPhotoInfos;
		// The preview's id decides which record receives the photo; the other record is the one
		// the preview moves to next.
		if (firstPhoto.cameraPreviewID == mCameraPreview.getPreviewId()) {
			photoInfos = firstPhoto;
			otherPhotoInfos = secondPhoto;
		} else {
			photoInfos = secondPhoto;
			otherPhotoInfos = firstPhoto;
		}
		photoInfos.clean();

		Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);

		// decodeByteArray returns null when the bytes are not a decodable image. In that case
		// nothing is stored and the preview is restarted in the same panel.
		if(bmp == null) {
			if (mCameraPreview != null){
				// most likely the camera failed during the photo taking
				// display a nice message and restart the preview
				Toast t = Toast.makeText(getContext(), "The camera failed while taking the picture, please retry.", Toast.LENGTH_LONG);
				t.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
				t.show();
				mCameraPreview.restartPreview();
			}
		} else {
			// The raw image is rotated by 90 degrees, and records with stateCamera 1 are also
			// mirrored horizontally.
			Matrix matrix = new Matrix();
			matrix.postRotate(90);
			if (photoInfos.stateCamera == 1) {
				matrix.preScale(-1, 1);
			}
			// Reference height 1136 with half-height 568 per panel. For example, with a 640x1136
			// usable screen: ratio 1, finalWidth 640; a 1920x1080 capture gives ratio 1080/640 =
			// 1.6875, heightCropping (int)(568*1.6875) = 958 and offset (1920-958)/2 = 481. The
			// 958-wide centre strip rotates to 1080x958, which has the same 640:568 aspect.
			float ratio = currentActivitySize.y / (float) 1136;
			int finalWidth = (int) (currentActivitySize.x / ratio);
			ratio = (float) bmp.getHeight() / finalWidth;
			int heightCropping = (int) (568 * ratio);
			int offset = (int) ((bmp.getWidth() - heightCropping) / 2);
			bmp = Bitmap.createBitmap(bmp, offset, 0, heightCropping, bmp.getHeight(), matrix, true);

			Rect rectSrc = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
			Rect rectDst = new Rect(0, 0, finalWidth, 568);

			Bitmap.Config conf = Bitmap.Config.ARGB_8888;
			// The rotated crop is redrawn with filtering into a finalWidth x 568 ARGB_8888 bitmap,
			// so every stored photo has the panel's reference size and not the sensor's.
			Bitmap bmpTmp = Bitmap.createBitmap(finalWidth, 568, conf);

			Paint paint = new Paint();
			paint.setFilterBitmap(true);
			paint.setDither(true);
			paint.setAntiAlias(true);
			Canvas c = new Canvas(bmpTmp);
			c.drawBitmap(bmp, rectSrc, rectDst, paint);

			// The large intermediate bitmap is recycled here, and only the scaled copy is kept.
			bmp.recycle();
			bmp = bmpTmp;

			photoInfos.setBitmap(bmp);
			photoInfos.imageView = new ImageView(getContext());
			photoInfos.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			photoInfos.imageView.setImageBitmap(photoInfos.getBitmap());
			photoInfos.isTaken = true;

			// A panel with the preview and a leftover overlay is emptied. A panel with only the
			// preview keeps it for now, because the fade's end handler removes it through
			// hideCameraPreview.
			if (mPanelViews.get(String.valueOf(photoInfos.cameraPreviewID)).getChildCount() > 1) {
				mPanelViews.get(String.valueOf(photoInfos.cameraPreviewID)).removeAllViews();
			}
			mPanelViews.get(String.valueOf(photoInfos.cameraPreviewID)).addView(photoInfos.imageView);

			// The fade animates alpha to 1 over 300 ms, and its end listener drives the next step
			// of the capture flow.
			ObjectAnimator alpha = new ObjectAnimator();
			alpha.setDuration(300);
			alpha.setPropertyName("alpha");
			alpha.setFloatValues(1);
			alpha.setTarget(photoInfos.imageView);

			final PhotoInfos currentInfos = photoInfos;
			final PhotoInfos otherInfos = otherPhotoInfos;

			alpha.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {
				}

				@Override
				public void onAnimationRepeat(Animator animator) {
				}

				@Override
				public void onAnimationEnd(Animator animator) {
					// The finished panel's preview is detached and stopped and the reference
					// dropped. If the other photo is still missing, a new preview is built with
					// that record's camera type and placed in that record's panel.
					hideCameraPreview();
					mCameraPreview = null;
					if (!otherInfos.isTaken) {
						initializeCameraPreview(otherInfos.stateCamera);
						if (otherInfos.stateCamera != 1) {
							mCameraPreview.setFlash(flash);
						}
						mCameraPreview.setPreviewId(otherInfos.cameraPreviewID);
						addCameraPreview(mPanelViews.get(String.valueOf(mCameraPreview.getPreviewId())), mCameraPreview, true);
					}

					mCountDownLabel.setVisibility(View.INVISIBLE);

					// If both photos are now taken, the next-button state is shown; otherwise the
					// centre arrow turns towards the panel still to shoot and an automatic
					// countdown may start.
					if (currentInfos.isTaken && otherInfos.isTaken) {
						onBothPhotosTaken();
					} else {
						if (currentInfos == firstPhoto) {
							animateCenterUpToDown();
							// Hide the 2 labels
							setTipsVisibilityWhenCameraInFeed(View.GONE);
						} else {
							animateCenterDownToUp();
						}

						makeCameraTipViewVisible();
						if (countdownEnabled && !countdownDisabledByUser) {
							startCountdown();
						}
					}
				}

				@Override
				public void onAnimationCancel(Animator animator) {
				}
			});
			alpha.start();
		}
	}

	/**
	 * Final state of the capture flow: tip and direction dot hidden, and the centre button
	 * switched to the next-step look. Subclasses may extend this.
	 */
	protected void onBothPhotosTaken() {
		mCameraTip.setVisibility(View.GONE);
		mCenterDot.setVisibility(View.GONE);
		mCenterButton.setVisibility(View.VISIBLE);
		mCenterButton.setBackgroundResource(R.drawable.selector_camera_next);

		MyApplication.getApplicationInstance().getMixpanelAPIInstance().track("Both photos taken", null);
	}

	/**
	 * Hook for subclasses to supply the post data. This base version returns an empty PostParam.
	 */
	protected PostParam getPostParam() {
		return new PostParam();
	}

	//endregion

	//region Camera manager

	private void addCameraPreview(FrameLayout layout, CameraPreview cameraPreview, boolean removeAllChildren) {
		// Refreshes the screen size used by the crop math each time a preview is attached, so
		// crops use the size at the moment of the last attach.
		currentActivitySize.x = MyApplication.getApplicationInstance().getMetrics().widthPixels;
		currentActivitySize.y = MyApplication.getApplicationInstance().getMetrics().heightPixels - DisplayUtil.getStatusBarHeight(getContext());

		// Callers that keep children (swap and flip flows) leave the freeze-frame ImageView in
		// place over the new preview until the preview's first frame arrives.
		if (removeAllChildren) {
			layout.removeAllViewsInLayout();
		}
		layout.addView(cameraPreview);
	}

	/**
	 * Detaches the preview from its panel and stops it but keeps the reference, so getPreviewId
	 * still answers afterwards. Callers that need it gone set mCameraPreview to null themselves.
	 */
	public void hideCameraPreview() {
		if (mCameraPreview != null) {
			FrameLayout curLayout = mPanelViews.get(String.valueOf(mCameraPreview.getPreviewId()));
			if (curLayout != null) {
				curLayout.removeView(mCameraPreview);
			}
			mCameraPreview.stop();
		}
	}

	/**
	 * Any old preview is stopped before it is replaced, so only one CameraPreview holds the camera
	 * at a time.
	 */
	private void initializeCameraPreview(int cameraType) {
		if (mCameraPreview != null) {
			mCameraPreview.stop();
		}
		mCameraPreview = new CameraPreview(getContext(), cameraType);
	}

	//endregion

	//region UI stuff

	private void animateCenterUpToDown() {
		// The dot turns from 0 to 180 degrees, pointing at the lower panel. The 1 ms alpha step
		// runs first in the sequence, then the 300 ms rotation.
		mCenterDot.setRotation(0);

		ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mCenterDot, "alpha", new float[] { 1f, 1f });
		alphaAnim.setDuration(1);

		ObjectAnimator anim = ObjectAnimator.ofFloat(mCenterDot, "rotation", new float[] { 0f, 180f });
		anim.setDuration(300);

		AnimatorSet set = new AnimatorSet();
		set.playSequentially(alphaAnim, anim);
		set.start();

		// The tip moves above the button and gets the text for the second shot.
		moveCameraTipDown();
	}

	private void animateCenterDownToUp() {
		// Mirror of animateCenterUpToDown: -180 to 0 degrees, pointing at the upper panel, with
		// the tip moved below the button.
		mCenterDot.setRotation(-180);

		ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mCenterDot, "alpha", new float[] { 1f, 1f });
		alphaAnim.setDuration(1);

		ObjectAnimator anim = ObjectAnimator.ofFloat(mCenterDot, "rotation", new float[] { -180f, 0f });
		anim.setDuration(300);

		AnimatorSet set = new AnimatorSet();
		set.playSequentially(alphaAnim, anim);
		set.start();

		moveCameraTipUp();
	}

	private void moveCameraTipUp() {
		mCameraTip.setText(R.string.camera_tip_shot_what_you_see);
		mCameraTip.setBackgroundResource(R.drawable.bg_white_cloud_up);

		android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) mCameraTip.getLayoutParams();
		lp.topMargin = 10;
		// An anchor of 0 clears the ABOVE rule before BELOW is set, because RelativeLayout keeps
		// both rules otherwise.
		lp.addRule(RelativeLayout.ABOVE, 0);
		lp.addRule(RelativeLayout.BELOW, R.id.fl_button_center);
		mCameraTip.setLayoutParams(lp);
	}

	private void moveCameraTipDown() {
		mCameraTip.setText(R.string.camera_tip_shot_how_you_feel);
		mCameraTip.setBackgroundResource(R.drawable.bg_white_cloud_down);

		android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) mCameraTip.getLayoutParams();
		lp.bottomMargin = 10;
		// Clears BELOW before setting ABOVE, the reverse of moveCameraTipUp.
		lp.addRule(RelativeLayout.BELOW, 0);
		lp.addRule(RelativeLayout.ABOVE, R.id.fl_button_center);
		mCameraTip.setLayoutParams(lp);
	}

	private void makeCameraTipViewVisible() {
		// The tip comes back only while the stored count is at most 1, meaning the first build
		// that allowed it, and never in feed mode.
		if (mShowedCameraTipCount <= 1 && !isCameraInFeed()) {
			mCameraTip.setVisibility(View.VISIBLE);
		}
	}

	//endregion

	//region Handle gestures

	private void startCountdown() {
		// Five seconds with one-second ticks; the label shows seconds minus one. For example, 3500
		// ms left gives 3 and the label reads 2, and at 1999 ms or less it reads "!".
		timer = new CountDownTimer(5000, 1000) {
			private boolean fisrtTickPassed = false;

			public void onTick(long millisUntilFinished) {
				// The label replaces the centre button only at the first tick, and takePicture
				// runs when the timer finishes.
				if (!fisrtTickPassed) {
					fisrtTickPassed = true;
					mCountDownLabel.setVisibility(View.VISIBLE);
					mCenterButton.setVisibility(View.INVISIBLE);
				}

				long seconds = millisUntilFinished / 1000;
				if (seconds <= 1) {
					mCountDownLabel.setText("!");
				} else {
					mCountDownLabel.setText(String.valueOf(seconds - 1));
				}
			}

			public void onFinish() {
				fisrtTickPassed = false;
				takePicture();
			}
		};
		timer.start();
	}

	/**
	 * Also resets the label and button when no timer was ever started.
	 */
	public void stopCountdown() {
		if (timer != null) {
			timer.cancel();
		}
		mCountDownLabel.setVisibility(View.INVISIBLE);
		mCenterButton.setVisibility(View.VISIBLE);
	}

	private void manageSwipe(SwipeDetector.Action action, PhotoInfos photoInfos) {
		// While a swipe animation is running, up to ten further swipes are dropped. The eleventh
		// lifts the guard and is handled normally.
		if (disableSwipe) {
			if (numSwipeDisabled < 10) {
				numSwipeDisabled++;
				return;
			} else {
				disableSwipe = false;
			}
		}

		PhotoInfos otherPhotoInfos;
		if (photoInfos == firstPhoto) {
			otherPhotoInfos = secondPhoto;
		} else {
			otherPhotoInfos = firstPhoto;
		}

		// Only a swipe on a panel with a taken photo or on the panel with the live preview does
		// anything. It sets the guard, which the animation chain it starts clears again.
		if (photoInfos.isTaken || (mCameraPreview != null && photoInfos.cameraPreviewID == mCameraPreview.getPreviewId())) {
			numSwipeDisabled = 0;
			disableSwipe = true;
			// Vertical swipes swap the panels, as bitmaps when both are taken or with a
			// freeze-frame of the preview otherwise. Horizontal swipes mirror a taken photo or
			// switch the live camera.
			if ((action == SwipeDetector.Action.BT) || (action == SwipeDetector.Action.TB)) {
				if (photoInfos.isTaken && otherPhotoInfos.isTaken) {
					swapPhotosUpDown(false);
				} else {
					swapCameraUpDown(photoInfos, otherPhotoInfos);
				}
			} else {
				if (photoInfos.isTaken) {
					flipMirrorPhoto(action, photoInfos, false);
				} else {
					flipCamera(action, photoInfos);
				}
			}
		}
	}

	/**
	 * Slides panel one down and panel two up by their heights over 250 ms. The end listener on
	 * panel two's animation then swaps the records' contents and clears both animations, so the
	 * panels return to their places showing each other's image.
	 */
	private void swapPhotosUpDown(boolean callSwapCameraUpDownCallback) {

		final FrameLayout layout1 = mPanelViews.get(String.valueOf(firstPhoto.cameraPreviewID));
		final FrameLayout layout2 = mPanelViews.get(String.valueOf(secondPhoto.cameraPreviewID));

		TranslateAnimation anim = new TranslateAnimation(0f, 0f, 0f, layout1.getHeight());
		anim.setDuration(250);
		anim.setFillAfter(true);
		layout1.startAnimation(anim);

		anim = new TranslateAnimation(0, 0, 0, -layout2.getHeight());
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// The bitmap, mirror flag, taken flag and camera type are exchanged, but not
				// cameraPreviewID, so each record stays tied to its panel.
				Bitmap bmpTmp = firstPhoto.getBitmap();
				firstPhoto.setBitmap(secondPhoto.getBitmap());
				secondPhoto.setBitmap(bmpTmp);
				boolean photoMirroredFlag = firstPhoto.isMirrored;
				firstPhoto.isMirrored = secondPhoto.isMirrored;
				secondPhoto.isMirrored = photoMirroredFlag;
				boolean isTakenTmp = firstPhoto.isTaken;
				firstPhoto.isTaken = secondPhoto.isTaken;
				secondPhoto.isTaken = isTakenTmp;
				int cameraTypeTmp = firstPhoto.stateCamera;
				firstPhoto.stateCamera = secondPhoto.stateCamera;
				secondPhoto.stateCamera = cameraTypeTmp;

				// A record that received a bitmap but has no ImageView gets one added to its panel
				// before the images are set below.
				if (firstPhoto.getBitmap() != null && firstPhoto.imageView == null) {
					firstPhoto.imageView = new ImageView(getContext());
					firstPhoto.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					mPanelViews.get(String.valueOf(firstPhoto.cameraPreviewID)).addView(firstPhoto.imageView);
				}
				if (secondPhoto.getBitmap() != null && secondPhoto.imageView == null) {
					secondPhoto.imageView = new ImageView(getContext());
					secondPhoto.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					mPanelViews.get(String.valueOf(secondPhoto.cameraPreviewID)).addView(secondPhoto.imageView);
				}
				if (firstPhoto.imageView != null) {
					if (firstPhoto.isMirrored) {
						firstPhoto.imageView.setImageBitmap(firstPhoto.getBitmapMirrored());
					} else {
						firstPhoto.imageView.setImageBitmap(firstPhoto.getBitmap());
					}
				}
				if (secondPhoto.imageView != null) {
					if (secondPhoto.isMirrored) {
						secondPhoto.imageView.setImageBitmap(secondPhoto.getBitmapMirrored());
					} else {
						secondPhoto.imageView.setImageBitmap(secondPhoto.getBitmap());
					}
				}

				layout1.clearAnimation();
				layout2.clearAnimation();

				// When called from swapCameraUpDown, the preview is rebuilt in the new position
				// and the guard is cleared there; otherwise it is cleared now.
				if (callSwapCameraUpDownCallback) {
					swapCameraUpDownCallback();
				} else {
					disableSwipe = false;
				}
			}
		});
		anim.setDuration(250);
		anim.setFillAfter(true);
		layout2.startAnimation(anim);
	}

	/**
	 * Grabs the next preview frame as a still, puts it over its panel, then hides the preview and
	 * slides the panels with a callback that rebuilds the preview in its new place.
	 */
	private void swapCameraUpDown(PhotoInfos photoInfos, PhotoInfos otherPhotoInfos) {
		mCameraPreview.setOneShotPreviewCallback(new Camera.PreviewCallback() {
			@Override
			public void onPreviewFrame(byte[] data, Camera camera) {
				try {
					Camera.Size previewSize = camera.getParameters().getPreviewSize();
					int width = previewSize.width;
					int height = previewSize.height;

					int imageFormat;
					Camera.Parameters parameters = camera.getParameters();
					imageFormat = parameters.getPreviewFormat();

					// Only NV21 frames are handled. For any other format nothing happens and
					// disableSwipe stays set until the ten-swipe limit in manageSwipe lifts it.
					if (imageFormat == ImageFormat.NV21) {

						// NV21 is compressed to JPEG at quality 80 and decoded as RGB_565, because
						// YuvImage offers no direct conversion to a Bitmap.
						YuvImage imgRaw = new YuvImage(data, ImageFormat.NV21, width, height, null);
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						imgRaw.compressToJpeg(new Rect(0, 0, width, height), 80, baos);
						byte[] jdata = baos.toByteArray();
						BitmapFactory.Options bitmapFatoryOptions = new BitmapFactory.Options();
						bitmapFatoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
						Bitmap bmp = BitmapFactory.decodeByteArray(jdata, 0, jdata.length, bitmapFatoryOptions);

						PhotoInfos currentPhotoInfos;
						if (mCameraPreview.getPreviewId() == photoInfos.cameraPreviewID) {
							currentPhotoInfos = photoInfos;
						} else {
							currentPhotoInfos = otherPhotoInfos;
						}

						Matrix matrix = new Matrix();
						matrix.postRotate(90);
						if (currentPhotoInfos.stateCamera == 1) {
							matrix.preScale(-1, 1);
						}
						// Same crop as takePictureCallback, but without the rescale to finalWidth
						// x 568. The freeze-frame keeps the preview's pixel size and the ImageView
						// scales it with CENTER_CROP.
						float ratio = currentActivitySize.y / (float) 1136;
						int finalWidth = (int) (currentActivitySize.x / ratio);
						ratio = (float) bmp.getHeight() / finalWidth;
						int heightCropping = (int) (568 * ratio);
						int offset = (int) ((bmp.getWidth() - heightCropping) / 2);
						bmp = Bitmap.createBitmap(bmp, offset, 0, heightCropping, bmp.getHeight(), matrix, true);

						currentPhotoInfos.setBitmap(bmp);
						currentPhotoInfos.imageView = new ImageView(getContext());
						currentPhotoInfos.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						currentPhotoInfos.imageView.setImageBitmap(bmp);
						mPanelViews.get(String.valueOf(currentPhotoInfos.cameraPreviewID)).addView(currentPhotoInfos.imageView);

						ObjectAnimator alpha = new ObjectAnimator();
						alpha.setDuration(100);
						alpha.setPropertyName("alpha");
						alpha.setFloatValues(1);
						alpha.setTarget(photoInfos.imageView);
						alpha.addListener(new Animator.AnimatorListener() {
							@Override
							public void onAnimationStart(Animator animator) {
							}

							@Override
							public void onAnimationRepeat(Animator animator) {
							}

							@Override
							public void onAnimationEnd(Animator animator) {
								hideCameraPreview();

								swapPhotosUpDown(true);
							}

							@Override
							public void onAnimationCancel(Animator animator) {
							}
						});
						alpha.start();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Runs after the panels have slid. The preview was in the panel named by its id, so the new
	 * preview goes to the other panel, whose record now holds the moved camera type and
	 * freeze-frame.
	 */
	private void swapCameraUpDownCallback() {
		int cameraFragmentId = mCameraPreview.getPreviewId();

		PhotoInfos currentPhotoInfos;
		if (cameraFragmentId == firstPhoto.cameraPreviewID) {
			animateCenterUpToDown();
			currentPhotoInfos = secondPhoto;
		} else {
			animateCenterDownToUp();
			currentPhotoInfos = firstPhoto;
		}

		// Both records and the panel direction are resolved from the old preview's id before it is
		// replaced.
		mCameraPreview.stop();
		initializeCameraPreview(currentPhotoInfos.stateCamera);
		mCameraPreview.setPreviewId(currentPhotoInfos.cameraPreviewID);

		if (currentPhotoInfos.stateCamera != 1) {
			mCameraPreview.setFlash(flash);
		}

		// The new preview is added without clearing the panel, so the freeze-frame stays visible
		// until the first live frame arrives below.
		addCameraPreview(mPanelViews.get(String.valueOf(mCameraPreview.getPreviewId())), mCameraPreview, false);

		final PhotoInfos infos = currentPhotoInfos;

		mCameraPreview.setOneShotPreviewCallback(new Camera.PreviewCallback() {

			@Override
			public void onPreviewFrame(byte[] data, Camera camera) {
				// At the first live frame the freeze-frame is removed, the record cleared back to
				// untaken, and swipes re-enabled.
				mPanelViews.get(String.valueOf(infos.cameraPreviewID)).removeView(infos.imageView);
				infos.clean();
				disableSwipe = false;
			}
		});

		// Any other untaken record still holding an ImageView has its panel emptied and is
		// cleared, so no stale still is left in that panel.
		if (firstPhoto != currentPhotoInfos && !firstPhoto.isTaken && firstPhoto.imageView != null) {
			mPanelViews.get(String.valueOf(firstPhoto.cameraPreviewID)).removeAllViews();
			firstPhoto.clean();
		}
		if (secondPhoto != currentPhotoInfos && !secondPhoto.isTaken && secondPhoto.imageView != null) {
			mPanelViews.get(String.valueOf(secondPhoto.cameraPreviewID)).removeAllViews();
			secondPhoto.clean();
		}
	}

	/**
	 * Asks through a Holo light dialog whether to retake a taken photo. Yes clears it and reopens
	 * the preview in its panel, and No just closes the dialog.
	 */
	private void askToRetakePicture(PhotoInfos photoInfos) {
		PhotoInfos otherPhotoInfos;
		if (photoInfos == firstPhoto) {
			otherPhotoInfos = secondPhoto;
		} else {
			otherPhotoInfos = firstPhoto;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), android.R.style.Theme_Holo_Light_Dialog));
		builder.setTitle(getContext().getString(R.string.camera_retake));
		builder.setMessage(getContext().getString(R.string.camera_retake_back));
		builder.setPositiveButton(getContext().getString(R.string.yes), new AskToRetakePictureListener(photoInfos,
				otherPhotoInfos));
		builder.setNegativeButton(getContext().getString(R.string.no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Holds the record to retake and its partner until the user answers, so retakePicture gets
	 * both records.
	 */
	private class AskToRetakePictureListener implements DialogInterface.OnClickListener {
		PhotoInfos photoToRetake;
		PhotoInfos otherPhoto;

		AskToRetakePictureListener(PhotoInfos photoToRetake, PhotoInfos otherPhoto) {
			this.photoToRetake = photoToRetake;
			this.otherPhoto = otherPhoto;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			retakePicture(photoToRetake, otherPhoto);
			dialog.dismiss();
		}
	}

	/**
	 * Drops any live preview, clears the chosen record and its panel, and opens a new preview
	 * there with the record's last camera type and the current flash setting.
	 */
	private void retakePicture(PhotoInfos photoInfos, PhotoInfos otherPhotoInfos) {
		if (mCameraPreview != null) {
			hideCameraPreview();
			mCameraPreview = null;
		}

		photoInfos.clean();
		mPanelViews.get(String.valueOf(photoInfos.cameraPreviewID)).removeAllViews();

		// The first panel uses rotation 0 and the tip below the button; the second panel uses 180
		// and the tip above the button.
		int buttonCenterRotation;
		if (photoInfos == firstPhoto) {
			buttonCenterRotation = 0;
			moveCameraTipUp();
		} else {
			moveCameraTipDown();
			buttonCenterRotation = 180;
		}
		initializeCameraPreview(photoInfos.stateCamera);
		if (photoInfos.stateCamera != 1) {
			mCameraPreview.setFlash(flash);
		}
		mCameraPreview.setPreviewId(photoInfos.cameraPreviewID);

		addCameraPreview(mPanelViews.get(String.valueOf(mCameraPreview.getPreviewId())), mCameraPreview, true);

		hideSubViews();
		mCenterDot.setVisibility(View.VISIBLE);
		mCenterButton.setBackgroundResource(R.drawable.selector_camera);

		// If the other photo is taken, the dot is set straight to its final angle. Otherwise it is
		// animated towards the panel being reshot.
		if (otherPhotoInfos.isTaken) {
			mCenterDot.setRotation(buttonCenterRotation);
		} else if (buttonCenterRotation == 0) {
			animateCenterDownToUp();
		} else {
			animateCenterUpToDown();
		}
		// The tip text follows the camera type of the record and not the panel position.
		if (photoInfos.stateCamera == 1) {
			mCameraTip.setText(R.string.camera_tip_shot_how_you_feel);
		} else {
			mCameraTip.setText(R.string.camera_tip_shot_what_you_see);
		}
		makeCameraTipViewVisible();
	}

	/**
	 * Turns the ImageView a quarter-turn around Y, swaps between the plain and mirrored bitmaps at
	 * the edge-on point, then turns it back from the opposite quarter, so the photo appears to
	 * keep turning. The record's isMirrored flag is toggled at the end.
	 */
	private void flipMirrorPhoto(SwipeDetector.Action action, PhotoInfos photoInfos, boolean callFlipCameraCallBack) {

		final Bitmap bmpToshow;
		if (photoInfos.isMirrored) {
			bmpToshow = photoInfos.getBitmap();
		} else {
			bmpToshow = photoInfos.getBitmapMirrored();
		}
		final PhotoInfos infos = photoInfos;

		float startRotation = 0f;
		float mediumRotation;
		float endRotation = 0f;
		// A left-to-right swipe turns through +90 degrees and any other horizontal action through
		// -90.
		if (action == SwipeDetector.Action.LR) {
			mediumRotation = 90f;
		} else {
			mediumRotation = -90f;
		}

		ObjectAnimator alphaAnim1 = ObjectAnimator.ofFloat(photoInfos.imageView, "alpha", new float[] { 1f, 1f });
		alphaAnim1.setDuration(1);

		ObjectAnimator anim1 = ObjectAnimator.ofFloat(photoInfos.imageView, "rotationY", new float[] { startRotation, mediumRotation });
		anim1.setDuration(125);
		anim1.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				// If there is no bitmap to show, the view gets a white background so that it is
				// not transparent over the panel.
				if (bmpToshow == null) {
					infos.imageView.setBackgroundColor(Color.WHITE);
				}
				infos.imageView.setImageBitmap(bmpToshow);
			}

			@Override
			public void onAnimationCancel(Animator animator) {
			}
		});

		ObjectAnimator alphaAnim2 = ObjectAnimator.ofFloat(photoInfos.imageView, "alpha", new float[] { 1f, 1f });
		alphaAnim2.setDuration(1);

		ObjectAnimator anim2 = ObjectAnimator.ofFloat(photoInfos.imageView, "rotationY", new float[] { -mediumRotation, endRotation });
		anim2.setDuration(125);
		anim2.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				infos.isMirrored = !infos.isMirrored;
				// When called from flipCamera, the camera is switched next and the guard is
				// cleared there; otherwise the guard is cleared and the rotation is reset.
				if (callFlipCameraCallBack) {
					flipCameraCallBAck(infos);
				} else {
					disableSwipe = false;
					infos.imageView.setRotationY(0f);
				}
			}

			@Override
			public void onAnimationCancel(Animator animator) {
			}
		});

		AnimatorSet set = new AnimatorSet();
		set.playSequentially(alphaAnim1, anim1, alphaAnim2, anim2);
		set.start();
	}

	/**
	 * Grabs the next preview frame as a still, covers the panel with it, then hides the preview
	 * and runs the mirror turn with a callback that opens the other camera type.
	 */
	private void flipCamera(final SwipeDetector.Action action, PhotoInfos photoInfos) {
		mCameraPreview.setOneShotPreviewCallback(new Camera.PreviewCallback() {
			@Override
			public void onPreviewFrame(byte[] data, Camera camera) {
				try {
					Camera.Size previewSize = camera.getParameters().getPreviewSize();
					int width = previewSize.width;
					int height = previewSize.height;

					int imageFormat;
					Camera.Parameters parameters = camera.getParameters();
					imageFormat = parameters.getPreviewFormat();

					if (imageFormat == ImageFormat.NV21) {

						YuvImage imgRaw = new YuvImage(data, ImageFormat.NV21, width, height, null);
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						imgRaw.compressToJpeg(new Rect(0, 0, width, height), 80, baos);
						byte[] jdata = baos.toByteArray();
						BitmapFactory.Options bitmapFatoryOptions = new BitmapFactory.Options();
						bitmapFatoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
						Bitmap bmp = BitmapFactory.decodeByteArray(jdata, 0, jdata.length, bitmapFatoryOptions);

						PhotoInfos currentPhotoInfos;
						if (mCameraPreview.getPreviewId() == firstPhoto.cameraPreviewID) {
							currentPhotoInfos = firstPhoto;
						} else {
							currentPhotoInfos = secondPhoto;
						}
						final PhotoInfos infos = currentPhotoInfos;

						Matrix matrix = new Matrix();
						matrix.postRotate(90);

						if (currentPhotoInfos.stateCamera == 1) {
							matrix.preScale(-1, 1);
						}
						float ratio = currentActivitySize.y / (float) 1136;
						int finalWidth = (int) (currentActivitySize.x / ratio);
						ratio = (float) bmp.getHeight() / finalWidth;
						int heightCropping = (int) (568 * ratio);
						int offset = (int) ((bmp.getWidth() - heightCropping) / 2);
						bmp = Bitmap.createBitmap(bmp, offset, 0, heightCropping, bmp.getHeight(), matrix, true);

						currentPhotoInfos.imageView = new ImageView(getContext());
						currentPhotoInfos.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						// A record that is already mirrored keeps its stored bitmap, and only the
						// view shows the new still.
						if (!currentPhotoInfos.isMirrored) {
							currentPhotoInfos.setBitmap(bmp);
						}
						currentPhotoInfos.imageView.setImageBitmap(bmp);
						mPanelViews.get(String.valueOf(currentPhotoInfos.cameraPreviewID)).addView(currentPhotoInfos.imageView);

						ObjectAnimator alpha = new ObjectAnimator();
						alpha.setDuration(100);
						alpha.setPropertyName("alpha");
						alpha.setFloatValues(1);
						alpha.setTarget(photoInfos.imageView);
						alpha.addListener(new Animator.AnimatorListener() {
							@Override
							public void onAnimationStart(Animator animator) {
							}

							@Override
							public void onAnimationRepeat(Animator animator) {
							}

							@Override
							public void onAnimationEnd(Animator animator) {
								hideCameraPreview();

								// The mirror turn runs on the freeze-frame, and its end triggers
								// flipCameraCallBAck.
								flipMirrorPhoto(action, infos, true);
							}

							@Override
							public void onAnimationCancel(Animator animator) {
							}
						});
						alpha.start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Toggles the record's camera type between 0 and 1 (any value other than 1 becomes 1), builds
	 * a preview of that type in the same panel, and keeps the freeze-frame over it until the first
	 * frame arrives.
	 */
	private void flipCameraCallBAck(final PhotoInfos photoInfos) {
		photoInfos.stateCamera = (photoInfos.stateCamera == 1) ? 0 : 1;
		initializeCameraPreview(photoInfos.stateCamera);

		mCameraPreview.setPreviewId(photoInfos.cameraPreviewID);
		if (photoInfos.stateCamera != 1) {
			mCameraPreview.setFlash(flash);
		}
		addCameraPreview(mPanelViews.get(String.valueOf(mCameraPreview.getPreviewId())), mCameraPreview, false);

		mCameraPreview.setOneShotPreviewCallback(new Camera.PreviewCallback() {
			@Override
			public void onPreviewFrame(byte[] data, Camera camera) {
				// At the first live frame the still is removed and its ImageView dropped, and
				// swipes are re-enabled.
				mPanelViews.get(String.valueOf(photoInfos.cameraPreviewID)).removeView(photoInfos.imageView);
				photoInfos.imageView.setImageBitmap(null);
				photoInfos.imageView.setImageResource(android.R.color.transparent);
				photoInfos.imageView = null;

				disableSwipe = false;
			}
		});

		// The tip text follows the new camera type.
		if (photoInfos.stateCamera == 1) {
			mCameraTip.setText(R.string.camera_tip_shot_how_you_feel);
		} else {
			mCameraTip.setText(R.string.camera_tip_shot_what_you_see);
		}
	}

	//endregion

	//region Public API

	public void init() {
		PhotoInfos currentPhoto = null;

		if (!firstPhoto.isTaken) {
			currentPhoto = firstPhoto;
		} else if (!secondPhoto.isTaken){
			currentPhoto = secondPhoto;
		}
		final PhotoInfos pi = currentPhoto;

		// The CameraPreview is built on a worker thread, and attaching it to the panel is posted
		// to the view's Handler, because views may only change on the UI thread.
		Thread worker = new Thread(new Runnable() {
			public void run() {
				if (pi != null) {
					try {
						initializeCameraPreview(pi.stateCamera);
						mCameraPreview.setPreviewId(pi.cameraPreviewID);
						if (pi.stateCamera != 1) {
							mCameraPreview.setFlash(flash);
						}

						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// Checked again when the post runs, in case both photos were taken
								// before it ran.
								if (!firstPhoto.isTaken || !secondPhoto.isTaken) {
									addCameraPreview(mPanelViews.get(String.valueOf(pi.cameraPreviewID)), mCameraPreview, true);
								}
							}
						});
					} catch (RuntimeException rte) {
						Crashlytics.logException(rte);
						mHandler.post(new Runnable() {
							public void run() {
								showErrorAndFinish(R.string.camera_not_available);
							}
						});
					}
				}
			}
		});
		worker.start();
	}

	/**
	 * Calls clean on both records; panel views and the preview are not touched here.
	 */
	public void cleanPhotosInfo() {
		firstPhoto.clean();
		secondPhoto.clean();
	}

	public PhotoInfos getFirstPhoto() {
		return firstPhoto;
	}

	public PhotoInfos getSecondPhoto() {
		return secondPhoto;
	}

	/**
	 * True after a capture or retake dropped the preview and before a new one was built;
	 * hideCameraPreview alone leaves this false.
	 */
	public boolean isCameraPreviewDestroyed() {
		return mCameraPreview == null;
	}

	/**
	 * Shows a dialog that cannot be cancelled, with the theme's alert icon. Its OK button finishes
	 * the hosting activity only when it is a CameraActivity.
	 */
	public void showErrorAndFinish(int msgId) {

		DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (getContext() instanceof CameraActivity) {
					((Activity) (getContext())).finish();
				}
			}
		};

		TypedValue out = new TypedValue();
		getContext().getTheme().resolveAttribute(                        android.R.attr.alertDialogIcon, out, true);

		new AlertDialog.Builder(getContext()).setCancelable(false).setTitle(R.string.camera_error_title).setMessage(msgId)
				.setNeutralButton(R.string.ok, buttonListener)
				.setIcon(out.resourceId)
				.show();
	}

	/**
	 * Stops the preview but keeps it attached and referenced.
	 */
	public void stopPreview() {
		if (mCameraPreview != null) {
			mCameraPreview.stop();
		}
	}

	/**
	 *
	 * @return The camera type, see {@link com.lormetia.frontback.tools.CameraType} for more info
	 */
	public int getCameraType() {
		return mCameraType;
	}

	public void setCameraType(int type) {
		mCameraType = type;
	}

	//endregion

	//region Toolbox

	private boolean isCameraInFeed() {
		// The camera type stores the ordinal of a CameraType value, so this compares it with the
		// IN_FEED ordinal.
		return CameraType.IN_FEED.ordinal() == mCameraType;
	}

	/**
	 * Has effect only in feed mode: the tip bubble is always hidden there, and the swipe hint and
	 * post prompt take the given visibility.
	 */
	private void setTipsVisibilityWhenCameraInFeed(int v) {
		if (isCameraInFeed()) {
			mCameraTip.setVisibility(GONE);
			mSwipeUpMsg.setVisibility(v);

			// First post?
			int tipToPostResId = R.string.camera_tip_what_are_you_up_to;
			// A user with zero posts gets the first-post wording; a null CurrentUser keeps the
			// default prompt.
			if (CurrentUser.getInstance(getContext()) != null && CurrentUser.getInstance(getContext()).getPostsCount() == 0) {
				tipToPostResId = R.string.camera_tip_first_frontback;
			}

			mTipToPost.setText(tipToPostResId);
			mTipToPost.setVisibility(v);
		}
	}

	public boolean isAtLeastOnePhotoTaken() {
		return firstPhoto.isTaken || secondPhoto.isTaken;
	}

	protected int getLayoutId() {
		return R.layout.part_camera_view;
	}

	/**
	 * Wires the caption field only when the layout has a view with that id, so layouts without a
	 * caption work.
	 */
	protected void initExtraViews() {
		mCaption = (AlwaysSubmittableEditText) findViewById(R.id.caption);
		if (mCaption != null) {
			mCaption.setOnEditorActionListener(mCaptionOnEditorActionListener);
		}
	}

	protected void hideSubViews() {
		// Hide extra views, override if necessary
	}

	//endregion

	//region Listeners

	private OnClickListener mOnCenterButtonClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// Same routing as takePicture when both photos exist. Otherwise the press is ignored
			// until a preview exists and reports ready.
			if (firstPhoto.isTaken && secondPhoto.isTaken) {
				if (getContext() instanceof CameraActivity) {
					((CameraActivity) getContext()).goToShareScreenAfterPostProcessing();
				}
				else if (getContext() instanceof FeedActivity){
					post();
				}
			} else {
				if (mCameraPreview != null && mCameraPreview.isReady()) {
					final PhotoInfos currentPhoto;
					if (mCameraPreview.getPreviewId() == firstPhoto.cameraPreviewID) {
						currentPhoto = firstPhoto;
					} else {
						currentPhoto = secondPhoto;
					}

					// The countdown starts only for records with stateCamera 1; other records
					// capture at once.
					if (currentPhoto.stateCamera == 1 && countdownEnabled && !countdownDisabledByUser) {
						startCountdown();
					} else {
						takePicture();
					}
				}
			}
		}
	};

	private TextView.OnEditorActionListener mCaptionOnEditorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView view, int actionId, final KeyEvent keyEvent) {
			boolean handled = false;
			// Done on the keyboard posts and hides the keyboard. Other actions return false, so
			// the default handling still runs.
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				post();
				//Hide keyboard
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mCaption.getWindowToken(), 0);
				handled = true;
			}
			return handled;
		}
	};

	//endregion
}
