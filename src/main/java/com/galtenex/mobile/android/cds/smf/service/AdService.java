/*
 * Keeps a local list of advertisements in step with a server. Each start command is posted to a
 * handler on its own low-priority looper thread, and while on Wi-Fi, commands 1 to 4 run a sync.
 * The sync posts the locale, a fixed company code and the saved user id, then saves the returned
 * ad JSON in preferences. It replaces every stored ad in the database with up to five new ones,
 * broadcasts, and then fetches any picture not yet on local storage. Picture names pass through
 * adFile before every read or download.
 */
package com.galtenex.mobile.android.cds.smf.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galtenex.mobile.android.cds.smf.content.model.AdBto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.portal.AdReqDto;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherDao;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.scan.utils.PreferenceHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import decoder.StringDecoder;

public class AdService extends Service {

	/**
	 * Owns the background thread whose looper mHandler posts to; created in onCreate and quit in
	 * onDestroy.
	 */
	public Worker mWorker;
	public ServerHandler mHandler;

	public PreferenceHelper preferenceHelper = null;
	
	
	public static final String AD_JSON_KEY  ="ad_json";
	public static final String USER_ID_KEY = "userid";
	public static final String AD_LOG_PREFIX = "ad";
	public static final String EMPTY_VALUE = "";
	public static final String EMPTY_BODY = "";
	public static final String AD_COMPLETE_ACTION = "com.galtenex.mobile.android.cds.smf.adCompleteBroadcast";
	public static final String SYNC_TYPE = null;
	public static final String TAG = null;
	public static final String AD_JSON_CLEAR_KEY  ="ad_json";
	public static final String COMPANY_CODE = "SMF";
	public static final String PIC_KEY = "img";
	public static final String AD_JSON_STORE_KEY  ="ad_json";
	public static final String SEPARATOR = ":";
	public static final String EMPTY_DATA = "";
	public static final String DEFAULT_SAVED_DATA = "";
	public static final String EMPTY_USER_ID = "";
	public static final String PIC_LOG_KEY = "img";
	public static final String AD_API_PATH = "/apiSys/ad/recommend";
	public static final String URL_KEY = "url";
	public static final String TITLE_KEY = "title";
	public static final String AD_PIC_LOG_TAG = "adPic";
	public static final String SUCCESS_CODE = "0";
	public static final String PIC_EXTRA_KEY = "pic";
	
	/**
	 * Sub-folder used by adFile to build the picture directory and passed as the download target
	 * to HttpUtil; as an instance field it is set only after the static initializer below has run.
	 */
	public String path = StringDecoder.decode(4853);
	// 同步
	public static final String ACTION_SYNC = null;
	public static final String CMD = null;
	public static final int CMD_SYNC_HISTORY = 0;
	public static final String BOOKID = null;
	public static final int CMD_POSTBOOKMETAS = 0;
	public static final int CMD_POSTREADHISTORY = 0;
	public static final int CMD_GETBOOKMETAS = 0;

	static {
		// Runs once when the class loads, before instance fields such as path are set and before
		// any method calls StringDecoder.decode.
		StringDecoder.init(AdService.class, 34);
	}

	/**
	 * Thirty minutes in milliseconds: 30 × 60,000 = 1,800,000.
	 */
	private static long AUTO_SYNC_INTERVAL = DateUtils.MINUTE_IN_MILLIS * 30;

