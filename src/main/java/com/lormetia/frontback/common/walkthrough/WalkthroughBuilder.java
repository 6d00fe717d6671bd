/*
 * Assembles a walkthrough over an activity. create inflates the overlay layout, addZone passes
 * zones straight to it, and show adds the overlay on top of the window's decor view. show waits
 * while any zone's view is still unmeasured, retrying every 100 ms through ShowHandler. dismiss
 * cancels such a retry, removes the overlay and optionally notifies the DismissListener. The
 * setters return the builder so that calls can be chained.
 */
package com.lormetia.frontback.common.walkthrough;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.ScreenUtils;

import java.util.List;

public class WalkthroughBuilder implements View.OnClickListener {
    private final ViewGroup decorView;
    private final OverlayFrameLayout overlay;
    /**
     * Holds the builder strongly: callers drop it, so while a retry is pending nothing else keeps
     * it, and a garbage collection before the first layout must not lose the walkthrough.
     */
    private final Handler handler = new ShowHandler(this);
    private boolean cancelable = true;
    private DismissListener listener;

    private WalkthroughBuilder(Activity activity) {
        decorView = (ViewGroup) activity.getWindow().getDecorView();
        overlay = (OverlayFrameLayout) LayoutInflater.from(activity)
                .inflate(R.layout.walkthrough_main_view, decorView, false);
        final View closeView = overlay.findViewById(R.id.bt_gotit);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) closeView.getLayoutParams();
        // Lifts the close button by the visible navigation bar height so that it stays clear of
        // the bar.
        params.bottomMargin = params.bottomMargin
                + ScreenUtils.getVisibleNavigationBarHeight(activity);
        // The overlay background and the close button share onClick, which tells them apart by
        // identity.
        overlay.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    public static WalkthroughBuilder create(Activity activity) {
        return new WalkthroughBuilder(activity);
    }

    public WalkthroughBuilder addZone(WalkthroughZone zone) {
        overlay.addZone(zone);
        return this;
    }

    public WalkthroughBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public WalkthroughBuilder setListener(DismissListener listener) {
        this.listener = listener;
        return this;
    }

    public WalkthroughBuilder show() {
        List<WalkthroughZone> zones = overlay.getZones();
        for (int i = 0; i < zones.size(); i++) {
            View v = zones.get(i).getView();
            // A 0×0 view has not been laid out yet, so its window position is not yet meaningful.
            // Rect zones have no view and never cause a delay.
            if (v != null && v.getWidth() == 0 && v.getHeight() == 0) {
                // The retry repeats the whole check and keeps rescheduling until every view has a
                // size or dismiss removes the pending message.
                handler.sendEmptyMessageDelayed(0, 100);
                return this;
            }
        }
        decorView.addView(overlay);
        return this;
    }

    public void dismiss() {
        dismiss(true);
    }

    public void dismiss(boolean notifyListener) {
        // Cancels a pending retry first; otherwise show could still add the overlay after
        // dismissal.
        handler.removeMessages(0);
        decorView.removeView(overlay);
        if (listener != null && notifyListener) {
            listener.onDismissed();
        }
    }

    @Override
    public void onClick(View v) {
        // The close button always dismisses; a tap elsewhere on the overlay dismisses only when
        // cancelable.
        if (cancelable || v != overlay) {
            dismiss();
        }
    }

    public interface DismissListener {
        void onDismissed();
    }

    /**
     * Ignores the message contents: any message simply re-runs show on its builder.
     */
    private static class ShowHandler extends Handler {
        private final WalkthroughBuilder builder;

        ShowHandler(WalkthroughBuilder builder) {
            this.builder = builder;
        }

        @Override
        public void handleMessage(Message msg) {
            builder.show();
        }
    }
}
