/*
 * Mutable holder for one chart bar. The constructor leaves progressMax at 0, so it reads as zero
 * until the chart's builder sets it.
 */
package com.live.weather.forecast.chanel.models;

/**
 * One bar of the daily temperature chart: the day's range and its lowest and highest value.
 * progressMax is the largest range of the chart, set once all bars are known.
 */
public class BarChartItem {
    public int progress;
    public int min;
    public int max;
    public int progressMax;

    public BarChartItem(int progress, int min, int max) {
        this.progress = progress;
        this.min = min;
        this.max = max;
    }
}
