/*
 * Shows the reactions for one post and lets the user capture and publish a photo reaction from an
 * in-screen camera preview. The screen switches between a viewing mode, a preview mode with a live
 * camera, and a captured-photo state that holds the cropped bitmap until it is posted. Posting is
 * a chain of three asynchronous callbacks: fetch an upload signature, upload the JPEG to the
 * storage bucket, then create the reaction on the backend with the stored key. On success the
 * reactions view is refreshed and a ReactionEvent carries the new thumbnail to other listeners. A
 * background geocoder lookup supplies an optional city and country, and a swipe over the preview
 * flips between the front and back cameras.
 */
package com.lormetia.frontback;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.API.RequestUtils;
import com.lormetia.frontback.bus.ReactionEvent;
import com.lormetia.frontback.model.PhotoUploadResponse;
import com.lormetia.frontback.model.Post;
import com.lormetia.frontback.model.Reaction;
import com.lormetia.frontback.model.ReactionWrapper;
import com.lormetia.frontback.model.S3Info;
import com.lormetia.frontback.model.S3InfoResult;
import com.lormetia.frontback.tools.LocationHelper;
import com.lormetia.frontback.tools.SwipeDetector;
import com.lormetia.frontback.widgets.ReactionsView;
import com.lormetia.frontback.widgets.ResizingVideoView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/**
 * Screen state lives in the flags mOpenInPreviewMode, mCurrentlyInPreviewMode and mReactionBitmap;
 * the options menu, back handling and the take/post button all branch on them.
 */
public class ReactionsActivity extends Activity {

    private ReactionsView mReactionsView;
    private View mProgressBar;
    private EditText mReactionCaption;
    private TextView mReactionLocation;
    private FrameLayout mReactionCameraPreviewLayout;
    private TextView mTakeAndPostViewText;
    private View mTakeAndPostViewTextContainer;
    private TextView mReactionPrivacy;
    private MediaController mMediaController;
    private ResizingVideoView mVideoView;

    /**
     * Set from the launch intent; true means the screen starts with the camera instead of the
     * reaction list. Cleared once the user leaves preview mode.
     */
    private boolean mOpenInPreviewMode;
    private boolean mLoadReactionsAfterPosting;
    /**
     * True while the live camera is shown; onResume reopens the camera only when this or
     * mOpenInPreviewMode is set.
     */
    private boolean mCurrentlyInPreviewMode;
    private String mPostId;
    private String mPostUserId;
    private String mPostUserName;
    /**
     * Non-null exactly while a captured photo awaits posting; isShowingReactionPhotoPreview reads
     * this, and freeReactionPhotoPreview recycles it.
     */
    private Bitmap mReactionBitmap = null;
    /**
     * The temporary JPEG being uploaded; the upload callback deletes it.
     */
    private File mReactionFile;
    private ImageView mPhotoPreview;
    /**
     * Size of the camera area in pixels: full screen width by half the screen height, filled in by
     * calculatePreviewSize before any layout uses it.
     */
    private Point mPreviewSize = new Point();

    private RequestUtils.AmazonService mAmazonService;
    private RequestUtils.FrontbackService mFrontbackService;
    /**
     * Toggled by the location label; the upload callback attaches the address only while this is
     * true and an address has been resolved.
     */
    private boolean mWantToShareLocation = true;
    private Location mLastLocation;
    private Address mLocationAddress;


    /**
     * Cleared when a swipe starts a camera flip and set again when the new preview is built, so a
     * left-to-right swipe cannot trigger a second flip mid-switch.
     */
    boolean mSwipeEnabled = true;
    private SwipeDetector mSwipeDetector = new SwipeDetector();
    /**
     * Holds a Camera.CameraInfo facing constant; since front is 1 and back is 0, XOR with 1
     * toggles between them.
     */
    private int mCurrentCameraType = Camera.CameraInfo.CAMERA_FACING_FRONT;

    private CameraPreview mCameraPreview;

