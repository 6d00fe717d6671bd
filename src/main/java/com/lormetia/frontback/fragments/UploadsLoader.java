/*
 * Builds notification items for photo uploads that have not finished, on a background thread. It
 * scans the app's files directory for .jpg files and treats each name without its extension as an
 * upload id. For each id it looks up the job state and time in shared preferences and skips files
 * with no state or a completed state. The last result is cached in mData, so a restart delivers it
 * again without reloading.
 */
package com.lormetia.frontback.fragments;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.lormetia.frontback.MyApplication;
import com.lormetia.frontback.R;
import com.lormetia.frontback.jobs.JobStates;
import com.lormetia.frontback.jobs.JobsUtil;
import com.lormetia.frontback.model.Notification;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UploadsLoader extends AsyncTaskLoader<List<Notification>> {

	@Override
	protected void onStartLoading() {
		// A cached list is delivered at once; a loader with no cached list starts a background
		// load.
		if (mData != null) {
			deliverResult(mData);
		} else {
			forceLoad();
		}
	}

	@Override
	public void deliverResult(List<Notification> data) {
		// After a reset, the incoming list is released at once.
		if (isReset()) {
			if (data != null) {
				onReleaseResources(data);
			}
		}
		List<Notification> oldData = mData;
		mData = data;

		if (isStarted()) {
			super.deliverResult(data);
		}

		// The previous list is released only when a different list replaces it.
		if (oldData != null && oldData != data) {
			onReleaseResources(oldData);
		}
	}

	protected void onReleaseResources(List<Notification> data) {
	}

	private List<Notification> mData;

	public UploadsLoader(Context context) {
		super(context);
	}

	@Override
	public List<Notification> loadInBackground() {
		List<Notification> notifications = new ArrayList<Notification>();

		Map<String, ?> prefs = MyApplication.getSharedPrefs().getAll();
		String picturesDirPath =
			MyApplication.getApplicationInstance().getFilesDir().getAbsolutePath()
				+ File.separator;
		File f = new File(picturesDirPath);
		File[] files = f.listFiles();
		if (files != null) {
			// uploadId = [0, length-4]
			for (int i = 0; i < files.length; i++) {
				String fileName = files[i].getName();
				if (fileName.endsWith(".jpg")) {
					// For example, upload7.jpg gives the upload id upload7.
					String uploadId = fileName.substring(0, fileName.length() - 4);
					Object state = prefs.get(JobsUtil.getPrefsJobStateKeyName(uploadId));
					String time = (String) prefs.get(JobsUtil.getPrefsJobTimeKeyName(uploadId));
					// The stored state is compared with an enum ordinal. The equals check holds
					// only when the stored object is an Integer, which the cast below also
					// assumes.
					if (state != null && !state.equals(JobStates.POST_CREATION_COMPLETED.ordinal())) {
						Notification n = new Notification();
						n.type = "post_upload";
						n.id = uploadId;
						n.uploadState = (Integer) state;
						n.uploadId = uploadId;
						try {
							// If no time is stored, the current time is written first and then
							// read back from prefs.
							if (time == null) {
								JobsUtil.writeJobTimeToPref(uploadId);
								time = (String) MyApplication.getSharedPrefs().getAll()
									.get(JobsUtil.getPrefsJobTimeKeyName(uploadId));
							}
							// A null or unparsable time throws, and the exception is caught, so
							// created_at stays unset while the item is still added.
							n.created_at = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").parse(time);
						} catch (Exception e) {
						}
						n.thumb_url = files[i].getAbsolutePath();
						// The two failed states get the retry text; every other incomplete state
						// shows as pending.
						if (state.equals(JobStates.AMAZON_UPLOAD_FAILED.ordinal()) ||
							state.equals(JobStates.POST_CREATION_FAILED.ordinal()))
							n.text = getContext().getString(R.string.upload_failed_tap_to_retry);
						else
							n.text = "Upload pending.";
						notifications.add(n);
					}
				}
			}
		}
		return notifications;
	}


	@Override
	protected void onReset() {
		super.onReset();
		// Stopping cancels any running load before the cached list is released.
		onStopLoading();
		if (mData != null) {
			onReleaseResources(mData);
		}
	}

	@Override
	protected void onStopLoading() {
		super.onStopLoading();
		cancelLoad();
	}
}
