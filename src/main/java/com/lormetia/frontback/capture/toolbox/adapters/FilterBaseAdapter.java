/*
 * Shared base for filter and preset lists. It picks a static or live row layout and view holder,
 * writes the current camera frame to a square JPEG thumbnail whose Uri every row receives, and
 * passes the optional CameraRenderer to rows. Subclasses supply the items, the selection list and
 * the two holder factories. A bind with a non-empty payload asks holders to update only their
 * selection, and a tap on any row reports that row's last bound item to the
 * FilterSelectionListener.
 */
package com.lormetia.frontback.capture.toolbox.adapters;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.ActivityManagerCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.gl.CameraRenderer;
import com.facebook.FacebookSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public abstract class FilterBaseAdapter<T> extends RecyclerView.Adapter {

  /**
   * Null until the first successful updateThumbnail.
   */
  protected Uri thumbnailUri;

  private final int thumbnailSize;

  private final boolean liveAllowed;
  private final Context context;
  private final ActivityManager activityManager;
  private CameraRenderer renderer;
  private final boolean useLiveLayout;
  private FilterSelectionListener<T> listener;
  /**
   * Generation id of the last bitmap written, starting at 0.
   */
  private int lastGenerationId;

  FilterBaseAdapter(Context context, ActivityManager activityManager,
      FilterSelectionListener<T> listener, boolean liveAllowed, boolean useLiveLayout) {
    super();

    thumbnailSize =
        context.getResources().getDimensionPixelSize(R.dimen.filters_thumbnail_size);
    this.context = context;
    this.activityManager = activityManager;
    this.listener = listener;
    this.liveAllowed = liveAllowed;
    this.useLiveLayout = useLiveLayout;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createFilterViewHolder(parent, viewType);
  }

  /**
   * Low-RAM devices, or liveAllowed false, always get item_filter. Otherwise useLiveLayout chooses
   * item_live_filter or item_presets. The inner createFilterViewHolder call is the abstract
   * overload taking a View, not a recursive call.
   */
  public FilterBaseViewHolder<T> createFilterViewHolder(ViewGroup parent, int viewType) {
    // Decide layout and type of view holder dynamically
    if (ActivityManagerCompat.isLowRamDevice(activityManager) || !liveAllowed) {
      int layout = R.layout.item_filter;
      return createFilterViewHolder(LayoutInflater.from(context).inflate(layout, parent, false),
          listener);
    } else {
      int layout = useLiveLayout ? R.layout.item_live_filter : R.layout.item_presets;
      return createLiveViewHolder(LayoutInflater.from(context).inflate(layout, parent, false),
          listener);
    }
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
    bindWithPayloads((FilterBaseViewHolder<T>) holder, position, payloads);
  }

  public void bindWithPayloads(FilterBaseViewHolder<T> holder, int position, List<Object> payloads) {
    if (payloads == null || payloads.isEmpty()) {
      // An empty payload list falls back to the framework default, which calls the two-argument
      // onBindViewHolder and so does a full bindViewHolder.
      super.onBindViewHolder(holder, position, payloads);
    } else {
      // true asks the holder to refresh only its selection state.
      holder.bind(thumbnailUri, getItem(position), getItems(), true, renderer);
    }
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindViewHolder((FilterBaseViewHolder<T>) holder, position);
  }

  public void bindViewHolder(FilterBaseViewHolder<T> holder, int position) {
    holder.bind(thumbnailUri, getItem(position), getItems(), false, renderer);
  }

  public void updateThumbnail(Bitmap bitmap) {
    // Only update when the bitmap changed (otherwise filters do not need an update)
    if (bitmap != null && lastGenerationId != bitmap.getGenerationId()) {
      // Recording the generation id means the same unchanged bitmap passed again is skipped. The
      // id changes whenever the bitmap's pixels are modified.
      lastGenerationId = bitmap.getGenerationId();
      try {
        // Every update overwrites this same file in the cache directory.
        File file = new File(FacebookSdk.getApplicationContext().getCacheDir(), "tmp.jpg");

        FileOutputStream stream = new FileOutputStream(file);
        // Scales to a filters_thumbnail_size square regardless of the source aspect ratio, with
        // filtering off, and compresses as JPEG at quality 95.
        Bitmap.createScaledBitmap(bitmap, thumbnailSize, thumbnailSize, false)
            .compress(Bitmap.CompressFormat.JPEG, 95, stream);
        stream.close();

        thumbnailUri = Uri.fromFile(file);

        // The thumbnail file name is fixed, so make sure that fresco does not cache the output
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().evictFromCache(thumbnailUri);

        // Full rebind, so every row loads the new thumbnail.
        notifyDataSetChanged();
      } catch (IOException e) {
        // The generation id is already recorded at this point, so the same bitmap is not retried
        // and thumbnailUri keeps its earlier value.
        e.printStackTrace();
      }
    }
  }

  /**
   * Rebinds all rows so live holders receive the new renderer. A null renderer is passed through
   * as it is.
   */
  public void setRenderer(CameraRenderer renderer) {
    this.renderer = renderer;

    notifyDataSetChanged();
  }

  protected abstract T getItem(int position);

  protected abstract List<T> getItems();

  protected abstract FilterBaseViewHolder<T> createLiveViewHolder(View view,
      FilterSelectionListener<T> listener);

  protected abstract FilterBaseViewHolder<T> createFilterViewHolder(View view,
      FilterSelectionListener<T> listener);

  public abstract static class FilterBaseViewHolder<T> extends RecyclerView.ViewHolder
      implements
      View.OnClickListener {
    private final FilterSelectionListener<T> listener;
    /**
     * Last bound item. A tap before any bind passes null to the listener.
     */
    private T item;

    public FilterBaseViewHolder(View itemView, FilterSelectionListener<T> listener) {
      super(itemView);
      this.listener = listener;
      itemView.setOnClickListener(this);
    }

    public void bind(Uri thumbnailUri, T item, List<T> selected,
        boolean onlyUpdateSelection, CameraRenderer renderer) {
      this.item = item;
    }

    @Override public void onClick(View v) {
      listener.onItemSelected(item);
    }
  }

  public interface FilterSelectionListener<T> {
    void onItemSelected(T item);
  }
}