    /**
     * Tapping the captured photo asks whether to retake; confirming discards the photo via
     * setPreviewMode and reopens the camera.
     */
    private View.OnClickListener mRetakeOncliclListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ReactionsActivity.this);
            builder.setTitle(getString(R.string.camera_retake));
            builder.setMessage(getString(R.string.camera_retake_back));
            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    initPreviewMode();
                }
            });

            builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Nothing to do
                    dialog.dismiss();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        }
    };
    /**
     * Final step of posting. On success it tears down the camera area, clears the caption and
     * either reloads all reactions or appends the returned one and scrolls to it, depending on the
     * intent flag.
     */
    private Callback<ReactionWrapper> mRetrofitPostReactionCallback = new Callback<ReactionWrapper>() {
        @Override
        public void failure(RetrofitError error) {
            mProgressBar.setVisibility(View.GONE);
            showErrorToast(error);
        }

        @Override
        public void success(ReactionWrapper reactionWrapper, Response response) {
            mProgressBar.setVisibility(View.GONE);
            MyApplication.getApplicationInstance().getMixpanelAPIInstance().track("Reactions capture complete", null);
            if (reactionWrapper != null) {
                removeCameraPreview();
                mReactionCaption.setText("");
                mReactionCameraPreviewLayout.removeAllViews();
                removeListenersOnPreviewLayout();
                if (ReactionsActivity.this.mLoadReactionsAfterPosting) {
                    mReactionsView.initReactions(mPostId, mPostUserId, true);
                } else {
                    mReactionsView.addReaction(reactionWrapper.reaction);
                    mReactionsView.goToLastReaction();
                }
                setReactionsViewingMode();
                // Needs reactionWrapper.reaction to be non-null, because its thumbnail URL is read
                // for the event.
                notifyForReactionsCountChange(reactionWrapper.reaction);
                freeReactionPhotoPreview();
            }
        }
    };

    /**
     * Second step of posting: the temporary JPEG is deleted whether the upload worked or not, then
     * the returned storage key becomes the reaction URL.
     */
    private Callback<PhotoUploadResponse> mRetrofitAmazonPhotoUploadCallback = new Callback<PhotoUploadResponse>() {
        @Override
        public void failure(RetrofitError error) {
            mReactionFile.delete();
            mProgressBar.setVisibility(View.GONE);
            showErrorToast(error);
        }

        @Override
        public void success(PhotoUploadResponse photoUploadResponse, Response response) {
            mReactionFile.delete();
            if (photoUploadResponse != null) {
                Reaction r = new Reaction();
                r.setUrl("http://assets.example/" + photoUploadResponse.Key);
                // Drawable level 1 on the privacy label is the private state set by its click
                // handler.
                r.setIsPrivate(mReactionPrivacy.getCompoundDrawables()[0].getLevel() == 1);
                String caption = mReactionCaption.getText().toString().trim();
                // A blank or whitespace-only caption is left unset rather than sent as an empty
                // string.
                if (!"".equalsIgnoreCase(caption)) {
                    r.setText(caption);
                }
                if (mWantToShareLocation && mLocationAddress != null) {
                    r.setCity(mLocationAddress.getLocality());
                    r.setCountry(mLocationAddress.getCountryName());
                    r.setCountryCode(mLocationAddress.getCountryCode());
                    r.setLatitude(mLocationAddress.getLatitude());
                    r.setLongitude(mLocationAddress.getLongitude());
                }
                mFrontbackService.postReaction(mPostId, CurrentUser.getToken(ReactionsActivity.this), new ReactionWrapper(r), mRetrofitPostReactionCallback);
            } else {
                Toast.makeText(ReactionsActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * First step of posting: with the signature fields in hand it writes the bitmap to a uniquely
     * named JPEG in app storage and starts the multipart upload.
     */
    private Callback<S3InfoResult> mRetrofitS3SignatureCallback = new Callback<S3InfoResult>() {
        @Override
        public void failure(RetrofitError error) {
            mProgressBar.setVisibility(View.GONE);
            showErrorToast(error);
        }

        @Override
        public void success(S3InfoResult s3InfoWrapper, Response response) {
            if (s3InfoWrapper != null && s3InfoWrapper.information != null) {
                S3Info info = s3InfoWrapper.information;
                // The current time in milliseconds names the file, e.g. 1700000000000.jpg, so
                // successive posts do not overwrite each other.
                String fileName = MyApplication.getApplicationInstance().getFilesDir().getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
                File f = new File(fileName);
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(f);
                } catch (FileNotFoundException e) {
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(ReactionsActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                    return;
                }
                // If the photo was discarded while the signature request was in flight, the new
                // file is removed and the camera reopened instead of uploading.
                if (isShowingReactionPhotoPreview()) {
                    mReactionBitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                    mReactionFile = f;
                    // The policy and signature come from the server; the constant fields request a
                    // public-read object, status 201 on success and a JPEG content type.
                    mAmazonService.uploadPhotoAsync(new TypedString(info.key), new TypedString(info.access_key),
                            new TypedString(info.policy), new TypedString(info.signature),
                            new TypedString("public-read"), new TypedString("201"),
                            new TypedString("image/jpeg"), new TypedFile("image/jpeg", f), mRetrofitAmazonPhotoUploadCallback);
                } else {
                    f.delete();
                    initPreviewMode();
                }
                try {
                    out.close();
                } catch (IOException e) {
                }

            } else {
                Toast.makeText(ReactionsActivity.this, "Something went wrong, please retry.", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Back steps out one level at a time: leave preview when reactions exist to view, stop a
     * playing video, drop a captured photo, and only otherwise close the screen.
     */
    @Override
    public void onBackPressed() {
        // With zero reactions there is nothing to return to, so back in preview mode falls through
        // to the later cases.
        if (mCurrentlyInPreviewMode && mReactionsView.getCount() > 0) {
            MyApplication.getApplicationInstance().getMixpanelAPIInstance().track("Reactions capture cancel", null);
            removeCameraPreview();
            removeListenersOnPreviewLayout();
            mReactionCaption.setVisibility(View.GONE);
            mReactionPrivacy.setVisibility(View.GONE);
            mReactionsView.showPagerIndicator();
            setReactionsViewingMode();
        } else if (mVideoView.isPlaying()) {
            mVideoView.stopPlayback();
            mVideoView.setVisibility(View.GONE);
        } else if (isShowingReactionPhotoPreview()) {
            initPreviewMode();
        } else {
            finish();
            overridePendingTransition(0, R.anim.activity_close_translate);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.reactions, menu);

        MenuItem newReaction = menu.findItem(R.id.new_reaction_action);
        MenuItem postReaction = menu.findItem(R.id.post_reaction_action);
        // In preview mode only the new-reaction item is hidden; the post item keeps whatever
        // visibility the inflated menu gives it.
        if (mOpenInPreviewMode || mCurrentlyInPreviewMode) {
            newReaction.setVisible(false);
        } else if (isShowingReactionPhotoPreview()) {
            postReaction.setVisible(true);
            newReaction.setVisible(false);
        } else {
            postReaction.setVisible(false);
            newReaction.setVisible(true);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(0, R.anim.activity_close_translate);
        } else if (item.getItemId() == R.id.new_reaction_action) {
            MyApplication.getApplicationInstance().getMixpanelAPIInstance().track("Reactions capture start", null);
            initPreviewMode();
        } else if (item.getItemId() == R.id.post_reaction_action) {
            postReaction();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mOpenInPreviewMode || mCurrentlyInPreviewMode) {
            initCameraView(Camera.CameraInfo.CAMERA_FACING_FRONT); // Default view
        }
    }

    private boolean isShowingReactionPhotoPreview() {
        return mReactionBitmap != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The services and intent extras are read before any mode is chosen, since initReactions
        // and the callbacks depend on them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reactions);
        final ActionBar ab = getActionBar();

        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            ab.setHomeAsUpIndicator(R.drawable.ic_back);
        }

        // Amazon service for photo upload
        mAmazonService = MyApplication.getApplicationInstance().getAmazonService();
        mFrontbackService = MyApplication.getApplicationInstance().getFrontbackService();

        this.mPostId = getIntent().getStringExtra(getString(R.string.extra_post_id));
        this.mPostUserId = getIntent().getStringExtra(getString(R.string.extra_user_id));
        this.mPostUserName = getIntent().getStringExtra(getString(R.string.extra_username));
        mProgressBar = findViewById(R.id.pb);
        mVideoView = ((ResizingVideoView) findViewById(R.id.vv_video));
        mReactionPrivacy = ((TextView) findViewById(R.id.tv_lock));
        mReactionCaption = ((EditText) findViewById(R.id.et_caption));
        mReactionLocation = ((TextView) findViewById(R.id.tv_location));
        mReactionsView = ((ReactionsView) findViewById(R.id.cv_reactions));
        mReactionCameraPreviewLayout = (FrameLayout) findViewById(R.id.fl_preview);
        mTakeAndPostViewText = ((TextView) findViewById(R.id.tv_take_post));
        mTakeAndPostViewTextContainer = findViewById(R.id.fl_take_post_bg);

        this.mOpenInPreviewMode = getIntent().getBooleanExtra(getString(R.string.extra_open_reactions_in_preview_mode), false);
        this.mLoadReactionsAfterPosting = getIntent().getBooleanExtra(getString(R.string.extra_load_reactions_after_posting), false);
        // Keeps the video surface drawn above the camera preview surface in the same window.
        mVideoView.setZOrderOnTop(true);

        // Privacy button on preview
        mReactionPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // XOR with 1 flips the drawable level between 0 and 1; level 1 is read as private
                // when the reaction is built.
                int newLevel = mReactionPrivacy.getCompoundDrawables()[0].getLevel() ^ 1;
                mReactionPrivacy.getCompoundDrawables()[0].setLevel(newLevel);
                if (newLevel == 1) {
                    mReactionPrivacy.setText("Visible only to " + mPostUserName);
                } else {
                    mReactionPrivacy.setText("");
                }
            }
        });

        // Location button on preview
        mReactionLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label shows the resolved locality when sharing is on and a fixed text when
                // it is off.
                if (!mWantToShareLocation) {
                    mReactionLocation.setText(mLocationAddress.getLocality());
                } else {
                    mReactionLocation.setText("Location OFF");
                }
                mWantToShareLocation = !mWantToShareLocation;
            }
        });

        // Must run before setPreviewMode and initVideoViewLayoutSize, which both size their views
        // from mPreviewSize.
        calculatePreviewSize();

        if (mOpenInPreviewMode) {
            setPreviewMode();
        } else {
            mReactionsView.initReactions(mPostId, mPostUserId, false);
        }


        initVideoViewLayoutSize();

        mMediaController = new MediaController(this);

        mMediaController.setAnchorView(mVideoView);

        mVideoView.setMediaController(mMediaController);

        // The spinner shown by playVideoReaction stays up until the stream is ready; playback then
        // starts automatically.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mProgressBar.setVisibility(View.GONE);
                mVideoView.setZOrderOnTop(true);
                mVideoView.start();
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mVideoView.setVisibility(View.GONE);
            }
        });

        // One button serves both stages: with no captured bitmap it shoots, otherwise it posts.
        mTakeAndPostViewTextContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mReactionBitmap == null) {
                    takePicture();
                } else {
                    postReaction();
                }
            }
        });
    }

    /**
     * The location fix and reverse geocoding run on a worker thread; only the single best address
     * is requested, and the result is published on the UI thread before the label is shown.
     */
    private void initLocation() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mLastLocation = LocationHelper.getBestKnownLocation(ReactionsActivity.this);
                // An address resolved earlier is kept, so re-entering preview mode does not repeat
                // the lookup.
                if (mLastLocation != null && mLocationAddress == null) {
                    Geocoder gc = new Geocoder(ReactionsActivity.this, Locale.getDefault());
                    try {
                        List<Address> locationAddresses = gc.getFromLocation(mLastLocation.getLatitude(),
                                mLastLocation.getLongitude(), 1);
                        if (locationAddresses != null && locationAddresses.size() > 0) {
                            final Address address = locationAddresses.get(0);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mLocationAddress = address;
                                    mReactionLocation.setText(mLocationAddress.getLocality());
                                    mReactionLocation.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }).start();
    }

    /**
     * Returns to browsing reactions; both preview flags are cleared so onResume will not reopen
     * the camera.
     */
    private void setReactionsViewingMode() {
        mCurrentlyInPreviewMode = false;
        mOpenInPreviewMode = false;
        invalidateOptionsMenu();
    }

    /**
     * Resets the capture UI: sizes the camera area, shows the shutter icon, discards any earlier
     * photo and starts the location lookup. The camera itself is opened by initCameraView.
     */
    private void setPreviewMode() {
        mCurrentlyInPreviewMode = true;
        initPreviewLayoutSize();
        switchToTakePhotoButton();
        freeReactionPhotoPreview();
        mReactionsView.hidePagerIndicator();
        mReactionPrivacy.setVisibility(View.VISIBLE);
        mReactionCaption.setVisibility(View.VISIBLE);
        mReactionCameraPreviewLayout.setVisibility(View.VISIBLE);
        initLocation();
    }

    private void calculatePreviewSize() {
        // Uses the system display metrics, e.g. 1080x1920 gives a 1080x960 preview area.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        mPreviewSize.y = dm.heightPixels / 2;
        mPreviewSize.x = dm.widthPixels;
    }

    private void initPreviewLayoutSize() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mReactionCameraPreviewLayout.getLayoutParams();
        lp.height = mPreviewSize.y;
        lp.width = mPreviewSize.x;
        mReactionCameraPreviewLayout.setLayoutParams(lp);
    }

    private void initVideoViewLayoutSize() {
        mVideoView.setVideoSize(mPreviewSize);
    }

    // Android Camera API

    private void initCameraView(int cameraType) {
        try {
            this.mCurrentCameraType = cameraType;
            initCameraPreview(cameraType);
            addCameraPreview(mReactionCameraPreviewLayout, mCameraPreview, true);
        } catch (RuntimeException e) {
            showErrorAndFinish(R.string.camera_not_available);
        }
    }

    private void initCameraPreview(int cameraType) {
        // The previous preview is stopped first so its camera is released before the next one
        // opens.
        if (mCameraPreview != null) mCameraPreview.stop();
        mCameraPreview = new CameraPreview(this, cameraType);

        mSwipeDetector.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwipeDetector.Action swipeDetectorAction = mSwipeDetector.getAction();
                // A right-to-left swipe flips cameras whenever it is detected; a left-to-right
                // swipe flips only while mSwipeEnabled is true.
                if ((mSwipeEnabled && swipeDetectorAction == SwipeDetector.Action.LR) || swipeDetectorAction == SwipeDetector.Action.RL) {
                    mSwipeEnabled = false;
                    removeCameraPreview();
                    int newCameraType = mCurrentCameraType ^ 1;
                    initCameraView(newCameraType);
                }
            }
        });

        mReactionCameraPreviewLayout.setOnTouchListener(mSwipeDetector);
        // A plain tap on the preview area asks the camera to autofocus.
        mReactionCameraPreviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCameraPreview.autofocus();
            }
        });

        mSwipeEnabled = true;
    }

    private void addCameraPreview(FrameLayout layout,
                                  CameraPreview cameraPreview, boolean removeAllChildren) {
        RelativeLayout.LayoutParams previewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        if (removeAllChildren) {
            layout.removeAllViewsInLayout();
        }
        // Index 0 puts the camera surface behind any other children of the layout.
        layout.addView(cameraPreview, 0, previewLayoutParams);
    }

    /**
     * Detaches the preview view and stops its camera; the field itself is kept for later calls.
     */
    private void removeCameraPreview() {
        if (mCameraPreview != null) {
            if (mReactionCameraPreviewLayout != null) {
                mReactionCameraPreviewLayout.removeView(mCameraPreview);
            }
            mCameraPreview.stop();
        }
    }

    /**
     * Does nothing when no preview exists; the captured bytes arrive asynchronously in
     * takePictureCallback.
     */
    private void takePicture() {
        Camera.PictureCallback callback = new Camera.PictureCallback() {
            public void onPictureTaken(byte[] data, Camera camera) {
                takePictureCallback(data, camera);
            }
        };
        if (mCameraPreview != null) {
            mCameraPreview.takePicture(true, callback);
        }
    }

    private void takePictureCallback(byte[] data, Camera camera) {
        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
        // Undecodable data leaves the screen in capture mode with the preview restarted so the
        // user can shoot again.
        if (bmp == null) {
            if (mCameraPreview != null) {
                Toast t = Toast.makeText(this, "The camera failed while taking the picture, please retry.",
                        Toast.LENGTH_LONG);
                t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                t.show();
                mCameraPreview.restartPreview();
            }
        } else {
            // Camera frames arrive landscape, so they are turned 90 degrees; front-camera shots
            // are also mirrored horizontally so they match what the preview showed.
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            if (mCurrentCameraType == Camera.CameraInfo.CAMERA_FACING_FRONT)
                matrix.preScale(-1, 1);

            // Crops the bitmap to the preview size

            int bmpWidth = mPreviewSize.x;
            int bmpHeight = mPreviewSize.y;

            // The crop keeps the preview aspect ratio. Example: a 1920x1080 frame with a 1080x960
            // preview gives ratio 1080/1080 = 1.0, crop width 960 and offset (1920 - 960) / 2 =
            // 480, so columns 480 to 1440 are kept and rotate to 1080x960.
            float ratio = ((float) bmp.getHeight() / (float) bmpWidth);
            int heightCropping = (int) (bmpHeight * ratio);
            int offset = (bmp.getWidth() - heightCropping) / 2;
            bmp = Bitmap.createBitmap(bmp, offset, 0, heightCropping,
                    bmp.getHeight(), matrix, true);

            Rect rectSrc = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
            Rect rectDst = new Rect(0, 0, bmpWidth, bmpHeight);

            Bitmap.Config conf = Bitmap.Config.ARGB_8888;
            // The rotated crop is then scaled onto an exact preview-sized bitmap with filtering,
            // so the uploaded image always matches mPreviewSize.
            Bitmap bmpTmp = Bitmap.createBitmap(bmpWidth, bmpHeight, conf);
            Paint paint = new Paint();

            paint.setFilterBitmap(true);
            paint.setDither(true);
            paint.setAntiAlias(true);

            Canvas c = new Canvas(bmpTmp);
            c.drawBitmap(bmp, rectSrc, rectDst, paint);
            bmp.recycle();

            bmp = bmpTmp;

            // The camera is released once the frame is kept; the still image then replaces the
            // live preview in the same layout.
            removeCameraPreview();

            mReactionBitmap = bmp;
            mReactionCameraPreviewLayout.removeAllViews();
            mPhotoPreview = new ImageView(this);
            mPhotoPreview.setImageBitmap(mReactionBitmap);
            mReactionCameraPreviewLayout.addView(mPhotoPreview);
            mPhotoPreview.setOnClickListener(mRetakeOncliclListener);
            switchToPostButton();
            // Tap and swipe handlers on the layout are dropped so taps reach only the photo's
            // retake listener.
            removeListenersOnPreviewLayout();
        }
    }

    /**
     * Clearing both preview flags here keeps onResume from reopening the camera over a captured
     * photo.
     */
    private void switchToPostButton() {
        mCurrentlyInPreviewMode = false;
        mOpenInPreviewMode = false;
        invalidateOptionsMenu();
        setupTakeOrPostButton(getString(R.string.share_post), 0);
    }

    private void switchToTakePhotoButton() {
        setupTakeOrPostButton("", R.drawable.ic_device_camera_white);
    }

    private void setupTakeOrPostButton(String label, int resId) {
        mTakeAndPostViewText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        mTakeAndPostViewText.setText(label);
    }

    /**
     * The menu refresh after setPreviewMode makes it show the preview-mode items.
     */
    private void initPreviewMode() {
        setPreviewMode();
        initCameraView(mCurrentCameraType);
        invalidateOptionsMenu();
    }

    /**
     * The photo is dimmed to 50% during the upload chain; showErrorToast restores it if a step
     * fails.
     */
    private void postReaction() {
        mPhotoPreview.setAlpha(0.5f);
        mReactionCaption.setVisibility(View.GONE);
        mReactionPrivacy.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mReactionsView.showPagerIndicator();
        mFrontbackService.s3Signature(CurrentUser.getToken(this), mRetrofitS3SignatureCallback);
    }

    /**
     * mPostId must be decimal integer text, because Integer.parseInt throws on anything else.
     */
    private void notifyForReactionsCountChange(Reaction r){
        Post p = new Post();
        p.setId(Integer.parseInt(mPostId));
        p.setReactionsThumbUrl(r.getThumbUrl());

        MyApplication.getBusInstance().post(new ReactionEvent(p));
    }

    private void removeListenersOnPreviewLayout(){
        mReactionCameraPreviewLayout.setOnTouchListener(null);
        mReactionCameraPreviewLayout.setOnClickListener(null);
        // Clearing the listeners alone would leave the layout clickable, so that flag is reset
        // too.
        mReactionCameraPreviewLayout.setClickable(false);
    }

    /**
     * Recycling frees the pixel memory right away; the field is nulled so no recycled bitmap is
     * drawn or compressed later.
     */
    private void freeReactionPhotoPreview() {
        if (mReactionBitmap != null) {
            mReactionBitmap.recycle();
            mReactionBitmap = null;
        }
    }

    private void showErrorToast(RetrofitError error) {
        String errorMsg;
        // Only non-network failures are reported to analytics; connectivity problems get their own
        // message.
        if (error.isNetworkError()) {
            errorMsg = getString(R.string.is_your_internet_working);
        } else {
            errorMsg = getString(R.string.something_went_wrong);
            MyApplication.getApplicationInstance().getMixpanelAPIInstance().track("Reactions capture error", null);
        }

        Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
        // After any failure the post button is shown again so the user can retry with the same
        // photo.
        switchToPostButton();
        mPhotoPreview.setAlpha(1.0f);
    }

    /**
     * Shows the spinner and the video view; playback starts in the prepared listener set up in
     * onCreate.
     */
    public void playVideoReaction(String videoURL) {
        Uri video = Uri.parse(videoURL);
        mVideoView.setVideoURI(video);
        mProgressBar.setVisibility(View.VISIBLE);
        mVideoView.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog cannot be cancelled, so the only way out is the button that finishes the
     * activity.
     */
    private void showErrorAndFinish(int msgId) {
        DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        };

        // Resolves the theme's alert icon so the dialog icon matches the current theme.
        TypedValue out = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.alertDialogIcon, out, true);
        new AlertDialog.Builder(this).setCancelable(false)
                .setTitle(R.string.camera_error_title)
                .setMessage(msgId)
                .setNeutralButton(R.string.ok, buttonListener).setIcon(out.resourceId)
                .show();
    }
}
