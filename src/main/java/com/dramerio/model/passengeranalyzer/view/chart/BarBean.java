/*
 * One chart value: an int count and a name fixed at construction, plus an optional bitmap that
 * stays null until setBit is called.
 */
package com.dramerio.model.passengeranalyzer.view.chart;

import android.graphics.Bitmap;

/**
 * 柱或折线上的一个值；bit 为画在柱顶的小图（如天气）
 */
public class BarBean {
    private int num;
    private String name;
    private Bitmap bit;

    public BarBean(int num, String name) {
        this.num = num;
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public String getName() {
        return name;
    }

    public Bitmap getBit() {
        return bit;
    }

    public void setBit(Bitmap bit) {
        this.bit = bit;
    }
}
