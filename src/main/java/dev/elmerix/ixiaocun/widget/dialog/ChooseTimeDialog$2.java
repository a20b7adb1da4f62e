package dev.elmerix.ixiaocun.widget.dialog;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ChooseTimeDialog$2 implements AdapterView.OnItemClickListener {
    final ChooseTimeDialog dialog;

    ChooseTimeDialog$2(ChooseTimeDialog this$0) {
        dialog = this$0;
    }

    public void onItemClick(AdapterView<?> adapterView, View adapterLayout, int position, long l) {
        NBSEventTraceEngine.onItemClickEnter(adapterLayout, position, this);
        Intent intent = dialog.getIntent();
        // The cast selects the Parcelable overload of putExtra. The caller reads "time" and
        // "position" back, with result code -1, which is Activity.RESULT_OK.
        intent.putExtra("time", (Parcelable) dialog.mOrderDeliveryTimes.get(position));
        intent.putExtra("position", position);
        dialog.setResult(-1, intent);
        dialog.finish();
        NBSEventTraceEngine.onItemClickExit();
    }
}
