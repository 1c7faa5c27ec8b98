/*
 * Downloads images in the background for several kinds of lists and for a single named image, and
 * tells the app about each success by broadcast. onStartCommand runs on the main thread and reads
 * a command number, a title and a JSON string from the intent. It parses the JSON into the DTO
 * field that matches the command and posts a message to ServerHandler. ServerHandler runs on the
 * Worker thread's Looper and calls one of the two downloadPic methods when
 * NetWorkUtil.isWifiConnected() is true. Those methods read the DTO fields, skip images already on
 * disk or whose names would resolve outside the image folder, and fetch the rest over HTTP or
 * HTTPS using server settings from PreferenceHelper.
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
import com.galtenex.mobile.android.cds.smf.content.model.MyUaidResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.UaidDetailResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.friend.GetFriendResponstDto;
import com.galtenex.mobile.android.cds.smf.content.model.prod.RecommendResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.push.GetPushInfoListResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.upkeep.GetUpkeepListResponseDto;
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
import java.util.List;

import decoder.StringDecoder;

/**
 * 功能 : 朋友模块图片下载后台服务
 **/
public class FriendService extends Service {

	public static final String TAG = null;
	/**
	 * Set for any command other than 3, 5, 6 and 7; its rows become items, the list that
	 * downloadPic(1) walks.
	 */
	public GetFriendResponstDto responseDto;
	public List<GetFriendResponstDto.Item> items;

	public Worker mWorker; // 工作线程
	/**
	 * Built on mWorker's Looper, so handleMessage, and with it every download, runs on the worker
	 * thread and not on the main thread.
	 */
	public ServerHandler mHandler; // 工作线程调用类
	/**
	 * Directory argument handed to HttpUtil for every download; readFile also uses it to build the
	 * path it reads.
	 */
	public String path = StringDecoder.decode(7974);
	public String title = StringDecoder.decode(7975);
	/**
	 * onStartCommand and handleMessage compare the command against the literals 1, 2, 3, 5, 6 and
	 * 7, not against these fields.
	 */
	public static final int CMD_IMGS = 0;
	public static final int CMD_IMG = 0;
	public static final int CMD_PRODUCT_IMGS = 0;
	public static final int CMD_POSTREADHISTORY = 0;
	public static final int CMD_LIKE_IMGS = 0;
	public static final int CMD_UPKEEP_IMGS = 0;
	public static final int CMD_PUSH_IMGS = 0;
	public static final String ACTION_SYNC = null;
	public static final String CMD = null;
	public static final String TITLE = null;
	public static final String BOOKID = null;
	public static final String SYNC_TYPE = null;
	private static long AUTO_SYNC_INTERVAL;
	/**
	 * Filled for command 3; productItems holds its detail list, which downloadPic(3) walks.
	 */
	public RecommendResponseDto productResponseDto;
	public List<RecommendResponseDto.Detail> productItems;

	/**
	 * Filled for command 5 and read by downloadPic(5).
	 */
	public MyUaidResponseDto uaidDetailResponseDto;

	/**
	 * Filled for command 6 and read by downloadPic(6).
	 */
	public GetUpkeepListResponseDto getUpkeepListResponseDto;

	/**
	 * Filled for command 7 and read by downloadPic(7).
	 */
	public GetPushInfoListResponseDto getPushInfoListResponseDto;
	/** 数据存贮 Sp存储 */
	public PreferenceHelper preferenceHelper = null;

