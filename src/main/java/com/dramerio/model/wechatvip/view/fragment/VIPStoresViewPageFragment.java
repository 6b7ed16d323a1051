/*
 * Fragment page that shows a QR code image. onViewCreated sizes the image to one third of the
 * screen width, and setQRCode fills it. setQRCode must come after the view is created, or the
 * image field is still null.
 */
package com.dramerio.model.wechatvip.view.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dramerio.model.wechatvip.R;

public class VIPStoresViewPageFragment extends Fragment {
    private ImageView mImgQRCode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vip_stores_viewpager_fragment,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImgQRCode = (ImageView) getView().findViewById(R.id.vip_stores_viewpager_fragment_image);
        ViewGroup.LayoutParams lp = mImgQRCode.getLayoutParams();
        // On a screen 1080 px wide the image becomes 360 px wide, while its height keeps the value
        // from the layout.
        lp.width = getActivity().getResources().getDisplayMetrics().widthPixels / 3;
        mImgQRCode.setLayoutParams(lp);
    }

    public void setQRCode(Bitmap bitmap) {
        mImgQRCode.setImageBitmap(bitmap);
    }
}
