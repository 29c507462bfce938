package com.welritia.dictionary.offline;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
