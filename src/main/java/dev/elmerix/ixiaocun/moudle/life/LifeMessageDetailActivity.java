/*
 * Shows a parcel notification's detail as HTML. initView reads expressno and msgtype from the
 * launching intent, and initData sends them with request id 41 while a progress bar shows. Either
 * response hides the bar. On success, the title bar takes the returned title and the WebView loads
 * the returned detail.
 */
package dev.elmerix.ixiaocun.moudle.life;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.umeng.analytics.MobclickAgent;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.util.network.AbstractRequest;
import dev.elmerix.ixiaocun.util.network.JsonResultRequest;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.util.network.entity.XiaoCunServerError;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小村消息详情
*/
@NBSInstrumented
public class LifeMessageDetailActivity extends BaseActivity implements TraceFieldInterface {

    private WebView web_content;

    /**
     * Stay empty when there is no intent; an intent without the extra sets them to null.
     */
    String expressno = "";
    String msgtype = "";

    @Override
    protected int setLayoutId() {
        return R.layout.activity_life_message_detail;
    }
    @Override
    protected void initView() {
        if(getIntent() != null){
            // The result is not used; the shown title comes from the response instead.
            getIntent().getStringExtra("title");
            expressno = getIntent().getStringExtra("expressno");
            msgtype = getIntent().getStringExtra("msgtype");
        }
        // Placeholder title until the id 41 response replaces it.
        initTitleBar("快递通知",0,"");
        bt_title_left = (TextView)findViewById(R.id.bt_title_left);
        web_content = (WebView)findViewById(R.id.web_content);
        bt_title_left.setOnClickListener(this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        getExpressDetail();
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()){
            case R.id.bt_title_left:
                finish();
                doFinishAnim();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getLocalClassName()); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getLocalClassName()); // 保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    protected void reQueryHttp() {

    }

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }
    /**
    * 获取快递详情
    */
    private void getExpressDetail(){
        String url = Constant.GET_EXPRESS_DETAIL;
        JsonResultRequest<DefaultXiaoCunServerError> req = new JsonResultRequest<>(this, 1,url,this);
        HashMap<String,Object> params = new HashMap<>();
        // The parcel number is sent under the key "code", together with the message type.
        params.put("code",expressno);
        params.put("msgtype",msgtype);
        Gson gson = new Gson();
        req.setParam("content",NBSGsonInstrumentation.toJson(gson, params));
        // Id 41 is what onResponseSuccess checks before parsing the detail.
        addRequestQueue(req, 41);
        showProgressBar(null);
    }
    @Override
    protected void onResponseFailure(ReqTag tag, XiaoCunServerError error, AbstractRequest.XiaoCunError clientError) {
        super.onResponseFailure(tag, error, clientError);
        // Hiding the bar on failure too keeps it from staying on screen after an error.
        hideProgressBar(null);
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        hideProgressBar(null);
        if(tag.getReqId() == 41){
            JsonElement jsonElement = (JsonElement)data;
            try{
                // The Gson JsonElement is converted to org.json through its string form. A missing
                // "detail" or "title" throws, and the catch leaves the placeholder title and an
                // empty WebView.
                JSONObject json = NBSJSONObjectInstrumentation.init(jsonElement.toString());
                String detail = json.getString("detail");
                String title = json.getString("title");
                initTitleBar(title,0,"");
                // Only CRLF pairs are removed; a lone "\n" stays in the HTML.
                detail = detail.replace("\r\n","");
                // The HTML is loaded inline with no base URL and UTF-8 encoding, so relative links
                // in it have no base to resolve against.
                web_content.loadDataWithBaseURL(null,detail, "text/html", "utf-8",null);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing starts after the base onCreate, as in the list screen.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
