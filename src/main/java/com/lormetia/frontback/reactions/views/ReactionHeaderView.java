/*
 * Collapsible header showing a post's image, avatar, username, date and location line, and
 * caption, with a shortened read-more version of the caption for the collapsed state. bind fills
 * the views and, for a non-empty caption, waits for the next layout pass to trim the read-more
 * text to the lines that fit. After that pass it sets captionMeasured. Height changes all go
 * through applyHeight, which also switches between the full caption and the read-more text. expand
 * and animateCollapse drive HeightAnimation between collapsedSize and the cached getExpandedSize
 * value.
 */
package com.lormetia.frontback.reactions.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.NestedScrollView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.CaptionFormatter;
import com.lormetia.frontback.common.DateUtils;
import com.lormetia.frontback.common.ScreenUtils;
import com.lormetia.frontback.common.dialogs.TextActions;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.utils.LayoutListenerUtils;
import com.lormetia.frontback.common.utils.TextViewStyler;
import com.lormetia.frontback.common.utils.ImageRequest;
import com.lormetia.frontback.common.views.IndentSpan;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class ReactionHeaderView extends RelativeLayout implements View.OnClickListener,
        View.OnLongClickListener {
    @BindView(R.id.reactions_main_iv)
    SimpleDraweeView imageView;
    @BindView(R.id.reactions_avatar_iv)
    SimpleDraweeView avatar;
    @BindView(R.id.reactions_caption_tv)
    TextView captionText;
    @BindView(R.id.reactions_username_tv)
    TextView usernameText;
    @BindView(R.id.reactions_date_tv)
    TextView dateText;
    @BindView(R.id.reactions_caption_sv)
    NestedScrollView scrollView;
    @BindView(R.id.reactions_readmore_tv)
    TextView readMore;
    @BindView(R.id.divider)
    View divider;

    /**
     * Filled from dimension resources by ButterKnife.bind, then used as defaults and possibly
     * overridden by XML attributes in initialize.
     */
    @BindDimen(R.dimen.reaction_header_collapsed_size)
    int collapsedSize;
    @BindDimen(R.dimen.reaction_header_expanded_space_left)
    int expandedSpaceLeft;
    @BindDimen(R.dimen.item_reaction_avatar)
    int avatarSize;

    /**
     * Guards the caption-trimming pass and the expanded-size computation, which both read and
     * write measurement state.
     */
    private final Object lock = new Object();
    /**
     * The read-more link text, coloured across its whole length, appended after the trimmed
     * caption.
     */
    private SpannableStringBuilder readMoreText;
    private CaptionFormatter captionFormatter;
    /**
     * False until a caption has been measured after bind; while false, updateReadMoreVisibility
     * changes nothing.
     */
    private boolean captionMeasured;

    private Animation animation;
    private boolean collapsed;
    /**
     * Cached result of getExpandedSize; -1 means not yet computed. It is reset in bind and after
     * the caption is measured, so the next call recomputes from fresh view heights.
     */
    private int expandedSize = -1;
    private ActionListener actionListener;
    private Post post;

    public ReactionHeaderView(Context context) {
        this(context, null);
    }

    public ReactionHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReactionHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize(attrs);
    }

    @TargetApi(21)
    public ReactionHeaderView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initialize(attrs);
    }

    /**
     * ButterKnife.bind must run before the attributes are read so the bound dimension values are
     * the defaults passed to getDimensionPixelSize.
     */
    private void initialize(AttributeSet attrs) {
        inflate(getContext(), R.layout.reactions_header_view, this);

        ButterKnife.bind(this);

        captionFormatter = new CaptionFormatter(getContext());
        TypedArray attributes = null;

        try {
            attributes = getContext()
                    .obtainStyledAttributes(attrs, R.styleable.ReactionHeaderView);

            // Attribute indices 0 and 1 are the first two entries of the ReactionHeaderView
            // styleable.
            collapsedSize = attributes.getDimensionPixelSize(0, collapsedSize);
            expandedSpaceLeft = attributes.getDimensionPixelSize(1, expandedSpaceLeft);
        } finally {
            if (attributes != null) {
                attributes.recycle();
            }
        }

        // This listener on the avatar is replaced in bind by one that opens the user's feed.
        avatar.setOnClickListener(this);
        usernameText.setOnClickListener(this);
        imageView.setOnClickListener(this);

        Drawable placeholderAvatarDrawable =
                android.support.v7.content.res.AppCompatResources.getDrawable(getContext(),
                        R.drawable.ic_avatar_placeholder);

        avatar.getHierarchy().setPlaceholderImage(placeholderAvatarDrawable, ScalingUtils.ScaleType.CENTER_INSIDE);
        avatar.getHierarchy().setFailureImage(placeholderAvatarDrawable, ScalingUtils.ScaleType.CENTER_INSIDE);

        readMoreText = new SpannableStringBuilder(getContext().getString(R.string.readmore));
        readMoreText.setSpan(
                new ForegroundColorSpan(
                        android.support.v4.content.ContextCompat.getColor(getContext(), R.color.fb_pink)), 0,
                readMoreText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        readMore.setOnClickListener(ReactionHeaderClickListener.create(this));
        readMore.setOnLongClickListener(this);
    }

    /**
     * Resets the cached expanded size, loads the images, builds the date line and formats the
     * caption. If expand is true, the view expands once the caption has been measured.
     */
    public void bind(ActionListener actionListener, final Post post, boolean expand) {
        this.actionListener = actionListener;
        this.post = post;
        expandedSize = -1;

        ImageRequest.fromUri(post.getThumb_url()).into(imageView);

        usernameText.setText(post.getUsername());

        String thumb = post.getAvatarUrl();

        // With no avatar URL, no request is made and the placeholder set in initialize stays
        // visible.
        if (!TextUtils.isEmpty(thumb)) {
            ImageRequest.fromUri(thumb).into(avatar);
        }

        avatar.setOnClickListener(ReactionAvatarClickListener.create(this, post));

        // Location is " — City, Country" when both are set, " — City" with only a city, and null
        // with no city, even when a country is present.
        String location = null;

        if (post.getCity() != null) {
            location = " — " + post.getCity();

            if (post.getCountry() != null) {
                location += ", " + post.getCountry();
            }
        }

        String date = DateUtils.formatRelativeTime(dateText.getContext(), location, post.getCreatedAtDate());
        dateText.setText(date);

        // The shared formatter is reconfigured through chained setters, so each call sets the
        // indent span it needs.
        Spannable caption =
                captionFormatter.setIndentSpan(new IndentSpan(2, avatarSize))
                        .formatCaption(post, true);

        // With an empty caption no layout listener is registered, so both caption views are
        // hidden here and stay hidden until a caption is measured.
        if (TextUtils.isEmpty(caption)) {
            captionMeasured = false;
            captionText.setVisibility(GONE);
            readMore.setVisibility(GONE);
        } else {
            captionText.setText(caption);
            captionText.setMovementMethod(LinkMovementMethod.getInstance());
            TextViewStyler.applyStyle(captionText);
            captionText.setVisibility(VISIBLE);

            readMore.setText(post.getCaption());
            readMore.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            synchronized (lock) {
                                for (int i = 0; i < readMore.getLineCount(); i++) {
                                    if ((i + 1) * readMore.getLineHeight() > scrollView.getHeight()) {
                                        // The search for the cut point starts at the end of the
                                        // last visible line, minus room for the read-more text.
                                        int end = readMore.getLayout().getLineEnd(i - 1)
                                                - readMoreText.length();

                                        // Shorten the caption until it and the read-more link fit the visible lines
                                        do {
                                            end--;

                                            Spannable caption = captionFormatter
                                                    .setIndentSpan(null)
                                                    .setMaxLength(end)
                                                    .formatCaption(post, true);
                                            readMore.setText(caption);
                                            readMore.append(" ");
                                            readMore.append(readMoreText);
                                        } while (readMore.getLineCount() > i && end > 0);

                                        break;
                                    }
                                }

                                captionMeasured = true;
                                expandedSize = -1;
                                // Applies the visibility rule right away for the current height,
                                // now that the caption has been measured.
                                updateReadMoreVisibility(getHeight());

                                if (expand) {
                                    expand();
                                }

                                LayoutListenerUtils.removeListener(captionText, this);
                            }
                        }
                    });
        }
    }

    /**
     * At or below the collapsed height, shows the read-more text only when the full caption needs
     * more height than the scroll view has. For example, 8 lines of 20px against 100px gives 160 >
     * 100. Above that height, the full caption always shows.
     */
    private void updateReadMoreVisibility(int selectedHeight) {
        if (captionMeasured) {
            if (selectedHeight <= collapsedSize) {
                boolean shouldShowReadMore = captionText.getLineCount() * captionText.getLineHeight()
                        > scrollView.getHeight();

                readMore.setVisibility(shouldShowReadMore ? VISIBLE : GONE);
                captionText.setVisibility(shouldShowReadMore ? GONE : VISIBLE);
            } else {
                readMore.setVisibility(GONE);

                captionText.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops any running height animation before the view leaves the window.
        cancelAnimation();

        super.onDetachedFromWindow();
    }

    /**
     * Animates over 500 ms from the current height to getExpandedSize, and does nothing if the
     * view is already at that height. The collapsed flag is cleared even when no animation runs.
     */
    public synchronized void expand() {
        if (animation != null) {
            animation.cancel();
        }

        collapsed = false;

        int expandedSize = getExpandedSize();

        if (getHeight() != expandedSize) {
            animation = new HeightAnimation(expandedSize);
            animation.setDuration(500);
            animation.setInterpolator(getContext(),
                    android.R.anim.accelerate_decelerate_interpolator);

            startAnimation(animation);
        }
    }

    public synchronized void collapse(boolean animated) {
        animateCollapse(animated, 1f);
    }

    /**
     * Velocity scales the duration: 1 gives 500 ms with accelerate-decelerate, 2 gives 250 ms with
     * decelerate. Without animation, or when the view is already collapsed in height, the height
     * is set at once, which also cancels any running animation.
     */
    public synchronized void animateCollapse(boolean animated, float velocity) {
        cancelAnimation();

        collapsed = true;

        // The caption scroll resets to the top so the collapsed view shows the start of the
        // caption.
        scrollView.smoothScrollTo(0, 0);

        if (animated && getHeight() != collapsedSize) {
            animation = new HeightAnimation(collapsedSize);
            animation.setInterpolator(getContext(),
                    velocity > 1 ? android.R.anim.decelerate_interpolator
                            : android.R.anim.accelerate_decelerate_interpolator);
            animation.setDuration(Math.round(500f / velocity));

            startAnimation(animation);
        } else {
            setHeight(collapsedSize);
        }
    }

    /**
     * Animated: expands when the height is above 1.5× collapsedSize, so a 200px collapsed size
     * gives a 300px threshold. Otherwise it collapses when the height is below 3/4 of the expanded
     * size, for example 600px for 800px. Both branches animate.
     */
    public void toggle(boolean animated) {
        if (animated) {
            if (getHeight() > collapsedSize * 3 / 2) {
                expand();
            } else {
                collapse(true);
            }
        } else {
            if (getHeight() < getExpandedSize() * 3 / 4) {
                collapse(true);
            } else {
                expand();
            }
        }
    }

    /**
     * Sums the heights and vertical margins of the username, caption, date and divider, then
     * clamps the sum between collapsedSize and the parent's height minus the reserved space and
     * visible navigation bar. For example, a 1000px parent, 100px reserved and a 50px bar give at
     * most 850px, so 400px of content stays 400px. Because the minimum is applied last, maxHeight
     * wins if it is below collapsedSize. The parent must be a View.
     */
    public int getExpandedSize() {
        if (expandedSize == -1) {
            synchronized (lock) {
                int maxHeight = ((View) getParent()).getHeight() - expandedSpaceLeft
                        - ScreenUtils.getVisibleNavigationBarHeight(getContext());
                int height = 0;
                View[] views = {usernameText, captionText, dateText, divider};

                for (int i = 0; i < views.length; i++) {
                    View view = views[i];

                    // Only RelativeLayout layout params are checked for margins; other children
                    // contribute their height alone.
                    if (view.getLayoutParams() instanceof LayoutParams) {
                        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();

                        height += layoutParams.topMargin + layoutParams.bottomMargin;
                    }

                    height += view.getHeight();
                }

                expandedSize = Math.min(Math.max(collapsedSize, height), maxHeight);
            }
        }

        return expandedSize;
    }

    public void setHeight(int height) {
        applyHeight(height, true);
    }

    /**
     * Writes the height into the layout params, requests a layout, and re-evaluates read-more
     * visibility for the new height. The animation passes false so it does not cancel itself.
     */
    public void applyHeight(int height, boolean cancelAnimation) {
        if (cancelAnimation) {
            cancelAnimation();
        }

        getLayoutParams().height = height;

        requestLayout();

        updateReadMoreVisibility(height);
    }

    private void cancelAnimation() {
        if (animation != null) {
            animation.cancel();

            clearAnimation();
        }
    }

    public int getCollapsedSize() {
        return collapsedSize;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    /**
     * Routes clicks to the ActionListener by view id and does nothing before bind sets a listener.
     * Any other id throws.
     */
    @Override
    public void onClick(View view) {
        if (actionListener != null) {
            switch (view.getId()) {
                case R.id.reactions_avatar_iv:
                    actionListener.onAvatarClick(view, post);
                    break;
                case R.id.reactions_main_iv:
                    actionListener.onImageClick(view, post);
                    break;
                case R.id.reactions_username_tv:
                    actionListener.onUsernameClick(view, post);
                    break;
                default:
                    throw new RuntimeException(view + " doesn't have an action in onClick");
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        boolean handled = false;

        if (post != null) {
            TextActions.showCopyDialog(getContext(), post.getCaption());
            handled = true;
        }

        return handled;
    }

    private class HeightAnimation extends Animation {
        private final int targetHeight;
        private final int startHeight;

        HeightAnimation(int targetHeight) {
            this.targetHeight = targetHeight;
            // The start height is captured when the animation is created, not when it starts.
            this.startHeight = ReactionHeaderView.this.getHeight();

        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            // Interpolates linearly between start and target. For example, start 200, target 800
            // and time 0.5 give 200 + 300 = 500.
            int newHeight = Math.round((targetHeight - startHeight) * interpolatedTime);

            applyHeight(newHeight + startHeight, false);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    public interface ActionListener {
        void onAvatarClick(View view, Post post);

        void onUsernameClick(View view, Post post);

        void onImageClick(View view, Post post);
    }
}
