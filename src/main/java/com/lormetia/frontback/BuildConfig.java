package com.lormetia.frontback;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
