/*
 * Runs the user verification form: name, address, phone, tenant-or-owner choice and up to five
 * proof pictures. In edit mode (type argument not 0), initData sends requests 39 and 40 to prefill
 * the form, and onResponseSuccess routes replies by request id. Pictures go from the picker into
 * imgList as local paths, and the whole list is uploaded again each time. The upload callbacks
 * count finished images in imgUploadPoint and, once done, replace imgUrl with the returned URLs
 * and set isUpload. checkInput requires imgUrl to be non-empty, and commitAuth then posts the form
 * as JSON (request 32), which closes the activity on success.
 */
package dev.elmerix.ixiaocun.moudle.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseFragment;
import dev.elmerix.ixiaocun.base.BaseViewHolder;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.common.CommonAdapter;
import dev.elmerix.ixiaocun.moudle.login.domain.AuthInfo;
import dev.elmerix.ixiaocun.moudle.login.domain.AuthInfo2;
import dev.elmerix.ixiaocun.util.ImageUtil;
import dev.elmerix.ixiaocun.util.LogUtil;
import dev.elmerix.ixiaocun.util.ObjectIsEmpty;
import dev.elmerix.ixiaocun.util.PhoneUtils;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.img.ImgUploadListener;
import dev.elmerix.ixiaocun.util.img.UploadImageUtil;
import dev.elmerix.ixiaocun.util.network.BeanRequest;
import dev.elmerix.ixiaocun.util.network.JsonElementRequest;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.widget.TextLinear;
import dev.elmerix.ixiaocun.widget.img.PickNativePics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 普通用户认证
 */

public class AuthFragment extends BaseFragment implements ImgUploadListener {

    /**
     * Shown while an upload runs with a percent and image counter, and hidden again once the
     * callbacks finish.
     */
    @BindView(R.id.tv_auth_progress) TextView tv_auth_progress;

    /**
     * Grid for the pictures. It is hidden when exactly one picture is shown, since that one goes
     * into iv_auth_img instead.
     */
    @BindView(R.id.gv_user_auth) GridView gv_user_auth;

    /**
     * Opens the picker. It is made unclickable during uploads and when five pictures are shown; in
     * the five-picture case it also displays the first picture.
     */
    @BindView(R.id.iv_auth_addImg) ImageView iv_auth_addImg ;

    /**
     * Large preview, visible only when exactly one picture is shown.
     */
    @BindView(R.id.iv_auth_img) ImageView iv_auth_img;

    @BindView(R.id.et_auth_name) EditText et_auth_name;

    @BindView(R.id.et_auth_address_build) EditText et_auth_address_build;

    @BindView(R.id.et_auth_address_unit) EditText et_auth_address_unit;

    @BindView(R.id.et_auth_address_room) EditText et_auth_address_room;

    @BindView(R.id.et_auth_phone) EditText et_auth_phone;

    /**
     * Its subtext comes from the "cl_comm_name" preference and is re-read in initView and in every
     * onResume.
     */
    @BindView(R.id.tl_auth_community) TextLinear tl_auth_community;

    @BindView(R.id.bt_auth_commit) Button bt_auth_commit;
    @BindView(R.id.tv_auth_cancel) TextView tv_auth_cancel;
// 租户和业主
    @BindView(R.id.rb_auth_homeholder) RadioButton rb_auth_homeholder;
    /**
     * When this is checked, initAuthData sends user_type "lesses"; otherwise it sends
     * "homeholder".
     */
    @BindView(R.id.rb_auth_lesses) RadioButton rb_auth_lesses;

    /**
     * Host activity, used for requests, preferences, toasts and finishing.
     */
    EditUserInfoActivity activity;
    private ImgAdapter mAdapter;
    /**
     * Upper bound on pictures: the picker is asked for at most maxImgCount - imgList.size() more,
     * so 2 chosen already allows 3.
     */
    private int maxImgCount=5;

