/*
 * Binds one preset tile by loading the photo and running it through a chain of postprocessors
 * built from the preset. The chain gets the preset's adjustments first, then each of its filters
 * in list order, then a vignette step when the preset has a vignette. The chain and the
 * adjustments and vignette filters are created once per holder and reused by every bind. The label
 * shows the preset's title and is enabled only for visible presets.
 */
package com.lormetia.frontback.capture.toolbox.adapters.vh;

import com.lormetia.frontback.R;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.capture.gl.CameraRenderer;
import com.lormetia.frontback.capture.gl.postprocessors.AdjustmentsFilter;
import com.lormetia.frontback.capture.gl.postprocessors.FilterChain;
import com.lormetia.frontback.capture.gl.postprocessors.VignetteSizeFilter;
import com.lormetia.frontback.capture.toolbox.FilterPreset;
import com.lormetia.frontback.capture.toolbox.adapters.FilterBaseAdapter;
import com.lormetia.frontback.common.utils.ImageRequest;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PresetsViewHolder extends FilterBaseAdapter.FilterBaseViewHolder<FilterPreset> implements View.OnClickListener {


    @BindView(R.id.imageView)
    SimpleDraweeView imageView;

    @BindView(R.id.textView)
    TextView textView;
    /**
     * Lives as long as the holder and is passed as the image request's postprocessor on each bind
     * that has a URI.
     */
    private final FilterChain filterChain;
    /**
     * Reconfigured by each bind through its setter, and the setter's return value is what gets
     * added to the chain.
     */
    private final AdjustmentsFilter adjustmentsFilter;
    private final VignetteSizeFilter vignetteFilter;

    public PresetsViewHolder(View itemView, FilterBaseAdapter.FilterSelectionListener<FilterPreset> listener) {
        super(itemView, listener);

        ButterKnife.bind(this, itemView);

        filterChain = new FilterChain();
        adjustmentsFilter = new AdjustmentsFilter(itemView.getContext());
        vignetteFilter = new VignetteSizeFilter(itemView.getContext());
    }

    @Override
    public void bind(Uri imageUrl, FilterPreset preset, List<FilterPreset> selected, boolean isPreview, CameraRenderer renderer) {
        super.bind(imageUrl, preset, selected, isPreview, renderer);

        textView.setText(preset.titleResId);
        textView.setEnabled(preset.isVisible);

        // With a null imageUrl, no chain is built and no request is made, so the image view is not
        // touched.
        if (imageUrl != null) {
            filterChain.setPreset(preset);
            // The adjustments step is added before any of the preset's filters.
            filterChain.addFilter(adjustmentsFilter.setAdjustments(preset.adjustments));

            // A preset with an empty filter list adds nothing here, leaving only the adjustments
            // and possibly the vignette.
            for (int i = 0; i < preset.filters.size(); i++) {
                filterChain.addFilter(preset.filters.get(i).createImageFilter(itemView.getContext()));
            }

            // A vignette of exactly 0 adds no step. Any other value, for example 0.3, adds the
            // vignette filter sized by that value as the last step.
            if (preset.adjustments.getVignette() != 0.0F) {
                filterChain.addFilter(vignetteFilter.setVignetteSize(preset.adjustments.getVignette()));
            }

            // The whole chain built above goes to the request as a single postprocessor.
            ImageRequest
                    .fromUri(imageUrl)
                    .postprocessor(filterChain)
                    .into(imageView);
        }

    }

}
