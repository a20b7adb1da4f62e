/*
 * Shows a server-supplied hint page after a payment inside a WebView and decides where the back
 * key leads. getInstance stores the title, activity code, order number and finishPage flag in the
 * fragment arguments. initData reads the two codes and sends one request tagged 117, and
 * onResponseSuccess matches that tag and renders the returned HTML. The title is not shown
 * locally; it goes to the server as the hint parameter. onBackPressed reads finishPage from the
 * same arguments to choose between opening MainActivity and the default back handling.
 */
package dev.elmerix.ixiaocun.moudle.trible;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonElement;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BackHandledFragment;
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.moudle.main.MainActivity;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.network.JsonResultRequest;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;

public class PaySuccessFragment extends BackHandledFragment {

    /**
     * Set to the host context in onAttach; the cast throws ClassCastException if the host is not a
     * BaseActivity.
     */
    BaseActivity mActivity;

    @BindView(R.id.web_status)
    WebView mWebStatus;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (BaseActivity) context;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_activity_paysuccess;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, View view) {

    }

    @Override
    protected void setListener() {

    }

    /**
     * The values go into a Bundle rather than into fields so they survive the platform recreating
     * the fragment.
     */
    public static PaySuccessFragment getInstance(String title, String activitycode, String orderno, boolean finishPage) {
        PaySuccessFragment fragment = new PaySuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("activitycode", activitycode);
        bundle.putString("orderno", orderno);
        bundle.putBoolean("finishPage", finishPage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Needs the fragment to have been built through getInstance, since getArguments() is
        // otherwise null here.
        getOrderStatus(getArguments().getString("activitycode"), getArguments().getString("orderno"));
    }

    private void getOrderStatus(String activitycode, String orderno) {
        String url = Constant.GET_HINTPAGE;
        JsonResultRequest<DefaultXiaoCunServerError> request
                = new JsonResultRequest<>(baseActivity, url, this);
        request.setParam("storecode", SPUtil.getString(baseActivity, "store_code"));
        request.setParam("activitycode", activitycode);
        request.setParam("orderno", orderno);
        request.setParam("hint", getArguments().getString("title"));
        // The id 117 is the tag onResponseSuccess switches on, so changing one of them means
        // changing the other.
        baseActivity.addRequestQueue(request, 117);
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case 117:
                JsonElement json = (JsonElement) data;
                // Expects a JSON object with a string content field, and strips each CR-LF pair,
                // so "<p>a</p>\r\n<p>b</p>" becomes "<p>a</p><p>b</p>". If content is missing,
                // Gson's get returns null and getAsString throws.
                String detail = json.getAsJsonObject().get("content").getAsString().replace("\r\n","");
                // With a null base URL the page loads as about:blank, so relative links in the
                // HTML have nothing real to resolve against.
                mWebStatus.loadDataWithBaseURL(null, detail, "text/html", "utf-8", null);
                break;
        }
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Returning true tells the caller the back press was consumed. MainActivity is opened and
        // the host is finished so it leaves the back stack; false leaves back handling to the
        // caller.
        if (getArguments().getBoolean("finishPage")) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
            getActivity().finish();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The base implementation's result is discarded. This fragment inflates its own layout and
        // binds mWebStatus there, which must happen before a response reaches onResponseSuccess.
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_activity_paysuccess, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }
}
