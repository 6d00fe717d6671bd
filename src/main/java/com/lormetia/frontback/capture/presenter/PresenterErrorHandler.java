/*
 * The error handler of combineAndCropPair. It behaves like PresenterErrorConsumer, reporting the
 * failure as non-fatal and showing the cannot-retrieve toast.
 */
package com.lormetia.frontback.capture.presenter;

import android.widget.Toast;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.utils.ThrowableReporter;

import rx.functions.Action1;

final class PresenterErrorHandler implements Action1 {

    private final DualViewCapturePresenter presenter;

    private PresenterErrorHandler(DualViewCapturePresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(DualViewCapturePresenter presenter) {
        return new PresenterErrorHandler(presenter);
    }

    @Override
    public void call(Object throwable) {
        // Hiding the loading dialog is not needed here, because the doOnTerminate action in the
        // same stream also runs on error.
        ThrowableReporter.reportNonFatal((Throwable) throwable);
        Toast.makeText(presenter.appCompatActivity, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
    }
}
