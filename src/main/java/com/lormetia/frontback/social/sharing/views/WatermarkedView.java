/*
 * Draws a post image with a logo, a link title and a post-info block overlaid on it. render fills
 * the bound views, hides parts according to the constructor flags, then measures and lays the view
 * out directly instead of waiting for a parent to do so. The base constructor inflates the layout
 * and binds the child views with ButterKnife, so every other member depends on that constructor
 * having run.
 */
package com.lormetia.frontback.social.sharing.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.URLOpenHelper;
import com.lormetia.frontback.feed.views.PartPostInfoView;

public class WatermarkedView extends RelativeLayout {
    @BindView(R.id.image)
    ImageView frontback;
    @BindView(R.id.iv_logo)
    ImageView logo;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.part_post_infos)
    PartPostInfoView info;

    private boolean hideLogo;
    private boolean hideOverlay;

    public WatermarkedView(Context context) {
        super(context);
        setLayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Inflates watermarked_view into this layout. ButterKnife.bind must come afterwards, or
        // the id lookups find no children.
        inflate(context, R.layout.watermarked_view, this);
        ButterKnife.bind(this);
        Drawable drawable = AppCompatResources.getDrawable(getContext(), R.drawable.ic_frontback_small_logo);
        logo.setImageDrawable(drawable);
    }

    public WatermarkedView(Context context, boolean hideLogo, boolean hideOverlay) {
        // Chains to the base constructor so inflation and binding happen first; the flags take
        // effect only in render.
        this(context);
        this.hideLogo = hideLogo;
        this.hideOverlay = hideOverlay;
    }

    public void setBitmap(Bitmap bitmap) {
        frontback.setImageBitmap(bitmap);
    }

    public void setPost(Post post) {
        if (post != null) {
            info.populate(post, false, true);

            if (post.getPermalink() != null) {
                String hyperlink = URLOpenHelper.getShareUrl(getContext(), post)
                        .replace("https://", "")
                        .replace("http://", "");

                hyperlink = hyperlink.substring(0, hyperlink.indexOf(post.getPermalink())).toUpperCase()
                        + post.getPermalink();
                title.setText(hyperlink);
            }
        } else {
            // With no post, only the info block is hidden, and the title keeps whatever text it
            // already had.
            info.setVisibility(View.GONE);
        }
    }

    public void render(Post post, Bitmap bitmap) {
        setPost(post);
        setBitmap(bitmap);

        // This runs after setPost, so hideOverlay overrides whatever visibility setPost left.
        if (hideLogo) {
            logo.setVisibility(GONE);
        }
        if (hideOverlay) {
            info.setVisibility(GONE);
            title.setVisibility(GONE);
        }

        DisplayMetrics metrics = Injector.getAppComponent().getDisplayMetrics();

        // Measure at the screen size, then lay out at the bitmap's size.
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;

        // Measures at the screen size but takes its bounds from the bitmap. For example, a
        // 1080x1920 screen and a 1080x1350 bitmap measure at full screen and then lay out at
        // 1080x1350. The bitmap must be non-null here.
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        int l = 0;
        layout(l, 0, l + bitmap.getWidth(), bitmap.getHeight());
    }


}
