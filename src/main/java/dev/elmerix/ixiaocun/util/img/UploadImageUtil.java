package dev.elmerix.ixiaocun.util.img;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.JsonElement;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.util.LogUtil;
import dev.elmerix.ixiaocun.util.network.AbstractRequest;
import dev.elmerix.ixiaocun.util.network.BeanRequest;
import dev.elmerix.ixiaocun.util.network.JsonElementRequest;
import dev.elmerix.ixiaocun.util.network.NetWorkApi;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.util.network.entity.XiaoCunServerError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *上传图片工具类
 */
public class UploadImageUtil implements AbstractRequest.ApiCallBack {
	/**
	 * These fields are static. Each getInstanct call replaces the context and listener of the
	 * single shared instance, so the earlier caller gets no more callbacks.
	 */
	static Context mContext;
	private static UploadImageUtil mUploadImageUtil;
	private static ImgUploadListener mylistener;
	//获取的UpToken
	private ImgUpToken upToken;
	/**
	 * This stays -1 unless a resultCode overload sets it. The shared instance then keeps that
	 * value for later uploads too.
	 */
	private int resultCode = -1; //返回码
	/**
	 *多张图片继续上传时获取key所用的baseUrl
	 */
	String baseUrl = "";
	String module = "";
	/**
	 * 上传的本地地址list
	 */
	List<String> localPaths = new ArrayList<String>();

	/**
	 * 回调地址,可变数组
	 */
	String[] urls;

	/**
	 *图片上传工具类,单例
	 * @param context 上下文
	 * @param listener 回调
	 * @return UploadImageUtil 
	 */
	public static UploadImageUtil getInstanct(Context context,ImgUploadListener listener) {
		mContext = context;
		mylistener = listener;
		if (mUploadImageUtil == null) {
			mUploadImageUtil = new UploadImageUtil();
		}
		return mUploadImageUtil;
	}

	/**
	 * 单张图片上传
	 * @param basUrl  拼接在请求地址前的基础地址
	 * @param images_path 图片本地路径
	 * @param module 上传类型  必填参数
	 */
	public void doUpload(String basUrl, String images_path,String module) {

		// An imgPoint of -1 marks a single upload. Its result goes into slot 0, and no next image
		// is requested.
		getKey(basUrl, module, images_path,-1);
		urls = new String[1];
	}

	/**
	 * 多张图片上传
	 * @param basUrl 拼接在请求地址前的基础地址
	 * @param images_path 图片本地路径
	 * @param module 上传类型  必填参数
	 */
	public void doUpload(String basUrl, List<String> images_path,String module) {
		// The caller's list is kept as is, not copied. Later changes to it affect which paths are
		// uploaded next.
		localPaths = images_path;
		baseUrl = basUrl;
		this.module = module;
		urls = new String[images_path.size()];
		// Only the first image is requested here. Each later one starts from the completion
		// handler, so images upload one at a time in list order. An empty list throws at get(0).
		getKey(basUrl, module, images_path.get(0),0);//第一张图片上传
		urls[0] = "";
	}

	/**
	 * 单张图片上传
	 * @param basUrl   拼接在请求地址前的基础地址
	 * @param images_path 图片本地路径
	 * @param module 上传类型  必填参数
	 * @param resultCode 返回码  楼主可以根据返回码做相应的事情
	 */
	public void doUpload(String basUrl, String images_path,String module,int resultCode) {
		getKey(basUrl, module, images_path,-1);
		urls = new String[1];
		this.resultCode = resultCode;
	}

	/**
	 * 多张图片上传
	 * @param basUrl   拼接在请求地址前的基础地址
	 * @param images_path 图片本地路径
	 * @param module 上传类型  必填参数
	 * @param resultCode 返回码  楼主可以根据返回码做相应的事情
	 */
	public void doUpload(String basUrl, List<String> images_path,String module,int resultCode) {
		localPaths = images_path;
		baseUrl = basUrl;
		this.module = module;
		this.resultCode = resultCode;
		urls = new String[images_path.size()];
		getKey(basUrl, module, images_path.get(0),0);//第一张图片上传
		urls[0] = "";
	}

	/**
	 * 获取key
	 * @param basUrl   拼接在请求地址前的基础地址
	 * @param module 上传类型  必填参数,此处抽离出了module,让调用者自己定义
	 * @param images_path 图片本地路径
	 * @param imgPoint 图片标识  
	 */
	private void getKey(String basUrl, String module,String images_path, int imgPoint) {
		String apiUrl = basUrl + Constant.BASE_URL
				+ "/v1/support/service/file/uptoken?filetype=image&module=" + module;
		BeanRequest<ImgUpToken, DefaultXiaoCunServerError> getItemList = new BeanRequest<ImgUpToken, DefaultXiaoCunServerError>(
				mContext, 0, apiUrl, this, ImgUpToken.class);
		// Request id 20 fetches the ImgUpToken. onApiOnSuccess reacts to it by sending request id
		// 21.
		ReqTag reqTag = new ReqTag.Builder().reqGroupId(this.getClass().getName()).handleNetworkError(true).build(20);
		Bundle bundle = new Bundle();
		bundle.putString("path", images_path);
		bundle.putInt("imgpoint", imgPoint);
		// The bundle carries the path and index through both requests on to upload.
		reqTag.setIdentify(bundle);
		getItemList.setTag(reqTag);
		NetWorkApi.getInstance().add(getItemList);
	}

