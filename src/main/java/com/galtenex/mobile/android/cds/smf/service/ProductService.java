/*
 * Downloads product images in the background and only while WiFi is connected. onStartCommand
 * reads a command number, title, type and JSON text from the intent. For commands 1, 6 and 5 it
 * parses the JSON into the matching response DTO and takes its image list. It then posts these
 * values as one Message to ServerHandler, which runs on the low-priority looper thread created by
 * Worker. Because there is a single looper, messages are handled one at a time in arrival order.
 * The handler copies the values into the shared fields title, type and imgList, then downloads
 * each image in the list (commands 1, 5, 6) or the single URL carried in title (command 2). An
 * image is fetched only when readFile finds no bytes stored under its file name, and each outcome
 * is announced by broadcast.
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
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidByAuthCodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidInfoByRecordResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.item.ImgList;
import com.galtenex.mobile.android.cds.smf.content.model.upkeep.GetUpkeepInfoResponseDto;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.scan.utils.PreferenceHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import decoder.StringDecoder;

/**
 * 下载服务
 * 
 */

public class ProductService extends Service {
	public static final String CMD = null;
	public static final String TAG = null;
	
	public static final String TITLE =TAG;
	
	public static final String TYPE = TAG;
	
	public static final String PATH_SEPARATOR = "/";
	public static final String DOT_SEPARATOR = ".";

	/**
	 * Created in onCreate and bound to the worker's looper, so handleMessage never runs on the
	 * main thread.
	 */
	public ServerHandler mHandler;
	public Worker mWorker;

	public PreferenceHelper preferenceHelper = null;

	/**
	 * Folder name placed under FileUtils.SDPATH. Downloads are written there, and readFile looks
	 * there.
	 */
	public String path = StringDecoder.decode(6227);
	public String title = StringDecoder.decode(6228);
	public static final String DEFAULT_HOST = "api.service.example";
	public static final String DEFAULT_PORT = "80";
	public static final String BIND_PORT_KEY = "bind_port";
	public static final String BIND_IP_KEY = "bind_ip";
	public static final String HTTP_PROTOCOL_KEY = "http_https";

	public static final String SMALL_PIC_TYPE = "s";

	public static final int CMD_PRODUCT_UPKEEP = 0;
	
	public static final int CMD_PRODUCT_AUTH_CODE = 0;
	
	public static final int CMD_POSTREADHISTORY = 0;

	public static final int CMD_SYNC_HISTORY = 0;
	public static final int CMD_GETBOOKMETAS = 0;
	
	public static final int CMD_POSTBOOKMETAS = 0;

	public static final String EMPTY_STRING = "";

	public static final String SYNC_TYPE = null;
	public static final String COLON_SEPARATOR = ":";
	public static final String LOG_TAG = "ProductService";

	/**
	 * Shared with the handler, which replaces it on every message. A command that parses no JSON
	 * reuses the previous list.
	 */
	public List<ImgList> imgList = new ArrayList<ImgList>();

	/**
	 * Holds the file name of the image being processed and is overwritten for each image.
	 */
	public String strPic = StringDecoder.decode(6230);

	/**
	 * The value "s" selects each image's small URL, and any other value selects the big one.
	 */
	public String type = StringDecoder.decode(6229);
	public String json = StringDecoder.decode(6231);

	/**
	 * Each DTO is replaced whenever an intent with the matching command carries parseable JSON.
	 */
	public RibbonUaidInfoByRecordResponseDto responseDto = 
			new RibbonUaidInfoByRecordResponseDto();
	public RibbonUaidByAuthCodeResponseDto ribbonUaidByAuthCodeResponseDto = 
			new RibbonUaidByAuthCodeResponseDto();
	public GetUpkeepInfoResponseDto getUpkeepInfoResponseDto = 
			new GetUpkeepInfoResponseDto();

