/*
 * Holds the construction logic for capture-related bindings: two SharedPreferences looked up by
 * name through PreferencesCleaner, a CaptureMetadata built from seven collaborators, and a
 * TriangleIdReader. The package's factory classes call these package-private methods, and the
 * module itself keeps no state.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.ClipboardManager;
import android.content.SharedPreferences;

import com.lormetia.frontback.capture.detect.CaptureMetadata;
import com.lormetia.frontback.capture.detect.TriangleIdReader;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.storage.AnalyticsTracker;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.ImageStore;
import com.lormetia.frontback.services.jobqueue.PostJobQueue;
import com.lormetia.frontback.settings.account.PreferencesCleaner;
import com.google.gson.Gson;

public class CaptureModule {
  /**
   * targetPreferences and lensPreferences differ only in the name string passed to getPreferences.
   */
  SharedPreferences targetPreferences(PreferencesCleaner settings) {
    return settings.getPreferences("TARGET_PREFERENCES");
  }

  SharedPreferences lensPreferences(PreferencesCleaner settings) {
    return settings.getPreferences("LENS_PREFERENCES");
  }

  /**
   * Arguments are forwarded positionally to the CaptureMetadata constructor, and the
   * AnalyticsTracker arrives under the name bitmap.
   */
  CaptureMetadata createCaptureController(CurrentUserManager utils,
      ImageStore fileUtils, Analytics analytics, PostJobQueue service, ClipboardManager clipboardManager,
      Gson gson, AnalyticsTracker bitmap) {
    return new CaptureMetadata(utils, fileUtils, analytics, service, clipboardManager, gson, bitmap);
  }

  TriangleIdReader createCaptureHelper() {
    return new TriangleIdReader();
  }
}
