/*
 * Binds one row of an options list whose entries are camera actions, taking its icon and label
 * from the row's position. It passes true as the superclass's fourth constructor argument. bind
 * runs the shared superclass binding first and then writes the icon and label, which come from two
 * parallel switches keyed by the same position.
 */
package com.lormetia.frontback.capture.toolbox.adapters.vh;

import android.view.View;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.toolbox.adapters.OptionsAdapter;
import com.lormetia.frontback.capture.toolbox.fragments.BasePaneFragment;

public class CameraOptionViewHolder extends OptionsAdapter.OptionViewHolder {


    /**
     * Passes true as the fourth superclass argument, where the edit-mode holder passes false.
     */
    public CameraOptionViewHolder(OptionsAdapter adapter, BasePaneFragment.Callback callback, View itemView) {
        super(adapter, callback, itemView, true);
    }

    @Override
    public void bind(int position) {
        // The shared binding runs first, so the icon and label set below are the last values
        // written to those views.
        super.bind(position);
        icon.setImageResource(getIconResId(position));
        label.setText(getLabelResId(position));
    }

    /**
     * Valid positions are 0 to 8, and any other position throws. This switch and getIconResId must
     * keep the same order. For example, position 3 gives the copy title here and the copy icon
     * there.
     */
    private int getLabelResId(int position) {
        switch (position) {
            case 0:
                return R.string.toolbox_pick_from_library_button_title;
            case 1:
                return R.string.camera_toolbox_switch_button_title;
            case 2:
                return R.string.toggle_to_fullscreen;
            case 3:
                return R.string.toolbox_copy_button_title;
            case 4:
                return R.string.toolbox_mirror_button_title;
            case 5:
                return R.string.toolbox_copy_style_button_title;
            case 6:
                return R.string.toolbox_remove_style_button_title;
            case 7:
                return R.string.toolbox_flip_horizontally_button_title;
            case 8:
                return R.string.toolbox_flip_vertically_button_title;
        }

        throw new RuntimeException("No key for " + position);
    }

    /**
     * Parallels getLabelResId. A new option needs the same case number in both switches, or bind
     * throws for that position.
     */
    private int getIconResId(int position) {

        switch (position) {
            case 0:
                return R.drawable.ic_library;
            case 1:
                return R.drawable.ic_camera_switch;
            case 2:
                return R.drawable.ic_fullscreen;
            case 3:
                return R.drawable.ic_copy;
            case 4:
                return R.drawable.ic_mirror_image;
            case 5:
                return R.drawable.ic_copy_style;
            case 6:
                return R.drawable.ic_paste_style;
            case 7:
                return R.drawable.ic_flip_horizontal;
            case 8:
                return R.drawable.ic_flip_vertical;
        }

        throw new RuntimeException("No key for " + position);
    }

}
