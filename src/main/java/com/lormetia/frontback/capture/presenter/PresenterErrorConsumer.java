/*
 * The error handler of loadAndCrop: it reports the failure as non-fatal and shows a short toast,
 * using the presenter only for its activity.
 */
package com.lormetia.frontback.capture.presenter;

import android.widget.Toast;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.utils.ThrowableReporter;

import rx.functions.Action1;

final class PresenterErrorConsumer implements Action1 {

    private final DualViewCapturePresenter presenter;

    private PresenterErrorConsumer(DualViewCapturePresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(DualViewCapturePresenter presenter) {
        return new PresenterErrorConsumer(presenter);
    }

    @Override
    public void call(Object throwable) {
        // The cast assumes RxJava passes a Throwable here, as an onError callback receives.
        ThrowableReporter.reportNonFatal((Throwable) throwable);
        // The same message is used whether decoding or a later step failed.
        Toast.makeText(presenter.appCompatActivity, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
    }
}
