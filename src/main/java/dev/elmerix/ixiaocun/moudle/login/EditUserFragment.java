/*
 * Shows and edits the signed-in user's profile (avatar, nickname, gender, store, member level)
 * inside an EditUserInfoActivity, which it uses to queue network requests, show progress and save
 * the user. The type passed to getInstance picks the flow. Type 0 loads the user from the server
 * and keeps name and avatar edits in mUserInfo until the commit button is pressed, then closes.
 * Any other type seeds the user from shared preferences, hides the commit button and saves changes
 * as they happen. Pickers report through onActivityResult, avatar uploads through the
 * ImgUploadListener callbacks, and server replies through onResponseSuccess, keyed by request id.
 */
package dev.elmerix.ixiaocun.moudle.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.base.BaseFragment;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.base.domain.UserInfo;
import dev.elmerix.ixiaocun.moudle.login.domain.LoginBean;
import dev.elmerix.ixiaocun.moudle.main.ChooseStoreActivity;
import dev.elmerix.ixiaocun.moudle.me.VIPActivity;
import dev.elmerix.ixiaocun.moudle.me.store.BaseStore;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.util.LogUtil;
import dev.elmerix.ixiaocun.util.ObjectIsEmpty;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.img.ImgUploadListener;
import dev.elmerix.ixiaocun.util.img.UploadImageUtil;
import dev.elmerix.ixiaocun.util.network.BeanRequest;
import dev.elmerix.ixiaocun.util.network.JsonResultRequest;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.widget.ChooseGenderDialog;
import dev.elmerix.ixiaocun.widget.TextLinear;
import dev.elmerix.ixiaocun.widget.img.PickNativePics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *person info edit
 */

@NBSInstrumented
public class EditUserFragment extends BaseFragment implements ImgUploadListener {

    /**
     * Host activity, cast in onAttach. Every network request, progress bar and saveUser call goes
     * through it.
     */
    private EditUserInfoActivity mEditUserInfoActivity;
    /**
     * Working copy of the profile that commitUserInfo serialises. The reply to request 25 replaces
     * it, and the gender, name and avatar handlers change it in place.
     */
    private UserInfo mUserInfo;
    /**
     * Read from the "type" argument in onCreate. 0 selects the commit-button flow; any other value
     * selects the save-as-you-go flow.
     */
    int pageType;
    String locatlAvart="";
    /**
     * URL returned by the avatar upload, copied into both avatar fields of mUserInfo.
     */
    String avartUrl="";
    @BindView(R.id.iv_edit_user_avart)
    ImageView iv_edit_user_avart;
    @BindView(R.id.tL_edituser_name)
    TextLinear tL_edituser_name;
    @BindView(R.id.tL_edituser_sex)
    TextLinear tL_edituser_sex;
    @BindView(R.id.tL_edituser_phone)
    TextLinear tL_edituser_phone;
    @BindView(R.id.tL_edituser_vip)
    TextLinear tL_edituser_vip;

    @BindView(R.id.bt_edit_user_commit)
    Button bt_edit_user_commit;
    @BindView(R.id.rl_user_store)
    RelativeLayout rl_user_store;
    @BindView(R.id.tv_user_store_name)
    TextView tv_user_store_name;
    @BindView(R.id.tv_user_store_detail)
    TextView tv_user_store_detail;
    @BindView(R.id.progress_edit_avart)
    ProgressBar progress_edit_avart;
    @BindView(R.id.tv_edituser_progress)
    TextView tv_edituser_progress;

