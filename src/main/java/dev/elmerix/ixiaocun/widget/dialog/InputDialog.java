package dev.elmerix.ixiaocun.widget.dialog;

import android.app.Activity;
import android.os.Bundle;

import dev.elmerix.ixiaocun.R;

/**
 * Input dialog (an Activity with the DialogActivity theme): a text field and a close button
 * (InputDialog$1) that finishes it. No anonymous class here: its class file would clash with
 * InputDialog$1.
 */
public class InputDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input);
        findViewById(R.id.tv_input_close).setOnClickListener(new InputDialog$1(this));
    }
}
