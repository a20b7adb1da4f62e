/*
 * Shows one page-by-page list of the user's parcels, either awaiting pickup or picked up, as
 * chosen by the "type" argument set in getInstance. initData asks for page 1, and each scroll to
 * the bottom bumps pageno and asks for the next page through getExpressList. Under request id
 * 0x47, onResponseSuccess keeps the server's firstdatetime in pageTime for the next request. It
 * replaces the list on page 1 or appends to it on later pages, sets the list footer and hands the
 * list to ExpressAdapter, which styles each row by mType.
 */
package dev.elmerix.ixiaocun.moudle.me;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import butterknife.BindView;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseFragment;
import dev.elmerix.ixiaocun.base.BaseViewHolder;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.common.CommonAdapter;
import dev.elmerix.ixiaocun.moudle.me.domain.ExpressList;
import dev.elmerix.ixiaocun.util.DateUtils;
import dev.elmerix.ixiaocun.util.ImageUtil;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.network.ListPageRequest;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.ResponseResult;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.widget.FooterListViewUtil;
import dev.elmerix.ixiaocun.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的快递 待领取 和已领取fragment
 */
public class MyExpressFragment extends BaseFragment implements FooterListViewUtil.FooterScrollListener {

    @BindView(R.id.lv_express)
    MyListView mListView;
    private ExpressAdapter mAdapter;
    /**
     * This list is given to the adapter at construction, but page 1 swaps in the server's list
     * object, so setData has to follow every change.
     */
    private List<ExpressList> mExpressLists = new ArrayList();
    private int mType = 0;   //0:待领取  1：已领取
    /**
     * Holds the firstdatetime returned by the last response. Pages after the first send it back
     * instead of the current time.
     */
    private String pageTime ="";
    /**
     * One-based page counter. It is bumped in onSrollToBottom before the request and read again in
     * onResponseSuccess to choose between replacing and appending.
     */
    private int pageno = 1;


    public static MyExpressFragment getInstance(int type) {
        // The type travels in the fragment arguments so initView and initData can read it back,
        // also after the fragment is recreated.
        MyExpressFragment fragment = new MyExpressFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_express;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, View view) {
        mType = getArguments().getInt("type");
        // The list adapter is built only for types 0 and 1.
        if (mType == 0 || mType == 1) {
            mAdapter = new ExpressAdapter(baseActivity, mExpressLists, R.layout.item_express_list);
        }
        mListView.setAdapter(mAdapter);
        mListView.setOnMyScrollListener(this, true, true);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mType = getArguments().getInt("type");
        // pageno is still 1 here on first creation, so this loads the first page.
        getExpressList(pageno);
    }

