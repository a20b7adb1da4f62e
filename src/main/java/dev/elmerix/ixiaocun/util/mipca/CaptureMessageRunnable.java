/*
 * Each run sends a new message with what set to 0 to the capture activity's handler_view, with no
 * other data attached.
 */
package dev.elmerix.ixiaocun.util.mipca;

import android.os.Message;

class CaptureMessageRunnable implements Runnable {
    final MipcaActivityCapture activity;

    CaptureMessageRunnable(MipcaActivityCapture activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 0;
        activity.handler_view.sendMessage(msg);
    }

}
