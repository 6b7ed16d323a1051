/*
 * Each instance builds its own IMemeberManageHttpImpl in the constructor and keeps it privately,
 * typed as the IMemberManageHttpDao interface.
 */
package com.dramerio.model.membermanage.model;

import com.dramerio.model.membermanage.http.IMemberManageHttpDao;
import com.dramerio.model.membermanage.http.IMemeberManageHttpImpl;

public class CMemberManageNetwork {

    private IMemberManageHttpDao mINightAlarmHttpDao = null;

    public CMemberManageNetwork() {
        mINightAlarmHttpDao =  new IMemeberManageHttpImpl();
    }


}
