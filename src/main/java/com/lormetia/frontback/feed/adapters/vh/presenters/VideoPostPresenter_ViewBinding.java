/*
 * Fills VideoPostPresenter's resource fields, the sound toggle height and four progress ring
 * angles, from the context's resources after the base binding constructor has run.
 */
package com.lormetia.frontback.feed.adapters.vh.presenters;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.lormetia.frontback.R;

@SuppressWarnings("ALL")
public class VideoPostPresenter_ViewBinding extends PostPresenter_ViewBinding {
    @Deprecated
    public VideoPostPresenter_ViewBinding(VideoPostPresenter target, View source) {
        // Uses the view's context, so both constructors read the same resources.
        this(target, source.getContext());
    }

    public VideoPostPresenter_ViewBinding(VideoPostPresenter target, Context context) {
        super(target, context);

        Resources res = context.getResources();
        // getDimensionPixelSize turns the dimension into whole pixels.
        target.defaultSoundSize = res.getDimensionPixelSize(R.dimen
                .playback_sound_toggle_height);
        target.progressMaxAngle = res.getInteger(R.integer.video_progress_max_angle);
        target.progressMaxAngleFullscreen = res.getInteger(R.integer
                .video_progress_max_angle_fullscreen);
        target.progressStartAngle = res.getInteger(R.integer.video_progress_start_angle);
        target.progressStartAngleFullscreen = res.getInteger(R.integer
                .video_progress_start_angle_fullscreen);
    }
}
