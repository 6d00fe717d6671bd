/*
 * Forwards sound-toggle changes from a SoundToggleView to CaptureFrontbackActivity: create binds
 * the activity, and each onToggleChanged passes it, the view that changed and its new
 * SoundToggleState to the static access$2800.
 */
package com.lormetia.frontback.capture;

import com.lormetia.frontback.feed.views.SoundToggleView;

final class CaptureSoundToggleListener implements SoundToggleView.SoundToggleListener {
  private final CaptureFrontbackActivity activity;

  private CaptureSoundToggleListener(CaptureFrontbackActivity activity) {
    this.activity = activity;
  }

  public static SoundToggleView.SoundToggleListener create(CaptureFrontbackActivity activity) {
    return new CaptureSoundToggleListener(activity);
  }

  @Override public void onToggleChanged(SoundToggleView soundToggleView,
      SoundToggleView.SoundToggleState soundToggleState) {
    CaptureFrontbackActivity.access$2800(activity, soundToggleView, soundToggleState);
  }
}
