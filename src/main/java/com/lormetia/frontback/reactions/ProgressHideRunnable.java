package com.lormetia.frontback.reactions;

import com.lormetia.frontback.common.views.LoadingDialog;

/**
 * Runnable wrapper that calls hide() on the LoadingDialog it was created with, so hiding can be
 * passed wherever a Runnable is accepted.
 */
final class ProgressHideRunnable implements Runnable {
	private final LoadingDialog loadingView;

	private ProgressHideRunnable(LoadingDialog loadingView) {
		this.loadingView = loadingView;
	}

	public static Runnable create(LoadingDialog loadingView) {
		return new ProgressHideRunnable(loadingView);
	}

	@Override
	public void run() {
		this.loadingView.hide();
	}


}
