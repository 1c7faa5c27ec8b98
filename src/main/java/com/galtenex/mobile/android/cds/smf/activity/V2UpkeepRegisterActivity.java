/*
 * Records a maintenance entry for a scanned product code. The screen shows the product name and
 * picture taken from a JSON response passed in the launching intent, lets the user take or pick a
 * photo, choose a date and time, and submit. Every photo result passes through onActivityResult
 * into getImageToView, which displays the bitmap and writes it as a PNG into the temporary folder
 * under fileName. UploadAsynchTask later looks for that same path, uploads it through uploadPhoto,
 * and on success starts AddUpkeepAsynchTask. Scanning another code re-queries the server and
 * resets the photo, fileName, time and product picture, so fileName is the state shared by
 * capture, preview and upload.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.content.model.upkeep.UaidQueryByUpkeepResponseDto;
import com.galtenex.mobile.android.cds.smf.task.AddUpkeepAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.DownloadPicAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.QueryUaidByUpkeepAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.BitmapUtil;
import com.galtenex.mobile.android.cds.smf.widget.DateTimePickDialogUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.Utility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import decoder.StringDecoder;

/**
 * 保养信息鉴定
 */
public class V2UpkeepRegisterActivity extends Base1Activity {
	/**
	 * Root view inflated in onCreate, kept because pop.showAtLocation needs a view of this window
	 * as its anchor.
	 */
	private View parentView;
	private ImageView back;
	public static final int RESULT_EASY_LOGIN = 0;
	private TextView tv_head;
	private EditText et_time;
	private ImageView image;//商品图片
	private TextView tv_right;
	private ImageView iv_add_maintain;
	public Intent tData;
	/**
	 * Separators used to split a scanned URL's query string and to build the local product picture
	 * path.
	 */
	public static final String querySeparator = "&";
	public static final String keyValueSeparator = "=";
	public static final String pathSeparator = "/";
	public static final String natureDir = "nature_pic";
	private RelativeLayout rl_rephotograph;
	private ImageView iv_preview;
	private ImageView iv_rephotograph;
	public static final String scanResultExtra = "scan_result";
	/**
	 * Folder names under FileUtils.SDPATH; temporaryPath holds the photo waiting for upload, path
	 * is used only by getImageToView1.
	 */
	public String path = StringDecoder.decode(1746);// 保存图片的文件夹名
	public String temporaryPath = StringDecoder.decode(1747);// 临时保存图片的文件夹名
	private File mCurrentPhotoFileTemp = null; // 临时保存大图文件路径路径地址
	/**
	 * File the camera writes to; set by the camera button before request 4 and read back when that
	 * request returns.
	 */
	public File mCurrentPhotoFile = null; // 大图文件路径地址；
	/**
	 * Starting value for the date/time picker, replaced by the field's text unless that text
	 * matches a fixed decoded value.
	 */
	private String initDateTime = StringDecoder.decode(1748); //初始时间
	public static final String emptyImage = "";
	/**
	 * Photo file name, regenerated in onCreate and after every successful scan; saving, preview
	 * and upload all build their paths from it.
	 */
	private String fileName = StringDecoder.decode(1749);
	public static final int RESULT_REQUEST_CODE = 0;
	public static final int TAKE_PHOTO = 0;
	/**
	 * Request code for gallery picks, handled by the ALBUM_PIC case; scan, crop and camera results
	 * use the literal codes 1, 2 and 4.
	 */
	public static final int ALBUM_PIC = 0;
	private LinearLayout ll_popup;
	/**
	 * Bottom popup with camera, album and cancel buttons, built once in init and reused by both
	 * the add and rephotograph buttons.
	 */
	private PopupWindow pop=null;     //弹出的popWindow
	/**
	 * Set when the camera returns (request 4) and read by the crop result (request 2) instead of
	 * the returned intent's data.
	 */
	private Uri uriTemp;    //拍照后图片对应的路径
	private TextView tv_sku_name;
	private Button submit;  //提交
	public ProgressDialogHelper pdHelper;
	public static final String fileSeparator = "/";
	public static final String logTag = "TAKE_PHOTO";
	public static final String defaultProductType = "";
	public static final String emptyProductType = "";
	public static final String emptyUaid = "";
	public static final String naturePicFolder = "nature_pic";
	/**
	 * Scan results containing either pattern are treated as URLs whose first query value is the
	 * product code.
	 */
	public static final String queryStart = "?";//查询开始字符串
	public static final String logMessagePrefix = "getImageToView:";
	public static final String scanUrlPatternShort = "q?u=";//二维码解析短地址标示字符串
	public static final String scanUrlPatternLong = "q.do?u=";//二维码解析长地址标示字符串
	public static final String emptyResult = "";
	/**
	 * Starts as an empty instance so init can call getName and getImg even when the intent carries
	 * no extras.
	 */
	public UaidQueryByUpkeepResponseDto uaidQueryByUpkeepResponseDto = new UaidQueryByUpkeepResponseDto();
	public String response = StringDecoder.decode(1750);
	private String uaid = StringDecoder.decode(1751);
	public SimpleDateFormat formatDate = new SimpleDateFormat(StringDecoder.decode(1752));

