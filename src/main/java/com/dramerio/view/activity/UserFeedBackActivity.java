/*
 * Lets the user type feedback and send it through CUserManager, with this activity as the
 * callback. A loading overlay is shown when sending starts. Either callback hides it: success
 * clears the input and shows a toast, failure shows an error toast. A separate link opens
 * QuestionnaireActivity, and the left text view closes the screen.
 */
package com.dramerio.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseViewStubActivity;
import com.dramerio.model.thridpart.view.CommonRadioButtonTwoText;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.http.bean.FeedbackEntity;
import com.dramerio.model.user.model.CUserManager;
import com.dramerio.model.user.model.interf.IFeedbackCallback;

public class UserFeedBackActivity extends BaseViewStubActivity implements View.OnClickListener,
    IFeedbackCallback {


  private TextView mTvSend = null;
  private EditText mLetInput = null;
  /**
   * Custom header control; it is only given the feedback title text here.
   */
  private CommonRadioButtonTwoText userfeed_left;
  private TextView mTvLeft;
  private TextView userfeed_questionnaire;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_feedback_new);
    initViews();
    registListener();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
  }

  private void initViews() {
    mTvSend = (TextView) findViewById(R.id.tv_user_feedback_send);
    userfeed_questionnaire = (TextView) findViewById(R.id.userfeed_questionnaire);

    mLetInput = (EditText) findViewById(R.id.let_uesr_feedback_text);
    userfeed_left = (CommonRadioButtonTwoText) findViewById(R.id.userfeed_left);
    userfeed_left.setName(getString(R.string.info_user_center_feedback));

    mTvLeft = (TextView) findViewById(R.id.mTvLeft);
    // Closes the screen directly, without any check for unsent text.
    mTvLeft.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
  }

  private void registListener() {
    mTvSend.setOnClickListener(this);
    mLetInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Send is enabled only while the text has a non-blank character. For example, "  "
        // disables it and " a" enables it.
        mTvSend.setEnabled(!(charSequence == null || charSequence.toString().trim().length() == 0));
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });
      userfeed_questionnaire.setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.tv_user_feedback_send) {
        String feedbackText = mLetInput.getText().toString();
        // Guards the send anyway, since the enabled state is updated only when the text changes.
        if (feedbackText == null || feedbackText.trim().length() == 0) {
          Toast.makeText(this, R.string.info_user_feedback_notnull, Toast.LENGTH_SHORT).show();
          return;
        }
        showViewStubLoading();
        // The full text is sent untrimmed; the overlay stays up until one of the two callbacks
        // below runs.
        CUserManager.getInstance(this).requestFeedback(feedbackText, this);
    } else if (view.getId() == R.id.userfeed_questionnaire) {
            startActivity(new Intent(this, QuestionnaireActivity.class));
    }
  }


  @Override
  public void onFeedbackSuccess(FeedbackEntity feedbackEntity) {
    hideViewStubLoading();
    // Clearing the field triggers the watcher again, which disables send until new text is typed.
    mLetInput.setText("");
    Toast.makeText(this, R.string.user_feedback_1, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onFeedbackFailed(VolleyEntity volleyEntity) {
    hideViewStubLoading();
    Toast.makeText(this, R.string.info_user_feedback_failed, Toast.LENGTH_SHORT).show();
  }
}
