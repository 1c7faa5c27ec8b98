/*
 * Runs a feedback form: the user picks email or phone as the contact way, types a description of
 * up to 250 characters, attaches photos held in the shared static list Bimp.selectBitmap, may
 * record a voice clip and must retype a generated picture code. Submitting calls checkFeedback.
 * When the checks pass and the device is on Wi-Fi, FeedbackAsynchTask runs uploadFile off the main
 * thread; it saves the photos as files, builds a FeedbackDto and posts everything to an address
 * read from saved preferences. The static getCode field ties the code image on screen to the value
 * checked, and onDestroy clears the photo list and deletes the recording.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.galtenex.mobile.android.cds.smf.R;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.adapter.PopAdapter;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.feedback.FeedbackDto;
import com.galtenex.mobile.android.cds.smf.content.model.feedback.FeedbackResponseDto;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.Bimp;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.ImageItem;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.utils.PopWindowUtils;
import com.galtenex.mobile.android.cds.smf.utils.Utility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.Code;
import com.galtenex.mobile.android.cds.smf.widget.RecordButton;
import com.galtenex.vccard.algorithm.Base64;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import decoder.StringDecoder;

/**
 * Implements RecordButton.OnFinishedRecordListener so the record button can hand back the path of
 * a finished recording through onFinishedRecord.
 */
