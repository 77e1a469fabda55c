package com.mivano.PlantsWar.uc;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
