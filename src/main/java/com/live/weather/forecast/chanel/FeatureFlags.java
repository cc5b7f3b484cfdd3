/*
 * Holds build-time boolean switches parsed from fixed strings. As written, only releaseBuild is
 * true; logging, debug, test and analytics are off.
 */
package com.live.weather.forecast.chanel;

public final class FeatureFlags {
    public static final boolean loggingEnabled = Boolean.parseBoolean("false");
    public static final boolean debugBuild = Boolean.parseBoolean("false");
    public static final boolean testBuild = Boolean.parseBoolean("false");
    public static final boolean releaseBuild = Boolean.parseBoolean("true");
    public static final boolean analyticsEnabled = Boolean.parseBoolean("false");
}
