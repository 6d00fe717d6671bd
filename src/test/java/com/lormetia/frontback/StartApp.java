package com.lormetia.frontback;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * The README's start command (mvn -B -q test -Dtest=StartApp): the back-end replacement on
 * 127.0.0.1:8765, then the app as its launcher starts it. Prints the texts on the screen and
 * writes the screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(8765);
        try {
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity splash = AppHost.launch(launcher);
            Activity screen = AppHost.follow(splash);
            AppHost.settle(3000);
            System.out.println("Screen: " + screen.getClass().getName());
            for (String text : AppHost.texts(screen)) {
                System.out.println("  " + text);
            }
            File png = AppHost.screenshot(screen, new File("target/start.png"));
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.shutdown();
        }
    }
}
