/*
 * Holds a list of sex-breakdown beans in a package-private field.
 */
package com.dramerio.model.membermanage.http.entity;

import java.util.List;

public class FaceCustomerRanalysGkSexListEntity extends MemeberBaseEntity {
    List<FaceCustomerRanalysGkSexBean> data;
}
