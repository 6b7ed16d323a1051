/*
 * Factory that builds a home tab item View for a given Activity.
 */
package com.dramerio.model.thridpart.module.homeItemView;

import android.app.Activity;
import android.view.View;

public interface IHomeTabItemViewProvider {
    View createHomeTabItemView(final Activity context);
}