	/**
	 * 从七牛获取Token
	 * @param url 固定地址
	 * @param bundle 图片本地路径地址  图片标识
	 */
	private void getToken(String url,Bundle bundle) {
		JsonElementRequest<DefaultXiaoCunServerError> getItemList = new JsonElementRequest<DefaultXiaoCunServerError>(
				mContext, 0, url, this);
		ReqTag reqTag = new ReqTag.Builder().reqGroupId(this.getClass().getName()).handleNetworkError(true).build(21);
		reqTag.setIdentify(bundle);
		getItemList.setTag(reqTag);
		NetWorkApi.getInstance().add(getItemList);
	}

	@Override
	public void onApiOnSuccess(ReqTag tag, Object data) {
		// Id 20 returns the uptoken_url, key and domain. Id 21 returns JSON holding "uptoken".
		// The key and domain of each id 20 response are kept in that request's bundle.
		if (tag.getReqId() == 20) {
			// 获取key成功
			upToken = (ImgUpToken) data;
			Bundle bundle = (Bundle)tag.getIdentify();
			bundle.putString("key", upToken.getKey());
			bundle.putString("domain", upToken.getDomain());
			getToken(upToken.getUptoken_url(),bundle);
		} else if (tag.getReqId() == 21) {
			// 获取uptoken成功
			JsonElement tokenJson = (JsonElement) data;
			String uptoken = tokenJson.getAsJsonObject().get("uptoken")
					.getAsString();
			Bundle bundle = (Bundle)tag.getIdentify();
			upload(bundle, bundle.getString("key"), uptoken);
		}
	}

	/**
	 * 开始上传
	 * @param bundle 图片本地路径地址  图片标识
	 * @param key 七牛返回的key
	 * @param token  七牛返回token
	 */
	public  synchronized void upload(final Bundle bundle,final String key , final String token) {
		final String file = bundle.getString("path");
		LogUtil.d("本地路径为:"+file);
		UploadManager uploadManager = newUploadManager();
		uploadManager.put(file, key, token,
				new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo resp,
					JSONObject response) {
				// TODO 上传失败的话,此处是否要检测是什么原因失败的.比如要不要反复重试，或者其他的异常处理（断点续传）
				if (resp.isOK()) {
					// 上传成功 success ! 
					if (bundle.getInt("imgpoint")>0) {
						// The stored URL is the domain, "/" and the key. For example, domain "d"
						// and key "k" give "d/k".
						urls[bundle.getInt("imgpoint")] = bundle.getString("domain") + "/" + key;
					}else {
						urls[0] = bundle.getString("domain") + "/" + key;
					}
					mylistener.uploaded(true,urls,bundle.getInt("imgpoint"),resultCode);
					if (bundle.getInt("imgpoint") != -1) {
						// On both success and failure the next index is requested. One failed
						// image does not stop the rest, and the listener hears about each image.
						if (bundle.getInt("imgpoint") < localPaths.size()-1) {
							LogUtil.d("上传成功了,没发完,继续走");
							//未上传完成继续上传
							getKey(baseUrl, module, localPaths.get(bundle.getInt("imgpoint")+1), bundle.getInt("imgpoint")+1);
							urls[bundle.getInt("imgpoint")+1] = "";
						}
					}
				} else {
					//上传失败 
					if (bundle.getInt("imgpoint")>= 0) {
						urls[bundle.getInt("imgpoint")] = ""	;
					}else {
						urls[0] = ""	;
					}
					
					
					// The listener still receives the array, with this image's slot set to "".
					mylistener.error(resp.error.toString(),urls,bundle.getInt("imgpoint"),resultCode);
					if (bundle.getInt("imgpoint") != -1) {
						if (bundle.getInt("imgpoint") < localPaths.size()-1) {
							LogUtil.d("虽然error了,没发完,继续走");
							getKey(baseUrl, module, localPaths.get(bundle.getInt("imgpoint")+1), bundle.getInt("imgpoint")+1);
							urls[bundle.getInt("imgpoint")+1] = "";
						}
					}
				}
			}
		}, new UploadOptions(null, null, false,
				new UpProgressHandler() {
			@Override
			public void progress(String key, double percent) {
				mylistener.uploading(percent,bundle.getInt("imgpoint"),resultCode);

			}
		}, null));
	}

	/**
	 * The SDK's own upload host, unless the system property ixiaocun.upload_url (e.g.
	 * http://127.0.0.1:8080) points the uploads at another server.
	 */
	private static UploadManager newUploadManager() {
		String url = System.getProperty("ixiaocun.upload_url");
		if (url == null || url.isEmpty()) {
			return new UploadManager();
		}
		Uri uri = Uri.parse(url);
		String host = uri.getPort() > 0 ? uri.getHost() + ":" + uri.getPort() : uri.getHost();
		return new UploadManager(new Configuration.Builder()
				.zone(new FixedZone(new String[]{host}))
				.useHttps("https".equals(uri.getScheme()))
				.build());
	}

	@Override
	public void onApiFailure(ReqTag tag, XiaoCunServerError serverError,
			AbstractRequest.XiaoCunError error) {
		if (tag != null && mylistener != null) {
			Bundle bundle = (Bundle)tag.getIdentify();
			int imgPoint = bundle.getInt("imgpoint");
			if(imgPoint>=0){
				// If either request fails, this image's slot is emptied and, as after an upload
				// failure, the next image is requested.
				urls[imgPoint]="";
			}else{
				urls[0]="";
			}
			
			mylistener.error("error",urls,bundle.getInt("imgpoint"),resultCode);
			if (imgPoint != -1 && imgPoint < localPaths.size() - 1) {
				getKey(baseUrl, module, localPaths.get(imgPoint + 1), imgPoint + 1);
				urls[imgPoint + 1] = "";
			}
		}


	}
}
