/*
 * Reads and drives an activity's visible view tree the way a user would. texts walks depth-first
 * from the window's decor view and gathers trimmed, non-empty TextView texts. tap runs the same
 * walk to collect TextViews and tries each exact match in layout order. Only when no match can be
 * clicked does it fall back to choosing a spinner item whose string form equals the text.
 */
package dev.elmerix.ixiaocun;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** What a user sees on a screen (its shown texts) and taps (by text), for tests and AppLauncher. */
public final class Screen {
    private Screen() {
    }

    /** The non-empty texts of the shown TextViews, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        // A null view list makes the walk gather texts only.
        collect(activity.getWindow().getDecorView(), out, null);
        return out;
    }

    /** Taps the shown view with exactly this text (or a spinner item); false when there is none. */
    public static boolean tap(Activity activity, String text) {
        List<TextView> found = new ArrayList<>();
        View root = activity.getWindow().getDecorView();
        // Only the collected TextViews are used here. The view's text is trimmed but the argument
        // is not, so a text with surrounding spaces never matches.
        collect(root, new ArrayList<String>(), found);
        for (TextView view : found) {
            // When nothing above a match takes the click, click returns false and the next match
            // is tried.
            if (view.getText().toString().trim().equals(text) && click(view)) {
                return true;
            }
        }
        return chooseInSpinner(root, text);
    }

    private static void collect(View view, List<String> texts, List<TextView> views) {
        // Returning before the children means an INVISIBLE or GONE group hides its whole subtree,
        // even children that are themselves VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
            if (views != null) {
                views.add((TextView) view);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, views);
            }
        }
    }

    private static boolean click(View view) {
        // Climbs from the view until one ancestor can take the tap. For example, a TextView in a
        // ListView row is clicked as item getPositionForView(row) through performItemClick.
        // Outside any list, the first clickable ancestor is clicked instead. Reaching the decor
        // view, whose parent is not a View, ends the climb with false.
        for (View v = view; v != null; ) {
            ViewParent parent = v.getParent();
            // Spinners are excluded so that their items are picked only by chooseInSpinner.
            if (parent instanceof AdapterView && !(parent instanceof Spinner)) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                return list.performItemClick(v, position, list.getItemIdAtPosition(position));
            }
            if (v.isClickable() || v.hasOnClickListeners()) {
                return v.performClick();
            }
            v = parent instanceof View ? (View) parent : null;
        }
        return false;
    }

    private static boolean chooseInSpinner(View view, String text) {
        if (view instanceof Spinner && view.getVisibility() == View.VISIBLE) {
            Spinner spinner = (Spinner) view;
            // The adapter is read again on each turn, and a null adapter gives no match. Items are
            // compared by String.valueOf, exactly and untrimmed.
            for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
                if (text.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                    spinner.setSelection(i);
                    return true;
                }
            }
        }
        // Only spinners are checked for visibility here, so children of a hidden group are still
        // searched.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (chooseInSpinner(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
