/*
 * Declares nine navigation callbacks that return nothing; the implementer decides what each opens,
 * and only onJumpActivityToEventCreate receives data, an IShotPicture passed as channelInfo.
 */
package com.dramerio.model.thridpart.module.jump;

import com.dramerio.model.thridpart.module.bean.IShotPicture;

public interface IJumpActivity {

    void onJumpActivityToMessageList();

    void onJumpActivityToGuardList();

    void onJumpActivityToSharedeviceList();

    void onJumpActivityToEventCreate(IShotPicture channelInfo);

    void onJumpActivityToEventCenter();

    void onJumpActivityToStoreLive();

    void onJumpActivityToLeavepost();

    void onJumpActivityToPatrolSysList();

    void onJumpActivityToTIMCenter();
}