public class V2FeedbackActivity extends Base1Activity implements
		RecordButton.OnFinishedRecordListener {

	public static final String COLON = ":";
	public static final String SLASH = "/";
	public static final String IMAGE_DIR_SEPARATOR = "/";
	public static final String PIC_DIR_SEPARATOR = "/";
	public static final String USER_IMAGE_DIR_SEPARATOR = "/";
	public static final String USER_IMAGE_NAME_SEPARATOR = "/";
	/**
	 * uploadFile names the photo files pic1.jpg, pic2.jpg and so on, one per selected image,
	 * numbered from 1.
	 */
	public static final String PIC_FILE_PREFIX = "/pic";
	public static final String PIC_FILE_SUFFIX = ".jpg";
	public static final String USER_IMAGE_SUFFIX = ".jpg";
	public static final String VOICE_FILE_NAME = "/voice.wav";
	public static final String KEY_HTTP_HTTPS = "http_https";
	public static final String KEY_BIND_IP = "bind_ip";
	public static final String KEY_BIND_PORT = "bind_port";
	/**
	 * Used with DEFAULT_PORT when no server address has been saved in preferences under
	 * KEY_BIND_IP and KEY_BIND_PORT.
	 */
	public static final String DEFAULT_IP = "server.example";
	public static final String DEFAULT_PORT = "80";
	public static final String DESCRIBE_CHARSET = "utf-8";
	public static final String USERNAME_CHARSET = "utf-8";
	/**
	 * Value uploadFile returns when the upload call throws.
	 */
	public static final String EMPTY_RESULT = "";
	public static final String FEEDBACK_PATH = "/feedback.do";
	public static final int MAX_LENGTH = 0;
	private GridAdapter adapter;// 自定义的适配器
	private PopupWindow pop = null;
	private LinearLayout ll_popup;
	private View parentView;
	private ImageView back, code_img, iv_delete;
	private EditText et_content, et_eamil, code;
	private ScrollView body_layout;
	private TextView tv_char, tv_head, tv_type, eamil_label;
	private Button submit, btn_play;
	private Integer uploadType = 0;
	private static final int TAKE_PICTURE = 0;
	private String imagePath = StringDecoder.decode(85);
	private String voicePath = StringDecoder.decode(86);
	/**
	 * 1 means email and 2 means phone, matching position + 1 in the type popup; checkFeedback and
	 * the DTO both read it.
	 */
	private int contactType = 1;
	/**
	 * Content type sent to the server. It starts at 2, and onFinishedRecord sets it to 1, which
	 * makes uploadFile append the voice file after the photos.
	 */
	private int type = 2;
	private PopupWindow typePopupWindow;
	private MediaPlayer player;
	private RecordButton mButton;
	private LinearLayout ll_play,ll_voice_record;
	private RelativeLayout rl_describe, rl_tyle;
	/**
	 * True only between a successful start and either a stop tap or the completion callback; it
	 * decides whether the play button stops or restarts playback.
	 */
	private boolean playStatus = false;
	private GridView noScrollgridview;
	/**
	 * Holds the two contact-way labels; their order must match the switch in the type popup and
	 * the contactType values 1 and 2.
	 */
	private List<String> typeList = new ArrayList<String>();
	/**
	 * Decoded once in onCreate from the same drawable the grid uses for its add tile.
	 */
	public static Bitmap bimap;
	private String uaid = StringDecoder.decode(87);
	private String useremail = StringDecoder.decode(88);
	private String usertel = StringDecoder.decode(89);
	private ProgressDialogHelper pdHelper;

	// 初始化本类的字符串解码
	static {
		// Calls StringDecoder.init for this class once at class load, which Java guarantees
		// happens before the instance field initializers that call StringDecoder.decode run.
		StringDecoder.init(V2FeedbackActivity.class, 0);
	}

	/**
	 * Text of the code image currently on screen. It is replaced whenever the image is
	 * regenerated, and checkFeedback compares the user's lowercased input against it.
	 */
	public static String getCode = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(2130903074);
		mContext = this;
		// Saved contact values are read before init, which copies useremail into the contact field
		// and lets the type popup switch between the two values.
		useremail = preferenceHelper.getSavedData(StringDecoder.decode(101), StringDecoder.decode(102));
		usertel = preferenceHelper.getSavedData(StringDecoder.decode(103), StringDecoder.decode(104));
		pdHelper = ProgressDialogHelper.getInstance();
		bimap = BitmapFactory.decodeResource(getResources(),
				2130837679);
		// A second inflation of the same layout is kept in parentView and set as content, because
		// the photo popup needs this root view as its anchor in showAtLocation.
		parentView = getLayoutInflater().inflate(2130903074,
				null);
		setContentView(parentView);
		// Runs before init so uaid is taken from the launching intent when extras exist; otherwise
		// it keeps its decoded default.
		getIntentData();
		init();
	}
	/**
	 * 获取传递的数据
	 */
	public void getIntentData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			uaid = bundle.getString(StringDecoder.decode(98));
		}
	}
	/**
	 * 初始化
	 */
	public void init() {
		pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(2130903108,
				null);
		ll_popup = (LinearLayout) view.findViewById(2131755281);
		ll_play = (LinearLayout) findViewById(2131755215);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view.findViewById(2131755282);
		Button bt2 = (Button) view.findViewById(2131755283);
		Button bt3 = (Button) view.findViewById(2131755284);
		// Each way of closing the popup also clears the slide-in animation that was started on
		// ll_popup when it opened.
		parent.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		//拍照
		bt1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				photo();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		//从相册选择
		bt2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The album screen works on Bimp.tempSelectBitmap, so that list is reset to a copy
				// of the current selection before the screen starts.
				Bimp.tempSelectBitmap.clear();
				Bimp.tempSelectBitmap.addAll(Bimp.selectBitmap);
				Intent intent = new Intent(V2FeedbackActivity.this,
						V2AlbumActivity.class);
				startActivity(intent);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		//取消选择照片
		bt3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		//添加照片
		noScrollgridview = (GridView) findViewById(2131755218);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.d(StringDecoder.decode(9734), StringDecoder.decode(9735) + position);
				// Only the trailing add tile, whose position equals the number of selected photos,
				// opens the popup; taps on photo cells do nothing here. With two photos, for
				// example, position 2 is the add tile.
				if (position == Bimp.selectBitmap.size()) {
					ll_popup.startAnimation(AnimationUtils.loadAnimation(
							V2FeedbackActivity.this, 2130968588));
					pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
				}
			}
		});
		tv_head = (TextView) findViewById(2131755191);
		tv_head.setText(2131296475);
		//输入code
		code = (EditText) findViewById(2131755221);
		code.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon is shown only while the code field holds at least one character.
				if (code.length() < 1) {
					iv_delete.setVisibility(View.GONE);
				} else {
					iv_delete.setVisibility(View.VISIBLE);
				}
			}
		});
		code_img = (ImageView) findViewById(2131755223);
		//加载一个随机验证码图片
		code_img.setImageBitmap(Code.getInstance().getBitmap());
		// The code text is read right after its image, so getCode matches the picture just shown;
		// the image click and myHandler repeat the same pair of calls.
		getCode = Code.getInstance().getCode();
		code_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				code_img.setImageBitmap(Code.getInstance().getBitmap());
				getCode = Code.getInstance().getCode();

			}
		});
		back = (ImageView) findViewById(2131755102);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		//提交
		submit = (Button) findViewById(2131755225);
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Inputs are trimmed, and the typed code is also lowercased before checkFeedback
				// compares it with getCode.
				String msg = checkFeedback(
						et_eamil.getText().toString().trim(), et_content
								.getText().toString().trim(), code.getText()
								.toString().trim().toLowerCase());
				// Any other returned text is an error message shown as a toast; a match opens a
				// confirmation dialog instead.
				if (StringDecoder.decode(9736).equals(msg)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							mContext);
					builder.setIcon(android.R.drawable.ic_dialog_info);
					builder.setTitle(2131296477);
					builder.setPositiveButton(2131296982,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialogInterface, int i) {
									// The upload starts only on Wi-Fi; otherwise a toast is shown
									// and nothing is sent.
									if (NetWorkUtil.isWifiConnected()) {
										FeedbackAsynchTask feedbackTask = new FeedbackAsynchTask();
										feedbackTask.execute();
									} else {
										AndroidUtil.showToastMessage(mContext,
												2131296537);
									}
									dialogInterface.dismiss();
								}
							});
					builder.setNegativeButton(2131296395,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialogInterface, int i) {
									dialogInterface.dismiss();
								}
							});
					builder.show();
				} else {
					AndroidUtil.showToastMessage(mContext, msg);
				}

			}
		});
		tv_char = (TextView) findViewById(2131755212);
		et_eamil = (EditText) findViewById(2131755208);
		et_eamil.setText(useremail);
		et_content = (EditText) findViewById(2131755211);
		et_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String content = et_content.getText().toString().trim();
				// The counter shows the trimmed length, a decoded separator and the limit 250. It
				// switches colour at 250 or more characters, while checkContentLength rejects only
				// lengths above 250, so exactly 250 characters still passes.
				tv_char.setText(content.length() + StringDecoder.decode(2779) + "250");
				if (content.length() < 250) {
					tv_char.setTextColor(getResources().getColor(
							2131624071));
				} else {
					tv_char.setTextColor(getResources().getColor(
							2131624187));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		//语音录制
		ll_voice_record = (LinearLayout) findViewById(2131755213);
		rl_describe = (RelativeLayout) findViewById(2131755210);
		mButton = (RecordButton) findViewById(2131755214);
        mButton.setOnFinishedRecordListener(this);
        // The record button is given its own parent layout, and its finished recordings come back
        // through onFinishedRecord.
        mButton.setNestedpParent((ViewGroup) mButton.getParent());
		player = new MediaPlayer();
		btn_play = (Button) findViewById(2131755216);
		btn_play.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					// A tap while playing stops playback. Otherwise the old player is released and
					// a new one plays audioPath, which onFinishedRecord sets. If setDataSource or
					// prepare throws, the exception is only printed and playStatus and the button
					// text stay as they were.
					if (playStatus && player != null) {
						player.stop();
						playStatus = false;
						btn_play.setText(2131296791);
					} else {
						if (player != null) {
							player.release();
						}
						player = new MediaPlayer();
						player.setOnCompletionListener(new OnCompletionListener() {
							public void onCompletion(MediaPlayer mp) {
								playStatus = false;
								btn_play.setText(2131296791);
							}
						});
						player.setDataSource(audioPath);
						player.prepare();
						player.start();
						playStatus = true;
						btn_play.setText(2131296978);
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		tv_type = (TextView) findViewById(2131755205);
		eamil_label = (TextView) findViewById(2131755206);
		typeList.add(getString(2131296566));
		typeList.add(getString(2131296567));
		rl_tyle = (RelativeLayout) findViewById(2131755204);
		rl_tyle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The soft keyboard is hidden before the list popup opens, so it is down while the
				// user chooses a type.
				InputMethodManager imm = (InputMethodManager) getSystemService(StringDecoder.decode(2780));
			     if (imm != null) {
			         imm.hideSoftInputFromWindow(
			                         getWindow().getDecorView().getWindowToken(), 0);
			     }
				PopAdapter localAdapter = new PopAdapter(mContext, typeList);
				OnItemClickListener localOnItemClickListener = new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position,
							long id) {
						if ((typePopupWindow != null)
								&& (typePopupWindow.isShowing()))
							typePopupWindow.dismiss();
						tv_type.setText(typeList.get(position));
						// Position 0 becomes contactType 1 (email, 80-character limit, saved
						// email) and position 1 becomes 2 (phone, 40-character limit, saved
						// phone). Switching replaces whatever the user had typed.
						contactType = position + 1;
						switch (position) {
						case 0:
							eamil_label.setText(2131296566);
							et_eamil.setText(useremail);
							et_eamil.setFilters(new InputFilter[] { new InputFilter.LengthFilter(80)});
							break;
						case 1:
							eamil_label.setText(2131296567);
							et_eamil.setText(usertel);
							et_eamil.setFilters(new InputFilter[] { new InputFilter.LengthFilter(40)});
							break;
						default:
							break;
						}
					}
				};
				typePopupWindow = PopWindowUtils.showListPopWindow(mContext,
						2130903143, v, localOnItemClickListener,
						localAdapter, typeList.size() + 1, 0,
						1, 0);
			}
		});
		iv_delete = (ImageView) findViewById(2131755222);
		iv_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets the code field, and the text watcher then updates this icon's visibility
				// from the new length.
				code.setText(StringDecoder.decode(2690));
			}
		});
		body_layout = (ScrollView) findViewById(2131755194);
	}

	/**
	 * Overloads Activity.getString(int), which the rest of this class calls with resource ids.
	 * This version returns StringDecoder.decode(99) for a null argument and null for any other.
	 */
	public String getString(String str) {
		String name = null;
		if (str == null) {
			name = StringDecoder.decode(99);
		} else {
			for (int i = str.length() - 1; i > 0; i--) {
				str.charAt(i);
			}
		}
		return name;
	}
	
	/**
	 * 重新启动操作（照片选择）
	 */
	protected void onRestart() {
		// On return from another activity, such as the album screen opened from the popup, the
		// grid is redrawn from the current Bimp.selectBitmap.
		adapter.notifyDataSetChanged();
		super.onRestart();
	}
	
	/**
	 * 拍摄照片
	 */
	public void photo() {
		// Request code 1 is the one onActivityResult handles.
		Intent openCameraIntent = new Intent(StringDecoder.decode(107));
		startActivityForResult(openCameraIntent, 1);
	}

	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}

		/**
		 * One cell per photo plus a trailing add tile, capped at three: 0 photos give 1 cell, 2
		 * photos give 3, and 3 photos give 3 with no add tile.
		 */
		public int getCount() {
			if (Bimp.selectBitmap.size() != 3){
				return (Bimp.selectBitmap.size() + 1);
			}else{
				return 3;
			}
			
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		/**
		 * GridView Item设置
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Recycled cells keep their ImageViews in a ViewHolder tag, so findViewById runs only
			// when a cell is first inflated.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(2130903110,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(2131755289);
				holder.del = (ImageView) convertView
						.findViewById(2131755290);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Log.d(StringDecoder.decode(6060), StringDecoder.decode(6061) + position + StringDecoder.decode(6062)
					+ Bimp.selectBitmap.size());

			// The cell whose position equals the photo count is the add tile, drawn with the add
			// icon and without a delete button.
			if (position == Bimp.selectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), 2130837679));
				holder.del.setVisibility(View.GONE);
				if (position == 3) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.selectBitmap.get(position)
						.getBitmap());
				holder.del.setVisibility(View.VISIBLE);
			}
			// A fresh listener is attached on every bind so it captures this call's position; a
			// tap removes that photo from the shared list and redraws the grid.
			holder.del.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					Bimp.selectBitmap.remove(position);
					adapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
			public ImageView del;
		}

		/**
		 * 加载已选择的图片
		 */
		public void loading() {
			// A background thread raises Bimp.max by one until it equals the number of selected
			// photos, posting a refresh message at each step and once more when they match. With
			// max 0 and two photos it posts three messages; if they already match it posts one.
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						if (Bimp.max == Bimp.selectBitmap.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						}
						Bimp.max += 1;
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}
				}
			}).start();
		}

		/**
		 * Built on the thread that creates the adapter, which is the main thread via init, so
		 * notifyDataSetChanged runs on the UI thread even though the messages come from the
		 * loading thread.
		 */
		public Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * 拍摄照片点击事件处理
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 from photo() is handled, and a result is kept only when it is
		// RESULT_OK and fewer than three photos are held. The bitmap from the result extras is
		// saved under a millisecond timestamp name and added to Bimp.selectBitmap.
		switch (requestCode) {
		case 1:
			if (Bimp.selectBitmap.size() < 3 && resultCode == RESULT_OK) {
				String fileName = String.valueOf(System.currentTimeMillis());
				Bitmap bm = (Bitmap) data.getExtras().get(StringDecoder.decode(100));
				FileUtils.saveBitmap(bm, fileName);
				ImageItem takePhoto = new ImageItem();
				takePhoto.setBitmap(bm);
				Bimp.selectBitmap.add(takePhoto);
			}
			break;
		}
	}

	/**
	 * 检查反馈的内容
	 */
	public String checkFeedback(String contactWay, String describe, String codeValue) {
		// Checks run in a fixed order and the first failure wins: contact format, then description
		// or voice presence, description length, empty code, and code match.
		String msg = "";
		StringDecoder.decode(93);
		// type为内容类型（1：语音）
		File voiceFile = new File(FileUtils.SDPATH + StringDecoder.decode(94) + voicePath + StringDecoder.decode(95));
		// contactType 1 is checked as an email, and any other value as a phone number.
		if (contactType == 1) {
			if (!checkEmail(contactWay)) {
				msg = getString(2131296675);
				return msg;
			}
		} else {
			if (!checkTel(contactWay)) {
				msg = getString(2131296696);
				return msg;
			}
		}
		if (TextUtils.isEmpty(describe) && !voiceFile.exists()) {
			msg = getString(2131296673);
		} else if (checkContentLength(describe)) {
			msg = getString(2131296412);
		} else if (StringDecoder.decode(96).equals(codeValue) || codeValue == null) {
			msg = this.getResources().getString(2131297096);
		} else if (! getCode.equals(codeValue)) {
			msg = this.getResources().getString(2131297097);
			//保证验证码刷新
			Message message = new Message();
			message.what = 1;
			myHandler.sendMessage(message);
		} else {
			msg = StringDecoder.decode(97);
		}
		return msg;
	}
	
	/**
	 * Handler来处理可以接受子线程中返回的数据
	 */
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				code_img.setImageBitmap(Code.getInstance().getBitmap());
				getCode = Code.getInstance().getCode();
				code.setText(StringDecoder.decode(2766));
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * 检查邮件格式
	 */
	public static boolean checkEmail(String email) {
		// The whole address must match the decoded pattern; any exception while compiling or
		// matching gives false.
		try {
			String regex = StringDecoder.decode(90);
			Pattern p = Pattern.compile(regex);
			Matcher matcher = p.matcher(email);
			return matcher.matches();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 检查内容长度
	 */
	public static boolean checkContentLength(String content) {
		// Lengths up to and including 250 are accepted; true here means the text is too long.
		if (content.length() > 250) {
			return true;
		}
		return false;
	}

	/**
	 * 检查电话号码格式
	 */
	public static boolean checkTel(String tel) {
		// Null and the decoded reject value fail before the pattern is tried; otherwise the whole
		// number must match.
		if (tel == null || StringDecoder.decode(91).equals(tel)) {
			return false;
		}
		try {
			Pattern p = Pattern.compile(StringDecoder.decode(92));
			Matcher matcher = p.matcher(tel);
			return matcher.matches();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Path of the last finished recording, set only by onFinishedRecord and read by the play
	 * button.
	 */
	public String audioPath;

	@Override
	public void onFinishedRecord(String audioPath) {
		// Besides storing the path, this enables the play button and sets type to 1, so the next
		// upload includes the voice file.
		this.audioPath = audioPath;
		ll_play.setBackgroundResource(2131624117);
		btn_play.setTextColor(getResources().getColor(2130837811));
		btn_play.setClickable(true);
		mButton.setText(2131296909);
		type = 1;

	}
	
	/**
	 * 上传文件
	 */
	public String uploadFile() {
		// Runs on the FeedbackAsynchTask worker thread. It builds the file list and the DTO, posts
		// them, and returns the raw response text.
		String local = AndroidUtil.getLanguage(mContext);
		String filePath = FileUtils.SDPATH + SLASH + voicePath + VOICE_FILE_NAME;
		File file0 = new File(FileUtils.SDPATH + IMAGE_DIR_SEPARATOR + imagePath);
		// The image directory is created if absent, because the photos are written into it below.
		if (!file0.exists()) {
			file0.mkdir();
		}
		String[] filePaths;
		// The array gets one extra slot only when a recording exists. With two photos and a
		// recording it ends as pic1.jpg, pic2.jpg, then the voice file last.
		if (type == 1) {
			filePaths = new String[Bimp.selectBitmap.size() + 1];
		} else {
			filePaths = new String[Bimp.selectBitmap.size()];
		}
		for (int i = 0; i < Bimp.selectBitmap.size(); i++) {
			String picPath = FileUtils.SDPATH + PIC_DIR_SEPARATOR + imagePath + PIC_FILE_PREFIX + (i + 1) + PIC_FILE_SUFFIX;
			Bimp.saveBitmap(picPath, Bimp.selectBitmap.get(i).getBitmap());
			filePaths[i] = picPath;
		}
		if (type == 1) {
			filePaths[filePaths.length - 1] = filePath;
		}
		String result = EMPTY_RESULT;
		String userImgPath = FileUtils.SDPATH + USER_IMAGE_DIR_SEPARATOR + imagePath + USER_IMAGE_NAME_SEPARATOR + username + USER_IMAGE_SUFFIX;
		FeedbackDto dto = new FeedbackDto();
		dto.setContactType(contactType);
		dto.setType(type);
		dto.setContactWay(et_eamil.getText().toString().trim());
		try {
			// Description and user name are sent as Base64 of their UTF-8 bytes; if encoding
			// throws, that field is not set.
			dto.setDescribe(new String(Base64.encode(et_content
					.getText().toString().trim().getBytes(DESCRIBE_CHARSET))));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			dto.setUserName(new String(Base64.encode(username.getBytes(USERNAME_CHARSET))));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		dto.setLocale(local);
		dto.setUaid(uaid);
		String destIP = preferenceHelper.getSavedData(KEY_BIND_IP, DEFAULT_IP);
		String destPort = preferenceHelper.getSavedData(KEY_BIND_PORT, DEFAULT_PORT);
		String fgHttp = preferenceHelper.getSavedData(KEY_HTTP_HTTPS, AndroidUtil.HTTP);
		// With nothing saved, this is AndroidUtil.HTTP followed by server.example:80,
		// AndroidUtil.CDSSERVER and /feedback.do.
		String targetUrl = fgHttp + destIP + COLON + destPort + AndroidUtil.CDSSERVER + FEEDBACK_PATH;
		try {
			// Any exception from the upload leaves result as EMPTY_RESULT.
			result = Utility.uploadFile(mContext, filePaths, targetUrl, dto);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Shows a progress dialog, uploads on a worker thread, then reports the outcome on the UI
	 * thread and closes the screen on success.
	 */
	private class FeedbackAsynchTask extends
			AsyncTask<Void, Void, Integer> {
		private String response = StringDecoder.decode(10222);
		public FeedbackResponseDto responseDto;
		public EncodeResponseDto encodeResponseDto;
		public String messageCheck = StringDecoder.decode(10223);
		public String decodeStr = StringDecoder.decode(10224);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 显示过渡页面
			pdHelper.showDialog(mContext, getString(2131296778));
		}

		/**
		 * 使用工具上传接口带的文件
		 */
		@Override
		protected Integer doInBackground(Void... params) {
			// Starts at -1. It becomes 0 when the parsed response has error code 0, or -6 for any
			// other error code; a null response or any exception leaves -1.
			int result = -1;
			try {
				String response = uploadFile();
				responseDto = JSON.parseObject(response,
						FeedbackResponseDto.class);
				
				if (responseDto != null) {
					if (responseDto.getErrCode() == 0) {
						result = 0;
					} else {
						// 请求返回码不为成功，返回错误提示信息
						result = -6;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// 0 toasts the server's feedback number and finishes the activity. Each branch cancels
			// the progress dialog, and the -6, -5 and fallback branches also refresh the code
			// through myHandler.
			if (result == 0) {
				AndroidUtil.showToastMessage(mContext,
						responseDto.getFeedbackNo());
				pdHelper.cancleDialog();
				V2FeedbackActivity.this.finish();
			} else if (result == -7) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, messageCheck);
			} else if (result == -3) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, 2131296734);
			} else if (result == -6) {
				// 增加错误提示信息
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext,
						responseDto.getErrMsg());
				Message message = new Message();
				message.what = 1;
				myHandler.sendMessage(message);
			} else if (result == -5) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext,
						encodeResponseDto.getErrMsg());
				Message message = new Message();
				message.what = 1;
				myHandler.sendMessage(message);
			} else {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, 2131296476);
				Message message = new Message();
				message.what = 1;
				myHandler.sendMessage(message);
			}

		}
	}

	protected void onDestroy() {
		// The player is stopped and released so it holds no audio resources after the screen
		// closes.
		if (null != player) {
			player.stop();
			player.release();
			player = null;
		}
		// The recorded audio is deleted whether it is a single file or a directory; a delete
		// failure is only printed.
		File audio = new File(FileUtils.SDPATH + StringDecoder.decode(105) + voicePath + StringDecoder.decode(106));
		if (audio.exists()) {
			try {
				if (audio.isDirectory()) {
					FileUtils.deleteDirectory(audio);
				} else {
					FileUtils.forceDelete(audio);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Clearing the shared static list means the next feedback screen starts with no photos.
		Bimp.selectBitmap.clear();
		super.onDestroy();
	}

}
