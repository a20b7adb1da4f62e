/*
 * Binds the views of an activity-detail layout onto fields of an ActivityDetailActivity. Each view
 * is looked up by resource id inside a source view and cast to the type of the field it fills. For
 * nine clickable views the constructor also installs a debouncing click listener that forwards to
 * the target's single onClick handler, and keeps its own reference to each of those views. unbind
 * reverses all of this: it nulls the same fields, detaches those listeners and drops the target.
 * It must follow the constructor exactly once, because a second call finds the target gone and
 * throws.
 */
package dev.elmerix.ixiaocun.moudle.trible;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.widget.ObservableScrollView;
import dev.elmerix.ixiaocun.widget.ParentScrollListView;
import dev.elmerix.ixiaocun.widget.praise.PraiseWidget;

/**
 * The type parameter lets the binding fill fields on ActivityDetailActivity or any subclass of it,
 * while target keeps the caller's exact type.
 */
public class ActivityDetailActivity_ViewBinding<T extends ActivityDetailActivity> implements Unbinder {

    /**
     * Set in the constructor and nulled at the end of unbind, so a null value means the bindings
     * are already cleared; unbind uses that as its guard.
     */
    protected T target;

    /**
     * The clickable views are kept here so that unbind can remove their listeners. The title-left
     * view has no field on the target, so the reference kept by this class is the only one through
     * which its listener can be removed.
     */
    private View stopButtonView;
    private View msgButtonView;
    private View showBuyerView;
    private View titleRightView;
    private View shareButtonView;
    private View likeView;
    private View sellerView;
    private View commitCommentView;
    private View titleLeftView;

