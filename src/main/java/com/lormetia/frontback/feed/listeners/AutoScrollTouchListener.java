/*
 * Advances the feed one item every two seconds while a finger rests in the lower-right part of the
 * view. On ACTION_DOWN in that region, onTouch queues a delayed message. It cancels the message on
 * release, on cancel, or on any move beyond touch slop. The handler calls advance, which scrolls
 * to the next item and queues the next message, so the loop runs until stopAutoScroll or
 * setAutoScrollEnabled(false) removes the pending message. Both the scrolling flag and the enabled
 * flag are checked again inside advance.
 */
package com.lormetia.frontback.feed.listeners;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.ref.WeakReference;

/**
 * A touch listener that auto-scrolls the feed while a touch is held on the lower right part of the view.
 */
public class AutoScrollTouchListener implements View.OnTouchListener {

    private final RecyclerView recyclerView;
    private final float touchSlop;
    private final Handler handler;
    private LinearLayoutManager layoutManager;

    private float downX;
    private float downY;
    /**
     * Auto-scroll stays off until setAutoScrollEnabled(true) is called.
     */
    private boolean enabled = false;
    private boolean scrolling = false;

    public AutoScrollTouchListener(RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.handler = new AutoScrollHandler(this);
        this.touchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
    }

    public AutoScrollTouchListener setAutoScrollEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            handler.removeMessages(0);
        }
        return this;
    }

    private void onTouchDown(View view, MotionEvent me) {
        stopAutoScroll();

        // The region uses integer division: for an 800 by 400 view, the touch needs y above 600
        // and x above 200, otherwise no message is queued.
        if (!enabled || me.getY() <= view.getHeight() * 3 / 4 || me.getX() <= view.getWidth() / 2) {
            return;
        }

        // The first step fires two seconds after the press, so a short tap, whose ACTION_UP stops
        // the loop, never scrolls.
        handler.sendEmptyMessageDelayed(0, 2000);
        scrolling = true;
    }

    private void stopAutoScroll() {
        handler.removeMessages(0);
        scrolling = false;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent me) {
        switch (me.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = me.getX();
                downY = me.getY();
                onTouchDown(view, me);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_SCROLL:
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move past touch slop from the down point counts as a manual scroll and cancels
                // auto-scroll. Smaller jitter keeps it running.
                if (Math.abs(downX - me.getX()) > touchSlop || Math.abs(downY - me.getY()) > touchSlop) {
                    stopAutoScroll();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_HOVER_MOVE:
            default:
                //nothing
        }
        // Returning false leaves every event to the view's own handling, so normal scrolling and
        // clicks still work.
        return false;
    }

    private void advance() {
        if (!scrolling || !enabled) {
            return;
        }

        int pos = layoutManager.findFirstVisibleItemPosition();
        // The step is skipped when the position is negative or outside the adapter, but the next
        // step is still scheduled.
        if (pos >= 0 && recyclerView.getAdapter().getItemCount() > pos) {
            recyclerView.smoothScrollToPosition(pos + 1);
        }

        handler.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * The handler holds the listener only through a WeakReference, so queued delayed messages do
     * not keep it alive. Once the listener is collected, messages do nothing.
     */
    private static class AutoScrollHandler extends Handler {
        private final WeakReference<AutoScrollTouchListener> owner;

        AutoScrollHandler(AutoScrollTouchListener owner) {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            final AutoScrollTouchListener listener = owner.get();
            if (listener != null) {
                listener.advance();
            }
        }
    }
}
