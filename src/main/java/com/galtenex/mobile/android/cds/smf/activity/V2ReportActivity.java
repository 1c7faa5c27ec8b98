/*
 * Shows a feedback form with title, content, email, phone and a captcha image, checks the input
 * and posts it as JSON through BaseEncodeAsynchTask. onCreate reads the saved user from
 * preferences to pre-fill email and phone, takes uaid from the intent extras, and wires the
 * buttons. The submit path runs submitReport, then checkReport, then feedbackToken. The captcha
 * answer lives in the static getCode and is renewed together with its image on tap, or through
 * myHandler after a wrong entry. onPause stops AMap location updates when a location proxy exists.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.product.FeedbackReqDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.widget.Code;
import com.galtenex.mobile.android.cds.smf.widget.MyClearEditText;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import decoder.StringDecoder;

public class V2ReportActivity extends Base1Activity {
	public static final String TAG = null;
	public static final String EMPTY_STRING = "";
	static {
		// Runs once when the class loads, before any instance field initializer below calls
		// StringDecoder.getString.
		StringDecoder.registerClass(V2ReportActivity.class, 17);
	}
	@SuppressWarnings("unused")
	public String username = StringDecoder.getString(2575), 
				  locations = StringDecoder.getString(2576), addressStr = StringDecoder.getString(2577), 
				  uaid = StringDecoder.getString(2578), usertel = StringDecoder.getString(2580),
				  user = StringDecoder.getString(2581);
	public RelativeLayout ll_email, ll_tel;
	public TextView tv_head, eamil_label, tel_label;
	public ImageView img_back;
	private ImageView btnBack;
	/**
	 * Relative path only; AndroidUtil.apiBuild in feedbackToken turns it into the request address.
	 */
	public final static String FEEDBACK_URL = "/apiVerify/uaidFeedback/feedback";
	private EditText rep_title, rep_eamil, rep_tel;
	private MyClearEditText rep_content;
	private Button rep_ok;
	private String useremail = StringDecoder.getString(2579);
	private EditText code;
	private ImageView code_img;
	/**
	 * Static, so every instance shares the latest captcha answer; checkReport compares it with the
	 * lowercased, trimmed user entry.
	 */
	public static String getCode = null; //验证码
	/**
	 * 位置
	 */
	public LocationManager locationManager;
	public String provider;
	public LocationListener llistener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.report);

        mContext = this;
        username = preferenceHelper.getSavedData(StringDecoder.getString(2589), StringDecoder.getString(2590));
        user = preferenceHelper.getSavedData(StringDecoder.getString(2591), StringDecoder.getString(2592));
        // The saved user is JSON and is parsed only when it is non-null and differs from the
        // stored sentinel value; otherwise the StringDecoder defaults for useremail and usertel
        // stay.
        if(user != null && !StringDecoder.getString(2593).equals(user)) {
        	JSONObject jsonObject = JSON.parseObject(user);
        	useremail = jsonObject.getString(StringDecoder.getString(2594));
        	usertel = jsonObject.getString(StringDecoder.getString(2595));
        }
        Bundle bundle = getIntent().getExtras();
        // Without extras, uaid keeps its field default and that value is sent in the feedback
        // request.
        if (null !=bundle) {
        	uaid = bundle.getString(StringDecoder.getString(2596));
		}
		code = (EditText) findViewById(R.id.setup_code);
		code_img = (ImageView) findViewById(R.id.setup_code_img);
		// Image and answer are always read together from the Code singleton: here, on tap, and in
		// myHandler.
		code_img.setImageBitmap(Code.getInstance().getBitmap());
		getCode = Code.getInstance().getCode();
		code_img.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				code_img.setImageBitmap(Code.getInstance().getBitmap());
				getCode = Code.getInstance().getCode();
			}
		});
        tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(R.string.report_label);
        btnBack = (ImageView) findViewById(R.id.back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                V2ReportActivity.this.finish();
            }
        });
        
        rep_eamil = (EditText)findViewById(R.id.rep_eamil);
        eamil_label = (TextView)findViewById(R.id.eamil_label);
        ll_email = (RelativeLayout)findViewById(R.id.ll_email);
        tel_label = (TextView)findViewById(R.id.tel_label);
        ll_tel = (RelativeLayout)findViewById(R.id.ll_tel);
        rep_tel = (EditText)findViewById(R.id.rep_tel);
        rep_title = (EditText)findViewById(R.id.rep_title);
        // The email and phone fields are pre-filled only when the saved username differs from this
        // StringDecoder value.
        if(!StringDecoder.getString(2597).equals(username)) {
        	rep_eamil.setText(useremail);
        	rep_tel.setText(usertel);
        }
        rep_content = (MyClearEditText)findViewById(R.id.rep_content);
        // Passes the content field its own parent ViewGroup.
        rep_content.setNestedpParent((ViewGroup) rep_content.getParent());
       
        rep_ok = (Button)findViewById(R.id.rep_ok);
        rep_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  submitReport();
            }
        });
    }
    
    /**
	 * 提交反馈内容
	 */
	public void submitReport() {
		// Nothing is checked or sent unless NetWorkUtil.isWifiConnected() returns true; otherwise
		// only the network toast appears.
		if (NetWorkUtil.isWifiConnected()) {
			String titleStr = rep_title.getText().toString().trim();
			String contentStr = rep_content.getText().toString().trim();
			String emailStr = rep_eamil.getText().toString().trim();
			String telStr = rep_tel.getText().toString().trim();
			// Lowercasing here means the stored captcha answer matches only if it equals the
			// lowercased entry.
			String codeStr = code.getText().toString().trim().toLowerCase();
			String messageCheck = checkReport(titleStr, emailStr, telStr, contentStr, codeStr);
			// checkReport returns one StringDecoder value when all checks pass and a user-facing
			// error text otherwise, so any other result is shown as a toast.
			if(StringDecoder.getString(2598).equals(messageCheck)) {
				feedbackToken(titleStr, contentStr, emailStr, telStr);
			}else {
				AndroidUtil.showToastMessage(mContext, messageCheck);
			}
		} else {
			AndroidUtil.showToastMessage(mContext, R.string.network_connection_exception);
		}
	}
    
    private void feedbackToken(String title, String content, String mail, String tel) {
		String api = AndroidUtil.apiBuild(mContext, FEEDBACK_URL);
		FeedbackReqDto dto = new FeedbackReqDto();
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		dto.setUdid(CustomersApplication.udid);
		dto.setModel(android.os.Build.MODEL);
		dto.setBrand(android.os.Build.MANUFACTURER);
		dto.setContent(content);
		dto.setTel(tel);
		dto.setTitle(title);
		dto.setEmail(mail);
		dto.setUaid(uaid);
		Map<String, String> map = new HashMap<String, String>();
		try {
			map = AndroidUtil.objectToMap(dto);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The same random string goes to the task and is captured by the callback to decode the
		// response data.
		final String randomStr = AndroidUtil.getN();
		BaseEncodeAsynchTask asyncTask = new BaseEncodeAsynchTask(mContext,
				JSON.toJSONString(dto), EMPTY_STRING, api,
				randomStr, true, true);
		asyncTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			@Override
			public void setStr(String encodedata) {
				ResponseBasicEncodeDto respDto = JSON.parseObject(encodedata, ResponseBasicEncodeDto.class);
				String responseStr = AndroidUtil.deCodeJson(respDto.getData(), randomStr);
				AndroidUtil.showToastMessage(mContext, respDto.getMessage());
				// The server message is always toasted; the screen closes only when the response
				// code equals this StringDecoder value.
				if (StringDecoder.getString(73).equals(respDto.getCode())) {
					V2ReportActivity.this.finish();
				}
			}

			@Override
			public void setErr() {

			}

			@Override
			public void doSomething() {

			}
			
		});
		asyncTask.execute();
	}

	/**
	 * Checks run in a fixed order and the first failure wins: phone, email, title, content, then
	 * captcha. For example, a bad email with an empty title yields only the email message.
	 */
	public String checkReport(String title, String email, String tel, String content, String codeStr) {
		String message = StringDecoder.getString(2586);
		if (!checkTel(tel)) {
			message = getString(R.string.entered_phone_number_not_in_line_the_domestic_standard);
		} else if (!checkEmail(email)) {
			message = getString(R.string.email_format);
		} else if (TextUtils.isEmpty(title)) {
			message = getString(R.string.q_title);
		} else if (TextUtils.isEmpty(content)) {
			message = getString(R.string.q_content);
		} else if (StringDecoder.getString(2587).equals(codeStr) || codeStr == null) {
			message = getResources().getString(R.string.code_null);
		} else {
			// On a wrong answer it posts what=1 to myHandler, which shows a new image, stores its
			// answer and resets the input.
			if (!getCode.equals(codeStr)) {
				message = getResources().getString(R.string.code_wrong);
				Message msg = new Message();
		    	msg.what = 1;
		    	myHandler.sendMessage(msg);
			} else {
				message = StringDecoder.getString(2588);
			}
		}
		return message;
	}

	/**
	 * Matches the whole string against a pattern held in StringDecoder. Any exception, such as a
	 * null email reaching Pattern.matcher, returns false.
	 */
	public static boolean checkEmail(String email) {
		boolean flag = false;
		try {
			String check = StringDecoder.getString(2582);
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(email);
			flag = matcher.matches();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

	public static boolean checkTel(String tel) {
		boolean flag = false;
		// A null phone, or one equal to this StringDecoder value, fails at once without compiling
		// the pattern.
		if (null != tel && !StringDecoder.getString(2583).equals(tel)) {
			try {
				Pattern p = Pattern
						.compile(StringDecoder.getString(2584));
				Matcher m = p.matcher(tel);
				flag = m.matches();
			} catch (Exception e) {
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * Same whole-string match as checkEmail, using a different StringDecoder pattern.
	 */
	public static boolean checkTitle(String name) {
		boolean flag = false;
		try {
			String check = StringDecoder.getString(2585);
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(name);
			flag = matcher.matches();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}
	
	/**
	 * Created in a field initializer on the thread that builds the activity, so its messages run
	 * on that thread's looper; only what=1 is acted on.
	 */
	public Handler myHandler = new Handler() {
	    public void handleMessage(Message msg) {   
	         switch (msg.what) {   
	              case 1:
	            	  code_img.setImageBitmap(Code.getInstance().getBitmap());
	            	  getCode = Code.getInstance().getCode();
	            	  code.setText(StringDecoder.getString(55));
	                 break;   
	         }   
	         super.handleMessage(msg);   
	    }        
	};
	
	@Override
	protected void onPause() {
		// The null check lets pause run safely when no location proxy was ever assigned.
		if (null != mLocationManagerProxy) {
			mLocationManagerProxy.removeUpdates(mAMapLocationListener);
		}
		super.onPause();
	}

	public AMapLocationListener mAMapLocationListener ;
	private LocationManagerProxy mLocationManagerProxy;
}
