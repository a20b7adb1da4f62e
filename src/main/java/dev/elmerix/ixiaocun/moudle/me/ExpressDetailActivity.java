/*
 * Shows the carrier, tracking number and step-by-step trace of one sent parcel. initView attaches
 * a list adapter that starts empty, and each row shows one flow entry's status and time. initData
 * then queues a single request with the "parcelno" extra and shows a progress bar.
 * onResponseSuccess fills the two header texts and replaces the adapter's rows with the returned
 * flow list. The request and its response branch are linked only by
 * NetConstant.GET_SENDEXPRESS_DETAIL, so both places must use the same id.
 */
package dev.elmerix.ixiaocun.moudle.me;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.base.BaseViewHolder;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.base.NetConstant;
import dev.elmerix.ixiaocun.common.CommonAdapter;
import dev.elmerix.ixiaocun.moudle.me.domain.ExpressDetailBean;
import dev.elmerix.ixiaocun.util.DateUtils;
import dev.elmerix.ixiaocun.util.network.BeanRequest;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;

import java.util.ArrayList;

/**
 * 寄件物流: carrier, tracking number and the trace of the sent parcel given as "parcelno".
 */
public class ExpressDetailActivity extends BaseActivity {

    @BindView(R.id.tv_express_com)
    TextView mTvExpressCom;
    @BindView(R.id.tv_express_code)
    TextView mTvExpressCode;
    @BindView(R.id.lv_express_detail)
    ListView mLvExpressDetail;

    private CommonAdapter<ExpressDetailBean.ExpressFlow> mAdapter;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_express_detail;
    }

    @Override
    protected void initView() {
        initTitleBar("物流详情", 0, null);
        // The adapter starts with an empty list so the ListView can be attached before any data
        // arrives; convert fills one row view per visible entry.
        mAdapter = new CommonAdapter<ExpressDetailBean.ExpressFlow>(this, new ArrayList<ExpressDetailBean.ExpressFlow>(), R.layout.item_express_detail) {
            @Override
            public void convert(BaseViewHolder holder, ExpressDetailBean.ExpressFlow itemData, int position, ViewGroup parent) {
                holder.setText(R.id.tv_express_detail_status, itemData.getStatus());
                // The raw time value goes through DateUtils.simpleFormate2 before display, so the
                // row never shows the server's string as is.
                holder.setText(R.id.tv_express_detail_time, DateUtils.simpleFormate2(itemData.getTime()));
            }
        };
        mLvExpressDetail.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {
        BeanRequest<ExpressDetailBean, DefaultXiaoCunServerError> request = new BeanRequest<>(this, Constant.GET_SENDEXPRESS_DETAIL, this, ExpressDetailBean.class);
        // A missing extra makes getStringExtra return null, and that null is what is set as the
        // parameter.
        request.setParam("parcelno", getIntent().getStringExtra("parcelno"));
        addRequestQueue(request, NetConstant.GET_SENDEXPRESS_DETAIL);
        showProgressBar(null);
    }

    @Override
    protected void processClick(View v) {
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        // A response with another id or a null body leaves the header texts and the list as they
        // were.
        if (tag.getReqId() == NetConstant.GET_SENDEXPRESS_DETAIL && data != null) {
            ExpressDetailBean detail = (ExpressDetailBean) data;
            mTvExpressCom.setText(detail.getEcname());
            // Only the tracking number gets the "运单号：" prefix; the carrier name is shown bare.
            mTvExpressCode.setText("运单号：" + detail.getEctrackno());
            mAdapter.setData(detail.getFlow());
        }
    }

    @Override
    public <T> boolean backResults(T t) {
        // Returns false for any value passed in.
        return false;
    }
}
