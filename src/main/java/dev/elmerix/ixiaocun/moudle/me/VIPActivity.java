/*
 * Shows a member page: the user's avatar, nickname and member level, then HTML content from the
 * server. initView finds the user, first in the intent extra and then in the JSON string kept in
 * SP, and fills the header. initData requests the content. onResponseSuccess may overwrite the
 * level with the server's memberlevel and loads the HTML into the WebView. The "to main" text
 * posts a NeedToMainEvent and closes this screen.
 */
package dev.elmerix.ixiaocun.moudle.me;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.base.NetConstant;
import dev.elmerix.ixiaocun.base.domain.UserInfo;
import dev.elmerix.ixiaocun.event.EventManage;
import dev.elmerix.ixiaocun.event.NeedToMainEvent;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.network.JsonResultRequest;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;

/**
 * 会员页: the user's avatar, name and member level, and the member rights page of the server.
 * The user comes as the "userinfo" extra, or else from the one the Me tab saved in SP "userinfo".
 */
public class VIPActivity extends BaseActivity {

    @BindView(R.id.iv_vip_avatar)
    ImageView mIvVipAvatar;
    @BindView(R.id.tv_vip_leval)
    TextView mTvVipLeval;
    @BindView(R.id.tv_vip_name)
    TextView mTvVipName;
    @BindView(R.id.tv_vip_tomain)
    TextView mTvVipTomain;
    /**
     * Named like a TextView, but this is the WebView that the server's HTML is loaded into.
     */
    @BindView(R.id.web_vip_content)
    WebView mTvVipContent;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    protected void initView() {
        initTitleBar("会员", 0, null);
        UserInfo userInfo = getIntent().getParcelableExtra("userinfo");
        // The SP copy is parsed only when the extra is absent and the stored string is non-empty;
        // if neither source gives a user, the header keeps its layout values.
        if (userInfo == null && !TextUtils.isEmpty(SPUtil.getString(this, "userinfo"))) {
            userInfo = new Gson().fromJson(SPUtil.getString(this, "userinfo"), UserInfo.class);
        }
        if (userInfo != null) {
            showUser(userInfo);
        }
    }

    private void showUser(UserInfo userInfo) {
        ImageLoader.getInstance().displayImage(userInfo.getAvatarurl(), mIvVipAvatar, imgOptionsAvart66);
        mTvVipName.setText(userInfo.getNickname());
        // The same level value drives both the label text and its color, so the two always match.
        mTvVipLeval.setText(CommonUtils.getLeavel(userInfo.getMemberlevel()));
        mTvVipLeval.setTextColor(CommonUtils.getLeavelColor(this, userInfo.getMemberlevel()));
    }

    @Override
    protected void setListener() {
        mTvVipTomain.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        JsonResultRequest<DefaultXiaoCunServerError> request = new JsonResultRequest<>(this, 0, Constant.VIP_CONTENT, this);
        addRequestQueue(request, NetConstant.VIP_CONTENT);
        showProgressBar(null);
    }

    @Override
    protected void processClick(View v) {
        if (v.getId() == R.id.tv_vip_tomain) {
            EventManage.sendNeedToMainEvent(new NeedToMainEvent());
            finish();
        }
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        if (tag.getReqId() == NetConstant.VIP_CONTENT) {
            // Assumes the body is a JSON object; Gson's getAsJsonObject throws
            // IllegalStateException for any other element.
            JsonObject result = ((JsonElement) data).getAsJsonObject();
            // When the server sends a level, it replaces the one taken from the user data in
            // initView.
            if (result.has("memberlevel")) {
                int level = result.get("memberlevel").getAsInt();
                mTvVipLeval.setText(CommonUtils.getLeavel(level));
                mTvVipLeval.setTextColor(CommonUtils.getLeavelColor(this, level));
            }
            if (result.has("content")) {
                // With a null base URL the page is loaded as about:blank, so relative links and
                // image paths in the HTML have nothing to resolve against.
                mTvVipContent.loadDataWithBaseURL(null, result.get("content").getAsString(), "text/html", "utf-8", null);
            }
        }
    }

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }
}
