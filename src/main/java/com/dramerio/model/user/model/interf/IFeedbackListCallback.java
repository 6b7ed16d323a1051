package com.dramerio.model.user.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.db.bean.IUserFeedBack;
import java.util.List;

/**
 * The feedback the user sent.
 */
public interface IFeedbackListCallback {

    void onFeedbackListSuccess(List<IUserFeedBack> list);

    void onFeedbackListFailed(VolleyEntity volleyEntity);
}
