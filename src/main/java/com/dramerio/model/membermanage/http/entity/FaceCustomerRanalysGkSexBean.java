/*
 * One store's male, female and all counts, kept as strings.
 */
package com.dramerio.model.membermanage.http.entity;

public class FaceCustomerRanalysGkSexBean {

    public String store_id;
    public String group_name;
    public String male;
    public String female;
    public String all;
}
