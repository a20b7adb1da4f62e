/*
 * Lets a user fill in and submit seller details: intro, photo, real name and Alipay account. On
 * start it requests the current seller record (request 130) and a remark text (144). A photo goes
 * through pick (82), crop (128), decode and upload on a background thread, and the upload callback
 * for code 83 stores the resulting URL in mSellerInfo. Commit validates the form into mSellerInfo
 * and posts it as JSON (129). mSellerInfo is the model shared by form, upload callbacks and
 * responses, and isPublish decides whether success opens PublishTribleActivity or finishes.
 */
package dev.elmerix.ixiaocun.moudle.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.base.domain.UserInfo2;
import dev.elmerix.ixiaocun.moudle.trible.PublishTribleActivity;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.util.ImageUtil;
import dev.elmerix.ixiaocun.util.ObjectIsEmpty;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.img.ImgUploadListener;
import dev.elmerix.ixiaocun.util.img.UploadImageUtil;
import dev.elmerix.ixiaocun.util.network.AbstractRequest;
import dev.elmerix.ixiaocun.util.network.BeanRequest;
import dev.elmerix.ixiaocun.util.network.JsonElementRequest;
import dev.elmerix.ixiaocun.util.network.JsonResultRequest;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.util.network.entity.XiaoCunServerError;
import dev.elmerix.ixiaocun.widget.img.ClipingActivity;
import dev.elmerix.ixiaocun.widget.img.PickNativePics;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class EditSellerInfoActivity extends BaseActivity implements ImgUploadListener {

    @BindView(R.id.et_publish_activityMyInfo)
    EditText mEtPublishActivityMyInfo;
    @BindView(R.id.iv_activity_userPhoto)
    ImageView mIvActivityUserPhoto;
    @BindView(R.id.iv_activity_userPhoto_del)
    ImageView mIvActivityUserPhotoDel;
    @BindView(R.id.et_publish_userName)
    EditText mEtPublishUserName;
    @BindView(R.id.et_publish_userAlipay)
    EditText mEtPublishUserAlipay;
    @BindView(R.id.btn_activity_seller_commit)
    Button mBtnActivitySellerCommit;
    @BindView(R.id.tv_activity_seller_remark)
    TextView mTvActivitySellerRemark;
    /**
     * Model that is submitted on commit; it is replaced by the fetched object when request 130
     * succeeds.
     */
    private UserInfo2 mSellerInfo;
    /**
     * Read from the "isPublish" intent extra; when true, a complete seller record sends the user
     * on to the publish screen.
     */
    private boolean isPublish = false;

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_edit_seller;
    }

    @Override
    protected void initView() {
        // Created before any response arrives, so clicks and upload callbacks always have a model
        // to write into.
        mSellerInfo = new UserInfo2();
        if (getIntent() != null) {
            isPublish = getIntent().getBooleanExtra("isPublish", false);
        }
        initTitleBar("填写卖家信息", 0, "");
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        // Both requests are queued together; onResponseSuccess tells their replies apart by
        // request id 130 and 144.
        getSellerInfo();
        getRemarkInfo();
    }

    @Override
    protected void processClick(View v) {
    }

    @OnClick({R.id.iv_activity_userPhoto, R.id.iv_activity_userPhoto_del, R.id.btn_activity_seller_commit})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_activity_userPhoto:
                // Request code 82 brings the chosen photo list back to onActivityResult, which
                // starts cropping; picsLimit 1 asks for a single picture.
                startActivityForResult(new Intent(EditSellerInfoActivity.this, PickNativePics.class).putExtra("picsLimit", 1), 82);
                baseActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.iv_activity_userPhoto_del:
                // The model is cleared and the add picture shown again. The next validation then asks
                // for a new photo.
                mSellerInfo.setPhoto("");
                mIvActivityUserPhoto.setImageResource(R.drawable.ic_add);
                mIvActivityUserPhotoDel.setVisibility(View.GONE);
                break;
            case R.id.btn_activity_seller_commit:
                // Passing null makes checkSeller copy the form into mSellerInfo before validating;
                // the post is sent only when every check passes.
                if (checkSeller(null)) {
                    postSellerInfo();
                }
                break;
            default:

                break;
        }
    }

    @Override
    protected void reQueryHttp() {

    }

    /**
     * With null, it copies trimmed intro and name into mSellerInfo, then checks intro, photo, name
     * and Alipay in that order, showing a toast for the first empty one; Alipay is copied only
     * when all pass. With a non-null argument, that argument is ignored and the four fields
     * already in mSellerInfo are tested without toasts. Example: an empty intro plus no photo
     * gives only the intro toast and returns false.
     */
    private boolean checkSeller(UserInfo2 sellerInfo) {
        boolean isOk = false;
        if (sellerInfo == null) {
            mSellerInfo.setIntro(mEtPublishActivityMyInfo.getText().toString().trim());
            mSellerInfo.setRealname(mEtPublishUserName.getText().toString().trim());
            if (TextUtils.isEmpty(mEtPublishActivityMyInfo.getText().toString().trim())) {
                showToast("请输入自我介绍");
            } else if (TextUtils.isEmpty(mSellerInfo.getPhoto())) {
                showToast("请选择个人照片");
            } else if (TextUtils.isEmpty(mEtPublishUserName.getText().toString().trim())) {
                showToast("个人真实姓名不能为空");
            } else if (TextUtils.isEmpty(mEtPublishUserAlipay.getText().toString().trim())) {
                showToast("支付宝账号不能为空");
            } else {
                mSellerInfo.setAlipay(mEtPublishUserAlipay.getText().toString().trim());
                isOk = true;
            }
        } else {
            if (!TextUtils.isEmpty(mSellerInfo.getIntro()) && !TextUtils.isEmpty(mSellerInfo.getPhoto()) && !TextUtils.isEmpty(mSellerInfo.getAlipay())
                    && !TextUtils.isEmpty(mSellerInfo.getRealname())) {
                isOk = true;
            }
        }
        return isOk;
    }

    @Override
    public void uploading(double jd, int imgpoint, int retCode) {

    }

    @Override
    public void uploaded(boolean bln, String[] arr, int imgPoint, int retCode) {
        // Only the avatar upload (code 83) is handled; "-small" is appended for display only,
        // while the bare URL is stored for submission.
        if (retCode == 83 && arr != null && arr.length > 0) {
            ImageLoader.getInstance().displayImage(arr[0] + "-small", mIvActivityUserPhoto, ImageUtil.getAvartImgOption(baseActivity, 5));
            mSellerInfo.setPhoto(arr[0]);
            mIvActivityUserPhotoDel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void error(String string, String[] arr, int imgpoint, int retCode) {
        // On error the first path is still displayed and stored as the photo, without the "-small"
        // suffix and without showing the delete icon.
        if (retCode == 83 && arr != null && arr.length > 0) {
            ImageLoader.getInstance().displayImage(arr[0], mIvActivityUserPhoto, ImageUtil.getAvartImgOption(baseActivity, 5));
            mSellerInfo.setPhoto(arr[0]);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pick result: the first chosen path goes to the cropper with width and height both set to
        // element 0 of CommonUtils.getScreenSize, so the two are equal, under request code 128.
        if (requestCode == 82) {
            if (data != null && data.getStringArrayListExtra("photos") != null) {
                //启动裁剪
                startActivityForResult(new Intent(this, ClipingActivity.class).putExtra("width", CommonUtils.getScreenSize(baseActivity)[0])
                        .putExtra("height", CommonUtils.getScreenSize(baseActivity)[0])
                        .putExtra("path", data.getStringArrayListExtra("photos").get(0)), 128);
            }
        } else if (requestCode == 128) {
            // Crop result: the cropped bytes in the "bitmap" extra are saved and uploaded with
            // code 83, which uploaded() and error() match on.
            if (data != null && data.getByteArrayExtra("bitmap") != null) {
                clipImage(data, 83);
            }
        }
    }

    @Override
    protected void onResponseSuccess(ReqTag reqTag, final Object bean) {
        super.onResponseSuccess(reqTag, bean);
        // The spinner is hidden for every reply, including 144, whose request never showed it.
        hideProgressBar(null);
        switch (reqTag.getReqId()) {
            case 130:
                mSellerInfo = (UserInfo2) bean;
                mSellerInfo = (UserInfo2) ObjectIsEmpty.isEmpty(mSellerInfo, UserInfo2.class);
                //更新状态
                SPUtil.saveToSP(this, "seller_info_state", mSellerInfo.isState());
                // The record is shown for editing when isState is false or the screen was not
                // opened to publish; only a complete record in publish mode skips straight to
                // PublishTribleActivity.
                if (!mSellerInfo.isState() || !isPublish) {
                    refreshView(mSellerInfo);
                } else {//信息填写完成,如果是点击发布,跳转发布页面
                    jumpToNextActivity(PublishTribleActivity.class, true);
                }
                break;
            case 129:
                showToast( "编辑卖家信息成功");
                // After a successful edit the saved seller_info_state flag is set true without
                // fetching the record again.
                SPUtil.saveToSP(this, "seller_info_state", true);
                if (isPublish) {//信息填写完成,如果是点击发布,跳转发布页面
                    jumpToNextActivity(PublishTribleActivity.class, true);
                } else {
                    finish();
                }
                break;
            case 144:
                JsonElement ele = (JsonElement) bean;
                // Expects a "result" object in the body; the remark label changes only when "msg"
                // is present and non-empty.
                JsonObject resultObj = ele.getAsJsonObject().get("result").getAsJsonObject();
                if (resultObj.has("msg")) {
                    String remark = resultObj.get("msg").getAsString();
                    if (!TextUtils.isEmpty(remark)) {
                        mTvActivitySellerRemark.setText(remark);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResponseFailure(ReqTag reqTag, XiaoCunServerError errorBean, AbstractRequest.XiaoCunError xiaoCunError) {
        super.onResponseFailure(reqTag, errorBean, xiaoCunError);
        hideProgressBar(null);
        switch (reqTag.getReqId()) {
            // Only a failed submit shows the server message; failures of the fetch and remark
            // requests just hide the spinner.
            case 129:
                if (errorBean != null && errorBean.err_msg != null) {
                    showToast( errorBean.err_msg);
                }
                break;

        }
    }

    /**
     * 保存裁剪后的图片并上传
     */
    private void clipImage(final Intent data, final int retCode) {
        // Decoding, file writing and starting the upload run on a plain background thread; the
        // outcome returns through the ImgUploadListener callbacks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 将Intent中的字节转换为bitmap
                byte[] bis = data.getByteArrayExtra("bitmap");
                Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
                // A bitmap that cannot be decoded ends the thread with no upload and no message.
                if (bitmap != null) {
                    try {
                        //存储图片
                        String headPicName = "clipingPic.jpg";
                        // The same file name is passed for every crop.
                        File headFile = ClipingActivity.saveFile(headPicName,
                                bitmap, EditSellerInfoActivity.this);
                        String headPicLocalPath = headFile.getAbsolutePath();
                        ArrayList<String> picsPath = new ArrayList<String>();
                        picsPath.add(headPicLocalPath);
                        // retCode is passed through so the callbacks can recognise this upload by
                        // its code.
                        UploadImageUtil.getInstanct(EditSellerInfoActivity.this,
                                EditSellerInfoActivity.this).doUpload("", picsPath, "activity",
                                retCode);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 获取卖家信息
     */
    private void getSellerInfo() {
        String url = Constant.GET_SELLER_INFO;
        BeanRequest<UserInfo2, DefaultXiaoCunServerError> request = new BeanRequest<>(this, url, this, UserInfo2.class);
        // The account id saved under CL_auid selects whose seller record is fetched.
        request.setParam("auid", SPUtil.getString(this, "CL_auid"));
        baseActivity.addRequestQueue(request, 130);
        showProgressBar(null);
    }

    /**
     * 获取卖家信息备注
     */
    private void getRemarkInfo() {
        String url = Constant.GET_SELLER_REMARK_INFO;
        JsonElementRequest<DefaultXiaoCunServerError> request = new JsonElementRequest<>(this, url, this);
        // No spinner is shown for this request.
        baseActivity.addRequestQueue(request, 144);
    }

    /**
     * 提交卖家信息
     */
    private void postSellerInfo() {
        String url = Constant.EDIT_SELLER_INFO;
        JsonResultRequest<DefaultXiaoCunServerError> request = new JsonResultRequest<DefaultXiaoCunServerError>(this, url, this);
        Gson gson = new Gson();
        // Gson serializes the whole model, so every UserInfo2 field is sent, not only the four on
        // the form.
        request.setParams(gson.toJson(mSellerInfo));
        addRequestQueue(request, 129);
        showProgressBar(null);
    }

    /**
     * Copies a record into the form; the image is requested from photo plus "-small", and the
     * delete icon is visible only when the photo URL is non-empty.
     */
    private void refreshView(UserInfo2 sellerInfo) {
        mEtPublishActivityMyInfo.setText(sellerInfo.getIntro());
        mEtPublishUserAlipay.setText(sellerInfo.getAlipay());
        mEtPublishUserName.setText(sellerInfo.getRealname());
        ImageLoader.getInstance().displayImage(sellerInfo.getPhoto() + "-small", mIvActivityUserPhoto, ImageUtil.getAvartImgOption(baseActivity, 5));
        mIvActivityUserPhotoDel.setVisibility(TextUtils.isEmpty(sellerInfo.getPhoto()) ? View.GONE : View.VISIBLE);
    }
}