	static {
		// 由保护层初始化本类的静态常量
		StringDecoder.initClass(FriendService.class, 162);
		// 1000 * 60 * 30 = 1,800,000 ms, which is thirty minutes.
		AUTO_SYNC_INTERVAL = 1000 * 60 * 30;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must be set before any message is handled, because every download reads the server
		// address, port and scheme through it.
		preferenceHelper = PreferenceHelper.getInstance(FriendService.this);

		// The Worker constructor blocks until the new thread has prepared its Looper, so getLooper
		// on the next line never returns null.
		mWorker = new Worker(StringDecoder.decode(8072)); // 创建一个工作者线程
		mHandler = new ServerHandler(mWorker.getLooper()); // 用工作者线程的looper来创建handler

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(StringDecoder.decode(8073), StringDecoder.decode(8074));
		// The intent can be null when the system restarts the service after killing it; in that
		// case nothing is parsed or queued.
		if (intent != null) {
			intent.getAction();

			// -1 when the extra is absent. A value of -1 falls to the else branch below and to the
			// handler's default case, so only JSON parsing happens.
			int cmd = intent.getIntExtra(StringDecoder.decode(8075), -1);
			// Overwritten on every start, possibly with null. The worker uses the copy carried
			// by the queued message.
			title = intent.getStringExtra(StringDecoder.decode(8076));
			String JSONString = intent
					.getStringExtra(StringDecoder.decode(8077));
			// Each command fills only its own DTO field. When the JSON extra is missing or equals
			// the sentinel string, the field keeps what an earlier start left, so the worker
			// processes that earlier data again.
			if (3 == cmd) {
				if (JSONString != null
						&& !StringDecoder.decode(8078).equals(JSONString)) {
					productResponseDto = JSON.parseObject(JSONString,
							RecommendResponseDto.class);
					productItems = productResponseDto.getDetail();
				}
			} else if (5 == cmd) {

				if (JSONString != null
						&& !StringDecoder.decode(8079).equals(JSONString)) {
					uaidDetailResponseDto = JSON.parseObject(JSONString,
							MyUaidResponseDto.class);
				}
			} else if (6 == cmd) {
				if (JSONString != null
						&& !StringDecoder.decode(8080).equals(JSONString)) {
					getUpkeepListResponseDto = JSON.parseObject(JSONString,
							GetUpkeepListResponseDto.class);
				}
			} else if (7 == cmd) {
				if (JSONString != null
						&& !StringDecoder.decode(8081).equals(JSONString)) {
					getPushInfoListResponseDto = JSON.parseObject(JSONString,
							GetPushInfoListResponseDto.class);
				}
			} else {
				// Commands 1, 2 and -1, and any other value, land here, so a command-2 start that
				// carries JSON also replaces the friend list.
				if (JSONString != null
						&& !StringDecoder.decode(8082).equals(JSONString)) {
					responseDto = JSON.parseObject(JSONString,
							GetFriendResponstDto.class);
					items = responseDto.getRows();
				}
			}

			// what carries cmd and obj carries this start's title, which case 2 of handleMessage
			// reads. The worker handles messages one at a time, in the order they were queued.
			Message msg = mHandler.obtainMessage(cmd, 0, 0, title);
			msg.sendToTarget();
		}
		// Returns Service's default start mode; this method chooses no mode of its own.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Start-only service: binding yields no interface.
		return null;
	}

	@Override
	public void onDestroy() {
		// Looper.quit ends the loop without handling messages still queued, so pending downloads
		// are dropped. A download already inside handleMessage runs to its end on the worker
		// thread.
		mWorker.quit();
		super.onDestroy();
	}

