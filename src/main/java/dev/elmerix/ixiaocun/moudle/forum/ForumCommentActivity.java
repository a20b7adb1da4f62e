/*
 * Screen that shows one forum comment together with its replies and the avatars of users who liked
 * it. initData takes the comment and its codes from the intent, queues a paged reply-list request
 * (id 55) and a like-list request (id 56), then builds the adapter. Posting a reply sends request
 * 57, and like results arrive as id 65. Every response is routed through onResponseSuccess by
 * request id. The shared state is the reply list commens, the isLoadAll flag that decides whether
 * a page replaces or extends that list, and mComment, whose counts change locally and which is
 * handed back to the caller when the screen closes.
 */
package dev.elmerix.ixiaocun.moudle.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.base.BaseViewHolder;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.common.CommonAdapter;
import dev.elmerix.ixiaocun.moudle.forum.domain.Comment;
import dev.elmerix.ixiaocun.moudle.forum.domain.User;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.util.DateUtils;
import dev.elmerix.ixiaocun.util.ImageUtil;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.ViewUtils;
import dev.elmerix.ixiaocun.util.network.JsonResultRequest;
import dev.elmerix.ixiaocun.util.network.ListRequest;
import dev.elmerix.ixiaocun.util.network.NetWorkApi;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.widget.FooterListViewUtil;
import dev.elmerix.ixiaocun.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the list's footer scroll listener so reaching the bottom loads the next page; the
 * lifecycle overrides at the end report to the tracing agent.
 */
@NBSInstrumented
public class ForumCommentActivity extends BaseActivity implements FooterListViewUtil.FooterScrollListener, TraceFieldInterface{
	/**
	 * Apart from the list and the back button, these views are not assigned in this class;
	 * initView relies on ViewUtils.initView(this) to set them before btn_comment_commit is used.
	 */
	private EditText et_comment_input;
	private MyListView lv_forum_comment_comment;
	private Button btn_comment_commit;
	private ImageView iv_forum_comment_authavart;
	private TextView tv_forum_comment_authname;
	private TextView tv_forum_comment_time;
	private TextView tv_forum_comment_content;
	private TextView tv_forum_comment_follow;
	private LinearLayout linear_forum_comment_follow;
	
	/**
	 * Sent as pagesize; a response with exactly this many items is treated as a possibly
	 * incomplete page.
	 */
	private int pageSize=10;
	
	private String post_code="";
	
	private CommentAdapter mAdapter;
	
	private String comment_code;
	private List<User> follows=new ArrayList<User>();
	/**
	 * Backing list for mAdapter; a refresh replaces it and paging appends to it.
	 */
	private List<Comment> commens=new ArrayList<Comment>();
	/**
	 * Parent comment passed in by the caller; its like and reply counts are updated here and it is
	 * returned through setResult.
	 */
	private Comment mComment;
	
	@Override
	protected int setLayoutId() {
		return R.layout.activity_forum_comment;
	}

	@Override
	protected void initView() {
		// Must run before the listener setup below, which dereferences the bound views.
		ViewUtils.initView(this);
		
		initTitleBar("评论", 0, "");
		
		lv_forum_comment_comment=(MyListView) findViewById(R.id.lv_forum_comment_comment);
		
		btn_comment_commit.setOnClickListener(this);
		// Registers this activity so onSrollToBottom is called for paging.
		lv_forum_comment_comment.setOnMyScrollListener(this, true, true);
		//处理返回按钮
		bt_title_left=(TextView) findViewById(R.id.bt_title_left);
		bt_title_left.setOnClickListener(this);
		
	}
	
	@Override
	protected void setListener() {
	}