    private int pagetype=0;//0新的。 1修改的
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type.
        this.activity = (EditUserInfoActivity)activity;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_auth;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, View view) {

        // Starts on the same imgList instance; later refreshes go through setData.
        mAdapter = new ImgAdapter(activity, imgList, R.layout.item_sample_img);
        tl_auth_community.setSubText(SPUtil.getString(activity, "cl_comm_name"));
        et_auth_phone.setText(SPUtil.getString(activity, "phonenumber"));
        gv_user_auth.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        iv_auth_addImg.setOnClickListener(this);
        bt_auth_commit.setOnClickListener(this);
        tv_auth_cancel.setOnClickListener(this);
    }

    /**
     * The fragment must be created here, because onCreate reads "type" from the arguments and
     * getArguments() is null otherwise.
     */
    public static AuthFragment getInstance(int type) {
        AuthFragment fragment = new AuthFragment();
        Bundle arsg = new Bundle();
        arsg.putInt("type", type);
        fragment.setArguments(arsg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any non-zero value makes initData load the saved verification and address.
        pagetype = this.getArguments().getInt("type");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so a community chosen elsewhere shows up when returning.
        tl_auth_community.setSubText(SPUtil.getString(activity, "cl_comm_name"));
        if(imgList.size()<1){
            gv_user_auth.setVisibility(View.GONE);
        }else{
            mAdapter.setData(imgList);
        }
        // After an upload or a prefill, the server URLs are shown; before that, the local paths
        // are.
        if (isUpload) {
            showImg(true,imgUrl);
        } else {
            showImg(false,imgList);
        }
        // Paired with onPageEnd in onPause so each visible period is recorded once.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if(pagetype!=0){//修改信息，就会有保存的认证信息。
            getAuthInfo();
            getAuthInfoForAddress();
        }
    }
    /**获取认证信息*/
    private void getAuthInfo(){
        // The path is built from the "CL_auid" preference, so it must be stored before edit mode
        // opens.
        String url =Constant.AUTH_INFO+":"+SPUtil.getString(activity,"CL_auid")+"/info";
        BeanRequest<AuthInfo,DefaultXiaoCunServerError> req  = new BeanRequest<AuthInfo, DefaultXiaoCunServerError>(activity,0,url,this,AuthInfo.class);
        // Id 39 selects the AuthInfo branch in onResponseSuccess.
        activity.addRequestQueue(req, 39);
    }

    /**通过手机获取地址*/
    private void getAuthInfoForAddress(){
        // Looks up the address by the phone stored in preferences, not by the text in the phone
        // field.
        String url =Constant.AUTH_INFO2+"?phone="+SPUtil.getString(activity,"phonenumber");
        BeanRequest<AuthInfo2,DefaultXiaoCunServerError> req  = new BeanRequest<AuthInfo2, DefaultXiaoCunServerError>(activity, 0,url,this,AuthInfo2.class);
        // Id 40 selects the address branch in onResponseSuccess.
        activity.addRequestQueue(req,40);
    }


    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.bt_title_left: //返回 判断是否是多级界面，若是启用返回
                LogUtil.d("ChooseFragment Title后退");
                int num = activity.getSupportFragmentManager().getBackStackEntryCount();//得到堆栈的数量
                if (num > 0)
                    activity.getSupportFragmentManager().popBackStack();//出栈显示前面的Fragment
                else
                    activity.finish();
                break;
            case R.id.iv_auth_addImg:
                // CHOOSE_AUTH must match the case in onActivityResult.
                chooseImage(EditUserInfoActivity.CHOOSE_AUTH);
                // Resets the count, since the whole list is uploaded again. The upload callbacks
                // count onward from this value.
                imgUploadPoint = 0;
                break;
            case R.id.bt_auth_commit:

                if(checkInput()){
                    commitAuth();
                    // The address is cached as soon as the request is queued, before the server
                    // has answered.
                    SPUtil.saveToSP(activity,"comm_build",et_auth_address_build.getText().toString().trim());
                    SPUtil.saveToSP(activity,"comm_unit",et_auth_address_unit.getText().toString().trim());
                    SPUtil.saveToSP(activity,"comm_room",et_auth_address_room.getText().toString().trim());
                }
                break;
            case R.id.tv_auth_cancel:
                // -1 equals Activity.RESULT_OK, so the caller gets an OK result with its own
                // starting intent.
                activity.setResult(-1, activity.getIntent()); //关闭Activity时，返回数据
                activity.finish();
                break;
        }
    }

    /**
     * Sends operator "create" with the whole form as one JSON string. If building the JSON throws,
     * the stack trace is printed and nothing is queued.
     */
    private void commitAuth() {
        String url = Constant.COMMIT_AUTH+":"+SPUtil.getString(activity,"CL_auid");
        try {
            JsonElementRequest<DefaultXiaoCunServerError> req = new JsonElementRequest<DefaultXiaoCunServerError >(activity, url, this);
            req.setParam("operator", "create");
            JSONObject jsonObject = initAuthData();
            req.setParam("content", jsonObject.toString());
            activity.addRequestQueue(req, 32);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        if(tag.getReqId()==32){
            // A successful submit ends the activity.
            activity.finish();//主动退出
        }else if(tag.getReqId()==39){
            AuthInfo authInfo = (AuthInfo)ObjectIsEmpty.isEmpty((AuthInfo)data, AuthInfo.class);
            et_auth_name.setText(authInfo.getReal_name());
            et_auth_phone.setText(authInfo.getPhone());
            // Role code 1 checks the tenant button; any other code checks the owner button.
            if(authInfo.getRole().getCode()==1){//租用
                rb_auth_homeholder.setChecked(false);
                rb_auth_lesses.setChecked(true);
            }else{//非租用
                rb_auth_homeholder.setChecked(true);
                rb_auth_lesses.setChecked(false);
            }
            // Saved voucher URLs become imgUrl and set isUpload, so checkInput passes without a
            // new upload and onResume keeps showing these URLs.
            if(null != authInfo.getVoucher()){//加载显示认证图片
                List<String> vouchers1 = new ArrayList<String>();
                for(AuthInfo.Voucher v : authInfo.getVoucher()){
                    vouchers1.add(v.getUrl());
                }
                imgUrl = vouchers1;
                isUpload = true;
                showImg(true,vouchers1);
            }
        }else if(tag.getReqId()==40){
            AuthInfo2 authInfo2 = (AuthInfo2)ObjectIsEmpty.isEmpty((AuthInfo2)data,AuthInfo2.class);
            et_auth_address_build.setText(authInfo2.getBuilding());
            et_auth_address_unit.setText(authInfo2.getUnit());
            et_auth_address_room.setText(authInfo2.getRoom());
            // Cached under the same keys the submit branch writes, so the latest address wins
            // either way.
            SPUtil.saveToSP(activity,"comm_build",authInfo2.getBuilding());
            SPUtil.saveToSP(activity,"comm_unit",authInfo2.getUnit());
            SPUtil.saveToSP(activity,"comm_room",authInfo2.getRoom());
        }

    }

    @NonNull
    private JSONObject initAuthData() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("auid", SPUtil.getString(activity, "CL_auid"));
        jsonObject.put("storecode", SPUtil.getString(activity, "store_code"));
        jsonObject.put("user_type", rb_auth_lesses.isChecked()?"lesses":"homeholder");//租客或者业主
        jsonObject.put("real_name", et_auth_name.getText().toString().trim());
        JSONObject address = new JSONObject();
        address.put("building",et_auth_address_build.getText().toString().trim());
        address.put("unit",et_auth_address_unit.getText().toString().trim());
        address.put("room",et_auth_address_room.getText().toString().trim());
        jsonObject.put("address", address);
        jsonObject.put("phonenumber", SPUtil.getString(activity, "phonenumber"));

        JSONArray ja = new JSONArray();
        // Empty URL slots are skipped, so voucher lists only non-empty URLs.
        for(int i=0;i<imgUrl.size();i++){
            if(!TextUtils.isEmpty(imgUrl.get(i))){
                JSONObject json = new JSONObject();
                json.put("url",imgUrl.get(i));
                ja.put(json);
            }
        }
        jsonObject.put("voucher", ja);
        return jsonObject;
    }

    /***************
     * 点击从相册选择图片并上传图片
     **********/
    private void chooseImage(int requestCode) {
        // Limits the picker to the free slots, for example 5 - 3 = 2 when three pictures are
        // already chosen.
        startActivityForResult(new Intent(activity, PickNativePics.class).putExtra("picsLimit", maxImgCount-imgList.size()), requestCode);
        baseActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case EditUserInfoActivity.CHOOSE_AUTH: //图片
                if (resultCode == Activity.RESULT_OK) {
                    LogUtil.d("进入AuthFragment inActivityResult");
                    // Ignores a cancelled pick, a missing "photos" extra or an empty list, so no
                    // upload starts.
                    if(null != data && null != data.getStringArrayListExtra("photos") && data.getStringArrayListExtra("photos").size()>0){
                        // New paths are appended, and the whole imgList, not just the new paths,
                        // is uploaded again.
                        imgList.addAll(data.getStringArrayListExtra("photos"));
                        showImg(false,imgList);
                        UploadImageUtil.getInstanct(activity, this).doUpload("", imgList,"user");
                    }
                }
                break;
        }
    }
    List<String>  imgList = new ArrayList<String>();//图片本地路径
    List<String> imgUrl = new ArrayList<String>();//图片的网络路径
    List<String> oldImgUrls = new ArrayList<String>();

    /** ****图片的展示与图片上传的逻辑 Start****   */
    private void showImg(Boolean isUrl,List<String> result) {
        // Set before setData so the grid cells build their paths with the matching prefix.
        mAdapter.setImgType(isUrl);
        if (result.size() == 1) {
            iv_auth_img.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage((!isUrl?"file://":"")+result.get(0)+(!isUrl?"":"-small"), iv_auth_img, ImageUtil.imgOptionsBig);
            mAdapter.setData(new ArrayList<>());
            gv_user_auth.setVisibility(View.GONE);
        } else if(result.size() == 5){
            iv_auth_addImg.setClickable(false);
            iv_auth_img.setVisibility(View.GONE);
            gv_user_auth.setVisibility(View.VISIBLE);
            iv_auth_addImg.setImageResource(View.NO_ID);
            ImageLoader.getInstance().displayImage((!isUrl?"file://":"")+result.get(0)+(!isUrl?"":"-small"), iv_auth_addImg, ImageUtil.imgOptionsBig);;
            // Copies before removing the first entry so the caller's list keeps all five.
            List<String>datas = new ArrayList<String>(result);
            datas.remove(0);
            mAdapter.setData(datas);
        }else{
            iv_auth_addImg.setImageResource(View.NO_ID);
            iv_auth_img.setVisibility(View.GONE);
            gv_user_auth.setVisibility(View.VISIBLE);
            mAdapter.setData(result);
        }
    }

    /** ****图片的展示与图片上传的逻辑 END****   */

    private boolean checkInput() {
        boolean flag = true;
        if(imgUrl.size()<=0){
            flag = false;
            activity.showToast( "请选择认证图片");
        }
        else if (TextUtils.isEmpty(et_auth_address_build.getText().toString())||TextUtils.isEmpty(et_auth_address_room.getText().toString())||TextUtils.isEmpty(et_auth_address_unit.getText().toString())) {
            flag = false;
            activity.showToast( "请输入您地址信息");
        }else if (TextUtils.isEmpty(et_auth_phone.getText().toString())) {
            flag = false;
            activity.showToast( "请输入您的手机号");
        } else if (!PhoneUtils.isMobileNO(et_auth_phone.getText().toString())) {
            flag = false;
            activity.showToast( "请输入正确的手机号");
        }

        return flag;
    }
    //上传图片功能
    @Override
    public <T> boolean backResults(T t) {
        return false;
    }

    @Override
    public void uploading(double progress, int imgpoint, int resultCode) {
        tv_auth_progress.setVisibility(View.VISIBLE);
        iv_auth_addImg.setClickable(false);
        this.bt_auth_commit.setClickable(false);
        LogUtil.d("上传进度:"+(int) (progress * 100) + "%"+"  "+imgpoint+"/"+imgList.size());
        tv_auth_progress.setText((int) (progress * 100) + "%"+"  "+(imgpoint+1)+"/"+imgList.size());
    }

    int imgUploadPoint = 1;
    boolean isUpload = false;
    @Override
    public void uploaded(boolean issuccess, String[] urls, int imgPoint, int resultCode) {
        // Counts one finished image per callback. After a click resets the count to 0, three
        // images reach 3 >= urls.length of 3 on the third callback.
        imgUploadPoint++;
        LogUtil.d("------uploadImg------------");
        for(int i=0;i<urls.length;i++){
            LogUtil.d("url:"+urls[i]);
        }
        if(imgUploadPoint >= urls.length){
            this.bt_auth_commit.setClickable(true);
            iv_auth_addImg.setClickable(true);
            tv_auth_progress.setVisibility(View.INVISIBLE);
            // Copies the returned URLs and drops every empty entry, so imgUrl holds only non-empty
            // URLs.
            imgUrl = new ArrayList<String>(Arrays.asList(urls));
            imgUrl.removeAll(Collections.singleton(""));
            showImg(true,imgUrl);
            isUpload = true;
        }
    }

    @Override
    public void error(String errorMsg, String[] urls, int imgpoint, int resultCode) {
        // Counts failures along with successes, but here completion is tested as equality with
        // imgList.size().
        imgUploadPoint++;
        if(imgUploadPoint==imgList.size()){
            this.bt_auth_commit.setClickable(true);
            iv_auth_addImg.setClickable(true);
            tv_auth_progress.setVisibility(View.INVISIBLE);
            // The same finishing steps as uploaded, so the URLs that did come back are kept.
            imgUrl = new ArrayList<String>(Arrays.asList(urls));
            imgUrl.removeAll(Collections.singleton(""));
            showImg(true,imgUrl);
            isUpload = true;
        }
    }

    class  ImgAdapter extends CommonAdapter<String> {

        boolean isUrl = false;
        public ImgAdapter(Context context, List mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        public void setImgType(boolean isUrl) {
            this.isUrl = isUrl;
        }

        @Override
        public void convert(BaseViewHolder holder, String itemData, int position, ViewGroup parent) {
            holder.setImageByUrl(R.id.iv_sample_img, (!isUrl?"file://":"")+itemData,ImageUtil.imgOptionsBig);
        }
    }
}
