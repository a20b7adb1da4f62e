/*
 * Shows one activity by "activitycode". initData fires four requests (detail, likes, comments,
 * members), and their replies land in onResponseSuccess by request id. Later actions post through
 * post(), which adds the activity code and user id to a JSON "content" body. The role comes from
 * isOwner, which trusts the loaded detail's initiator and falls back to the "isSeller" extra.
 * Joining is a chain: a check request, then an address lookup for door delivery, then
 * ActivityOrderActivity. mActivityDetail and mComments are the shared state that clicks read.
 */
package dev.elmerix.ixiaocun.moudle.trible;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

import butterknife.BindView;
import butterknife.OnClick;
import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.base.BaseViewHolder;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.base.NetConstant;
import dev.elmerix.ixiaocun.base.domain.Deliver;
import dev.elmerix.ixiaocun.base.domain.UserInfo2;
import dev.elmerix.ixiaocun.common.CommonAdapter;
import dev.elmerix.ixiaocun.moudle.login.SellerInfoActivity;
import dev.elmerix.ixiaocun.moudle.me.address.domain.AddressBean;
import dev.elmerix.ixiaocun.moudle.trible.domain.ALLActivityStatus;
import dev.elmerix.ixiaocun.moudle.trible.domain.ActivityComments;
import dev.elmerix.ixiaocun.moudle.trible.domain.ActivityDetail;
import dev.elmerix.ixiaocun.moudle.trible.domain.ActivityOrder;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.util.DateUtils;
import dev.elmerix.ixiaocun.util.DialogUtils;
import dev.elmerix.ixiaocun.util.ImageUtil;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.ShareUtils;
import dev.elmerix.ixiaocun.util.network.BeanRequest;
import dev.elmerix.ixiaocun.util.network.JsonResultRequest;
import dev.elmerix.ixiaocun.util.network.ListRequest;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.widget.ObservableScrollView;
import dev.elmerix.ixiaocun.widget.ParentScrollListView;
import dev.elmerix.ixiaocun.widget.praise.PraiseWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动详情: the activity, its members, likes and comments. A buyer likes, comments and joins
 * (ActivityOrderActivity); the initiator ("isSeller") cancels it, and deletes it once it is over
 * (the result "res" and "position" go back to MyActivitysListFragment). Extras: "activitycode",
 * "isSeller", "position" (row of the list it came from), "isComment" (scroll to the comments);
 * or "activity" alone, a preview from PublishTribleActivity.
 */
public class ActivityDetailActivity extends BaseActivity {

