package com.meltenex.warmhome.manager;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
