/*
 * Dialog fragment that lets the user choose between picking an image from the library and taking a
 * picture. The host activity becomes the listener in onAttach if it implements
 * ImageSourceListener. onCreate builds the two labels, onCreateDialog shows them as a
 * single-choice list, and onClick maps the tapped index back to a listener call. Without a
 * listener, a tap only dismisses the dialog. Cancel does nothing.
 */
package com.lormetia.frontback.groups.imagesource;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import com.lormetia.frontback.R;

public class ImageSourceDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
  public interface ImageSourceListener {

    void takePicture();

    void pickFromLibrary();
  }

  /**
   * Index 0 is the library label and index 1 the camera label. onClick depends on this order.
   */
  private final List<CharSequence> options = new ArrayList<>();

  private ImageSourceListener listener;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    options.add(getString(R.string.image_capture_choose_from_library_action));
    options.add(getString(R.string.take_picture_action));
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

    builder.setTitle(getString(R.string.settings_change_image_action));
    // -1 preselects nothing, and a tap on a row calls onClick right away.
    builder.setSingleChoiceItems(options.toArray(new CharSequence[options.size()]), -1, this);
    builder.setCancelable(true);
    builder.setNegativeButton(getString(R.string.cancel), null);

    return builder.create();
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);

    // A host that does not implement the interface leaves listener null.
    if (context instanceof ImageSourceListener) {
      listener = (ImageSourceListener) context;
    }
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();

    if (listener != null) {
      // Indexes are matched by label. With the two labels added in onCreate, which == 1 takes a
      // picture and any other index opens the library.
      if (which == options.indexOf(getString(R.string.take_picture_action))) {
        listener.takePicture();
      } else {
        listener.pickFromLibrary();
      }
    }
  }
}
