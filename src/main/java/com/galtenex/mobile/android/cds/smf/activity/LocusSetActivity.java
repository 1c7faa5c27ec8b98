/*
 * Lets the user set a new unlock pattern by drawing it twice, then re-encrypts the local SQLCipher
 * database under a key derived from that pattern. PatterListener runs a two-stage flow through the
 * needverify flag. The first drawing that passes LockPatternView's check is shown on IndexView and
 * the grid is cleared. The second drawing must match it before setDB rekeys the database and
 * updates the shared keys held in LocusLoginActivity and SQLCipherHelper. The static
 * V2SettingsActivity.RESET_PASS flag selects reset mode, which refuses the current pattern and
 * ends with a confirmation dialog; the back button and the back key clear that flag.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.database.SQLCipherHelper;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.widget.IndexView;
import com.galtenex.mobile.android.cds.smf.widget.LockPatternView;
import com.galtenex.mobile.android.cds.smf.widget.LockPatternView.Cell;
import com.galtenex.mobile.android.cds.smf.widget.LockPatternView.DisplayMode;
import com.galtenex.mobile.android.cds.smf.widget.LockPatternView.OnPatternListener;
import com.galtenex.scan.R;
import com.galtenex.scan.app.MyApplication;
import com.galtenex.scan.utils.PreferenceHelper;

import java.util.List;

import decoder.StringDecoder;

public class LocusSetActivity extends Activity {

	/**
	 * True while waiting for the first drawing and set false once it is accepted, so later
	 * drawings count as the confirmation. Nothing here sets it back to true, so a failed
	 * confirmation keeps asking for the second drawing.
	 */
	private boolean needverify = true;
	// 顶部显示的提示UI
	private TextView titleTxt;
	// 九宫格UI
	private LockPatternView lpv;
	// 圆点指示器
	private IndexView indexView;
	public Context mContext;
	private TextView tv_head;
	private ImageView back;
	public Handler handler = new Handler();
	public PreferenceHelper preferenceHelper = null;
	/**
	 * Pattern-setting mode, replaced by the intent extra when extras exist; the success paths
	 * compare it to choose between the "set" toast and the "changed" toast.
	 */
	public String type = StringDecoder.decode(8138);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getAppManager().addActivity(this);
		mContext = this;
		preferenceHelper = PreferenceHelper.getInstance(LocusSetActivity.this);
		setContentView(R.layout.set_locus_pass_container);
		titleTxt = (TextView) findViewById(R.id.txt_title);
		lpv = (LockPatternView) findViewById(R.id.lock_pattern);
		indexView = (IndexView) findViewById(R.id.index_view);
		lpv.setTactileFeedbackEnabled(true);
		lpv.setOnPatternListener(new PatterListener());
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// getString returns null when the key is absent; the later comparisons put the
			// constant on the left, so a null type just selects the "changed" message.
			type = bundle.getString(StringDecoder.decode(8141));
		}
		back = (ImageView) findViewById(R.id.btn_img_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Leaving through the header button drops reset mode, so a later visit starts as a
				// normal set.
				V2SettingsActivity.RESET_PASS = false;
				finish();
			}
		});
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(R.string.account_login_lock_title);
	}

	/**
	 * 图案锁屏的监听器
	 * 
	 */
	class PatterListener implements OnPatternListener {

		@Override
		public void onPatternStart() {

		}

		@Override
		public void onPatternCleared() {

		}

		@Override
		public void onPatternCellAdded(List<Cell> pattern) {
		}

		@Override
		public void onPatternDetected(List<Cell> pattern) {
			String pass = lpv.getPassword();
			// The length check runs before any key is derived, so a drawing that is too short
			// never reaches the database; the prompt shakes and the grid is marked wrong.
			if (pass.length() < LockPatternView.MIN_LOCK_PATTERN_SIZE) {
				titleTxt.setText(String.format(
						getString(R.string.lock_pattern_too_short),
						LockPatternView.MIN_LOCK_PATTERN_SIZE));
				titleTxt.setTextColor(Color.RED);
				titleTxt.startAnimation(AnimationUtils.loadAnimation(LocusSetActivity.this,
						R.anim.shake_x));
				lpv.setDisplayMode(DisplayMode.Wrong);
				return;
			}
			// Fallback value if XORStrings throws; the reset comparison below then uses this value
			// instead of a derived key.
			String password = StringDecoder.decode(3779);
			try {
				password = LocusLoginActivity.XORStrings(lpv.getPassword(),
						SQLCipherHelper.getInstance().secretID);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// In reset mode the derived key is compared with the key currently held in
			// LocusLoginActivity.mSysPwd, so redrawing the existing pattern is refused.
			if(V2SettingsActivity.RESET_PASS && password.equals(LocusLoginActivity.mSysPwd)){
				titleTxt.setText(getString(R.string.is_same_pwd));
				titleTxt.setTextColor(Color.RED);
				titleTxt.startAnimation(AnimationUtils.loadAnimation(LocusSetActivity.this,
						R.anim.shake_x));
				lpv.setDisplayMode(DisplayMode.Wrong);
				return;
			}
			if (needverify) {
				boolean isMatch = lpv.verifyPasswordString(pass);
				if (isMatch) {
					// 把指定密码传给视图, 以便显示
					indexView.setPassword(pass);
					titleTxt.setText(getString(R.string.your_new_lock_disc_again));
					titleTxt.setTextColor(Color.GRAY);
					// Only an accepted first drawing switches the flow to confirmation, and
					// clearing the grid readies it for the second drawing.
					needverify = false;
					lpv.clearPattern();
				}
			} else {
				boolean isMaatch = lpv.verifyPasswordStringAgain(pass);
				if(isMaatch){
					// The database is rekeyed only after both drawings agree; a failed rekey
					// leaves the flow in confirmation mode and shows a failure toast.
					boolean resultDatabase = setDB();
					if(resultDatabase){
						// The follow-up runs 300 ms later on the activity's Handler. In reset mode
						// the flag is cleared before the dialog is shown.
						handler.postDelayed(new Runnable(){

							@Override
							public void run() {
								if(V2SettingsActivity.RESET_PASS){
									V2SettingsActivity.RESET_PASS = false;
									showResetDialog();
								}else{
									if(StringDecoder.decode(485).equals(type)){
										AndroidUtil.showToastMessage(mContext, R.string.set_lock_pattern_success);
									}else{
										AndroidUtil.showToastMessage(mContext, R.string.change_success);
									}
									// A preference entry is saved before the activity closes.
									preferenceHelper.setDataSave(StringDecoder.decode(486), StringDecoder.decode(487));
									finish();
								}
							}
							
						}, 300);
					}else{
						AndroidUtil.showToastMessage(mContext, R.string.set_lock_patthern_fail);
					}
				}else {
					titleTxt.setText(getString(R.string.error_again));
					titleTxt.setTextColor(Color.RED);
					titleTxt.startAnimation(AnimationUtils.loadAnimation(LocusSetActivity.this,
							R.anim.shake_x));
					lpv.setDisplayMode(DisplayMode.Wrong);
				}
			}
		}
	}
	
	/**
	 * Derives the new key by XORing the drawn password string with SQLCipherHelper.secretID and
	 * rekeys the database from the current SQLCipherHelper.mSecret. It then stores the new key in
	 * both static fields so later opens use it. Success means a query on the table returned a
	 * cursor, and any exception yields false. The finally block closes the cursor and the helper
	 * however the method ends.
	 */
	private boolean setDB() {
		SQLCipherHelper mHelper = SQLCipherHelper.getInstance();
		Cursor cursor = null;
		boolean result = false;
		try {
			String pass = LocusLoginActivity.XORStrings(lpv.getPassword(), mHelper.secretID);
			getDatabasePath(StringDecoder.decode(8139)).exists();
			// The old key must still be in mSecret when rekey runs. It is overwritten only after
			// rekey returns, so a rekey that throws leaves both static keys unchanged.
			mHelper.rekey(SQLCipherHelper.mSecret, pass);
			LocusLoginActivity.mSysPwd = pass;
			SQLCipherHelper.mSecret = pass;
			if (LocusLoginActivity.mSysPwd != null) {
				// Opening a cursor after the rekey confirms that the database can be read with the
				// new key.
				cursor = mHelper.query(StringDecoder.decode(8140), null);
			}
			if(cursor != null){
				result = true;
			}
		} catch (Exception e) {	
			e.printStackTrace();
		} finally {
			if (cursor != null) {
                cursor.close();
            }
			if (mHelper != null) {
                mHelper.close();
            }
		}
		return result;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}
	
	/**
	 * The dialog cannot be cancelled, so it closes only through its confirm button, which shows
	 * the toast for the current type and saves a preference entry before finishing.
	 */
	private void showResetDialog(){
		new AlertDialog.Builder(this).setMessage(R.string.set_pass_again_dialog)
				.setTitle(R.string.dialog_title)
				.setPositiveButton(getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int ethod) {
								if(StringDecoder.decode(4172).equals(type)){
									AndroidUtil.showToastMessage(mContext, R.string.set_lock_pattern_success);
								}else{
									AndroidUtil.showToastMessage(mContext, R.string.change_success);
								}
								preferenceHelper.setDataSave(StringDecoder.decode(4173), StringDecoder.decode(4174));
								finish();
							}
						}).setCancelable(false).create().show();
	}
	@Override
	public void onBackPressed() {
		// Clears reset mode in the same way as the header back button.
		V2SettingsActivity.RESET_PASS = false;
		super.onBackPressed();
	}
}
