/*
 * Runs the APK self-update download on the service's looper thread: UploadAppService posts message
 * codes and handleMessage turns them into start, pause, resume, cancel, delete or progress work.
 * Starting splits the remote file into byte ranges, saves them through the DAO and hands them to a
 * Downloader kept in the static downloaders map, keyed by download URL. LOAD_DOWNLOAD messages
 * carry byte counts in arg1 that drive the notification, and full progress triggers install and
 * stops the service. Pause state lives in ListState.state, keyed by file name, where 1 means
 * downloading and 2 paused. The path fields come from initDownLoad, which UploadAppService calls
 * before posting each message.
 */
package dev.elmerix.ixiaocun.util.version;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import dev.elmerix.ixiaocun.moudle.main.MyApplication;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.util.LogUtil;
import dev.elmerix.ixiaocun.util.version.db.DownLoadAppDao;
import dev.elmerix.ixiaocun.util.version.db.DownLoadAppDaoImpl;
import dev.elmerix.ixiaocun.util.version.domian.DownloadAppInfo;
import dev.elmerix.ixiaocun.util.version.domian.Downloader;
import dev.elmerix.ixiaocun.util.version.domian.FileState;
import dev.elmerix.ixiaocun.util.version.domian.ListState;
import dev.elmerix.ixiaocun.util.version.domian.LoadAppInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 子线程操作类
 */
@NBSInstrumented
public class ServiceHandler extends Handler {


	/**
	 * Message codes handled by handleMessage; PAUSE, DOWNLOAD and RESUME below are only sent as
	 * the "status" extra of broadcasts, except RESUME, which is also a message code.
	 */
	public static final int LOAD_DOWNLOAD  = 1;
    public static final int PAUSE_DOWNLOAD = 2;
    public static final int ERROR_DOWNLOAD = 3;
    public static final int START_DOWNLOAD = 4; 
    public static final int DELETE         = 5;
    public static final int DELETE_SUCCED  = 7;

    public static final int PAUSE          = 111;
    public static final int DOWNLOAD       = 222;
    public static final int RESUME         = 333;

    /**
     * Byte-range records for the current download, rebuilt by getDownloaderInfors and getFileState
     * and passed to Downloader.download.
     */
    private List<DownloadAppInfo> infos;
    
    private Service myService;
    /**
     * Set by init from the response's content length; it keeps its previous value when the request
     * fails or throws.
     */
    private int fileSize;
    private String downloadPath;
    private String savePath;
    
    private Downloader downloader;
    /**
     * Running byte total for progress, seeded once from the database and then increased by each
     * LOAD_DOWNLOAD arg1.
     */
    private int completeSize;
    private String fileName;
    /**
     * Shared by every handler instance, so a download started by one start command is found again
     * by later pause, resume or delete commands for the same URL.
     */
    public static Map<String,Downloader> downloaders=new HashMap<String, Downloader>();
    
    private int startId;
    /**
     * With one thread the whole file is a single byte range.
     */
    private int threadCount=1; 
    
    private DownLoadAppDao dao = new DownLoadAppDaoImpl(MyApplication.getInstance().getApplicationContext());
    
    /**
     * Cleared after the first install so later progress messages neither reinstall nor broadcast.
     */
    private boolean isInsallAPK=true;
    
    private MyNotifyManager myNotifyManager;
    private int result;
    
    /**
     * Cached on the first progress message and never reset.
     */
    FileState fileState;
    
    private UploadAppService.DownLoadAppJumpClass jumpClass;
    
