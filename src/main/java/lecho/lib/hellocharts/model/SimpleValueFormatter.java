/*
 * format wraps formatAutoValue: it formats into a 64-char buffer and builds a String from the
 * filled tail.
 */
package lecho.lib.hellocharts.model;

/**
 * 数值格式化：小数位数 + 前后缀。结果从缓冲区末尾向前写，返回写入的字符数
 */
public class SimpleValueFormatter {
    private int digits;
    private boolean manualDigits;
    private char[] prependedText;
    private char[] appendedText;

    public SimpleValueFormatter() {
        this(0, false, null, null);
    }

    public SimpleValueFormatter(int digits, boolean manualDigits, char[] prependedText, char[] appendedText) {
        this.digits = digits;
        this.manualDigits = manualDigits;
        // A null prefix or suffix becomes an empty array, so the concatenation never meets null.
        this.prependedText = prependedText == null ? new char[0] : prependedText;
        this.appendedText = appendedText == null ? new char[0] : appendedText;
    }

    /**
     * 格式化 values 的最后一个值；digits 为自动刻度需要的小数位，手动指定时以构造参数为准
     */
    public int formatAutoValue(char[] formattedValue, float[] values, int digits) {
        // For example, constructor digits 1 and auto digits 2 give 2 decimals, or 1 when
        // manualDigits is set.
        int d = manualDigits ? this.digits : Math.max(digits, this.digits);
        // Locale.US keeps the decimal mark a dot on every device.
        String text = new String(prependedText) + String.format(java.util.Locale.US, "%." + d + "f", values[values.length - 1])
                + new String(appendedText);
        // Text longer than the buffer keeps only its last len chars, dropping the start.
        int len = Math.min(text.length(), formattedValue.length);
        text.getChars(text.length() - len, text.length(), formattedValue, formattedValue.length - len);
        return len;
    }

    /**
     * 便捷方法：返回格式化后的字符串
     */
    public String format(float value, int autoDigits) {
        char[] buf = new char[64];
        int len = formatAutoValue(buf, new float[]{value}, autoDigits);
        return new String(buf, buf.length - len, len);
    }
}
