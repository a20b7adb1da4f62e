package dev.elmerix.ixiaocun.util.mipca;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import dev.elmerix.ixiaocun.R;

/**
 * Code scanner screen. No camera scanner library is part of the build, so this stands in for the
 * camera with a field the code is typed or pasted into. The result is the scanner's: RESULT_OK
 * with boolean "status" (true when a code was given) and String "scanCode".
 */
public class MipcaActivityCapture extends Activity implements View.OnClickListener {

    /** what 0 starts a new scan: the field is cleared. */
    Handler handler_view = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && input != null) {
                input.setText("");
            }
        }
    };

    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        input = (EditText) findViewById(R.id.et_capture_code);
        findViewById(R.id.bt_capture_ok).setOnClickListener(this);
        findViewById(R.id.bt_capture_cancel).setOnClickListener(this);
        handler_view.post(new CaptureMessageRunnable(this));
    }

    @Override
    public void onClick(View v) {
        String code = input.getText().toString().trim();
        boolean scanned = v.getId() == R.id.bt_capture_ok && !TextUtils.isEmpty(code);
        Intent data = new Intent();
        data.putExtra("status", scanned);
        data.putExtra("scanCode", scanned ? code : "");
        setResult(RESULT_OK, data);
        finish();
    }
}
