/*
 * Shows the contact-choice layout as its own activity and ends it when the close view is tapped.
 * No result is ever set, so a caller that started it for a result gets RESULT_CANCELED.
 */
package dev.elmerix.ixiaocun.widget.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import dev.elmerix.ixiaocun.R;

/**
 * Contact dialog (an Activity with the DialogActivity theme); its close button finishes it.
 */
public class ChooseContactDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_contact);
        findViewById(R.id.tv_choose_contact_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // finish() only marks the activity to close, so the exit trace call after it still
                // runs within the same click.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
}
