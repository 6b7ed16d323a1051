/*
 * Shows a one-row mail-report subscription screen. It loads the user's email and the current
 * subscription status in parallel, then lets the user subscribe or unsubscribe. The adapter is
 * filled once both initial requests have answered, counted through requestNum. mStatus decides the
 * action on each tap: a successful subscribe sets it to "1" and a successful unsubscribe sets it
 * to "0". Returning from the user-info screen with request code 7 reloads the email.
 */
package com.dramerio.model.thridpart.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.adapter.mailreport.MailReportListAdapter;
import com.dramerio.model.thridpart.dialog.CustomDialogCommon;
import com.dramerio.model.thridpart.dialog.CustomDialogNotice;
import com.dramerio.model.thridpart.http.manager.mailreport.MailReportManager;
import com.dramerio.model.thridpart.http.manager.mailreport.entity.MailReportResponse;
import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.thridpart.module.factory.IUserListCallback;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.model.CUserManager;

public class MailReportActivity extends BaseTitleBarActivity implements MailReportListAdapter.MailReportClickListener {
    private RecyclerView mRecyclerView;
    private MailReportListAdapter mMailReportListAdapter;

    /**
     * Counts answers from the two initial requests. Whichever answer arrives second triggers
     * setData and resets the count to 0. Only the user lookup's DB-success callback counts; its
     * HTTP callbacks just hide the loader.
     */
    private int requestNum = 0;//请求数
    private String mEmail = "";
    /**
     * Stays "0" until the status request succeeds, and also stays "0" if that request fails.
     */
    private String mStatus = "0";

    public static void start(Context context) {
        Intent intent = new Intent(context, MailReportActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_report);
        initView();
        initData();
    }

