/*
 * Started service that runs the update download on its own background HandlerThread. Each start
 * command reads the flag, URLs, save path and jump value from the intent, reinitializes the shared
 * ServiceHandler, and posts the handler message matching the flag. START_REDELIVER_INTENT makes
 * the system redeliver the last intent if the process is killed.
 */
package dev.elmerix.ixiaocun.util.version;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import com.nostra13.universalimageloader.utils.StorageUtils;

import dev.elmerix.ixiaocun.moudle.main.MainActivity;
import dev.elmerix.ixiaocun.moudle.main.MyApplication;
import dev.elmerix.ixiaocun.util.version.domian.ListState;

public class UploadAppService extends  Service{

	private Looper mServiceLooper;  
	private ServiceHandler mServiceHandler;   		
	public static final String DOWNLOAD_APP = "UploadAppService.loadtag";
			
	public static final int START_DOWNLOAD  = 1;
	public static final int SET_DOWNLOAD    = 2;
	public static final int DELETE_DOWNLOAD = 3;
		
	@Override
	public void onCreate() {
		// Priority 10 is Android's background thread priority, keeping the download off the main
		// thread.
		HandlerThread thread=new HandlerThread("ServiceStartArguments",10);
    	thread.start();
    	StorageUtils.getIndividualCacheDirectory(MyApplication.getInstance().getApplicationContext());
    	mServiceLooper=thread.getLooper();
		mServiceHandler=new ServiceHandler(mServiceLooper,this);
	}
    
	@Override
	public int onStartCommand(Intent intent, int flags, int startId){	
		// Flags map to handler messages: 1 starts, 2 toggles pause, 3 deletes, and 333 resumes;
		// any other value posts nothing.
		int flag = intent.getIntExtra("flag", -1);		
		String url = intent.getStringExtra("url");
		String savePath = intent.getStringExtra("savePath");
		String downloadPath = intent.getStringExtra("downloadPath");
		// Same last-segment name the handler uses as its ListState.state key.
		String fileName = downloadPath.substring(downloadPath.lastIndexOf("/")+1);
		int downJumpValuse = intent.getIntExtra("downJumpValuse", 1);
		
		mServiceHandler.initDownLoad(downloadPath,savePath,url,startId,DownLoadAppJumpClass.getDownLoadAppJumpClass(downJumpValuse));		
		switch (flag) {
		case START_DOWNLOAD:
			// Seeds state 0 only when the file has no entry, so an existing paused or running
			// state is kept.
			if(ListState.state.get(fileName)==null){
				ListState.state.put(fileName, 0);
			}
			mServiceHandler.sendEmptyMessage(ServiceHandler.START_DOWNLOAD); //下载文件
			break;
		case SET_DOWNLOAD:
			mServiceHandler.sendEmptyMessage(ServiceHandler.PAUSE_DOWNLOAD); //暂停或继续
			break;
		case DELETE_DOWNLOAD:
			mServiceHandler.sendEmptyMessage(ServiceHandler.DELETE); //删除文件
			break;
		case 333:
			mServiceHandler.sendEmptyMessage(ServiceHandler.RESUME); //继续下载
			break;	
		default:
			break;
		}
		return START_REDELIVER_INTENT;
	}

    @Override
    public IBinder onBind(Intent intent) {
          return null;
    }
    @Override
    public void onDestroy() {
        // Quitting the looper drops any messages still queued for the handler.
        mServiceLooper.quit();
        super.onDestroy();
    }
	
	
	/**
	 * The single constant, DOWNLOADDIALOG with value 2, opens MainActivity.
	 */
	public static enum DownLoadAppJumpClass{
		
		DOWNLOADDIALOG(2) {
			@Override
			public Class<?> getJumpClass() {
				return MainActivity.class;
			}
		};

		public int valuse;


		private DownLoadAppJumpClass(int valuse) {
			this.valuse = valuse;
		}
		/**
		 * Every input value, including unknown ones, resolves to DOWNLOADDIALOG.
		 */
		public static DownLoadAppJumpClass getDownLoadAppJumpClass(int valuse){
			DownLoadAppJumpClass dlajc = null;
			switch (valuse) {
			case 2:
				dlajc = DOWNLOADDIALOG;
				break;
			default:
				dlajc = DOWNLOADDIALOG;
				break;
			}
			return dlajc;
		}
		public abstract Class<?> getJumpClass();
	}
	
}