    @BindView(R.id.scroll_activity_detail_content)
    ObservableScrollView mScrollActivityDetail;
    @BindView(R.id.tv_activity_detail_useraddress)
    TextView mTvActivityDetailUseraddress;
    @BindView(R.id.tv_activity_detail_price)
    TextView mTvActivityDetailPrice;
    @BindView(R.id.tv_activity_detail_closeingentry)
    TextView mTvActivityDetailCloseingentry;
    @BindView(R.id.tv_activity_detail_begin)
    TextView mTvActivityDetailBegin;
    @BindView(R.id.tv_activity_detail_delivery_type)
    TextView mTvActivityDetailDeliveryType;
    @BindView(R.id.tv_activity_detail_delivery_self)
    TextView mTvActivityDetailDeliverySelf;
    @BindView(R.id.tv_activity_detail_delivery_address)
    TextView mTvActivityDetailDeliveryAddress;
    @BindView(R.id.btn_activity_detail_stop)
    Button mBtnActivityDetailStop;
    @BindView(R.id.btn_activity_detail_msg)
    Button mBtnActivityDetailMsg;
    @BindView(R.id.tv_activity_detail_sale)
    TextView mTvActivityDetailSale;
    @BindView(R.id.tv_activity_detail_limit)
    TextView mTvActivityDetailLimit;
    @BindView(R.id.view_title)
    View mViewTitle;
    @BindView(R.id.tv_activity_detail_title)
    TextView mTvActivityDetailTitle;
    @BindView(R.id.layout_activity_detail)
    LinearLayout mLayoutActivityDetail;
    @BindView(R.id.layout_activity_remark)
    RelativeLayout mLayoutActivityRemark;
    @BindView(R.id.iv_activity_detail_user_avart)
    ImageView mIvActivityDetailUserAvart;
    @BindView(R.id.tv_activity_detail_usernick)
    TextView mTvActivityDetailUsernick;
    @BindView(R.id.linear_activity_user)
    LinearLayout mLinearActivityUser;
    @BindView(R.id.tv_activity_detail_remarkcontent)
    TextView mTvActivityDetailRemarkcontent;
    @BindView(R.id.linear_activity_detail_imgs)
    LinearLayout mLinearActivityDetailImgs;
    @BindView(R.id.linear_activity_detail_buyer)
    LinearLayout mLinearActivityDetailBuyer;
    @BindView(R.id.tv_activity_detail_showbuyer)
    TextView mTvActivityDetailShowbuyer;
    @BindView(R.id.linear_activity_detail_buyerLinear)
    LinearLayout mLinearActivityDetailBuyerLinear;
    @BindView(R.id.bt_title_right)
    TextView mBtTitleRight;
    @BindView(R.id.activity_detail_beginKey)
    TextView mActivityDetailBeginKey;
    @BindView(R.id.btn_activity_share)
    TextView mBtnActivityShare;
    @BindView(R.id.et_activity_detail_msg)
    EditText mEtActivityDetailMsg;
    @BindView(R.id.tv_activity_detail_like)
    TextView mTvActivityDetailLike;
    @BindView(R.id.lv_activity_msg_list)
    ParentScrollListView mLvActivityMsgList;
    @BindView(R.id.lv_activity_detail_likes)
    PraiseWidget mLvActivityDetailLikes;
    @BindView(R.id.rl_activity_detail_seller)
    RelativeLayout mRlActivityDetailSeller;
    @BindView(R.id.tv_activity_detail_remarktitle)
    TextView mTvActivityDetailRemarktitle;
    @BindView(R.id.tv_activity_comments_none)
    TextView mTvActivityCommentsNone;
    @BindView(R.id.linear_activity_detail_comments)
    LinearLayout mLinearActivityDetailComments;
    @BindView(R.id.linear_activity_detail_share)
    LinearLayout mLinearActivityDetailShare;
    @BindView(R.id.btn_activity_detail_commitComment)
    Button mBtnActivityDetailCommitComment;

