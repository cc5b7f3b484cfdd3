/*
 * Plain holder of the settings choices. Switches are booleans; precipitation, wind and pressure
 * units are int codes. All fields are public and nothing checks them.
 */
package com.live.weather.forecast.chanel.models;

/**
 * The choices of the settings screen before they are saved.
 */
public class Settings {
    public boolean isLockScreen;
    public boolean isDailyNotification;
    public boolean isOngoingNotification;
    public boolean isTimeFormat12;
    public boolean isDistanceKm;
    public boolean isTemperatureF;
    public int precipitationUnit;
    public int windSpeedUnit;
    public int pressureUnit;
}
