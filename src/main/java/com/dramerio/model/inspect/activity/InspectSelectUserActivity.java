/*
 * Multi-select screen over the user_list extra. It uses a ListView in multiple-choice mode with a
 * plain ArrayAdapter of display names: the real name, or the user name when the real name is
 * empty. Rows whose user_id appears in selected_user start checked. Confirm walks the positions,
 * joins the checked ids and shown names with commas and returns them with RESULT_OK, or shows a
 * toast and stays open when none is checked.
 */
package com.dramerio.model.inspect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.inspect.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.InspectSearchConditionEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 从调用方给的点检人（user_list）中多选，已选的由 selected_user 标出（为空时全选）；
 * 返回逗号分隔的 user_ids 与 user_name
 */
public class InspectSelectUserActivity extends BaseTitleBarActivity {
    private ListView listView;
    private List<InspectSearchConditionEntity.UserInfo> users;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_point_layout);
        users = (List<InspectSearchConditionEntity.UserInfo>) getIntent().getSerializableExtra("user_list");
        // A null extra becomes an empty list, so the loops here and in commit need no null checks.
        if (users == null) {
            users = new ArrayList<>();
        }
        String selected = getIntent().getStringExtra("selected_user");
        // Matching is exact string equality, so "u1,u3" checks only users u1 and u3, and "u1, u3"
        // would miss u3.
        List<String> ids = TextUtils.isEmpty(selected) ? null : Arrays.asList(selected.split(","));
        List<String> names = new ArrayList<>();
        for (InspectSearchConditionEntity.UserInfo user : users) {
            // The names keep the order of users, so list position i always means users.get(i).
            names.add(TextUtils.isEmpty(user.real_name) ? user.user_name : user.real_name);
        }
        listView = (ListView) findViewById(R.id.pointListView);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < users.size(); i++) {
            // Relies on position i showing users.get(i), since the adapter was built from names in
            // that order.
            listView.setItemChecked(i, ids == null || ids.contains(users.get(i).user_id));
        }
        findViewById(R.id.createConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    @Override
    protected void onChangedTitleBarStyle(TextView textCenter, TextView textLeft, TextView textRight) {
        super.onChangedTitleBarStyle(textCenter, textLeft, textRight);
        textCenter.setText(R.string.inspect_select_user);
    }

    private void commit() {
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        // Positions never toggled read false from get(i), just as unchecked ones do.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < users.size(); i++) {
            if (checked.get(i)) {
                ids.append(",").append(users.get(i).user_id);
                // Takes the shown name from the adapter, so a user with no real_name comes back
                // under user_name.
                names.append(",").append(listView.getItemAtPosition(i));
            }
        }
        // No row is checked: show a toast with the title string and keep the screen open.
        if (ids.length() == 0) {
            Toast.makeText(this, R.string.inspect_select_user, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("user_ids", ids.substring(1));
        intent.putExtra("user_name", names.substring(1));
        setResult(RESULT_OK, intent);
        finish();
    }
}
