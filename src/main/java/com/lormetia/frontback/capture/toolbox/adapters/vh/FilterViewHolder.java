/*
 * Binds one filter tile in a still-image filter list. When the tile is not active, it loads the
 * image at the given URI through the filter's own postprocessor and shows the filter's name. On
 * every bind it also sets the tile's selected state and shows a badge with the filter's place in
 * the selection list.
 */
package com.lormetia.frontback.capture.toolbox.adapters.vh;

import com.lormetia.frontback.R;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.capture.filter.FilterType;
import com.lormetia.frontback.capture.gl.CameraRenderer;
import com.lormetia.frontback.capture.toolbox.adapters.FilterBaseAdapter;
import com.lormetia.frontback.capture.views.BadgedFrameLayout;
import com.lormetia.frontback.common.utils.ImageRequest;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class FilterViewHolder extends FilterBaseAdapter.FilterBaseViewHolder<FilterType> implements View.OnClickListener {

    @BindView(R.id.imageView)
    SimpleDraweeView imageView;

    @BindView(R.id.textView)
    TextView textView;

    public FilterViewHolder(View itemView, FilterBaseAdapter.FilterSelectionListener<FilterType> listener) {
        super(itemView, listener);

        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(Uri imageUrl, FilterType filter, List<FilterType> selected, boolean isActive, CameraRenderer renderer) {
        super.bind(imageUrl, filter, selected, isActive, renderer);


        // When isActive is true, the image and label keep what an earlier bind set, and only the
        // selection state below is refreshed.
        if (!isActive) {
            // A new postprocessor is built from the filter on every inactive bind, so a reused
            // tile shows the filter it is now bound to.
            com.facebook.imagepipeline.request.BasePostprocessor holderFilter = filter.createImageFilter(imageView.getContext());
            ImageRequest.fromUri(imageUrl).postprocessor(holderFilter).into(imageView);

            // The label comes from name() rather than from a string resource.
            textView.setText(filter.name());
        }


        // The badge shows the 1-based selection order
        if (selected.contains(filter)) {
            ((BadgedFrameLayout) itemView)
                    .setBadgeNumber(selected.indexOf(filter) + 1);
            // indexOf returns the first match. With selected = [A, B], binding B sets badge 2.
            itemView.setSelected(true);
        } else {
            // Both the selected flag and the badge are reset here; otherwise a reused tile would
            // keep the state of the filter it showed before.
            itemView.setSelected(false);
            ((BadgedFrameLayout) itemView)
                    .setBadgeNumber(0);
        }
    }


}
