package com.evnorel.sparkzeal.flashlight;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
