/*
 * Shows a fixed row of option buttons: nine in live camera mode and seven in edit mode, each
 * identified only by its position. BasePaneFragment.Callback decides whether a row is enabled and
 * handles taps, using the filter-option or edit-option methods according to the live flag. Each
 * tap marks all rows changed, so their enabled state is read again from the callback.
 */
package com.lormetia.frontback.capture.toolbox.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.toolbox.adapters.vh.EditOptionViewHolder;
import com.lormetia.frontback.capture.toolbox.adapters.vh.CameraOptionViewHolder;
import com.lormetia.frontback.capture.toolbox.fragments.BasePaneFragment;

public class OptionsAdapter extends RecyclerView.Adapter {

  private final Context context;
  private final BasePaneFragment.Callback callback;
  private final boolean live;

  public OptionsAdapter(Context context, BasePaneFragment.Callback callback, boolean live) {
    this.context = context;
    this.callback = callback;
    this.live = live;
  }

  public OptionViewHolder createOptionViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_options, parent, false);
    // The adapter's live flag only picks the holder subclass here; each holder keeps its own live
    // flag from its constructor.
    if (live) {
      return new CameraOptionViewHolder(this, callback, view);
    } else {
      return new EditOptionViewHolder(this, callback, view);
    }
  }

  public void bindViewHolder(OptionViewHolder holder, int position) {
    holder.bind(position);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createOptionViewHolder(parent, viewType);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindViewHolder((OptionViewHolder) holder, position);
  }

  @Override public int getItemCount() {
    // Positions 0..8 in live mode and 0..6 in edit mode are the option indexes passed to the
    // callback.
    return live ? 9 : 7;
  }

  public static class OptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final OptionsAdapter adapter;
    private final BasePaneFragment.Callback listener;
    private final boolean live;

    protected final ImageView icon;
    protected final TextView label;
    private int position;

    public OptionViewHolder(OptionsAdapter adapter, BasePaneFragment.Callback callback, View itemView,
        boolean live) {
      super(itemView);
      this.adapter = adapter;
      this.listener = callback;
      this.live = live;
      itemView.setOnClickListener(this);

      icon = (ImageView) itemView.findViewById(R.id.image_options);
      label = (TextView) itemView.findViewById(R.id.label_options);
    }

    public void bind(int position) {
      this.position = position;

      // Icon and label copy the row's enabled state. A disabled item view delivers no clicks, so
      // onClick only runs for enabled options.
      itemView.setEnabled(live ? listener.hasFilterOption(this.position)
          : listener.isEditOptionEnabled(this.position));
      icon.setEnabled(itemView.isEnabled());
      label.setEnabled(itemView.isEnabled());
    }

    @Override public void onClick(View v) {
      // RecyclerView applies this rebind on a later layout pass, after the callback below has run.
      // The rows therefore show the enabled state that follows the selection.
      adapter.notifyItemRangeChanged(0, adapter.getItemCount());

      if (live) {
        listener.onFilterOptionSelected(position);
      } else {
        listener.onEditOptionSelected(position);
      }
    }
  }
}
