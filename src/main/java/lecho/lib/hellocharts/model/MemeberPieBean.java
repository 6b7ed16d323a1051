/*
 * Plain holder: both public fields are set by the constructor and stay freely writable.
 */
package lecho.lib.hellocharts.model;

/**
 * 会员饼图的一块：数值及其百分比文字
 */
public class MemeberPieBean {
    public float value;
    public String percent;

    public MemeberPieBean(float value, String percent) {
        this.value = value;
        this.percent = percent;
    }
}
