/*
 * Discover-module entry that sends a tap to one of two screens, depending on whether the current
 * account is a shopping guide. onModuleClick first queries the account's user info and, when a
 * user id exists, calls isGuider. A non-empty result other than "0" opens DaoGouDetailActivity
 * with that result as the user id. Every other outcome, each failure included, falls back to
 * goFaceShop. A loading indicator appears only when the context is a BaseViewStubActivity.
 */
package com.dramerio.model.membermanage.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.activity.DaoGouDetailActivity;
import com.dramerio.model.membermanage.activity.FaceShopMainActivity;
import com.dramerio.model.thridpart.activity.BaseViewStubActivity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.customer.CustomerManager;
import com.dramerio.model.thridpart.http.manager.customer.entity.IsGuiderEntity;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.IModuleViewCallback;
import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.model.CUserManager;
import com.dramerio.model.user.model.interf.IUserInfoCallback;

public class MemberShopFindView extends LinearLayout implements IModuleView{
    private Context mContext;


    public MemberShopFindView(Context context) {
        this(context, null);
    }

    /**
     * Both constructors inflate the same layout; mContext is kept for later activity launches and
     * for the loading-indicator check.
     */
    public MemberShopFindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_faceshop_find_view , this);
    }

    @Override
    public void onModuleUpdate(boolean isShowLine) {
    }

    @Override
    public void onModuleClick(IModuleViewCallback callback , final boolean isFromDiscover) {
        CUserManager.getInstance(mContext).queryUserInfo(AppMgrUtils.getInstance().getAccount(), new IUserInfoCallback<IUserInfo>() {
            @Override
            public void onUserInfoSuccess(IUserInfo iUserInfo) {
                // Without a user id the guider check is skipped and the face-shop main screen
                // opens.
                if (iUserInfo == null || TextUtils.isEmpty(iUserInfo.getUserId())) {
                    goFaceShop();
                } else {
                    NameValueUtils params = new NameValueUtils();
                    params.put("auth_user_id", iUserInfo.getUserId());
                    // The indicator covers only the isGuider request, not the user-info query
                    // before it.
                    if (mContext instanceof BaseViewStubActivity) {
                        ((BaseViewStubActivity) mContext).showViewStubLoading();
                    }

                    CustomerManager.getInstance().isGuider(params, new BaseIF<IsGuiderEntity>() {
                        @Override
                        public void onSuccess(IsGuiderEntity entity) {
                            // The indicator is hidden before branching, so both outcomes clear it.
                            if (mContext instanceof BaseViewStubActivity) {
                                ((BaseViewStubActivity) mContext).hideViewStubLoading();
                            }
                            if ( entity == null || TextUtils.isEmpty(entity.data) || "0".equals(entity.data)) {
                                goFaceShop();
                            } else{
                                // The isGuider result, not the auth user id, is passed as
                                // extra_userid, with extra_isdaogouyuan set to true.
                                Intent intent = new Intent(mContext, DaoGouDetailActivity.class);
                                intent.putExtra("extra_userid", entity.data);
                                intent.putExtra("extra_isdaogouyuan", true);
                                mContext.startActivity(intent);
                            }
                        }

                        @Override
                        public void onFailed(VolleyEntity volleyEntity) {
                            // A failure also clears the indicator before falling back to the
                            // face-shop screen.
                            if (mContext instanceof BaseViewStubActivity) {
                                ((BaseViewStubActivity) mContext).hideViewStubLoading();
                            }
                            goFaceShop();
                        }
                    });
                }
            }

            @Override
            public void onUserInfoFailed(VolleyEntity volleyEntity) {
                goFaceShop();
            }
        });
    }

    /**
     * Public, so callers can open the face-shop main screen directly without the guider check.
     */
    public void goFaceShop() {
        Intent intent = new Intent(mContext, FaceShopMainActivity.class);
        mContext.startActivity(intent);
    }

}
