/*
 * Lets the user attach photos, type a message and a mobile number, and send them as feedback.
 * Adding a photo first passes a permission check and then opens the photo picker. Picker and
 * preview results come back in onActivityResult and update the photo grid. On submit, the two text
 * fields are validated and the loading dialog is shown. Without photos, feedback runs at once with
 * an empty picture string; with photos, the upload callbacks go through feedbackAfterLast, which
 * calls feedback once the last image reports. A successful reply shows a toast and finishes the
 * activity.
 */
package dev.elmerix.ixiaocun.moudle.me;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.http.api.Api;
import dev.elmerix.ixiaocun.http.httpSubscriber.ResponseSuberscriber;
import dev.elmerix.ixiaocun.http.response.BaseResponse;
import dev.elmerix.ixiaocun.util.LogUtil;
import dev.elmerix.ixiaocun.util.PhoneUtils;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.ToastUtils;
import dev.elmerix.ixiaocun.util.img.ImgUploadListener;
import dev.elmerix.ixiaocun.util.img.UploadImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Feedback screen that holds up to five photos, a message and a mobile number. On submit the
 * photos are uploaded first, then their URLs are sent with the message and the number.
 */
@NBSInstrumented
public class FeedBackActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,
        BGASortableNinePhotoLayout.Delegate, TraceFieldInterface {


    @BindView(R.id.snpl_moment_add_photos)
    BGASortableNinePhotoLayout mPhotosSnpl;
    @BindView(R.id.edt_message)
    EditText edtMessage;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.tv_commit)
    TextView tvCommit;

    /**
     * These are request codes for startActivityForResult. PRC_PHOTO_PICKER shares the value 1 with
     * RC_CHOOSE_PHOTO, but it is used on the separate permission-request path, so the two do not
     * collide.
     */
    private static final int RC_CHOOSE_PHOTO = 1;
    private static final int RC_PHOTO_PREVIEW = 2;
    private static final String EXTRA_MOMENT = "EXTRA_MOMENT";
    private static final int PRC_PHOTO_PICKER = 1;
    private LoadingDialog dialog;
    private ScheduledExecutorService scheduledExecutorService = new ScheduledThreadPoolExecutor(1);


    @Override
    protected int setLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        initTitleBar("意见反馈", 0, "");
        // The grid caps photos at five. choicePhotoWrapper and the preview both read this cap back
        // through getMaxItemCount, so changing it here changes both.
        mPhotosSnpl.setMaxItemCount(5);
        mPhotosSnpl.setEditable(true);
        dialog = new LoadingDialog(context);
        // Back is intercepted so the user cannot leave the dialog while the request runs. The
        // dialog is closed in onCompleted, in onError or in onDestroy.
        dialog.setLoadingText("正在提交")
                .setSuccessText("提交成功")
                .setFailedText("提交失败")
                .setInterceptBack(true)
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .closeSuccessAnim()
                .setRepeatCount(3000)
        ;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        mPhotosSnpl.setDelegate(this);
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Nothing is sent and no dialog appears unless checkUpInfo passes; on failure it
                // shows its own warning toast.
                if (checkUpInfo()) {
                    dialog.show();
                    // With photos, submission waits for the uploads to report; without photos,
                    // feedback is called at once with an empty picture string.
                    if (mPhotosSnpl.getItemCount() > 0) {
                        upImage(mPhotosSnpl.getData());
                    } else {
                        feedback("");
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    /**
     * The message is checked before the phone, so only the first problem is reported: an empty
     * message wins even if the number is also invalid. Returns true only when the message is
     * non-empty and PhoneUtils accepts the number.
     */
    private boolean checkUpInfo() {


        if (TextUtils.isEmpty(edtMessage.getText().toString())) {
            ToastUtils.show(context, ToastUtils.TOAST_WARNING, "您还没有输入任何信息");
            return false;
        } else if (!PhoneUtils.isMobileNum(edtPhone.getText().toString())) {
            ToastUtils.show(context, ToastUtils.TOAST_WARNING, "电话号码不符合规范");
            return false;
        }

        return true;
    }


    @Override
    protected void processClick(View v) {

    }

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }


    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        choicePhotoWrapper();
    }


    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        mPhotosSnpl.removeItem(position);
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Opens the preview on the tapped photo, with the grid's whole list as both the shown and
        // the selected photos. The preview's selected list then replaces the grid in
        // onActivityResult.
        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                .previewPhotos(models) // 当前预览的图片路径集合
                .selectedPhotos(models) // 当前已选中的图片路径集合
                .maxChooseCount(mPhotosSnpl.getMaxItemCount()) // 图片选择张数的最大值
                .currentPosition(position) // 当前预览图片的索引
                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                .build();
        startActivityForResult(photoPickerPreviewIntent, RC_PHOTO_PREVIEW);
    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {
        Toast.makeText(this, "排序发生变化", Toast.LENGTH_SHORT).show();
    }

    /**
     * EasyPermissions calls this method again once both permissions for PRC_PHOTO_PICKER are
     * granted, which is why onPermissionsGranted can stay empty. That rerun depends on
     * onRequestPermissionsResult forwarding the result.
     */
    @AfterPermissionGranted(PRC_PHOTO_PICKER)
    private void choicePhotoWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");
            // The picker may fill only the free slots: with a cap of 5 and 2 photos already in the
            // grid, maxChooseCount is 3. Photos taken with the camera are saved in
            // BGAPhotoPickerTakePhoto under external storage.
            Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir)
                    .maxChooseCount(mPhotosSnpl.getMaxItemCount() - mPhotosSnpl.getItemCount())
                    .selectedPhotos(null)
                    .pauseOnScroll(false)
                    .build();
            startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", PRC_PHOTO_PICKER, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which dispatches it to the callbacks below and to
        // the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the photo-picker request code is handled. A denial just informs the user, and the
        // grid stays as it was.
        if (requestCode == PRC_PHOTO_PICKER) {
            Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker result is added to the grid only when the user confirmed with RESULT_OK. A
        // preview result replaces the whole grid with the list returned from the preview.
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            mPhotosSnpl.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data));
        } else if (requestCode == RC_PHOTO_PREVIEW) {
            mPhotosSnpl.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
        }
        LogUtil.e("图片上传=" + mPhotosSnpl.getData().toString());
    }

    /**
     * 上传图片
     */
    private void upImage(ArrayList<String> selectedPhotos) {
        // Uploads the given paths with result code 83. The callbacks act only when they carry that
        // same code and a non-empty urls array, and each one passes an imgPoint that
        // feedbackAfterLast compares with the last index of urls.
        UploadImageUtil.getInstanct(this, new ImgUploadListener() {
            @Override
            public void uploading(double progress, int imgpoint, int resultCode) {
                LogUtil.e("图片上传=" + progress);
            }

            @Override
            public void uploaded(boolean status, String[] urls, int imgPoint, int resultCode) {
                // Both the success and the error callback route to feedbackAfterLast, so a failed
                // image does not stop the submission; empty entries in urls are dropped there.
                if (resultCode == 83 && urls != null && urls.length > 0) {
                    LogUtil.e("图片上传=" + urls.toString());
                    feedbackAfterLast(urls, imgPoint);
                }
            }

            @Override
            public void error(String msg, String[] urls, int imgpoint, int resultCode) {
                if (resultCode == 83 && urls != null && urls.length > 0) {
                    LogUtil.e("图片上传 失败=" + urls.toString());
                    feedbackAfterLast(urls, imgpoint);
                }
            }
        }).doUpload("", selectedPhotos, "activity", 83);
    }

    /**
     * 最后一张图片上传完后提交，图片地址以逗号分隔（上传失败的不带）
     */
    private void feedbackAfterLast(String[] urls, int imgPoint) {
        // Fires only for the last index: with urls of length 3, imgPoint 0 and 1 do nothing and
        // imgPoint 2 submits. For example, ["a", "", "c"] becomes the picture string "a,c"; if
        // every entry is empty, the string is empty.
        if (imgPoint == urls.length - 1) {
            // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList before
            // removeAll.
            List<String> pics = new ArrayList<>(Arrays.asList(urls));
            pics.removeAll(Collections.singleton(""));
            feedback(TextUtils.join(",", pics));
        }
    }

    /**
     * 意见反馈
     */
    public void feedback(String pic) {

        // The user id comes from preferences under "CL_auid".
        Api.instance().sendFeedBack(SPUtil.getString(context, "CL_auid")
                , edtMessage.getText().toString(), pic, edtPhone.getText().toString())
                .subscribe(new ResponseSuberscriber<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        ToastUtils.show(context, ToastUtils.TOAST_SUCCESS, "反馈成功");
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is closed before super.onError runs, and the toast follows;
                        // the activity stays open, so the user can press submit again with the
                        // same inputs.
                        if (dialog != null)
                            dialog.close();
                        super.onError(e);
                        ToastUtils.show(context, ToastUtils.TOAST_ERROR, "反馈失败");
                    }

                    @Override
                    public void onCompleted() {
                        // The dialog is closed only here, in onError and in onDestroy, not in
                        // onNext.
                        if (dialog != null)
                            dialog.close();
                        super.onCompleted();

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog if it is still open when the activity goes away, including after
        // finish on success.
        if (dialog != null)
            dialog.close();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracing starts after the superclass onCreate, unlike onPostCreate, onPostResume, onStart
        // and onStop, which report to the tracing engine before calling super.
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
