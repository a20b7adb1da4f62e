package dev.elmerix.ixiaocun.util.img;

/**
 * 
 *图片上传回调
 */
public interface ImgUploadListener {
	/**
	 * 上传成功
	 * @param isSuccess true代表成功,false代表失败
	 * @param urls 上传成功后返回的图片地址
	 * @param imgPoint 图片上传标识
	 * @param resultCode 返回码  
	 */
	public void uploaded(boolean isSuccess,String[] urls,int imgPoint,int resultCode);
	/**
	 * 上传中
	 * @param percent 百分比
	 * @param imgPoint 图片上传标识
	 * @param resultCode 返回码  
	 */
	public void uploading(double percent, int imgPoint, int resultCode);
	/**
	 * 上传失败
	 * @param error 错误
	 * @param urls 上传成功后返回的图片地址
	 * @param imgPoint 图片上传标识
	 * @param resultCode 返回码 
	 */
	public void error(String error,String[] urls,int imgPoint,int resultCode);
}
