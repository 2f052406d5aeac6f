package com.app.hanidroid.places;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
