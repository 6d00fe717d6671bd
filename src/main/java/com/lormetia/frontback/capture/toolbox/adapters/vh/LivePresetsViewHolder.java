/*
 * Binds one preset tile drawn live from the camera renderer. When the tile is not active, it
 * attaches the renderer, labels the tile with the preset's title resource and hands the whole
 * preset to the preview view. On every bind it marks the tile selected, with a badge showing its
 * 1-based place, when the preset is in the selection list.
 */
package com.lormetia.frontback.capture.toolbox.adapters.vh;

import com.lormetia.frontback.R;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.capture.gl.CameraRenderer;
import com.lormetia.frontback.capture.gl.FilterPreview;
import com.lormetia.frontback.capture.toolbox.FilterPreset;
import com.lormetia.frontback.capture.toolbox.adapters.FilterBaseAdapter;
import com.lormetia.frontback.capture.views.BadgedFrameLayout;

import java.util.List;

public class LivePresetsViewHolder extends FilterBaseAdapter.FilterBaseViewHolder<FilterPreset> {


    @BindView(R.id.imageView)
    FilterPreview imageView;

    @BindView(R.id.textView)
    TextView textView;

    public LivePresetsViewHolder(View itemView, FilterBaseAdapter.FilterSelectionListener<FilterPreset> listener) {
        super(itemView, listener);

        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(Uri imageUrl, FilterPreset preset, List<FilterPreset> selected, boolean isActive, CameraRenderer renderer) {
        super.bind(imageUrl, preset, selected, isActive, renderer);

        // An active bind leaves the renderer, label and preview presets as an earlier bind set
        // them.
        if (!isActive) {
            imageView.setCameraRenderer(renderer);

            textView.setText(preset.titleResId);

            // The whole preset object is passed to the preview, not a single shader as in the live
            // filter holder.
            imageView.setPresets(preset);

        }

        // The badge shows the 1-based selection order
        if (selected.contains(preset)) {
            ((BadgedFrameLayout) itemView)
                    .setBadgeNumber(selected.indexOf(preset) + 1);
            // With selected = [P, Q, R], binding R sets badge 3.
            itemView.setSelected(true);
        } else {
            // Resetting both values stops a reused tile from keeping the previous preset's
            // selection.
            itemView.setSelected(false);
            ((BadgedFrameLayout) itemView)
                    .setBadgeNumber(0);
        }
    }
}
