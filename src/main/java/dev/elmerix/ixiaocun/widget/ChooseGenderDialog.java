/*
 * Shows a small dialog-themed activity whose three text views share one click handler. Either
 * gender view stores an OK result carrying the matching constant, and every tap, including cancel,
 * then finishes the activity.
 */
package dev.elmerix.ixiaocun.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.Constant;

/**
 * Gender choice (an Activity with the DialogActivity theme). Returns RESULT_OK with "gender"
 * Constant.MALE or Constant.FEMALE; cancel or Back returns RESULT_CANCELED.
 */
public class ChooseGenderDialog extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_gender);
        findViewById(R.id.tv_gender_male).setOnClickListener(this);
        findViewById(R.id.tv_gender_female).setOnClickListener(this);
        findViewById(R.id.tv_gender_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The cancel view sets no result, so the caller receives the activity's default result.
        if (id == R.id.tv_gender_male || id == R.id.tv_gender_female) {
            setResult(RESULT_OK, new Intent().putExtra("gender", id == R.id.tv_gender_male ? Constant.MALE : Constant.FEMALE));
        }
        // This runs for every view, so a tap always closes the dialog, after setResult when a
        // gender was picked.
        finish();
    }
}
