package com.nortavo.pkuaidian;

public final class BuildConfig {

  public static final boolean DEBUG = false;

}
