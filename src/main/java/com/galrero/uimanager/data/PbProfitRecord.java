package com.galrero.uimanager.data;

/** One point of an option's profit curve. */
public class PbProfitRecord {
    public float price;
    public float rate;
    public double sy;
    public double syl;
}