	/**
	 * Walks the list chosen by downLoadImg (1 friend rows, 3 products, 5 the uaid detail, 6
	 * upkeep, 7 push messages) and downloads each listed image that is not yet on disk,
	 * broadcasting its name after each success. Other values do nothing. Any exception inside,
	 * such as a null list or a failed cast, ends the whole pass and reaches the handler's catch.
	 */
	public void downloadPic(int downLoadImg) {
		Log.d(StringDecoder.decode(7985), StringDecoder.decode(7986));
		// The field references are copied into locals once, so an onStartCommand that reassigns a
		// field mid-pass does not change which list this pass walks; the lists themselves are not
		// copied.
		List<GetFriendResponstDto.Item> items = this.items;
		List<RecommendResponseDto.Detail> productItems = this.productItems;
		MyUaidResponseDto uaidDetailResponseDto = this.uaidDetailResponseDto;
		GetUpkeepListResponseDto getUpkeepListResponseDto = this.getUpkeepListResponseDto;
		GetPushInfoListResponseDto getPushInfoListResponseDto = this.getPushInfoListResponseDto;

		if (downLoadImg == 1) {
			if (items != null && items.size() > 0) {
				for (int i = 0; i < items.size(); i++) {

					// Null names and names equal to the sentinel string are skipped.
					if (items.get(i).getImg() != null
							&& !items.get(i).getImg()
									.equals(StringDecoder.decode(7987))) {
						// This folder is used both to check for an existing file and to bound the
						// name in isInFolder.
						String imgFolder = FileUtils.SDPATH
								+ StringDecoder.decode(7988)
								+ StringDecoder.decode(7989)
								+ StringDecoder.decode(7990);
						File jpgFile = new File(imgFolder
								+ items.get(i).getImg());
						// A name whose file already exists is skipped, so each image is fetched
						// once until its file is removed. A name that resolves outside imgFolder,
						// or cannot be resolved, is skipped too.
						if (!jpgFile.exists()
								&& isInFolder(imgFolder, items.get(i).getImg())) {
							boolean downState = true;

							// Server settings are read inside the loop, once for each image
							// actually fetched; the second argument is the default used when
							// nothing is saved.
							String ip = preferenceHelper.getSavedData(
									StringDecoder.decode(7991),
									StringDecoder.decode(7992));
							String port = preferenceHelper.getSavedData(
									StringDecoder.decode(7993),
									StringDecoder.decode(7994));
							String httpOrhttps = preferenceHelper.getSavedData(
									StringDecoder.decode(7995),
									AndroidUtil.HTTP);
							// The URL joins the scheme, host, a separator, port,
							// AndroidUtil.CDSSERVER, a path segment and the image name, with no
							// encoding of the name.
							String url = httpOrhttps + ip
									+ StringDecoder.decode(7996) + port
									+ AndroidUtil.CDSSERVER
									+ StringDecoder.decode(7997)
									+ items.get(i).getImg();
							// Only a stored scheme equal to AndroidUtil.HTTP uses downByHttp; any
							// other value goes through downByHttps.
							if (AndroidUtil.HTTP.equals(httpOrhttps)) {
								downState = HttpUtil.downByHttp(url, path,
										items.get(i).getImg());
							} else {
								downState = HttpUtil.downByHttps(url, path,
										items.get(i).getImg());
							}

							// One broadcast per downloaded image, carrying its name so a listener
							// can refresh just that picture. A failed download sends nothing and
							// is not retried in this pass.
							if (downState) {
								try {
									Intent broadcast = new Intent();
									broadcast.setAction(StringDecoder
											.decode(7998));
									broadcast.putExtra(StringDecoder.decode(7999),
											items.get(i).getImg());
									sendBroadcast(broadcast);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			} else {
				// Reached when the list is null or empty; nothing is downloaded.
				Log.d(StringDecoder.decode(8000),
						"\u6570\u636e\u5e93\u6ca1\u6570\u636e");
			}
		} else if (downLoadImg == 3) {
			// 产品推荐
			if (productItems != null && productItems.size() > 0) {
				// Same per-image steps as the friend branch, keyed on getPic() instead of
				// getImg().
				for (int i = 0; i < productItems.size(); i++) {

					if (productItems.get(i).getPic() != null
							&& !productItems.get(i).getPic()
									.equals(StringDecoder.decode(8001))) {
						String imgFolder = FileUtils.SDPATH
								+ StringDecoder.decode(8002)
								+ StringDecoder.decode(8003)
								+ StringDecoder.decode(8004);
						File jpgFile = new File(imgFolder
								+ productItems.get(i).getPic());
						if (!jpgFile.exists()
								&& isInFolder(imgFolder, productItems.get(i).getPic())) {
							boolean downState = true;

							String ip = preferenceHelper.getSavedData(
									StringDecoder.decode(8005),
									StringDecoder.decode(8006));
							String port = preferenceHelper.getSavedData(
									StringDecoder.decode(8007),
									StringDecoder.decode(8008));
							String httpOrhttps = preferenceHelper.getSavedData(
									StringDecoder.decode(8009),
									AndroidUtil.HTTP);
							String url = httpOrhttps + ip
									+ StringDecoder.decode(8010) + port
									+ AndroidUtil.CDSSERVER
									+ StringDecoder.decode(8011)
									+ productItems.get(i).getPic();
							if (AndroidUtil.HTTP.equals(httpOrhttps)) {
								downState = HttpUtil.downByHttp(url, path,
										productItems.get(i).getPic());

							} else {
								downState = HttpUtil.downByHttps(url, path,
										productItems.get(i).getPic());

							}
							if (downState) {
								try {
									Intent broadcast = new Intent();
									broadcast.setAction(StringDecoder
											.decode(8012));
									broadcast.putExtra(StringDecoder.decode(8013),
											productItems.get(i).getPic());
									sendBroadcast(broadcast);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			} else {
				Log.d(StringDecoder.decode(8014),
						"\u6570\u636e\u5e93\u6ca1\u6570\u636e");
			}
		}

		else if (downLoadImg == 5) {
			// 喜好
			if (uaidDetailResponseDto != null
					&& uaidDetailResponseDto.getDetail().size() > 0) {
				// getDetail() is called again on each access, and its elements are cast to
				// UaidDetailResponseDto.UaidDetailResponseDetailDto. An element of another type
				// throws ClassCastException, which ends the pass.
				for (int i = 0; i < uaidDetailResponseDto.getDetail().size(); i++) {

					if (((UaidDetailResponseDto.UaidDetailResponseDetailDto) uaidDetailResponseDto
							.getDetail().get(i)).getImg() != null
							&& !((UaidDetailResponseDto.UaidDetailResponseDetailDto) uaidDetailResponseDto
									.getDetail().get(i))
									.getImg()
									.equals(StringDecoder.decode(8015))) {
						String imgFolder = FileUtils.SDPATH
								+ StringDecoder.decode(8016)
								+ StringDecoder.decode(8017)
								+ StringDecoder.decode(8018);
						File jpgFile = new File(imgFolder
								+ ((UaidDetailResponseDto.UaidDetailResponseDetailDto) uaidDetailResponseDto
										.getDetail().get(i))
										.getImg());
						if (!jpgFile.exists()
								&& isInFolder(imgFolder,
										((UaidDetailResponseDto.UaidDetailResponseDetailDto) uaidDetailResponseDto
												.getDetail().get(i))
												.getImg())) {
							boolean downState = true;

							String ip = preferenceHelper.getSavedData(
									StringDecoder.decode(8019),
									StringDecoder.decode(8020));
							String port = preferenceHelper.getSavedData(
									StringDecoder.decode(8021),
									StringDecoder.decode(8022));
							String httpOrhttps = preferenceHelper.getSavedData(
									StringDecoder.decode(8023),
									AndroidUtil.HTTP);
							String url = httpOrhttps + ip
									+ StringDecoder.decode(8024) + port
									+ AndroidUtil.CDSSERVER
									+ StringDecoder.decode(8025)
									+ ((UaidDetailResponseDto.UaidDetailResponseDetailDto) uaidDetailResponseDto
											.getDetail().get(i))
											.getImg();
							if (AndroidUtil.HTTP.equals(httpOrhttps)) {
								downState = HttpUtil.downByHttp(url, path,
										((UaidDetailResponseDto.UaidDetailResponseDetailDto) uaidDetailResponseDto
												.getDetail().get(i))
												.getImg());

							} else {
								downState = HttpUtil.downByHttps(url, path,
										((UaidDetailResponseDto.UaidDetailResponseDetailDto) uaidDetailResponseDto
												.getDetail().get(i))
												.getImg());

							}

							if (downState) {

								try {
									Intent broadcast = new Intent();
									broadcast.setAction(StringDecoder
											.decode(8026));
									broadcast.putExtra(StringDecoder.decode(8027),
											((UaidDetailResponseDto.UaidDetailResponseDetailDto) uaidDetailResponseDto
													.getDetail().get(i))
													.getImg());
									sendBroadcast(broadcast);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			} else {
				Log.d(StringDecoder.decode(8028),
						"\u6570\u636e\u5e93\u6ca1\u6570\u636e");
			}
		} else if (downLoadImg == 6) {
			// 保养
			if (getUpkeepListResponseDto != null
					&& getUpkeepListResponseDto.getList().size() > 0) {
				// Same steps over getList(), with each element cast to
				// GetUpkeepListResponseDto.Item.
				for (int i = 0; i < getUpkeepListResponseDto.getList().size(); i++) {

					if (((GetUpkeepListResponseDto.Item) getUpkeepListResponseDto
							.getList().get(i)).getImg() != null
							&& !((GetUpkeepListResponseDto.Item) getUpkeepListResponseDto
									.getList().get(i))
									.getImg()
									.equals(StringDecoder.decode(8029))) {
						String imgFolder = FileUtils.SDPATH
								+ StringDecoder.decode(8030)
								+ StringDecoder.decode(8031)
								+ StringDecoder.decode(8032);
						File jpgFile = new File(imgFolder
								+ ((GetUpkeepListResponseDto.Item) getUpkeepListResponseDto
										.getList().get(i))
										.getImg());
						if (!jpgFile.exists()
								&& isInFolder(imgFolder,
										((GetUpkeepListResponseDto.Item) getUpkeepListResponseDto
												.getList().get(i))
												.getImg())) {
							boolean downState = true;

							String ip = preferenceHelper.getSavedData(
									StringDecoder.decode(8033),
									StringDecoder.decode(8034));
							String port = preferenceHelper.getSavedData(
									StringDecoder.decode(8035),
									StringDecoder.decode(8036));
							String httpOrhttps = preferenceHelper.getSavedData(
									StringDecoder.decode(8037),
									AndroidUtil.HTTP);
							String url = httpOrhttps + ip
									+ StringDecoder.decode(8038) + port
									+ AndroidUtil.CDSSERVER
									+ StringDecoder.decode(8039)
									+ ((GetUpkeepListResponseDto.Item) getUpkeepListResponseDto
											.getList().get(i))
											.getImg();
							if (AndroidUtil.HTTP.equals(httpOrhttps)) {
								downState = HttpUtil.downByHttp(url, path,
										((GetUpkeepListResponseDto.Item) getUpkeepListResponseDto
												.getList().get(i))
												.getImg());

							} else {
								downState = HttpUtil.downByHttps(url, path,
										((GetUpkeepListResponseDto.Item) getUpkeepListResponseDto
												.getList().get(i))
												.getImg());

							}

							if (downState) {
								try {
									Intent broadcast = new Intent();
									broadcast.setAction(StringDecoder
											.decode(8040));
									broadcast.putExtra(StringDecoder.decode(8041),
											((GetUpkeepListResponseDto.Item) getUpkeepListResponseDto
													.getList().get(i))
													.getImg());
									sendBroadcast(broadcast);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			} else {
				Log.d(StringDecoder.decode(8042),
						"\u6570\u636e\u5e93\u6ca1\u6570\u636e");
			}
		} else if (downLoadImg == 7) {
			// push
			if (getPushInfoListResponseDto != null
					&& getPushInfoListResponseDto.getMessageList().size() > 0) {
				for (int i = 0; i < getPushInfoListResponseDto.getMessageList()
						.size(); i++) {

					// Push messages use getTableImg() as the image name, not getImg().
					if (((GetPushInfoListResponseDto.Message) getPushInfoListResponseDto
							.getMessageList().get(i))
							.getTableImg() != null
							&& !((GetPushInfoListResponseDto.Message) getPushInfoListResponseDto
									.getMessageList().get(i))
									.getTableImg()
									.equals(StringDecoder.decode(8043))) {
						String imgFolder = FileUtils.SDPATH
								+ StringDecoder.decode(8044)
								+ StringDecoder.decode(8045)
								+ StringDecoder.decode(8046);
						File jpgFile = new File(imgFolder
								+ ((GetPushInfoListResponseDto.Message) getPushInfoListResponseDto
										.getMessageList().get(i))
										.getTableImg());
						if (!jpgFile.exists()
								&& isInFolder(imgFolder,
										((GetPushInfoListResponseDto.Message) getPushInfoListResponseDto
												.getMessageList().get(i))
												.getTableImg())) {
							boolean downState = true;

							String ip = preferenceHelper.getSavedData(
									StringDecoder.decode(8047),
									StringDecoder.decode(8048));
							String port = preferenceHelper.getSavedData(
									StringDecoder.decode(8049),
									StringDecoder.decode(8050));
							String httpOrhttps = preferenceHelper.getSavedData(
									StringDecoder.decode(8051),
									AndroidUtil.HTTP);
							String url = httpOrhttps + ip
									+ StringDecoder.decode(8052) + port
									+ AndroidUtil.CDSSERVER
									+ StringDecoder.decode(8053)
									+ ((GetPushInfoListResponseDto.Message) getPushInfoListResponseDto
											.getMessageList().get(i))
											.getTableImg();
							if (AndroidUtil.HTTP.equals(httpOrhttps)) {
								downState = HttpUtil.downByHttp(url, path,
										((GetPushInfoListResponseDto.Message) getPushInfoListResponseDto
												.getMessageList().get(i))
												.getTableImg());

							} else {
								downState = HttpUtil.downByHttps(url, path,
										((GetPushInfoListResponseDto.Message) getPushInfoListResponseDto
												.getMessageList().get(i))
												.getTableImg());

							}
							if (downState) {
								try {
									Intent broadcast = new Intent();
									broadcast.setAction(StringDecoder
											.decode(8054));
									broadcast.putExtra(StringDecoder.decode(8055),
											((GetPushInfoListResponseDto.Message) getPushInfoListResponseDto
													.getMessageList().get(i))
													.getTableImg());
									sendBroadcast(broadcast);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			} else {
				Log.d(StringDecoder.decode(8056),
						"\u6570\u636e\u5e93\u6ca1\u6570\u636e");
			}

		}

	}

	/**
	 * Downloads the one image named by title, building the folder and URL the same way as the list
	 * branches, then broadcasts a fixed int extra of 1 instead of the name. The name is checked
	 * with isInFolder before any file is touched, and an existing file only gets a log line.
	 */
	public void downloadPic(String title) {
		Log.d(StringDecoder.decode(8057), StringDecoder.decode(8058));

		String imgFolder = FileUtils.SDPATH
				+ StringDecoder.decode(8059) + StringDecoder
					.decode(8060) + StringDecoder.decode(8061);
		// Checked before jpgFile is built, so a title such as ../x.jpg never reaches a download.
		if (!isInFolder(imgFolder, title)) {
			return;
		}
		File jpgFile = new File(imgFolder
				+ title);
		if (!jpgFile.exists()) {
			boolean downState = true;
			String ip = preferenceHelper.getSavedData(
					StringDecoder.decode(8062),
					StringDecoder.decode(8063));
			String port = preferenceHelper.getSavedData(
					StringDecoder.decode(8064),
					StringDecoder.decode(8065));
			String httpOrhttps = preferenceHelper.getSavedData(
					StringDecoder.decode(8066), AndroidUtil.HTTP);
			String url = httpOrhttps + ip + StringDecoder.decode(8067)
					+ port + AndroidUtil.CDSSERVER
					+ StringDecoder.decode(8068) + title;
			if (AndroidUtil.HTTP.equals(httpOrhttps)) {
				downState = HttpUtil.downByHttp(url, path, title);
			} else {
				downState = HttpUtil.downByHttps(url, path, title);
			}
			try {
				if (downState) {

					// readFile returns an array on every path that does not throw, so the null
					// check passes whenever it returns. If it throws, the outer catch logs the
					// exception and no broadcast is sent.
					byte[] pic = readFile(title);
					if (pic != null) {
						try {
							Intent broadcast = new Intent();
							broadcast.setAction(StringDecoder.decode(8069));
							broadcast.putExtra(StringDecoder.decode(8070), 1);
							sendBroadcast(broadcast);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {

			Log.d(StringDecoder.decode(8071),
					"\u6570\u636e\u5e93\u6ca1\u6570\u636e");
		}
	}

	/**
	 * Both paths are made canonical, which resolves .. and, on Unix, symbolic links; the target
	 * must then start with the base plus a separator. With a base resolving to /b, x.jpg gives
	 * /b/x.jpg and passes, while ../x.jpg gives /x.jpg and fails. ../bc/x.jpg gives /bc/x.jpg and
	 * fails because the prefix is /b/ and not /b, and an empty name resolves to /b itself and
	 * fails. An IOException counts as outside.
	 */
	private static boolean isInFolder(String folder, String name) {
		try {
			File base = new File(folder).getCanonicalFile();
			File target = new File(folder + name).getCanonicalFile();
			return target.getPath().startsWith(
					base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Reads a file under SDPATH and the path field into a byte array sized by the file's length. A
	 * missing file has length 0, so the result is then an empty array, never null; IO errors
	 * propagate to the caller.
	 */
	public byte[] readFile(String name) throws Exception {
		File file = new File(FileUtils.SDPATH + StringDecoder.decode(8083)
				+ path + StringDecoder.decode(8084) + name);
		long len = file.length();
		byte[] bytes = new byte[(int) len];
		if (file.exists()) {
			BufferedInputStream bis = new BufferedInputStream(
					new FileInputStream(file));
			bis.read(bytes);
			bis.close();
		}
		return bytes;
	}

	/**
	 * 将图片居中绘制到指定宽高的白底图上
	 */
	public static Bitmap createScaledBitmapByDefaultSize(Bitmap bitmap,
			int new_width, int new_height) {
		// Created outside the try, so a zero or negative width or height throws
		// IllegalArgumentException out of the method instead of returning null.
		Bitmap tempBitmap = Bitmap.createBitmap(new_width, new_height,
				Bitmap.Config.ARGB_8888);
		try {

			Canvas canvas = new Canvas(tempBitmap);
			canvas.drawColor(Color.WHITE);

			Log.i(StringDecoder.decode(7976),
					StringDecoder.decode(7977) + bitmap.getWidth()
							+ StringDecoder.decode(7978)
							+ bitmap.getHeight()
							+ StringDecoder.decode(7979) + new_width
							+ StringDecoder.decode(7980) + new_height
							+ StringDecoder.decode(7981)
							+ ((float) (new_height - bitmap.getHeight())) / 2
							+ StringDecoder.decode(7982) + tempBitmap
							+ StringDecoder.decode(7983) + bitmap
							+ StringDecoder.decode(7984));

			// The source is drawn at its own size, offset by half the size difference. An 80x40
			// source on a 100x60 canvas lands at (10, 10); a 120-wide source on a 100-wide canvas
			// gets x = -10 and loses 10 pixels on each side.
			canvas.drawBitmap(bitmap,
					((float) (new_width - bitmap.getWidth())) / 2,
					((float) (new_height - bitmap.getHeight())) / 2, null);

		} catch (Exception e) {

			e.printStackTrace();
			// Any failure, such as a null source, makes the method return null rather than a
			// partly drawn bitmap.
			tempBitmap = null;
		}

		return tempBitmap;
	}

	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * 带 Looper 的工作线程
	 * 
	 */
	static class Worker implements Runnable {
		/**
		 * Guards the hand-off of mLooper from the new thread to the constructing thread.
		 */
		private final Object mLock = new Object();
		private Looper mLooper;

		// 这里是启动了一个新的线程
		public Worker(String name) {
			// The new thread runs run(), which prepares the Looper; it gets the lowest Java thread
			// priority.
			Thread t = new Thread(null, this, name);
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
			synchronized (mLock) {
				// Waits in a loop rather than once, so a spurious wake-up or a swallowed interrupt
				// goes back to waiting until run() has published the Looper.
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

		@Override
		public void run() {
			synchronized (mLock) {
				Looper.prepare();
				// Published inside the lock before notifyAll, so the waiting constructor sees a
				// non-null value when it wakes.
				mLooper = Looper.myLooper();
				mLock.notifyAll();
			}
			// Blocks here, dispatching ServerHandler messages, until quit() is called.
			Looper.loop();
		}

		public void quit() {
			// Relies on the constructor having returned, which guarantees mLooper is set.
			mLooper.quit();
		}
	}

	/**
	 * Non-static, so it can call the service's downloadPic methods.
	 */
	class ServerHandler extends Handler {

		public ServerHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Checked for each message. When it returns false the message is dropped, not retried,
			// and the parsed data stays in the fields until a later start.
			boolean isNetworkOK = NetWorkUtil.isWifiConnected();
			if (isNetworkOK) {
				switch (msg.what) {
				// 更新图片
				case 1:
					try {
						downloadPic(1);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// 下载单张图片
				case 2:
					try {
						// obj is the title captured in onStartCommand when this message was
						// queued, not the current title field.
						String title = (String) msg.obj;
						// Null titles and titles equal to the sentinel string are ignored.
						if (title != null
								&& !StringDecoder.decode(1424)
										.equals(title)) {
							downloadPic(title);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// 推荐产品
				case 3:
					try {
						downloadPic(3);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// 喜好
				case 5:
					try {
						downloadPic(5);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// 保养
				case 6:
					try {
						downloadPic(6);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// push信息下载
				case 7:
					try {
						downloadPic(7);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// Covers 4, -1 and any other value: these messages start no download.
				default:
					break;
				}
			}
		}
	}
}
