/*
 * Collects contact details and an image captcha for a lucky-draw registration and sends them to
 * the server in the background. onCreate fills name, email and phone from PreferenceHelper, and
 * init wires the views. The submit button requires Wi-Fi, validates the fields through checkReport
 * and then runs LuckyAsynchTask. The static getCode holds the text of the captcha on screen; it is
 * refreshed with the image from the Code singleton when the image is tapped, on a wrong entry, and
 * after most failed submissions through myHandler message 1. A successful submission returns
 * RESULT_OK to the caller, and a session error logs the user out and opens the login screen.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.ReportBto;
import com.galtenex.mobile.android.cds.smf.content.model.ReportReponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.lucky.LuckyDrawRequestDto;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.Code;
import com.galtenex.scan.R;
import com.galtenex.scan.utils.PreferenceHelper;

import flexjson.JSONDeserializer;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import decoder.StringDecoder;

public class RegistrationLotteryActivity extends Base1Activity{
		public static final String TAG = null;
		public ProgressDialogHelper pdHelper;
		public PreferenceHelper preferenceHelper = null;
		public String username = StringDecoder.decode(6533);
		public String uaid =StringDecoder.decode(6534);
		private String useremail = StringDecoder.decode(6535);
		private String usertel = StringDecoder.decode(6536);
		public TextView tv_head;
		private ImageView btnBack;
		private EditText rep_name,rep_eamil,rep_tel,rep_content,code;
		public RelativeLayout ll_email,ll_tel;
		public TextView tel_label,eamil_label;
		private Button rep_ok;
		public ImageView img_back;
		private ImageView code_img;
		/**
		 * Expected captcha text for the image on screen. Being static, it is shared by all
		 * instances, and init must set it before checkReport compares against it.
		 */
		public static String getCode;
		
		static {
			StringDecoder.registerClass(RegistrationLotteryActivity.class, 163);
			getCode = null;
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) { 
			   super.onCreate(savedInstanceState);
			   requestWindowFeature(Window.FEATURE_NO_TITLE);
			   setContentView(R.layout.regist_lucky_witer_view);
			   mContext = this;
			   pdHelper = ProgressDialogHelper.getInstance();
			   preferenceHelper = PreferenceHelper.getInstance(mContext);
			   // These values come from saved preferences; username also decides later which
			   // request encoder LuckyAsynchTask uses.
			   username = preferenceHelper.getSavedData(StringDecoder.decode(6545), StringDecoder.decode(6546));
			   useremail = preferenceHelper.getSavedData(StringDecoder.decode(6547),StringDecoder.decode(6548));
			   usertel = preferenceHelper.getSavedData(StringDecoder.decode(6549),StringDecoder.decode(6550));
			   init();
		}
		
		public void init(){
			Bundle bundle = getIntent().getExtras();
			 if(bundle != null) {
				 // With extras present but no such key, uaid becomes null; without extras it keeps
				 // its initial value. It is sent as is in the request.
				 uaid = bundle.getString(StringDecoder.decode(6544));
		        }
			code = (EditText) findViewById(R.id.et_rc_code);
			code_img = (ImageView) findViewById(R.id.rc_code_img);
			
			code_img.setImageBitmap(Code.getInstance().getBitmap());
			getCode = Code.getInstance().getCode();
			// Tapping the image draws a fresh captcha and replaces the expected text.
			code_img.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					code_img.setImageBitmap(Code.getInstance().getBitmap());
					getCode = Code.getInstance().getCode();
				}
			});		
			tv_head = (TextView) findViewById(R.id.tv_head);
			tv_head.setText(R.string.registration_lottery);
			
			btnBack = (ImageView) findViewById(R.id.btn_img_back);
			btnBack.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			rep_eamil = (EditText) findViewById(R.id.rep_eamil);
			rep_eamil.setText(useremail);
			eamil_label = (TextView) findViewById(R.id.tv_rep_eamil);
			ll_email = (RelativeLayout) findViewById(R.id.ll_rep_eamil);
			
			tel_label = (TextView) findViewById(R.id.tv_rep_tel);
			ll_tel = (RelativeLayout) findViewById(R.id.ll_rep_tel);
			rep_tel = (EditText) findViewById(R.id.rep_tel);
			rep_tel.setText(usertel);
			
			rep_name = (EditText) findViewById(R.id.et_rep_name);
			rep_name.setText(username);
			rep_content =  (EditText) findViewById(R.id.et_rep_content);
			
			rep_ok = (Button) findViewById(R.id.btn_rep_ok);
			rep_ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					submitReport();
				}
			});
		}
		
		/**
		 * Created while the activity is constructed on the main thread, so messages sent from
		 * checkReport and onPostExecute are handled there. Message 1 draws a new captcha, updates
		 * getCode and resets the input field, so a failed attempt needs a freshly typed code.
		 */
		public Handler myHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case 1:
					code_img.setImageBitmap(Code.getInstance().getBitmap());
					getCode = Code.getInstance().getCode();
					code.setText(StringDecoder.decode(8110));
					break;
				}
				super.handleMessage(msg);
			}
		};
		
		/**
		 * Without a Wi-Fi connection only the disconnected message appears. The captcha input is
		 * lowercased before checking, and the task starts only when checkReport returns the
		 * success value.
		 */
		public void submitReport(){
			if(NetWorkUtil.isWifiConnected()){
				String messageCheck = checkReport(rep_name.getText().toString().trim(), rep_eamil.getText().toString().trim(), rep_tel.getText().toString().trim(), rep_content.getText().toString().trim(),code.getText().toString().trim().toLowerCase());
				if(StringDecoder.decode(6551).equals(messageCheck)){
					LuckyAsynchTask reportTask = new LuckyAsynchTask();
					reportTask.execute();
				}else{
					AndroidUtil.showToastMessage(mContext, messageCheck);
				}
			}else{
				AndroidUtil.showToastMessage(mContext, R.string.network_disconnected);
			}
		}
		
		
		
		/**
		 * Builds a report from the given fields plus platform type 1, the device model, the
		 * current time and uaid; the phone number is not part of it.
		 */
		public ReportBto getReportInfo(String userName,String eamil,String content){
			ReportBto reportInfo = new ReportBto();
			reportInfo.setUserName(userName);
			reportInfo.setEmail(eamil);
			reportInfo.setContent(content);
			reportInfo.setPlatformType(1);
			reportInfo.setPhoneType(android.os.Build.MODEL);
			reportInfo.setCreateTime(new Date());
			reportInfo.setUaid(uaid);
			return reportInfo;
		}
		
		/**
		 * Checks the fields in a fixed order and returns the message for the first failure: name,
		 * then phone, then email, then content, then captcha. Only one problem is reported per
		 * tap; for example, an empty name with a bad phone reports only the name. Success returns
		 * a separate string that submitReport compares with its own constant.
		 */
		public String checkReport(String name,String eamil,String mobile,String content,String code){
			String rst = StringDecoder.decode(6541);
			if(TextUtils.isEmpty(name)){
				 rst = getString(R.string.name_fault);
			}else if(!checkTel(mobile)){
				rst = getString(R.string.phone_fault);
			}else if(!checkEmail(eamil)){
				rst = getString(R.string.email_fault);
			}else if(TextUtils.isEmpty(content)){
				rst = getString(R.string.report_content_fault);
			}else if(StringDecoder.decode(6542).equals(code)||code == null){
				rst = getResources().getString(R.string.codeIsEmpty);
			}else if(!getCode.equals(code)){
				rst = getResources().getString(R.string.codeTure);
				Message msg = new Message();
				msg.what = 1;
				myHandler.sendMessage(msg);
			}
			else{
				rst = StringDecoder.decode(6543);
			}
			return rst;
		}
		
		/**
		 * 验证是否Email
		 * @param email
		 * @return boolean
		 */
		public static boolean checkEmail(String email){
			// Matches the whole string against a pattern from StringDecoder; any exception,
			// including a null email reaching matcher, returns false.
			boolean flag = false;
			try{
			String check = StringDecoder.decode(6537);
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(email);
			flag = matcher.matches();
			}catch(Exception e){
			flag = false;
			}
			return flag;
		}
		/**
		  * 验证是否是电话
		  * @param tel
		  * @return boolean
		  */
		public static boolean checkTel(String tel){
			boolean flag = false;
			// Null input and one specific value are rejected before the pattern is compiled.
			if(tel!= null && !StringDecoder.decode(6538).equals(tel)){
				try {
					Pattern p = Pattern.compile(StringDecoder.decode(6539));
					Matcher m = p.matcher(tel);
					flag = m.matches();
				} catch (Exception e) {
					flag = false;
				}
			}
			return flag;
		}
		
		/**
		 * 验证是否满足title规则
		 * @param name
		 * @return
		 */
		public static boolean checkTitle(String name){
			// Works like checkEmail, a whole-string match with its own pattern, but checkReport
			// does not call it.
			boolean flag = false;
			try{
			String check = StringDecoder.decode(6540);
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(name);
			flag = matcher.matches();
			}catch(Exception e){
			flag = false;
			}
			return flag;
		}
		
		/**
		 * Sends the registration and maps the outcome to an integer read by onPostExecute. 0 means
		 * accepted, -3 an empty response, -5 an error in the outer envelope, -6 an error in the
		 * decrypted body, -8 the outer error code 150011, and -1 an exception thrown before any
		 * code was set.
		 */
		private class LuckyAsynchTask extends AsyncTask<Void,Void,Integer>{
			public static final String EMPTY_RESPONSE = "";
			public static final String LUCKY_DRAW_PARAMETER = "luckyDrawInfo";
			public static final String EMPTY_USERNAME = "";
			public static final String LUCKY_DRAW_API_PATH = "/webservice/user/luckyDrawInfo";
			public EncodeResponseDto encodeResponseDto;
			public ReportReponseDto responseDto;
			private String response = StringDecoder.decode(5554);
			public String messageCheck = StringDecoder.decode(5555);
			public String decodeStr = StringDecoder.decode(5556);
			
			{
				StringDecoder.registerClass(LuckyAsynchTask.class, 41);
			}
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pdHelper.showDialog(mContext, getString(R.string.loading));
			}

			@Override
			protected Integer doInBackground(Void... params) {
				// Stays -1 if anything throws, for example malformed JSON in parseObject, and
				// onPostExecute reports that as a server error.
				int result = -1;
				String api = LUCKY_DRAW_API_PATH;
				String parameter = LUCKY_DRAW_PARAMETER;
				try{
					String locale = AndroidUtil.getLanguage(mContext);
					LuckyDrawRequestDto requestDto = new LuckyDrawRequestDto();
					requestDto.setLocale(locale);
					requestDto.setTelephone(rep_tel.getText().toString().trim());
					requestDto.setName(rep_name.getText().toString().trim());
					requestDto.setAddress(rep_content.getText().toString().trim());
					requestDto.setEmail(rep_eamil.getText().toString().trim());
					requestDto.setUaid(uaid);
					
					String requestJson = JSON.toJSONString(requestDto);
					// mN goes to the encoder and is passed again to decryptByAESByte for the
					// reply, so one value serves the whole exchange.
					String mN = AndroidUtil.getN();
					String mT = Long.toString(new Date().getTime());
					// An empty username selects the general encoder without a timestamp; otherwise
					// the timestamp mT and a false flag are added.
					if(EMPTY_USERNAME.equals(username)){
						response = AndroidUtility.getEncodeJsonByGeneral(requestJson, mN, api, parameter, mContext);
					}else{
						response = AndroidUtility.getEncodeJson(requestJson, mN, mT, api, parameter, mContext, false);
					}
					if(response!= null && !EMPTY_RESPONSE.equals(response.trim())){
						encodeResponseDto = JSON.parseObject(response, EncodeResponseDto.class);
						// An outer errCode of 0 means the value field carries an encrypted body.
						// That body is decrypted and parsed with flexjson into ReportReponseDto,
						// whose own errCode decides between 0 and -6.
						if(encodeResponseDto.getErrCode().intValue() == 0){
		        			decodeStr = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), mN);
		        			JSONDeserializer<ReportReponseDto> reObj = new JSONDeserializer<ReportReponseDto>();		
		        			responseDto = reObj.deserialize(decodeStr,ReportReponseDto.class);
		        			if(responseDto.getErrCode().intValue() == 0){
		        				result = 0;
		        			}else{
		        				result = -6;
		        			}
		        		}else if(encodeResponseDto.getErrCode().intValue() == 150011){
		        			result = -8;
		        		}else{
		        			result = -5;
		        		}
					}else{
						result = -3;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				// The loading dialog is dismissed before any branch, so it does not stay up after
				// the task.
				pdHelper.cancleDialog();
				if(result == 0){
					
					// RESULT_OK tells the starting activity that the registration was accepted.
					setResult(RESULT_OK);
					RegistrationLotteryActivity.this.finish();
				}else if(result == -3){
					AndroidUtil.showToastMessage(mContext, R.string.server_is_busy);
				}else if (result == -6 ) {
					AndroidUtil.showToastMessage(mContext,
							responseDto.getErrMsg());
					// A server rejection refreshes the captcha through myHandler, so the user must
					// enter a new code.
					Message msg = new Message();
					msg.what = 1;
					myHandler.sendMessage(msg);
				}
				else if (result == -5 ) {
					AndroidUtil.showToastMessage(mContext,
							encodeResponseDto.getErrMsg());
					Message msg = new Message();
					msg.what = 1;
					myHandler.sendMessage(msg);
				}else if (result == -8 ) {
					AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
					// Code 150011 ends the session: the user is logged out and the login screen
					// opens with request code 3, and the captcha is not refreshed here.
					ActivityUtils.logout(mContext);
					Intent intent = new Intent(mContext,
							V2LoginActivity.class);
					startActivityForResult(intent, 3);
				} else {
					// Covers -1 and any other unmatched code.
					AndroidUtil.showToastMessage(mContext, R.string.server_error);
					Message msg = new Message();
					msg.what = 1;
					myHandler.sendMessage(msg);	}
			}
		}
		
}
