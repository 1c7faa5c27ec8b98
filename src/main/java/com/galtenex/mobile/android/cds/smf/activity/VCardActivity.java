/*
 * Shows a contact from a scanned code string passed in the intent extras, and lets the user save
 * it to the phone or send it to the server. getData runs first: it picks MeCard parsing (card 1)
 * when the string starts with a decoded prefix, and vCard parsing (card 0) otherwise. init then
 * copies the parsed values into the string fields, hides rows whose value is null or equals a
 * decoded marker, and wires a dialog with up to three save options. The same fields feed both
 * contact-insert intents and badgeSaveAsynchTask, so any value init changes affects every save
 * route.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import a_vcard.android.syncml.pim.PropertyNode;
import a_vcard.android.syncml.pim.VDataBuilder;
import a_vcard.android.syncml.pim.VNode;
import a_vcard.android.syncml.pim.vcard.VCardException;
import a_vcard.android.syncml.pim.vcard.VCardParser;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.BadgeSaveReqDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask.CallBack;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.MeCardParser;

import it.auron.library.mecard.MeCard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import decoder.StringDecoder;

public class VCardActivity extends Base1Activity {
	
	private TextView tv_head;
	private ImageView back;
	private Button cancel;
	private Button ok;
	private TextView tv_name;
	private TextView tv_work;
	private TextView tv_mobile_value;
	private TextView tv_phone_value;
	private TextView tv_adr_value;
	private TextView tv_email_value;
	private TextView tv_org_value;
	private TextView tv_url_value;
	private TextView tv_note_value;
	
	private View v_note;
	
	private LinearLayout ll_mobile;
	private LinearLayout ll_phone;
	private LinearLayout ll_adr;
	private LinearLayout ll_email;
	private LinearLayout ll_org;
	private LinearLayout ll_url;
	private LinearLayout ll_note;
	
	/**
	 * Property list of the last vCard node parsed. It stays null when the parse throws, when there
	 * are no extras, or on the MeCard path.
	 */
	private ArrayList<PropertyNode> props;
	
	/**
	 * Gets every accepted TEL value on the vCard path. The MeCard path replaces it with the
	 * parser's phone list.
	 */
	private List<String> tels = new ArrayList<String>();
	/**
	 * These fields start from decoded defaults and are overwritten by init. name and adr are
	 * appended to, so their defaults come before the parsed text.
	 */
	private String workTel = StringDecoder.decode(1868);
	private String homeTel = StringDecoder.decode(1869);
	private String cellTel = StringDecoder.decode(1870);
	private String name = StringDecoder.decode(1871);
	private String mobile = StringDecoder.decode(1872);
	private String phone = StringDecoder.decode(1873);
	private String email = StringDecoder.decode(1874);
	private String adr = StringDecoder.decode(1875);
	private String url = StringDecoder.decode(1876);
	private String org = StringDecoder.decode(1877);
	private String note = StringDecoder.decode(1878);
	private String position = StringDecoder.decode(1879);
	
	/**
	 * 0 means the vCard path and 1 means the MeCard path. getData sets it and init branches on it.
	 */
	private int card = 0;
	/**
	 * Raw scanned text from the extras. It is also sent to the server as the card content.
	 */
	private String uaid = StringDecoder.decode(1880);
	/**
	 * Read from the extras. Only 0 keeps the server-save option in the dialog.
	 */
	private int historyType = 0;
	
	private MeCard meCard;
	/**
	 * Holds the shown save dialog so that each option's handler can dismiss it after acting.
	 */
	public AlertDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vcard_layout);
		// getData must run before init, because init branches on card and reads props or meCard.
		getData();
		init();
	}
	
	private void init(){
		tv_head = (TextView)findViewById(R.id.tv_title);
		tv_head.setText(StringDecoder.decode(1891));
		
		back = (ImageView)findViewById(R.id.v3_title_back);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				VCardActivity.this.finish();
			}
		});
		
		cancel = (Button)findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				VCardActivity.this.finish();
			}
		});
		
		ok = (Button)findViewById(R.id.ok);
		ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
				View contentView = getLayoutInflater().inflate(R.layout.save_to_phone, null);
				contentView.findViewById(R.id.tv_system).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
				        // Builds an insert intent from a decoded action and a URI. It fills the
				        // extras from the home phone, work phone, name, email, org and note
				        // fields.
				        Intent addIntent = new Intent(StringDecoder.decode(10157), Uri.withAppendedPath(Uri.parse(StringDecoder.decode(10158)), StringDecoder.decode(10159)));
				        addIntent.setType(StringDecoder.decode(10160));
				        addIntent.setType(StringDecoder.decode(10161));
				        addIntent.setType(StringDecoder.decode(10162));
				        addIntent.putExtra(StringDecoder.decode(10163), homeTel);
				        addIntent.putExtra(StringDecoder.decode(10164), workTel);
				        addIntent.putExtra(StringDecoder.decode(10165), name);
				        addIntent.putExtra(StringDecoder.decode(10166), email);
				        addIntent.putExtra(StringDecoder.decode(10167), org);
				        addIntent.putExtra(StringDecoder.decode(10168), note);
				        startActivity(addIntent);
				        if (null != dialog)
				        	dialog.dismiss();
					}
				});
				contentView.findViewById(R.id.tv_google).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent oldConstantIntent = new Intent(StringDecoder.decode(10147));
					    oldConstantIntent.setType(StringDecoder.decode(10148));
					    oldConstantIntent.putExtra(StringDecoder.decode(10149), homeTel);
					    oldConstantIntent.putExtra(StringDecoder.decode(10150), 1);
					    oldConstantIntent.putExtra(StringDecoder.decode(10151), workTel);
					    oldConstantIntent.putExtra(StringDecoder.decode(10152), 3);
					    oldConstantIntent.putExtra(StringDecoder.decode(10153), name);
					    oldConstantIntent.putExtra(StringDecoder.decode(10154), email);
					    oldConstantIntent.putExtra(StringDecoder.decode(10155), org);
					    oldConstantIntent.putExtra(StringDecoder.decode(10156), note);
					    
					    // Starts the activity only when some app resolves the intent, which avoids
					    // ActivityNotFoundException.
					    if (oldConstantIntent.resolveActivity(mContext.getPackageManager()) != null) {
					    	startActivity(oldConstantIntent);
					    }
					    if (null != dialog)
					    	dialog.dismiss();
					}
				});
				// Shows the server-save option only when historyType is 0; otherwise GONE removes
				// it from the layout.
				if (historyType == 0) {
					contentView.findViewById(R.id.tv_isprint).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							badgeSaveAsynchTask();
							if (null != dialog)
							dialog.dismiss();
						}
					});
				} else {
					contentView.findViewById(R.id.tv_isprint).setVisibility(View.GONE);
				}
				ab.setView(contentView);
				// show() returns the dialog, which is kept so the option handlers can close it.
				dialog = ab.show();
			}
		});
		
		tv_name = (TextView)findViewById(R.id.tv_name_value);
		tv_work = (TextView)findViewById(R.id.tv_work);
		tv_mobile_value = (TextView)findViewById(R.id.tv_mobile_value);
		tv_phone_value = (TextView)findViewById(R.id.tv_phone_value);
		tv_adr_value = (TextView)findViewById(R.id.tv_adr_value);
		tv_email_value = (TextView)findViewById(R.id.tv_email_value);
		tv_org_value = (TextView)findViewById(R.id.tv_org_value);
		tv_url_value = (TextView)findViewById(R.id.tv_url_value);
		tv_note_value = (TextView)findViewById(R.id.tv_note_value);
		
		v_note = findViewById(R.id.v_note);
		
		ll_mobile = (LinearLayout)findViewById(R.id.ll_mobile);
		ll_phone = (LinearLayout)findViewById(R.id.ll_phone);
		ll_adr = (LinearLayout)findViewById(R.id.ll_adr);
		ll_email = (LinearLayout)findViewById(R.id.ll_email);
		ll_org = (LinearLayout)findViewById(R.id.ll_org);
		ll_url = (LinearLayout)findViewById(R.id.ll_url);
		ll_note = (LinearLayout)findViewById(R.id.ll_note);
		
		if (card == 0) {
			if (props != null) {
				for (PropertyNode prop:props) {
						if (StringDecoder.decode(1892).equals(prop.propName)) {
							if (!StringDecoder.decode(1893).equals(prop.propValue)) {
								// Splits the value on a decoded delimiter and appends every part
								// that is not the marker, with no separator. For example, parts
								// Doe and John add DoeJohn to name.
								String[] names = prop.propValue.split(StringDecoder.decode(1894));
								for (int i=0; i<names.length; i++) {
									if (!StringDecoder.decode(1895).equals(names[i])) {
										name += names[i];
									}
								}
							}
						}
						// A title value sets position and the work label; a marker value puts
						// decoded text in the label instead.
						if (StringDecoder.decode(1896).equals(prop.propName)) {
							if (!StringDecoder.decode(1897).equals(prop.propValue)) {
								position = prop.propValue;
								tv_work.setText(getString(R.string.msg_vcard_work) + prop.propValue);
							} else {
								tv_work.setText(StringDecoder.decode(1907));
							}
						}
						if (StringDecoder.decode(1898).equals(prop.propName)) {
							if (!StringDecoder.decode(1899).equals(prop.propValue)) {
								tels.add(prop.propValue);
								// The TYPE parameters are lowercased before the substring checks.
								// A first-test match becomes workTel, a second-test match sets
								// both cellTel and homeTel, and anything else sets homeTel. Later
								// TEL entries of the same kind overwrite earlier ones.
								if (prop.paramMap_TYPE.toString().toLowerCase().contains(StringDecoder.decode(1900))) {
									workTel = prop.propValue;
								} else if (prop.paramMap_TYPE.toString().toLowerCase().contains(StringDecoder.decode(1908))) {
									cellTel = prop.propValue;
									homeTel = prop.propValue;
								} else {
									homeTel = prop.propValue;
								}
							}
						}
						if (StringDecoder.decode(1901).equals(prop.propName)) {
							if (!StringDecoder.decode(1902).equals(prop.propValue)) {
								tv_email_value.setText(prop.propValue);
								email = prop.propValue;
							} else {
								ll_email.setVisibility(View.GONE);
							}
						}
						if (StringDecoder.decode(1903).equals(prop.propName)) {
							if (!StringDecoder.decode(1904).equals(prop.propValue)) {
								// Non-marker address parts are joined with a decoded separator,
								// and only the last index is appended bare. For example, parts p0,
								// p1 and p2 add p0+s+p1+s+p2 to adr, where s is decode(1909).
								String[] adrs = prop.propValue.split(StringDecoder.decode(1905));
								for (int i=0; i<adrs.length; i++) {
									if (!StringDecoder.decode(1906).equals(adrs[i])) {
										if (i == adrs.length - 1) {
											adr += adrs[i];
										} else {
											adr += adrs[i] + StringDecoder.decode(1909);
										}
									}
								}
							} else {
								ll_adr.setVisibility(View.GONE);
							}
						}
						if (StringDecoder.decode(1910).equals(prop.propName)) {
							if (!StringDecoder.decode(1911).equals(prop.propValue)) {
								org = prop.propValue;
							}
						}
						if (StringDecoder.decode(1912).equals(prop.propName)) {
							if (!StringDecoder.decode(1913).equals(prop.propValue)) {
								url = prop.propValue;
							}
						}
						if (StringDecoder.decode(1914).equals(prop.propName)) {
							if (!StringDecoder.decode(1915).equals(prop.propValue)) {
								note = prop.propValue;
							}
						}
				}
			}
		} else if (card == 1) {
			// MeCard getters are assigned directly and may return null, which the display checks
			// below handle.
			name = meCard.getName();
			adr = meCard.getAddress();
			tels = meCard.getTelephones();
			// Only the first two numbers are used: the first becomes homeTel and the second
			// becomes workTel. Any further numbers are ignored.
			if (tels!=null&&tels.size()>0) {
				try {
					switch (tels.size()) {
					case 0:
						break;
					case 1:
						homeTel = tels.get(0);
						break;
					default:
						homeTel = tels.get(0);
						workTel = tels.get(1);
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			url = meCard.getUrl();
			email = meCard.getEmail();
			org = meCard.getOrg();
			note = meCard.getNote();
		}
		// Display pass shared by both paths. Each row is hidden when its value is null or equals a
		// decoded marker. v_note is also hidden when either the note or the url is hidden.
		if (note == null || StringDecoder.decode(1916).equals(note)) {
			ll_note.setVisibility(View.GONE);
			v_note.setVisibility(View.GONE);
		} else {
			tv_note_value.setText(note);
		}
		if (email == null || StringDecoder.decode(1917).equals(email)) {
			ll_email.setVisibility(View.GONE);
		} else {
			tv_email_value.setText(email);
		}
		if (url == null || StringDecoder.decode(1918).equals(url)) {
			ll_url.setVisibility(View.GONE);
			v_note.setVisibility(View.GONE);
		} else {
			tv_url_value.setText(url);
		}
		if (adr == null || StringDecoder.decode(1919).equals(adr)) {
			ll_adr.setVisibility(View.GONE);
		} else {
			tv_adr_value.setText(adr);
		}
		// The name has no row to hide; the label is only set when a usable name exists.
		if (name != null && !StringDecoder.decode(1920).equals(name)) {
			tv_name.setText(name);
		}
		if (org == null || StringDecoder.decode(1921).equals(org)) {
			ll_org.setVisibility(View.GONE);
		} else {
			tv_org_value.setText(org);
		}
		if (workTel == null || StringDecoder.decode(1922).equals(workTel)) {
			ll_phone.setVisibility(View.GONE);
		} else {
			tv_phone_value.setText(workTel);
		}
		if (homeTel == null || StringDecoder.decode(1923).equals(homeTel)) {
			ll_mobile.setVisibility(View.GONE);
		} else {
			tv_mobile_value.setText(homeTel);
		}
	}
	
	/**
	 * Without extras, card stays 0 and props stays null, so init shows only the defaults.
	 */
	private void getData() {
		Intent i = this.getIntent();
		Bundle data = i.getExtras();
		if (data != null) {
			uaid = data.getString(StringDecoder.decode(1885));
			Log.d(StringDecoder.decode(1886), StringDecoder.decode(1887) + uaid);
			historyType = data.getInt(StringDecoder.decode(1888));
			if (uaid.startsWith(StringDecoder.decode(1889))) {
				meCard = MeCardParser.parse(uaid);
				card = 1;
			} else {
				card = 0;
				VCardParser parser = new VCardParser();
		        VDataBuilder builder = new VDataBuilder();
		        try {
			        parser.parse(uaid, StringDecoder.decode(1890), builder);
			        List<VNode> pimContacts = builder.vNodeList;
			        // props is reassigned for each node, so only the last contact in the text is
			        // kept.
			        for (VNode contact:pimContacts) {
			        	props = contact.propList;
			        }
		        } catch (VCardException e) {
		        	e.printStackTrace();
		        } catch (IOException e) {
		        	e.printStackTrace();
		        }
			}
		}
	}
	
	/**
	 * Sends every parsed field plus the raw text and a user id read from preferences. It uses a
	 * fresh n for each call.
	 */
	private void badgeSaveAsynchTask() {
		String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(1881));
		BadgeSaveReqDto badgeSaveReqDto = new BadgeSaveReqDto();
        badgeSaveReqDto.setName(name);
        badgeSaveReqDto.setAddress(adr);
        badgeSaveReqDto.setEmail(email);
        badgeSaveReqDto.setPosition(position);
        badgeSaveReqDto.setOrganization(org);
        badgeSaveReqDto.setUrl(url);
        badgeSaveReqDto.setWorkTel(workTel);
        // homeTel is sent as the cell number. On the vCard path it also takes the number whose
        // type matched the cell check.
        badgeSaveReqDto.setCellTel(homeTel);
        badgeSaveReqDto.setCardContent(uaid);
        badgeSaveReqDto.setNote(note);
        String userid = preferenceHelper.getSavedData(StringDecoder.decode(1882), StringDecoder.decode(1883));
        badgeSaveReqDto.setUserId(userid);
        String n = AndroidUtil.getN();
        BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(badgeSaveReqDto), StringDecoder.decode(1884), api, n, true);
        task.setCallBack(new CallBack() {
			@Override
            public void setStr(String str) {
                ResponseBasicEncodeDto data = JSON.parseObject(str, ResponseBasicEncodeDto.class);
                // The server's message is toasted whatever the response code is.
                AndroidUtil.showToastMessage(mContext, data.getMessage());
            }
            
            @Override
            public void setErr() {
            }
            
            @Override
            public void doSomething() {
            }
        });
        task.execute();
	}
}