    /**
     * 获取快递列表
     *
     * @param page
     */
    public void getExpressList(int page) {
        // Without a context, no request is queued and no progress bar is shown.
        if (context != null) {
            String code = "";
            // Type 0 sends "tobereceived" and any other type sends "received". For example, type 1
            // on page 3 ends the URL with received&firstdatetime=<pageTime>&pageno=3.
            if (mType == 0) {
                code = "tobereceived";
            } else {
                code = "received";
            }
            // The stored "CL_auid" fills the %1$s slot, and the status code is appended right
            // after the template with no separator added here. firstdatetime is the current time
            // for page 1, and pageTime for later pages.
            String url = Constant.GET_EXPRESS_LIST.replace("%1$s", SPUtil.getString(context, "CL_auid"))
                    + code +
                    "&firstdatetime=" + (page == 1 ? DateUtils.getCurrentString() : pageTime)+
                    "&pageno=" + page
                    ;

            ListPageRequest<ExpressList, DefaultXiaoCunServerError> request = new ListPageRequest<ExpressList, DefaultXiaoCunServerError>(getActivity(), 0, url, this, "parcel", ExpressList.class);
            // 0x47 is the request id that onResponseSuccess switches on.
            baseActivity.addRequestQueue(request, 0x47);
            baseActivity.showProgressBar(MyExpressFragment.this);
        }
    }

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        // The progress bar shown in getExpressList is hidden before the id is checked.
        baseActivity.hideProgressBar(this);
        switch (tag.getReqId()) {
            case 0x47:
                ResponseResult responseResult = (ResponseResult) data;
                ResponseResult.Page page = responseResult.getPage();
                pageTime = page.getFirstdatetime();
                List<ExpressList> result = responseResult.getObjList();
                // On page 1 the field now points at the server's list, which may be null; later
                // pages add to it.
                if (pageno == 1) {
                    mExpressLists = result;
                } else {
                    mExpressLists.addAll(result);
                }
                //返回条数达到每页长度时允许继续加载，反之不加载
                if (result != null && result.size() == page.getPagesize()) {
                    mListView.setFooterState(1);
                } else {
                    mListView.setFooterState(3);
                }
                mAdapter.setData(mExpressLists);
                // A null or empty list after merging switches the screen to the empty page.
                if (mExpressLists == null || mExpressLists.size() == 0) {
                    baseActivity.showNonePage(MyExpressFragment.this, 0, "什么也没有~~");
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onSrollToBottom() {
        // The counter moves before the request, so the response handler already sees the new page
        // number.
        pageno++;
        getExpressList(pageno);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    private class ExpressAdapter extends dev.elmerix.ixiaocun.common.CommonAdapter<ExpressList> {
        public ExpressAdapter(Context context, List mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(BaseViewHolder holder, ExpressList itemData, int position, ViewGroup parent) {
            TextView tv_express_lv_code = (TextView) holder.getView(R.id.tv_express_lv_code);
            TextView tv_express_lv_outTime = (TextView) holder.getView(R.id.tv_express_lv_outTime);
            // Awaiting pickup gets an orange code and no pickup time, while picked up gets a blue
            // code with the pickup time shown. Both use the same avatar image.
            if (mType == 0) {
                tv_express_lv_code.setTextColor(getResources().getColor(R.color.ORANGE));
                tv_express_lv_outTime.setVisibility(View.GONE);
                holder.setImageByUrl(R.id.iv_express_lv_avart, "drawable://2130838027", ImageUtil.imgOptionsBig);
            } else {
                tv_express_lv_code.setTextColor(getResources().getColor(R.color.TC_blue1));
                tv_express_lv_outTime.setVisibility(View.VISIBLE);
                holder.setImageByUrl(R.id.iv_express_lv_avart, "drawable://2130838027", ImageUtil.imgOptionsBig);
            }
            holder.setText(R.id.tv_express_lv_code, "取件码：" + itemData.getFetchCode());
            holder.setText(R.id.tv_express_lv_name, itemData.getReceiverName());
            // Masks the middle of the phone number: 12345678901 becomes 123****8901, which is the
            // first three characters plus everything from index 7.
            holder.setText(R.id.tv_express_lv_phone, itemData.getReceiverPhone().substring(0,3)+"****"+itemData.getReceiverPhone().substring(7));//手机号

            holder.setText(R.id.tv_express_lv_type, "快递类型：" + itemData.getCourierName());
            holder.setText(R.id.tv_express_lv_Ecode, "快递单号：" + itemData.getTrackNo());
            holder.setText(R.id.tv_express_lv_addr, "收货地址：" + getAddr(itemData.getAddr()));
            // The address text is filled first, then its view is hidden.
            holder.setViewGone(R.id.tv_express_lv_addr);
            holder.setText(R.id.tv_express_lv_inTime, "入库时间：" + DateUtils.getDataFormatByStr(itemData.getBookinTime()));
            holder.setText(R.id.tv_express_lv_outTime, "领取时间：" + DateUtils.getDataFormatByStr(itemData.getReceiveTime()));
        }

        /**
         * Returns an empty string for a missing address.
         */
        private String getAddr(ExpressList.Address address) {
            String str = "";
            if (address != null)
                str = address.getAddress();
            return str;
        }
    }
}
