/*
 * Server-granted user capabilities, with video capture off by default.
 */
package com.lormetia.frontback.API;

class UserCapabilities {

  private boolean capture_video = false;

  public boolean captureVideos() {
    return capture_video;
  }
}
