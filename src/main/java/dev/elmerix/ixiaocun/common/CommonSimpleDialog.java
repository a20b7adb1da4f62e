package dev.elmerix.ixiaocun.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import dev.elmerix.ixiaocun.R;

/**
 * Confirmation dialog (an Activity with the DialogActivity theme). Extra "values" is
 * {message, ok text[, cancel text]}; with no cancel text only OK shows. Either button returns
 * RESULT_OK with the caller's extras and boolean "res": true for OK, false for cancel. Back
 * returns RESULT_CANCELED.
 */
public class CommonSimpleDialog extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_simple);
        setFinishOnTouchOutside(false);
        String[] values = getIntent().getStringArrayExtra("values");
        TextView message = (TextView) findViewById(R.id.common_dialog_message);
        TextView ok = (TextView) findViewById(R.id.common_dialog_ok);
        TextView cancel = (TextView) findViewById(R.id.common_dialog_cancel);
        if (values != null && values.length > 0) {
            message.setText(values[0]);
        }
        if (values != null && values.length > 1 && !TextUtils.isEmpty(values[1])) {
            ok.setText(values[1]);
        }
        if (values != null && values.length > 2 && !TextUtils.isEmpty(values[2])) {
            cancel.setText(values[2]);
        } else {
            cancel.setVisibility(View.GONE);
            findViewById(R.id.common_dialog_divider).setVisibility(View.GONE);
        }
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent result = new Intent();
        if (getIntent().getExtras() != null) {
            result.putExtras(getIntent().getExtras());
        }
        result.putExtra("res", v.getId() == R.id.common_dialog_ok);
        setResult(RESULT_OK, result);
        finish();
    }
}
