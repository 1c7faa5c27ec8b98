/*
 * Lets the user pick a skin from a list of rows, marks the chosen row with the gou drawable and
 * the others with kuang, and saves the choice. Tapping a row only records the option in type. The
 * top confirm button then either posts a message straight to myHandler or first asks for a
 * password: option 3 uses V2DialogSkinPwdActivity and option 4 uses passwordDialog. myHandler is
 * the only place that writes AndroidUtil.SKIN and AndroidUtil.LOGO, saves them through
 * preferenceHelper, refreshes row clickability and closes the screen.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.widget.GenControl;

import pixrotst.MALhHg84;

public class V2SettingSkinActivity extends Base1Activity{
	/**
	 * 顶部返回按钮
	 */
	private ImageView back;
	/**
	 * 顶部确认按钮
	 * */
	private ImageView iv_ok;
	/**
	 * 皮肤类型选项按钮1，选择后皮肤恢复为默认,不需要密码
	 * */
	private RelativeLayout btn_layout1;
	/**
	 * 皮肤类型选项按钮2
	 * */
	private RelativeLayout btn_layout2;
	/**
	 * 皮肤类型选项按钮3，需要密码
	 * */
	private RelativeLayout btn_layout3;
	/**
	 * 皮肤类型选项按钮4，需要密码
	 * */
	private RelativeLayout btn_layout4;
	/**
	 * 用于显示在界面上的图片1
	 * */
	private ImageView check3;
	/**
	 * 用于显示在界面上的图片2
	 * */
	private ImageView check4;
	/**
	 * 用于显示在界面上的图片3
	 * */
	private ImageView check6;
	/**
	 * 用于显示在界面上的图片4
	 * */
	private ImageView check8;
	/**
	 * 主题名称
	 * */
	private TextView tv_head;
	/**
	 * 输入框
	 * */
	public EditText pwd;
	/**
	 * 输入的内容
	 * */
	public String password;
	
	private Button ok;

	
	/**
	 * Static, so it outlives this screen; myHandler sets it to true on every message, and nothing
	 * here sets it back to false.
	 */
	public static  boolean skinChange=false;
	
	/**
	 * Holds the option picked by a row tap: 1, 3 or 4 from the row listeners. It stays 0 until a
	 * row is tapped, and in that case the confirm button just finishes without saving.
	 */
	private int type = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting_skin);
		mContext=this;
		tv_head=(TextView)findViewById(R.id.tv_head);
		tv_head.setText(R.string.title_setting_skin);
		
		back = (ImageView) findViewById(R.id.iv_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		iv_ok = (ImageView) findViewById(R.id.iv_ok);
		iv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Options 1 and 2 need no password and go straight to myHandler. Option 3 waits
				// for V2DialogSkinPwdActivity under request code 1, which onActivityResult
				// handles. Option 4 checks its password in passwordDialog.
				if(type==1){
					Message message=new Message();
					message.what=1;
					myHandler.sendMessage(message);
				}else if(type==2){
					Message message=new Message();
					message.what=2;
					myHandler.sendMessage(message);
				}else if(type==3){
					Intent intent=new Intent(mContext,V2DialogSkinPwdActivity.class);
					startActivityForResult(intent, 1);
				}else if(type==4){
					passwordDialog(4);
				}else {
					finish();
				}
			}
		});
		check3=(ImageView)findViewById(R.id.iv_check3);
		check4=(ImageView)findViewById(R.id.iv_check4);
		check6=(ImageView)findViewById(R.id.iv_check6);
		check8=(ImageView)findViewById(R.id.iv_check8);
		
		// Sets the marks from saved preferences before any tap. The outer comparison decides which
		// saved values are checked next. In the else branch only check4 can be marked and check8
		// keeps its layout image. If nothing matches, every icon stays as the layout defines it.
		if (MALhHg84.GmlUG03c(1630).equals(preferenceHelper.getSavedData(MALhHg84.GmlUG03c(1631),MALhHg84.GmlUG03c(1632)))) {
			if (MALhHg84.GmlUG03c(1633).equals(preferenceHelper.getSavedData(MALhHg84.GmlUG03c(1634),MALhHg84.GmlUG03c(1635)))) {
				check3.setImageResource(R.drawable.gou);
				check4.setImageResource(R.drawable.kuang);
				check6.setImageResource(R.drawable.kuang);
				check8.setImageResource(R.drawable.kuang);
			}else if(MALhHg84.GmlUG03c(1636).equals(preferenceHelper.getSavedData(MALhHg84.GmlUG03c(1637),MALhHg84.GmlUG03c(1638)))){
				check6.setImageResource(R.drawable.gou);
				check3.setImageResource(R.drawable.kuang);
				check4.setImageResource(R.drawable.kuang);
				check8.setImageResource(R.drawable.kuang);
			}
			else if(MALhHg84.GmlUG03c(1639).equals(preferenceHelper.getSavedData(MALhHg84.GmlUG03c(1640),MALhHg84.GmlUG03c(1641)))){
				check8.setImageResource(R.drawable.gou);
				check3.setImageResource(R.drawable.kuang);
				check4.setImageResource(R.drawable.kuang);
				check6.setImageResource(R.drawable.kuang);
			}
		}else {
			if(MALhHg84.GmlUG03c(1642).equals(preferenceHelper.getSavedData(MALhHg84.GmlUG03c(1643), MALhHg84.GmlUG03c(1644)))){
				check4.setImageResource(R.drawable.gou);
				check3.setImageResource(R.drawable.kuang);
				check6.setImageResource(R.drawable.kuang);
			}
		}
		btn_layout1 = (RelativeLayout) findViewById(R.id.btn_layout1);
		btn_layout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				check3.setImageResource(R.drawable.gou);
				check4.setImageResource(R.drawable.kuang);
				check6.setImageResource(R.drawable.kuang);
				check8.setImageResource(R.drawable.kuang);
				type = 1;
				// Re-enables row 3, which its own listener disables when tapped, so it can be
				// chosen again after switching to row 1.
				btn_layout3.setClickable(true);
			}
		});

		btn_layout2 = (RelativeLayout) findViewById(R.id.btn_layout2);


		btn_layout3 = (RelativeLayout) findViewById(R.id.btn_layout3);
		btn_layout3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				check6.setImageResource(R.drawable.gou);
				check3.setImageResource(R.drawable.kuang);
				check4.setImageResource(R.drawable.kuang);
				check8.setImageResource(R.drawable.kuang);
				type = 3;
				// Blocks further taps on row 3 until row 1 or controlButtom enables it again.
				btn_layout3.setClickable(false);
			}
		});

		btn_layout4 = (RelativeLayout) findViewById(R.id.btn_layout4);
		 btn_layout4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				check8.setImageResource(R.drawable.gou);
				check3.setImageResource(R.drawable.kuang);
				check4.setImageResource(R.drawable.kuang);
				check6.setImageResource(R.drawable.kuang);
				type = 4;
			}
		});
		
		// Must come after all four row layouts are assigned, because it changes whether
		// btn_layout3 and btn_layout4 can be clicked.
		controlButtom();
	}
	
	/**
	 * Applies the confirmed option given in msg.what. Case 1 sets SKIN 0 and LOGO 0, case 2 sets
	 * SKIN 1 and LOGO 0, case 3 sets SKIN 0 and LOGO 2, and case 4 sets SKIN 0 and LOGO 3. Each
	 * case then saves both values, refreshes the rows and finishes.
	 */
	public Handler myHandler = new Handler() {
		// 重写消息处理函数
		public void handleMessage(Message msg) {
			// Set before the switch, so an unknown what value, which falls to default and saves
			// nothing, still marks the skin as changed.
			skinChange=true;
			switch (msg.what) {
			case 1:
				check3.setImageResource(R.drawable.gou);
				check4.setImageResource(R.drawable.kuang);
				check6.setImageResource(R.drawable.kuang);
				check8.setImageResource(R.drawable.kuang);
				
				AndroidUtil.SKIN=0;
				// The int is concatenated with the returned string before saving, so the
				// preference holds text; with SKIN 0 the saved text starts with "0".
				preferenceHelper.setDataSave(MALhHg84.GmlUG03c(6503),AndroidUtil.SKIN+MALhHg84.GmlUG03c(6504));
				AndroidUtil.LOGO=0;
				preferenceHelper.setDataSave(MALhHg84.GmlUG03c(6505),AndroidUtil.LOGO+MALhHg84.GmlUG03c(6506));
				controlButtom();
				finish();
				break;

			case 2:
				check4.setImageResource(R.drawable.gou);
				check3.setImageResource(R.drawable.kuang);
				check6.setImageResource(R.drawable.kuang);
				check8.setImageResource(R.drawable.kuang);
				
				AndroidUtil.SKIN=1;
				preferenceHelper.setDataSave(MALhHg84.GmlUG03c(6507),AndroidUtil.SKIN+MALhHg84.GmlUG03c(6508));
				AndroidUtil.LOGO=0;
				preferenceHelper.setDataSave(MALhHg84.GmlUG03c(6509),AndroidUtil.LOGO+MALhHg84.GmlUG03c(6510));
				controlButtom();
				finish();
				break;
			case 3:
				check6.setImageResource(R.drawable.gou);
				check3.setImageResource(R.drawable.kuang);
				check4.setImageResource(R.drawable.kuang);
				check8.setImageResource(R.drawable.kuang);
				
				AndroidUtil.SKIN = 0;
				AndroidUtil.LOGO = 2;
				
				preferenceHelper.setDataSave(MALhHg84.GmlUG03c(6511),AndroidUtil.SKIN+MALhHg84.GmlUG03c(6512));
				preferenceHelper.setDataSave(MALhHg84.GmlUG03c(6513),AndroidUtil.LOGO+MALhHg84.GmlUG03c(6514));
				
				controlButtom();
				finish();
				break;
			case 4:
				check8.setImageResource(R.drawable.gou);
				check3.setImageResource(R.drawable.kuang);
				check4.setImageResource(R.drawable.kuang);
				check6.setImageResource(R.drawable.kuang);
				AndroidUtil.SKIN = 0;
				AndroidUtil.LOGO = 3;
				
				preferenceHelper.setDataSave(MALhHg84.GmlUG03c(6515),AndroidUtil.SKIN+MALhHg84.GmlUG03c(6516));
				preferenceHelper.setDataSave(MALhHg84.GmlUG03c(6517),AndroidUtil.LOGO+MALhHg84.GmlUG03c(6518));
				
				controlButtom();
				finish();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * 密码认证
	 * */
	public void passwordDialog(final int msg) {
		// A new dialog is built on each call and pwd is replaced, so only the latest dialog's
		// field is read.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.dialog_password_title);
		GenControl genControl = GenControl.getInstance(mContext);
		LinearLayout dialogLayout = genControl.genLayout(LinearLayout.VERTICAL, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		dialogLayout.setPadding(10, 10, 10, 10);
		pwd = genControl.genTvEt1(dialogLayout, getString(R.string.pin), MALhHg84.GmlUG03c(1645));
		
		builder.setView(dialogLayout);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Trimming first means surrounding spaces never affect the comparisons. The
				// standard AlertDialog closes on either outcome, so after a wrong entry the user
				// must confirm again.
				password = pwd.getText().toString().trim();
				// If the trimmed input equals this string, the pin_must_not_empty toast is shown
				// and no password check is made.
				if (MALhHg84.GmlUG03c(6498).equals(password)) {
					AndroidUtil.showToastMessage(mContext, R.string.pin_must_not_empty);
				} else {
					// A match for msg 3 or 4 posts that same value to myHandler, and a mismatch
					// only shows err_incorrect_pin. Any other msg value does nothing.
					if(msg ==3){
						if(password.equals(MALhHg84.GmlUG03c(6499))){
							Message message=new Message();
							message.what=msg;
							myHandler.sendMessage(message);
						}else {
							AndroidUtil.showToastMessage(mContext, R.string.err_incorrect_pin);
						}
					}else if(msg == 4){
						if(password.equals(MALhHg84.GmlUG03c(6500))){
							Message message=new Message();
							message.what=msg;
							myHandler.sendMessage(message);
						}else {
							AndroidUtil.showToastMessage(mContext, R.string.err_incorrect_pin);
						}
					}
					
				}
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
	/**
	 * 控制按钮3和按钮4是否可点击
	 * */
	public void controlButtom(){
		// If the saved value matches the first string, row 3 is disabled and row 4 enabled; if it
		// matches the second, the reverse; otherwise both are enabled. The two rows are never
		// disabled together, and row 1 is never touched here.
		if (MALhHg84.GmlUG03c(1622).equals(preferenceHelper.getSavedData(MALhHg84.GmlUG03c(1623),MALhHg84.GmlUG03c(1624)))) {
			btn_layout3.setClickable(false);
			btn_layout4.setClickable(true);
		}else if(MALhHg84.GmlUG03c(1625).equals(preferenceHelper.getSavedData(MALhHg84.GmlUG03c(1626),MALhHg84.GmlUG03c(1627)))){
			btn_layout4.setClickable(false);
			btn_layout3.setClickable(true);
		}else {
			btn_layout4.setClickable(true);
			btn_layout3.setClickable(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1, used by the confirm button for option 3, is handled, and a result
		// other than RESULT_OK changes nothing.
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				Bundle b = data.getExtras();
				// The password screen reports its outcome as a string extra; message 3 is posted
				// only when it equals the expected string.
				String str = b.getString(MALhHg84.GmlUG03c(1628));
				if (str.equals(MALhHg84.GmlUG03c(1629))) {
					Message message=new Message();
					message.what=3;
					myHandler.sendMessage(message);
				} else {
					AndroidUtil.showToastMessage(mContext, R.string.err_incorrect_pin);
				}
			}
			break;
		default:
			break;
		}
	}
}
