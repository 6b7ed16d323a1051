package com.dramerio.model.user.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.http.bean.FeedbackEntity;

/**
 * Result of sending feedback.
 */
public interface IFeedbackCallback {

    void onFeedbackSuccess(FeedbackEntity feedbackEntity);

    void onFeedbackFailed(VolleyEntity volleyEntity);
}
