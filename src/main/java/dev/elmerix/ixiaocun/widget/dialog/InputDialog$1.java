package dev.elmerix.ixiaocun.widget.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class InputDialog$1 implements View.OnClickListener {
    final InputDialog dialog;

    InputDialog$1(InputDialog this$0) {
        dialog = this$0;
    }

    /**
     * Closes the dialog on click, inside the trace engine's enter and exit calls.
     */
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
