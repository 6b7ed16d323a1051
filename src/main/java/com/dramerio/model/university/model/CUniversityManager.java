/*
 * Exposes one shared CUniversityManager, created the first time getInstance is called, through the
 * nested holder class; init accepts a context and a user name but its body is empty.
 */
package com.dramerio.model.university.model;

import android.content.Context;

import com.dramerio.model.thridpart.base.module.ModelBaseManager;

public class CUniversityManager extends ModelBaseManager {

    public void init(Context context, String userName) {
    }

    public static CUniversityManager getInstance() {
        return CUniversityManagerHolder.mgr;
    }

    private static class CUniversityManagerHolder {
        private final static CUniversityManager mgr = new CUniversityManager();
    }


}
