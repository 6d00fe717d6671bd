/*
 * Drives the group details form: it binds its widgets from a root view, fills them from an
 * existing group or sets defaults for a new one, and keeps the public/private icon, the
 * explanation text and the moderated row in step with the public switch. The constructor must run
 * first, because it binds the views and installs the public-switch listener. bindGroup then
 * records whether a group is being edited, and the listener reads that flag to decide whether
 * switching to private needs confirmation. updatePublicState is the step both paths share, and the
 * getters hand the bound widgets to callers that read the form's values.
 */
package com.lormetia.frontback.groups.presenters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.utils.ImageRequest;
import com.lormetia.frontback.groups.views.GroupCreationTopView;
import com.facebook.drawee.view.SimpleDraweeView;

public class DetailsGroupPresenter {
  @BindView(R.id.et_caption)
  EditText captionEditText;

  @BindView(R.id.tv_group_public_detail)
  TextView groupPublicDetail;

  @BindView(R.id.switch_restricted)
  SwitchCompat restrictedSwitchCompat;

  @BindView(R.id.switch_moderated)
  SwitchCompat moderatedSwitchCompat;

  @BindView(R.id.switch_list_visible)
  SwitchCompat userListVisibleSwitchCompat;

  @BindView(R.id.switch_public)
  SwitchCompat publicSwitchCompat;

  @BindView(R.id.group_creation_top_view)
  GroupCreationTopView groupCreationTopView;

  @BindView(R.id.v_group_moderated)
  View moderatedView;

  @BindView(R.id.v_group_public)
  View publicView;

  @BindView(R.id.image)
  SimpleDraweeView imageView;

  @BindDimen(R.dimen.group_image_public_size)
  int groupImagePublicSize;

  /**
   * Set by bindGroup. True means an existing group is being edited, which makes turning the public
   * switch off ask for confirmation.
   */
  boolean hasGroup;

  private Context context;

  public DetailsGroupPresenter(final Context context, final View rootView,
                               final GroupCreationTopView.CreateListener createListener) {

    this.context = context;
    // Binding must come before the listener setup below, because groupCreationTopView and
    // publicSwitchCompat stay null until this call fills them.
    ButterKnife.bind(this, rootView);

    groupCreationTopView.setCallback(createListener);
    // Each toggle first redraws the public state. If a group is being edited and the switch goes
    // off, the No button calls setChecked(true), which fires this listener again with true, so the
    // public state is restored without a second dialog. Yes only closes the dialog and leaves the
    // switch off.
    publicSwitchCompat.setOnCheckedChangeListener((button, isChecked) -> {
      updatePublicState(isChecked);
      // Turning an existing group private asks for confirmation
      if (hasGroup && !isChecked) {
        new android.support.v7.app.AlertDialog.Builder(context).setTitle(R.string.warning)
            .setMessage(R.string.group_edit_to_private_confirmation)
            .setPositiveButton(R.string.yes, null)
            .setNegativeButton(R.string.no, (dialog, which) -> button.setChecked(true))
            .setCancelable(true)
            .show();
      }
    });
  }

  /**
   * When hasGroup is false the group is never read, so a caller creating a new group may pass
   * null.
   */
  public void bindGroup(final Group group, final boolean hasGroup) {
    this.hasGroup = hasGroup;
    if (hasGroup) {
      groupCreationTopView.setGroupName(group.getName());
      // append keeps any text already in the field and puts the caption after it.
      captionEditText.append(group.getCaption());

      restrictedSwitchCompat.setChecked(group.isRestricted());
      userListVisibleSwitchCompat.setChecked(group.isMemberListVisibleToMembers());

      // A private group hides the whole public section and leaves both switches untouched, so they
      // keep whatever state the layout gave them.
      if (group.isPrivateGroup()) {
        publicView.setVisibility(View.GONE);
      } else {
        publicView.setVisibility(View.VISIBLE);

        publicSwitchCompat.setChecked(group.isPublicGroupOrModerated());
        moderatedSwitchCompat.setChecked(group.isModeratedGroup());
      }

      // This is called explicitly because setChecked fires the listener only when the state
      // actually changes, and for private groups the switch is not set at all.
      updatePublicState(group.isPublicGroupOrModerated());

      ImageRequest.fromUri(group.getMedium_cover_photo_url()).into(imageView);
    } else {
      groupCreationTopView.setVisibility(View.GONE);
      // A new group starts out shown in the public state, with the moderated row visible.
      updatePublicState(true);
    }
  }

  /**
   * The tinted icon is given square bounds of groupImagePublicSize, because the relative
   * compound-drawable setter uses the bounds already on the drawable rather than its intrinsic
   * size. The moderated row is shown only while publicOn is true.
   */
  final void updatePublicState(final boolean publicOn) {
    final Drawable publicDrawable =
        android.support.v7.content.res.AppCompatResources.getDrawable(context, publicOn ? R.drawable.ic_public : R.drawable.ic_private);
    // If no drawable comes back, the icon is left as it was, but the text and the moderated row
    // below still update.
    if (publicDrawable != null) {
      publicDrawable.setColorFilter(android.support.v4.content.ContextCompat.getColor(context, R.color.fb_dark_gray),
          PorterDuff.Mode.SRC_ATOP);
      publicDrawable.setBounds(0, 0, groupImagePublicSize, groupImagePublicSize);
      TextViewCompat.setCompoundDrawablesRelative(groupPublicDetail, publicDrawable, null, null, null);
    }
    if (publicOn) {
      moderatedView.setVisibility(View.VISIBLE);
      groupPublicDetail.setText(R.string.groups_create_group_public_on_explanation);
    } else {
      moderatedView.setVisibility(View.GONE);
      groupPublicDetail.setText(R.string.groups_create_group_public_off_explanation);
    }
  }

  public GroupCreationTopView getGroupCreationTopView() {
    return groupCreationTopView;
  }

  public EditText getCaptionEditText() {
    return captionEditText;
  }

  public SwitchCompat getRestrictedSwitch() {
    return restrictedSwitchCompat;
  }

  public SwitchCompat getModeratedSwitch() {
    return moderatedSwitchCompat;
  }

  public SwitchCompat getUserListVisibleSwitch() {
    return userListVisibleSwitchCompat;
  }

  public SwitchCompat getPublicSwitch() {
    return publicSwitchCompat;
  }

  public View getPublicView() {
    return publicView;
  }

  // Steps of the switch listener above, as the helper classes of this package call them.

  static void handleCheckedChange(final DetailsGroupPresenter presenter, final Context context,
                                  final android.widget.CompoundButton button, final boolean isChecked) {
    // These are the same steps as the constructor's listener, except that the No action is built
    // by ButtonDialogClickListener.create from the button.
    presenter.updatePublicState(isChecked);
    if (presenter.hasGroup && !isChecked) {
      new android.support.v7.app.AlertDialog.Builder(context).setTitle(R.string.warning)
          .setMessage(R.string.group_edit_to_private_confirmation)
          .setPositiveButton(R.string.yes, null)
          .setNegativeButton(R.string.no, ButtonDialogClickListener.create(button))
          .setCancelable(true)
          .show();
    }
  }

  static void handleToggleDialogClick(final android.widget.CompoundButton button,
                                      final android.content.DialogInterface dialog, final int which) {
    // Setting the switch back on fires its checked-change listener with true, which redraws the
    // public state.
    button.setChecked(true);
  }
}
