package com.qualeno;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
