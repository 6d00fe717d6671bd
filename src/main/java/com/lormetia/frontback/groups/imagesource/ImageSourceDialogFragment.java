package com.lormetia.frontback.groups.imagesource;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.b.v;
import android.support.v7.app.d_2;

import java.util.ArrayList;
import java.util.List;

import com.lormetia.frontback.R;

/**
 * Dialog that offers a library pick or a camera capture and reports the choice to a host
 * implementing ImageSourceListener.
 */
public class ImageSourceDialogFragment extends v implements DialogInterface.OnClickListener {
  public interface ImageSourceListener {

    void takePicture();

    void pickFromLibrary();
  }

  private final List<CharSequence> options = new ArrayList<>();

  private ImageSourceListener listener;

  @Override public void a(Bundle savedInstanceState) {
    super.a(savedInstanceState);

    options.add(a(R.string.image_capture_choose_from_library_action));
    options.add(a(R.string.take_picture_action));
  }

  @Override public Dialog c(Bundle savedInstanceState) {
    d_2.a_2 builder = new d_2.a_2(m());

    builder.a(a(R.string.settings_change_image_action));
    builder.a(options.toArray(new CharSequence[options.size()]), -1, this);
    builder.a(true);
    builder.b(a(R.string.cancel), null);

    return builder.b();
  }

  @Override public void a(Context context) {
    super.a(context);

    // A host that does not implement the listener leaves it null, and clicks then only dismiss the
    // dialog.
    if (context instanceof ImageSourceListener) {
      listener = (ImageSourceListener) context;
    }
  }

  /**
   * Only the take-picture label routes to takePicture. Every other index falls through to
   * pickFromLibrary, including -1 when the label is absent.
   */
  @Override public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();

    if (listener != null) {
      if (which == options.indexOf(a(R.string.take_picture_action))) {
        listener.takePicture();
      } else {
        listener.pickFromLibrary();
      }
    }
  }
}
