/*
 * Wraps a response subscriber with an optional loading dialog. When the flag passed in is true,
 * the constructor builds the dialog. onStart then shows it, onNext switches it to its success
 * state and onError to its failed state, each after the parent's handler runs first. When the flag
 * is false no dialog exists, so the field stays null and every dialog call is guarded by
 * isShowDialog.
 */
package dev.elmerix.ixiaocun.http.httpSubscriber;

import android.content.Context;

import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

public class LoadingSubscriber<T> extends ResponseSuberscriber<T> {

    private int repeatTime = 0;
    /**
     * 拦截返回事件
     */
    private boolean intercept_back_event = true;
    private LoadingDialog dialog;
    private boolean isShowDialog;
    public LoadingSubscriber(Context context, String loadingStr, String successStr, String failStr, boolean isShowDialog) {
        this.isShowDialog = isShowDialog;
        if (isShowDialog) {
            dialog = new LoadingDialog(context);
            // Back presses are intercepted according to intercept_back_event (true). The success
            // animation is turned off, and the repeat count comes from repeatTime, which is 0.
            dialog.setLoadingText(loadingStr)
                    .setSuccessText(successStr)
                    .setFailedText(failStr)
                    .setInterceptBack(intercept_back_event)
                    .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                    .closeSuccessAnim()
                    .setRepeatCount(repeatTime);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isShowDialog) {
            dialog.show();
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        if (isShowDialog) {
            dialog.loadFailed();
        }
    }

    @Override
    public void onNext(T t) {
        super.onNext(t);
        if (isShowDialog) {
            dialog.loadSuccess();
        }
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
    }

}
