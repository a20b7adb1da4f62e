/*
 * A TimerTask that holds a capture activity but does nothing when run.
 */
package dev.elmerix.ixiaocun.util.mipca;

import java.util.TimerTask;

class CaptureTimerTask extends TimerTask {
    final MipcaActivityCapture activity;

    CaptureTimerTask(MipcaActivityCapture activity) {
        this.activity = activity;
    }

    // 不执行任何操作
    @Override
    public void run() {
    }

}
