// Stand-in for Crashlytics Answers (analytics kit): does nothing here.
package com.crashlytics.android.answers;

public class Answers extends io.fabric.sdk.android.Kit {
}
