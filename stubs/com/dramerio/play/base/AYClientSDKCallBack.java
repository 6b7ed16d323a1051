// Stand-in for the player's native video SDK (com.dramerio.play.base), absent from the tree: the
// callbacks the SDK makes to its one registered client.
package com.dramerio.play.base;

public interface AYClientSDKCallBack {
    void OnStatusMsg(int msg, String info);

    void OnPlaystateChange(String deviceKey, int channel, int type, int state, String sip);

    void OnNvrHistoryList(String deviceKey, int index, int type, int status, int[] start_time, int[] end_time);

    void OnRecvOEMData(String deviceKey, int channel, int type, byte[] data, int len);
}
