/*
 * Hosts a single task detail fragment for the task type and user id taken from the launching
 * intent, and titles the screen by that type. The type is read from the intent's extras in both
 * onCreate and the title callback.
 */
package com.dramerio.model.membermanage.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.fragment.DaogouMyTaskDetailFragment1;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

public class DaogouTaskJDActivity extends BaseTitleBarActivity {

    /**
     * Must hold a TaskType; getExtras() is dereferenced directly, so the launching intent needs
     * extras.
     */
    public static final String EXTRA_TASK_TYPE = "task_type";
    public static final String EXTRA_USER_ID = "user_id";
    public String faceuserid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daogou_task_jd);
        TaskType type = (TaskType) getIntent().getExtras().getSerializable(EXTRA_TASK_TYPE);
         faceuserid = getIntent().getStringExtra(EXTRA_USER_ID);

        // Replacing into the container builds the fragment from the same type and user id extras.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_task_jd, DaogouMyTaskDetailFragment1.newInstance(type, faceuserid))
                .commit();

    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        TaskType type = (TaskType) getIntent().getExtras().getSerializable(EXTRA_TASK_TYPE);
        // A null type, or any type not listed here, leaves the title as it was.
        if (type == TaskType.DGBD) {
            center.setText(R.string.repeatcustomerfaceshop508);
        } else if (type == TaskType.HYFX) {
            center.setText(R.string.repeatcustomerfaceshop509);
        } else if (type == TaskType.SJHBD) {
            center.setText(R.string.repeatcustomerfaceshop510);
        }
    }

    /**
     * Passed as a Serializable intent extra and cast back by the reading code.
     */
    public enum TaskType {
        DGBD,
        HYFX,
        SJHBD
    }
}
