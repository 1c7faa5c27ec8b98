/*
 * Collects an email, feedback text and a captcha entry and submits them to a web service. The
 * submit button opens a confirm dialog; on confirm, if Wi-Fi is connected, a FeedbackAsynchTask
 * shows a progress dialog, validates the input through checkFeedback, posts a JSON request,
 * decodes the reply and returns a status code. onPostExecute turns that code into a toast, closing
 * the screen on success and otherwise refreshing the captcha through myHandler. The static getCode
 * holds the expected captcha text shared by image refreshes and validation, and a TextWatcher
 * keeps a live character count against 250.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.FeedbackInfoRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.ReportReponseDto;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.widget.Code;

import flexjson.JSONDeserializer;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import decoder.StringDecoder;

/**
 * 意见反馈
 * 
 */
public class V2SettingFeedbackActivity extends Base1Activity {
	/**
	 *********************************** 私有变量*
	 ************************************
	 */
	private Button submit;
	private TextView tv_char;
	private EditText et_eamil;
	private EditText et_content;

	private LocationManagerProxy mLocationManagerProxy;
	public AMapLocationListener mAMapLocationListener;

	/**
	 *********************************** 系统变量*
	 ************************************
	 */
	private ImageView back;
	private TextView tv_head;
	/**
	 * Sent as the request's gps field, and addressStr as gps_address; their initial decoded values
	 * go out unless other code reassigns them.
	 */
	public String locations = StringDecoder.decode(2984);
	public String addressStr = StringDecoder.decode(2985);
	private ImageView code_img;
	private EditText code;

	static {
		// Runs once at class initialization, before any instance field initializer below calls
		// decode.
		StringDecoder.initStrings(V2SettingFeedbackActivity.class, 139);
	}

