/*
 * Personal area page with three rows that open the user's courses, downloads and collections. Each
 * row forwards its tap to onClick, which picks the screen by the view's id.
 */
package com.dramerio.model.university.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.university.R;
import com.dramerio.model.university.activity.UniversityMyCollectionActivity;
import com.dramerio.model.university.activity.UniversityMyCourseActivity;
import com.dramerio.model.university.activity.UniversityMyDownloadActivity;
import com.dramerio.model.university.listener.FragmentChangeListener;

@SuppressLint("ValidFragment")
public class MySchoolFragment extends Fragment implements View.OnClickListener {

    private LinearLayout llCourse;
    private LinearLayout llDownload;
    private LinearLayout llCollect;
    private FragmentChangeListener mListener;

    public MySchoolFragment() {
    }

    public MySchoolFragment(FragmentChangeListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_university_my_school, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        llCourse = view.findViewById(R.id.ll_course);
        llDownload = view.findViewById(R.id.ll_download);
        llCollect = view.findViewById(R.id.ll_collect);

        // All three rows share this fragment as their click listener and are told apart by view
        // id.
        llCourse.setOnClickListener(this);
        llDownload.setOnClickListener(this);
        llCollect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // At most one id matches, and each intent passes through ActivityStackUtils.setPackageName
        // before it is started.
        if (id == R.id.ll_course) {
            Intent intent = new Intent(getActivity(), UniversityMyCourseActivity.class);
            startActivity(ActivityStackUtils.setPackageName(intent, getActivity()));
        }

        if (id == R.id.ll_download) {
            Intent intent = new Intent(getActivity(), UniversityMyDownloadActivity.class);
            startActivity(ActivityStackUtils.setPackageName(intent, getActivity()));
        }

        if (id == R.id.ll_collect) {
            Intent intent = new Intent(getActivity(), UniversityMyCollectionActivity.class);
            startActivity(ActivityStackUtils.setPackageName(intent, getActivity()));
        }
    }
}
