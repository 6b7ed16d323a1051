/*
 * Name and id pair with no setters; it is Serializable, so it can be placed in an Intent or Bundle
 * extra.
 */
package com.dramerio.model.thridpart.fragment;

import java.io.Serializable;

public class StoreNameAndIdsBean implements Serializable {
    private String name;
    private String id;

    public StoreNameAndIdsBean(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
