/*
 * Collects an activity's details in a form and then submits them, opens them in the detail screen,
 * or stores them locally as a draft. initView restores the most recent stored draft into the form
 * and the picture grid. Taps on the date fields, the delivery field and the three buttons all go
 * through onClick, and each of the three actions first turns the form into an ActivityDetail
 * through fromForm. Pictures are chosen in PickNativePics and uploaded through UploadImageUtil,
 * and their urls are collected in mPics as each upload reports back. mUploading counts the uploads
 * still open and blocks new picks until it reaches zero.
 */
package dev.elmerix.ixiaocun.moudle.trible;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import org.litepal.crud.DataSupport;

import butterknife.BindView;
import butterknife.OnClick;
import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.base.BaseViewHolder;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.base.NetConstant;
import dev.elmerix.ixiaocun.base.domain.Deliver;
import dev.elmerix.ixiaocun.common.CommonAdapter;
import dev.elmerix.ixiaocun.moudle.trible.domain.ActivityDetail;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.img.ImgUploadListener;
import dev.elmerix.ixiaocun.util.img.UploadImageUtil;
import dev.elmerix.ixiaocun.util.network.JsonResultRequest;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.widget.MyGridView;
import dev.elmerix.ixiaocun.widget.TextWithRemark;
import dev.elmerix.ixiaocun.widget.img.PickNativePics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 发布活动: name, introduction and pictures, delivery start and entry closing times, amounts,
 * price and delivery mode. Submitted for review (COMMIT_ACTIVITY), previewed in
 * ActivityDetailActivity, or kept as a draft (ActivityDetail through LitePal; the delivery mode
 * is not part of the draft).
 */
public class PublishTribleActivity extends BaseActivity implements ImgUploadListener {

    /**
     * Caps both the picture list and the grid. At 9 pictures the add cell disappears, and the
     * picker is asked for MAX_PICS minus the pictures already held.
     */
    private static final int MAX_PICS = 9;
    /**
     * Positions match DELIVER_CODES and the dialog's item order, so one index selects the name,
     * the code and the labels set in chooseDeliver.
     */
    private static final String[] DELIVER_NAMES = {"送货上门", "用户自提", "无需配送"};
    private static final String[] DELIVER_CODES = {"todoor", "userself", "nodelivery"};

    @BindView(R.id.et_publish_activityName)
    EditText mEtPublishActivityName;
    @BindView(R.id.et_publish_activityRemark)
    EditText mEtPublishActivityRemark;
    @BindView(R.id.gv_activity_remark)
    MyGridView mGvActivityRemark;
    @BindView(R.id.et_publish_activityStart)
    EditText mEtPublishActivityStart;
    @BindView(R.id.et_publish_activityEnd)
    EditText mEtPublishActivityEnd;
    @BindView(R.id.et_publish_activityCount)
    EditText mEtPublishActivityCount;
    @BindView(R.id.et_publish_activityLessCount)
    EditText mEtPublishActivityLessCount;
    @BindView(R.id.et_publish_activityMaxBuy)
    EditText mEtPublishActivityMaxBuy;
    @BindView(R.id.et_publish_activityPrice)
    EditText mEtPublishActivityPrice;
    @BindView(R.id.et_publish_activityDelivery)
    EditText mEtPublishActivityDelivery;
    @BindView(R.id.btn_activity_commit)
    Button mBtnActivityCommit;
    @BindView(R.id.btn_activity_show)
    Button mBtnActivityShow;
    @BindView(R.id.btn_activity_save)
    Button mBtnActivitySave;
    @BindView(R.id.linear_activity_content)
    LinearLayout mLinearActivityContent;
    @BindView(R.id.et_publish_activityDelivery_self)
    EditText mEtPublishActivityDeliverySelf;
    @BindView(R.id.ll_publish_activityDelivery_self)
    LinearLayout mLlPublishActivityDeliverySelf;
    @BindView(R.id.tv_activity_detail_startKey)
    TextWithRemark mTvActivityDetailStartKey;
    @BindView(R.id.t_publish_activityDelivery_addressKey)
    TextWithRemark mTPublishActivityDeliveryAddressKey;
    @BindView(R.id.tv_activity_publish_remark)
    TextView mTPublishActivityRemark;

