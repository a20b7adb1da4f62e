/*
 * Fragment that shows recommended products for the saved store. initView sets up a non-scrolling
 * vertical RecyclerView backed by an empty RecommendAdapter; initData then requests the store's
 * recommendations and, when the result holds topics, loads them into the adapter and shows the
 * header and list, otherwise empties the adapter and hides both.
 */
package dev.elmerix.ixiaocun.moudle.recommend;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.adapar.RecommendAdapter;
import dev.elmerix.ixiaocun.base.BaseFragment;
import dev.elmerix.ixiaocun.entity.response.ShopHotResponse;
import dev.elmerix.ixiaocun.http.api.Api;
import dev.elmerix.ixiaocun.http.httpSubscriber.ResponseSuberscriber;
import dev.elmerix.ixiaocun.util.SPUtil;

import java.util.ArrayList;

public class RecommendFragment extends BaseFragment {

    @BindView(R.id.rlv_list)
    RecyclerView rlvList;
    private RecommendAdapter recommendAdapter;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    /**
     * Returns a new, argument-less fragment on every call.
     */
    public static RecommendFragment getInstance() {
        RecommendFragment bag = new RecommendFragment();
        return bag;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, View layout) {


        // The adapter starts empty; rows appear only after initData's response replaces its data.
        recommendAdapter = new RecommendAdapter(context, R.layout.layout_recommend, new ArrayList<>());

        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                //禁止RecycleView的滚动事件
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlvList.setLayoutManager(layoutManager);
        rlvList.setAdapter(recommendAdapter);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The store code saved under the key "store_code" is sent with the request.
        Api.instance().getRecommendProduct(SPUtil.getString(context, "store_code"))
                .subscribe(new ResponseSuberscriber<ShopHotResponse>() {
                    @Override
                    public void onNext(ShopHotResponse shopHotResponse) {
                        // The subscriber's base handling runs before this fragment updates its
                        // views.
                        super.onNext(shopHotResponse);
                        // A null result changes nothing, so the header, list and adapter keep
                        // whatever state they had before.
                        if (shopHotResponse.getResult() != null) {
                            if (shopHotResponse.getResult().getTopic().size() > 0){
                                recommendAdapter.replaceData(shopHotResponse.getResult().getTopic());
                                llTop.setVisibility(View.VISIBLE);
                                rlvList.setVisibility(View.VISIBLE);
                            }else{
                                // Clearing the adapter drops rows from any earlier response, so
                                // hidden stale items cannot reappear if the views are shown again.
                                recommendAdapter.replaceData(new ArrayList<>());
                                llTop.setVisibility(View.GONE);
                                rlvList.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }
}
