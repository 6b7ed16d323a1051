/*
 * Declares storage of one original ratio string per key of store, device, channel and rate: add,
 * update, query returning the stored string, and clear.
 */
package com.dramerio.model.util.originalRatio.db;

public interface IOriginalRatioSqliteDBDao {
    void addOriginalRadioValue(String store_id, String device_auto_id, String channel_id, String rate, String original_radio);
    void updateOriginalRadioValue(String store_id, String device_auto_id, String channel_id, String rate, String original_radio);
    String queryOriginalRadioValue(String store_id, String device_auto_id, String channel_id, String rate);
    void clearOriginalRadioValue(String store_id, String device_auto_id, String channel_id, String rate);
}
