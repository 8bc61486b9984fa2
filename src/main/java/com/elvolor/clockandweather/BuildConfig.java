package com.elvolor.clockandweather;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
