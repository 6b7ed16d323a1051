/*
 * Abstract base for the children KpFrament hosts, declaring each call the host forwards: clicks,
 * store info, measured heights and views, small-window mode, move position and list selection,
 * plus the position callback.
 */
package com.dramerio.evaluation.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.dramerio.evaluation.utils.KPStartMovePositionCB;
import com.dramerio.model.thridpart.fragment.BaseFragment;

public abstract class KpStandardFragment extends BaseFragment{
    /**
     * Package-private so subclasses in this package can reach the callback directly.
     */
    KPStartMovePositionCB MovePositionCB;
    @Override
    protected int getLayoutResId() {
        // Returns 0 as the layout id unless a subclass overrides it.
        return 0;
    }

    public abstract void fragmentOnclick(View v);

    public abstract void setStoreInfo(String device_auto_id, String channel_id);

    public abstract void windowFocusChanged(int uluRadioHeight);

    public abstract void setMoveView(ViewGroup viewGroup);

    public abstract void setMoveHeight(int moveHeight);

    public abstract void setSmallWindown(boolean smallWindown);

    public abstract void setListViewHeight(int listViewHeight);

    public abstract void setMovePosition(int position);

    public abstract void setListViewSelection();

    public abstract void setMovePositionCB(KPStartMovePositionCB movePositionCB);
}
