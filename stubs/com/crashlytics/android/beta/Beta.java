// Stand-in for Crashlytics Beta (beta-distribution kit): does nothing here.
package com.crashlytics.android.beta;

public class Beta extends io.fabric.sdk.android.Kit {
}
