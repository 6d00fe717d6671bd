/*
 * Binds one row of the edit-mode options list, setting its icon and label from the row's position
 * after the superclass binding runs. It follows the camera holder's pattern but passes false as
 * the superclass's fourth argument. Its eight options come in a different order and include delete
 * and stickers entries instead of the camera switch, fullscreen and remove-style entries.
 */
package com.lormetia.frontback.capture.toolbox.adapters.vh;

import android.view.View;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.toolbox.adapters.OptionsAdapter;
import com.lormetia.frontback.capture.toolbox.fragments.BasePaneFragment;

public class EditOptionViewHolder extends OptionsAdapter.OptionViewHolder {
    public EditOptionViewHolder(OptionsAdapter adapter, BasePaneFragment.Callback callback, View itemView) {
        super(adapter, callback, itemView, false);
    }

    @Override
    public void bind(int position) {
        super.bind(position);
        icon.setImageResource(getIconResId(position));
        label.setText(getLabelResId(position));
    }

    /**
     * Positions 0 to 7 are valid and any other position throws. Here position 1 is flip
     * horizontally, while in the camera holder position 1 is the camera switch, so what a position
     * means depends on which holder binds it.
     */
    private int getLabelResId(int position) {
        switch (position) {
            case 0:
                return R.string.toolbox_pick_from_library_button_title;
            case 1:
                return R.string.toolbox_flip_horizontally_button_title;
            case 2:
                return R.string.toolbox_flip_vertically_button_title;
            case 3:
                return R.string.toolbox_copy_button_title;
            case 4:
                return R.string.toolbox_copy_style_button_title;
            case 5:
                return R.string.toolbox_mirror_button_title;
            case 6:
                return R.string.toolbox_delete_button_title;
            case 7:
                return R.string.toolbox_stickers;
        }

        throw new RuntimeException("No key for " + position);
    }

    /**
     * Must list the same positions in the same order as getLabelResId. For example, position 6
     * pairs the delete title with the bin icon.
     */
    private int getIconResId(int position) {

        switch (position) {
            case 0:
                return R.drawable.ic_library;
            case 1:
                return R.drawable.ic_flip_horizontal;
            case 2:
                return R.drawable.ic_flip_vertical;
            case 3:
                return R.drawable.ic_copy;
            case 4:
                return R.drawable.ic_copy_style;
            case 5:
                return R.drawable.ic_mirror_image;
            case 6:
                return R.drawable.ic_bin;
            case 7:
                return R.drawable.ic_sticker;
        }

        throw new RuntimeException("No key for " + position);
    }

}
