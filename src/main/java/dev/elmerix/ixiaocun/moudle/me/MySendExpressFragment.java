/*
 * Shows the page-by-page list of parcels sent from the store whose code is kept under
 * "store_code", and opens ExpressDetailActivity for a tapped row. initData requests page 1, and
 * each scroll to the bottom asks for the next one. The request sends storecode, firstdatetime and
 * pageno as parameters under id 0x92. onResponseSuccess stores the returned firstdatetime,
 * replaces the list on page 1 or appends to it later, sets the footer and refreshes the adapter,
 * while onResponseFailure shows the empty page. The adapter formats the sender, weight, price and
 * a status colour for each row.
 */
package dev.elmerix.ixiaocun.moudle.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseFragment;
import dev.elmerix.ixiaocun.base.BaseViewHolder;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.common.CommonAdapter;
import dev.elmerix.ixiaocun.moudle.me.domain.ExpressList;
import dev.elmerix.ixiaocun.moudle.me.domain.ExpressListBean;
import dev.elmerix.ixiaocun.util.DateUtils;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.network.AbstractRequest;
import dev.elmerix.ixiaocun.util.network.ListPageRequest;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.ResponseResult;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.util.network.entity.XiaoCunServerError;
import dev.elmerix.ixiaocun.widget.FooterListViewUtil;
import dev.elmerix.ixiaocun.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 寄出件
 */

public class MySendExpressFragment extends BaseFragment implements FooterListViewUtil.FooterScrollListener {

    @BindView(R.id.lv_express)
    MyListView mListView;
    private ExpressAdapter mAdapter;
    /**
     * Item clicks index this list by row position, so it has to stay the list the adapter shows;
     * setData after each response keeps the two in step.
     */
    private List<ExpressListBean> mExpressLists = new ArrayList();
    private int mType = 0;
    /**
     * Starts empty, so the first request sends an empty firstdatetime. Later requests send the
     * value from the previous response.
     */
    private String pageTime = "";
    /**
     * One-based page counter. It is increased in onSrollToBottom and read in onResponseSuccess to
     * pick between replacing and appending.
     */
    private int pageno = 1;


    public static MySendExpressFragment getInstance(int type) {
        MySendExpressFragment fragment = new MySendExpressFragment();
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
        // Built for every type with the sent-parcel row layout.
        mAdapter = new ExpressAdapter(baseActivity, mExpressLists, R.layout.item_express_send_list);
        mListView.setAdapter(mAdapter);
        mListView.setOnMyScrollListener(this, true, true);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Position i picks the parcel whose parcelno is handed to the detail screen as the
            // "parcelno" extra. The tracing enter and exit calls bracket this handling.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSEventTraceEngine.onItemClickEnter(view, i, this);
                Intent intent = new Intent(baseActivity, ExpressDetailActivity.class);
                intent.putExtra("parcelno",mExpressLists.get(i).getParcelno());
                startActivity(intent);
                baseActivity.doFinishAnim();
                NBSEventTraceEngine.onItemClickExit();
            }
        });

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mType = getArguments().getInt("type");
        getExpressList(pageno);
    }

    /**
     * 获取快递列表
     *
     * @param page
     */
    public void getExpressList(int page) {
        // No request is queued while the fragment has no host activity.
        if (baseActivity != null) {
            String url = Constant.GET_SENDEXPRESS_List;
            // Unlike the picked-up and awaiting lists, the query values go in as request
            // parameters rather than into the URL.
            ListPageRequest<ExpressListBean, DefaultXiaoCunServerError> request = new ListPageRequest<ExpressListBean, DefaultXiaoCunServerError>(getActivity(), url, this, "parcel", ExpressListBean.class);
            request.setParam("storecode", SPUtil.getString(baseActivity,"store_code"));
            request.setParam("firstdatetime", pageTime);
            // Example: page 3 sends pageno "3" together with the firstdatetime saved from the
            // previous response.
            request.setParam("pageno", page + "");
            // 0x92 is matched in both onResponseSuccess and onResponseFailure.
            baseActivity.addRequestQueue(request, 0x92);
            baseActivity.showProgressBar(MySendExpressFragment.this);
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
    protected void onResponseFailure(ReqTag tag, XiaoCunServerError error, AbstractRequest.XiaoCunError clientError) {
        super.onResponseFailure(tag, error, clientError);
        baseActivity.hideProgressBar(this);
        // A failed list request calls showNonePage even when earlier pages were already loaded.
        switch (tag.getReqId()) {
            case 0x92:
                //提示信息请求当前数据请求失败
                baseActivity.showNonePage(MySendExpressFragment.this, 0, "什么也没有~~");
                break;
        }
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        baseActivity.hideProgressBar(this);
        switch (tag.getReqId()) {
            case 0x92:
                ResponseResult responseResult = (ResponseResult) data;
                ResponseResult.Page page = responseResult.getPage();
                // Saved for the next page request.
                pageTime = page.getFirstdatetime();
                List<ExpressListBean> result = responseResult.getObjList();
                // Page 1 takes over the server's list object, which may be null; later pages add
                // to it.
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
                // Needed because page 1 replaced the list object the adapter was built with.
                mAdapter.setData(mExpressLists);
                if (mExpressLists == null || mExpressLists.size() == 0) {
                    baseActivity.showNonePage(MySendExpressFragment.this, 0, "什么也没有~~");
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onSrollToBottom() {
        pageno++;
        getExpressList(pageno);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    private class ExpressAdapter extends dev.elmerix.ixiaocun.common.CommonAdapter<ExpressListBean> {
        public ExpressAdapter(Context context, List mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(BaseViewHolder holder, ExpressListBean itemData, int position, ViewGroup parent) {

            holder.setText(R.id.tv_express_lv_code, itemData.getEctrackno());//物流码
            holder.setText(R.id.tv_express_lv_name, itemData.getEcname());//名称
            holder.setText(R.id.tv_express_lv_username, "寄件人：" + itemData.getSendername());//寄件人
            // Masks the sender's phone number: 12345678901 shows as 123****8901.
            holder.setText(R.id.tv_express_lv_phone, "手机号码:   " + itemData.getSenderphone().substring(0,3)+"****"+itemData.getSenderphone().substring(7));//手机号
            holder.setText(R.id.tv_express_lv_weight, "物品重量：" + itemData.getWeight() + "公斤");//重量
            // The price is in hundredths: a totalprice of 1250 shows as 12.5元.
            holder.setText(R.id.tv_express_lv_price, "寄件收费：" + itemData.getTotalprice() / 100.0 + "元");//价格
            holder.setText(R.id.tv_express_lv_time, "登记时间：" + DateUtils.simpleFormate2(itemData.getRegtime()));

            TextView tv_express_lv_state = (TextView) holder.getView(R.id.tv_express_lv_state);
            tv_express_lv_state.setText(itemData.getStatedesc());
            // The status text comes from the server, and its colour depends on the code: receipted
            // is green, receiptfail is red and any other code is blue.
            switch (itemData.getStatecode()) {
                case "receipted":
                    tv_express_lv_state.setTextColor(getResources().getColor(R.color.green));
                    break;
                case "receiptfail":
                    tv_express_lv_state.setTextColor(getResources().getColor(R.color.red));
                    break;
                default:
                    tv_express_lv_state.setTextColor(getResources().getColor(R.color.TC_blue1));
                    break;
            }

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
