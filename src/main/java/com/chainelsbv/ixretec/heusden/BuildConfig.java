package com.chainelsbv.ixretec.heusden;

/**
 * The build's constants, as the Android build writes them for each variant: this is the Heusden
 * white-label flavor (flavor dimension "whitelabel").
 */
public final class BuildConfig {
  public static final String FLAVOR = "heusden";
  public static final String FLAVOR_whitelabel = "heusden";

  private BuildConfig() {
  }
}