	@Override
	protected void initData() {
		if(getIntent()!=null){
			comment_code=getIntent().getStringExtra("comment_code");
			mComment=getIntent().getParcelableExtra("comment");
			post_code=getIntent().getStringExtra("post_code");
		}
		tv_forum_comment_follow.setText(mComment.getLike_number()+"个人赞过");
		// An empty time string asks for the first page.
		getCommentList(comment_code,"");
		getFollowList(comment_code);
		// Builds mAdapter, which the id-55 response handler needs in order to show the replies.
		refreshContentView();
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart(getLocalClassName());	
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void reQueryHttp() {
		
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd(getLocalClassName());	
		MobclickAgent.onPause(this);		
	}
	
	/**
	 * true means the next reply page replaces commens, false means it is appended; only
	 * onSrollToBottom sets it to false, and a successful post (id 57) sets it back to true.
	 */
	private boolean isLoadAll = true;

	private void refreshContentView(){
		// Without a parent comment nothing is shown and mAdapter stays null.
		if(mComment!=null){
			//加载头像
			ImageLoader.getInstance().displayImage(
				mComment.getUser().getAvatar_url()+"-small",iv_forum_comment_authavart,
				ImageUtil.getAvartImgOption(this, 45));
			
			tv_forum_comment_authname.setText(mComment.getUser().getNick_name());
			tv_forum_comment_time.setText(DateUtils.getTopicDateFormat(mComment.getDatetime()));
			tv_forum_comment_content.setText(mComment.getContent());
			tv_forum_comment_follow.setText(mComment.getLike_number()+"人赞过");
			
			mAdapter=new CommentAdapter(this, commens, R.layout.item_forum_detail_comment);
			lv_forum_comment_comment.setAdapter(mAdapter);
		}
	}
	
	/**
	 * 获取评论列表
	 */
	private void getCommentList(String comment_code, String time) 
	{	
		// With comment_code "C1" and time "", this builds FORUM_COMMENT_COMMENT +
		// ":C1/comments?pagesize=10&recent_comment_time=&reqid=<current millis>", so no two calls
		// produce the same URL.
		String url = Constant.FORUM_COMMENT_COMMENT + ":" +comment_code + "/comments?" +"pagesize=" +pageSize + "&" 
				+ "recent_comment_time=" + time + "&" + "reqid=" + System.currentTimeMillis();
		ListRequest<Comment, DefaultXiaoCunServerError> req = new ListRequest<Comment,
				DefaultXiaoCunServerError>(this, 0, url, this, "comment", Comment.class);
		ReqTag tag = new ReqTag.Builder().reqGroupId(this.getClass().getName())
				.handleNetworkError(true).build(55);
		req.setTag(tag);
		NetWorkApi.getInstance().add(req);
		
		showProgressBar(null);
	}
	
	private void getFollowList(String comment_code){
		// Substitutes the comment code for the %1$s placeholder in the template.
		String url=Constant.FORUM_COMMENT_FOLLOW.replace("%1$s", comment_code);
		ListRequest<User,DefaultXiaoCunServerError> request=new ListRequest<User,
				DefaultXiaoCunServerError>(this, 0, url, this, "like", User.class);
		ReqTag tag = new ReqTag.Builder()
			.reqGroupId(this.getClass().getName())
			.handleNetworkError(true)
			.build(56);
		request.setTag(tag);
		NetWorkApi.getInstance().add(request);
		
		showProgressBar(null);
	}
	
	/**
	 * 提交评论回复
	 */
	private void commitComment(String comment_code,boolean isDelete)
	{
		try{
			String url=Constant.COMMIT_COMMENT_COMMENT.replace("%1$s", comment_code);
			JsonResultRequest<DefaultXiaoCunServerError> jsonRequest = 
						new JsonResultRequest<DefaultXiaoCunServerError>(this, url, this);
	
			// A deletion is sent as an "update" carrying execute=delete; a new reply is sent as
			// "create" carrying the trimmed input text.
			jsonRequest.setParam("operator", isDelete?"update":"create");
			
			JSONObject param=new JSONObject();
			
			if(isDelete)
				param.put("execute","delete");
			else
				param.put("content", et_comment_input.getText().toString().trim());
			param.put("comment_code", comment_code);
			jsonRequest.setParam("content", param.toString());
			
			ReqTag tag = new ReqTag.Builder().reqGroupId(this.getClass().getName())
											 .handleNetworkError(true)
											 .build(57);
			// Carries isDelete through to the response, where case 57 uses it to decrement or
			// increment the reply count.
			tag.setIdentify(isDelete);
			jsonRequest.setTag(tag);
			NetWorkApi.getInstance().add(jsonRequest);
			
			//友盟统计
			Map<String,String> map_value=new HashMap<String, String>();
			// The analytics event reuses the user id and forum code stored in preferences,
			// together with this screen's codes.
			map_value.put("auid", SPUtil.getString(baseActivity, "CL_auid"));
			map_value.put("post_code",post_code);
			map_value.put("forum_code",SPUtil.getString(context, "CL_forum_code"));
			map_value.put("comment_code",comment_code);
			
			MobclickAgent.onEvent(context,"forum_post_comment_comment",map_value);
		}catch(JSONException e){e.printStackTrace();}
	}

	@Override
	protected void processClick(View v) {
		switch (v.getId()) {
		case R.id.bt_title_left:
			Intent intent=getIntent();
			// Hands the possibly updated comment back to the calling screen with RESULT_OK.
			intent.putExtra("comment", mComment);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.btn_comment_commit:
			// When comment_code is empty the click does nothing; when only the input is empty a
			// toast is shown instead.
			if(!TextUtils.isEmpty(comment_code)){
				if(!TextUtils.isEmpty(et_comment_input.getText().toString().trim())){
					hideKeyboard();
					commitComment(comment_code, false);
					// Scrolls back to the top, where the refreshed first page will appear.
					lv_forum_comment_comment.setSelection(0);
					lv_forum_comment_comment.setSelectionAfterHeaderView();
				}
				else
					showToast("请输入评论内容");
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public <T> boolean backResults(T t) 
	{
		return false;
	}

	@Override
	protected void onResponseSuccess(ReqTag tag, Object data)
	{
		super.onResponseSuccess(tag, data);
		// One hide call per response, matching the showProgressBar call made for each request.
		hideProgressBar(null);
		switch (tag.getReqId()) 
		{
			case 55:
				@SuppressWarnings("unchecked")
				List<Comment> result=(List<Comment>) data;
				if(result!=null&&result.size()>=0){
					lv_forum_comment_comment.setVisibility(View.VISIBLE);
					// A full page, e.g. 10 of 10, sets footer state 1; a short page, e.g. 7, sets
					// state 2.
					if(result.size()==pageSize)
						lv_forum_comment_comment.setFooterState(1);
					else 
						lv_forum_comment_comment.setFooterState(2);
					
					if(isLoadAll)//如果是下拉刷新，则替换当前数据
						commens=(List<Comment>) data;
					else//上拉加载更多
						commens.addAll((List<Comment>)data);
					
					mAdapter.setData(commens);
				}else{
					if(commens==null)
						lv_forum_comment_comment.setVisibility(View.GONE);
				}
				break;
			case 56:
				// The like list is replaced wholesale and the avatar row is rebuilt from scratch.
				follows=(List<User>) data;
				linear_forum_comment_follow.removeAllViews();
				if(follows!=null&&follows.size()>0)
					for(int i=0;i<follows.size()&&i<6;i++){
						ImageView iv=new ImageView(this);
						iv.setScaleType(ImageView.ScaleType.FIT_XY);
						LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(
								CommonUtils.dip2px(this, 30), CommonUtils.dip2px(this, 30));
						param.setMargins(0, 0, CommonUtils.dip2px(this, 5), 0);
						iv.setAdjustViewBounds(true);
						iv.setLayoutParams(param);
						
						ImageLoader.getInstance().displayImage(
							follows.get(i).getAvatar_url()+"-small",iv,ImageUtil.getAvartImgOption(this, 30));
						
						linear_forum_comment_follow.addView(iv);
					}
				break;
			case 57://评论或删除评论
				et_comment_input.setText("");
				isLoadAll=true;
				// Reads back the isDelete flag stored by commitComment.
				if((Boolean) tag.getIdentify())
					mComment.setComment_number(mComment.getComment_number()-1);
				else
					mComment.setComment_number(mComment.getComment_number()+1);
				
				//延迟0.5秒刷新数据
				// Reloads from the first page, and isLoadAll is true, so the list is replaced.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						getCommentList(comment_code,"");
					}
				}, 500);
				break;
			
			case 65://赞
				JsonElement jsonElement=(JsonElement) data;
				// -1 targets the parent comment shown at the top; any other value is an index into
				// commens.
				int position=(Integer) tag.getIdentify();
				if(position==-1){
					mComment.setLike_flag(jsonElement.getAsJsonObject().get("like_flag").getAsString());
					mComment.setLike_number(jsonElement.getAsJsonObject().get("like_number").getAsInt());
					tv_forum_comment_follow.setText(mComment.getLike_number()+"个人赞过");
					// Reloads the liker avatars so they reflect the new like state.
					getFollowList(comment_code);
				}else{
					Comment comment=commens.get(position);
					comment.setLike_flag(jsonElement.getAsJsonObject().get("like_flag").getAsString());
					comment.setLike_number(jsonElement.getAsJsonObject().get("like_number").getAsInt());
					// Removes the comment and re-inserts it at the same index before the adapter
					// is refreshed.
					commens.remove(position);commens.add(position, comment);
					mAdapter.setData(commens);
				}
				break;
		}
	}
	
	private class CommentAdapter extends CommonAdapter<Comment>
	{
		
		public CommentAdapter(Context context, List mDatas, int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
		}
		
		@Override
		public void convert(BaseViewHolder holder, Comment t,int position,ViewGroup parent)
		{
			// Binds one reply row: small avatar, nickname, content and formatted time.
			holder.setImageByUrl(R.id.iv_comment_avart, t.getUser().getAvatar_url()+"-small",
					ImageUtil.getAvartImgOption(ForumCommentActivity.this.context, 35));
			holder.setText(R.id.tv_comment_name, t.getUser().getNick_name());
			holder.setText(R.id.tv_comment_content,t.getContent());
			holder.setText(R.id.tv_comment_time, DateUtils.getTopicDateFormat(t.getDatetime()));
		}
	}
	
	/**
	 * 拖动listview的处理方式.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	/**
	 * 当listview滚动到最低端的时候的处理此处为进行分页显示
	 */
	@Override
	public void onSrollToBottom() {
		// Cleared before the request so that the response for this page is appended.
		isLoadAll = false;
		// Uses the datetime of the last loaded reply as the paging cursor, which requires commens
		// to be non-empty.
		getCommentList(comment_code,commens.get(commens.size()-1).getDatetime());
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
        {
			// Returns the comment to the caller the same way the title back button does, then
			// plays the exit animation.
			Intent intent=getIntent();
			intent.putExtra("comment", mComment);
			setResult(RESULT_OK, intent);
			finish();
			doFinishAnim();
        }
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Tracing starts after super.onCreate; the hooks below report each lifecycle step under
		// this class name.
		NBSTraceEngine.startTracing(this.getClass().getName());
	}
	
	@Override
	public void onPostCreate(Bundle bundle) {
	      NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
		super.onPostCreate(bundle);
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