	@Override
	public void onCreate() {
		super.onCreate();
		// 将构造的对象作为成员变量
		preferenceHelper = PreferenceHelper.getInstance(AdService.this);
		// The Worker constructor blocks until its thread has prepared a looper, so getLooper is
		// non-null on the next line.
		mWorker = new Worker(StringDecoder.decode(4880));
		mHandler = new ServerHandler(mWorker.getLooper());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(StringDecoder.decode(4881), StringDecoder.decode(4882));
		if (intent != null) {
			intent.getAction();
			{
				// A missing extra gives -1, which matches no case in ServerHandler, so nothing
				// runs.
				int cmd = intent.getIntExtra(StringDecoder.decode(4883), -1);
				// The message carries only the command in what; both int arguments are zero.
				Message msg = mHandler.obtainMessage(cmd, 0, 0);
				msg.sendToTarget();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// Ends the worker thread's loop; messages still queued are dropped.
		mWorker.quit();
		super.onDestroy();
	}
	
	/** 负责处理异步类 */
	static class Worker implements Runnable {
		private final Object mLock = new Object();
		private Looper mLooper;

		/**
		 * Creates a worker thread with the given name. The thread then runs a
		 * {@link android.os.Looper}.
		 * 
		 * @param name
		 *            A name for the new thread
		 */
		public Worker(String name) {
			// run() executes on this new thread while the constructor waits on mLock until run has
			// published its looper.
			Thread t = new Thread(null, this, name);
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
			synchronized (mLock) {
				// Loops rather than waiting once, so a spurious wake-up or a swallowed interrupt
				// cannot return before mLooper is set.
				while (mLooper == null) {
					try {
						mLock.wait();
					} catch (InterruptedException ex) {
					}
				}
			}
		}

		public Looper getLooper() {
			return mLooper;
		}

		public void run() {
			synchronized (mLock) {
				// Done under mLock so the assignment is visible to the waiting constructor and the
				// wake-up cannot be missed.
				Looper.prepare();
				mLooper = Looper.myLooper();
				mLock.notifyAll();
			}
			// Blocks here processing messages until quit() is called.
			Looper.loop();
		}

		public void quit() {
			mLooper.quit();
		}
	}
	
	class ServerHandler extends Handler {
		public ServerHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			//只在WiFi网络下进行广告同步
			if (NetWorkUtil.isWifiConnected()) {
				// Commands 1 to 4 all run the same sync; exceptions are printed so the looper
				// thread keeps running.
				switch (msg.what) {
				case 1:
					Log.d(StringDecoder.decode(2615), StringDecoder.decode(2616));
					try {
						adAsynchTask();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:
					Log.d(StringDecoder.decode(2617), StringDecoder.decode(2618));
					try {
						adAsynchTask();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 3:
					try {
						adAsynchTask();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 4:
					try {
						adAsynchTask();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}
	}
		
	private void adAsynchTask() {
		//construct URL
		String url = AndroidUtil.apiBuild(AdService.this, AD_API_PATH);
		
		AdReqDto adReqDto = new AdReqDto();
		adReqDto.setLocale(AndroidUtil.getLanguage(AdService.this));
		adReqDto.setCompanyCode(COMPANY_CODE);
	
		// Empty string when no user id has been saved.
		String userid = preferenceHelper.getSavedData(USER_ID_KEY, EMPTY_USER_ID);
		adReqDto.setUserId(userid);
		
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			// If conversion fails, params stays the empty map created above and the request is
			// still sent.
			params = AndroidUtil.objectToMap(adReqDto);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		String postBody = EMPTY_BODY;
		// The body is empty; the request fields go in params.
		String retMsg = HttpUtil.postToServerByHttpClient(url, postBody, params,1);
		
		//get response data
		try {
			// An unparsable or missing reply makes this line or the next throw, which reaches the
			// catch below and clears the saved ad JSON.
			ResponseBasicEncodeDto dto =JSON.parseObject(retMsg, ResponseBasicEncodeDto.class);
			// Only code "0" changes anything; any other code leaves preferences and the database
			// untouched.
			if (SUCCESS_CODE.equals(dto.getCode())) {
			
				String adJson = dto.getData();
				
                //get old data
				preferenceHelper.getSavedData(AD_JSON_KEY, DEFAULT_SAVED_DATA);
				
				String locale = AndroidUtil.getLanguage(AdService.this);
				
					//get all current ads
					List<AdBto> currentAds = SQLCipherDao.getCurrentAds();
	
					//temp store adjson
					preferenceHelper.setDataSave(AD_JSON_STORE_KEY, adJson);
					
					if (currentAds != null) {
						//delete old records from the database
						for (int i = 0; i < currentAds.size(); i++) {
							SQLCipherDao.deleteAd(currentAds.get(i));
						}
					}
					if (adJson != null && !EMPTY_DATA.equals(adJson)) {
						//parse json
						JSONArray jsonArray = JSON.parseArray(adJson);
						// Caps inserts at five: an array of 8 entries inserts indices 0 to 4, an
						// array of 3 inserts 0 to 2.
						int l = 5;
						if (jsonArray.size() < 5) {
							l = jsonArray.size();
						}
						if (jsonArray == null || jsonArray.size() <= 0); else {
							for (int i = 0; i < l; i++) {
								AdBto ad = new AdBto();
								ad.setTitle(JSON.parseObject(jsonArray.get(i).toString()).getString(TITLE_KEY).toString());
								// The img value is itself JSON text for an object keyed by the
								// current language, e.g. img holding {"en":"a.png"} with language
								// en gives a.png; a missing language key throws and ends the whole
								// sync in the catch.
								ad.setPic(JSON.parseObject(JSON.parseObject(jsonArray.get(i).toString()).getString(PIC_KEY)).get(locale).toString());
								ad.setUrl(JSON.parseObject(jsonArray.get(i).toString()).getString(URL_KEY).toString());
								ad.setStatus(1);
								// Server id and sort order both take the array position, so the
								// first ad gets 0.
								ad.setServerId(i);
								ad.setSort(i);
								SQLCipherDao.insertAd(ad);
								Log.d(AD_PIC_LOG_TAG,AD_LOG_PREFIX+i+SEPARATOR+JSON.parseObject(JSON.parseObject(jsonArray.get(i).toString()).getString(PIC_LOG_KEY)).get(locale).toString());
	
							}
						}
					}
					
					// Sent once the database is refreshed, before any picture download starts.
					Intent adIntent = new Intent();
					adIntent.setAction(AD_COMPLETE_ACTION);
					adIntent.putExtra(PIC_EXTRA_KEY, 1);
					sendBroadcast(adIntent);
			
				// Walks the full array again, not only the first five entries.
				downloadPic(adJson);
			
				
			}
		} catch (Exception e) {
			// Any failure after the request clears the stored ad JSON to empty.
			preferenceHelper.setDataSave(AD_JSON_CLEAR_KEY, EMPTY_VALUE);
			e.printStackTrace();
		}
	}
	
	
	/**
	 * For each entry, resolves the picture name for the current language and downloads it over
	 * HTTP or HTTPS only when no non-empty local file exists, broadcasting after each successful
	 * download; each entry has its own try, so a bad entry is logged and the loop continues.
	 */
	public void downloadPic(String adJson) {
		Log.d(StringDecoder.decode(4863), StringDecoder.decode(4864));
		JSONArray jsonArray = JSON.parseArray(adJson);
		
		String locale = AndroidUtil.getLanguage(AdService.this);
		
		if (jsonArray == null) {
			Log.d(StringDecoder.decode(4878), StringDecoder.decode(4879));
		} else {
			if (jsonArray == null || jsonArray.size() <= 0); else {
				for(int i = 0; i < jsonArray.size(); i++) {
					try {
						final byte[] result =readFile(JSON.parseObject(JSON.parseObject(jsonArray.get(i).toString()).getString(StringDecoder.decode(4865))).get(locale).toString());
						// An empty array means the file is missing or empty, because readFile
						// sizes its buffer from the file length.
						if (result.length == 0) {
							//get file name from adjson and download the pic;
							
							preferenceHelper.getSavedData(StringDecoder.decode(4866), StringDecoder.decode(4867));
							
							// Defaults to AndroidUtil.HTTP when nothing is saved, which selects
							// the plain HTTP download below.
							String root = preferenceHelper.getSavedData(StringDecoder.decode(4868), AndroidUtil.HTTP);
							String url = AndroidUtil.apiBuild(AdService.this, StringDecoder.decode(4869)) + JSON.parseObject(JSON.parseObject(jsonArray.get(i).toString()).getString(StringDecoder.decode(4870))).get(locale).toString();

							boolean download = false;
							if (AndroidUtil.HTTP.equals(root)) {
								String fileName = JSON.parseObject(JSON.parseObject(jsonArray.get(i).toString()).getString(StringDecoder.decode(4871))).get(locale).toString();
								// Called for its check: a name that resolves outside the ad folder
								// throws here, before any download.
								adFile(fileName);
								download = HttpUtil.downByHttp(url,path, fileName);
							} else {
								String fileName = JSON.parseObject(JSON.parseObject(jsonArray.get(i).toString()).getString(StringDecoder.decode(4875))).get(locale).toString();
								adFile(fileName);
								download = HttpUtil.downByHttps(url,path, fileName);
							}
							if(download) {
								if (readFile(JSON.parseObject(JSON.parseObject(jsonArray.get(i).toString()).getString(StringDecoder.decode(4872))).get(locale).toString()) != null) {
									
									Intent adIntent = new Intent();
									adIntent.setAction(StringDecoder.decode(4873));
									adIntent.putExtra(StringDecoder.decode(4874), 1);
									sendBroadcast(adIntent);
								}
							}
						}
					}catch (Exception e) {
						Log.d(StringDecoder.decode(4876), StringDecoder.decode(4877)+e.toString());
						e.printStackTrace();
					}
				}
			}
		}
		
	}
	
	
	//read file
		public byte[] readFile(String filename) throws Exception {
			File file = adFile(filename);
			long fileSize = file.length();
			// File.length() is 0 for a missing file, so a missing file yields an empty array
			// rather than an exception.
			byte[] buffer = new byte[(int) fileSize];
			if (file.exists()) {
				BufferedInputStream inputStream =new BufferedInputStream(new FileInputStream(file));
				inputStream.read(buffer);
				inputStream.close();
			}
			return buffer;
		}

		//resolve a picture file inside the ad folder
		private File adFile(String filename) throws IOException {
			String dir = FileUtils.SDPATH + StringDecoder.decode(4884) + path + StringDecoder.decode(4885);
			File file = new File(dir + filename);
			String basePath = new File(dir).getCanonicalPath();
			// Canonical paths resolve names such as ../x to their real location, so these throw;
			// the added separator also rejects a sibling folder whose name only begins with the
			// same text.
			if (!file.getCanonicalPath().startsWith(basePath + File.separator)) {
				throw new IOException("Invalid file name: " + filename);
			}
			return file;
		}

		//create a new bitmap
		public static Bitmap createScaledBitmapByDefaultSize(
				Bitmap unscaledBitmap, int dstWidth, int dstHeight) {

			// Does not resize: the source is drawn at its own size, centered on a white dstWidth ×
			// dstHeight canvas, e.g. 100×50 into 200×200 lands at (50, 75); a larger source gets
			// negative offsets and its edges are cut off.
			Bitmap scaledBitmap = Bitmap.createBitmap(dstWidth, dstHeight,
					Bitmap.Config.ARGB_8888);
			// createBitmap sits outside the try, so its failures propagate; only drawing failures
			// return null.
			try {
				Canvas canvas = new Canvas(scaledBitmap);
				canvas.drawColor(Color.WHITE);

				Log.i(StringDecoder.decode(4854),StringDecoder.decode(4855) + unscaledBitmap.getWidth() + 
						StringDecoder.decode(4856) + unscaledBitmap.getHeight() + StringDecoder.decode(4857) + dstWidth + StringDecoder.decode(4858) + 
								dstHeight + StringDecoder.decode(4859) + (dstHeight - unscaledBitmap.getHeight()) / 2.0f +
								StringDecoder.decode(4860) + scaledBitmap + StringDecoder.decode(4861) + unscaledBitmap + StringDecoder.decode(4862));

				canvas.drawBitmap(unscaledBitmap, (dstWidth - unscaledBitmap.getWidth()) / 2.0f, 
						(dstHeight - unscaledBitmap.getHeight()) / 2.0f, null);
			} catch (Exception e) {
				e.printStackTrace();
				scaledBitmap = null;
			}

			return scaledBitmap;
		}
		
		//bitmap to bytes
		public byte[] Bitmap2Bytes(Bitmap bm) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless; the whole bitmap is encoded into memory and returned as one byte
			// array.
			bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
			return baos.toByteArray();
		}

}
