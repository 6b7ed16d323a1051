/*
 * Declares a single factory that builds the member view for a given support-library Fragment.
 */
package com.dramerio.model.thridpart.module.message;

import android.support.v4.app.Fragment;
import android.view.View;

public interface IMemeberProvider {
    View createMemeberView(Fragment fragment);
}
