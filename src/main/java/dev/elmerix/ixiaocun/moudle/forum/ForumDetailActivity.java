/*
 * Shows one forum post and its comments, and lets the user like the post or a comment, comment on
 * the post and report it. initData reads the post code and sends two requests, one for the post
 * and one for the first comment page. Both answers come back through onResponseSuccess, which
 * switches on the request id. The post fills the header view and the counts. Comment pages either
 * replace or extend the comments list that CommentAdapter shows. Likes, new comments and reports
 * go out as further requests, and their answers update the counts or the list in place. The
 * comment count kept here is what setBackResult hands back when the screen closes.
 */
package dev.elmerix.ixiaocun.moudle.forum;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.base.BaseViewHolder;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.base.NetConstant;
import dev.elmerix.ixiaocun.common.CommonAdapter;
import dev.elmerix.ixiaocun.common.CommonSimpleDialog;
import dev.elmerix.ixiaocun.moudle.forum.domain.Comment;
import dev.elmerix.ixiaocun.moudle.forum.domain.ForumList;
import dev.elmerix.ixiaocun.moudle.forum.domain.Pic;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.util.DateUtils;
import dev.elmerix.ixiaocun.util.ImageUtil;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.network.AbstractRequest;
import dev.elmerix.ixiaocun.util.network.JsonResultRequest;
import dev.elmerix.ixiaocun.util.network.ListRequest;
import dev.elmerix.ixiaocun.util.network.NetWorkApi;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.util.network.entity.XiaoCunServerError;
import dev.elmerix.ixiaocun.widget.FooterListViewUtil;
import dev.elmerix.ixiaocun.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子详情: the post with its pictures and like, its paged comments (each with likes and replies),
 * a comment box and report. Extras postCode (forumCode, position from the forum list); on back it
 * hands position and the post's commentNumber to the list.
 */
public class ForumDetailActivity extends BaseActivity implements FooterListViewUtil.FooterScrollListener {
    /**
     * The post sits in a header view that cannot be selected, and the comments are the rows below
     * it, so every row position is offset by the number of header views.
     */
    private MyListView mListView;
    private TextView tv_forum_detail_title;
    private ImageView iv_forum_detail_avart;
    private TextView tv_forum_detail_name;
    private TextView tv_forum_detail_time;
    private TextView tv_forum_detail_content;
    private LinearLayout linear_forum_detail_pics;
    private TextView tv_forum_detail_like;
    private TextView tv_forum_detail_comment;
    private EditText et_forum_detail_input;
    private View btn_forum_detail_commit;

    private String postCode;
    /**
     * This is the post's index in the calling list, or -1 when the extra is absent. It is only
     * passed back, never used here.
     */
    private int position;
    /**
     * The counts start from the post's answer. After that, commentNumber is raised locally by one
     * for each comment sent; it is not read again from the server.
     */
    private int commentNumber;
    private int likeNumber;
    /**
     * "1" means the current user already likes the post, so the next tap sends delete.
     */
    private String likeFlag;
    /** The post came; until then there is no comment count to hand back. */
    private boolean loaded;

