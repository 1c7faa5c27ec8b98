/*
 * Registration screen: collects a login name, nickname, phone, email, password and its
 * confirmation, and an image captcha, plus a sex chosen from a popup list and an age or birthday
 * picked in a date dialog. Pressing OK trims the inputs and passes them to checkRegister, which
 * returns either the first failing message or a success marker. Only on success, and when
 * NetWorkUtil reports Wi-Fi, does registerAsynchTask build a RegisterReqDto and send it as JSON
 * through BaseEncodeAsynchTask. A success code returns the login name and password to the caller.
 * The static getCode holds the current captcha text and is refreshed every time the captcha image
 * is regenerated.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.adapter.PopAdapter;
import com.galtenex.mobile.android.cds.smf.content.smf.login.RegisterReqDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.utils.PopWindowUtils;
import com.galtenex.mobile.android.cds.smf.widget.Code;
import com.galtenex.mobile.android.cds.smf.widget.DateTimePickDialogUtil;
import com.galtenex.mobile.android.cds.smf.widget.DateTimePickDialogUtil.CallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import decoder.StringDecoder;

public class V2RegisterActivity extends Base1Activity {

	/**
	 * Appended to the int sexType to turn it into the String the DTO's sex setter takes, e.g. 2
	 * becomes "2".
	 */
	public static final String emptySuffix = "";
	/**
	 * Relative API path that AndroidUtil.apiBuild turns into the full request URL.
	 */
	public static final String registerPath = "/apiSys/personal/register";
	/**
	 * Passed as the second argument of BaseEncodeAsynchTask, after the JSON body.
	 */
	public static final String emptyParam = "";

	static {
		// Runs once at class load, ahead of every StringDecoder.decode call made by the instance
		// field initializers and methods below.
		StringDecoder.initClass(V2RegisterActivity.class, 76);
	}

	private Button okBtn,cancleBtn,vc_shuaixi,btnBack;
	private EditText userName, email, telphone, password, pwdagain,code,nickname;
	private TextView tv_head,tv_sex,tv_age;
	private ImageView code_img,back;
	private RelativeLayout rl_sex,rl_age;
	private PopupWindow sexPopupWindow,agePopupWindow;
	private List<String> sexList = new ArrayList<String>();
	private List<String> ageList = new ArrayList<String>();			  
	private int ageType=0;
	/**
	 * Index into sexList of the last chosen entry; 0 is the first entry, the sex_null string, so
	 * it stays 0 when nothing was picked.
	 */
	private int sexType=0;
	/**
	 * Formats the current time as the picker's starting value when the age field still shows its
	 * placeholder text.
	 */
	private SimpleDateFormat formatDate = new SimpleDateFormat(StringDecoder.decode(9652));
	/**
	 * Starting value handed to DateTimePickDialogUtil; recomputed on every tap of the age row.
	 */
	private String initDateTime = StringDecoder.decode(9653);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_v2_register);
		okBtn = (Button) this.findViewById(R.id.registerOk);
		userName = (EditText) this.findViewById(R.id.registerUserName);
		password = (EditText) this.findViewById(R.id.registerPassword);
		email = (EditText) this.findViewById(R.id.email);
		telphone = (EditText) this.findViewById(R.id.registerTel);
		pwdagain = (EditText) this.findViewById(R.id.registerPasswordAgain);
		code = (EditText) this.findViewById(R.id.code);
		nickname = (EditText) this.findViewById(R.id.registerNickname);
		tv_sex = (TextView) this.findViewById(R.id.tv_sex);
		tv_age = (TextView) this.findViewById(R.id.tv_age);
		iv_age_delect = (ImageView) findViewById(R.id.iv_age_delect);
        iv_age_delect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the chosen age or birthday by replacing the text in tv_age; the next
				// picker start then depends on whether that text matches the placeholder checked
				// below.
				tv_age.setText(StringDecoder.decode(7650));
			}
		});
		// The order of entries matters: the clicked position is stored directly as sexType, so
		// male is sent as 1 and female as 2.
		sexList.add(getString(R.string.sex_null));
		sexList.add(getString(R.string.male));
		sexList.add(getString(R.string.female));
		rl_sex = (RelativeLayout) this.findViewById(R.id.rl_sex);
		rl_sex.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Closes the soft keyboard before the list popup opens.
				InputMethodManager imm = (InputMethodManager) V2RegisterActivity.this.getSystemService(StringDecoder.decode(7574));
				if (imm != null) {
					imm.hideSoftInputFromWindow(V2RegisterActivity.this.getWindow().getDecorView().getWindowToken(), 0);
				}
				PopAdapter localAdapter = new PopAdapter(mContext, sexList);
				OnItemClickListener localOnItemClickListener = new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Dismisses the popup before applying the choice; the reference is set
						// when the popup is created below.
						if (null != sexPopupWindow && sexPopupWindow.isShowing()) {
							sexPopupWindow.dismiss();
						}
						tv_sex.setText(sexList.get(position));
						sexType = position;
					}

				};
				// A new popup is built on every tap, and the field keeps it so the item listener
				// above can dismiss it.
				sexPopupWindow = PopWindowUtils.showListPopWindow(mContext, R.layout.pop_business_msg_type_list, v,
						localOnItemClickListener, localAdapter, sexList.size() + 1, 0, 1, 0);
			}
		});
		ageList.add(getString(R.string.sex_null));
		ageList.add(getString(R.string.ageType1));
		ageList.add(getString(R.string.ageType2));
		ageList.add(getString(R.string.ageType3));
		ageList.add(getString(R.string.ageType4));
		ageList.add(getString(R.string.ageType5));
		rl_age = (RelativeLayout) this.findViewById(R.id.rl_age);
		rl_age.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//===============隐藏键盘============
				InputMethodManager imm = (InputMethodManager)V2RegisterActivity.this.getSystemService(StringDecoder.decode(7590));
				if(imm != null){
					imm.hideSoftInputFromWindow( V2RegisterActivity.this.getWindow( ).getDecorView( ).getWindowToken( ) , 0 ) ;
				}
				// If tv_age shows something other than the placeholder, the picker starts at that
				// value; otherwise it starts at the current time formatted by formatDate.
				if(!StringDecoder.decode(7591).equals(tv_age.getText().toString().trim())){//=============设置时间控件默认时间===========
					initDateTime = tv_age.getText().toString().trim();
				}else{
					initDateTime = formatDate.format(new Date(System.currentTimeMillis()));
				}
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(V2RegisterActivity.this, initDateTime);
				// The dialog is bound to tv_age, and the callback also writes the chosen string
				// into tv_age.
				dateTimePicKDialog.dateTimePicKDialog(tv_age);
				dateTimePicKDialog.setCallBack(new CallBack() {
					@Override
					public void setStr(String str) {
						tv_age.setText(str);
					}
				});
			}
		});
		tv_head = (TextView) this.findViewById(R.id.cp_considtion_tv_header);
		tv_head.setText(R.string.title_register);
		back = (ImageView) this.findViewById(R.id.iv_back_main1_head);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				V2RegisterActivity.this.finish();
			}
		});
		pwdagain.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning false leaves the editor action unconsumed, so the default IME handling
				// still runs.
				return false;
			}

		});

		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StringDecoder.decode(7311);
				final View view = v;
				IBinder view_token = view.getWindowToken();
				System.out.println(StringDecoder.decode(7312)+view_token);
				//=============隐藏键盘============
				hideSoftInput(view_token);
				// Trimmed values are kept in fields; registerAsynchTask later re-reads the views
				// itself rather than using these.
				getName = userName.getText().toString().trim();
				getpwd = password.getText().toString().trim();
				getemail = email.getText().toString().trim();
				gettelphone = telphone.getText().toString().trim();
				getpwdComfirm = pwdagain.getText().toString().trim();
				// Lowercased, so checkRegister compares the lowercase form of the typed captcha
				// against getCode.
				String imageCode = code.getText().toString().trim().toLowerCase();
				String getNicknane = nickname.getText().toString().trim();
				String isEmpty = checkRegister(getName,getNicknane, getemail, getpwd,getpwdComfirm, gettelphone,imageCode);
				// Any result other than the success marker is a user-facing message and is shown
				// as a toast.
				if (isEmpty.equals(StringDecoder.decode(7313))){
					// The network check runs after validation, so input errors are reported even
					// with no Wi-Fi connection.
					if(!NetWorkUtil.isWifiConnected()){
						AndroidUtil.showToastMessage(mContext, R.string.msg_nonet_error);
						return;
					}
					registerAsynchTask();
				}else{
					AndroidUtil.showToastMessage(mContext, isEmpty);
				}

			}

		});
        code_img = (ImageView) this.findViewById(R.id.image);
		// At startup and on every refresh, getCode is read right after getBitmap, the same order
		// used everywhere the captcha is regenerated.
		code_img.setImageBitmap(Code.getInstance().getBitmap());
		getCode = Code.getInstance().getCode();
		//   刷新验证码
        code_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				code_img.setImageBitmap(Code.getInstance().getBitmap());
				getCode = Code.getInstance().getCode();
			}
	    });
	}

	/**
	 * 注册提交请求
	 */
	private void registerAsynchTask(){
		String requestUrl = AndroidUtil.apiBuild(mContext, registerPath);
		// 创建对象
		RegisterReqDto sendMetaData = new RegisterReqDto();
		// Sex goes out as the index string, e.g. "2" for female; the birthday is whatever text
		// tv_age shows.
		RegisterReqDto register = getUserInfo(userName.getText().toString().trim(),nickname.getText().toString().trim(),
				password.getText().toString().trim(),email.getText().toString().trim(),telphone.getText().toString().trim(),
				tv_age.getText().toString().trim(),sexType+emptySuffix);
		// The locale is set here, not in getUserInfo, so every caller of getUserInfo has to add
		// it.
		register.setLocale(AndroidUtil.getLanguage(mContext));
		sendMetaData = register;
		// 转为Map
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			map = AndroidUtil.objectToMap(sendMetaData);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The loading dialog shown here is dismissed only in the callback's doSomething.
		pdHelper.showDialog(mContext,mContext.getString(R.string.prompt_msg_loading));
		String randomStr = AndroidUtil.getN();
		// The request body is the DTO serialized by fastjson, sent together with the random string
		// from AndroidUtil.getN.
		BaseEncodeAsynchTask toSelfconfirm = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(sendMetaData), emptyParam,requestUrl, randomStr,false);
		toSelfconfirm.setCallBack(new BaseEncodeAsynchTask.CallBack() {
			@Override
			public void setStr(String str) {
				Log.d(StringDecoder.decode(7397), str);
				try{
					// If the response has no such field, codeOb is null, toString throws, and the
					// catch below shows the generic warning.
					Object codeOb = JSON.parseObject(str).get(StringDecoder.decode(7398));
					String codeStr = codeOb.toString();
					// On the success code, the login name and password go back in a Bundle under
					// result code 1, and the screen closes so the login page can prefill them.
					if(StringDecoder.decode(7399).equals(codeStr)){
						AndroidUtil.showToastMessage(mContext, R.string.msg_success_login);
						//==========将注册信息返回登录页预填===========
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString(StringDecoder.decode(7400), userName.getText().toString().trim());
						bundle.putString(StringDecoder.decode(7401), password.getText().toString().trim());
						intent.putExtras(bundle);
						setResult(1, intent);
						V2RegisterActivity.this.finish();
					}else{
						// On any other code, the captcha is regenerated and the input cleared, so
						// a retry always needs the new image; the server's message field is shown.
						code_img.setImageBitmap(Code.getInstance().getBitmap());
						getCode = Code.getInstance().getCode();
						code.setText(StringDecoder.decode(7402));
						AndroidUtil.showToastMessage(mContext, JSON.parseObject(str).getString(StringDecoder.decode(7403)));
					}
				}catch(Exception e){
					// Unparseable responses take the same captcha reset as a rejected request but
					// show a fixed warning.
					e.printStackTrace();
					code_img.setImageBitmap(Code.getInstance().getBitmap());
					getCode = Code.getInstance().getCode();
					code.setText(StringDecoder.decode(7404));
					AndroidUtil.showToastMessage(mContext, R.string.exceptionInterface_warn);
				}
			}
			@Override
			public void setErr() {
			}

			@Override
			public void doSomething() {
				// Hides the progress dialog opened before execute.
				pdHelper.cancleDialog();
			}
		});
		toSelfconfirm.execute();
	}
	/**
	 * 得到用户填写数据
	 * @return RegisterReqDto
	 */
	public RegisterReqDto getUserInfo(String name,String nickname,String password,String eamil,String telphone,String birthday,String sex){
		// Copies each argument into the matching DTO setter with no validation; callers run
		// checkRegister first.
		RegisterReqDto register = new RegisterReqDto();
		register.setLoginName(name);
		register.setNickname(nickname);
		register.setPwd(password);
		register.setMail(eamil);
		register.setPhoneNum(telphone);
		register.setBirthday(birthday);
		register.setSex(sex);
		return register;
	}
	private SharedPreferences settings;
	private EditText age;
	private String getName, getpwd, getemail, gettelphone, getpwdComfirm,getAge,getSex;
	/**
	 * Static, so it is shared by every instance; it holds the text of the captcha image currently
	 * displayed.
	 */
	public static String getCode =null;
	private ImageView iv_age_delect;
	private String response = StringDecoder.decode(9651);

	/**
	 * 完成数据填写的格式验证，如果不完全、不正确界面提示
	 */
	public String checkRegister(String getName,String getNicknane, String getemail, String getpwd,
			String getpwdComfirm, String gettelphone,String imageCode) {
		StringDecoder.decode(9660);
		
		String result;
		// Checks run in a fixed order and the first failure wins, e.g. a valid login name with an
		// empty nickname yields nicknameVacant even if the phone is also empty.
		if(TextUtils.isEmpty(getName)){
			result = getString(R.string.johnVacantUserName);
		}else if(!checkUserName(getName)){ 
			result = getString(R.string.johncheckRegisterUserName);
		}else if(TextUtils.isEmpty(getNicknane)){
			result = getString(R.string.nicknameVacant);
		}else if(TextUtils.isEmpty(gettelphone)){
			result = getString(R.string.gettelphone);
		}else if (!checkTel(gettelphone)) {
			result = getString(R.string.gettelphone);
		} else if(!checkEmail(getemail)) {
			result = getString(R.string.email_form_error);
		} else if (TextUtils.isEmpty(getpwd)) {
			result = getString(R.string.johnVacantPwd);
		}else if (!getpwd.equals(getpwdComfirm)) { 
			result = getString(R.string.johnPwdUnEqual);
		}else if (StringDecoder.decode(9661).equals(imageCode) || imageCode==null) { 
			result = getResources().getString(R.string.please_input_vc);
		}else if(!getCode.equals(imageCode)){
			result = getResources().getString(R.string.vc_fail);
			code_img.setImageBitmap(Code.getInstance().getBitmap());
			getCode = Code.getInstance().getCode();
			code.setText(StringDecoder.decode(9662));
		}else{
			result = StringDecoder.decode(9663);
		}
		return result;
	}

	/**
	 * 用户名格式判断
	 */
	public static boolean checkUserName(String userName) {
		boolean tag = false;
		try {
			// The decoded pattern must match the whole name; any exception, including a null
			// input, leaves tag false.
			String check = StringDecoder.decode(9659);
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(userName);
			tag = matcher.matches();
		} catch (Exception e) {}
		return tag;
	}
	public static boolean checkEmail(String email) {
		boolean tag = false;
		try {
			// Whole-string match against a decoded pattern; an exception yields false.
			String check = StringDecoder.decode(9654);
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(email);
			tag = matcher.matches();
		} catch (Exception e) {
		}
		return tag;
	}

	/**
	 * 电话号码格式判断
	 */
	public static boolean checkTel(String tel) {
		boolean flag;
		// Null, or a value equal to the decoded constant, is rejected without compiling the
		// pattern.
		if(tel == null || StringDecoder.decode(9657).equals(tel)){
			flag = false;
		}else{
			// Stays false if compiling or matching throws.
			flag = false;
			try {
				Pattern p = Pattern.compile(StringDecoder.decode(9658));
				Matcher m = p.matcher(tel);
				flag = m.matches();
			} catch (Exception e) {
			}
		}
		return flag;
	}
	public static boolean checkName(String Name) {
		boolean tag = false;
		try {
			// Same shape as checkUserName: a full match against a decoded pattern, with false on
			// any exception.
			String check = StringDecoder.decode(9655);
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(Name);
			tag = matcher.matches();
		} catch (Exception e) {
		}
		return tag;
	}
	/**
	 * 密码格式判断
	 */
	public static boolean checkPwd(String pwd) {
		boolean tag = false;
		try {
			// A full match against a decoded pattern; any exception returns false.
			String check = StringDecoder.decode(9656);
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(pwd);
			tag = matcher.matches();
		} catch (Exception e) {
		}
		return tag;
	}

	public void hideSoftInput(IBinder token){
		InputMethodManager im = (InputMethodManager) getSystemService(StringDecoder.decode(9664));
		// HIDE_NOT_ALWAYS hides the keyboard unless it was shown with a forced request.
		im.hideSoftInputFromWindow(token,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
