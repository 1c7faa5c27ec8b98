/*
 * Downloads picture files from a server, whose scheme, address and port come from saved
 * preferences, into a local folder on a background thread. Files already on disk are skipped, and
 * a broadcast is sent after each new file arrives. onStartCommand reads a command number, a title
 * and optional JSON, parses the JSON into a FakeResponseDto and posts both to a Handler on the
 * Worker thread's Looper. That handler acts only while Wi-Fi is connected: command 1 walks every
 * detail entry of the latest dto, and command 2 fetches one named picture. readFile checks the
 * cache and keeps file names inside the download folder.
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

import com.galtenex.mobile.android.cds.smf.content.model.FakeResponseDto;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.scan.utils.PreferenceHelper;

import flexjson.JSONDeserializer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import decoder.StringDecoder;

public class FakeService extends Service {
	/**
	 * Thirty minutes in milliseconds: 1000 × 60 × 30 = 1,800,000.
	 */
	private static long AUTO_SYNC_INTERVAL = 1000 * 60 * 30;
	public static final String CMD = null;
	public static final String SYNC_TYPE = null;
	public static final String TAG = null;
	public static final String ACTION_SYNC = null;
	public static final String TITLE = null;
	public static final String JSON = null;
	// Current request type
	public static final int CMD_SYNC_FAKE = 0;
	public static final int CMD_SYNC_FAKE_PIC = 0;
	/**
	 * Set in onCreate; supplies the scheme, address and port used to build download URLs.
	 */
	public PreferenceHelper preferenceHelper = null;

	/**
	 * Folder segment shared by the download calls and readFile, so a downloaded file is found
	 * again by readFile.
	 */
	public String path = StringDecoder.decode(1458);
	public String title = StringDecoder.decode(1459);
	public String json = StringDecoder.decode(1460);
	/**
	 * Written only on the worker thread, and only when a message carries a non-null dto, so
	 * command 1 uses the most recently delivered dto.
	 */
	public FakeResponseDto rResponseDto;

	public Worker mWorker;
	public ServerHandler mHandler;

	/**
	 * Does not resize: it centres the source on a white canvas of the target size. On a drawing
	 * failure it returns null, while a failure in createBitmap itself is not caught.
	 */
	public static Bitmap createScaledBitmapByDefaultSize(Bitmap unscaledBitmap, int dstWidth, int dstHeight) {
		Bitmap scaledBitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
		try {
			Canvas canvas = new Canvas(scaledBitmap);

			canvas.drawColor(Color.WHITE);
			Log.i(StringDecoder.decode(1461), StringDecoder.decode(1462) + unscaledBitmap.getWidth() + StringDecoder.decode(1463) + unscaledBitmap.getHeight() + StringDecoder.decode(1464) + dstWidth + StringDecoder.decode(1465) + dstHeight + StringDecoder.decode(1466)
					+ ((dstHeight - unscaledBitmap.getHeight()) / 2.0F) + StringDecoder.decode(1467) + scaledBitmap + StringDecoder.decode(1468) + unscaledBitmap + StringDecoder.decode(1469));
			// Offsets centre the image; a 100×50 source on a 200×200 canvas lands at (50, 75). A
			// source larger than the canvas gets negative offsets and its edges are cut off.
			canvas.drawBitmap(unscaledBitmap, (dstWidth - unscaledBitmap.getWidth()) / 2.0F, (dstHeight - unscaledBitmap.getHeight()) / 2.0F, null);
		} catch (Exception e) {
			e.printStackTrace();
			scaledBitmap = null;
		}
		return scaledBitmap;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		preferenceHelper = PreferenceHelper.getInstance(this);
		// The Worker constructor blocks until its thread has a Looper, so getLooper on the next
		// line is never null.
		mWorker = new Worker(StringDecoder.decode(1505));
		mHandler = new ServerHandler(mWorker.getLooper());
	}

	@Override
	public void onDestroy() {
		// Ends the worker loop; messages still queued are discarded by Looper.quit.
		mWorker.quit();
		super.onDestroy();
	}

	static {
		// Runs when the class loads, before any instance field initializer calls decode.
		StringDecoder.init(com.galtenex.mobile.android.cds.smf.service.FakeService.class, 220);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(StringDecoder.decode(1506), StringDecoder.decode(1507));
		if (intent != null) {
			intent.getAction();
			// A missing extra gives -1, which reaches the switch's empty default branch.
			int cmd = intent.getIntExtra(StringDecoder.decode(1508), -1);
			// These fields are overwritten on every start; each message carries its own copy of
			// the values for the worker thread.
			title = intent.getStringExtra(StringDecoder.decode(1509));
			json = intent.getStringExtra(StringDecoder.decode(1510));
			FakeResponseDto dto = null;
			// JSON is parsed here on the calling thread, and only the resulting dto crosses to the
			// worker.
			if (json != null && !StringDecoder.decode(1511).equals(json)) {
				dto = new JSONDeserializer<FakeResponseDto>().deserialize(json, FakeResponseDto.class);
			}
			// The command becomes msg.what, and the title and dto travel together as an Object
			// array.
			Message msg = mHandler.obtainMessage(cmd, 0, 0, new Object[] { title, dto });
			msg.sendToTarget(); // ---send the message immediately---
		}
		return super.onStartCommand(intent, flags, startId);
	}

	// Handles the commands passed in through onStartCommand
	class ServerHandler extends Handler {
		public ServerHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			Object[] args = (Object[]) msg.obj;
			// A null dto leaves the previous one in place instead of clearing it.
			if (args[1] != null) {
				rResponseDto = (FakeResponseDto) args[1];
			}
			String picTitle = (String) args[0];
			// Without Wi-Fi the message is dropped, not retried.
			boolean enableNetwork = NetWorkUtil.isWifiConnected();
			if (enableNetwork) {
				switch (msg.what) {
				case 1:// 同步假冒物品
					try {
						downloadPic();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:// 同步假冒物品图片
					try {
						// Skips a null title or one equal to a decoded sentinel string.
						if (picTitle != null && !StringDecoder.decode(3544).equals(picTitle)) {
							downloadPic(picTitle);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
				}
			}
		}
	}

	/**
	 * 有多张图片时
	 */
	public void downloadPic() {
		Log.d(StringDecoder.decode(1470), StringDecoder.decode(1471));
		// With no dto or an empty detail list, nothing is downloaded and only a log line is
		// written.
		if (rResponseDto != null && rResponseDto.getDetail().size() > 0) {
			for (int i = 0; i < rResponseDto.getDetail().size(); i++) {
				try {
					// A missing file reads as a zero-length array, as does an empty file; both
					// lead to a download.
					byte[] date = readFile(rResponseDto.getDetail().get(i).getPic());
					if (date.length == 0) {
						Log.d(StringDecoder.decode(1472), StringDecoder.decode(1473) + rResponseDto.getDetail().get(i).getPic());
						String ip = preferenceHelper.getSavedData(StringDecoder.decode(1474), StringDecoder.decode(1475));
						String port = preferenceHelper.getSavedData(StringDecoder.decode(1476), StringDecoder.decode(1477));
						String http = preferenceHelper.getSavedData(StringDecoder.decode(1478), AndroidUtil.HTTP);

						// URL is scheme + ip + separator + port + server path + segment + picture
						// name.
						String urls = http + ip + StringDecoder.decode(1479) + port + AndroidUtil.CDSSERVER + StringDecoder.decode(1480) + rResponseDto.getDetail().get(i).getPic();
						boolean result;
						// Exactly matching the HTTP scheme selects the plain downloader, and any
						// other saved scheme goes through HTTPS.
						if (AndroidUtil.HTTP.equals(http)) {
							result = HttpUtil.downByHttp(urls, path, rResponseDto.getDetail().get(i).getPic());
						} else {
							result = HttpUtil.downByHttps(urls, path, rResponseDto.getDetail().get(i).getPic());
						}
						// The file is read again, and the broadcast is sent only if it is now
						// non-empty.
						if (result) {
							date = readFile(rResponseDto.getDetail().get(i).getPic());
							if (date.length > 0) {
								Log.d(StringDecoder.decode(1481), StringDecoder.decode(1482) + rResponseDto.getDetail().get(i).getPic() + StringDecoder.decode(1483));
								Intent intent = new Intent();
								intent.setAction(StringDecoder.decode(1484));
								intent.putExtra(StringDecoder.decode(1485), 2);
								sendBroadcast(intent);
							}
						}
					} else {
						Log.d(StringDecoder.decode(1486), rResponseDto.getDetail().get(i).getPic() + StringDecoder.decode(1487));
					}
				} catch (Exception e) {
					Log.d(StringDecoder.decode(1488), StringDecoder.decode(1489));
					e.printStackTrace();
				}
			}
		} else {
			Log.d(StringDecoder.decode(1490), StringDecoder.decode(1491));
		}
	}

	/**
	 * 单张图片
	 */
	public void downloadPic(String title) {
		Log.d(StringDecoder.decode(1492), StringDecoder.decode(1493));
		if (title != null) {
			try {
				// Same cache-then-download steps as the list version, for a single name, without a
				// log line for a cached hit.
				byte[] date = readFile(title);
				if (date.length == 0) {
					String ip = preferenceHelper.getSavedData(StringDecoder.decode(1494), StringDecoder.decode(1495));
					String port = preferenceHelper.getSavedData(StringDecoder.decode(1496), StringDecoder.decode(1497));
					String http = preferenceHelper.getSavedData(StringDecoder.decode(1498), AndroidUtil.HTTP);
					String urls = http + ip + StringDecoder.decode(1499) + port + AndroidUtil.CDSSERVER + StringDecoder.decode(1500) + title;
					boolean result;
					if (AndroidUtil.HTTP.equals(http)) {
						result = HttpUtil.downByHttp(urls, path, title);
					} else {
						result = HttpUtil.downByHttps(urls, path, title);
					}
					if (result) {
						date = readFile(title);
						if (date.length > 0) {
							Intent intent = new Intent();
							intent.setAction(StringDecoder.decode(1501));
							intent.putExtra(StringDecoder.decode(1502), 2);
							sendBroadcast(intent);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Log.d(StringDecoder.decode(1503), StringDecoder.decode(1504));
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public byte[] readFile(String title) throws Exception {
		byte[] buffer = null;
		String folder = FileUtils.SDPATH + StringDecoder.decode(1512) + path + StringDecoder.decode(1513);
		File f = new File(folder + title);
		String base = new File(folder).getCanonicalPath();
		// The trailing separator stops a sibling folder from passing the prefix test; with base
		// /a/pics, the path /a/pics2/x does not start with /a/pics/ and is rejected.
		if (!f.getCanonicalPath().startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
			throw new SecurityException("Invalid file name: " + title);
		}
		// File.length is 0 for a missing file, so the buffer is empty and the read below is
		// skipped.
		long len = f.length();
		buffer = new byte[(int) len];

		if (f.exists()) {
			BufferedInputStream bis = new BufferedInputStream(new FileInputStream(f));
			bis.read(buffer);
			bis.close();
		}
		return buffer;
	}

	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	@SuppressWarnings("unused")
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
			Thread t = new Thread(null, this, name);
			// Lowest priority keeps downloads from competing with the UI thread.
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
			synchronized (mLock) {
				// Looping on the condition covers spurious wakeups, and interrupts are swallowed
				// so the constructor keeps waiting.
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
				// The Looper is prepared and published under the lock before notifyAll, so the
				// waiting constructor sees a non-null value.
				Looper.prepare();
				mLooper = Looper.myLooper();
				mLock.notifyAll();
			}
			// Blocks processing messages until quit is called.
			Looper.loop();
		}

		public void quit() {
			// Requires the constructor to have finished, otherwise mLooper would be null.
			mLooper.quit();
		}
	}

}
