package dev.elmerix.ixiaocun.widget.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Closes the dialog on click. finish runs between the trace engine's enter and exit calls.
 */
@NBSInstrumented
class ChooseContactDialog$1 implements View.OnClickListener {
    final ChooseContactDialog dialog;

    ChooseContactDialog$1(ChooseContactDialog this$0) {
        dialog = this$0;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
