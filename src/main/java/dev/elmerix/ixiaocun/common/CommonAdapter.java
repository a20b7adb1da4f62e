package dev.elmerix.ixiaocun.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import dev.elmerix.ixiaocun.base.BaseViewHolder;

import java.util.List;

/**
 * ListView adapter over a list of T, one row layout; subclasses fill a row in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.mContext = context;
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    /** typePosition tells a subclass's row kinds apart; the subclass keeps it itself. */
    public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId, int typePosition) {
        this(context, mDatas, itemLayoutId);
    }

    /** Replaces the rows and redraws the list. */
    public void setData(List<T> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder = BaseViewHolder.get(mContext, convertView, parent, mItemLayoutId);
        convert(holder, getItem(position), position, parent);
        return holder.getConvertView();
    }

    public abstract void convert(BaseViewHolder holder, T itemData, int position, ViewGroup parent);
}