    /**
     * These are static, so they are shared by all instances. They hold -1 until initView stores
     * the name row's id in EDIT_NAME; the other two keep -1 in this code.
     */
    public static int EDIT_NAME=-1;
    public static int EDIT_SIGNATURE=-1;
    public static int EDIT_ADDRESS=-1;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_edituser;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, View view) {
        // The phone number comes only from preferences; refreshView never overwrites it.
        tL_edituser_phone.setSubText(SPUtil.getString(baseActivity,"phonenumber"));
        if(pageType==0){
            mEditUserInfoActivity.initTitleBar("个人信息",null,null);
        }else{
            mEditUserInfoActivity.initTitleBar("个人信息", 0,null);
        }

        // For type 0 mUserInfo is still null here, so nothing is drawn until request 25 calls
        // refreshView again.
        refreshView(mUserInfo);

        // Without the commit button, avatar and name changes are sent as soon as they are made
        // (see uploaded and the request-code-1 result).
        if(pageType!=0){
            bt_edit_user_commit.setVisibility(View.GONE);
        }

        EDIT_NAME=R.id.tL_edituser_name;
        // 住户认证 opens the verification page (EDIT_TYPE_AUTH), which nothing else starts.
        view.findViewById(R.id.tL_edituser_auth).setOnClickListener(this);
    }

    @Override
    protected void setListener() {
        iv_edit_user_avart.setOnClickListener(this);
        tL_edituser_name.setOnClickListener(this);
        tL_edituser_sex.setOnClickListener(this);
        tL_edituser_vip.setOnClickListener(this);
        rl_user_store.setOnClickListener(this);
        bt_edit_user_commit.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Throws ClassCastException under any other host activity; every request and progress call
        // depends on this cast.
        mEditUserInfoActivity= (EditUserInfoActivity) activity;
    }

    /**
     * Create the fragment through this factory. onCreate reads the "type" argument, and
     * getArguments() is null for a fragment built with the bare constructor.
     */
    public static EditUserFragment getInstance(int type)
    {
        EditUserFragment fragment =new EditUserFragment();
        Bundle bundle =new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageType=getArguments().getInt("type");
        initLocalUser();
    }

    /**
     * For type 0 the user stays null until request 25 returns, so handlers that touch mUserInfo
     * skip it before then.
     */
    private void initLocalUser() {
        if(pageType==0){
            mUserInfo=null;
        }else{
            mUserInfo =new UserInfo();
            // The same preference value fills both avatar setters, matching what uploaded does
            // with a new URL.
            mUserInfo.setAvatarurl(SPUtil.getString(baseActivity,"im_avart"));
            mUserInfo.setAvatar_url(SPUtil.getString(baseActivity,"im_avart"));
            mUserInfo.setNickname(SPUtil.getString(baseActivity,"im_nickname"));
            mUserInfo.setGender(SPUtil.getString(baseActivity,"CL_gender"));
            mUserInfo.setPhone(SPUtil.getString(baseActivity,"phonenumber"));
            mUserInfo.setAuid(SPUtil.getString(baseActivity,"CL_auid"));
            BaseStore store=new BaseStore();
            store.setCode(SPUtil.getString(baseActivity,"store_code"));
            store.setName(SPUtil.getString(baseActivity,"store_name"));
            store.setAddress(SPUtil.getString(baseActivity,"store_address"));
            store.setPhone(SPUtil.getString(baseActivity,"store_phone"));
            mUserInfo.setStore(store);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!TextUtils.isEmpty(locatlAvart)){
            ImageLoader.getInstance().displayImage("file://"+locatlAvart,iv_edit_user_avart,BaseActivity.imgOptionsAvart66);
        }
        // Umeng page tracking, keyed by class name; it pairs with onPageEnd in onPause.
        MobclickAgent.onPageStart(getClass().getName());

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Non-zero types also fetch the comm endpoint as request 52; its success branch in
        // onResponseSuccess is empty.
        if(pageType!=0) {
            getUserInfoComm();
        }
        // Every type reloads the profile as request 25, whose reply replaces mUserInfo and redraws
        // the view.
        getUserInfo();
    }

    private void getUserInfo()
    {
        String url= Constant.ME_USERINFO;
        BeanRequest<UserInfo, DefaultXiaoCunServerError> req=new BeanRequest<>(
                mEditUserInfoActivity,url,this,UserInfo.class);
        mEditUserInfoActivity.addRequestQueue(req,25,false);
        mEditUserInfoActivity.showProgressBar(this);

    }

    private void getUserInfoComm()
    {
        // With auid "a1" the URL is ME_USERINFO_COMM followed by ":a1/comm".
        String url= Constant.ME_USERINFO_COMM+":"+SPUtil.getString(mEditUserInfoActivity,"CL_auid")+"/comm";
        JsonResultRequest<DefaultXiaoCunServerError> req =new JsonResultRequest<>(mEditUserInfoActivity,
                0,url,this);
        mEditUserInfoActivity.addRequestQueue(req,52,false);
        mEditUserInfoActivity.showProgressBar(this);

    }

    @Override
    protected void processClick(View v) {
        switch (v.getId())
        {
            // Title back button: with back-stack entries (e.g. 1) it pops one fragment; with 0 it
            // finishes the host activity.
            case R.id.bt_title_left:
                LogUtil.d("ChooseFragment Title后退");
                int num =mEditUserInfoActivity.getSupportFragmentManager().getBackStackEntryCount();
                if(num>0){
                    mEditUserInfoActivity.getSupportFragmentManager().popBackStack();
                }else{
                    mEditUserInfoActivity.finish();
                }

                break;
            case R.id.iv_edit_user_avart:
                // CHANGE_ICON is matched in onActivityResult to take the picked photo.
                changeIcon(EditUserInfoActivity.CHANGE_ICON);
                Map<String, String> map_pkg = new HashMap<>();
                map_pkg.put("auid", SPUtil.getString(baseActivity,"CL_auid"));
                map_pkg.put("storecode", SPUtil.getString(context,"store_code"));
                MobclickAgent.onEvent(context, "my_user_profile_avatar_click", map_pkg);
                break;
            // Opens the VIP page only once a user is available, passing mUserInfo as the
            // "userinfo" extra.
            case R.id.tL_edituser_vip:
                if(mUserInfo!=null){
                    Intent intent=new Intent(baseActivity,VIPActivity.class);
                    intent.putExtra("userinfo",mUserInfo);
                    startActivity(intent);
                    baseActivity.doStartAnim();
                }
                break;

            // Request code 1 returns in onActivityResult with the row id in "view" and the new
            // text in "name".
            case R.id.tL_edituser_name:
                Intent intent=new Intent(baseActivity,EditUserContentActivity.class);
                intent.putExtra("view",R.id.tL_edituser_name);
                intent.putExtra("name",tL_edituser_name.getSubText());
                startActivityForResult(intent,1);
                baseActivity.doStartAnim();
                Map<String, String> maptL_edituser_name = new HashMap<>();
                maptL_edituser_name.put("auid", SPUtil.getString(baseActivity,"CL_auid"));
                maptL_edituser_name.put("storecode", SPUtil.getString(context,"store_code"));
                MobclickAgent.onEvent(context, "my_user_profile_nickname_click", maptL_edituser_name);
                break;

            case R.id.tL_edituser_sex:
                // CHANGE_GENDER returns the chosen gender as the "gender" extra.
                startActivityForResult(new Intent(mEditUserInfoActivity, ChooseGenderDialog.class),EditUserInfoActivity.CHANGE_GENDER);
                break;
            // Request code 293: onActivityResult reloads the profile for this code whatever the
            // result code.
            case R.id.rl_user_store:
                Intent intentStore=new Intent(baseActivity,ChooseStoreActivity.class);
                //true 表示在门店编辑页，false表示在选择门店页面
                intentStore.putExtra("isEdit",true);
                startActivityForResult(intentStore,293);
                break;
            case R.id.bt_edit_user_commit:
                commitUserInfo();

                break;
            case R.id.tL_edituser_auth:
                startActivity(new Intent(baseActivity, EditUserInfoActivity.class)
                        .putExtra("pagetype", EditUserInfoActivity.EDIT_TYPE_AUTH));

                break;
            default:
                break;
        }
    }

    /**
     * Sends the whole mUserInfo as Gson JSON in the "content" parameter, with operator "update",
     * to COMIMIT_USERINFO + "/:" + auid. The reply arrives as request 23.
     */
    private void commitUserInfo() {
        String url= Constant.COMIMIT_USERINFO+"/:"+SPUtil.getString(mEditUserInfoActivity, "CL_auid");
        BeanRequest<UserInfo,DefaultXiaoCunServerError> req=new BeanRequest<>(mEditUserInfoActivity,url,this,
                UserInfo.class);
        req.setParam("operator","update");

        Gson gson=new Gson();
        req.setParam("content",gson.toJson(mUserInfo));

        mEditUserInfoActivity.addRequestQueue(req,23);

        mEditUserInfoActivity.showProgressBar(this);
    }

    /**
     * Partial update that sends only the given fields plus auid, instead of the full object. It
     * uses the same request id 23, so the same success branch handles it. A failed put only prints
     * the stack trace, and the request is still queued.
     */
    private void upDateUserInfo(JSONObject json) {
        String url= Constant.COMIMIT_USERINFO+"/:"+SPUtil.getString(mEditUserInfoActivity, "CL_auid");
        BeanRequest<UserInfo,DefaultXiaoCunServerError> req=new BeanRequest<>(mEditUserInfoActivity,url,this,
                UserInfo.class);
        req.setParam("operator","update");
        try {
            json.put("auid",SPUtil.getString(mEditUserInfoActivity, "CL_auid"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        req.setParam("content",json.toString());

        mEditUserInfoActivity.addRequestQueue(req,23);

        mEditUserInfoActivity.showProgressBar(this);
    }

    /**
     * Opens the photo picker limited to one picture; the result carries a "photos" list.
     */
    private void changeIcon(int requestCode) {
        startActivityForResult(new Intent(mEditUserInfoActivity,
                PickNativePics.class).putExtra("picsLimit", 1), requestCode);
        baseActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        // The progress bar is hidden for every reply before dispatching on the request id.
        super.onResponseSuccess(tag, data);
        mEditUserInfoActivity.hideProgressBar(this);
        // Request 22 copies store code, auid and forum code from a LoginBean reply into
        // preferences.
        if(tag.getReqId()==22) {
            LoginBean login=(LoginBean)ObjectIsEmpty.isEmpty(data,LoginBean.class);
            SPUtil.saveToSP(mEditUserInfoActivity,"store_code",login.getStorecode());
            SPUtil.saveToSP(mEditUserInfoActivity,"CL_auid",login.getAuid());
            SPUtil.saveToSP(mEditUserInfoActivity,"CL_forum_code",login.getForumcode());
        } else if(tag.getReqId()==52){

        }else if(tag.getReqId()==25){
            // Reply to request 25: a non-null user is drawn, saved through the host, and becomes
            // the working copy.
            UserInfo userInfo =(UserInfo)data;
            if(userInfo!=null){
                refreshView(userInfo);
                mEditUserInfoActivity.saveUser(userInfo);
                mUserInfo =userInfo;
            }
        }else if(tag.getReqId()==23){
            UserInfo user=(UserInfo) data;
            UserInfo user1=(UserInfo)ObjectIsEmpty.isEmpty(user,UserInfo.class);
            mEditUserInfoActivity.saveUser(user1);

            // Broadcasts the change-user action after the save so receivers registered for it can
            // react.
            Intent msgIntent = new Intent(
                    "com.elmerix.ixiaocun.edituser.CHANGEUSER_RECEIVED_ACTION");
            context.sendBroadcast(msgIntent);

            // Type 0 closes the page after a successful save. Other types stay on the page and
            // redraw from the local mUserInfo, not from the reply.
            if(pageType==0){
                mEditUserInfoActivity.finish();
            }else{
                refreshView(mUserInfo);
            }
        }

    }
    private void refreshView(UserInfo userInfo)
    {
        if(userInfo!=null) {
            tL_edituser_name.setSubText(userInfo.getNickname());
            // An empty gender shows blank, "male" shows 男, and any other value shows 女.
            tL_edituser_sex.setSubText(TextUtils.isEmpty(userInfo.getGender()) ? "" : ("male".equals(userInfo.getGender()) ? "男" : "女"));
            tv_user_store_name.setText(userInfo.getStore().getName());
            tv_user_store_detail.setText("门店电话:" + userInfo.getStore().getPhone() + "\n门店地址:" + userInfo.getStore().getAddress());
            ImageLoader.getInstance().getLoadingUriForView(iv_edit_user_avart);
            // Loads a "-small" variant: an avatarurl of "u/a.jpg" is fetched as "u/a.jpg-small".
            ImageLoader.getInstance().displayImage(userInfo.getAvatarurl()+"-small", iv_edit_user_avart, BaseActivity.imgOptionsAvart66);
            // The member level label and its colour both come from CommonUtils for the same
            // memberlevel value.
            tL_edituser_vip.setSubText(CommonUtils.getLeavel(userInfo.getMemberlevel()));
            tL_edituser_vip.setSubTextColor(CommonUtils.getLeavelColor(baseActivity,userInfo.getMemberlevel()));
        }
    }

    @Override
    public <T> boolean backResults(T t) {

        // No result is handled here; it always returns false.
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == EditUserInfoActivity.CHANGE_ICON && resultCode == Activity.RESULT_OK) {
            LogUtil.d("进入EditFragment inActivityResult");

            if (data != null && data.getStringArrayListExtra("photos") != null
                    && data.getStringArrayListExtra("photos").size() > 0) {
                // Only the first photo is used. It is shown at once, then uploaded with "user" as
                // the third argument, and progress starts at "0 %".
                locatlAvart=data.getStringArrayListExtra("photos").get(0);
                ImageLoader.getInstance().displayImage("file://" +data.getStringArrayListExtra("photos").get(0),
                        iv_edit_user_avart, BaseActivity.imgOptionsAvart66);
                UploadImageUtil.getInstanct(mEditUserInfoActivity, this).doUpload("",locatlAvart, "user");
                progress_edit_avart.setVisibility(View.VISIBLE);
                tv_edituser_progress.setVisibility(View.VISIBLE);
                tv_edituser_progress.setText("0 %");
            }
        }else if(requestCode==EditUserInfoActivity.CHANGE_GENDER&&resultCode==Activity.RESULT_OK)
        {
            if(data!=null){
                   String gender=data.getStringExtra("gender");
                   // A gender change is committed straight away in every page type, but it is
                   // ignored until mUserInfo is loaded.
                   if(!TextUtils.isEmpty(gender) && mUserInfo!=null){
                       tL_edituser_sex.setSubText("male".equals(gender)?"男":"女");
                       mUserInfo.setGender(gender);
                       commitUserInfo();
                   }
            }
        }
        else if(requestCode==1&&resultCode==Activity.RESULT_OK){
            if(data!=null && mUserInfo!=null){
                try {
                  JSONObject json =new JSONObject();
                  // Only the name row is handled; for another view id the JSON stays empty.
                  if(data.getIntExtra("view",0)==R.id.tL_edituser_name){
                      mUserInfo.setNickname(data.getStringExtra("name"));
                      json.put("nick_name",data.getStringExtra("name"));
                  }

                    // Type 0 only updates the screen and waits for the commit button. Other types
                    // send the nickname as a partial update.
                    if(pageType==0){
                        refreshView(mUserInfo);
                    }else{
                        upDateUserInfo(json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }else if(requestCode==293){
            // Reloads the profile after the store chooser closes, whatever its result code.
            getUserInfo();
        }

    }

    @Override
    public void uploading(double progress, int imgPoint, int resultCode) {
        LogUtil.d("上传进度" + progress);
        progress_edit_avart.setVisibility(View.VISIBLE);
        tv_edituser_progress.setVisibility(View.VISIBLE);
        // Progress 0.37 shows "37 %", and the avatar alpha becomes (int)(255*0.37) = 94, so the
        // image fades in as the upload proceeds.
        tv_edituser_progress.setText((int)(100*progress) + " %");
        iv_edit_user_avart.setAlpha((int)(255*progress));
        // Commit is disabled during the upload so mUserInfo is not sent before the new URL is set.
        // uploaded or error enables it again.
        bt_edit_user_commit.setClickable(false);
    }

    @Override
    public void uploaded(boolean status, String[] urls, int imgPoint, int resultCode) {

        LogUtil.d("上传完成:" + (urls.length > 0 ? urls[0] : ""));
        // Only a non-empty urls array is acted on; its first entry becomes the new avatar URL.
        if (urls.length > 0) {

            tv_edituser_progress.setVisibility(View.GONE);
            progress_edit_avart.setVisibility(View.GONE);
            iv_edit_user_avart.setAlpha(255);
            bt_edit_user_commit.setClickable(true);
            avartUrl=urls[0];
            if(mUserInfo!=null){
                mUserInfo.setAvatarurl(avartUrl);
                mUserInfo.setAvatar_url(avartUrl);
            }
            // A hidden commit button means a non-zero type, so the new avatar is saved now. With
            // the button visible, it waits for the user to press it.
            if(bt_edit_user_commit.getVisibility()!=View.VISIBLE){
                commitUserInfo();
            }
        }
    }

    @Override
    public void error(String msg, String[] url, int imgPoint, int resultCode) {

        // On failure the progress text stays visible showing 上传失败, the avatar shows the failure
        // image, and commit is enabled again.
        tv_edituser_progress.setVisibility(View.VISIBLE);
        tv_edituser_progress.setText("上传失败");
        progress_edit_avart.setVisibility(View.GONE);
        bt_edit_user_commit.setClickable(true);
        iv_edit_user_avart.setImageResource(R.drawable.pic_fail);
        mEditUserInfoActivity.showToast("头像上传失败");
    }
}
