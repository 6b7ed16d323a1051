/*
 * Builds and reads the argument Bundle for MyDeviceListFragment under the four keys in KEY. The
 * no-argument constructor starts a Bundle with empty store strings and both flags false. The put
 * methods chain writes into it, and bundle() hands it to the fragment, whose Bundle constructor
 * reads the values back into the public fields.
 */
package com.dramerio.view.fragment;

import android.os.Bundle;

public class MyDeviceListFragmentBundle {
    public String mStoreID = "";
    public String mStoreName = "";
    public boolean mIsShareFragment = false;
    public boolean mIsAnyanFragment = false;

    private Bundle mBundle;
    /**
     * The put methods change only the Bundle, so on a wrapper built this way the public fields
     * keep these defaults.
     */
    public MyDeviceListFragmentBundle() {
        mBundle = new Bundle();
        mBundle.putString(KEY.StoreId, mStoreID);
        mBundle.putString(KEY.StoreName, mStoreName);
        mBundle.putBoolean(KEY.IsShareFragment, mIsShareFragment);
        mBundle.putBoolean(KEY.IsAnyan, mIsAnyanFragment);
    }

    /**
     * Keeps the given Bundle and reads from it. The Bundle must be non-null, and missing keys
     * leave the fields at "" and false.
     */
    public MyDeviceListFragmentBundle(Bundle bundle) {
        mBundle = bundle;
        mStoreID = bundle.getString(KEY.StoreId, mStoreID);
        mStoreName = bundle.getString(KEY.StoreName, mStoreName);
        mIsShareFragment = bundle.getBoolean(KEY.IsShareFragment, mIsShareFragment);
        mIsAnyanFragment = bundle.getBoolean(KEY.IsAnyan, mIsAnyanFragment);
    }

    public MyDeviceListFragmentBundle putStoreId(String store_id) {
        mBundle.putString(KEY.StoreId, store_id);
        return this;
    }

    public MyDeviceListFragmentBundle putStoreName(String store_name) {
        mBundle.putString(KEY.StoreName,store_name);
        return this;
    }

    public MyDeviceListFragmentBundle putIsShareFragment(boolean is_share_fragment) {
        mBundle.putBoolean(KEY.IsShareFragment,is_share_fragment);
        return this;
    }

    public MyDeviceListFragmentBundle putIsAnyan(boolean is_anyan) {
        mBundle.putBoolean(KEY.IsAnyan,is_anyan);
        return this;
    }

    public Bundle bundle() {
        return mBundle;
    }

    /**
     * Key names shared by the writing and the reading side; both must use the same string for a
     * value to arrive.
     */
    public class KEY {
        static final String StoreId = "store_id";
        static final String StoreName = "store_name";
        static final String IsShareFragment = "is_share_fragment";
        static final String IsAnyan = "is_anyan";
    }

}
