/*
 * Opens event creation for a message ID with an attached shot picture.
 */
package com.dramerio.model.thridpart.module.jump;

import com.dramerio.model.thridpart.module.bean.IShotPicture;

public interface IJumpEventCreateProvider {

    void onJumpEventCreate(String messageID, IShotPicture shotPicture);
}
