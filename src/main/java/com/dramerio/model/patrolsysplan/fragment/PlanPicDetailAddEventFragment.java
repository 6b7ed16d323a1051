/*
 * Lets the user compose an event for the photo passed to the hosting detail activity under the
 * "pic_id" extra, by picking receivers and attributes on sibling fragments and typing a
 * description. The chosen roles and properties live in maps owned by the activity. This fragment
 * only reads those maps, showing their names in initData and sending their IDs in addEvent. The
 * add links switch to the receiver or attribute picker. Confirm validates the input and posts it
 * through CPlanManager. Cancel and every finished request go back to the info fragment with the
 * description cleared.
 */
package com.dramerio.model.patrolsysplan.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.patrolsysplan.activity.PlanPicDetailActivity;
import com.dramerio.model.patrolsysplan.db.bean.IPropertyList;
import com.dramerio.model.patrolsysplan.db.bean.IRoleList;
import com.dramerio.model.patrolsysplan.model.CPlanManager;
import com.dramerio.model.patrolsysplan.model.interf.BaseIF;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.HashMap;
import java.util.Map;

public class PlanPicDetailAddEventFragment extends BaseFragment {

    private TextView eventReceiver;
    private TextView eventAttribute;
    private EditText eventDescribe;
    private Button detailConfirm;
    private Button detailCancel;

    /**
     * Fetched the first time hideSoftInputIfShowing needs it and reused after that.
     */
    private InputMethodManager mInputMethodManager;
    /**
     * The same object as the inherited act, cast once in initUI so the shared choice maps can be
     * read without casting again.
     */
    private PlanPicDetailActivity mActivity;