    /**
     * Both requests start together and finish in any order; the shared counter makes the list
     * appear after the second answer, whichever it is.
     */
    private void initData() {
        showViewStubLoading();
        CUserManager.getInstance(this).deliveryUserInfo(new IUserListCallback<IUserInfo>() {
            @Override
            public void onUserListDBSuccess(IUserInfo data) {
                requestNum++;
                mEmail = data.getEmail();
                if (requestNum == 2) {
                    hideViewStubLoading();
                    mMailReportListAdapter.setData(mEmail,getString(R.string.comm_mail_report_keliu_title),mStatus);
                    requestNum = 0;
                }
            }

            @Override
            public void onUserListHTTPSuccess(IUserInfo data) {
                // Neither HTTP callback counts toward requestNum or stores the email; they only
                // hide the loader.
                hideViewStubLoading();
            }

            @Override
            public void onUserListHTTPFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
            }
        });
        MailReportManager.getInstance().requestUnNotifystatus(new BaseIF<MailReportResponse>() {
            @Override
            public void onSuccess(MailReportResponse response) {
                requestNum++;
                mStatus = response.getData().getStatus();
                if (requestNum == 2) {
                    hideViewStubLoading();
                    mMailReportListAdapter.setData(mEmail,getString(R.string.comm_mail_report_keliu_title),mStatus);
                    requestNum = 0;
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                // A failed status request still counts, so the list appears with the default
                // status "0" instead of waiting forever.
                requestNum++;
                if (requestNum == 2) {
                    hideViewStubLoading();
                    mMailReportListAdapter.setData(mEmail,getString(R.string.comm_mail_report_keliu_title),mStatus);
                    requestNum = 0;
                }
            }
        });

    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mMailReportListAdapter = new MailReportListAdapter(this, this);
        mRecyclerView.setAdapter(mMailReportListAdapter);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.comm_mail_report_title);
    }

    @Override
    public void onSubscribeClick() {
        // "1" leads to the unsubscribe confirmation; any other value, including the default "0",
        // starts a subscribe request.
        if ("1".equals(mStatus)) {
            unNotifyMail();
        } else {
            notifyMail();
        }
    }

    /**
     * Branches on the response code. "0" shows a success notice and sets the status to "1".
     * "200003" shows the comm_mail_report_notify_no_device message. "200001" offers to open the
     * user-info screen. Any other code, or a failed request, shows a failure toast and leaves the
     * status unchanged.
     */
    private void notifyMail() {
        showViewStubLoading();
        MailReportManager.getInstance().requestNotify(new BaseIF<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                hideViewStubLoading();
                if ("0".equals(baseEntity.getCode())) {
                    final CustomDialogNotice dialog = new CustomDialogNotice(MailReportActivity.this);
                    dialog.setMessage(getString(R.string.comm_mail_report_notify_succ));
                    dialog.setOnRightClickListener(getString(R.string.comm_mail_report_notify_ok), new CustomDialogNotice.OnRightClickListener() {
                        @Override
                        public void onClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    mStatus = "1";
                    mMailReportListAdapter.setData(mEmail,getString(R.string.comm_mail_report_keliu_title),mStatus);
                } else if ("200003".equals(baseEntity.getCode())) {
                    final CustomDialogNotice dialog = new CustomDialogNotice(MailReportActivity.this);
                    dialog.setMessage(getString(R.string.comm_mail_report_notify_no_device));
                    dialog.setOnRightClickListener(getString(R.string.comm_mail_report_notify_ok), new CustomDialogNotice.OnRightClickListener() {
                        @Override
                        public void onClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else if ("200001".equals(baseEntity.getCode())) {
                    final CustomDialogCommon dialog = new CustomDialogCommon(MailReportActivity.this);
                    dialog.setMessage(getString(R.string.comm_mail_report_notify_no_email));
                    dialog.setOnLeftClickListener(getString(R.string.comm_mail_report_notify_email_cancel), new CustomDialogCommon.OnLeftClickListener() {
                        @Override
                        public void onClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnRightClickListener(getString(R.string.comm_mail_report_notify_email_setting), new CustomDialogCommon.OnRightClickListener() {
                        @Override
                        public void onClick() {
                            dialog.dismiss();
                            Intent intent = new Intent("com.dramerio.view.activity.action.UserInfoModifyActivity");
                            intent = ActivityStackUtils.setPackageName(intent, MailReportActivity.this);
                            // Request code 7 must match the check in onActivityResult so the email
                            // is reloaded on return.
                            startActivityForResult(intent, 7);
                        }
                    });
                    dialog.show();
                } else {
                    Toast.makeText(MailReportActivity.this, R.string.comm_mail_report_notify_fail, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
                Toast.makeText(MailReportActivity.this, R.string.comm_mail_report_notify_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Nothing is sent until the user confirms. The status returns to "0" only on success; on
     * failure a toast appears and the status stays "1".
     */
    private void unNotifyMail() {
        final CustomDialogCommon dialog = new CustomDialogCommon(MailReportActivity.this);
        dialog.setMessage(getString(R.string.comm_mail_report_cancel_confirm));
        dialog.setShowDefaultTitle(false);
        dialog.setOnLeftClickListener(getString(R.string.comm_mail_report_cancel_title), new CustomDialogCommon.OnLeftClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog.setOnRightClickListener(getString(R.string.comm_mail_report_ok_title), new CustomDialogCommon.OnRightClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                showViewStubLoading();
                MailReportManager.getInstance().requestUnNotify(new BaseIF<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity baseEntity) {
                        hideViewStubLoading();
                        mStatus = "0";
                        mMailReportListAdapter.setData(mEmail,getString(R.string.comm_mail_report_keliu_title),mStatus);
                    }

                    @Override
                    public void onFailed(VolleyEntity volleyEntity) {
                        hideViewStubLoading();
                        Toast.makeText(MailReportActivity.this, R.string.comm_mail_report_unnotify_fail, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return reloads data. The email is re-read from AppMgrUtils's stored
        // user info, while mStatus is kept as it was.
        if (requestCode == 7 && resultCode == RESULT_OK) {
            IUserInfo ui = AppMgrUtils.getInstance().getUserInfo();
            mEmail = ui.getEmail();
            mMailReportListAdapter.setData(mEmail,getString(R.string.comm_mail_report_keliu_title),mStatus);
        }
    }
}
