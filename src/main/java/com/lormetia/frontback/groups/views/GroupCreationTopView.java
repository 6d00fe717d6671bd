/*
 * Horizontal row with a picture and a name field, used to create a group. Every constructor runs
 * init, which inflates the layout, binds both views and shows an upload placeholder until an image
 * is set. While the view is attached, picture clicks are throttled and passed through
 * CreateRequestAction to the CreateListener. A chosen image comes in through setSelectedImageUri,
 * and the typed name is read with getGroupName.
 */
package com.lormetia.frontback.groups.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.ImageCache;
import com.lormetia.frontback.common.utils.ImageRequest;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.concurrent.TimeUnit;

import rx.subscriptions.CompositeSubscription;

/**
 * View for creating groups: group picture and group name.
 *
 */

public class GroupCreationTopView extends LinearLayout {

    @BindView(R.id.et_name)
    EditText nameEditText;

    @BindView(R.id.image)
    SimpleDraweeView imageView;

    private Uri selectedImageUri;

    private CompositeSubscription subscriptions;

    /**
     * Package-private so CreateRequestAction can read it; it stays null until setCallback, and
     * clicks are dropped until then.
     */
    CreateListener callback;

    public GroupCreationTopView(Context context) {
        this(context, null);
    }

    public GroupCreationTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupCreationTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GroupCreationTopView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.group_creation_top_view, this);
        setOrientation(HORIZONTAL);
        // Must run after inflate, because it looks up et_name and image among the inflated
        // children; the placeholder below needs imageView already bound.
        ButterKnife.bind(this);
        subscriptions = new CompositeSubscription();

        Drawable uploadPhotoDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.ic_upload_photo);

        imageView.getHierarchy().setPlaceholderImage(uploadPhotoDrawable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // throttleFirst passes the first click and drops the others for one second: taps at 0, 400
        // and 1200 ms forward only the ones at 0 and 1200.
        subscriptions.add(com.jakewharton.rxbinding.view.RxView.clicks(imageView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(CreateRequestAction.create(this)));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // clear, not unsubscribe, so the same CompositeSubscription still accepts the subscription
        // added on the next attach.
        subscriptions.clear();
    }

    public void setCallback(CreateListener callback) {
        this.callback = callback;
    }

    public void setSelectedImageUri(Uri selectedImageUri) {
        this.selectedImageUri = selectedImageUri;
        // Evicting first makes a URI that is already cached load its current content instead of
        // the cached image.
        ImageCache.evict(selectedImageUri);
        ImageRequest.fromUri(selectedImageUri).into(imageView);
    }

    public Uri getSelectedImageUri() {
        return selectedImageUri;
    }

    public void setGroupName(String createdGroupName) {
        // append keeps any text already in the field; calling it twice with "A" leaves "AA".
        nameEditText.append(createdGroupName);
    }

    public String getGroupName() {
        return nameEditText.getText().toString();
    }

    public EditText getNameEditText() {
        return nameEditText;
    }

    public interface CreateListener {
        void onCreateRequested();
    }

}
