/*
 * Checks the server for a newer app version and offers the update. checkVerSition sends a GET with
 * the local version code, tagged with request id 48; onApiOnSuccess handles only that id and shows
 * the download dialog when the server's appcode is higher. Otherwise it shows an "already latest"
 * toast only when the caller asked for tips.
 */
package dev.elmerix.ixiaocun.util.version;

import android.content.Context;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.util.ToastUtils;
import dev.elmerix.ixiaocun.util.network.AbstractRequest;
import dev.elmerix.ixiaocun.util.network.BeanRequest;
import dev.elmerix.ixiaocun.util.network.NetWorkApi;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.XiaoCunServerError;
import dev.elmerix.ixiaocun.util.network.inter.HttpResCallBack;

/**
 * 版本自动更新
 *
 */
public class VersionManager implements HttpResCallBack, AbstractRequest.ApiCallBack {

	private Context context;
	private DownLoadAppDialogV2 downLoadAppDialog;
	/**
	 * Set by each checkVerSition call and read when the response arrives.
	 */
	private boolean isShowTip;

	public VersionManager(Context context) {
		this.context = context;
	}

	/**
	 * 检查版本
	 */
	public void checkVerSition(boolean isShowTip) {
		this.isShowTip = isShowTip;
		String httpUrl = Constant.APP_UPDATE + "?systemtype=android&appver="
				+ CommonUtils.getAppVersionCode(context);
		BeanRequest<APPVersion, XiaoCunServerError> request = new BeanRequest<>(
				context, 0, httpUrl, this, APPVersion.class);
		// 48 为版本检查请求的 id
		ReqTag tag = new ReqTag.Builder().reqGroupId(this.getClass().getName())
				.handleNetworkError(true).build(48);
		request.setTag(tag);
		NetWorkApi.getInstance().add(request);

	}

	@Override
	public <T> boolean backResults(T bean) {
		return false;
	}

	@Override
	public void onApiOnSuccess(ReqTag reqTag, Object result) {
		if (reqTag.getReqId() == 48) {

			APPVersion appVersion = (APPVersion) result;
			// Compares integer version codes, so equal codes count as up to date.
			if (appVersion.getAppcode() > CommonUtils.getAppVersionCode(context)) {
				// The dialog receives the inverse of the force flag, so a forced update passes
				// false.
				downLoadAppDialog = new DownLoadAppDialogV2(context,
						R.style.transparentFrameWindowStyle,
						appVersion.getFileurl(), !appVersion.isForce(),
						appVersion.getDesc(),
						UploadAppService.DownLoadAppJumpClass.DOWNLOADDIALOG);
				downLoadAppDialog.show();
			} else {
				if(isShowTip)
					ToastUtils.show(context, ToastUtils.TOAST_WARNING, "已是最新版本");
			}
		}
	}

	@Override
	public void onApiFailure(ReqTag reqTag, XiaoCunServerError serverError,
			AbstractRequest.XiaoCunError xiaoCunError) {

	}
}
