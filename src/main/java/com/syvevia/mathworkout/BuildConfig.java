package com.syvevia.mathworkout;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
