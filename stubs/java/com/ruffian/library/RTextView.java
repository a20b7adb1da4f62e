// Stand-in for ruffian RTextView: a plain TextView (the library's XML shape styling is not done).
package com.ruffian.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RTextView extends TextView {
    public RTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
