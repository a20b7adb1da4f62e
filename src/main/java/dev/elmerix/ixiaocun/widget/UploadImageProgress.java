package dev.elmerix.ixiaocun.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import dev.elmerix.ixiaocun.R;

/**
 * Progress dialog of an image upload: which picture of how many, and its percent.
 */
public class UploadImageProgress extends Dialog {

    private final TextView textView;
    private final ProgressBar progressBar;

    public UploadImageProgress(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_upload_progress);
        textView = (TextView) findViewById(R.id.tv_upload_progress);
        progressBar = (ProgressBar) findViewById(R.id.pb_upload_progress);
    }

    /** index is 1-based; percent 0-100 of that picture. */
    public void setProgress(int index, int total, int percent) {
        textView.setText(getContext().getString(R.string.widget_upload_progress, index, total, percent));
        progressBar.setProgress(percent);
    }
}
