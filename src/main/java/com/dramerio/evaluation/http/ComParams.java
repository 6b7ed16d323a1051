/*
 * Constants for the evaluation HTTP layer: query parameter names in KEY, and in URL the host plus
 * endpoint paths that HttpUrlBuilder joins into request URLs. KEY and CODE extend the BaseParams
 * interfaces, so their inherited constants can be reached under the same names.
 */
package com.dramerio.evaluation.http;

import com.dramerio.model.thridpart.volley.BaseParams;

public interface ComParams {

    public interface CODE extends BaseParams.CODE {

    }

    public interface KEY extends BaseParams.KEY {

        /**
         * 模板ID
         */
        public String TEMPLEATE_ID = "t_id";

        /**
         * 处理人
         */
        public String user_id = "user_id";


        /**
         * page参数
         */
        public String PAGE = "page";

        /**
         * count参数
         */
        public String COUNT = "count";

        /**
         * cursor参数
         */
        public String CURSOR = "cursor";

        /**
         * 门店ID
         */
        public String STORE_ID = "store_id";
        /**
         * Plural key used by builderUrlStoreScoreListV2, while builderUrlStoreScoreList sends
         * store IDs under STORE_ID.
         */
        public String STORE_IDS = "store_ids";

        /**
         * 开始时间
         */
        public String START_TIME = "stime";
        /**
         * The V2 time keys are used by builderUrlStoreScoreListV2, and stime and etime by
         * builderUrlStoreScoreList.
         */
        public String START_TIME_V2 = "start_time";

        /**
         * 结束时间
         */
        public String END_TIME = "etime";
        public String END_TIME_V2 = "end_time";

        /**
         * 任务ID
         */
        public String MISSION_ID = "mission_id";
        public String MISSION_IDS = "mission_ids";

        /**
         * 排序
         */
        public String SORT = "sort";
    }

    public interface URL {

        /**
         * Base host that HttpUrlBuilder prefixes to each path below.
         */
        public String HOSTURL_TEMPLATE = "https://examine.api.evaluation.example/";

        public String URL_TEMPLATE_LIST = "business/examine/template/cursor?";

        public String URL_STORE_SCORE_LIST = "store/examine/page?";

        public String URL_EXAMINE_DATA_LIST = "data/examine/page?";

        public String URL_TASK_LIST = "business/mission/page?";

        public String URL_TASK_STORE = "mission/store/all?";

    }
}
