/*
 * Wraps the list of store ranking rows as its public data field.
 */
package com.dramerio.model.membermanage.http.entity;

import java.util.List;

public class FaceStoreanalysStoreRankEntity extends MemeberBaseEntity {

    public List<FaceStoreanalysStoreRankBean> data;
}
