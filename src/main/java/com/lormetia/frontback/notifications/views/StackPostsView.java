/*
 * Shows up to three stacked thumbnails taken from a list of notifications. Each constructor
 * funnels into the three-argument one, which inflates stack_posts_view into this layout and binds
 * the three image views. setNotifications always puts the first notification in the first view.
 * The count then decides the rest: two items hide the middle view, exactly three fill the views in
 * order, and any other count shows a fixed drawable in the middle with the last item on top.
 */
package com.lormetia.frontback.notifications.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.percent.PercentFrameLayout;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.entities.Notification;
import com.lormetia.frontback.common.utils.ImageRequest;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class StackPostsView extends PercentFrameLayout {
    @BindView(R.id.iv_first_view) SimpleDraweeView firstView;
    @BindView(R.id.iv_second_view) SimpleDraweeView secondView;
    @BindView(R.id.iv_third_view) SimpleDraweeView thirdView;

    public StackPostsView(Context context) {
        this(context, null);
    }

    public StackPostsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StackPostsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupLayout();
    }

    private void setupLayout() {
        inflate(getContext(), R.layout.stack_posts_view, this);

        // Binding must follow inflation, because the bound views only exist once stack_posts_view
        // is inflated into this layout.
        ButterKnife.bind(this);
    }

    /**
     * The list must be non-empty because item 0 is read unconditionally. For example, five items
     * show item 0, the middle drawable and item 4. A single item falls into the last branch and
     * shows item 0 in both the first and third views.
     */
    public void setNotifications(List<Notification> notifications){
        ImageRequest.fromUri(notifications.get(0).getThumb_url())
            .into(firstView);

        if(notifications.size() == 2) {
            // With two items the middle slot is hidden and the second item goes to the third view,
            // so the top of the stack is always the third view.
            secondView.setVisibility(GONE);
            ImageRequest.fromUri(notifications.get(1).getThumb_url())
                .into(thirdView);
        } else if (notifications.size() == 3) {
            secondView.setVisibility(VISIBLE);
            ImageRequest.fromUri(notifications.get(1).getThumb_url())
                .into(secondView);
            ImageRequest.fromUri(notifications.get(2).getThumb_url())
                .into(thirdView);
        } else {
            secondView.setVisibility(VISIBLE);

            Drawable drawable = AppCompatResources.getDrawable(getContext(), R.drawable.middle_stack_post);

            // The middle view gets a fixed drawable instead of a thumbnail; progress 1 with
            // immediate set to true shows it at once, without a fade.
            secondView.getHierarchy().setImage(drawable, 1, true);

            ImageRequest.fromUri(notifications.get(notifications.size() - 1).getThumb_url())
                .into(thirdView);
        }
    }
}
