/*
 * Card status, recording state and mode, and capacity all live in one Data object, which stays
 * null unless it is set.
 */
package com.dramerio.model.thridpart.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * TF 卡状态
 */
public class GetDeviceTFCardInfoEntity extends BaseEntity {
    public boolean isSuccess;
    public Data data;

    public static class Data {
        public String card_status;
        // 2 表示正在录像
        public int record_status;
        // 容量单位，如 MB、GB
        public String vol_unit;
        /**
         * total_vol and free_vol share vol_unit; for example, a total of 64 and free of 20 with GB
         * means 44 GB are used.
         */
        public int total_vol;
        public int free_vol;
        // normal 或 motion_detect_event
        public String record_mode;
        public int standard;
    }
}
