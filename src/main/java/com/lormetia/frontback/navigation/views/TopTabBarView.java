/*
 * A top bar view that shows either a branded default, meaning the app name and logo, or a
 * content-specific title and image, and can slide itself or its title and image up out of sight.
 * Construction inflates a layout, binds the child views with ButterKnife and resets to the default
 * look. setGroup, setUser and many setFeed branches start from resetToDefault and then put in
 * their own text and imagery. show and hide move the whole bar through one reused animator.
 * setBarVisible drives separate title and image animators, each guarded by a boolean flag so a
 * repeated call with the same value does not restart an animation.
 */
package com.lormetia.frontback.navigation.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.API.FeedParam;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.ImageRequest;
import com.lormetia.frontback.common.views.TransparentSpace;
import com.lormetia.frontback.search.SearchType;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class TopTabBarView extends FrameLayout implements TransparentSpace.SizeListener {
    /**
     * These view fields are filled by TopTabBarView_ViewBinding when initView calls
     * ButterKnife.bind, and they are null before that.
     */
    @BindView(R.id.groupTitle)
    TextView barTitle;
    @BindView(R.id.topBarImageView)
    SimpleDraweeView imageView;
    @BindView(R.id.topBarInnerLayout)
    LinearLayout topBarInnerLayout;
    /**
     * The platform's long animation duration, used by all three animators below.
     */
    @BindInt(android.R.integer.config_longAnimTime)
    int animTime;

    /**
     * Set at once by show and hide, not when the slide animation finishes.
     */
    private boolean visible = true;
    private ViewPropertyAnimatorCompat titleAnimator;
    /**
     * Starts true to match a title resting at translationY 0; setTitleVisible compares against it
     * to skip redundant animations.
     */
    private boolean titleVisible = true;
    private ViewPropertyAnimatorCompat imageAnimator;
    private boolean imageVisible = true;
    private ViewPropertyAnimatorCompat translationAnimator;
    /**
     * Static, so one interpolator is shared by every instance and by all three animators.
     */
    private static final Interpolator interpolator = new android.support.v4.view.animation.LinearOutSlowInInterpolator();

    public TopTabBarView(Context context) {
        super(context);
        initView();
    }

    public TopTabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TopTabBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Clears any existing children and inflates the layout into this FrameLayout. bind must follow
     * the inflate so the ids can be found, and resetToDefault needs the bound barTitle and
     * imageView.
     */
    private void initView() {
        removeAllViews();
        inflate(getContext(), R.layout.view_top_action_bar, this);
        ButterKnife.bind(this);
        resetToDefault();
    }

    /**
     * Builds the whole-bar animator on first use. On later calls it cancels any running slide, so
     * the new target starts from wherever the bar currently sits.
     */
    private void ensureTranslationAnimator() {
        if (translationAnimator == null) {
            translationAnimator = ViewCompat.animate(this);
            translationAnimator.setDuration(animTime);
            translationAnimator.setInterpolator(interpolator);
        } else {
            translationAnimator.cancel();
        }
    }

    public void show() {
        ensureTranslationAnimator();
        // If the view has not been laid out yet, the offset is applied immediately instead of
        // animated.
        if (ViewCompat.isLaidOut(this)) {
            translationAnimator.translationY(0.0F).start();
        } else {
            setTranslationY(0);
        }
        visible = true;
    }

    public void hide() {
        ensureTranslationAnimator();
        if (ViewCompat.isLaidOut(this)) {
            translationAnimator.translationY(-getHeight()).start();
        } else {
            // Before layout getHeight() may still be 0, so the offset is posted and the height is
            // read when the runnable runs rather than now.
            post(new Runnable() {
                @Override
                public void run() {
                    setTranslationY(-getHeight());
                }
            });
        }
        // The flag flips right away, even when the move is deferred or still animating.
        visible = false;
    }

    /**
     * A null group leaves the bar in its default state.
     */
    public void setGroup(Group group) {
        resetToDefault();
        if (group != null) {
            setTitle(group.getName());

            // Setup the group icon view
            imageView.getHierarchy().setPlaceholderImage(AppCompatResources.getDrawable(getContext(), R.drawable.ic_group_placeholder), ScalingUtils.ScaleType.FIT_CENTER);
            // If 0 is the id, we setup the current user avatar as the group icon
            if (group.getId() == 0) {
                // The avatar comes from the current user, reached through Injector's core
                // component, rather than from the group itself.
                setImage(Injector.getCoreComponent().currentUserManager().currentUser().getSmall_avatar_url());
            } else {
                // Owners of the group get the owner overlay drawn on the cover image.
                loadImage(group.getSmall_cover_photo_url(), group.isCurrentUserOwner());
            }
        }
    }

    /**
     * user must be non-null, since getUsername is called on it with no check. The avatar
     * placeholder replaces the logo before the avatar URL loads.
     */
    public void setUser(CompactUser user) {
        resetToDefault();
        imageView.getHierarchy().setPlaceholderImage(AppCompatResources.getDrawable(getContext(), R.drawable.ic_avatar_placeholder), ScalingUtils.ScaleType.FIT_CENTER);
        setTitle(user.getUsername());
        setImage(user.getSmall_avatar_url());
    }

    /**
     * Most cases go through setTitleAndIcon or setTitleAndImage, which reset first. HASH_TAG and
     * SEARCH only restyle the title over whatever image was showing, and a feed type with no case
     * here leaves the bar unchanged.
     */
    public void setFeed(FeedParam feedParam) {
        // Depending on the feed type we setup the top bar
        switch (feedParam.getFeedType()) {
            case STAFF_PICKS:
                setTitleAndIcon(R.string.feed_staff_picks_title, R.drawable.ic_staff_picks);
                break;
            case POPULAR:
                setTitleAndIcon(R.string.menu_entry_popular, R.drawable.ic_popular);
                break;
            case NEARBY_ME:
                setTitleAndIcon(R.string.menu_entry_nearby, R.drawable.ic_nearby);
                break;
            case RECENT:
                setTitleAndIcon(R.string.menu_entry_recent, R.drawable.ic_recent);
                break;
            case WORLD:
                setTitleAndIcon(R.string.world, R.drawable.ic_world);
                break;
            case HASH_TAG:
                // The hashtag symbol from SearchType is put in front, so a title "sunset" becomes
                // that symbol plus "sunset", which setTitle then upper-cases.
                setTitle(SearchType.HASH_TAGS.symbol + feedParam.getTitle());
                break;
            case SINGLE_POST:
                // Only a group id of -1 resets the bar; any other id keeps the current title and
                // image.
                if (feedParam.getGroupId() == -1) {
                    resetToDefault();
                }
                break;
            case COMBO:
                resetToDefault();
                break;
            case COMBO_MY_POSTS:
                setTitleAndIcon(R.string.feed_myposts_title, R.drawable.ic_posts);
                break;
            case COMBO_LIKED_BY_ME:
                setTitleAndIcon(R.string.feed_likes_title, R.drawable.ic_likes);
                break;
            case COMBO_REACTED_BY_ME:
                setTitleAndIcon(R.string.feed_reacted_title, R.drawable.ic_comments);
                break;
            case COMBO_FRIENDS_REACTIONS:
                setTitleAndIcon(R.string.feed_reacted_by_friends_title, R.drawable.ic_comments);
                break;
            case COMBO_FRIENDS_LIKES:
                setTitleAndIcon(R.string.feed_liked_by_friends_title, R.drawable.ic_likes);
                break;
            case COMBO_FRIENDS_POSTS:
                setTitleAndIcon(R.string.feed_friends_title, R.drawable.ic_posts);
                break;
            case SEARCH:
                setTitle(feedParam.getTitle());
                break;
            case VENUE:
            case NEARBY_POST:
                setTitleAndImage(feedParam.getTitle(), R.drawable.ic_nearby);
                break;
            case FOLDER:
                setTitleAndImage(feedParam.getTitle(), R.drawable.ic_likes);
                break;
        }
    }

    /**
     * Resolves the string resource, then defers to setTitleAndImage.
     */
    private void setTitleAndIcon(int textRes, int imageRes) {
        setTitleAndImage(getContext().getString(textRes), imageRes);
    }

    /**
     * Resets first so that no earlier overlay, URL image or padding lingers. The 10 passed to
     * setPadding is raw pixels, not dp, so the icon's inset varies with screen density.
     */
    private void setTitleAndImage(String title, int imageRes) {
        resetToDefault();
        setTitle(title);
        setImage(imageRes);
        // Set padding
        imageView.setPadding(10, 10, 10, 10);
    }

    /**
     * Switches to the content style: upper-cased text with null shown as empty, regular font,
     * small size and black. INVISIBLE hides the image but keeps its layout space, so callers that
     * want the image call a setImage afterwards.
     */
    private void setTitle(String title) {
        imageView.setVisibility(View.INVISIBLE);
        barTitle.setText(title != null ? title.toUpperCase() : "");
        barTitle.setTypeface(TypefaceUtils.load(getContext().getAssets(), getContext().getString(R.string.font_regular)));
        // getDimension returns pixels, which is why the unit is COMPLEX_UNIT_PX.
        barTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_small));
        barTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
    }

    private void setImage(final String url) {
        loadImage(url, false);
    }

    /**
     * owner selects the owner overlay; otherwise 0 is passed, the same value resetToDefault
     * passes.
     */
    private void loadImage(final String url, final boolean owner) {
        imageView.setVisibility(View.VISIBLE);
        ImageRequest.fromUri(url)
                .overlay(owner ? R.drawable.ic_group_owner_overlay : 0)
                .into(imageView);
    }

    /**
     * Shows a local drawable as the placeholder with no URL request. Its only caller,
     * setTitleAndImage, resets first.
     */
    private void setImage(int imageRes) {
        imageView.setVisibility(View.VISIBLE);
        imageView.getHierarchy().setPlaceholderImage(AppCompatResources.getDrawable(getContext(), imageRes), ScalingUtils.ScaleType.FIT_CENTER);
    }

    /**
     * Restores the branded look: the app name in pink, bold and large, no image padding, and the
     * small logo as placeholder.
     */
    private void resetToDefault() {
        barTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.fb_pink));
        barTitle.setTypeface(TypefaceUtils.load(getContext().getAssets(), getContext().getString(R.string.font_bold)));
        barTitle.setText(getContext().getResources().getString(R.string.app_name));
        barTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_large));
        // Remove padding
        imageView.setPadding(0, 0, 0, 0);
        // In the layout editor the image request and placeholder are skipped, so only the text
        // styling applies.
        if (!isInEditMode()) {
            ImageRequest.fromUri("").overlay(0).into(imageView);
            imageView.getHierarchy().setPlaceholderImage(AppCompatResources.getDrawable(getContext(), R.drawable.ic_frontback_small_logo), ScalingUtils.ScaleType.FIT_CENTER);
        }
    }

    public View getImage() {
        return imageView;
    }

    public View getTitle() {
        return barTitle;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Clicks are attached to the inner layout rather than to this FrameLayout itself.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        topBarInnerLayout.setOnClickListener(listener);
    }

    /**
     * When imageVisible is false, the image is left as it is.
     */
    public void setBarVisible(boolean titleVisible, boolean imageVisible) {
        setTitleVisible(titleVisible);
        if (imageVisible) {
            setImageVisible(titleVisible);
        }
    }

    private void setImageVisible(boolean visible) {
        if (imageVisible == visible) {
            // With no change of state, only one case acts. If a hide ran while getHeight() was 0,
            // the image sits at 0 with the flag already false, and this call snaps it to
            // -getHeight(), for example -56 for a 56 px bar.
            if (!visible && ViewCompat.getTranslationY(imageView) == 0) {
                // Initial state
                ViewCompat.setTranslationY(imageView, -getHeight());
            }
            return;
        }
        prepareImageAnimator();
        // The target is read from getHeight() at call time, so a hide before layout animates to 0.
        imageAnimator.translationY(visible ? 0.0F : -getHeight()).start();
        // The flag records the requested state as the animation starts, not when it ends.
        imageVisible = visible;
    }

    /**
     * Same pattern as ensureTranslationAnimator, applied to the image: create once, then cancel
     * any running animation on reuse.
     */
    private void prepareImageAnimator() {
        if (imageAnimator == null) {
            imageAnimator = ViewCompat.animate(imageView);
            imageAnimator.setDuration(animTime);
            imageAnimator.setInterpolator(interpolator);
        } else {
            imageAnimator.cancel();
        }
    }

    /**
     * Mirrors setImageVisible for the title, including the snap to -getHeight() when the title is
     * still at 0 while already flagged hidden.
     */
    public void setTitleVisible(boolean visible) {
        if (titleVisible == visible) {
            if (!visible && ViewCompat.getTranslationY(barTitle) == 0) {
                // Initial state
                ViewCompat.setTranslationY(barTitle, -getHeight());
            }
            return;
        }
        prepareTitleAnimator();
        titleAnimator.translationY(visible ? 0.0F : -getHeight()).start();
        titleVisible = visible;
    }

    /**
     * Creates the title animator once and cancels any running animation on later calls.
     */
    private void prepareTitleAnimator() {
        if (titleAnimator == null) {
            titleAnimator = ViewCompat.animate(barTitle);
            titleAnimator.setDuration(animTime);
            titleAnimator.setInterpolator(interpolator);
        } else {
            titleAnimator.cancel();
        }
    }

    /**
     * Called as a TransparentSpace.SizeListener. Only the width is copied onto the inner layout
     * and the height is ignored; setLayoutParams is what makes the new width take effect.
     */
    @Override
    public void onSizeChanged(int width, int height) {
        ViewGroup.LayoutParams lp = topBarInnerLayout.getLayoutParams();
        lp.width = width;
        topBarInnerLayout.setLayoutParams(lp);
    }
}
