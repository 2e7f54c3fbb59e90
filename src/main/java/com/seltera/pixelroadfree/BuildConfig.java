package com.seltera.pixelroadfree;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
