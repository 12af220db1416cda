package com.elsano.behance;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
