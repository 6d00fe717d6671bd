// Stand-in for android.support.multidex.MultiDexApplication (com.android.support:multidex): on the JVM every class is loadable, so it is a plain Application.
package android.support.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