    /**
     * Runs on the UI thread. Every lookup is required: a missing id or a view of the wrong type
     * makes the library throw, and the quoted description string is the text used in that error.
     * The fields are filled in the order written, so a failure partway leaves the earlier fields
     * set and the later ones unset.
     */
    @UiThread
    public ActivityDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Scratch variable reused by each clickable view: it is found once as a plain View, cast
        // into the field, stored in this binding and given a listener.
        View view;
        target.mScrollActivityDetail = Utils.findRequiredViewAsType(source, R.id.scroll_activity_detail_content, "field 'mScrollActivityDetail'", ObservableScrollView.class);
        target.mTvActivityDetailUseraddress = Utils.findRequiredViewAsType(source, R.id.tv_activity_detail_useraddress, "field 'mTvActivityDetailUseraddress'", TextView.class);
        target.mTvActivityDetailPrice = Utils.findRequiredViewAsType(source, R.id.tv_activity_detail_price, "field 'mTvActivityDetailPrice'", TextView.class);
        target.mTvActivityDetailCloseingentry = Utils.findRequiredViewAsType(source, R.id.tv_activity_detail_closeingentry, "field 'mTvActivityDetailCloseingentry'", TextView.class);
        target.mTvActivityDetailBegin = Utils.findRequiredViewAsType(source, R.id.tv_activity_detail_begin, "field 'mTvActivityDetailBegin'", TextView.class);
        target.mTvActivityDetailDeliveryType = Utils.findRequiredViewAsType(source, R.id.tv_activity_detail_delivery_type, "field 'mTvActivityDetailDeliveryType'", TextView.class);
        target.mTvActivityDetailDeliverySelf = Utils.findRequiredViewAsType(source, R.id.tv_activity_detail_delivery_self, "field 'mTvActivityDetailDeliverySelf'", TextView.class);
        target.mTvActivityDetailDeliveryAddress = Utils.findRequiredViewAsType(source, R.id.tv_activity_detail_delivery_address, "field 'mTvActivityDetailDeliveryAddress'", TextView.class);
        // The same View instance becomes both the typed field on the target and the host of the
        // listener. That lets unbind detach the listener through the stored reference after the
        // field has been nulled.
        view = Utils.findRequiredView(source, R.id.btn_activity_detail_stop, "field 'mBtnActivityDetailStop' and method 'onClick'");
        target.mBtnActivityDetailStop = Utils.castView(view, R.id.btn_activity_detail_stop, "field 'mBtnActivityDetailStop'", Button.class);
        stopButtonView = view;
        // The debouncing listener collapses taps that arrive too quickly after another click, so a
        // rapid double tap does not run onClick twice for one press.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Each of the nine listeners calls the same target.onClick with the clicked view.
                // The handler must therefore tell the buttons apart by the view passed in, for
                // example by its id.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_activity_detail_msg, "field 'mBtnActivityDetailMsg' and method 'onClick'");
        target.mBtnActivityDetailMsg = Utils.castView(view, R.id.btn_activity_detail_msg, "field 'mBtnActivityDetailMsg'", Button.class);
        msgButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvActivityDetailSale = Utils.findRequiredViewAsType(source, R.id.tv_activity_detail_sale, "field 'mTvActivityDetailSale'", TextView.class);
        target.mTvActivityDetailLimit = Utils.findRequiredViewAsType(source, R.id.tv_activity_detail_limit, "field 'mTvActivityDetailLimit'", TextView.class);
        // Found without a cast, so this field accepts a view of any type in the layout.
        target.mViewTitle = Utils.findRequiredView(source, R.id.view_title, "field 'mViewTitle'");
        target.mTvActivityDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_detail_title, "field 'mTvActivityDetailTitle'", TextView.class);
        target.mLayoutActivityDetail = Utils.findRequiredViewAsType(source, R.id.layout_activity_detail, "field 'mLayoutActivityDetail'", LinearLayout.class);
        target.mLayoutActivityRemark = Utils.findRequiredViewAsType(source, R.id.layout_activity_remark, "field 'mLayoutActivityRemark'", RelativeLayout.class);
        target.mIvActivityDetailUserAvart = Utils.findRequiredViewAsType(source, R.id.iv_activity_detail_user_avart, "field 'mIvActivityDetailUserAvart'", ImageView.class);
        target.mTvActivityDetailUsernick = Utils.findRequiredViewAsType(source, R.id.tv_activity_detail_usernick, "field 'mTvActivityDetailUsernick'", TextView.class);
        target.mLinearActivityUser = Utils.findRequiredViewAsType(source, R.id.linear_activity_user, "field 'mLinearActivityUser'", LinearLayout.class);
        target.mTvActivityDetailRemarkcontent = Utils.findRequiredViewAsType(source, R.id.tv_activity_detail_remarkcontent, "field 'mTvActivityDetailRemarkcontent'", TextView.class);
        target.mLinearActivityDetailImgs = Utils.findRequiredViewAsType(source, R.id.linear_activity_detail_imgs, "field 'mLinearActivityDetailImgs'", LinearLayout.class);
        target.mLinearActivityDetailBuyer = Utils.findRequiredViewAsType(source, R.id.linear_activity_detail_buyer, "field 'mLinearActivityDetailBuyer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_activity_detail_showbuyer, "field 'mTvActivityDetailShowbuyer' and method 'onClick'");
        target.mTvActivityDetailShowbuyer = Utils.castView(view, R.id.tv_activity_detail_showbuyer, "field 'mTvActivityDetailShowbuyer'", TextView.class);
        showBuyerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mLinearActivityDetailBuyerLinear = Utils.findRequiredViewAsType(source, R.id.linear_activity_detail_buyerLinear, "field 'mLinearActivityDetailBuyerLinear'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.bt_title_right, "field 'mBtTitleRight' and method 'onClick'");
        // castView only checks that the view is a TextView. For example, a Button in the layout
        // would pass this check because Button extends TextView.
        target.mBtTitleRight = Utils.castView(view, R.id.bt_title_right, "field 'mBtTitleRight'", TextView.class);
        titleRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mActivityDetailBeginKey = Utils.findRequiredViewAsType(source, R.id.activity_detail_beginKey, "field 'mActivityDetailBeginKey'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_activity_share, "field 'mBtnActivityShare' and method 'onClick'");
        target.mBtnActivityShare = Utils.castView(view, R.id.btn_activity_share, "field 'mBtnActivityShare'", TextView.class);
        shareButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mEtActivityDetailMsg = Utils.findRequiredViewAsType(source, R.id.et_activity_detail_msg, "field 'mEtActivityDetailMsg'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_activity_detail_like, "field 'mTvActivityDetailLike' and method 'onClick'");
        target.mTvActivityDetailLike = Utils.castView(view, R.id.tv_activity_detail_like, "field 'mTvActivityDetailLike'", TextView.class);
        likeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The list and praise widgets are custom view classes; the layout must declare exactly
        // these classes under these ids, or the cast fails.
        target.mLvActivityMsgList = Utils.findRequiredViewAsType(source, R.id.lv_activity_msg_list, "field 'mLvActivityMsgList'", ParentScrollListView.class);
        target.mLvActivityDetailLikes = Utils.findRequiredViewAsType(source, R.id.lv_activity_detail_likes, "field 'mLvActivityDetailLikes'", PraiseWidget.class);
        view = Utils.findRequiredView(source, R.id.rl_activity_detail_seller, "field 'mRlActivityDetailSeller' and method 'onClick'");
        target.mRlActivityDetailSeller = Utils.castView(view, R.id.rl_activity_detail_seller, "field 'mRlActivityDetailSeller'", RelativeLayout.class);
        sellerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvActivityDetailRemarktitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_detail_remarktitle, "field 'mTvActivityDetailRemarktitle'", TextView.class);
        target.mTvActivityCommentsNone = Utils.findRequiredViewAsType(source, R.id.tv_activity_comments_none, "field 'mTvActivityCommentsNone'", TextView.class);
        target.mLinearActivityDetailComments = Utils.findRequiredViewAsType(source, R.id.linear_activity_detail_comments, "field 'mLinearActivityDetailComments'", LinearLayout.class);
        target.mLinearActivityDetailShare = Utils.findRequiredViewAsType(source, R.id.linear_activity_detail_share, "field 'mLinearActivityDetailShare'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_activity_detail_commitComment, "field 'mBtnActivityDetailCommitComment' and method 'onClick'");
        target.mBtnActivityDetailCommitComment = Utils.castView(view, R.id.btn_activity_detail_commitComment, "field 'mBtnActivityDetailCommitComment'", Button.class);
        commitCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This view gets a click listener but is assigned to no field on the target. Its
        // description names only the method, and that text is what would appear in the lookup
        // error.
        view = Utils.findRequiredView(source, R.id.bt_title_left, "method 'onClick'");
        titleLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Subclasses that override unbind must call this implementation, as the CallSuper annotation
     * requires; otherwise the fields and listeners set in the constructor stay in place.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call to unbind, or a call after a failed clearing, throws here before any field
        // is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields stops the target from holding on to views after unbinding. Any read
        // of these fields afterwards yields null.
        target.mScrollActivityDetail = null;
        target.mTvActivityDetailUseraddress = null;
        target.mTvActivityDetailPrice = null;
        target.mTvActivityDetailCloseingentry = null;
        target.mTvActivityDetailBegin = null;
        target.mTvActivityDetailDeliveryType = null;
        target.mTvActivityDetailDeliverySelf = null;
        target.mTvActivityDetailDeliveryAddress = null;
        target.mBtnActivityDetailStop = null;
        target.mBtnActivityDetailMsg = null;
        target.mTvActivityDetailSale = null;
        target.mTvActivityDetailLimit = null;
        target.mViewTitle = null;
        target.mTvActivityDetailTitle = null;
        target.mLayoutActivityDetail = null;
        target.mLayoutActivityRemark = null;
        target.mIvActivityDetailUserAvart = null;
        target.mTvActivityDetailUsernick = null;
        target.mLinearActivityUser = null;
        target.mTvActivityDetailRemarkcontent = null;
        target.mLinearActivityDetailImgs = null;
        target.mLinearActivityDetailBuyer = null;
        target.mTvActivityDetailShowbuyer = null;
        target.mLinearActivityDetailBuyerLinear = null;
        target.mBtTitleRight = null;
        target.mActivityDetailBeginKey = null;
        target.mBtnActivityShare = null;
        target.mEtActivityDetailMsg = null;
        target.mTvActivityDetailLike = null;
        target.mLvActivityMsgList = null;
        target.mLvActivityDetailLikes = null;
        target.mRlActivityDetailSeller = null;
        target.mTvActivityDetailRemarktitle = null;
        target.mTvActivityCommentsNone = null;
        target.mLinearActivityDetailComments = null;
        target.mLinearActivityDetailShare = null;
        target.mBtnActivityDetailCommitComment = null;

        // Each anonymous listener captures the final target parameter. Detaching it means the view
        // no longer keeps the target reachable through its listener, and nulling the stored
        // reference drops this binding's hold on the view.
        stopButtonView.setOnClickListener(null);
        stopButtonView = null;
        msgButtonView.setOnClickListener(null);
        msgButtonView = null;
        showBuyerView.setOnClickListener(null);
        showBuyerView = null;
        titleRightView.setOnClickListener(null);
        titleRightView = null;
        shareButtonView.setOnClickListener(null);
        shareButtonView = null;
        likeView.setOnClickListener(null);
        likeView = null;
        sellerView.setOnClickListener(null);
        sellerView = null;
        commitCommentView.setOnClickListener(null);
        commitCommentView = null;
        // The title-left view is only released here, since no field on the target ever referred to
        // it.
        titleLeftView.setOnClickListener(null);
        titleLeftView = null;

        // Cleared last, after every field and listener has been handled; this null is the state
        // that the guard at the start of unbind checks for.
        this.target = null;
    }
}