	/**
	 * Thirty minutes in milliseconds: 1000 × 60 × 30 = 1,800,000.
	 */
	private static long AUTO_SYNC_INTERVAL = 1000 * 60 * 30L;
	public static final String DOWNLOAD_LOG_TAG = "bp";
	public static final String DOWNLOAD_LOG_MESSAGE = "dowanload....";
	/**
	 * Broadcast after a successful download, with the PIC_EXTRA_KEY extra set to 1.
	 */
	public static final String PRODUCT_COMPLETE_ACTION = "com.galtenex.mobile.android.cds.smf"
			+ ".productCompleteBroadcast";
	public static final String PIC_EXTRA_KEY = "pic";

	public static final String ACTION_SYNC = null;

	static {
		StringDecoder.register(ProductService.class, 49);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// The preferences supply the HTTP or HTTPS choice read before each download.
		preferenceHelper = PreferenceHelper.getInstance(this);
		// The Worker constructor blocks until its thread has prepared a looper, so getLooper on
		// the next line does not return null.
		mWorker = new Worker(StringDecoder.decode(6255));
		mHandler = new ServerHandler(mWorker.getLooper());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(StringDecoder.decode(6256), StringDecoder.decode(6257));
		if (null != intent) {
			final String action = intent.getAction();
			
			// A missing command gives -1, which matches no case in the handler's switch, so
			// nothing is downloaded.
			int cmd = intent.getIntExtra(StringDecoder.decode(6258), -1);
			String title = intent.getStringExtra(StringDecoder.decode(6259));
			String type = intent.getStringExtra(StringDecoder.decode(6260)) ;
			// Defaults to the list left by the previous message. Command 2, or a failed parse,
			// therefore passes that old list along.
			List<ImgList> imgList = this.imgList;
			json = intent.getStringExtra(StringDecoder.decode(6261)) ;
			
			// Parses only when the JSON text is present and differs from a fixed decoded value.
			if(json != null && !StringDecoder.decode(6262).equals(json))
			{
				try {
				if(1 == cmd)
				{
					responseDto = JSON.parseObject(json,RibbonUaidInfoByRecordResponseDto.class) ;
					imgList = responseDto.getImgList();
				}else if (6 == cmd)
				{
					ribbonUaidByAuthCodeResponseDto= JSON.parseObject(json,RibbonUaidByAuthCodeResponseDto.class) ;
					imgList = ribbonUaidByAuthCodeResponseDto.getImgList();
				}else if(5 == cmd)
				{
					getUpkeepInfoResponseDto = JSON.parseObject(json,GetUpkeepInfoResponseDto.class);
					imgList = getUpkeepInfoResponseDto.getImgList();
				}
				} catch (Exception e) {
					// After a parse error, imgList keeps its earlier value and the message is
					// still sent.
					e.printStackTrace();
				}

			}
			
			
			// The handler copies title, type and imgList from the message into the fields when it
			// runs.
			Message msg = mHandler.obtainMessage(cmd, 0, 0, new Object[] { title, type, imgList });

			msg.sendToTarget();

		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// Stopping the looper ends the worker thread, and any messages still queued are not
		// processed.
		mWorker.quit();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is used only through startService intents.
		return null;
	}

	class ServerHandler extends Handler {
		public ServerHandler(Looper looper) {
			super(looper);
		}

		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// The array built in onStartCommand, in the order title, type, image list.
			Object[] args = (Object[]) msg.obj;
			title = (String) args[0];
			type = (String) args[1];
			imgList = (List<ImgList>) args[2];
			// 仅在WiFi连接时下载
			if (NetWorkUtil.isWifiConnected()) {
				switch (msg.what) {
				case 1:
					Log.d(StringDecoder.decode(5181), StringDecoder.decode(5182) + title);
					try {
						if (imgList != null && imgList.size() != 0) {
							downloadPic(imgList);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case 2:
					Log.d(StringDecoder.decode(5183), StringDecoder.decode(5184));
					try {
						// Command 2 treats the title extra as a full image URL.
						downloadPic(title);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 5:
					try {
						if (imgList != null && imgList.size() != 0) {
							downloadPic(imgList);
						}
					} catch (Exception e) {
					}
					break;
				case 6:
					try
					{
						if(imgList != null && imgList.size() != 0)
						{
							downloadPic(imgList);
						}
					}catch(Exception e)
					{
						
					}
					break;
				default:
				}
			}
		}
	}

	public void downloadPic(List<ImgList> imgList) {
		for (int i = 0; i < imgList.size(); i++) {
			String savePicUrl = EMPTY_STRING;
		
			if (SMALL_PIC_TYPE.equals(type)) {
				savePicUrl = imgList.get(i).getSmallUrl();
			} else {
				savePicUrl = imgList.get(i).getBigUrl();
			}
			if (savePicUrl == null
					|| savePicUrl.lastIndexOf(DOT_SEPARATOR) <= savePicUrl.lastIndexOf(PATH_SEPARATOR)) {
				Log.d(LOG_TAG, "数据库没数据");
				continue;
			}
			int start1 = savePicUrl.lastIndexOf(PATH_SEPARATOR);
			int end1 = savePicUrl.lastIndexOf(DOT_SEPARATOR);
			// The file name is the text between the last '/' and the last '.'. For example,
			// ".../img/abc123.jpg" gives "abc123". Entries without such a name are skipped.
			strPic = savePicUrl.substring(start1 + 1, end1);
			if (savePicUrl != null) {
				boolean down = false;
				try {
					// readFile returns an empty array when the file is missing or empty. Only then
					// is the image fetched, so images already stored are not downloaded again.
					if (0 == readFile(strPic).length) {
						String server_ip = preferenceHelper.getSavedData(BIND_IP_KEY, DEFAULT_HOST);
						String server_port = preferenceHelper.getSavedData(BIND_PORT_KEY, DEFAULT_PORT);
						String http_https = preferenceHelper.getSavedData(HTTP_PROTOCOL_KEY, AndroidUtil.HTTP);

						String http = AndroidUtil.HTTP;
						String urls = savePicUrl;
						String mPath = path;
						String FileName = strPic;

						// If nothing is saved, the protocol preference defaults to
						// AndroidUtil.HTTP. Any other saved value selects the HTTPS download.
						if (http.equals(http_https)) {
							down = HttpUtil.downByHttp(urls, mPath, FileName);
						} else {
							down = HttpUtil.downByHttps(urls, mPath, FileName);
						}
						Log.d(DOWNLOAD_LOG_TAG, DOWNLOAD_LOG_MESSAGE + strPic
								+ COLON_SEPARATOR + down);

						if (down) {
							try {
								// readFile returns an array rather than null, so this broadcast
								// follows every successful download unless reading the file
								// throws.
								if (null != readFile(strPic)) {
									Intent intent = new Intent();
									intent.setAction(PRODUCT_COMPLETE_ACTION);
									intent.putExtra(PIC_EXTRA_KEY, 1);
									sendBroadcast(intent);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				Log.d(LOG_TAG, "数据库没数据");
			}
		}

	}

	/**
	 * Single-URL variant used by command 2. Unlike the list version, it also broadcasts when a
	 * download fails, with the extra set to 0 instead of 1.
	 */
	public void downloadPic(String savePicUrl) {
		Log.d(StringDecoder.decode(6241), StringDecoder.decode(6242));
		int start1 = savePicUrl.lastIndexOf(StringDecoder.decode(6243));
		int end1 = savePicUrl.lastIndexOf(StringDecoder.decode(6244));
		strPic = savePicUrl.substring(start1 + 1, end1);
		if (savePicUrl != null) {
			boolean down = false;
			try {
				if (0 == readFile(strPic).length) {
					String server_ip = preferenceHelper.getSavedData(StringDecoder.decode(6245), StringDecoder.decode(6246));
					String server_port = preferenceHelper.getSavedData(StringDecoder.decode(6247), StringDecoder.decode(6248));
					String http_https = preferenceHelper.getSavedData(StringDecoder.decode(6249), AndroidUtil.HTTP);

					String http = AndroidUtil.HTTP;
					String urls = savePicUrl;
					String mPath = path;
					String FileName = strPic;

					if (http.equals(http_https)) {
						down = HttpUtil.downByHttp(urls, mPath, FileName);
					} else {
						down = HttpUtil.downByHttps(urls, mPath, FileName);
					}

					if (down) {

						try {
							if (null != readFile(strPic)) {
								Intent intent = new Intent();
								intent.setAction(StringDecoder.decode(6250));
								intent.putExtra(StringDecoder.decode(6251), 1);
								sendBroadcast(intent);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else
					{
						Intent intent = new Intent();
						intent.setAction(StringDecoder.decode(6252));
						intent.putExtra(StringDecoder.decode(6253), 0);
						sendBroadcast(intent);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			Log.d(StringDecoder.decode(6254), "数据库没数据");
		}
	}

	/**
	 * Builds the path from SDPATH, the folder and the name, and sizes the buffer to the file
	 * length. A file that does not exist has length 0, so the method returns an empty array
	 * instead of throwing.
	 */
	public byte[] readFile(String mFileName) throws Exception {
		int len;
		File file = new File(

		FileUtils.SDPATH + StringDecoder.decode(6263) + path
				+ StringDecoder.decode(6264) + mFileName + StringDecoder.decode(6265));

		len = (int) file.length();
		byte[] buf = new byte[len];
		if (file.exists()) {
			BufferedInputStream bufferedInputStream = new BufferedInputStream(

			new FileInputStream(file));
			bufferedInputStream.read(buf);
			bufferedInputStream.close();
		}
		return buf;
	}

	/**
	 * Runs a looper on its own minimum-priority thread. The constructor waits on mLock until run
	 * has published the looper.
	 */
	static class Worker implements Runnable {
		private final Object mLock = new Object();
		private Looper mLooper;

		public Worker(String threadName) {
			Thread t = new Thread(null, this, threadName);
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
			synchronized (mLock) {
				// Looping on the null check covers wakeups that come before the looper is set.
				// Interrupts are ignored, and the wait continues.
				while (mLooper == null) {
					try {
						mLock.wait();
					} catch (InterruptedException e) {
					}
				}
			}
		}

		public Looper getLooper() {
			return mLooper;
		}

		public void run() {
			synchronized (mLock) {
				// Prepares and publishes the looper under the lock, so the waiting constructor
				// sees it once notified.
				Looper.prepare();
				mLooper = Looper.myLooper();
				mLock.notifyAll();
			}
			// Runs outside the lock and returns only after quit.
			Looper.loop();
		}

		public void quit() {
			mLooper.quit();
		}
	}

	/**
	 * Does not resize. It centres b on a white canvas of the target size. For example, a 100×50
	 * source in a 200×200 target is drawn at (50, 75). A larger source gets negative offsets and
	 * is cropped evenly on each side. Any exception returns null.
	 */
	public static Bitmap createScaledBitmapByDefaultSize(Bitmap b,
			int dstWidth, int dstHeight) {
		Bitmap resizedBitmap = Bitmap.createBitmap(dstWidth, dstHeight,
				Bitmap.Config.ARGB_8888);
		try {
			Canvas canvas = new Canvas(resizedBitmap);
			canvas.drawColor(Color.WHITE);

			Log.i(StringDecoder.decode(6232), StringDecoder.decode(6233) + b.getWidth()
					+ StringDecoder.decode(6234) + b.getHeight()
					+ StringDecoder.decode(6235) + dstWidth + StringDecoder.decode(6236)
					+ dstHeight + StringDecoder.decode(6237) + ((dstHeight - b.getHeight()) / 2f)
					+ StringDecoder.decode(6238) + resizedBitmap + StringDecoder.decode(6239) + b
					+ StringDecoder.decode(6240));

			canvas.drawBitmap(b, (dstWidth - b.getWidth()) / 2f,
					(dstHeight - b.getHeight()) / 2f, null);
			
		} catch (Exception e) {
			e.printStackTrace();
			resizedBitmap = null;
		}
		return resizedBitmap;
	}

	/**
	 * Encodes as PNG, which is lossless, so the quality value of 100 has no effect.
	 */
	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

}
