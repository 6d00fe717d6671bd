/*
 * Binds one preset tile whose picture is a fixed thumbnail resource rather than a filtered copy of
 * the photo. After the base binding runs, it sets the label from the preset's title resource and
 * enables the label only when the preset is visible. It then points the image view at the preset's
 * thumbnail.
 */
package com.lormetia.frontback.capture.toolbox.adapters.vh;

import com.lormetia.frontback.R;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.capture.gl.CameraRenderer;
import com.lormetia.frontback.capture.toolbox.FilterPreset;
import com.lormetia.frontback.capture.toolbox.adapters.FilterBaseAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class FixPresetsViewHolder extends FilterBaseAdapter.FilterBaseViewHolder<FilterPreset> implements View.OnClickListener {


    @BindView(R.id.imageView)
    SimpleDraweeView imageView;

    @BindView(R.id.textView)
    TextView textView;

    public FixPresetsViewHolder(View itemView, FilterBaseAdapter.FilterSelectionListener<FilterPreset> listener) {
        super(itemView, listener);

        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(Uri imageUrl, FilterPreset preset, List<FilterPreset> selected, boolean isPreview, CameraRenderer renderer) {
        super.bind(imageUrl, preset, selected, isPreview, renderer);

        textView.setEnabled(preset.isVisible);
        textView.setText(preset.titleResId);

        // Builds a request only to read back its source URI, a resource URI for the thumbnail,
        // which setImageURI then loads.
        Uri thumbnailUri = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithResourceId(preset.thumbnailResId).build().getSourceUri();
        imageView.setImageURI(thumbnailUri);
    }
}
