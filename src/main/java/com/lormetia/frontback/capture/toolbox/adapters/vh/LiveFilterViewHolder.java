/*
 * Binds one filter tile whose preview is drawn live. When the tile is not active, it attaches the
 * shared camera renderer to the tile's preview view, shows the filter's name and gives the preview
 * the filter's GPU shader. On every bind it updates the selected state and the badge that shows
 * the filter's 1-based place in the selection list.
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
import com.lormetia.frontback.capture.gl.FilterPreview;
import com.lormetia.frontback.capture.toolbox.adapters.FilterBaseAdapter;
import com.lormetia.frontback.capture.views.BadgedFrameLayout;

import java.util.List;

public class LiveFilterViewHolder extends FilterBaseAdapter.FilterBaseViewHolder<FilterType> {

    @BindView(R.id.imageView)
    FilterPreview imageView;

    @BindView(R.id.textView)
    TextView textView;

    public LiveFilterViewHolder(View itemView, FilterBaseAdapter.FilterSelectionListener<FilterType> listener) {
        super(itemView, listener);

        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(Uri imageUrl, FilterType filter, List<FilterType> selected, boolean isActive, CameraRenderer renderer) {
        super.bind(imageUrl, filter, selected, isActive, renderer);


        // On an active bind, the renderer, label and shader stay as an earlier bind left them, and
        // only the selection is updated.
        if (!isActive) {

            // The same renderer passed into bind is handed to every tile, so all live tiles draw
            // from one renderer.
            imageView.setCameraRenderer(renderer);

            textView.setText(filter.name());

            // The shader comes from the filter itself, so a reused tile switches to its new
            // filter's shader here.
            imageView.setShader(filter.createGpuFilter());
        }

        // The badge shows the 1-based selection order
        if (selected.contains(filter)) {
            ((BadgedFrameLayout) itemView)
                    .setBadgeNumber(selected.indexOf(filter) + 1);
            itemView.setSelected(true);
        } else {
            // The flag and the badge are both reset so a reused tile does not keep the previous
            // filter's selection.
            itemView.setSelected(false);
            ((BadgedFrameLayout) itemView)
                    .setBadgeNumber(0);
        }
    }

}