    /**
     * Empty in preview mode; initData and onRestart rely on that to skip the network.
     */
    private String activitycode;
    private boolean isSeller;
    /**
     * Row in the list that opened this screen; it goes to the join screen and comes back with a
     * delete.
     */
    private int position;
    /**
     * Null until the detail answers, so share, join, members and the seller tap check it or pass
     * null on.
     */
    private ActivityDetail mActivityDetail;
    private CommonAdapter<ActivityComments> mCommentAdapter;
    /**
     * Replaced by each comments reply and handed to the adapter. Item taps index into it, so it
     * must stay the list the adapter shows.
     */
    private List<ActivityComments> mComments = new ArrayList<>();
    /** The comment being answered (tap on another user's comment), null for a new comment. */
    private ActivityComments mReplyTo;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_activity_detail;
    }

    @Override
    protected void initView() {
        initTitleBar("活动详情", 0, "");
        activitycode = getIntent().getStringExtra("activitycode");
        isSeller = getIntent().getBooleanExtra("isSeller", false);
        position = getIntent().getIntExtra("position", 0);
        // A row reads "nick：content", or "nick 回复 tonick：content" when the comment answers
        // someone.
        mCommentAdapter = new CommonAdapter<ActivityComments>(this, mComments, R.layout.item_activity_detail_comment) {
            @Override
            public void convert(BaseViewHolder holder, ActivityComments itemData, int position, ViewGroup parent) {
                String who = TextUtils.isEmpty(itemData.getTonickname()) ? itemData.getNickname()
                        : itemData.getNickname() + " 回复 " + itemData.getTonickname();
                holder.setText(R.id.tv_item_comment_content, who + "：" + itemData.getContent());
                holder.setText(R.id.tv_item_comment_time, DateUtils.getTopicDataFormat(itemData.getCommenttime()));
            }
        };
        mLvActivityMsgList.setAdapter(mCommentAdapter);
    }

    @Override
    protected void setListener() {
        mLvActivityMsgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position here is the tapped row, shadowing the field of the same name.
                final ActivityComments comment = mComments.get(position);
                if (SPUtil.getString(context, "CL_auid").equals(comment.getAuid()) || isOwner()) {
                    // Own comments, and any comment under the initiator's activity, may be deleted.
                    DialogUtils.createTipDialog(context, getString(R.string.tip), "删除这条评论吗？",
                            new DialogUtils.DialogOklListenrer() {
                                @Override
                                public void onOk() {
                                    deleteComment(comment);
                                }
                            }, null).show();
                } else {
                    // Otherwise the tap starts a reply. The next comment sent carries this
                    // comment's auid as toauid until it is posted or another comment is tapped.
                    mReplyTo = comment;
                    mEtActivityDetailMsg.setHint("回复 " + comment.getNickname());
                    mEtActivityDetailMsg.requestFocus();
                }
            }
        });
    }

    @Override
    protected void initData() {
        ActivityDetail preview = getIntent().getParcelableExtra("activity");
        // A code in the extras wins over a preview.
        if (TextUtils.isEmpty(activitycode) && preview != null) {
            // A preview of an unpublished activity: shown as it is, without any action.
            showDetail(preview);
            mLinearActivityDetailBuyer.setVisibility(View.GONE);
            mLinearActivityDetailShare.setVisibility(View.GONE);
            mLinearActivityDetailComments.setVisibility(View.GONE);
            mBtnActivityDetailMsg.setVisibility(View.GONE);
            mBtnActivityDetailStop.setVisibility(View.GONE);
            return;
        }
        // Four separate requests whose replies may come in any order; each reply touches only its
        // own views.
        showProgressBar(null);
        getDetail();
        getLikes();
        getComments();
        getMembers();
    }

    @Override
    protected void reQueryHttp() {
        // A requery repeats the whole first load, the preview branch included.
        initData();
    }

    private void getDetail() {
        BeanRequest<ActivityDetail, DefaultXiaoCunServerError> request =
                new BeanRequest<>(this, Constant.GET_ACTIVITY_DETAIL, this, ActivityDetail.class);
        request.setParam("activitycode", activitycode);
        request.setParam("auid", SPUtil.getString(this, "CL_auid"));
        // Besides the code, the detail is asked for with the user id and the stored store code.
        request.setParam("storecode", SPUtil.getString(this, "store_code"));
        addRequestQueue(request, NetConstant.GET_ACTIVITY_DETAIL);
    }

    private void getLikes() {
        ListRequest<UserInfo2, DefaultXiaoCunServerError> request =
                new ListRequest<>(this, Constant.ACTIVITY_LIKE_LIST, this, "like", UserInfo2.class);
        request.setParam("activitycode", activitycode);
        addRequestQueue(request, NetConstant.ACTIVITY_LIKE_LIST);
    }

    private void getComments() {
        ListRequest<ActivityComments, DefaultXiaoCunServerError> request =
                new ListRequest<>(this, Constant.GET_ACTIVITY_COMMENTS, this, "comment", ActivityComments.class);
        request.setParam("activitycode", activitycode);
        addRequestQueue(request, NetConstant.GET_ACTIVITY_COMMENTS);
    }

    private void getMembers() {
        ListRequest<ActivityOrder, DefaultXiaoCunServerError> request =
                new ListRequest<>(this, Constant.ACTIVITY_MEMBER, this, "member", ActivityOrder.class);
        request.setParam("activitycode", activitycode);
        addRequestQueue(request, NetConstant.ACTIVITY_MEMBER);
    }

    /** Sends a body of one JSON "content" field, answered under reqId. */
    private void post(String url, Map<String, Object> content, int reqId) {
        JsonResultRequest<DefaultXiaoCunServerError> request = new JsonResultRequest<>(this, url, this);
        // Writes into the caller's map, so every body carries activitycode and auid, replacing any
        // same keys.
        content.put("activitycode", activitycode);
        content.put("auid", SPUtil.getString(this, "CL_auid"));
        request.setParam("content", NBSGsonInstrumentation.toJson(new Gson(), content));
        addRequestQueue(request, reqId);
    }

    private void deleteComment(ActivityComments comment) {
        Map<String, Object> map = new HashMap<>();
        map.put("commentcode", comment.getCommentcode());
        // The reply comes back under DEL_ACTIVITY_COMMENT, which reloads the comments.
        post(Constant.DEL_ACTIVITY_COMMENT, map, NetConstant.DEL_ACTIVITY_COMMENT);
    }

    /** The viewer started this activity. */
    private boolean isOwner() {
        // Once the detail is loaded, the initiator's auid decides. Before that, e.g. when the
        // comments answer first, the "isSeller" extra does.
        if (mActivityDetail != null && mActivityDetail.getUser() != null) {
            return SPUtil.getString(this, "CL_auid").equals(mActivityDetail.getUser().getAuid());
        }
        return isSeller;
    }

    /** Over: it may be deleted, no longer cancelled. */
    private boolean isClosed(String state) {
        // Five states count as over; any other, null included, is open.
        return ALLActivityStatus.FINISH.getType().equals(state) || ALLActivityStatus.ACTIVECANCEL.getType().equals(state)
                || ALLActivityStatus.PASSIVECANCEL.getType().equals(state) || ALLActivityStatus.TRANSFERED.getType().equals(state)
                || ALLActivityStatus.UNAPPROVE.getType().equals(state);
    }

    private void showDetail(ActivityDetail detail) {
        mActivityDetail = detail;
        mTvActivityDetailTitle.setText(detail.getName());
        UserInfo2 user = detail.getUser();
        if (user != null) {
            mTvActivityDetailUsernick.setText("发起人：" + user.getNickname());
            mTvActivityDetailUseraddress.setText(user.getAddress());
            // Avatar requested with a "-small" suffix; an empty avatar passes an empty url.
            ImageLoader.getInstance().displayImage(TextUtils.isEmpty(user.getAvatar()) ? "" : user.getAvatar() + "-small",
                    mIvActivityDetailUserAvart, ImageUtil.getAvartImgOption(this, 40));
        }
        // unitprice is in cents per share: 1990 → "￥19.9/份", and zero or less shows 免费.
        mTvActivityDetailPrice.setText(detail.getUnitprice() > 0 ? "￥" + detail.getUnitprice() / 100.0 + "/份" : "免费");
        mTvActivityDetailCloseingentry.setText("报名截止：" + DateUtils.simpleFormate2(detail.getDateclosingentry()));
        Deliver deliver = detail.getDeliver();
        if (deliver != null) {
            String key = "todoor".equals(deliver.getModecode()) ? "开始送货：" : "userself".equals(deliver.getModecode()) ? "取货时间：" : "集结时间：";
            mActivityDetailBeginKey.setText(key);
            mTvActivityDetailBegin.setText(DateUtils.simpleFormate2(deliver.getStarttime()));
            mTvActivityDetailDeliveryType.setText("配送方式：" + (deliver.getModename() == null ? "" : deliver.getModename()));
            // Door delivery has no place to show, so both address rows hide. userself labels the
            // place as a pickup address, other modes as a meeting address.
            boolean hasPlace = !"todoor".equals(deliver.getModecode());
            mTvActivityDetailDeliverySelf.setVisibility(hasPlace ? View.VISIBLE : View.GONE);
            mTvActivityDetailDeliverySelf.setText("userself".equals(deliver.getModecode()) ? "取货地址：" : "集结地址：");
            mTvActivityDetailDeliveryAddress.setVisibility(hasPlace ? View.VISIBLE : View.GONE);
            mTvActivityDetailDeliveryAddress.setText(deliver.getAddress());
        }
        // Example: sales 3, total 10, minimum 5 → "已报名 3 份 / 共 10 份（5 份成团）".
        mTvActivityDetailSale.setText("已报名 " + detail.getSales() + " 份 / 共 " + detail.getTotal() + " 份（" + detail.getMinimum() + " 份成团）");
        // A limitnum of 0 or less means no limit per person.
        mTvActivityDetailLimit.setText(detail.getLimitnum() > 0 ? "每人限购 " + detail.getLimitnum() + " 份" : "不限购");
        mTvActivityDetailRemarkcontent.setText(detail.getDesc());
        // Cleared first, so a reload replaces the images instead of adding to them.
        mLinearActivityDetailImgs.removeAllViews();
        String[] pics = detail.getShowpic();
        if (pics != null) {
            // Images are requested at screen width and empty entries are skipped, each with an 8
            // dp gap below.
            int width = CommonUtils.getScreenSize(this)[0];
            for (String pic : pics) {
                if (TextUtils.isEmpty(pic)) {
                    continue;
                }
                ImageView image = new ImageView(this);
                image.setAdjustViewBounds(true);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = CommonUtils.dip2px(this, 8);
                mLinearActivityDetailImgs.addView(image, params);
                ImageLoader.getInstance().displayImage(ImageUtil.getImageURL(pic, width, 0), image, ImageUtil.imgOptionsBig);
            }
        }
        showLike(detail.isLikeflag(), detail.getLikenumber());

        String state = detail.getStatecode();
        boolean owner = isOwner();
        // The owner gets exactly one of these two: stop while the activity is open, delete (title
        // button) once it is over. Others get neither.
        mBtnActivityDetailStop.setVisibility(owner && !isClosed(state) ? View.VISIBLE : View.GONE);
        mBtTitleRight.setVisibility(owner && isClosed(state) ? View.VISIBLE : View.GONE);
        mBtTitleRight.setText("删除");
        // First match wins. The owner sees the state text, disabled. A buyer who joined sees 已报名
        // outside the entry state. In the entry state with places left, 我要报名 or 再次报名 is enabled.
        // Otherwise the entry state shows 已售罄 (e.g. 10 sold of 10), or else the state text.
        if (owner) {
            mBtnActivityDetailMsg.setText(detail.getStatedesc());
            mBtnActivityDetailMsg.setEnabled(false);
        } else if (detail.isEnterflag() && !ALLActivityStatus.ENTRY.getType().equals(state)) {
            mBtnActivityDetailMsg.setText("已报名");
            mBtnActivityDetailMsg.setEnabled(false);
        } else if (ALLActivityStatus.ENTRY.getType().equals(state) && detail.getTotal() > detail.getSales()) {
            mBtnActivityDetailMsg.setText(detail.isEnterflag() ? "再次报名" : "我要报名");
            mBtnActivityDetailMsg.setEnabled(true);
        } else {
            mBtnActivityDetailMsg.setText(ALLActivityStatus.ENTRY.getType().equals(state) ? "已售罄" : detail.getStatedesc());
            mBtnActivityDetailMsg.setEnabled(false);
        }
        // Colour follows the enabled flag just set: main colour when the button can be pressed,
        // grey otherwise.
        mBtnActivityDetailMsg.setBackgroundColor(getResources().getColor(mBtnActivityDetailMsg.isEnabled() ? R.color.main_color : R.color.TC_gray2));
        if (getIntent().getBooleanExtra("isComment", false)) {
            // Opened from a comment count: straight to the comments.
            mScrollActivityDetail.post(new Runnable() {
                @Override
                public void run() {
                    mScrollActivityDetail.smoothScrollTo(0, mLinearActivityDetailComments.getTop());
                }
            });
            mEtActivityDetailMsg.requestFocus();
        }
    }

    private void showLike(boolean likeflag, int likenumber) {
        mTvActivityDetailLike.setText("" + likenumber);
        // Filled icon when liked, outline otherwise; selected state follows the same flag.
        mTvActivityDetailLike.setCompoundDrawables(CommonUtils.GetDrawable(this, likeflag ? R.drawable.list_good_pre : R.drawable.list_good_nor),
                null, null, null);
        mTvActivityDetailLike.setSelected(likeflag);
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case NetConstant.GET_ACTIVITY_DETAIL:
                if (data != null) {
                    showDetail((ActivityDetail) data);
                }
                break;
            case NetConstant.ACTIVITY_LIKE_LIST:
                // Only nicknames go to the like widget; a null reply shows an empty list.
                List<String> names = new ArrayList<>();
                if (data != null) {
                    for (Object o : (List) data) {
                        names.add(((UserInfo2) o).getNickname());
                    }
                }
                mLvActivityDetailLikes.setData(names);
                break;
            case NetConstant.GET_ACTIVITY_COMMENTS:
                // A null reply becomes an empty list, so the "no comments" text shows and item
                // taps stay in range.
                mComments = (List<ActivityComments>) data;
                if (mComments == null) {
                    mComments = new ArrayList<>();
                }
                mTvActivityCommentsNone.setVisibility(mComments.isEmpty() ? View.VISIBLE : View.GONE);
                mCommentAdapter.setData(mComments);
                break;
            case NetConstant.ACTIVITY_MEMBER:
                mLinearActivityDetailBuyerLinear.removeAllViews();
                List<ActivityOrder> members = (List<ActivityOrder>) data;
                // The member block hides when there are none, and only the first 3 are listed
                // here; the full list opens from tv_activity_detail_showbuyer.
                mLinearActivityDetailBuyer.setVisibility(members == null || members.isEmpty() ? View.GONE : View.VISIBLE);
                if (members != null) {
                    for (int i = 0; i < members.size() && i < 3; i++) {
                        TextView row = new TextView(this);
                        row.setTextColor(getResources().getColor(R.color.content_color));
                        row.setText(members.get(i).getBuyer().getNickname() + "  " + members.get(i).getOrdernumber() + " 份");
                        mLinearActivityDetailBuyerLinear.addView(row);
                    }
                }
                break;
            case NetConstant.ACTIVITY_LIKE:
                JsonObject like = ((JsonElement) data).getAsJsonObject();
                // The reply carries the new flag and count, so the button updates without
                // reloading the detail; only the liker list is fetched again.
                showLike(like.get("likeflag").getAsBoolean(), like.get("likenumber").getAsInt());
                getLikes();
                break;
            case NetConstant.POST_ACTIVITY_MSG:
                // After sending, the box and the reply target return to a new comment, and the
                // list reloads.
                mEtActivityDetailMsg.setText("");
                mEtActivityDetailMsg.setHint("说点什么吧");
                mReplyTo = null;
                hideKeyboard();
                getComments();
                break;
            case NetConstant.DEL_ACTIVITY_COMMENT:
                showToast("删除成功");
                getComments();
                break;
            case NetConstant.CANCEL_ACTIVITY:
                showToast("活动已取消");
                // Other screens are told to requery, and the detail and members reload, so the
                // stop button turns into delete.
                sendBroadcast(new Intent("event_requery_http"));
                getDetail();
                getMembers();
                break;
            case NetConstant.CHECK_ACTIVITY_COMM:
                JsonObject check = ((JsonElement) data).getAsJsonObject();
                // A false result shows the server's reason and stops the join.
                if (!check.get("result").getAsBoolean()) {
                    showToast(check.get("reason").getAsString());
                } else if (mActivityDetail.getDeliver() != null && "todoor".equals(mActivityDetail.getDeliver().getModecode())) {
                    // Delivered to the door: the join form starts from the user's default address.
                    ListRequest<AddressBean, DefaultXiaoCunServerError> request =
                            new ListRequest<>(this, Constant.ADDRESS_LIST, this, "address", AddressBean.class);
                    JsonObject content = new JsonObject();
                    content.addProperty("storecode", SPUtil.getString(this, "store_code"));
                    request.setParam("content", content.toString());
                    // Answered under GET_ADDRESS_LIST_MINE, which builds the deliver passed to
                    // toJoin.
                    addRequestQueue(request, NetConstant.GET_ADDRESS_LIST_MINE);
                } else {
                    toJoin(null);
                }
                break;
            case NetConstant.GET_ADDRESS_LIST_MINE:
                List<AddressBean> addresses = (List<AddressBean>) data;
                Deliver deliver = null;
                if (addresses != null && !addresses.isEmpty()) {
                    // The first address is used. Its parts are joined with no separator, province
                    // to detail.
                    AddressBean address = addresses.get(0);
                    deliver = new Deliver();
                    deliver.setNickname(address.getName());
                    deliver.setPhone(address.getPhone());
                    deliver.setAddress(address.getProvince() + address.getCity() + address.getCounty() + address.getCommunity() + address.getDetail());
                    deliver.setSamecity(address.isSamecity());
                }
                // With no saved address the join screen gets a null deliver.
                toJoin(deliver);
                break;
            default:
                break;
        }
    }

    private void toJoin(Deliver deliver) {
        Intent intent = new Intent(this, ActivityOrderActivity.class);
        // The join screen gets the loaded detail, the deliver (possibly null) and the list row.
        intent.putExtra("pagetype", ActivityOrderActivity.JOIN);
        intent.putExtra("activity", mActivityDetail);
        intent.putExtra("deliver", deliver);
        intent.putExtra("position", position);
        startActivity(intent);
        doStartAnim();
    }

    @OnClick({R.id.btn_activity_detail_stop, R.id.btn_activity_detail_msg, R.id.tv_activity_detail_showbuyer, R.id.bt_title_right,
            R.id.btn_activity_share, R.id.tv_activity_detail_like, R.id.rl_activity_detail_seller,
            R.id.btn_activity_detail_commitComment, R.id.bt_title_left})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_title_left:
                finish();
                break;
            case R.id.btn_activity_detail_stop:
                DialogUtils.createTipDialog(this, getString(R.string.tip), "确定取消该活动吗？已报名的订单将一并取消。",
                        new DialogUtils.DialogOklListenrer() {
                            @Override
                            public void onOk() {
                                post(Constant.CANCEL_ACTIVITY, new HashMap<String, Object>(), NetConstant.CANCEL_ACTIVITY);
                            }
                        }, null).show();
                break;
            case R.id.bt_title_right:
                DialogUtils.createTipDialog(this, getString(R.string.tip), "确定删除该活动吗？",
                        new DialogUtils.DialogOklListenrer() {
                            @Override
                            public void onOk() {
                                // No request is sent here: the caller receives res=true and the
                                // row, and the screen closes.
                                setResult(RESULT_OK, new Intent().putExtra("res", true).putExtra("position", position));
                                finish();
                            }
                        }, null).show();
                break;
            case R.id.btn_activity_detail_msg:
                // Joining starts with a check request carrying the store code, and only once the
                // detail is loaded and checkUserAuth returns true.
                if (mActivityDetail != null && checkUserAuth(this, null, 1)) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("storecode", SPUtil.getString(this, "store_code"));
                    post(Constant.CHECK_ACTIVITY_COMM, map, NetConstant.CHECK_ACTIVITY_COMM);
                }
                break;
            case R.id.tv_activity_detail_showbuyer:
                Intent members = new Intent(this, ActivityMemberActivity.class);
                // The member list gets the role and the state, which is null before the detail
                // loads.
                members.putExtra("isSeller", isOwner());
                members.putExtra("status", mActivityDetail == null ? null : mActivityDetail.getStatecode());
                members.putExtra("activitycode", activitycode);
                startActivity(members);
                break;
            case R.id.btn_activity_share:
                if (mActivityDetail != null) {
                    ShareUtils.doShare(this, mActivityDetail.getName(), mActivityDetail.getDesc(), mActivityDetail.getShareurl(),
                            mActivityDetail.getLogo(), null);
                }
                break;
            case R.id.tv_activity_detail_like:
                if (checkUserAuth(this, null, 1)) {
                    // The body carries only activitycode and auid; the reply gives the new like
                    // state.
                    post(Constant.ACTIVITY_LIKE, new HashMap<String, Object>(), NetConstant.ACTIVITY_LIKE);
                }
                break;
            case R.id.rl_activity_detail_seller:
                if (mActivityDetail != null && mActivityDetail.getUser() != null && checkUserAuth(this, null, 1)) {
                    startActivity(new Intent(this, SellerInfoActivity.class).putExtra("auid", mActivityDetail.getUser().getAuid()));
                }
                break;
            case R.id.btn_activity_detail_commitComment:
                String text = mEtActivityDetailMsg.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    showToast("请输入评论内容");
                } else if (checkUserAuth(this, null, 1)) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("content", text);
                    // toauid is sent only when replying; otherwise this is a new comment.
                    if (mReplyTo != null) {
                        map.put("toauid", mReplyTo.getAuid());
                    }
                    post(Constant.POST_ACTIVITY_MSG, map, NetConstant.POST_ACTIVITY_MSG);
                }
                break;
            default:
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
    protected void onRestart() {
        super.onRestart();
        // Back from joining or from the member list: counts and buttons may have changed.
        if (!TextUtils.isEmpty(activitycode)) {
            getDetail();
            getMembers();
        }
    }
}
