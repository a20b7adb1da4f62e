package dev.elmerix.ixiaocun.widget.dialog;

import android.app.Activity;
import android.os.Bundle;

import dev.elmerix.ixiaocun.R;

/**
 * Contact dialog (an Activity with the DialogActivity theme); its close button
 * (ChooseContactDialog$1) finishes it. No anonymous class here: its class file would clash with
 * ChooseContactDialog$1.
 */
public class ChooseContactDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_contact);
        findViewById(R.id.tv_choose_contact_close).setOnClickListener(new ChooseContactDialog$1(this));
    }
}
