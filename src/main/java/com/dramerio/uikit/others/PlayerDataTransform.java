/*
 * Turns each cloud recording's hex upload mask into a flat array of alternating start and end
 * times, one pair per unbroken run of recorded 20-second slots. change walks the recordings in
 * order and expands each mask with hexString2binaryString. It then closes a run wherever two
 * recorded slots are more than one interval apart.
 */
package com.dramerio.uikit.others;

import com.dramerio.model.thridpart.http.entity.CosCloudHistoryEntity;

import java.util.ArrayList;
import java.util.List;

public class PlayerDataTransform {

    /***
     * 把每段云录像的十六进制上传信息（每一位代表 20 秒）转换为连续录像段的起止时间序列
     *
     * @param list 云录像列表
     *
     * */

    public static long[] change(List<CosCloudHistoryEntity.Cloud> list) {
        ArrayList<Long> temArray = new ArrayList<>();
        ArrayList<Long> arrs = new ArrayList<>();
        long interval = 20;
        for (CosCloudHistoryEntity.Cloud cloud : list) {
            long startTime = cloud.start_utc;
            String info = cloud.uploadinfo;
            String byteInfo = hexString2binaryString(info);
            // A null mask yields null here, so that recording adds nothing.
            if (byteInfo != null) {
                for (int i = 0; i < byteInfo.length(); i++) {
                    long curTime = startTime + i * interval;
                    if (String.valueOf(byteInfo.charAt(i)).equals("1")) {
                        temArray.add(curTime);
                    }
                }
            }
            if (temArray.size() > 0) {
                // The first recorded slot always opens a run.
                arrs.add(temArray.get(0));
                for (int j = 0; j < temArray.size(); j++) {
                    if (j < temArray.size() - 1) {
                        // A gap wider than one interval ends the current run one interval after
                        // its last slot and opens the next run at the following slot.
                        if (temArray.get(j + 1) - temArray.get(j) > interval) {
                            arrs.add(temArray.get(j) + interval);
                            if (j < temArray.size()) {
                                arrs.add(temArray.get(j + 1));
                            }
                        }
                    } else {
                        // The last slot of a recording always closes its run.
                        arrs.add(temArray.get(j) + interval);
                    }
                }
                // Cleared so that slots from one recording never leak into the next.
                temArray.clear();
            }
        }
        long timeArray[] = new long[arrs.size()];
        for (int i = 0; i < arrs.size(); i++) {
            timeArray[i] = arrs.get(i);
        }
        return timeArray;
    }

    /**
     * Each hex digit becomes four bits, most significant first. A digit that is not hex makes
     * parseInt throw, which aborts change.
     */
    private static String hexString2binaryString(String hexString) {
        if (hexString == null)
            return null;
        String bString = "", tmp;
        for (int i = 0; i < hexString.length(); i++) {
            // The "0000" prefix pads short results such as "1" for digit 1. Keeping the last four
            // characters then gives "0001".
            tmp = "0000" + Integer.toBinaryString(Integer.parseInt(hexString.substring(i, i + 1), 16));
            bString += tmp.substring(tmp.length() - 4);
        }
        return bString;
    }

}
