package com.velvoza.islanddefender;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
