/*
 * Shows the parcel screen as three tabs (not yet collected, collected and sent), each backed by
 * its own child fragment placed in one shared container. The arrays mFragments, tab_Tvs and
 * tab_Lines are parallel, so index 0, 1 or 2 picks the same tab in all three, and currentTabIndex
 * records which one is showing. Clicks on the tab labels go through processClick to changeTab,
 * which hides the current child and shows the chosen one. reFreshData reloads every child list and
 * asks the server for the uncollected count, whose reply arrives in onResponseSuccess under
 * request id 69 and is written into the first tab's label.
 */
package dev.elmerix.ixiaocun.moudle.main;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonElement;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseFragment;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.moudle.me.MyExpressFragment;
import dev.elmerix.ixiaocun.moudle.me.MySendExpressFragment;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.network.JsonResultRequest;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;

public class ExpressFragment extends BaseFragment{
    @BindView(R.id.tv_express_tab_notget)
    TextView tv_express_tab_notget;
    @BindView(R.id.tv_express_tab_got)
    TextView tv_express_tab_got;
    @BindView(R.id.tv_express_tab_send)
    TextView tv_express_tab_send;
    @BindView(R.id.line_express_tab_notget)
    View line_express_tab_notget;
    @BindView(R.id.line_express_tab_got)
    View line_express_tab_got;
    @BindView(R.id.line_express_tab_send)
    View line_express_tab_send;
    private BaseFragment[] mFragments;
    private MyExpressFragment mMyExpressFragment_notGet;
    private MyExpressFragment mMyExpressFragment_got;
    private MySendExpressFragment mMyExpressFragment_send;
    /**
     * Starts at 0 to match the first child, which initView adds to the container directly.
     */
    private int currentTabIndex = 0;
    private TextView[] tab_Tvs;
    private View[] tab_Lines;
    @Override
    protected int setLayoutId() {
        return R.layout.fragment_main_express;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, View v) {
        mMyExpressFragment_notGet= MyExpressFragment.getInstance(0);
        mMyExpressFragment_got=MyExpressFragment.getInstance(1);
        mMyExpressFragment_send= MySendExpressFragment.getInstance(2);
        // The order here fixes the tab indexes used by changeTab and processClick: 0 not
        // collected, 1 collected, 2 sent.
        mFragments =new BaseFragment[]{mMyExpressFragment_notGet,mMyExpressFragment_got,mMyExpressFragment_send};
        tab_Tvs=new TextView[]{tv_express_tab_notget,tv_express_tab_got,tv_express_tab_send};
        tab_Lines=new View[]{line_express_tab_notget,line_express_tab_got,line_express_tab_send};
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Only the first child is added here; the other two are added the first time changeTab
        // selects them.
        fragmentTransaction.add(R.id.linear_express_fragment,mMyExpressFragment_notGet);
        fragmentTransaction.commit();
        changeTab(0);
        tv_express_tab_notget.setOnClickListener(this);
        tv_express_tab_got.setOnClickListener(this);
        tv_express_tab_send.setOnClickListener(this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Requests the uncollected count and calls getExpressList(1) on each of the three children.
     */
    public void reFreshData(){
        getPkgNum();
        mMyExpressFragment_notGet.getExpressList(1);
        mMyExpressFragment_got.getExpressList(1);
        mMyExpressFragment_send.getExpressList(1);
    }

    private void getPkgNum(){
        // The store code saved in shared preferences is appended directly to GET_PKGNUM to form
        // the request URL.
        String url = Constant.GET_PKGNUM + SPUtil.getString(MyApplication.applicationContext,"store_code");
        JsonResultRequest<DefaultXiaoCunServerError> req = new JsonResultRequest<DefaultXiaoCunServerError>(MyApplication.applicationContext, 0,url,this);
        // Id 69 is what onResponseSuccess checks to recognise this reply.
        baseActivity.addRequestQueue(req,69);
    }

    public  void  changeTab(int index){
        // Selecting the tab that is already shown does nothing, so no transaction is built for it.
        if(currentTabIndex!=index) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.hide(mFragments[currentTabIndex]);
            // A child is added on first use only; after that it is just shown again, so it keeps
            // its view and state.
            if (!mFragments[index].isAdded()) {
                ft.add(R.id.linear_express_fragment, mFragments[index]);
            }
                ft.show(mFragments[index]).commit();
            currentTabIndex = index;
            clearTabState(index);
        }
    }

    /**
     * Highlights the selected tab with blue text and a visible underline, and gives the others
     * gray text and an INVISIBLE underline, so the tab row keeps its height.
     */
    private void clearTabState(int index){
        for(int i=0;i<tab_Tvs.length;i++){
            if(i==index){
                tab_Tvs[i].setTextColor(getResources().getColor(R.color.TC_blue1));
                tab_Lines[i].setVisibility(View.VISIBLE);
            }else{
                tab_Tvs[i].setTextColor(getResources().getColor(R.color.TC_gray1));
                tab_Lines[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()){
            case R.id.tv_express_tab_notget:
                changeTab(0);
                break;
            case R.id.tv_express_tab_got:
                changeTab(1);
                break;
            case R.id.tv_express_tab_send:
                changeTab(2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        // Only the package-count reply is handled. Its total field is read as a string, so a total
        // of 5 shows as 未领取（5）.
        if(tag.getReqId()== 69){
            JsonElement json = (JsonElement) data;
            String pkgNumber=json.getAsJsonObject().get("total").getAsString();
            tv_express_tab_notget.setText("未领取（"+pkgNumber+"）");
        }
    }
}
