package se.jalvito.hell.android;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
