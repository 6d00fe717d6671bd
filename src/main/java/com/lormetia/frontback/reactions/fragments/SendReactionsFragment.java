/*
 * Provides the input bar for posting a reaction to a post in a group, made of text plus an
 * optional captured image. onViewCreated turns the views into Rx streams bound to the lifecycle:
 * focus reports to the host activity, throttled typing events pushed on a socket channel, counter
 * and send-button updates, and the send pipeline. Sending first creates the reaction through the
 * repository, resets the input and tells the host, then uploads it and reports either an error
 * toast or the server's reaction. The image state (imageUri, hasImage) is shared by the camera
 * result, the remove callback and the send pipeline.
 */
package com.lormetia.frontback.reactions.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.API.ReactionResponse;
import com.lormetia.frontback.API.support.PathBuilder;
import com.lormetia.frontback.API.interactions.ReactionRepository;
import com.lormetia.frontback.API.interactions.SocialActions;
import com.lormetia.frontback.common.adapters.SearchAdapter;
import com.lormetia.frontback.common.database.entities.Reaction;
import com.lormetia.frontback.common.fragments.BaseFragment;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.socket.PhoenixSocket;
import com.lormetia.frontback.common.utils.KeyboardUtils;
import com.lormetia.frontback.common.utils.image.ShareSettings;
import com.lormetia.frontback.common.views.AlwaysSubmittableAutoCompleteEditText;
import com.lormetia.frontback.common.views.LoadingFrameLayout;
import com.lormetia.frontback.common.views.RemovableImageView;
import com.lormetia.frontback.reactions.CaptureImageActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SendReactionsFragment extends BaseFragment implements RemovableImageView.OnRemoveListener {

  @BindView(R.id.til_reactions) TextInputLayout tilReactions;
  @BindView(R.id.et_reaction) AlwaysSubmittableAutoCompleteEditText editText;
  @BindView(R.id.iv_take_picture) ImageView takePictureButton;
  @BindView(R.id.iv_result) RemovableImageView removableImageView;
  @BindView(R.id.bt_send) FloatingActionButton sendButton;
  @BindView(R.id.v_loading) LoadingFrameLayout loadingFrameLayout;
  /**
   * Read from an integer resource. It controls when the counter appears and the longest text the
   * send filter lets through.
   */
  @BindInt(R.integer.reaction_max_length) int maxLength;

  @Inject ReactionRepository reactionService;
  @Inject SocialActions socialActions;
  @Inject ShareSettings shareSettings;
  @Inject PhoenixSocket eventEmitter;
  private SearchAdapter suggestionAdapter;
  /**
   * Set by onActivityResult and cleared by onRemove and after a send. It is passed to
   * createReaction as is, so it is null when no image is attached.
   */
  Uri imageUri;
  /**
   * Lets a send go through with empty text, and keeps the send button enabled while text is empty.
   */
  boolean hasImage = false;
  /**
   * Both ids fall back to -1 when the argument is missing.
   */
  long postId;
  long groupId;
  InputFocusListener focusListener;

  /**
   * The hosting activity must implement this, or onAttach throws. On a successful send,
   * onReactionSent is called twice: once with the locally created reaction and once with the
   * server's.
   */
  public interface InputFocusListener {
    void onInputFocusChanged(boolean hasFocus);

    void onReactionSent(Reaction reaction);
  }

  /**
   * Gates appendText and is set only through setLoading.
   */
  private boolean loading = false;

  public static SendReactionsFragment newInstance(long postId, long groupId) {
    SendReactionsFragment fragment = new SendReactionsFragment();
    Bundle args = new Bundle();
    args.putLong("EXTRA_POST_ID", postId);
    args.putLong("EXTRA_GROUP_ID", groupId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);

    try {
      focusListener = (InputFocusListener) activity;
    } catch (ClassCastException e) {
      throw new RuntimeException(
          activity.getClass().getSimpleName() + " must implement ReactionsPostFragment.InputFocusListener");
    }
  }

  @Override public View onCreateView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_send_reactions, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
    // Injection follows binding so the repository, socket and settings are in place before any
    // stream wired below can fire.
    Injector.getProfileComponent().inject(this);

    postId = getArguments().getLong("EXTRA_POST_ID", -1);
    groupId = getArguments().getLong("EXTRA_GROUP_ID", -1);

    // Suggestions are loaded for this post and group. The adapter is released in onDestroyView().
    suggestionAdapter = new SearchAdapter(getContext(), editText);
    suggestionAdapter.loadResults(postId, groupId);
    editText.setAdapter(suggestionAdapter);

    removableImageView.setCallback(this);
    takePictureButton.setActivated(true);
    com.jakewharton.rxbinding.view.RxView.clicks(takePictureButton).doOnNext(new Action1<Object>() {
      @Override public void call(Object input) {
        openCamera();
      }
    }).compose(bindToLifecycle()).subscribe();

    // A click on an already focused field produces no focus change, so such clicks are mapped to
    // true and merged with real focus changes. This lets the host hear "focused" again.
    Observable.merge(com.jakewharton.rxbinding.view.RxView.clicks(editText).filter(new Func1<Object, Boolean>() {
      @Override public Boolean call(Object o) {
        return editText.hasFocus();
      }
    }).map(new Func1<Object, Boolean>() {
      @Override public Boolean call(Object o) {
        return true;
      }
    }), com.jakewharton.rxbinding.view.RxView.focusChanges(editText)).compose(bindToLifecycle())
        .subscribe(new Action1<Boolean>() {
          @Override public void call(Boolean hasFocus) {
            focusListener.onInputFocusChanged(hasFocus);
          }
        });

    // RxBinding's textChanges emits the current text on subscribe; skip(1) drops it so setup alone
    // sends no "typing" event. throttleFirst then passes the first change in each one-second
    // window; for example, five keystrokes within 0.8 s push one event. The error handler swallows
    // failures.
    com.jakewharton.rxbinding.widget.RxTextView.textChanges(editText).skip(1).compose(bindToLifecycle()).throttleFirst(1, TimeUnit.SECONDS).doOnNext(new Action1<Object>() {
      @Override public void call(Object input) {
        eventEmitter.push(PathBuilder.reactionsPath(groupId, postId), "typing", null);
      }
    }).subscribe(new Action1<Object>() {
      @Override public void call(Object input) {
      }
    }, new Action1<Throwable>() {
      @Override public void call(Throwable throwable) {
        // errors are ignored
      }
    });
    // Changes made while the field is disabled are ignored. The counter shows once the length
    // passes half of maxLength with integer division: for a maxLength of 200 it appears at 101
    // characters.
    com.jakewharton.rxbinding.widget.RxTextView.afterTextChangeEvents(editText).filter(new Func1<com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent, Boolean>() {
      @Override public Boolean call(com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent event) {
        return editText.isEnabled() && event.editable() != null;
      }
    }).doOnNext(new Action1<com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent>() {
      @Override public void call(com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent event) {
        tilReactions.setCounterEnabled(event.editable().length() > maxLength / 2);
      }
    }).doOnNext(new Action1<com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent>() {
      @Override public void call(com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent event) {
        updateSendButton(hasImage || event.editable().length() > 0);
      }
    }).compose(bindToLifecycle()).subscribe();

    // The keyboard's send action reuses the send button's click stream, so the same filters and
    // pipeline apply, and then hides the soft keyboard.
    com.jakewharton.rxbinding.widget.RxTextView.editorActionEvents(editText)
        .filter(new Func1<com.jakewharton.rxbinding.widget.TextViewEditorActionEvent, Boolean>() {
          @Override public Boolean call(com.jakewharton.rxbinding.widget.TextViewEditorActionEvent actionEvent) {
            return actionEvent.actionId() == EditorInfo.IME_ACTION_SEND;
          }
        })
        .doOnNext(new Action1<Object>() {
          @Override public void call(Object input) {
            sendButton.performClick();
            Injector.getAppComponent().getInputMethodManager().hideSoftInputFromWindow(editText.getWindowToken(), 0);
          }
        })
        .compose(bindToLifecycle()).subscribe();

    // A click proceeds only with text or an image, and only if the text length is at most
    // maxLength. An image with empty text passes, since 0 is within the limit. Over-long text is
    // dropped with no message.
    com.jakewharton.rxbinding.view.RxView.clicks(sendButton).filter(new Func1<Object, Boolean>() {
      @Override public Boolean call(Object input) {
        return (editText.getText() != null && editText.getText().length() > 0) || hasImage;
      }
    }).filter(new Func1<Object, Boolean>() {
      @Override public Boolean call(Object input) {
        return editText.getText() != null && editText.getText().length() <= maxLength;
      }
    })
        .doOnNext(new Action1<Object>() {
          @Override public void call(Object input) {
            // The button and the field are disabled while the request runs, so more clicks cannot
            // start a second send.
            updateSendButton(false);
            setEditTextEnabled(false);
            KeyboardUtils.hideKeyboard(editText);
          }
        })
        .map(new Func1<Object, String>() {
          // The text is read on the main thread before the pipeline moves to the io scheduler.
          @Override public String call(Object view) {
            return String.valueOf(editText.getText());
          }
        })
        .observeOn(Schedulers.io())
        .flatMap(new Func1<String, Observable<Reaction>>() {
          @Override public Observable<Reaction> call(String text) {
            // The current imageUri is read here on the io thread, after the text was captured.
            return reactionService.createReaction(postId, groupId, text, imageUri);
          }
        }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Reaction>() {
      @Override public void call(Reaction reaction) {
        updateSendButton(true);
        setEditTextEnabled(true);
      }
    }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Reaction>() {
      @Override public void call(Reaction reaction) {
        hasImage = false;
        removableImageView.setImageDrawable(null);
        imageUri = null;
        setEditTextEnabled(true);
        editText.setText("");
        takePictureButton.setEnabled(true);
        focusListener.onReactionSent(reaction);
      }
    }).observeOn(Schedulers.io()).flatMap(new Func1<Reaction, Observable<ReactionResponse>>() {
      @Override public Observable<ReactionResponse> call(Reaction createdReaction) {
        return reactionService.uploadAndSend(createdReaction);
      }
    }).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(new Action1<ReactionResponse>() {
      @Override public void call(ReactionResponse response) {
        // On error the message is toasted and the input re-enabled, but the cleared text and image
        // are not restored. On success the host gets the reaction from the response.
        if (response.hasError()) {
          Toast.makeText(getContext(), response.getMessage(), Toast.LENGTH_LONG).show();
          setEditTextEnabled(true);
          updateSendButton(true);
        } else {
          focusListener.onReactionSent(response.reaction);
        }
      }
    });
  }

  @Override public void onDestroyView() {
    // The suggestion adapter created in onViewCreated is released before the view hierarchy goes
    // away.
    suggestionAdapter.release();
    super.onDestroyView();
  }

  /**
   * The request code is not checked; any result with RESULT_OK is taken as the captured image. If
   * opening or decoding fails, the error is logged and the preview is set to null. The Uri is
   * still kept and hasImage still set, so the send button is enabled and the camera button
   * disabled.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      imageUri = data.getData();
      Drawable drawable = null;
      try {
        InputStream inputStream = getContext().getContentResolver().openInputStream(imageUri);
        if (inputStream != null) {
          // The Uri string serves only as the drawable's source name; the stream is closed after
          // decoding.
          drawable = Drawable.createFromStream(inputStream, imageUri.toString());
          inputStream.close();
        }
      } catch (IOException e) {
        timber.log.Timber.e("onActivityResult: ", e);
      }
      removableImageView.setImageDrawable(drawable);
      takePictureButton.setEnabled(false);
      hasImage = true;
      updateSendButton(true);
    }
  }

  private void updateSendButton(boolean enabled) {
    sendButton.setEnabled(enabled);
    // An enabled button is tinted pink and a disabled one dark gray, so the tint always matches
    // the enabled state.
    int color =
        android.support.v4.content.ContextCompat.getColor(getContext(), enabled ? R.color.fb_pink : R.color.fb_xdark_gray);
    sendButton.setBackgroundTintList(ColorStateList.valueOf(color));
  }

  private void setEditTextEnabled(boolean enabled) {
    editText.setEnabled(enabled);
  }

  public void appendText(String username) {
    // Text is appended only while loading is true, with a leading space to keep it apart from the
    // existing text.
    if (loading) {
      editText.append(" " + username);
    }
  }

  final void openCamera() {
    // Request code 0; the result arrives in onActivityResult.
    startActivityForResult(CaptureImageActivity.newIntent(getActivity()), 0);
  }

  /**
   * Undoes an attached image. Afterwards the send button stays enabled only if text remains.
   */
  @Override public void onRemove() {
    hasImage = false;
    removableImageView.setImageDrawable(null);
    imageUri = null;
    updateSendButton(editText.getText().length() > 0);
    takePictureButton.setEnabled(true);
  }

  /**
   * While loading, the text and the whole frame are hidden; when not loading, both are shown. The
   * loading indicator itself is always hidden here.
   */
  public void setLoading(boolean loading) {
    this.loading = loading;
    loadingFrameLayout.setTextVisible(!loading);
    loadingFrameLayout.setLoadingVisible(false);
    loadingFrameLayout.setVisible(!loading);
  }

  public boolean hasText() {
    // Null checks let this be called before the view is bound, returning false there.
    return editText != null && editText.getText() != null && editText.getText().length() > 0;
  }

  public void setProgressVisible(boolean visible) {
    loadingFrameLayout.setTextVisible(visible);
  }
}