    /**
     * Each comment page asks for 10 comments. A page of exactly 10 is taken to mean more may
     * follow.
     */
    private int pageSize = 10;
    /** True: the next comment page replaces the list; false: it is appended. */
    private boolean isLoadAll = true;
    /** Set by a comment sent: the reloaded list then scrolls to its first (the new) comment. */
    private boolean showNewComment;
    /**
     * The list is replaced when a first page arrives and appended to for later pages. Either way,
     * the adapter is handed the list again after each change.
     */
    private List<Comment> comments = new ArrayList<>();
    private CommentAdapter mAdapter;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_forum_detail;
    }

    @Override
    protected void initView() {
        initTitleBar("帖子详情", 0, "举报");
        mListView = (MyListView) findViewById(R.id.lv_forum_detail);
        // The header is inflated against the list without being attached to it; addHeaderView adds
        // it below.
        View header = LayoutInflater.from(this).inflate(R.layout.layout_forum_detail_header, mListView, false);
        tv_forum_detail_title = (TextView) header.findViewById(R.id.tv_forum_detail_title);
        iv_forum_detail_avart = (ImageView) header.findViewById(R.id.iv_forum_detail_avart);
        tv_forum_detail_name = (TextView) header.findViewById(R.id.tv_forum_detail_name);
        tv_forum_detail_time = (TextView) header.findViewById(R.id.tv_forum_detail_time);
        tv_forum_detail_content = (TextView) header.findViewById(R.id.tv_forum_detail_content);
        linear_forum_detail_pics = (LinearLayout) header.findViewById(R.id.linear_forum_detail_pics);
        tv_forum_detail_like = (TextView) header.findViewById(R.id.tv_forum_detail_like);
        tv_forum_detail_comment = (TextView) header.findViewById(R.id.tv_forum_detail_comment);
        et_forum_detail_input = (EditText) findViewById(R.id.et_forum_detail_input);
        btn_forum_detail_commit = findViewById(R.id.btn_forum_detail_commit);
        // Passing null data and false makes the header not clickable, so item clicks come only
        // from comment rows.
        mListView.addHeaderView(header, null, false);
        mAdapter = new CommentAdapter(this, comments, R.layout.item_forum_detail_comment);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        tv_forum_detail_like.setOnClickListener(this);
        btn_forum_detail_commit.setOnClickListener(this);
        // This listener drives paging through onSrollToBottom.
        mListView.setOnMyScrollListener(this, true, true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Subtracting the header count maps list positions to comments: with one header,
                // position 1 is comment 0. The header and footer positions fall out of range and
                // are ignored.
                int index = pos - mListView.getHeaderViewsCount();
                if (index < 0 || index >= comments.size()) {
                    return;
                }
                Comment comment = comments.get(index);
                Intent intent = new Intent(context, ForumCommentActivity.class);
                intent.putExtra("comment_code", comment.getComment_code());
                intent.putExtra("comment", comment);
                intent.putExtra("post_code", postCode);
                // The index goes to the comment screen and comes back with the result, so
                // onActivityResult knows which row to replace.
                intent.putExtra("position", index);
                startActivityForResult(intent, NetConstant.COMMIT_DETAIL_TO_COMMENT);
                doStartAnim();
            }
        });
    }

    @Override
    protected void initData() {
        postCode = getIntent().getStringExtra("postCode");
        position = getIntent().getIntExtra("position", -1);
        // Neither request can be built without a post code, so the screen closes at once.
        if (TextUtils.isEmpty(postCode)) {
            showToast("帖子不存在");
            finish();
            return;
        }
        getDetail();
        // An empty time asks for the first page. The two requests run independently and may answer
        // in either order.
        getCommentList("");
    }

    private void getDetail() {
        JsonResultRequest<DefaultXiaoCunServerError> req = new JsonResultRequest<>(this, 0,
                Constant.FORUM_DETAIL + ":" + postCode, this);
        addRequestQueue(req, NetConstant.FORUM_DETAIL);
        showProgressBar(null);
    }

    /**
     * One page of comments, newest first; time is the datetime of the last comment loaded ("" for
     * the first page).
     */
    private void getCommentList(String time) {
        // Paging is by time, not by page number. The next request carries the datetime string of
        // the last loaded comment as recent_comment_time.
        String url = Constant.FORUM_DETAIL_COMMENT + ":" + postCode + "/comments?pagesize=" + pageSize
                + "&recent_comment_time=" + time;
        ListRequest<Comment, DefaultXiaoCunServerError> req = new ListRequest<Comment, DefaultXiaoCunServerError>(
                this, 0, url, this, "comment", Comment.class);
        addRequestQueue(req, NetConstant.FORUM_DETAIL_COMMENT);
    }

    private void commitComment() {
        try {
            JsonResultRequest<DefaultXiaoCunServerError> req = new JsonResultRequest<>(this,
                    Constant.COMMIT_DETAIL_COMMENT.replace("%1$s", postCode), this);
            // The body is an operator plus a content string. That string holds JSON with the
            // trimmed text and the post code; processClick has already refused empty text.
            req.setParam("operator", "create");
            JSONObject param = new JSONObject();
            param.put("content", et_forum_detail_input.getText().toString().trim());
            param.put("post_code", postCode);
            req.setParam("content", param.toString());
            addRequestQueue(req, NetConstant.COMMIT_DETAIL_COMMENT);
            showProgressBar(null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Likes, or takes back the like of, the post (index -1) or the comment at index: the flag held
     * now decides which.
     */
    private void like(String code, String flag, int index) {
        try {
            JsonResultRequest<DefaultXiaoCunServerError> req = new JsonResultRequest<>(this,
                    Constant.COMMIT_DETAIL_FOLLOW.replace("%1$s", code), this);
            // A flag of "1" (liked) sends delete; anything else, including null, sends create. The
            // result therefore depends on the flag as it stood when the user tapped.
            req.setParam("operator", "1".equals(flag) ? "delete" : "create");
            JSONObject param = new JSONObject();
            param.put("code", code);
            req.setParam("content", param.toString());
            // Unlike the other requests, this one is queued directly on NetWorkApi under this
            // class's group, with handleNetworkError(false), and no progress bar is shown.
            ReqTag tag = new ReqTag.Builder().reqGroupId(getClass().getName())
                    .handleNetworkError(false).build(NetConstant.COMMIT_DETAIL_FOLLOW);
            // The identify value carries the target: -1 for the post, otherwise the comment's row
            // index. onResponseSuccess reads it back.
            tag.setIdentify(index);
            req.setTag(tag);
            NetWorkApi.getInstance().add(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void report() {
        try {
            JsonResultRequest<DefaultXiaoCunServerError> req = new JsonResultRequest<>(this,
                    Constant.COMMIT_DETAIL_REPORT, this);
            req.setParam("operator", "create");
            JSONObject param = new JSONObject();
            param.put("post_code", postCode);
            // The reporter's id is read from shared preferences under "CL_auid".
            param.put("auid", SPUtil.getString(this, "CL_auid"));
            req.setParam("content", param.toString());
            addRequestQueue(req, NetConstant.COMMIT_DETAIL_REPORT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.bt_title_left:
                setBackResult();
                break;
            case R.id.bt_title_right:
                // Reporting asks first, through a CommonSimpleDialog with the question and two
                // buttons. Only a "res" of true in its result calls report().
                startActivityForResult(new Intent(this, CommonSimpleDialog.class).putExtra("values",
                        new String[]{"确定要举报这个帖子吗？", getString(R.string.enter), getString(R.string.cancel)}),
                        NetConstant.COMMIT_DETAIL_REPORT);
                break;
            case R.id.tv_forum_detail_like:
                like(postCode, likeFlag, -1);
                break;
            case R.id.btn_forum_detail_commit:
                // Input that is only whitespace counts as empty, which matches the trim applied
                // when sending.
                if (TextUtils.isEmpty(et_forum_detail_input.getText().toString().trim())) {
                    showToast("请输入评论内容");
                } else {
                    hideKeyboard();
                    commitComment();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super finishes the activity; otherwise the caller would
        // not receive it.
        setBackResult();
        super.onBackPressed();
    }

    private void setBackResult() {
        Intent intent = new Intent();
        intent.putExtra("position", position);
        intent.putExtra("commentNumber", commentNumber);
        // The result stays RESULT_CANCELED until the post has loaded, so the caller never takes
        // the zero comment count held before then.
        setResult(loaded ? RESULT_OK : RESULT_CANCELED, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or data-less return, from either the dialog or the comment screen, changes
        // nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == NetConstant.COMMIT_DETAIL_REPORT && data.getBooleanExtra("res", false)) {
            report();
        } else if (requestCode == NetConstant.COMMIT_DETAIL_TO_COMMENT) {
            int index = data.getIntExtra("position", -1);
            Comment comment = data.getParcelableExtra("comment");
            // The list may have been reloaded while the comment screen was open, so the index is
            // range-checked before the returned comment replaces the old one.
            if (comment != null && index >= 0 && index < comments.size()) {
                comments.set(index, comment);
                mAdapter.setData(comments);
            }
        }
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case NetConstant.FORUM_DETAIL:
                showPost(((JsonElement) data).getAsJsonObject());
                break;
            case NetConstant.FORUM_DETAIL_COMMENT:
                @SuppressWarnings("unchecked")
                List<Comment> result = (List<Comment>) data;
                // A full page, such as 10 of 10, sets footer state 1. A shorter page, such as 7,
                // sets state 2, the same state a failed request sets.
                mListView.setFooterState(result.size() == pageSize ? 1 : 2);
                // First pages replace the list; this covers the initial load and the reload after
                // a comment is sent. Pages fetched by scrolling are appended.
                if (isLoadAll) {
                    comments = result;
                } else {
                    comments.addAll(result);
                }
                mAdapter.setData(comments);
                if (showNewComment) {
                    showNewComment = false;
                    // Selecting the first row after the headers scrolls to the top comment, which
                    // is the one just sent.
                    mListView.setSelection(mListView.getHeaderViewsCount());
                }
                break;
            case NetConstant.COMMIT_DETAIL_COMMENT:
                et_forum_detail_input.setText("");
                // The counter is raised locally. Then the first page is fetched again so the new
                // comment appears at the top.
                commentNumber++;
                showCounts();
                isLoadAll = true;
                showNewComment = true;
                getCommentList("");
                break;
            case NetConstant.COMMIT_DETAIL_FOLLOW:
                JsonObject json = ((JsonElement) data).getAsJsonObject();
                // An index of -1 means the post. For a comment, the list may have shrunk since the
                // tap, so an index past its end is dropped. In both cases like_flag and
                // like_number are taken from the answer rather than adjusted locally.
                int index = (Integer) tag.getIdentify();
                if (index == -1) {
                    likeFlag = json.get("like_flag").getAsString();
                    likeNumber = json.get("like_number").getAsInt();
                    showCounts();
                } else if (index < comments.size()) {
                    Comment comment = comments.get(index);
                    comment.setLike_flag(json.get("like_flag").getAsString());
                    comment.setLike_number(json.get("like_number").getAsInt());
                    mAdapter.setData(comments);
                }
                break;
            case NetConstant.COMMIT_DETAIL_REPORT:
                showToast("举报成功，我们会尽快处理");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, XiaoCunServerError error, AbstractRequest.XiaoCunError clientError) {
        super.onResponseFailure(tag, error, clientError);
        // Only a failed comment page needs handling here: the footer takes the same state as after
        // a short page.
        if (tag.getReqId() == NetConstant.FORUM_DETAIL_COMMENT) {
            mListView.setFooterState(2);
        }
    }

    private void showPost(JsonObject post) {
        // Gson fills the typed fields, but the body text is read from the raw JSON and falls back
        // to "" when the key is missing.
        ForumList forum = new Gson().fromJson(post, ForumList.class);
        tv_forum_detail_title.setText(forum.getTitle());
        if (forum.getUser() != null) {
            tv_forum_detail_name.setText(forum.getUser().getNick_name());
            // The avatar URL gets "-small" appended; the pictures below get "-middle".
            ImageLoader.getInstance().displayImage(forum.getUser().getAvatar_url() + "-small",
                    iv_forum_detail_avart, ImageUtil.getAvartImgOption(this, 30));
        }
        tv_forum_detail_time.setText(DateUtils.getTopicDateFormat(forum.getPost_datetime()));
        tv_forum_detail_content.setText(post.has("content") ? post.get("content").getAsString() : "");
        // The pictures are cleared first so that a repeated answer does not add a second set.
        linear_forum_detail_pics.removeAllViews();
        if (forum.getPic() != null) {
            for (Pic pic : forum.getPic()) {
                ImageView iv = new ImageView(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(this, 180));
                lp.topMargin = CommonUtils.dip2px(this, 8);
                iv.setLayoutParams(lp);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(pic.getUrl() + "-middle", iv, ImageUtil.imgOptionsBig);
                linear_forum_detail_pics.addView(iv);
            }
        }
        // passInt turns the count fields into ints.
        commentNumber = CommonUtils.passInt(forum.getComment_number());
        likeNumber = CommonUtils.passInt(forum.getFollow_number());
        likeFlag = forum.getFollow_flag();
        // From here on, setBackResult reports RESULT_OK.
        loaded = true;
        showCounts();
    }

    private void showCounts() {
        tv_forum_detail_comment.setText(getString(R.string.forum_commen, String.valueOf(commentNumber)));
        // For example, flag "1" with 5 likes shows "已赞 5" in the main colour; any other flag shows
        // "赞 5" in the content colour.
        tv_forum_detail_like.setText(("1".equals(likeFlag) ? "已赞 " : "赞 ") + likeNumber);
        tv_forum_detail_like.setTextColor(getResources().getColor("1".equals(likeFlag) ? R.color.main_color : R.color.content_color));
    }

    @Override
    public void onSrollToBottom() {
        // An empty list has no last datetime to page from, so nothing is requested.
        if (comments.isEmpty()) {
            return;
        }
        // This switches to append mode. Only a sent comment switches back to replacing.
        isLoadAll = false;
        getCommentList(comments.get(comments.size() - 1).getDatetime());
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }

    /**
     * Binds each comment row: the commenter, text, time, reply count and a like toggle that goes
     * through the activity's like().
     */
    private class CommentAdapter extends CommonAdapter<Comment> {

        CommentAdapter(Context context, List<Comment> datas, int itemLayoutId) {
            super(context, datas, itemLayoutId);
        }

        @Override
        public void convert(BaseViewHolder holder, final Comment t, final int position, ViewGroup parent) {
            if (t.getUser() != null) {
                holder.setImageByUrl(R.id.iv_comment_avart, t.getUser().getAvatar_url() + "-small",
                        ImageUtil.getAvartImgOption(context, 35));
                holder.setText(R.id.tv_comment_name, t.getUser().getNick_name());
            }
            holder.setText(R.id.tv_comment_content, t.getContent());
            holder.setText(R.id.tv_comment_time, DateUtils.getTopicDateFormat(t.getDatetime()));
            TextView reply = holder.getView(R.id.tv_comment_reply);
            // Both counters are made visible on every bind, so a reused row always shows them.
            reply.setVisibility(View.VISIBLE);
            reply.setText("回复 " + t.getComment_number());
            TextView likeTv = holder.getView(R.id.tv_comment_like);
            likeTv.setVisibility(View.VISIBLE);
            likeTv.setText(("1".equals(t.getLike_flag()) ? "已赞 " : "赞 ") + t.getLike_number());
            likeTv.setTextColor(getResources().getColor("1".equals(t.getLike_flag()) ? R.color.main_color : R.color.content_color));
            likeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comment t and position are the ones bound to this row. The flag is read
                    // at tap time, so a like answer that updated t changes what the next tap
                    // sends.
                    like(t.getComment_code(), t.getLike_flag(), position);
                }
            });
        }
    }
}