	/**
	 * Expected captcha text; static, so every instance shares it. checkFeedback compares it with
	 * equals against the user's entry after that entry is trimmed and lowercased.
	 */
	public static String getCode = null;
	public static final int MAX_LENGTH = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v2_setting_feedback_activity);
		init();
	}

	/** 组件初始化,绑定方法. */
	public void init() {
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(R.string.v2_init_feedback);
		code = (EditText) findViewById(R.id.code);
		code_img = (ImageView) findViewById(R.id.code_img);
		// Image and code are read as a pair from the same Code instance so getCode matches the
		// picture shown; every refresh site repeats this pair.
		code_img.setImageBitmap(Code.getInstance().getBitmap());
		getCode = Code.getInstance().getCode();
		// 验证码
		code_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				code_img.setImageBitmap(Code.getInstance().getBitmap());
				getCode = Code.getInstance().getCode();
			}
		});

		back = (ImageView) findViewById(R.id.iv_btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				V2SettingFeedbackActivity.this.finish();
			}
		});
		submit = (Button) findViewById(R.id.btn_submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setTitle(R.string.feedback_submit);
				builder.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Submission needs Wi-Fi: on any other connection only an error
								// toast is shown. The dialog is dismissed in both cases.
								if (NetWorkUtil.isWifiConnected()) {
									FeedbackAsynchTask feedbackTask = new FeedbackAsynchTask();
									feedbackTask.execute();
								} else {
									AndroidUtil
											.showToastMessage(
													mContext,
													R.string.dialog_net_error_message);
								}
								dialog.dismiss();
							}
						});
				builder.setNegativeButton(R.string.cancle,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.show();
			}
		});
		// 提示限制输入的剩余字数
		tv_char = (TextView) findViewById(R.id.tv_char);
		et_eamil = (EditText) findViewById(R.id.et_email);
		et_content = (EditText) findViewById(R.id.et_content);
		et_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Counts the trimmed text, so "  abc " shows 3. The colour switches at 250: 249
				// uses edit_login, 250 or more uses order_cancle_not, although checkContentLength
				// only rejects lengths above 250.
				String str = et_content.getText().toString().trim();
				tv_char.setText(str.length() + StringDecoder.decode(3545) + "250");
				if (str.length() < 250) {
					tv_char.setTextColor(getResources().getColor(
							R.color.edit_login));
				} else {
					tv_char.setTextColor(getResources().getColor(
							R.color.order_cancle_not));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 检验提交值
	 * 
	 * @return
	 */
	public String checkFeedback(String email, String content, String code) {
		// Each branch overwrites this message and the first failing check wins, in the order
		// email, empty content, length, empty code, code mismatch. doInBackground treats the
		// result as passing only when it equals noCheckError.
		String check = StringDecoder.decode(2987);
		if (!checkEmail(email)) {// 邮箱地址验证
			check = getString(R.string.email_no_standard);
		} else if (TextUtils.isEmpty(content)) {// 内容验证
			check = getString(R.string.feedback_content_empty);
		} else if (checkContentLength(content)) {// 长度验证
			check = getString(R.string.feedback_content_beyond);
		} else if (StringDecoder.decode(2988).equals(code) || code == null) {
			check = getResources().getString(R.string.code_is_empty);
		} else if (!getCode.equals(code)) {
			check = getResources().getString(R.string.code_vaild_wrong);
			// 异步更新UI线程
			Message msg = new Message();
			msg.what = 1;
			myHandler.sendMessage(msg);
		} else {
			check = StringDecoder.decode(2989);
		}
		return check;
	}

	/**
	 * 邮箱格式验证
	 * 
	 * @param email
	 * @return
	 */
	public static boolean checkEmail(String email) {
		boolean flag = false;
		try {
			// The pattern is compiled on each call and matches() needs the whole string to fit.
			// Any exception, such as from a null email, yields false.
			String check = StringDecoder.decode(2986);
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(email);
			flag = matcher.matches();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

	/**
	 * 检查当前字数有无超过指定长度
	 * 
	 * @param content
	 *            要检查的字符串
	 * @return 是否超出预设长度（true--超出;false--未超出）
	 */
	public static boolean checkContentLength(String content) {
		boolean flag = false;
		// Strictly greater than: 250 characters pass, 251 fail. Callers check for empty content
		// first, and a null argument would throw here.
		if (content.length() > 250) {
			flag = true;
		}
		return flag;
	}

	@Override
	protected void onPause() {
		// Location updates are removed only when a proxy was set; otherwise pausing does nothing
		// extra here.
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(mAMapLocationListener);
		}
		super.onPause();
	}

	/**
	 * 异步更新UI线程
	 */
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 验证码
			case 1:
				code_img.setImageBitmap(Code.getInstance().getBitmap());
				getCode = Code.getInstance().getCode();
				code.setText(StringDecoder.decode(3543));
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 异步提交反馈.
	 */
	private class FeedbackAsynchTask extends AsyncTask<Void, Void, Integer> {
		public static final String feedbackParameter = "feedbackInfo";
		private String response = StringDecoder.decode(6666);
		/**
		 * Marker for "validation passed": messageCheck must equal it before the request is built.
		 */
		public static final String noCheckError = "";
		public String messageCheck = StringDecoder.decode(6667);
		public String decodeStr = StringDecoder.decode(6668);
		public static final String platformTypeCode = "1";
		public static final String feedbackApiPath = "/webservice/feedback/feedbackInfo";
		public static final String emptyResponse = "";
		public EncodeResponseDto encodeResponseDto; // 反馈返回对象
		public ReportReponseDto responseDto; // 反馈解密后返回对象

		{
			StringDecoder.initStrings(FeedbackAsynchTask.class, 57);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Result codes: 0 success, -3 null or blank response, -5 envelope errCode non-zero, -6
			// decoded body errCode non-zero, -7 validation failed. The value stays -1 if any
			// exception is thrown, and onPostExecute treats that as a generic server failure.
			int flag = -1;
			try {
				String local = AndroidUtil.getLanguage(mContext);
				// The captcha entry is trimmed and lowercased before comparison; email and content
				// are only trimmed.
				messageCheck = checkFeedback(
						et_eamil.getText().toString().trim(),
						et_content.getText().toString().trim(), code.getText()
								.toString().trim().toLowerCase());

				if (noCheckError.equals(messageCheck)) {
					FeedbackInfoRequestDto feeRequestDto = new FeedbackInfoRequestDto();
					feeRequestDto.setEmail(et_eamil.getText().toString().trim());
					feeRequestDto.setMessage(et_content.getText().toString()
							.trim());
					feeRequestDto.setGps(locations); // 经纬度字符串
					feeRequestDto.setGps_address(addressStr); // 经纬度转换为具體地址
					feeRequestDto.setPhoneType(Build.MODEL);

					feeRequestDto.setPlatformType(platformTypeCode);// 数字永远不变固定值
					// The serial number is the current epoch time in milliseconds as decimal text,
					// e.g. 1234567890123 becomes "1234567890123".
					Date dNow = new Date();
					Long data = dNow.getTime();
					feeRequestDto.setSeriaNumber(data.toString());
					feeRequestDto.setLocale(local);
					String requestJson = JSON.toJSONString(feeRequestDto);
					String parameter = feedbackParameter;
					String url = feedbackApiPath;
					// The same ante value goes into the request and later into decryptByAESByte,
					// so both steps must use this one call's result.
					String ante = AndroidUtil.getN();
					response = AndroidUtility.getEncodeJsonByGeneral(
							requestJson, ante, url, parameter, mContext);
					// A null or whitespace-only response maps to -3 and is reported as a timeout.
					if (response != null
							&& !emptyResponse.equals(response.trim())) {
						encodeResponseDto = JSON.parseObject(response,
								EncodeResponseDto.class);
						// Two levels of errCode: the envelope's decides -5; only when it is 0 is
						// its value decoded and the inner ReportReponseDto's errCode checked for
						// -6.
						if (encodeResponseDto.getErrCode() == 0) { // 业务执行成功
							// 对result加密解密
							decodeStr = AndroidUtility.decryptByAESByte(
									encodeResponseDto.getValue(), ante);
							// 对json字符串装成字符串--依赖于第三方的jar包
							// ----flexjson
							JSONDeserializer<ReportReponseDto> jSONDeserializer = new JSONDeserializer<ReportReponseDto>();
							responseDto = jSONDeserializer.deserialize(
									decodeStr, ReportReponseDto.class);
							if (responseDto.getErrCode() == 0) {
								flag = 0;
							} else
								flag = -6;

						} else {
							flag = -5;
						}
					} else {
						flag = -3;// 网络原因。
					}
				} else {
					flag = -7;// 格式不正确。
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return flag;
		}

		@Override
		protected void onPostExecute(final Integer result) {
			super.onPostExecute(result);
			// Unboxes the Integer result. Success shows the server's message, cancels the progress
			// dialog and closes the screen.
			if (result == 0) {
				AndroidUtil.showToastMessage(mContext,
						responseDto.getErrMsg());
				pdHelper.cancleDialog();
				V2SettingFeedbackActivity.this.finish();
			} else if (result == -7) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, messageCheck);
			} else if (result == -3) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext,
						R.string.connect_tiomeout);
			} else if (result == -6) { // 更新验证码
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext,
						responseDto.getErrMsg());
				Message msg = new Message();
				msg.what = 1;
				myHandler.sendMessage(msg);
			} else if (result == -5) { // 更新验证码
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext,
						encodeResponseDto.getErrMsg());
				Message msg = new Message();
				msg.what = 1;
				myHandler.sendMessage(msg);
			} else {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext,
						R.string.feedback_fail_sever);
				Message msg = new Message();
				msg.what = 1;
				myHandler.sendMessage(msg);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog opens on the UI thread before doInBackground starts; every
			// branch of onPostExecute cancels it.
			pdHelper.showDialog(mContext, getString(R.string.loading_message));
		}
	}
}
