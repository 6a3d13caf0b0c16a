package com.evvario.ARWorld;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