    /** Uploaded picture urls; the grid shows them and one more cell to add pictures. */
    private final List<String> mPics = new ArrayList<>();
    private CommonAdapter<String> mPicAdapter;
    /** Index into DELIVER_CODES, -1 while none is chosen. */
    private int mDeliverMode = -1;
    /**
     * Counts uploads still awaiting a success or error callback; while it is above zero the add
     * cell does nothing.
     */
    private int mUploading;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_publish_trible;
    }

    @Override
    protected void initView() {
        initTitleBar("发布活动", 0, "");
        mPicAdapter = new CommonAdapter<String>(this, new ArrayList<String>(), R.layout.item_publish_pic) {
            @Override
            public void convert(BaseViewHolder holder, String itemData, int position, ViewGroup parent) {
                // A null item is the trailing add cell produced by showPics. Any other item is an
                // uploaded url, loaded with "-small" appended.
                ImageView image = holder.getView(R.id.iv_publish_pic);
                if (itemData == null) {
                    image.setImageResource(R.drawable.ic_add);
                } else {
                    holder.setImageByUrl(itemData + "-small", R.id.iv_publish_pic);
                }
            }
        };
        mGvActivityRemark.setAdapter(mPicAdapter);
        // More than one stored draft is possible here, so the last one returned is taken; the save
        // button keeps the store to a single draft.
        List<ActivityDetail> drafts = DataSupport.findAll(ActivityDetail.class);
        if (!drafts.isEmpty()) {
            fillForm(drafts.get(drafts.size() - 1));
        }
        // Called even without a draft so that the grid starts with its add cell.
        showPics();
    }

    @Override
    protected void setListener() {
        mGvActivityRemark.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a picture removes it at once. Tapping the add cell opens the picker only
                // when no upload is running, with the limit reduced by the pictures held: 4 held
                // gives a picsLimit of 5.
                if (position < mPics.size()) {
                    mPics.remove(position);
                    showPics();
                } else if (mUploading == 0) {
                    startActivityForResult(new Intent(PublishTribleActivity.this, PickNativePics.class)
                            .putExtra("picsLimit", MAX_PICS - mPics.size()), NetConstant.CHOOSE_ACTIVITY_REMARKPIC);
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    private void showPics() {
        // Copies mPics so the null add cell never enters the list that fromForm turns into
        // showpic.
        List<String> cells = new ArrayList<>(mPics);
        if (cells.size() < MAX_PICS) {
            cells.add(null);
        }
        mPicAdapter.setData(cells);
    }

    private void fillForm(ActivityDetail draft) {
        mEtPublishActivityName.setText(draft.getName());
        mEtPublishActivityRemark.setText(draft.getDesc());
        mEtPublishActivityEnd.setText(toShow(draft.getDateclosingentry()));
        // Zero counts are shown as empty fields rather than as "0".
        mEtPublishActivityCount.setText(draft.getTotal() > 0 ? "" + draft.getTotal() : "");
        mEtPublishActivityLessCount.setText(draft.getMinimum() > 0 ? "" + draft.getMinimum() : "");
        mEtPublishActivityMaxBuy.setText(draft.getLimitnum() > 0 ? "" + draft.getLimitnum() : "");
        // Prices are kept in hundredths, so a stored 1250 comes back as 12.5.
        mEtPublishActivityPrice.setText(draft.getUnitprice() > 0 ? "" + draft.getUnitprice() / 100.0 : "");
        String[] pics = draft.getShowpic();
        if (pics != null) {
            for (String pic : pics) {
                // Empty entries are dropped so they never become grid cells and are never
                // submitted.
                if (!TextUtils.isEmpty(pic)) {
                    mPics.add(pic);
                }
            }
        }
    }

    /** yyyyMMddHHmmss → the form's yyyy-MM-dd HH:mm ("" when absent). */
    private static String toShow(String time) {
        // An empty or unparsable time gives "", which leaves the field blank.
        try {
            return TextUtils.isEmpty(time) ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                    .format(new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(time));
        } catch (ParseException e) {
            return "";
        }
    }

    /** The form's yyyy-MM-dd HH:mm → yyyyMMddHHmmss (null when empty). */
    private static String toServer(String text) {
        // Empty or unparsable text gives null, which missing() reports as an unchosen time.
        try {
            return TextUtils.isEmpty(text) ? null : new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(text));
        } catch (ParseException e) {
            return null;
        }
    }

    private static int number(EditText edit) {
        String text = edit.getText().toString().trim();
        // An empty field counts as 0. missing() rejects 0 for the total and the minimum, but
        // limitnum may stay 0.
        return TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
    }

    /** The activity as the form holds it. */
    private ActivityDetail fromForm() {
        ActivityDetail detail = new ActivityDetail();
        detail.setStorecode(SPUtil.getString(this, "store_code"));
        detail.setName(mEtPublishActivityName.getText().toString().trim());
        detail.setDesc(mEtPublishActivityRemark.getText().toString().trim());
        detail.setDateclosingentry(toServer(mEtPublishActivityEnd.getText().toString()));
        detail.setTotal(number(mEtPublishActivityCount));
        detail.setMinimum(number(mEtPublishActivityLessCount));
        detail.setLimitnum(number(mEtPublishActivityMaxBuy));
        String price = mEtPublishActivityPrice.getText().toString().trim();
        // Stored in hundredths, rounded rather than truncated. For example, 9.99 * 100 falls just
        // below 999 in double arithmetic, and Math.round still gives 999.
        detail.setUnitprice(TextUtils.isEmpty(price) ? 0 : (int) Math.round(Double.parseDouble(price) * 100));
        detail.setShowpic(mPics.toArray(new String[0]));
        // Without pictures, logo and showpics stay unset while showpic is an empty array.
        if (!mPics.isEmpty()) {
            detail.setShowpics(detail.getShowpic());
            detail.setLogo(mPics.get(0));
        }
        // A Deliver is always attached, even before a mode is chosen, because missing() reads its
        // start time and address without a null check.
        Deliver deliver = new Deliver();
        if (mDeliverMode >= 0) {
            deliver.setModecode(DELIVER_CODES[mDeliverMode]);
            deliver.setModename(DELIVER_NAMES[mDeliverMode]);
        }
        deliver.setStarttime(toServer(mEtPublishActivityStart.getText().toString()));
        deliver.setAddress(mEtPublishActivityDeliverySelf.getText().toString().trim());
        detail.setDeliver(deliver);
        return detail;
    }

    /** The first missing field, or null when the form can be submitted. */
    private String missing(ActivityDetail detail) {
        // Checks run in form order and only the first gap is reported, so the user fixes one field
        // per attempt.
        if (TextUtils.isEmpty(detail.getName())) {
            return "请填写活动名称";
        } else if (TextUtils.isEmpty(detail.getDesc())) {
            return "请填写活动介绍";
        } else if (TextUtils.isEmpty(detail.getDeliver().getStarttime())) {
            // The message reuses the start label, whose text depends on the delivery mode.
            // "取货时间(必填)" loses "(必填)" and "时间" to give "请选择取货时间", and "开始送货" gives "请选择开始送货时间".
            return "请选择" + mTvActivityDetailStartKey.getText().toString().replace("(必填)", "").replace("时间", "").trim() + "时间";
        } else if (TextUtils.isEmpty(detail.getDateclosingentry())) {
            return "请选择报名截止时间";
        } else if (detail.getTotal() <= 0) {
            return "请填写总份数";
        } else if (detail.getMinimum() <= 0) {
            return "请填写成团份数";
        } else if (mDeliverMode < 0) {
            return "请选择配送方式";
        } else if (mDeliverMode > 0 && TextUtils.isEmpty(detail.getDeliver().getAddress())) {
            return "请填写" + (mDeliverMode == 1 ? "取货" : "集结") + "地址";
        }
        return null;
    }

    private void commit(ActivityDetail detail) {
        Map<String, Object> map = new HashMap<>();
        // The account id comes from shared preferences, not from the form or the draft.
        map.put("auid", SPUtil.getString(this, "CL_auid"));
        map.put("storecode", detail.getStorecode());
        map.put("name", detail.getName());
        map.put("desc", detail.getDesc());
        map.put("logo", detail.getLogo());
        map.put("showpic", detail.getShowpic());
        map.put("total", detail.getTotal());
        map.put("minimum", detail.getMinimum());
        map.put("limitnum", detail.getLimitnum());
        map.put("unitprice", detail.getUnitprice());
        map.put("dateclosingentry", detail.getDateclosingentry());
        map.put("deliver", detail.getDeliver());
        JsonResultRequest<DefaultXiaoCunServerError> request = new JsonResultRequest<>(this, Constant.COMMIT_ACTIVITY, this);
        // The whole map, including the nested Deliver, goes to the server as one JSON string in
        // the content parameter.
        request.setParam("content", NBSGsonInstrumentation.toJson(new Gson(), map));
        showProgressBar(null);
        addRequestQueue(request, NetConstant.COMMIT_ACTIVITY);
    }

    /** A date, then a time; the result goes into edit as yyyy-MM-dd HH:mm. */
    private void chooseTime(final EditText edit) {
        final Calendar now = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int month, final int day) {
                // The time dialog opens only after a date is set. Cancelling either dialog leaves
                // the field unchanged.
                new TimePickerDialog(PublishTribleActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        // DatePicker months start at 0, hence month + 1. The pattern matches what
                        // toServer parses back.
                        edit.setText(String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d", year, month + 1, day, hour, minute));
                    }
                }, now.get(Calendar.HOUR_OF_DAY), 0, true).show();
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void chooseDeliver() {
        new AlertDialog.Builder(this).setTitle("配送方式").setItems(DELIVER_NAMES, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDeliverMode = which;
                mEtPublishActivityDelivery.setText(DELIVER_NAMES[which]);
                // Relabels the start field for the chosen mode. Mode 0 hides the address row; the
                // other modes show it under a pickup or gathering label.
                mTvActivityDetailStartKey.setText(which == 0 ? "开始送货" : which == 1 ? "取货时间" : "集结时间");
                mLlPublishActivityDeliverySelf.setVisibility(which == 0 ? View.GONE : View.VISIBLE);
                mTPublishActivityDeliveryAddressKey.setText(which == 1 ? "取货地址" : "集结地址");
            }
        }).show();
    }

    @OnClick({R.id.et_publish_activityStart, R.id.et_publish_activityEnd, R.id.et_publish_activityDelivery,
            R.id.btn_activity_commit, R.id.btn_activity_show, R.id.btn_activity_save, R.id.bt_title_left})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // bt_title_left is in the click list so that the title bar's back button closes the
            // form without saving.
            case R.id.bt_title_left:
                finish();
                break;
            case R.id.et_publish_activityStart:
            case R.id.et_publish_activityEnd:
                // Both time fields share the picker; the clicked view is the field that receives
                // the result.
                chooseTime((EditText) v);
                break;
            case R.id.et_publish_activityDelivery:
                chooseDeliver();
                break;
            case R.id.btn_activity_commit:
                ActivityDetail detail = fromForm();
                String missing = missing(detail);
                if (missing != null) {
                    showToast(missing);
                } else {
                    commit(detail);
                }
                break;
            case R.id.btn_activity_show:
                // The preview skips validation, so an incomplete form can still be shown.
                startActivity(new Intent(this, ActivityDetailActivity.class).putExtra("activity", fromForm()));
                break;
            case R.id.btn_activity_save:
                // One draft is kept: the new one replaces the last.
                ActivityDetail draft = fromForm();
                // The delete runs before the save, so if the save returns false no draft is left
                // at all.
                DataSupport.deleteAll(ActivityDetail.class);
                if (draft.save()) {
                    showToast("草稿已保存");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick that carries data starts uploads.
        if (requestCode == NetConstant.CHOOSE_ACTIVITY_REMARKPIC && resultCode == RESULT_OK && data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra("photos");
            if (photos != null && !photos.isEmpty()) {
                // Set before uploading so that each success or error callback counts down from the
                // number picked.
                mUploading = photos.size();
                showProgressBar(null);
                // Tagged UPLOAD_ACTIVITY_REMARKPIC, the upload reports back through this
                // activity's ImgUploadListener methods.
                UploadImageUtil.getInstanct(this, this).doUpload("", photos, "activity", NetConstant.UPLOAD_ACTIVITY_REMARKPIC);
            }
        }
    }

    @Override
    public void uploaded(boolean isSuccess, String[] urls, int imgPoint, int resultCode) {
        // A negative imgPoint is read as index 0. A failed upload or an empty url adds nothing but
        // still counts as done.
        if (isSuccess && !TextUtils.isEmpty(urls[Math.max(imgPoint, 0)])) {
            mPics.add(urls[Math.max(imgPoint, 0)]);
        }
        uploadDone();
    }

    @Override
    public void uploading(double percent, int imgPoint, int resultCode) {
    }

    @Override
    public void error(String error, String[] urls, int imgPoint, int resultCode) {
        showToast("图片上传失败");
        uploadDone();
    }

    private void uploadDone() {
        // Clamps at zero so extra callbacks cannot push the count negative and keep the add cell
        // blocked. The spinner hides when the last upload reports.
        if (--mUploading <= 0) {
            mUploading = 0;
            hideProgressBar(null);
        }
        // The grid refreshes after every callback, so pictures appear one at a time.
        showPics();
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        if (tag.getReqId() == NetConstant.COMMIT_ACTIVITY) {
            // Submitted: the draft is done with, and the lists of my activities reload.
            DataSupport.deleteAll(ActivityDetail.class);
            // The reply is read as a JSON object, and its statedesc is shown after the success
            // text.
            showToast("提交成功，" + ((JsonElement) data).getAsJsonObject().get("statedesc").getAsString());
            sendBroadcast(new Intent("event_requery_http"));
            finish();
        }
    }

    @Override
    protected void processClick(View v) {
    }

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }
}
