/*
 * Builds a list row from a layout once, stores its holder in the row's tag so get can reuse it
 * when the row is recycled, and caches findViewById results by id. The setters look views up
 * through that cache and return this, so calls can chain.
 */
package dev.elmerix.ixiaocun.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * View holder of CommonAdapter rows: inflates the row once, keeps it in the row's tag, and caches
 * the views looked up in it.
 */
public class BaseViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;

    private BaseViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get depends on this tag to find the holder again from a recycled row.
        mConvertView.setTag(this);
    }

    /** The holder of convertView, or a new row when convertView is null. */
    public static BaseViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // A row whose tag is not a holder is ignored and a fresh row is inflated, so callers must
        // return getConvertView rather than the convertView they passed in.
        if (convertView == null || !(convertView.getTag() instanceof BaseViewHolder)) {
            return new BaseViewHolder(context, parent, layoutId);
        }
        return (BaseViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // The first lookup of an id searches the row and later ones hit the cache. A missing id is
        // looked up again each time.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The caller picks T, so a wrong type, such as calling setText on an ImageView id, throws
        // ClassCastException where the result is assigned.
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /** Loads url into the ImageView viewId with Universal-Image-Loader. */
    public BaseViewHolder setImageByUrl(int viewId, String url, DisplayImageOptions options) {
        ImageView view = getView(viewId);
        ImageLoader.getInstance().displayImage(url, view, options);
        return this;
    }

    public BaseViewHolder setImageByUrl(String url, int viewId) {
        ImageView view = getView(viewId);
        // Without options the loader uses its own default display options.
        ImageLoader.getInstance().displayImage(url, view);
        return this;
    }

    public BaseViewHolder setViewVisible(int viewId) {
        getView(viewId).setVisibility(View.VISIBLE);
        return this;
    }

    public BaseViewHolder setViewGone(int viewId) {
        getView(viewId).setVisibility(View.GONE);
        return this;
    }
}