    public ServiceHandler(Looper looper,Service myService){
		super(looper);
		this.myService=myService;
		myNotifyManager = new MyNotifyManager();
	}
    /**
     * The url argument is not stored; fileName is the last path segment of downloadPath and
     * matches the key UploadAppService uses in ListState.state.
     */
    public void initDownLoad(String downloadPath,String savePath,String url,int startId,UploadAppService.DownLoadAppJumpClass clzz){
    	this.downloadPath=downloadPath;
    	this.fileName = downloadPath.substring(downloadPath.lastIndexOf("/")+1);
    	this.savePath=savePath;
    	this.startId=startId;
    	this.jumpClass = clzz;
    }
	@Override
	public void handleMessage(Message msg) {	
		switch (msg.what) {		
		case RESUME:
			setResume();
			break;
		case PAUSE_DOWNLOAD:
			setState(); //暂停或继续
			break;
		case ServiceHandler.LOAD_DOWNLOAD:  //更新界面
			try {
				// getFileState returns null when the DAO has no URLs; the resulting exception is
				// caught below and the update is skipped.
				if(fileState == null){
					fileState = getFileState();
					completeSize = fileState.getCompleteSize();	
				}
				completeSize+=Integer.valueOf(msg.arg1);
				// The stored range size is one larger than the file, since the single range runs
				// from 0 to fileSize inclusive, so subtracting 1 gives the real length: for a
				// 1000-byte file the sum is 1001, the divisor is 1000, and 500 received bytes give
				// temp 0.5 and result 50.
				float temp=(float)completeSize/(float)(fileState.getFileSize()-1);
				result=(int)(temp*100);
				myNotifyManager.loadingNotify(result);
				if(isInsallAPK){  
					if(temp >= 1){	
						try {
							// Blocks this looper thread for one second, so queued messages wait
							// too.
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						installApk();
						myNotifyManager.loadSucced(savePath+CommonUtils.getLocalApkName(myService), myService);
						isInsallAPK = false;
						myService.stopSelf(startId);							
					}
					myService.sendBroadcast(new Intent().setAction(UploadAppService.DOWNLOAD_APP).	
							putExtra("length", Integer.valueOf(msg.arg1)).putExtra("status", LOAD_DOWNLOAD));										
				}
			} catch (Exception e) {				
			}
			break;
		case ERROR_DOWNLOAD: //错误信息
			myService.sendBroadcast(new Intent().setAction(UploadAppService.DOWNLOAD_APP).	
					putExtra("status", ERROR_DOWNLOAD));
			setPause();
			myNotifyManager.loadError(myService);
			deleteData();
			myService.stopSelf(startId);
			break;
		case START_DOWNLOAD:  //创建线程开始下载
			String downPath = downloadPath;			
			// When isHasInfors is true, getDownloaderInfors asks the server for the size and
			// splits the file fresh; otherwise it rebuilds progress from the saved ranges.
			if(dao.isHasInfors(downPath)){//说明第一次下载，将下载文件的信息保存到数据库		
				LoadAppInfo loadInfo = getDownloaderInfors(downPath);
				// A size of 0 or less means init could not read a content length.
				if(loadInfo.fileSize<=0){
					sendEmptyMessage(111 + 1000); //111在此的值为（Pause的值）
					Toast.makeText(MyApplication.getInstance().getApplicationContext(), "无法下载apk",
							Toast.LENGTH_SHORT).show();
					return;
				}
					dao.saveInfos(infos); //保存信息
					downloader = downloaders.get(downPath);
					if (downloader == null) { //创建任务
						// New tasks start at zero before the real sizes are written just below.
						ListState.fileSizes.put(downPath, 0);
						ListState.completeSizes.put(downPath, 0);
						downloader = new Downloader(
								MyApplication.getInstance().getApplicationContext(), this, savePath);
						downloaders.put(downPath, downloader);
					}
					ListState.completeSizes.put(downPath, loadInfo.getComplete());
					ListState.fileSizes.put(downPath, loadInfo.getFileSize());
					downloader.download(infos); //开启下载						
					//发送广播告诉activity下载开始
					myService.sendBroadcast(new Intent().setAction(UploadAppService.DOWNLOAD_APP).	
							putExtra("loadInfo", loadInfo).putExtra("status", START_DOWNLOAD));
					myNotifyManager.createNotification(myService,jumpClass);						
			}else{	
				sendEmptyMessage(111 + 1000); //111在此的值为（Pause的值）
				Toast.makeText(MyApplication.getInstance().getApplicationContext(), "文件异常,请重试",
						Toast.LENGTH_SHORT).show();
				sendEmptyMessage(DELETE);
			}
			break;
		case DELETE:						
			deleteData();
			break;
		case 1111:
			if(downloaders.get(downloadPath) != null){
				setState();
			}
			deleteData();
			myService.sendBroadcast(new Intent().setAction(UploadAppService.DOWNLOAD_APP).	
					putExtra("status", 1111));
			myService.stopSelf(startId);
			break;
		case 6:
			myService.stopSelf(startId);
			break;
		default:
			break;
		}
	}
	/**
	 * 
	 * @标题: getDownloaderInfors
	 * @描述: 获取文件信息
	 * @param downPath
	 * @return
	 * @返回类型 LoadAppInfo
	 */
	public LoadAppInfo getDownloaderInfors(String downPath){
		// Fills the infos field as a side effect; callers read infos right after this returns.
		LoadAppInfo loadInfo;
		if(dao.isHasInfors(downPath)){
			init(downPath);	
			// Example with threadCount 2 and fileSize 1000: range 500, so thread 0 gets 0..499 and
			// thread 1 gets 500..1000.
			int range=fileSize/threadCount;				
			infos=new ArrayList<DownloadAppInfo>();
			for(int i=0;i<threadCount-1;i++){
				DownloadAppInfo info=new DownloadAppInfo(i, i*range, (i+1)*range-1, 0, downPath);
				infos.add(info);
			}
			// The last range ends at fileSize itself so integer division never leaves trailing
			// bytes uncovered.
			DownloadAppInfo info=new DownloadAppInfo(threadCount-1, (threadCount-1)*range, fileSize, 0, downPath);
			infos.add(info);
			loadInfo=new LoadAppInfo(fileSize, 0, downPath);
		}else{
			// Sizes count both ends inclusive, so a saved range 0..1000 adds 1001.
			infos = dao.getInfos(downPath);			
			int size=0;
			int completeSize = 0;
			for(DownloadAppInfo info:infos){
				completeSize+=info.getCompeleteSize();
				size+=info.getEndPos()-info.getStartPos()+1;			
			}			
			loadInfo= new LoadAppInfo(size, completeSize, downPath);		
		}
		return loadInfo;		
	}
	/**
	 * 
	 * @标题: init  
	 * @描述: 获取文件大小
	 * @param downPath
	 * @返回类型 void
	 */
	private void init(String downPath) {	
		HttpURLConnection conn = null;
		try {
			String fileName = downPath.substring(downPath.lastIndexOf('/')+1);// 获取文件名称
	        
			URL url = new URL(downPath);			
			// The connection is wrapped by the NBS instrumentation library before use.
			conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			
			int code = conn.getResponseCode();  
			// Both full (200) and partial (206) responses are accepted as giving a usable length.
			if (code == 200 || code == 206) {
				// getContentLength returns -1 when the server sends no length, which the check
				// below catches.
				fileSize = conn.getContentLength();// 将要下载的文件大小赋值给fileSize
				if (fileSize <= 0) {
					Toast.makeText(myService.getApplicationContext(), "网络故障,无法获取文件大小.", Toast.LENGTH_SHORT).show();
				}else{
					// 创建目录
					File dir=new File(savePath);
					if (!dir.exists() && dir.mkdirs()) {  //不存在创建
						LogUtil.d("ServiceHandler ------>init  253line  ", "mkdirs success.");
					}
					File file = new File(savePath, CommonUtils.getLocalApkName(myService));
					RandomAccessFile randomFile = new RandomAccessFile(file, "rwd"); //可以访问读写
					// Pre-allocates the local APK at full length so each range can be written at
					// its own offset.
					randomFile.setLength(fileSize);  //创建一个大小为fileSize的空apk文件
					randomFile.close();
					conn.disconnect();				
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
	/**
	 *@标题: setState  
	 *@描述: 控制暂停和继续下载的功能
	 *@返回类型 void
	 */	
	public synchronized void setState(){
		String url = downloadPath;
		Downloader downloader = downloaders.get(url);		
		if(downloader!=null){
			// Unboxing requires an entry for fileName; UploadAppService puts 0 there on
			// START_DOWNLOAD and the else branch below puts 0.
			int state = ListState.state.get(fileName);
			if(state==1){ //正在下载则暂停
				state=2; 
				ListState.state.put(fileName, state);
				myService.sendBroadcast(new Intent().setAction(UploadAppService.DOWNLOAD_APP).	
						putExtra("status", PAUSE));
				// Pausing also stops this start request of the service.
				myService.stopSelf(startId);
			}else if(state==2){  //已暂停则继续		
				reStartDownload();		
				myService.sendBroadcast(new Intent().setAction(UploadAppService.DOWNLOAD_APP).	
						putExtra("status", DOWNLOAD));
			}			
		}else{
		    // With no live Downloader, the state is reset to 0 and a new task is built from the
		    // saved or fresh ranges.
		    ListState.state.put(fileName, 0);
		    reStartDownload();
		}

	}
	/**
	 * Unlike setState, this only acts on a paused (2) download and never pauses a running one.
	 */
	public synchronized void setResume(){
		String url = downloadPath;
		Downloader downloader = downloaders.get(url);
		if(downloader!=null){
			int state = ListState.state.get(fileName);
			if(state==2){
				reStartDownload();		
				myService.sendBroadcast(new Intent().setAction(UploadAppService.DOWNLOAD_APP).	
						putExtra("status", DOWNLOAD));
			}	
		}else{
		    ListState.state.put(fileName, 0);
		    reStartDownload();
		}
	}
	
	/**
	 * Marks a running download as paused without broadcasting or stopping the service.
	 */
	public void setPause(){
		String url = downloadPath;
		Downloader downloader = downloaders.get(url);
		if(downloader!=null){	
			int state = ListState.state.get(fileName); //获取状态
			if(state==1){ //正在下载
			   state=2; //暂停
			   ListState.state.put(fileName, state); 
		}}
	} 
	/**
	 *@标题: reStartDownload  
	 *@描述: 重新创建一个任务下载任务
	 *@返回类型 void
	 */
	public void reStartDownload(){
		String downPath = downloadPath;
		// Reuses a Downloader kept in the shared map, else creates and registers one.
		downloader = downloaders.get(downPath);
		if (downloader == null) { //创建任务
			downloader = new Downloader(
					myService, this, savePath);
			downloaders.put(downPath, downloader);
		}
		//获得文件的信息
		LoadAppInfo loadInfo = getDownloaderInfors(downPath);
		//将信息保存到map
		ListState.completeSizes.put(downPath, loadInfo.getComplete());
		ListState.fileSizes.put(downPath, loadInfo.getFileSize());
		downloader.download(infos); //开启下载
	}
	
	/**
	 * Removes every trace of the download: database rows, the shared Downloader, the progress
	 * counters and the local APK file.
	 */
	private void deleteData(){
		String downPath = downloadPath;
		dao.delete(downPath);
		
		if(downloaders.get(downPath) != null){
			downloaders.remove(downPath);
		}
		
		// Counters are zeroed only when an entry already exists, so no new keys are added.
		if(ListState.completeSizes.get(downPath) != null){
			ListState.completeSizes.put(downPath, 0);
		}
		
		if(ListState.fileSizes.get(downPath) != null){
			ListState.fileSizes.put(downPath, 0);
		}
		deleteFile(new File(savePath+CommonUtils.getLocalApkName(myService))); // 删除文件
		myService.sendBroadcast(new Intent().setAction(UploadAppService.DOWNLOAD_APP).	//删除成功后通知Activity修改控价状态
				putExtra("status", DELETE_SUCCED));
	}
	/**
	 * 删除文件，或目录（文件夹）以及目录下的文件
	 * 
	 * @param file 被删除的文件或目录
	 */
	public  void deleteFile(File file) {
		// Directories are emptied recursively before the directory itself is deleted at the end.
		if (file.exists()) { // 判断文件是否存在
			if (file.isFile()) { // 判断是否是文件
				file.delete(); // 删除文件
			} else if (file.isDirectory()) { // 否则如果它是一个目录
				File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
				for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
					this.deleteFile(files[i]); // 把每个文件用这个方法进行迭代
				}
			}
			file.delete();
		}
	}
        		
	// 只统计数据库中第一个下载地址的进度
	public FileState getFileState() {
		List<String> urls = dao.url();
		FileState fileState = null;
		Iterator<String> iterator = urls.iterator();
		if(iterator.hasNext())
		{
			String str = iterator.next();
			infos = dao.getInfos(str); 
			int completeSize = 0;
			int fileSize = 0;
			for(DownloadAppInfo info:infos){
				completeSize+=info.getCompeleteSize();
				fileSize+=info.getEndPos()-info.getStartPos()+1;	
			}
			String n = str.substring(str.lastIndexOf('/')+1);
			fileState = new FileState(n,str,completeSize,fileSize);
		}
		// Null when the DAO holds no URLs.
		return fileState;
	}
	
	//安装APK   
	private void installApk(){
		File file = new File(savePath+CommonUtils.getLocalApkName(myService));
		CallOtherOpeanFile callOtherOpeanFile = new CallOtherOpeanFile();
		// The jump class value is passed along so the opener knows which screen the download came
		// from.
		callOtherOpeanFile.openFile(myService,file,savePath,downloadPath,jumpClass.valuse);
	}
}