	static {
		// Runs once when the class is initialized, before any instance exists, so every decode in
		// field initializers and methods comes after this registration.
		StringDecoder.registerClass(V2UpkeepRegisterActivity.class, 9);
	}

	/**
	 * Reads uaid and the JSON response from the extras and parses it into the DTO before init,
	 * because init fills the name and picture from it. Afterwards it warns when the camera is
	 * unusable and, on API 23 and above, when the decoded permission is not granted.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.upkeep_register);
		mContext = this;
		pdHelper = ProgressDialogHelper.getInstance();
		// Must be set before any photo is saved or previewed, since both use this name.
		fileName = getPhotoFileName();   //保存的图片名称
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			uaid = extras.getString(StringDecoder.decode(1769));
			response = extras.getString(StringDecoder.decode(1770));
			uaidQueryByUpkeepResponseDto = JSON.parseObject(response, UaidQueryByUpkeepResponseDto.class);
		}
		// The inflated root replaces the content view and is kept in parentView for the popup.
		parentView = getLayoutInflater().inflate(R.layout.upkeep_register, null);
		setContentView(parentView);
		init();
		if(!AndroidUtil.isCameraUseable(mContext)){
			AndroidUtil.cameraAlert(mContext);
		}
		// Runtime permission checks exist only from API 23, so older versions skip the check.
		if (Build.VERSION.SDK_INT >= 23 && this.mActivity.checkSelfPermission(StringDecoder.decode(1771)) != PackageManager.PERMISSION_GRANTED ){
			AndroidUtil.writeAlert(mContext);
		}
	}

	/**
	 * Binds every view and listener, builds the camera/album popup, fills the time field with the
	 * current time, and shows the product picture from the DTO, either cached locally or
	 * downloaded.
	 */
	public void init(){
		tv_sku_name = (TextView) findViewById(R.id.tv_sku_name);
		tv_sku_name.setText(uaidQueryByUpkeepResponseDto.getName());
		tv_right = (TextView) findViewById(R.id.tv_right);   //扫描的TextView
		tv_right.setText(R.string.scan);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The scanner opens only when the camera is usable; its result arrives as request
				// code 1.
				if(!AndroidUtil.isCameraUseable(mContext)){
					AndroidUtil.cameraAlert(mContext);
				}else{
					Intent intent = new Intent(V2UpkeepRegisterActivity.this, CaptureActivityPortrait.class);
					startActivityForResult(intent, 1);
				}
			}
		});
		back = (ImageView) findViewById(R.id.toolbar_navigate_up);
		back.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_head = (TextView) findViewById(R.id.tv_title);
		tv_head.setText(R.string.upkeep_identify);
		image = (ImageView) findViewById(R.id.image);
		//----------相机和相册--------------
		pop= new PopupWindow(mContext);
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		pop.setWidth(ViewGroup.LayoutParams. MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams. WRAP_CONTENT);
		// A background drawable together with focusable and outside-touchable lets taps outside
		// the popup and the back key dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		// Tapping the dimmed area around the buttons closes the popup.
		parent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// The photo goes into a subfolder of the public Pictures directory, created on
					// demand, named by fileName; the popup closes even when no camera app is
					// found.
					File savePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()+File.separator + StringDecoder.decode(2663));
					if (!savePath.exists()) {
						savePath.mkdirs();
					}
					mCurrentPhotoFile =  new File(savePath,fileName);
					Intent takeIntent = getTakePickIntent(mCurrentPhotoFile);   //启动相机
					startActivityForResult(takeIntent, 4);
				}catch(ActivityNotFoundException e){
					e.printStackTrace();
				}
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the gallery for images; the result comes back under ALBUM_PIC.
				Intent picture = new Intent(StringDecoder.decode(2631), null);
				picture.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, StringDecoder.decode(2632));
				V2UpkeepRegisterActivity.this.startActivityForResult(picture, ALBUM_PIC);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		//----------相机和相册--------------
		iv_add_maintain = (ImageView) findViewById(R.id.iv_add_maintain);
		// Shows the popup with a slide-in animation; getImageToView makes this button unclickable
		// after a photo, and a successful scan makes it clickable again.
		iv_add_maintain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					try{
						ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_in));   //设置pop的动画状态
						pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
					}catch(ActivityNotFoundException e){
						e.printStackTrace();
					}
			}
		});
		iv_preview = (ImageView) findViewById(R.id.iv_preview);
		iv_preview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the current fileName so the next screen can show the photo saved under
				// that name.
				Intent intent = new Intent(mContext,V2InvoiceActivity.class);
    			Bundle bundle = new Bundle();
    			bundle.putString(StringDecoder.decode(2566), fileName);
    			intent.putExtras(bundle);
    			startActivity(intent);
			}
		});
		iv_rephotograph = (ImageView) findViewById(R.id.iv_rephotograph);
		iv_rephotograph.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_in));   //设置pop的动画状态
					pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				}catch(ActivityNotFoundException e){
					e.printStackTrace();
				}
			}
		});
		rl_rephotograph = (RelativeLayout) findViewById(R.id.rl_rephotograph);
		et_time = (EditText) findViewById(R.id.et_time);
		// Defaults to the current time formatted with formatDate.
		et_time.setText(formatDate.format(new Date(System.currentTimeMillis())));
		et_time.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the field holds anything other than the fixed decoded value, the picker
				// starts from that text; otherwise it keeps the previous initDateTime.
				if (!StringDecoder.decode(10133).equals(et_time.getText().toString().trim())) {
					initDateTime = et_time.getText().toString().trim();
				}
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(V2UpkeepRegisterActivity.this, initDateTime);
				dateTimePicKDialog.dateTimePicKDialog(et_time);
			}
		});
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new task is created on each click because an AsyncTask instance can be
				// executed only once.
				V2UpkeepRegisterActivity.UploadAsynchTask uploadTask = new V2UpkeepRegisterActivity.UploadAsynchTask();
				uploadTask.execute();
			}
		});
		
		// With an image name, e.g. img "a.jpg", the path is SDPATH + "/nature_pic/a.jpg"; a cached
		// file is read directly, otherwise it is downloaded and shown from the callback, and with
		// no name a placeholder drawable is used.
		if (uaidQueryByUpkeepResponseDto.getImg() != null && ! emptyImage.equals(uaidQueryByUpkeepResponseDto.getImg())) {
			File file = new File(FileUtils.SDPATH + pathSeparator + natureDir + fileSeparator + uaidQueryByUpkeepResponseDto.getImg());
			if (file.exists()) {
				try {
					// 通过文件名读取文件
					image.setImageBitmap(FileUtils.readFile(mContext, naturePicFolder, uaidQueryByUpkeepResponseDto.getImg()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				DownloadPicAsynchTask downloadPicAsynchTask = new DownloadPicAsynchTask(mContext, uaidQueryByUpkeepResponseDto.getImg());
				DownloadPicAsynchTask.CallBack callBack = new DownloadPicAsynchTask.CallBack() {
					
					@Override
					public void successAction(String fileName) {
						try {
							// The callback reads the file by the name the download task reports.
							image.setImageBitmap(FileUtils.readFile(mContext, StringDecoder.decode(10129), fileName));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				downloadPicAsynchTask.setCallBack(callBack);
				downloadPicAsynchTask.execute();
			}
		}else {
			image.setImageResource(R.drawable.upkeep_model);
		}
	}

	/**
	 * 用当前时间给取得的图片命名
	 */
	private String getPhotoFileName() {
		// Called in onCreate and after each successful scan, so each product gets a new name built
		// from the current time plus a fixed suffix.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(1762));
		return dateFormat.format(date) + StringDecoder.decode(1763);
	}

	/**
	 * 创建拍照的Intent
	 * @param f  拍照图片保存的文件
	 * @return 启动相机的Intent
	 */
	public Intent getTakePickIntent(File f) {
		Intent intent ;
		if(Build.VERSION.SDK_INT >= 24){
			intent = new Intent(StringDecoder.decode(1764), null);
			Uri uri = FileProvider.getUriForFile(mContext, StringDecoder.decode(1765),f);
			intent.putExtra(StringDecoder.decode(1766), uri);
		}else {
			intent = new Intent(StringDecoder.decode(1767), null);
			Uri uri = Uri.fromFile(f);
			intent.putExtra(StringDecoder.decode(1768), uri);
		}
		return intent;
	}

	public void startPhotoZoom(Uri uri, Uri imageFileName) {
		// Builds a crop request for uri, writing the result to imageFileName, with the result
		// coming back as request code 2. The extras 10 and 7 pair with 600 and 420, which keep the
		// same 10:7 ratio.
		Intent intent = new Intent(StringDecoder.decode(1772));
		intent.setDataAndType(uri, StringDecoder.decode(1773));
		intent.putExtra(StringDecoder.decode(1774), StringDecoder.decode(1775));
		intent.putExtra(StringDecoder.decode(1776), 10);
		intent.putExtra(StringDecoder.decode(1777), 7);
		intent.putExtra(StringDecoder.decode(1778), 600);
		intent.putExtra(StringDecoder.decode(1779), 420);
		intent.putExtra(StringDecoder.decode(1780), false);
		intent.putExtra(StringDecoder.decode(1781), imageFileName);
		startActivityForResult(intent, 2);
		
	}


	/**
	 * 展示图片到界面，并保存图片到文件
	 * @param photo
	 */
	private void getImageToView(Bitmap photo){
		// Shows the photo, disables the add button and reveals the rephotograph bar before saving,
		// so the picture appears even when the save fails. The save deletes any file or folder
		// already at the target path, makes the folder (mkdir creates only its last level), and
		// writes a PNG. PNG is lossless, so the quality value 90 has no effect.
		iv_add_maintain.setImageBitmap(photo);
		iv_add_maintain.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv_add_maintain.setClickable(false);
		rl_rephotograph.setVisibility(View.VISIBLE);
		//----------------存照片---------------------
		try {
			// 先删除已存在的同名文件或文件夹
			File tempFile = new File(FileUtils.SDPATH + StringDecoder.decode(1753) + temporaryPath + StringDecoder.decode(1754) + fileName);
			if (tempFile.exists()) {
				if (tempFile.isDirectory()) {
					FileUtils.deleteDirectory(tempFile);
				} else {
					FileUtils.forceDelete(tempFile);
				}
			}
			String fileName = username + StringDecoder.decode(1755);
			File f2 = new File(FileUtils.SDPATH + StringDecoder.decode(1756) + temporaryPath);   //保存图片的文件夹
			if (!f2.exists()) {
				f2.mkdir();
			}
			FileOutputStream fos = new FileOutputStream(tempFile);
			try {
				photo.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.flush();
			} finally {
				// Closing in finally releases the stream even when compress or flush throws.
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * 保存图片到文件
	 * @param photo
	 */
	private void getImageToView1(Bitmap photo){
		// Uses the same delete-then-write sequence as getImageToView, but writes into the path
		// folder under a name built from username and leaves the UI untouched.
		try {
			// 先删除已存在的同名文件或文件夹
			File tempFile = new File(FileUtils.SDPATH + StringDecoder.decode(1757) + path + StringDecoder.decode(1758) + username + StringDecoder.decode(1759));
			if (tempFile.exists()) {
				if (tempFile.isDirectory()) {
					FileUtils.deleteDirectory(tempFile);
				} else {
					FileUtils.forceDelete(tempFile);
				}
			}
			String fileName = username + StringDecoder.decode(1760);
			File f2 = new File(FileUtils.SDPATH + StringDecoder.decode(1761) + path );   //保存图片的文件夹
			if (!f2.exists()) {
				f2.mkdir();
			}
			FileOutputStream fos = new FileOutputStream(tempFile);
			photo.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}


	public String uploadPhoto(){
		// Builds the upload URL from saved preferences (protocol, server IP, a separator, port,
		// CDSSERVER and a fixed suffix), each falling back to a default. It then posts the
		// temporary photo through Utility.openUrl, returning the decoded initial value if that
		// call throws. It does network work, so it is called from doInBackground.
		String returnValue = StringDecoder.decode(1782);
		String fileName = FileUtils.SDPATH + StringDecoder.decode(1783) + temporaryPath + StringDecoder.decode(1784) + this.fileName;
		String serverIp = preferenceHelper.getSavedData(StringDecoder.decode(1785),
				StringDecoder.decode(1786));
		String port = preferenceHelper.getSavedData(StringDecoder.decode(1787), StringDecoder.decode(1788));
		String pro = preferenceHelper.getSavedData(StringDecoder.decode(1789), AndroidUtil.HTTP);
		String url2 = pro + serverIp + StringDecoder.decode(1790)
				+ port + AndroidUtil.CDSSERVER
				+ StringDecoder.decode(1791);
		try {
			returnValue = Utility.openUrl(mContext, url2, StringDecoder.decode(1792), this.fileName, fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case ALBUM_PIC:   //在相册中取
				if(resultCode == RESULT_OK && data != null){
					File guestHeadPortrait = null;
					try {
						if(data != null && data.getData() != null){
							Uri orginUri = data.getData();
							// The media URI is resolved to a file so its EXIF orientation can be
							// read and the bitmap rotated upright before display and saving.
							guestHeadPortrait = BitmapUtil.getFileFromMediaUri(mActivity, orginUri);
						}
						Bitmap  photoBmp = BitmapUtil.getBitmapFormUri(mActivity, Uri.fromFile(guestHeadPortrait));
						int degree = BitmapUtil.getBitmapDegree(guestHeadPortrait.getAbsolutePath());  //解决图片翻转的问题
						Bitmap newbitmap = BitmapUtil.rotateBitmapByDegree(photoBmp, degree); //返回旋转处理后的图片
						V2UpkeepRegisterActivity.this.getImageToView(newbitmap);  //获取到图片，压缩存至文件夹中
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 1:
				// 处理扫描结果（在界面上显示）
				if (resultCode == RESULT_OK) {
					String scanUaid = emptyUaid;
					String result = data.getStringExtra(scanResultExtra);
					// A scan such as "…q?u=ABC&x=1" contains a pattern, so the text after "?" is
					// "u=ABC&x=1", the first "&" part is "u=ABC", and the text after "=" gives
					// "ABC".
					if (result != null && ! emptyResult.equals(result.trim()) && (result.contains(scanUrlPatternLong) || result.contains(scanUrlPatternShort))) {
						String productType = defaultProductType;
						String tempStr = result.substring(result.indexOf(queryStart) + 1);
						String arrayParam[] = tempStr.split(querySeparator);
						if (arrayParam != null && arrayParam.length > 0) {
							productType = arrayParam[0].substring(arrayParam[0].indexOf(keyValueSeparator) + 1);
						}
						// A blank extracted value leaves scanUaid empty.
						if (productType != null && ! emptyProductType.equals(productType.trim())) {
							scanUaid = productType;
						}
					} else {
						// Text without either pattern is used as the code as it stands.
						scanUaid = result;
					}
					final String scanUaidFinal = scanUaid;
					QueryUaidByUpkeepAsynchTask queryUaidByUpkeepAsynchTask = new QueryUaidByUpkeepAsynchTask(mContext, scanUaidFinal, username, 1);
					QueryUaidByUpkeepAsynchTask.CallBack callBack = new QueryUaidByUpkeepAsynchTask.CallBack() {
						
						@Override
						public void successAction(String decodeStr) {
							// The reply is parsed into a local variable, so the field keeps the
							// launch data. The screen is then reset for the new product: a new
							// fileName keeps the next photo from reusing the old name, the add
							// button is restored and the time is reset.
							UaidQueryByUpkeepResponseDto uaidQueryByUpkeepResponseDto = JSON.parseObject(decodeStr, UaidQueryByUpkeepResponseDto.class);
							tv_sku_name.setText(uaidQueryByUpkeepResponseDto.getName());
							// uaid changes only after the query succeeds, so a failed scan keeps
							// the previous product for submission.
							uaid = scanUaidFinal;
							rl_rephotograph.setVisibility(View.GONE);
							fileName = getPhotoFileName();
							iv_add_maintain.setImageResource(R.drawable.ic_pickup_add_tb);
							iv_add_maintain.setClickable(true);
							et_time.setText(formatDate.format(new Date(System.currentTimeMillis())));
							image.setImageResource(R.drawable.detect_ewm);
							if (uaidQueryByUpkeepResponseDto.getImg() != null && !StringDecoder.decode(10112).equals(uaidQueryByUpkeepResponseDto.getImg())) {
								File file = new File(FileUtils.SDPATH + StringDecoder.decode(10113) + StringDecoder.decode(10114) + StringDecoder.decode(10115) + uaidQueryByUpkeepResponseDto.getImg());
								if (file.exists()) {
									try {
										// 通过文件名读取文件
										image.setImageBitmap(FileUtils.readFile(mContext, StringDecoder.decode(10116), uaidQueryByUpkeepResponseDto.getImg()));
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									DownloadPicAsynchTask downloadPicAsynchTask = new DownloadPicAsynchTask(mContext, uaidQueryByUpkeepResponseDto.getImg());
									DownloadPicAsynchTask.CallBack callBack = new DownloadPicAsynchTask.CallBack() {
										
										@Override
										public void successAction(String fileName) {
											try {
												image.setImageBitmap(FileUtils.readFile(mContext, StringDecoder.decode(1930), fileName));
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									};
									downloadPicAsynchTask.setCallBack(callBack);
									downloadPicAsynchTask.execute();
								}
							}else {
								image.setImageResource(R.drawable.upkeep_model);
							}
						}
					};
					queryUaidByUpkeepAsynchTask.setCallBack(callBack);
					queryUaidByUpkeepAsynchTask.execute();
				}
				break;
			case 2:
                //处理结果
				if(resultCode == RESULT_OK && data != null){
					// The cropped image is read from uriTemp, which the camera case set, rather
					// than from the returned intent.
					Uri orginUri = uriTemp;
					Bitmap photo = BitmapUtil.getBitmapFromUri(orginUri, mContext);
					V2UpkeepRegisterActivity.this.getImageToView(photo);   //展示图片
				}
				break;
            case 4:   //自己启动相机的方式
            	if(resultCode == RESULT_OK){
            		try{
            			 // getSmallBitmap loads a reduced bitmap from the camera's full-size file
            			 // before display and saving.
            			 uriTemp = Uri.fromFile(mCurrentPhotoFile);
	                	 Bitmap smallbitmap = BitmapUtil.getSmallBitmap(mCurrentPhotoFile.getAbsolutePath());
	                	 V2UpkeepRegisterActivity.this.getImageToView(smallbitmap);   //将新图存入sd卡中。并将bitmap控件中
	                	 Log.d(logTag, logMessagePrefix + System.currentTimeMillis());
                	 }catch(Exception e){
                		 e.printStackTrace();
                	 }
            	}
               	break;
            default:
            	break;
        }
	}

	/**
	 * Uploads the saved photo off the main thread. It returns 0 on success, -7 when no file exists
	 * at the temporary path, and -1 when the upload reply equals the decoded failure value or an
	 * exception occurs.
	 */
	private class UploadAsynchTask extends AsyncTask<Void, Void, Integer>{
		private String response = StringDecoder.decode(4661);
		@Override
		protected Integer doInBackground(Void... arg0) {
			int returnValue = -1;
			try{
				// Must match the path getImageToView writes to, since both are built from
				// temporaryPath and fileName.
				String fileName = FileUtils.SDPATH + StringDecoder.decode(4662) + temporaryPath + StringDecoder.decode(4663) + V2UpkeepRegisterActivity.this.fileName;
				File file = new File(fileName);
				if(file.exists()){
					response = uploadPhoto();
					if(!StringDecoder.decode(4664).equals(response)){
						returnValue = 0;
					}
				}else{
					returnValue = -7;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return returnValue;
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			Log.d(TAG, StringDecoder.decode(4665) + result + StringDecoder.decode(4666));
			// On success the upload reply is passed to AddUpkeepAsynchTask along with uaid, user
			// name and time text; the progress dialog is cancelled here only on the failure
			// branches.
			if(result == 0){
				AddUpkeepAsynchTask addUpkeepAsynchTask = new AddUpkeepAsynchTask(mContext, uaid, V2UpkeepRegisterActivity.this.username, response, et_time.getText().toString().trim());
				addUpkeepAsynchTask.execute();
			}else if(result == -7){
				AndroidUtil.showToastMessage(mContext, R.string.give_permission_fail);
				pdHelper.cancleDialog();
			}else{
				AndroidUtil.showToastMessage(mContext, R.string.upload_fail);
				pdHelper.cancleDialog();
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading dialog appears before doInBackground starts and stays until
			// onPostExecute handles the result.
			pdHelper.showDialog(mContext, getString(R.string.loading));
		}
	}
}
