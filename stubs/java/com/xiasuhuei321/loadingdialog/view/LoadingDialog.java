// Stand-in for xiasuhuei321 LoadingDialog: a plain Dialog with a spinner and the loading text.
// loadSuccess, loadFailed and close dismiss it (no success/fail text or animation); with
// intercept-back set, the back key does not close it.
package com.xiasuhuei321.loadingdialog.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog extends Dialog {
    public enum Speed { SPEED_TWO }

    private final TextView textView;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        layout.addView(textView);
        setContentView(layout);
        // Touches outside never close the dialog, whatever setInterceptBack says.
        setCanceledOnTouchOutside(false);
    }

    public LoadingDialog setLoadingText(String text) {
        textView.setText(text);
        return this;
    }

    public LoadingDialog setSuccessText(String text) {
        return this;
    }

    public LoadingDialog setFailedText(String text) {
        return this;
    }

    public LoadingDialog setInterceptBack(boolean intercept) {
        setCancelable(!intercept);
        return this;
    }

    /**
     * Speed, repeat count and success animation are ignored; the spinner is a platform
     * ProgressBar.
     */
    public LoadingDialog setLoadSpeed(Speed speed) {
        return this;
    }

    public LoadingDialog closeSuccessAnim() {
        return this;
    }

    public LoadingDialog setRepeatCount(int count) {
        return this;
    }

    public void loadSuccess() {
        dismiss();
    }

    public void loadFailed() {
        dismiss();
    }

    public void close() {
        dismiss();
    }
}
