/*
 * Carries home-tab refresh data as public fields with no constructor logic, so flags start false,
 * counters 0 and strings null. One instance can hold arrival details, a set of refresh flags,
 * per-category counts and a new message's title, content, image and subtype together. Source flags
 * record where a refresh came from, and readers use whichever fields apply.
 */
package com.dramerio.model.thridpart.module.bean;

public class RefreshHomeTabModuleBean {


    public String user_id;
    public String store_id;
    public String arrive_num;
    public String arrive_id;
    public String group_name;
    public String arrive_time;

    /**
     * Each flag marks one home section to refresh; several may be true at once.
     */
    public boolean isRefreshHomeEventFlag;
    public boolean isRefreshHomeEvaluationFlag;
    public boolean isRefreshHomeFigureWarmingFlag;
    public boolean isRefreshHomeInspectFlag;
    public boolean isRefreshHomePosOverlayFlag;
    public String faceRuleJson;
    public boolean isRefreshHomeMemeberManageFlag;

    /**
     * Per-category counts as long values; nothing here keeps allNum equal to the sum of the
     * others.
     */
    public long allNum;
    public long eventNum;
    public long guardNum;
    public long evaluationNum;
    public long figurewaringNum;
    public long patrolsysNum;
    public long leavepostNum;
    public long blacklistNum;
    public long faceNum;

    /**
     * Source markers for the message that triggered this bean; they are independent booleans, not
     * one exclusive choice.
     */
    public boolean isFromJpushMessageFlag;
    public boolean isFromMessageListActivityFlag;
    public boolean isFromMainHomeMessageItemFlag;
    public String newMessageContent;
    public String newMessageTitle;
    public String newMessageImageUrl;
    public int newMessageSub_type;
    public boolean isFromJpushEvaluationMessageAddFlag;
    public boolean isFromJpushGuardMessageAddFlag;
    public boolean isFromJpushPatrolsysMessageAddFlag;
    public boolean isFromJpushEventMessageAddFlag;
    public boolean isFromJpushLeavepostMessageAddFlag;
    public boolean isFromJpushFigurewaringMessageAddFlag;


    /**
     * Prints only the nine counters; ids, flags and message text are left out of log output.
     */
    @Override
    public String toString() {
        return "RefreshHomeTabModuleBean{" +
                "allNum=" + allNum +
                ", eventNum=" + eventNum +
                ", guardNum=" + guardNum +
                ", evaluationNum=" + evaluationNum +
                ", figurewaringNum=" + figurewaringNum +
                ", patrolsysNum=" + patrolsysNum +
                ", leavepostNum=" + leavepostNum +
                ", blacklistNum=" + blacklistNum +
                ", faceNum=" + faceNum +
                '}';
    }
}
