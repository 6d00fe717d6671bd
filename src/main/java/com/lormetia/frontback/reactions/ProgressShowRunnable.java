package com.lormetia.frontback.reactions;

import com.lormetia.frontback.common.views.LoadingDialog;

/**
 * Runnable wrapper that calls show() on the LoadingDialog it was created with, so showing can be
 * passed wherever a Runnable is accepted.
 */
final class ProgressShowRunnable implements Runnable {
	private final LoadingDialog loadingView;

	private ProgressShowRunnable(LoadingDialog loadingView) {
		this.loadingView = loadingView;
	}

	public static Runnable create(LoadingDialog loadingView) {
		return new ProgressShowRunnable(loadingView);
	}

	@Override
	public void run() {
		this.loadingView.show();
	}


}
