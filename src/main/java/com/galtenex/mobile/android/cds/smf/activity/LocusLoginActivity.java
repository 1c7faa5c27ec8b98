/*
 * Shows a pattern lock screen guarding the app's encrypted database. The drawn pattern is turned
 * into a key through the token SDK. The key counts as correct when a query on the database returns
 * a cursor. After a match, the extras value jsons picks the next step: null or empty opens the
 * home activity (or just finishes when isFinish is set), "1" opens LocusSetActivity, and "2"
 * rekeys the database to a default secret and clears the safe-mode preference. Wrong attempts and
 * check failures raise a counter kept on the application object. Once it reaches the configured
 * maximum, databases, preferences and two stored paths are wiped and the user is sent to
 * WelcomeActivity.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtenex.library.YESsafeTokenSDK;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherHelper;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.ClearDataUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.widget.LockPatternView;
import com.galtenex.scan.app.MyApplication;
import com.galtenex.scan.utils.PreferenceHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import decoder.StringDecoder;

public class LocusLoginActivity extends Activity {
	public static final String EMPTY_MODE = "";
	public static final String SAFE_MODE_KEY = "safe_mode";
	public static final String SAFE_MODE_OFF = "";
	public static final String MODE_SET_PATTERN = "1";
	public static final String MODE_RESET_PATTERN = "2";
	public static final String TYPE_KEY = "type";
	/**
	 * New key passed to rekey in reset mode. RESET_SECRET becomes mSecret right afterwards; both
	 * hold the same value, so the in-memory secret matches the stored key.
	 */
	public static final String DEFAULT_SECRET = "123";
	public static final String RESET_SECRET = "123";
	public static final String TYPE_SET_PATTERN = "1";
	static {
		StringDecoder.initialize(LocusLoginActivity.class, 27);
	}
	public Handler handler = new Handler();
	public TextView forget;
	public Context mContext;
	private LockPatternView lpv;
	public TextView msgTxt;
	private ImageView back;
	public TextView titleTxt;
	public PreferenceHelper preferenceHelper = null;
	/**
	 * These fields start from decoded defaults. keyId and username are replaced in onCreate from
	 * preferences. jsons and resume are replaced only when the intent has extras, and then become
	 * null if their key is absent.
	 */
	public String resume = StringDecoder.decode(3821);
	public String keyName = StringDecoder.decode(3822);
	public String keyId = StringDecoder.decode(3823);
	public String username = StringDecoder.decode(3824);
	public String jsons = StringDecoder.decode(3825);
	/**
	 * When true, leaving this screen closes every activity including home, and a successful unlock
	 * in normal mode just finishes this screen.
	 */
	public boolean isFinish = false;
	private TextView tv_head;
	private ImageView iv_photo;
	/**
	 * Gate for pattern handling: true lets the next detected pattern be checked. It is cleared
	 * when a check starts and set back on a wrong pattern, on an exception from the key check, or
	 * on an unknown mode. An exception after a successful check leaves it false, so later patterns
	 * are ignored.
	 */
	public boolean isSet = true;
    /**
     * Public static and null until a check succeeds, when it receives the derived key; it outlives
     * this activity.
     */
    public static String mSysPwd = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registering with the app manager lets finishAllActivityIncludeHome close this activity
		// as well.
		MyApplication.getAppManager().addActivity(this);
		preferenceHelper = PreferenceHelper.getInstance(this);
		keyId = preferenceHelper.getSavedData(StringDecoder.decode(3837), StringDecoder.decode(
				3838));
		username = preferenceHelper.getSavedData(StringDecoder.decode(3839), StringDecoder.decode(
						3840));
		setContentView(R.layout.activity_locus_login);
		mContext = this;
		lpv = (LockPatternView) findViewById(R.id.pattern_password_view);
		msgTxt = (TextView) findViewById(R.id.txt_msg);
		lpv.setTactileFeedbackEnabled(true);
		lpv.setOnPatternListener(new PatterListener());

		// The hint is prepared with the minimum pattern size but stays hidden until a wrong
		// attempt replaces it.
		msgTxt.setText(String.format(getString(R.string.hit_input_password),
				LockPatternView.MIN_LOCK_PATTERN_SIZE));
		msgTxt.setVisibility(View.INVISIBLE);

		Bundle intent = this.getIntent().getExtras();
		if (intent != null) {

			jsons = intent.getString(StringDecoder.decode(3841));
			resume = intent.getString(StringDecoder.decode(3842));

			// isFinish is set only when resume is present and differs from the decoded constant.
			// Extras without that key leave resume null and isFinish false.
			if (resume != null
					&& !StringDecoder.decode(3843).equals(resume)) {
				isFinish = true;
			}
		}
		
		back = (ImageView) findViewById(R.id.back_button);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (isFinish) {

					MyApplication.getAppManager().finishAllActivityIncludeHome();
					
				} else {

					finish();

				}
			}
		});
		tv_head = (TextView) findViewById(R.id.tv_header);
		tv_head.setText(R.string.passward);
		
		forget = (TextView) findViewById(R.id.tv_forgetcd);
		
		// The back button is hidden either for this jsons value or when isFinish is set, so in
		// those cases only the system back key (onBackPressed) can leave.
		if(StringDecoder.decode(3844)
				.equals(jsons)){
			
			back.setVisibility(View.GONE);
		}


		if (isFinish) {

			back.setVisibility(View.GONE);
		}
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		String portrait = AndroidUtil.apiBuild(mContext,StringDecoder.decode(3845)) + preferenceHelper.getSavedData(StringDecoder.decode(3846), StringDecoder.decode(3847));
		
		// Glide shows the ic_user placeholder while the portrait URL loads.
		Glide.with(mContext).load(portrait).placeholder(R.mipmap.ic_user).into(iv_photo);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		// Only the hint is reset. Extras of the new intent are not read, so jsons, resume and
		// isFinish keep their values from the first launch.
		super.onNewIntent(intent);
		msgTxt.setText(String.format(getString(R.string.hit_input_password),LockPatternView.MIN_LOCK_PATTERN_SIZE));
		msgTxt.setVisibility(View.INVISIBLE);
	}


	/**
	 * Only onPatternDetected does any work; start, clear and cell-added events are ignored.
	 */
	class PatterListener implements LockPatternView.OnPatternListener {

		@Override
		public void onPatternStart() {
		}

		@Override
		public void onPatternCleared() {
		}

		@Override
		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		}

		@Override
		public void onPatternDetected(final List<LockPatternView.Cell> pattern) {

			// The password is read from the view now, before the 300 ms delay.
			final String password = lpv.getPassword();

			Base1Activity.isStartLogin = false;

			// The Handler was created with the activity on the main thread, so the view updates
			// inside run happen there.
			handler.postDelayed(new Runnable() {

				public void run() {

					if (isSet) {
						isSet = false;
						try {

							PwdOperate(password);

						} catch (Exception e) {
							e.printStackTrace();
							int wineputnum = ((CustomersApplication) getApplication())
									.getWrongInputnum()+1;
							
							((CustomersApplication) getApplication())
							.setWrongInputnum(wineputnum);
							
							int pwdmax = ((CustomersApplication) getApplication())
									.getPwdmaximum();

							int num = pwdmax - wineputnum;

							String tip = getString(R.string.input_wrong);

							String str = String.format(tip, num);

							msgTxt.setText(str);
							msgTxt.setTextColor(Color.RED);
							msgTxt.setVisibility(View.VISIBLE);
							Animation shakeAnimation = AnimationUtils
									.loadAnimation(LocusLoginActivity.this,
											R.anim.shake_x);
							msgTxt.startAnimation(shakeAnimation);

							lpv.setDisplayMode(LockPatternView.DisplayMode.Wrong);
							
							if (wineputnum >=
									((CustomersApplication) getApplication())
									.getPwdmaximum()) {
								
								promptClearData();
								
								} 	 
						}
					}
				}
			}, 300);

		}
	}

	private void PwdOperate(String password)throws Exception {
		boolean flag;
		try {
			// isSet is restored before rethrowing so the user can try again. The rethrow lets
			// run() count this as a wrong attempt.
			flag = getPwdcorState(password);
		} catch (Exception e) {
			isSet = true;
			e.printStackTrace();
			throw e;
		}
		if (flag) {
			((CustomersApplication) getApplication()).setDefalutSessionAndPassTry();
			// Mode dispatch: null or empty jsons means a plain unlock; "1" and "2" are the set and
			// reset flows.
			if (jsons != null && !EMPTY_MODE.equals(jsons)) {
				if(MODE_SET_PATTERN.equals(jsons)){
					Intent intent = new Intent(this, LocusSetActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString(TYPE_KEY, TYPE_SET_PATTERN);
					intent.putExtras(mBundle);
					this.startActivity(intent);
					this.finish();
				}else if(MODE_RESET_PATTERN.equals(jsons)){
					AndroidUtil.showToastMessage(mContext,R.string.reset_safe);					
					preferenceHelper.setDataSave(SAFE_MODE_KEY,SAFE_MODE_OFF);
				 	SQLCipherHelper db = SQLCipherHelper.getInstance();
	                // rekey takes mSecret as the old key, and getPwdcorState has just set it to
	                // the derived key. mSecret must only be updated after rekey, or the old key
	                // would be lost.
	                db.rekey(SQLCipherHelper.mSecret,DEFAULT_SECRET);
	                SQLCipherHelper.mSecret = RESET_SECRET;
					this.finish();
				}else{
					// An unknown mode re-enables input and leaves the user on this screen.
					isSet = true;
				}
			}else{
				if(!isFinish){
					Intent intent = new Intent(this, V2HomeActivity.class);
					startActivity(intent);
					finish();
				}else{
					
					this.finish();
				}
			}
			
		} else {
			isSet = true;
			
			// Example: maximum 5, counter 3 → 4, the red message shows 1 left. At 5 or more, the
			// data-clearing dialog is shown instead of the message.
			int wineputnum = ((CustomersApplication) getApplication()).getWrongInputnum()+1;		
			((CustomersApplication) getApplication())
			.setWrongInputnum(wineputnum);
			
			int pwdmax = ((CustomersApplication) getApplication()).getPwdmaximum();
			int num = pwdmax-wineputnum;
			String tip = getString(R.string.input_wrong);		
			String str = String.format(tip, num);
			
			lpv.setDisplayMode(LockPatternView.DisplayMode.Wrong);
		
				if (wineputnum >= ((CustomersApplication) getApplication())
						.getPwdmaximum()) {
					
					promptClearData();
					
					} else {
						
						msgTxt.setText(str);
						msgTxt.setTextColor(Color.RED);
						msgTxt.setVisibility(View.VISIBLE);
						Animation shakeAnimation = AnimationUtils
								.loadAnimation(this, R.anim.shake_x);
						msgTxt.startAnimation(shakeAnimation);
					}
		}
	}

	  /**
	   * Wipes databases, resets mSecret to a decoded default, clears preferences and stores one
	   * decoded entry. It then deletes two paths under SDPATH, each as a directory or as a single
	   * file. Deletion errors are printed so the dialog still appears. The dialog cannot be
	   * cancelled and has only OK, which closes all activities and restarts at WelcomeActivity.
	   */
	  private void promptClearData() {
		  
	        ClearDataUtil.cleanDatabases(getApplicationContext());
	        SQLCipherHelper.mSecret = StringDecoder.decode(3832);

	        preferenceHelper = PreferenceHelper.getInstance(this);

	        preferenceHelper.clearData();

	        preferenceHelper.setDataSave(StringDecoder.decode(3833), StringDecoder.decode(3834));

	        try {
	            File fileDir = new File(FileUtils.SDPATH + StringDecoder.decode(3835) + HttpUtil.ACCESSREAL);
			   	File fileIssuanceDir = new File(FileUtils.SDPATH + StringDecoder.decode(3836) + HttpUtil.ACCESSREAL_1);

	            if (fileDir.exists()) {

	                if (fileDir.isDirectory()) {
	                    FileUtils.deleteDirectory(fileDir);
	                } else {
	                    FileUtils.forceDelete(fileDir);
	                }
	            }

               if (fileIssuanceDir.exists()) {

				   if (fileIssuanceDir.isDirectory()) {
					   FileUtils.deleteDirectory(fileIssuanceDir);
				   } else {
					   FileUtils.forceDelete(fileIssuanceDir);
				   }
			   }


	        } catch (Exception e) {

	            e.printStackTrace();
	        }

			new AlertDialog.Builder(this).setMessage(getString(R.string.login_clean_data))
					.setTitle(getString(R.string.notice))
					.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							MyApplication.getAppManager().finishAllActivityIncludeHome();
							 ((CustomersApplication) getApplication()).setDefalutSessionAndPassTry();
							Intent intent = new Intent(LocusLoginActivity.this, WelcomeActivity.class);

							startActivity(intent);
							finish();
			    		
						}
					})
					.setCancelable(false)
					.create()
					.show();
		}

	/**
	 * Performs the same wipe as promptClearData before asking anything. Cancel therefore only
	 * dismisses the dialog, with the data already removed.
	 */
	private void clickPromptClearData(){

		ClearDataUtil.cleanDatabases(getApplicationContext());
		SQLCipherHelper.mSecret = StringDecoder.decode(3826);

		preferenceHelper = PreferenceHelper.getInstance(this);

		preferenceHelper.clearData();

		preferenceHelper.setDataSave(StringDecoder.decode(3827), StringDecoder.decode(3828));

		try {
			File fileDir = new File(FileUtils.SDPATH + StringDecoder.decode(3829) + HttpUtil.ACCESSREAL);
			File fileIssuanceDir = new File(FileUtils.SDPATH + StringDecoder.decode(3830) + HttpUtil.ACCESSREAL_1);
			if (fileDir.exists()) {

				if (fileDir.isDirectory()) {
					FileUtils.deleteDirectory(fileDir);
				} else {
					FileUtils.forceDelete(fileDir);
				}
			}
			if (fileIssuanceDir.exists()) {
				if (fileIssuanceDir.isDirectory()) {
					FileUtils.deleteDirectory(fileIssuanceDir);
				} else {
					FileUtils.forceDelete(fileIssuanceDir);
				}
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
			new AlertDialog.Builder(this).setMessage(getString(R.string.login_clean_data))
					.setTitle(getString(R.string.notice))
					.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							MyApplication.getAppManager().finishAllActivityIncludeHome();
							((CustomersApplication) getApplication()).setDefalutSessionAndPassTry();
							Intent intent = new Intent(LocusLoginActivity.this, WelcomeActivity.class);

							startActivity(intent);
							finish();

						}
					})
					.setNegativeButton(getString(R.string.cancel),new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					})
					.setCancelable(false)
					.create()
					.show();
	}


	// Derives the database key from the pattern and checks it by running a query on the encrypted database.
	private boolean getPwdcorState(String pwd) throws Exception {
		try{
			SQLCipherHelper db = null;
			Cursor cursor = null;
			boolean success = false;
			try{
				try{
					db = SQLCipherHelper.getInstanceNew();
					// mSecret is assigned before the query and stays set even when the check
					// fails. A null key returns false, and the finally block still runs.
					SQLCipherHelper.mSecret = XORStrings(pwd,db.secretID);
					if(SQLCipherHelper.mSecret == null){
						return success;
					}
					cursor = db.query(StringDecoder.decode(3831), null);

				}catch (Exception e) {
					e.printStackTrace();
					// Exceptions from getInstanceNew or query propagate to PwdOperate and are
					// counted as a wrong attempt by run().
					throw e;
				}
				if(cursor != null){
					success = true;
				}else{
					success = false;
				}
			}finally {
				// The cursor and database are closed on every path, including the early return.
				// mSysPwd is published only after a successful query.
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
				if(success){
					mSysPwd = SQLCipherHelper.mSecret;
				}
			}
			return success; 

	}catch (Exception e) {
		throw e;
	}
}


	// Despite its name, this derives the database encryption key through the token SDK.
	public static String XORStrings(String rawPssword, String secret_id) throws Exception {
		String login = null;
		try{
			// Exceptions from the SDK are passed through unchanged to getPwdcorState.
			login = YESsafeTokenSDK.deriveDBEncryptionKey(rawPssword,secret_id);
			return login;		
		}catch(Exception e){			 
			throw e;
		}
	}

	
	/**
	 * Takes a View so it can serve as a click handler; it starts the wipe-and-confirm flow at
	 * once.
	 */
	public void onForget(View view) {
		clickPromptClearData();
	}


	@Override
	public void onBackPressed() {
		
		if (isFinish) {

			
			MyApplication.getAppManager().finishAllActivityIncludeHome();

		} else {

			this.finish();
		}
	}

 
	/**
	 * Reads the avatar file named after username into a buffer sized to the file length and
	 * decodes it with options from AndroidUtil. When the username is null, equals the decoded
	 * constant, or has no file, it falls back to ic_user.
	 */
	public Bitmap readFile() throws Exception {
		Bitmap bm = null;
		try {
			if (username != null && !StringDecoder.decode(3848).equals(username)) {
				File file = new File(FileUtils.SDPATH
						+ StringDecoder.decode(3849)
						+ StringDecoder.decode(3850)
						+ StringDecoder.decode(3851)
						+ username + StringDecoder.decode(3852));
				if (file.exists()) {
					long fileL = file.length();
					byte[] data = new byte[(int) fileL];
					InputStream in = new BufferedInputStream(
							new FileInputStream(file));
					in.read(data);
					in.close();
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts=AndroidUtil.setOptions(opts);
					bm = BitmapFactory.decodeByteArray(data, 0, data.length,
							opts);
				} else {
					bm = BitmapFactory.decodeResource(mContext.getResources(),
							R.mipmap.ic_user);
				}

			} else {
				bm = BitmapFactory.decodeResource(mContext.getResources(),
						R.mipmap.ic_user);
			}
		} catch (Exception e) {
			throw e;
		}
		return bm;

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
