/*
 * Binds FinalizeFrontbackActivity's view fields by resource id, using Butter Knife's Utils
 * helpers. The one-argument constructor looks views up under the window's decor view, and the
 * two-argument one lets a caller pass another root. The superclass constructor binds the
 * toolbar-level fields first, and then each field of the activity is assigned from the source
 * view.
 */
package com.lormetia.frontback.capture;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.views.PostTargetPicker;
import com.lormetia.frontback.capture.views.SocialShareView;
import com.lormetia.frontback.common.activities.ToolbarActivity_ViewBinding;
import com.lormetia.frontback.common.views.AlwaysSubmittableAutoCompleteEditText;
import com.facebook.drawee.view.SimpleDraweeView;

public class FinalizeFrontbackActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private FinalizeFrontbackActivity target;

  public FinalizeFrontbackActivity_ViewBinding(FinalizeFrontbackActivity target) {
    // Views must already be inflated under the decor view, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public FinalizeFrontbackActivity_ViewBinding(FinalizeFrontbackActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup fails with an exception naming the quoted field when the id is absent
    // under source or, for the typed form, when the view is not of the given class.
    target.postToTitle = Utils.findRequiredViewAsType(source, R.id.tv_post_to_title, "field 'postToTitle'", TextView.class);
    target.preview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'preview'", SimpleDraweeView.class);
    target.socialShareview = Utils.findRequiredViewAsType(source, R.id.ssv_social_share, "field 'socialShareview'", SocialShareView.class);
    target.captionEditText = Utils.findRequiredViewAsType(source, R.id.et_caption, "field 'captionEditText'", AlwaysSubmittableAutoCompleteEditText.class);
    // Untyped lookup: no class check is made, so any view with this id is accepted.
    target.locationContainer = Utils.findRequiredView(source, R.id.container_location, "field 'locationContainer'");
    target.locationTextview = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'locationTextview'", TextView.class);
    target.targetPicker = Utils.findRequiredViewAsType(source, R.id.target, "field 'targetPicker'", PostTargetPicker.class);
    target.tagContainer = Utils.findRequiredView(source, R.id.container_tag_friends, "field 'tagContainer'");
    target.tagPhoto = Utils.findRequiredViewAsType(source, R.id.tv_tag_friends, "field 'tagPhoto'", TextView.class);
    target.vgNsfw = Utils.findRequiredView(source, R.id.vg_nsfw, "field 'vgNsfw'");
    target.nsfwText = Utils.findRequiredView(source, R.id.tag_nswf_text, "field 'nsfwText'");
    target.nsfw = Utils.findRequiredViewAsType(source, R.id.tag_nsfw, "field 'nsfw'", SwitchCompat.class);
    target.saveLocally = Utils.findRequiredViewAsType(source, R.id.sc_save_locally, "field 'saveLocally'", SwitchCompat.class);
    target.shareTitle = Utils.findRequiredView(source, R.id.tv_share_title, "field 'shareTitle'");
    target.shareSeparator = Utils.findRequiredView(source, R.id.vw_share_separator, "field 'shareSeparator'");
    // Last binding; a field added to the activity needs its own line here, with the id present in
    // the layout, or it stays null.
    target.sharePublicly = Utils.findRequiredViewAsType(source, R.id.sc_share_publicly, "field 'sharePublicly'", SwitchCompat.class);
  }
}
