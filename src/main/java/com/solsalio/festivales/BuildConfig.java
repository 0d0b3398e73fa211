package com.solsalio.festivales;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