    private TextView mReceiverAdd;
    private TextView mAttributeAdd;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_planpicaddevent;
    }

    @SuppressLint("CutPasteId")
    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);

        // The cast throws ClassCastException if the fragment sits in any other activity, so it
        // only works inside PlanPicDetailActivity.
        mActivity = (PlanPicDetailActivity) act;

        eventReceiver = (TextView) v.findViewById(R.id.eventReceiver);
        eventAttribute = (TextView) v.findViewById(R.id.eventAttribute);
        eventDescribe = (EditText) v.findViewById(R.id.eventDescribe);
        detailConfirm = (Button) v.findViewById(R.id.addConfirm);
        detailCancel = (Button) v.findViewById(R.id.addCancel);

        mReceiverAdd = (TextView) v.findViewById(R.id.eventReceiverAdd);
        mAttributeAdd = (TextView) v.findViewById(R.id.eventAttributeAdd);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Each chosen name is followed by two spaces, so roles "A" and "B" give "A  B  ". With
        // nothing chosen the string is empty and the label shows only its template text.
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, IRoleList> entry : mActivity.getChooseRoleMap().entrySet()) {
            sb.append(entry.getValue().getRoleName()).append("  ");
        }
        eventReceiver.setText(getString(R.string.info_pics_event_receiver, sb.toString()));

        // The buffer is emptied here and reused for the attribute names.
        sb.delete(0, sb.length());
        for (Map.Entry<String, IPropertyList> entry : mActivity.getChooseAttrMap().entrySet()) {
            sb.append(entry.getValue().getPropertyName()).append("  ");
        }
        eventAttribute.setText(getString(R.string.info_pics_event_attribute, sb.toString()));
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        mReceiverAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the keyboard before the receiver picker replaces this view.
                hideSoftInputIfShowing();
                ((PlanPicDetailActivity) act).addDetailReceiverFragment();
            }
        });

        mAttributeAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInputIfShowing();
                ((PlanPicDetailActivity) act).addDetailAttributeFragment();
            }
        });

        detailConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addEvent();
            }
        });
        detailCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel discards the typed description, but the chosen receivers and attributes
                // stay in the activity's maps.
                eventDescribe.setText("");
                ((PlanPicDetailActivity) act).addDetailInfoFragment();
            }
        });

        // Tapping the background, outside the input fields, closes the keyboard.
        v.findViewById(R.id.rl_plan_addevent_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInputIfShowing();
            }
        });
    }

    /**
     * Hides the keyboard only when the window's soft input mode equals
     * SOFT_INPUT_STATE_UNSPECIFIED, and does nothing for any other mode. The description field's
     * window token tells the input method manager which window to hide the keyboard from.
     */
    private void hideSoftInputIfShowing() {
        if (act.getWindow().getAttributes().softInputMode
                == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            if (mInputMethodManager == null) {
                mInputMethodManager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            mInputMethodManager.hideSoftInputFromWindow(eventDescribe.getWindowToken(), 0);
        }
    }

    /**
     * Checks run in the order receivers, then attributes, then description. The first missing one
     * shows its own toast and stops the add. A description made only of spaces counts as missing.
     */
    private void addEvent() {
        if (mActivity.getChooseRoleMap().size() == 0) {
            Toast.makeText(act, R.string.info_pics_event_toast_receiver, Toast.LENGTH_LONG).show();
        } else if (mActivity.getChooseAttrMap().size() == 0) {
            Toast.makeText(act, R.string.info_pics_event_toast_attribute, Toast.LENGTH_LONG).show();
        } else {
            String describe = eventDescribe.getText().toString();
            if (describe == null || describe.trim().length() == 0) {
                Toast.makeText(act, R.string.info_pics_event_toast_describe, Toast.LENGTH_LONG).show();
            } else {
                // If the picture is absent the request is still sent, with plan_pic_ids set to
                // "[]".
                IShotPicture ipic = (IShotPicture) act.getIntent().getParcelableExtra("pic_id");

                Map<String, String> params = new HashMap<String, String>();
                params.put("event_description", eventDescribe.getText().toString());
                params.put("plan_pic_ids", "[" + (ipic == null ? "" : ipic.getID()) + "]");
                // IDs are joined with commas and the last comma is cut off, so role IDs 3 and 7
                // become "[3,7]". The size checks above guarantee at least one entry, so the cut
                // never runs on an empty buffer.
                StringBuffer sb = new StringBuffer();
                for (Map.Entry<String, IRoleList> entry : mActivity.getChooseRoleMap().entrySet()) {
                    sb.append(entry.getValue().getRoleID()).append(",");
                }
                params.put("role_ids", "[" + sb.substring(0, sb.length() - 1) + "]");
                sb.delete(0, sb.length());
                for (Map.Entry<String, IPropertyList> entry : mActivity.getChooseAttrMap().entrySet()) {
                    sb.append(entry.getValue().getPropertyID()).append(",");
                }
                params.put("property_ids", "[" + sb.substring(0, sb.length() - 1) + "]");
                // Fixed at "0" for every event this screen creates.
                params.put("event_type", "0");
                ((PlanPicDetailActivity) act).showViewStubLoading();
                CPlanManager.getInstance().addEvent(params, new BaseIF<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity t) {
                        // Only code "0" counts as success. Any other code is sent to onFailed, so
                        // the user sees the failure toast and gets the same cleanup.
                        if (t.getCode().equals("0")) {
                            Toast.makeText(act, R.string.info_pics_event_add_success, Toast.LENGTH_LONG).show();
                            eventDescribe.setText("");
                            ((PlanPicDetailActivity) act).addDetailInfoFragment();
                            ((PlanPicDetailActivity) act).hideViewStubLoading();
                        } else {
                            onFailed("add event failed");
                        }
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        // Both outcomes clear the description, return to the info fragment and
                        // hide the loading view. The choice maps are left as they are.
                        Toast.makeText(act, R.string.info_pics_event_add_failed, Toast.LENGTH_LONG).show();
                        eventDescribe.setText("");
                        ((PlanPicDetailActivity) act).addDetailInfoFragment();
                        ((PlanPicDetailActivity) act).hideViewStubLoading();
                    }
                });
            }
        }
    }

}
