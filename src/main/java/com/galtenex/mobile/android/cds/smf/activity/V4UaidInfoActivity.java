/*
 * Shows the outcome of a product code verification. onCreate reads a JSON response handed over in
 * the launching Intent, pulls out the verify fields, the localized text rows and the image names,
 * and then builds the header buttons, an optional image pager and a stack of text rows. Follow-up
 * actions on the like button start other screens for a result. onActivityResult turns their
 * results into encrypted requests through BaseEncodeAsynchTask. When a reply carries a msg code
 * found in codeList7, the callback overwrites msgCode, uaidId, uaidType, fromChannel and the
 * messages, clears ll_product and calls initText again. The fields msgCode, uaidType, historyType
 * and username are shared by init, initText, onClick and the callbacks, so init has to run after
 * they are parsed.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import com.galtenex.mobile.android.cds.smf.R;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.smf.device.DeviceInfo;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.QueryUaidRequestDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.TxtList;
import com.galtenex.mobile.android.cds.smf.content.smf.user.CheckPwdReqDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.DecoratorViewPager;
import com.galtenex.scan.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import decoder.StringDecoder;

/**
 * Relies on members it does not declare, such as mContext, preferenceHelper, username, locale and
 * TAG, which therefore come from Base1Activity. The activity is also registered as the click
 * listener for several views, so clicks on them arrive in the onClick override below, which
 * forwards to the superclass afterwards.
 */
public class V4UaidInfoActivity extends Base1Activity {

    /**
     * Keys and section names used to read the response JSON. Every SECTION_VERIFY_* constant holds
     * the same key, so all verify fields are read from one nested object. All values are assigned
     * in the static block rather than inline.
     */
    public static final String SECTION_VERIFY_FROM_CHANNEL;
    public static final String KEY_USERNAME;
    public static final String KEY_FROM_VERIFY_ID;
    public static final String KEY_AUTH;
    public static final String KEY_REMARKS;
    public static final String KEY_QRRESULT;
    public static final String SECTION_VERIFY_AXR_MSG;
    public static final String KEY_TXT;
    public static final String SECTION_VERIFY_UAID_TYPE;
    public static final String KEY_LONG_URL;
    public static final String KEY_TXT_IS_SHOW;
    public static final String SECTION_VERIFY_FROM_VERIFY_ID;
    public static final String KEY_GIFT_TYPE;
    public static final String SECTION_VERIFY_MSG_CODE;
    public static final String KEY_UAID_TYPE;
    /**
     * Gets an image name appended and the result passed to AndroidUtil.apiBuild; with an img value
     * of a.png the argument becomes /api/file/getImg?name=a.png.
     */
    public static final String PATH_GET_IMG;
    public static final String SECTION_PRODUCT_TXT;
    public static final String KEY_IMG_NAME;
    public static final String KEY_FROM_CHANNEL;
    public static final String KEY_CONTENT_MSG;
    public static final String KEY_UAID_ID;
    public static final String KEY_NAME;
    public static final String SECTION_VERIFY_LONG_URL;
    public static final String KEY_CODE;
    /**
     * Used as the fallback when no username is saved in preferences, so username is never null
     * from that lookup.
     */
    public static final String EMPTY_STRING;
    /**
     * An image entry whose code equals this value is left out of the pager even when its isShow is
     * 1.
     */
    public static final String CODE_LIST_IMG;
    public static final String KEY_IMG_IS_SHOW;
    public static final String SECTION_VERIFY_REMARKS;
    public static final String KEY_PLAIN_VALUE_INNER;
    public static final String SECTION_VERIFY_TITLE_MSG;
    public static final String KEY_AXR_CODE_INFO;
    public static final String KEY_AXR_MSG;
    public static final String KEY_RESPONSE;
    public static final String KEY_HISTORY_TYPE;
    public static final String KEY_MSG_CODE;
    public static final String KEY_PLAIN_VALUE;
    public static final String KEY_TITLE_MSG;
    /**
     * A txt entry whose valueType equals this string reads its value from one inner value key for
     * every locale; any other valueType looks the value up by the current locale.
     */
    public static final String VALUE_TYPE_PLAIN;
    public static final String SECTION_VERIFY_CONTENT_MSG;
    public static final String KEY_ARSDK_EXTENDED_INFO;
    public static final String KEY_TITLE;
    public static final String KEY_VALUE_TYPE;
    public static final String SECTION_VERIFY_GIFT_TYPE;
    public static final String SECTION_VERIFY_REQ_CODE;
    public static final String SECTION_PRODUCT_IMG;
    public static final String KEY_IMG_LIST;
    public static final String KEY_LOCALIZED_VALUE;
    public static final String KEY_CONTENT;

    private ImageView back;
    private RelativeLayout rl_img;
    private LinearLayout ll_product;
    private LinearLayout ll_gift;
    private LinearLayout ll_num;
    private DecoratorViewPager pager;
    /**
     * Holds the URLs the pager shows. onCreate replaces an empty list with null, which is why
     * init, onCreate, initAllItems and the image click listener all check for null first.
     */
    private ArrayList<String> imgList = new ArrayList<String>();
    /**
     * Rows parsed from txt entries whose isShow is 1, in response order; initText turns each entry
     * into one two-line row.
     */
    private ArrayList<TxtList> textList = new ArrayList<TxtList>();
    /**
     * Inflated page views, one per URL whose page was built without an exception, so it can hold
     * fewer entries than imgList; the adapter and the page listener index it modulo its size.
     */
    private ArrayList<View> items = new ArrayList<View>();
    public DisplayMetrics displayMetrics = null;

    private TextView tv_product;
    private TextView like;
    private LinearLayout more_like;
    private TextView tv_head;
    private TextView tv_right;
    private TextView btn_more_result;
    private LinearLayout more_scan;


    /**
     * uaidScanMsg1 and uaidScanMsg2 become the title and description lines of the first row in
     * initText; they keep these initial values when the localized lookups in onCreate throw.
     */
    private String uaidScanMsg1 = StringDecoder.decode(5200);
    private String uaidScanMsg2 = StringDecoder.decode(5201);
    private String msgCode = StringDecoder.decode(5202);
    private String uaidId = StringDecoder.decode(5203);
    /**
     * A value of 1 makes init hide more_like and show more_scan, and makes onClick skip every
     * follow-up action for the like button.
     */
    private int uaidType = 0;
    private String fromChannel = StringDecoder.decode(5204);
    /**
     * Read from the uaidId key of the verify object and sent to V2ReportActivity when the report
     * view is tapped.
     */
    private String reqCode = StringDecoder.decode(5205);
    private String historyType = StringDecoder.decode(5206);
    private String remarks = StringDecoder.decode(5207);
    /**
     * A value of 1 selects one gift title string in initText; 0 or any other value selects the
     * other one.
     */
    private int giftType = 0;
    private String longUrl = StringDecoder.decode(5208);
    /**
     * Sent as isTrue by verifyByCodeTask only on the branch taken when qrresult is 1 or 3.
     */
    private int auth = 0;
    /**
     * Selects the endpoint branch in verifyByCodeTask and is passed on to verifyByAuthCodeTask
     * after a QR scan.
     */
    private int qrresult = 0;

    /**
     * When blank, initText shows a single description line under the title; otherwise it inserts
     * this text as an extra line in its own color above uaidScanMsg2.
     */
    private String axrCodeInfo = StringDecoder.decode(5209);
    private String arsdkExtendedInfo = StringDecoder.decode(5210);


    /**
     * Replaced in onCreate by Arrays.asList views over the ActivityUtils.MsgCodeCase arrays, so
     * those lists have a fixed size and adding to them throws UnsupportedOperationException.
     * Membership of msgCode in them decides which follow-up action is offered.
     */
    public List<String> codeList1 = new ArrayList<>();
    public List<String> codeList2 = new ArrayList<>();
    public List<String> codeList3 = new ArrayList<>();
    public List<String> codeList4 = new ArrayList<>();
    public List<String> codeList5 = new ArrayList<>();
    public List<String> codeList6 = new ArrayList<>();
    public List<String> codeList7 = new ArrayList<>();

    /**
     * Index of the visible page. onPageSelected keeps it in range by taking position modulo
     * items.size(), and the image click listener reads it to pick the URL. Because it is static,
     * every instance of this class shares the value.
     */
    private static int mCurrentItem = 0;//当前轮播处于第几张
    /**
     * Read only in init, where count + 1 forms the first number of the page counter before the
     * pager listener rewrites it.
     */
    public static int count = 0;//数字文本初始值
    /**
     * The dot that is currently highlighted. onPageSelected resets this dot to the plain image
     * before it highlights the new one, so exactly one dot stays selected.
     */
    public ImageView mPreSelectedBt;//小标点
    public ProgressDialogHelper pdHelper;

    static {
        SECTION_VERIFY_FROM_CHANNEL = "verify";
        KEY_USERNAME = "username";
        KEY_FROM_VERIFY_ID = "fromVerifyId";
        KEY_AUTH = "auth";
        KEY_REMARKS = "remarks";
        KEY_QRRESULT = "qrresult";
        SECTION_VERIFY_AXR_MSG = "verify";
        KEY_TXT = "txt";
        SECTION_VERIFY_UAID_TYPE = "verify";
        KEY_LONG_URL = "longUrl";
        KEY_TXT_IS_SHOW = "isShow";
        SECTION_VERIFY_FROM_VERIFY_ID = "verify";
        KEY_GIFT_TYPE = "giftType";
        SECTION_VERIFY_MSG_CODE = "verify";
        KEY_UAID_TYPE = "uaidType";
        PATH_GET_IMG = "/api/file/getImg?name=";
        SECTION_PRODUCT_TXT = "product";
        KEY_IMG_NAME = "img";
        KEY_FROM_CHANNEL = "fromChannel";
        KEY_CONTENT_MSG = "msg";
        KEY_UAID_ID = "uaidId";
        KEY_NAME = "name";
        SECTION_VERIFY_LONG_URL = "verify";
        KEY_CODE = "code";
        EMPTY_STRING = "";
        CODE_LIST_IMG = "listImg";
        KEY_IMG_IS_SHOW = "isShow";
        SECTION_VERIFY_REMARKS = "verify";
        KEY_PLAIN_VALUE_INNER = "value";
        SECTION_VERIFY_TITLE_MSG = "verify";
        KEY_AXR_CODE_INFO = "axrCodeInfo";
        KEY_AXR_MSG = "msg";
        KEY_RESPONSE = "response";
        KEY_HISTORY_TYPE = "historyType";
        KEY_MSG_CODE = "msgCode";
        KEY_PLAIN_VALUE = "value";
        KEY_TITLE_MSG = "msg";
        VALUE_TYPE_PLAIN = "2";
        SECTION_VERIFY_CONTENT_MSG = "verify";
        KEY_ARSDK_EXTENDED_INFO = "arsdkExtendedInfo";
        KEY_TITLE = "title";
        KEY_VALUE_TYPE = "valueType";
        SECTION_VERIFY_GIFT_TYPE = "verify";
        SECTION_VERIFY_REQ_CODE = "verify";
        SECTION_PRODUCT_IMG = "product";
        KEY_IMG_LIST = "img";
        KEY_LOCALIZED_VALUE = "value";
        KEY_CONTENT = "content";
        // Registers this class with StringDecoder. A static initializer finishes before any
        // instance field initializer runs, so this call precedes every StringDecoder.decode call
        // in the field declarations.
        StringDecoder.init(V4UaidInfoActivity.class, 36);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉应用程序自带的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflates the screen layout. The findViewById calls in init, initText and initPaper
        // depend on it, and requestWindowFeature above must run before this call or the platform
        // throws.
        setContentView(2130903191);

        pdHelper = ProgressDialogHelper.getInstance();

        preferenceHelper = PreferenceHelper.getInstance(mContext);
        // The saved username is later compared with decoded constants to decide whether leaving
        // the screen needs a confirmation and whether the gift action is offered.
        username = preferenceHelper.getSavedData(KEY_USERNAME, EMPTY_STRING);


        preferenceHelper = PreferenceHelper.getInstance(mContext);
        // Set true on entry. onClick clears it before it starts the fragile QR scan and
        // onActivityResult sets it back, so a second tap cannot start another scan while one is
        // open.
        V2HomeActivity.scanLock = true;

        Bundle bundle = this.getIntent().getExtras();   //得到传过来的bundle
        // Without extras none of the parsing runs, every field keeps its initializer, and imgList
        // stays empty and is turned into null just below.
        if (bundle != null) {
            auth = bundle.getInt(KEY_AUTH); //真伪核验结果
            qrresult = bundle.getInt(KEY_QRRESULT); //真伪核验结果
            historyType = bundle.getString(KEY_HISTORY_TYPE);
            String productionInfoT = bundle.getString(KEY_RESPONSE);
            arsdkExtendedInfo = bundle.getString(KEY_ARSDK_EXTENDED_INFO);
            // The response must contain product.txt, product.img and a verify object with msgCode,
            // fromVerifyId, uaidType, fromChannel, uaidId and longUrl, because these reads sit
            // outside any try block.
            JSONObject jsono = JSON.parseObject(productionInfoT);
            // txt and img are turned back into text and parsed again, so each becomes a JSONArray
            // whatever form getJSONObject first returned.
            JSONArray txt = JSON.parseArray(jsono.getJSONObject(SECTION_PRODUCT_TXT).get(KEY_TXT).toString());// txt
            JSONArray img = JSON.parseArray(jsono.getJSONObject(SECTION_PRODUCT_IMG).get(KEY_IMG_LIST).toString());// img

            // Field names differ from keys here: uaidId is taken from fromVerifyId, while reqCode
            // is taken from the uaidId key. A missing uaidType reads as 0 through getIntValue.
            msgCode = jsono.getJSONObject(SECTION_VERIFY_MSG_CODE).get(KEY_MSG_CODE).toString();
            uaidId = jsono.getJSONObject(SECTION_VERIFY_FROM_VERIFY_ID).get(KEY_FROM_VERIFY_ID).toString();
            uaidType = jsono.getJSONObject(SECTION_VERIFY_UAID_TYPE).getIntValue(KEY_UAID_TYPE);
            fromChannel = jsono.getJSONObject(SECTION_VERIFY_FROM_CHANNEL).get(KEY_FROM_CHANNEL).toString();
            reqCode = jsono.getJSONObject(SECTION_VERIFY_REQ_CODE).get(KEY_UAID_ID).toString();
            longUrl = jsono.getJSONObject(SECTION_VERIFY_LONG_URL).get(KEY_LONG_URL).toString();

            // remarks and giftType are optional. Because both reads share one try, a failure on
            // remarks also skips giftType, and both keep their initial values.
            try {
                remarks = jsono.getJSONObject(SECTION_VERIFY_REMARKS).getString(KEY_REMARKS);
                giftType = jsono.getJSONObject(SECTION_VERIFY_GIFT_TYPE).getIntValue(KEY_GIFT_TYPE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                // Each message is a JSON string keyed by locale, and each locale entry is another
                // object; for a msg of {"en":{"title":"T"}} and locale en, uaidScanMsg1 becomes T.
                // All three reads share one try, so an exception leaves the remaining ones at
                // their defaults.
                uaidScanMsg1 = JSON.parseObject(JSON.parseObject(jsono.getJSONObject(SECTION_VERIFY_TITLE_MSG).getString(KEY_TITLE_MSG)).getString(locale)).getString(KEY_TITLE);
                uaidScanMsg2 = JSON.parseObject(JSON.parseObject(jsono.getJSONObject(SECTION_VERIFY_CONTENT_MSG).getString(KEY_CONTENT_MSG)).getString(locale)).getString(KEY_CONTENT);

                axrCodeInfo = JSON.parseObject(JSON.parseObject(jsono.getJSONObject(SECTION_VERIFY_AXR_MSG).getString(KEY_AXR_MSG)).getString(locale)).getString(KEY_AXR_CODE_INFO);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each entry is parsed in its own try, so one malformed entry is skipped and logged
            // without dropping the entries after it.
            if (txt != null) {
                for (int i = 0; i < txt.size(); i++) {
                    try {
                        // Only entries whose isShow is exactly 1 become rows; an entry without
                        // isShow reads as 0 through getIntValue and is skipped.
                        if (JSON.parseObject(txt.get(i).toString()).getIntValue(KEY_TXT_IS_SHOW) == 1) {
                            //展示
                            TxtList tl = new TxtList();
                            JSONObject jsontxt = JSON.parseObject(txt.get(i).toString());

                            tl.setName(JSON.parseObject(jsontxt.getString(KEY_NAME)).getString(locale));
                            // Example: {"valueType":"2","value":{"value":"X"}} yields X for every
                            // locale, while {"valueType":"1","value":{"en":"Y"}} yields Y only
                            // when locale is en.
                            if (VALUE_TYPE_PLAIN.equals(jsontxt.getString(KEY_VALUE_TYPE))) {
                                tl.setValue(JSON.parseObject(jsontxt.getString(KEY_PLAIN_VALUE)).getString(KEY_PLAIN_VALUE_INNER));
                            } else {
                                tl.setValue(JSON.parseObject(jsontxt.getString(KEY_LOCALIZED_VALUE)).getString(locale));
                            }
                            textList.add(tl);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (img != null) {
                for (int i = 0; i < img.size(); i++) {
                    try {
                        // Same rule as for text: only entries with isShow equal to 1 are
                        // considered, and each entry is guarded separately.
                        if (JSON.parseObject(img.get(i).toString()).getIntValue(KEY_IMG_IS_SHOW) == 1) {
                            //取isshow=1的数据
                            JSONObject jsonimg = JSON.parseObject(img.get(i).toString());
                            String code = jsonimg.getString(KEY_CODE);
                            if (!CODE_LIST_IMG.equals(code)) {
                                // Builds the full image URL by appending the entry's img name to
                                // PATH_GET_IMG and passing the result through apiBuild, which
                                // supplies the rest of the address.
                                String url = AndroidUtil.apiBuild(mContext, PATH_GET_IMG + jsonimg.getString(KEY_IMG_NAME));
                                Log.d(TAG, url);
                                imgList.add(url);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        // Turns an empty list into null, so a later check for imgList != null alone does not imply
        // that images exist; the checks below test the size as well.
        if (imgList == null || imgList.size() == 0) {
            imgList = null;
        }


        // Loaded after parsing and before init, because init reads codeList3 to codeList6 to
        // choose the buttons.
        codeList1 = Arrays.asList(ActivityUtils.MsgCodeCase1);
        codeList2 = Arrays.asList(ActivityUtils.MsgCodeCase2);
        codeList3 = Arrays.asList(ActivityUtils.MsgCodeCase3);
        codeList4 = Arrays.asList(ActivityUtils.MsgCodeCase4);
        codeList5 = Arrays.asList(ActivityUtils.MsgCodeCase5);
        codeList6 = Arrays.asList(ActivityUtils.MsgCodeCase6);
        codeList7 = Arrays.asList(ActivityUtils.MsgCodeCase7);

        // init must run before initPaper and before the else branch below, because it looks up
        // tv_product and rl_img, which those steps use.
        init();

        // The pager is built only when at least one page inflated. With no images the whole image
        // area is hidden instead.
        if (imgList != null && imgList.size() > 0) {
            initAllItems();
            if (!items.isEmpty()) {
                initPaper();
            }
        } else {
            rl_img.setVisibility(View.GONE);
        }
        // Runs in every case, so the text rows appear even when there are no images or no extras.
        initText();
    }


    /**
     * Finds the header views, sets the first counter text and wires clicks. It then decides from
     * historyType, uaidType, msgCode and username which of more_like or more_scan is visible, and
     * what the like button shows.
     */
    public void init() {
        tv_head = (TextView) findViewById(2131755191);
        tv_head.setText(getString(2131296839));
        rl_img = (RelativeLayout) findViewById(2131755537);
        more_like = (LinearLayout) findViewById(2131755540);
        more_scan = (LinearLayout) findViewById(2131755547);
        more_scan.setOnClickListener(this);
        tv_product = (TextView) findViewById(2131755538);
        // The counter is count + 1, then a decoded separator, then the total; with count 0 and
        // three images it starts at 1 of 3. onPageSelected replaces it once the pager exists.
        if (imgList != null && imgList.size() > 0) {
            tv_product.setText(count + 1 + StringDecoder.decode(5265) + imgList.size());
        }
        btn_more_result = (TextView) findViewById(2131755544);
        btn_more_result.setOnClickListener(this);
        like = (TextView) findViewById(2131755542);
        like.setOnClickListener(this);
        back = (ImageView) findViewById(2131755102);
        // Leaves with result code 2 at once unless username equals the decoded constant, in which
        // case a dialog asks first and only its positive button finishes. onKeyDown applies the
        // same rule to the back key.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!StringDecoder.decode(10596).equals(username)) {
                    setResult(2);
                    finish();

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

                    builder.setMessage(2131296983);
                    builder.setPositiveButton(2131296982, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setResult(2);
                            finish();
                        }
                    });
                    builder.setNegativeButton(2131296395, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });

        // A null historyType joins the first decoded value in a branch that checks uaidType and
        // then msgCode. The second branch covers two other decoded values and only ever offers the
        // gift action. Any other value disables the like button.
        if (historyType == null || StringDecoder.decode(5266).equals(historyType)) {

            // uaidType 1 never offers a follow-up action: like gets the inactive color and
            // more_scan replaces more_like.
            if (1 == uaidType) {
                like.setTextColor(mContext.getResources().getColor(2131624110));
                more_like.setVisibility(View.GONE);
                more_scan.setVisibility(View.VISIBLE);
            } else {
                // The lists are tested in the order 3, 4, 5, so a msgCode found in more than one
                // list takes the first match. onClick uses the same order to pick the screen it
                // opens.
                if (codeList3.contains(msgCode)) {//展示领取礼物
                    // When username equals the decoded constant the gift is withheld: like is
                    // recolored and made unclickable, and the scan action is shown instead.
                    if (!StringDecoder.decode(5267).equals(username)) {
                        like.setText(2131296509);
                        like.setTextColor(mContext.getResources().getColor(2131624267));
                        more_like.setVisibility(View.VISIBLE);
                        more_scan.setVisibility(View.GONE);
                    } else {
                        like.setTextColor(mContext.getResources().getColor(2131624110));
                        like.setClickable(false);
                        more_like.setVisibility(View.GONE);
                        more_scan.setVisibility(View.VISIBLE);
                    }
                } else if (codeList4.contains(msgCode)) {//展示PIN码核验
                    // codeList4 and codeList5 get the same label and colors here; the difference
                    // only shows in onClick, which opens the PIN dialog for one and the fragile QR
                    // scan for the other.
                    like.setText(2131296868);
                    like.setTextColor(mContext.getResources().getColor(2131624267));
                    more_like.setVisibility(View.VISIBLE);
                    more_scan.setVisibility(View.GONE);
                } else if (codeList5.contains(msgCode)) {//展示铆封核验
                    like.setText(2131296868);
                    like.setTextColor(mContext.getResources().getColor(2131624267));
                    more_like.setVisibility(View.VISIBLE);
                    more_scan.setVisibility(View.GONE);
                } else {
                    // A msgCode found in none of the three lists leaves like clickable but
                    // recolored; onClick then finds no matching branch and does nothing.
                    like.setTextColor(mContext.getResources().getColor(2131624110));
                    more_like.setVisibility(View.GONE);
                    more_scan.setVisibility(View.VISIBLE);
                }
            }
        } else if (StringDecoder.decode(5268).equals(historyType) || StringDecoder.decode(5269).equals(historyType)) {//展示领取礼物

            // Unlike the first branch, username is not checked here; a msgCode in codeList3 always
            // offers the gift.
            if (codeList3.contains(msgCode)) {
                like.setText(2131296509);
                like.setTextColor(mContext.getResources().getColor(2131624267));
                more_like.setVisibility(View.VISIBLE);
                more_scan.setVisibility(View.GONE);
            } else {
                like.setTextColor(mContext.getResources().getColor(2131624110));
                like.setClickable(false);
                more_like.setVisibility(View.GONE);
                more_scan.setVisibility(View.VISIBLE);
            }

        } else {
            like.setTextColor(mContext.getResources().getColor(2131624110));
            like.setClickable(false);
            more_like.setVisibility(View.GONE);
            more_scan.setVisibility(View.VISIBLE);
        }

        //举报
        if (codeList6.contains(msgCode)) {//展示举报
            // The report view is looked up only in this case. When the msgCode is in codeList6 it
            // opens V2ReportActivity with reqCode. The same list changes the first row's icon in
            // initText and blocks the gift path in onClick.
            tv_right = (TextView) findViewById(2131755193);
            tv_right.setText(2131296862);
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setOnClickListener(new View.OnClickListener() {  //跳转到举报

                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, V2ReportActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString(StringDecoder.decode(10623), reqCode);
                    i.putExtras(mBundle);
                    startActivity(i);
                }
            });

        }
    }

    /**
     * Adds a status row, a gift row and one row per textList entry to ll_product. It never removes
     * anything, so a caller that runs it again must clear ll_product first, as the verify
     * callbacks do, or every row would appear twice.
     */
    public void initText() {

        ll_product = (LinearLayout) findViewById(2131755539);

        // Only indexes 0 to textList.size() - 1 receive rows, in the loop further down.
        final LinearLayout[] lLayout = new LinearLayout[textList.size() + 4];
        {
            // The status row is horizontal, with a fixed-width icon at index 0 and a vertical text
            // column at index 1.
            LinearLayout lLayoutFrist = new LinearLayout(this);
            lLayoutFrist.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            lLayoutFrist.setPadding(0, AndroidUtility.dip2px(mContext, StringDecoder.decode(5273)), AndroidUtility.dip2px(mContext, StringDecoder.decode(5274)), AndroidUtility.dip2px(mContext, StringDecoder.decode(5275)));
            lLayoutFrist.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams paramsFrist = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // paramsFrist is shared by every text view in the status row; weight 1 lets the text
            // take the width left beside the fixed-width icon column.
            paramsFrist.weight = 1.0f;

            LinearLayout lLayoutFrist1 = new LinearLayout(this);
            lLayoutFrist1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            lLayoutFrist1.setOrientation(LinearLayout.VERTICAL);


            {
                //第一行小圆圈图片
                RelativeLayout lLayoutFrist2 = new RelativeLayout(this);
                lLayoutFrist2.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(2131361821),
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                {
                    ImageView ivFrist = new ImageView(this);
                    // The status icon depends on codeList6, the same list that shows the report
                    // action in init.
                    if (codeList6.contains(msgCode)) {
                        ivFrist.setImageResource(2130837865);
                    } else {
                        ivFrist.setImageResource(2130837866);
                    }
                    LinearLayout.LayoutParams paramsFrist1 = new LinearLayout.LayoutParams(
                            getResources().getDimensionPixelSize(2131361821),
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    paramsFrist1.gravity = Gravity.CENTER_VERTICAL;
                    ivFrist.setLayoutParams(paramsFrist1);
                    lLayoutFrist2.addView(ivFrist);
                }
                lLayoutFrist2.setPadding(0, 0, 0, 0);
                lLayoutFrist.addView(lLayoutFrist2, 0);
                //第一行小圆圈
                TextView childFrist = new TextView(this);
                childFrist.setText(uaidScanMsg1);
                childFrist.setGravity(Gravity.CENTER_VERTICAL);
                childFrist.setPadding(0, 0, 0, AndroidUtility.dip2px(mContext, StringDecoder.decode(5276)));
                childFrist.setLayoutParams(paramsFrist);

                Log.d(StringDecoder.decode(5277), getResources().getDimensionPixelSize(2131361811) + StringDecoder.decode(5278));

                // The size is set in raw pixels because getDimensionPixelSize has already
                // converted the dimension; passing it as sp would scale it a second time.
                childFrist.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(2131361811));
                TextPaint tp1 = childFrist.getPaint();
                tp1.setFakeBoldText(true);
                lLayoutFrist1.addView(childFrist, 0);

                //第二行小圆圈说明


                if (StringUtil.isBlank(axrCodeInfo)) {
                    // With axrCodeInfo blank the column has two lines. Otherwise it has three:
                    // axrCodeInfo goes in at index 1 in its own color and uaidScanMsg2 moves to
                    // index 2.
                    TextView childFrist2 = new TextView(this);
                    childFrist2.setText(uaidScanMsg2);
                    childFrist2.setGravity(Gravity.CENTER_VERTICAL);
                    childFrist2.setPadding(0, AndroidUtility.dip2px(mContext, StringDecoder.decode(5279)), 0, 0);
                    childFrist2.setLayoutParams(paramsFrist);
                    childFrist2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(2131361811));
                    childFrist2.setTextColor(getResources().getColor(2131624252));


                    lLayoutFrist1.addView(childFrist2, 1);

                } else {
                    //pin码特制码错误展示pin码特制码信息
                    TextView childFrist1 = new TextView(this);
                    childFrist1.setText(axrCodeInfo);
                    childFrist1.setGravity(Gravity.CENTER_VERTICAL);
                    childFrist1.setPadding(0, AndroidUtility.dip2px(mContext, StringDecoder.decode(5296)), 0, 0);
                    childFrist1.setLayoutParams(paramsFrist);
                    childFrist1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(2131361811));
                    childFrist1.setTextColor(getResources().getColor(2131624117));

                    lLayoutFrist1.addView(childFrist1, 1);

                    TextView childFrist2 = new TextView(this);
                    childFrist2.setText(uaidScanMsg2);
                    childFrist2.setGravity(Gravity.CENTER_VERTICAL);
                    childFrist2.setPadding(0, AndroidUtility.dip2px(mContext, StringDecoder.decode(5297)), 0, 0);
                    childFrist2.setLayoutParams(paramsFrist);
                    childFrist2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(2131361811));
                    childFrist2.setTextColor(getResources().getColor(2131624252));

                    lLayoutFrist1.addView(childFrist2, 2);
                }

            }
            lLayoutFrist.addView(lLayoutFrist1, 1);
            // The status row is always built, but it is attached only when uaidScanMsg1 differs
            // from the decoded constant.
            if (!StringDecoder.decode(5280).equals(uaidScanMsg1)) {
                ll_product.addView(lLayoutFrist);
            }
        }
        {
            //礼物
            ll_gift = new LinearLayout(this);
            // The gift row is always attached to ll_product; the end of this method hides or shows
            // it from historyType, so its contents are ready either way.
            ll_gift.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            ll_gift.setPadding(0, AndroidUtility.dip2px(mContext, StringDecoder.decode(5281)), AndroidUtility.dip2px(mContext, StringDecoder.decode(5282)), AndroidUtility.dip2px(mContext, StringDecoder.decode(5283)));
            ll_gift.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams paramsGift = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsGift.weight = 1.0f;

            LinearLayout lLayoutGift1 = new LinearLayout(this);
            lLayoutGift1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            lLayoutGift1.setOrientation(LinearLayout.VERTICAL);

            {
                //第一行小圆圈图片
                RelativeLayout lLayoutGift2 = new RelativeLayout(this);
                lLayoutGift2.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(2131361821),
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                ImageView ivGift1 = new ImageView(this);
                ivGift1.setImageResource(2130837864);
                LinearLayout.LayoutParams paramsGift1 = new LinearLayout.LayoutParams(
                        getResources().getDimensionPixelSize(2131361821),
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                paramsGift1.gravity = Gravity.CENTER_VERTICAL;
                ivGift1.setLayoutParams(paramsGift1);
                lLayoutGift2.addView(ivGift1);
                lLayoutGift2.setPadding(0, AndroidUtility.px2dip(mContext, 20.0F), 0, 0);
                ll_gift.addView(lLayoutGift2, 0);
                //第一行小圆圈
                TextView childGift = new TextView(this);
                String gifttitle = StringDecoder.decode(5284);
                // giftType 1 picks one title resource and anything else the other; the decoded
                // initial value is always overwritten.
                if (1 == giftType) {
                    gifttitle = getString(2131296555);
                } else {
                    gifttitle = getString(2131296552);
                }
                childGift.setText(gifttitle);
                childGift.setGravity(Gravity.CENTER_VERTICAL);
                childGift.setPadding(0, 0, 0, AndroidUtility.dip2px(mContext, StringDecoder.decode(5285)));
                childGift.setLayoutParams(paramsGift);

                Log.d(StringDecoder.decode(5286), getResources().getDimensionPixelSize(2131361811) + StringDecoder.decode(5287));

                childGift.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(2131361811));
                TextPaint tp = childGift.getPaint();
                tp.setFakeBoldText(true);
                lLayoutGift1.addView(childGift, 0);

                //第二行小圆圈说明
                TextView childGift2 = new TextView(this);
                // remarks is the second line. When the response lacked it, the decoded default
                // from the field declaration is shown.
                childGift2.setText(remarks);
                childGift2.setGravity(Gravity.CENTER_VERTICAL);
                childGift2.setPadding(0, AndroidUtility.dip2px(mContext, StringDecoder.decode(5288)), 0, 0);
                childGift2.setLayoutParams(paramsGift);
                childGift2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(2131361811));
                childGift2.setTextColor(getResources().getColor(2131624252));

                lLayoutGift1.addView(childGift2, 1);

            }
            ll_gift.addView(lLayoutGift1, 1);
            ll_product.addView(ll_gift);
        }


        // One row per textList entry, in list order; each row's view id is its index, so the ids
        // run 0, 1, 2 and so on.
        for (int i = 0; i < textList.size(); i++) {
            lLayout[i] = new LinearLayout(this);
            lLayout[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            lLayout[i].setId(i);
            lLayout[i].setPadding(0, AndroidUtility.dip2px(mContext, StringDecoder.decode(5289)), AndroidUtility.dip2px(mContext, StringDecoder.decode(5290)), AndroidUtility.dip2px(mContext, StringDecoder.decode(5291)));
            lLayout[i].setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1.0f;

            LinearLayout lLayout1 = new LinearLayout(this);
            lLayout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            lLayout1.setOrientation(LinearLayout.VERTICAL);

            {
                //第一行小圆圈图片
                RelativeLayout lLayout2 = new RelativeLayout(this);
                lLayout2.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(2131361821),
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                {
                    ImageView iv1 = new ImageView(this);
                    // The icons cycle through three drawables by i % 3: rows 0 and 3 get the
                    // first, rows 1 and 4 the second, rows 2 and 5 the third.
                    if (i % 3 == 0) {
                        iv1.setImageResource(2130837862);
                    } else if (i % 3 == 1) {
                        iv1.setImageResource(2130837863);
                    } else {
                        iv1.setImageResource(2130837864);
                    }
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                            getResources().getDimensionPixelSize(2131361821),
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    params1.gravity = Gravity.CENTER_VERTICAL;
                    iv1.setLayoutParams(params1);
                    lLayout2.addView(iv1);
                }
                lLayout2.setPadding(0, AndroidUtility.px2dip(mContext, 20.0F), 0, 0);
                lLayout[i].addView(lLayout2, 0);
            }

            //第一行小圆圈
            TextView child = new TextView(this);
            child.setText(textList.get(i).getName());
            child.setGravity(Gravity.CENTER_VERTICAL);
            child.setPadding(0, 0, 0, AndroidUtility.dip2px(mContext, StringDecoder.decode(5292)));
            child.setLayoutParams(params);

            Log.d(StringDecoder.decode(5293), getResources().getDimensionPixelSize(2131361811) + StringDecoder.decode(5294));

            child.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(2131361811));
            TextPaint tp = child.getPaint();
            tp.setFakeBoldText(true);
            lLayout1.addView(child, 0);

            //第二行小圆圈说明
            TextView child2 = new TextView(this);
            child2.setText(textList.get(i).getValue());
            child2.setGravity(Gravity.CENTER_VERTICAL);
            child2.setPadding(0, AndroidUtility.dip2px(mContext, StringDecoder.decode(5295)), 0, 0);
            child2.setLayoutParams(params);
            child2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(2131361811));
            child2.setTextColor(getResources().getColor(2131624252));

            lLayout1.addView(child2, 1);

            // Only values that IsUrl accepts get a ClickListener, which opens the value in
            // WebViewActivity; every other value stays plain text.
            String web = textList.get(i).getValue();

            if (IsUrl(web)) {
                child2.setOnClickListener(new ClickListener(web));
            }
            lLayout[i].addView(lLayout1, 1);

            ll_product.addView(lLayout[i]);
        }
        // The gift row is visible only when historyType equals the decoded value; a null
        // historyType hides it.
        if (historyType != null && StringDecoder.decode(5298).equals(historyType)) {
            ll_gift.setVisibility(View.VISIBLE);
        } else {
            ll_gift.setVisibility(View.GONE);
        }
    }

    /**
     * Called only when items is non-empty. It draws the indicator dots, sizes the pager, attaches
     * an adapter over items, and adds a listener that keeps mCurrentItem, the counter and the dots
     * in step.
     */
    public void initPaper() {
        ll_num = (LinearLayout) findViewById(2131755363);

        // Dots are drawn only for 2 to 5 images, and then the text counter is hidden. With one
        // image the counter is hidden as well; with 6 or more images the counter stays and no dots
        // are drawn.
        if (imgList.size() > 1 && imgList.size() < 6) {
            // The bitmap is decoded only to read its size, so each dot view is the drawable's
            // width plus the decoded dip margin wide and exactly as tall as the drawable.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), 2130837754);
            for (int i = 0; i < imgList.size(); i++) {
                ImageView bt = new ImageView(this);
                bt.setLayoutParams(new ViewGroup.LayoutParams(
                        bitmap.getWidth() + AndroidUtility.dip2px(mContext, StringDecoder.decode(5270)), bitmap.getHeight()));
                bt.setImageResource(2130837754);
                bt.setPadding(AndroidUtility.dip2px(mContext, StringDecoder.decode(5271)), 0, AndroidUtility.dip2px(mContext, StringDecoder.decode(5272)), 0);
                ll_num.addView(bt);
            }
            ((ImageView) ll_num.getChildAt(0)).setImageResource(2130837755);
            mPreSelectedBt = (ImageView) ll_num.getChildAt(0);
            tv_product.setVisibility(View.GONE);
        } else if (imgList.size() == 1) {
            tv_product.setVisibility(View.GONE);
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;//屏幕宽度
        int heightPixels = dm.heightPixels;//屏幕高度
        pager = (DecoratorViewPager) findViewById(2131755195);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pager.getLayoutParams();
        // The pager height is 0.53 of the screen width; a 1080 px wide screen gives (int) 572.4,
        // which is 572 px.
        params.height = (int) (width * 0.53);
        pager.setLayoutParams(params);


        displayMetrics = getResources().getDisplayMetrics();
        pager.setNestedpParent((ViewGroup) pager.getParent());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                // The count follows imgList, while pages come from items; the modulo in
                // instantiateItem keeps every position inside items.
                return imgList.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager treat every existing page as changed whenever the
                // data is reported changed, so it rebuilds the pages rather than reusing them.
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(View container, int position) {

                // position % items.size() maps each position into items; with three items,
                // position 4 maps to item 1.
                View layout = items.get(position % items.size());
                pager.addView(layout);
                return layout;


            }

            // 销毁
            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // Removes the page from the container the pager passes in, so a view taken from
                // items can be added again later.
                container.removeView((View) object);
            }
        });

        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                Log.d(StringDecoder.decode(10176), StringDecoder.decode(10177));
                // Maps the selected position back into items, the same way the adapter does, so
                // the counter and the dot match the page shown.
                mCurrentItem = position % items.size();
                pager.setCurrentItem(mCurrentItem);
                // With four images, position 1 gives the text 2, then the decoded separator, then
                // 4.
                tv_product.setText(mCurrentItem + 1 + StringDecoder.decode(10178) + imgList.size());
                //更新选中的小圆点
                if (imgList.size() > 1 && imgList.size() < 6) {
                    if (null != mPreSelectedBt) {
                        mPreSelectedBt.setImageResource(2130837754);
                    }
                    ImageView currentBt = (ImageView) ll_num.getChildAt(mCurrentItem);
                    currentBt.setImageResource(2130837755);
                    mPreSelectedBt = currentBt;
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        };

        pager.setOnPageChangeListener(onPageChangeListener);


        // Called by hand for page 0 so the counter and the first dot are correct before any swipe,
        // because setting the listener does not report the page already showing.
        onPageChangeListener.onPageSelected(0);
        pager.setCurrentItem(0);

        for (int i = 0; i < items.size(); i++) {
            // Every page's image opens BigImageActivity with the current URL, the whole list and
            // the index. Request code 1 reaches the default case of onActivityResult, which only
            // resets scanLock.
            items.get(i).findViewById(2131755447).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.d(StringDecoder.decode(10217), StringDecoder.decode(10218));
                    if (imgList != null && imgList.size() != 0) {
                        Intent i = new Intent(mContext, BigImageActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString(StringDecoder.decode(10219), imgList.get(mCurrentItem));
                        mBundle.putStringArrayList(StringDecoder.decode(10220), imgList);
                        mBundle.putInt(StringDecoder.decode(10221), mCurrentItem);
                        i.putExtras(mBundle);
                        startActivityForResult(i, 1);
                    }
                }
            });
        }
    }


    // 准备viewpager每一项的数据（ItemImg）
    private void initAllItems() {
        // Clears items first, so a second call does not duplicate pages. A URL whose page throws
        // while being built is skipped, leaving items shorter than imgList.
        items.clear();
        if (imgList != null) {
            for (int i = 0; i < imgList.size(); i++) {
                try {
                    View item = initPagerItem(imgList.get(i));
                    items.add(item);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    // 每个viewpager的数据
    private View initPagerItem(String url) {
        // Inflated without a parent; the adapter attaches the view to the pager when the page is
        // shown.
        View layout1 = getLayoutInflater().inflate(2130903185, null);
        ImageView imageView1 = (ImageView) layout1.findViewById(2131755447);
        // Glide loads the URL in the background and shows the placeholder until the image arrives;
        // centerCrop fills the view and trims whatever overflows.
        Glide.with(this)
                .load(url)
                .placeholder(2130837669)
                .centerCrop()
                .into(imageView1);
        return layout1;
    }

    @Override
    public void onClick(View v) {
        // Only the like button has branching logic; both other ids end the screen with RESULT_OK
        // so the caller can go back to scanning. super.onClick runs after the switch for every id.
        switch (v.getId()) {
            // Follows the branches of init: for a null or first historyType, a uaidType other than
            // 1 and msgCode lists checked in the order 3, 4, 5 open the gift screen (20), the PIN
            // dialog (23) or the fragile QR scan (26).
            case 2131755542:

                //喜欢


                if (historyType == null || StringDecoder.decode(5304).equals(historyType)) {
                    if (uaidType != 1) {
                        if (codeList3.contains(msgCode)) {//展示领取礼物
                            Intent intent = new Intent(mContext, V2GiftTypeActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString(StringDecoder.decode(5305), uaidId);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 20);
                        } else if (codeList4.contains(msgCode)) {//展示PIN码核验
                            Intent intent = new Intent(mContext, V2DialogAuthCodeActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString(StringDecoder.decode(5306), uaidId);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 23);
                        } else if (codeList5.contains(msgCode)) {//展示二维码核验
                            // The lock stops a second scan from starting before the first one
                            // returns; onActivityResult sets it true again.
                            if (V2HomeActivity.scanLock) {
                                V2HomeActivity.scanLock = false;
                                ActivityUtils.startFragileQRActivity(mContext, 26);
                            }

                        }
                    }

                } else if (StringDecoder.decode(5307).equals(historyType) || StringDecoder.decode(5308).equals(historyType)) {

                    // For the second historyType group the gift is offered unless msgCode is in
                    // codeList6. A stored preference then decides between opening the gift screen
                    // directly (20) and asking for a password first (21).
                    if (!codeList6.contains(msgCode)) {// 非举报展示的结果
                        String gift_controller = preferenceHelper.getSavedData(StringDecoder.decode(5309), StringDecoder.decode(5310));

                        if (StringDecoder.decode(5311).equals(gift_controller)) {//直接领取的
                            Intent intent = new Intent(mContext, V2GiftTypeActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString(StringDecoder.decode(5312), uaidId);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 20);
                        } else {//安全模式的
                            Intent intent = new Intent(mContext, V2PasswordDialogActivity.class);
                            startActivityForResult(intent, 21);
                        }
                    }

                }


                break;
            case 2131755544:
                //结束本次查询，并返回到扫描页面
                setResult(RESULT_OK);
                this.finish();//结束
                break;
            case 2131755547:
                //结束本次查询，并返回到扫描页面
                setResult(RESULT_OK);
                this.finish();//结束
                break;
            default:
                break;

        }
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reset for every request code, whatever the result, so a new fragile QR scan can start
        // after any screen returns, including cancelled ones.
        V2HomeActivity.scanLock = true;
        switch (requestCode) {
            case 20://领取礼物结果
                // A claimed gift turns like into its done state: new text, inactive color and not
                // clickable, with more_scan shown in place of more_like.
                if (resultCode == RESULT_OK) {
                    like.setText(2131296847);
                    like.setTextColor(mContext.getResources().getColor(2131624110));
                    like.setClickable(false);
                    more_like.setVisibility(View.GONE);
                    more_scan.setVisibility(View.VISIBLE);
                }
                break;

            case 23://pin码核验传码
                if (resultCode == RESULT_OK) {

                    // With RESULT_OK the returned Intent must carry the code string, which is
                    // verified together with the extended info received in onCreate.
                    String response = data.getStringExtra(StringDecoder.decode(5303));
                    verifyByCodeTask(response, arsdkExtendedInfo);

                }
                break;
            case 26://二维码核验
                if (resultCode == RESULT_OK) {
                    String qrtext = data.getStringExtra(StringDecoder.decode(5300));

                    // The scan is refused with a dialog when the int extra is 999 or the text
                    // equals the decoded constant; otherwise it is verified with auth passed as 1
                    // and the qrresult from onCreate.
                    if (data.getIntExtra(StringDecoder.decode(5301), 0) == 999
                            || StringDecoder.decode(5302).equals(qrtext)) {
                        showStrDialog(2131296290);
                    } else {

                        verifyByAuthCodeTask(qrtext, 1, qrresult, arsdkExtendedInfo);

                    }
                }
                break;

            case 21://领取礼物密码验证后页面跳转

                if (resultCode == RESULT_OK) {
                    // The password is checked only over WiFi; without WiFi a toast is shown and
                    // nothing is sent.
                    String pwd = data.getExtras().getString(StringDecoder.decode(5299));
                    if (NetWorkUtil.isWifiConnected()) {
                        checkPwdCodeTask(pwd);
                    } else {//未连接WiFi
                        AndroidUtil.showToastMessage(mContext, 2131296537);
                    }

                }
                break;

            default:
                break;
        }
    }

    /**
     * 简单验证uri是否合法
     */

    public static boolean IsUrl(String url) {
        // Returns false for null or for the decoded sentinel string. Otherwise it returns whether
        // the whole string matches the decoded pattern, because match uses matches() rather than
        // find().
        boolean bool = false;
        if ((url != null) && (!StringDecoder.decode(5211).equals(url))) {
            String regex = StringDecoder.decode(5212);
            bool = match(regex, url);
        }

        return bool;
    }

    private static boolean match(String regex, String input) {
        // The pattern is compiled again on every call; IsUrl runs once per text row in initText.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        // matches() 要求整个目标字符串完全匹配
        return matcher.matches();
    }

    /**
     * Sends the PIN check to the server with device data and the current verify fields. The
     * endpoint depends on qrresult and a stored preference, which gives four possible paths, and
     * auth is sent only on the branch for qrresult 1 or 3.
     */
    private void verifyByCodeTask(String result, String arsdkExtendedInfo) {
        final QueryUaidRequestDto dto = new QueryUaidRequestDto();

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setOs(StringDecoder.decode(5251));
        deviceInfo.setUdid(CustomersApplication.udid);
        deviceInfo.setModel(Build.MODEL);
        deviceInfo.setOs_version(Build.VERSION.RELEASE);
        deviceInfo.setBrand(Build.MANUFACTURER);

        dto.setDriveUdid(CustomersApplication.udid);
        dto.setDriveInfo(JSON.toJSONString(deviceInfo));
        // longUrl, uaidId and fromChannel are taken from the fields, so after a successful reply
        // has changed them, the next request uses the updated values.
        dto.setLongUrl(longUrl);//长连接特有
        dto.setDriveType(StringDecoder.decode(5252));
        dto.setFromVerifyId(this.uaidId);
        dto.setVerifyInfo(result);
        dto.setFromChannel(fromChannel);//二维码来源渠道编号
        dto.setLocale(AndroidUtil.getLanguage(mContext));
        dto.setGps(V2HomeActivity.gpsStatic);
        dto.setArsdkExtendedInfo(arsdkExtendedInfo);

        // The initial value is always replaced, since both the if and the else branch assign url.
        String url = StringDecoder.decode(5253);
        // qrresult 1 or 3 selects one pair of endpoints and also sends auth as isTrue; any other
        // value, 0 included, selects the other pair and leaves isTrue unset.
        if ((qrresult == 1)
                || (qrresult == 3)) {
            if (StringDecoder.decode(5254).equals(preferenceHelper.getSavedData(StringDecoder.decode(5255), StringDecoder.decode(5256)))) {

                url = AndroidUtil.apiBuild(mContext, StringDecoder.decode(5257));
            } else {
                url = AndroidUtil.apiBuild(mContext, StringDecoder.decode(5259));

            }
            dto.setIsTrue(auth);

        } else {
            if (StringDecoder.decode(5260).equals(preferenceHelper.getSavedData(StringDecoder.decode(5261), StringDecoder.decode(5262)))) {
                url = AndroidUtil.apiBuild(mContext, StringDecoder.decode(5263));
            } else {
                url = AndroidUtil.apiBuild(mContext, StringDecoder.decode(5264));

            }


        }
        // The same randomStr goes to the task and later to deCodeJson in the callback, so the
        // reply's data is decoded with the value made for this request.
        String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), StringDecoder.decode(5258), url, randomStr, true);

        task.setCallBack(new BaseEncodeAsynchTask.CallBack() {

            @Override
            public void setStr(String response) {
                ResponseBasicEncodeDto res = JSON.parseObject(response, ResponseBasicEncodeDto.class);
                // Only a reply whose code equals the decoded success value has its data decoded;
                // any other code shows the server's message as a toast.
                if (StringDecoder.decode(10266).equals(res.getCode())) {

                    String decodeStr = AndroidUtil.deCodeJson(res.getData(), randomStr);
                    JSONObject jsono = JSON.parseObject(decodeStr);

                    String msgCodeStr = jsono.getJSONObject(StringDecoder.decode(10267)).get(StringDecoder.decode(10268)).toString();

                    // State changes only when the new msg code is in codeList7. Otherwise the
                    // localized failure text from the reply is shown, or a fixed string when that
                    // lookup throws.
                    if (codeList7.contains(msgCodeStr)) {


                        // Updating msgCode before initText runs changes the first row's icon and
                        // the report decision, because both read msgCode.
                        msgCode = msgCodeStr;

                        AndroidUtil.showToastMessage(mContext, res.getMessage());
                        uaidId = jsono.getJSONObject(StringDecoder.decode(10269)).get(StringDecoder.decode(10270)).toString();
                        uaidType = jsono.getJSONObject(StringDecoder.decode(10271)).getIntValue(StringDecoder.decode(10272));
                        fromChannel = jsono.getJSONObject(StringDecoder.decode(10273)).get(StringDecoder.decode(10274)).toString();


                        try {
                            uaidScanMsg1 = JSON.parseObject(JSON.parseObject(jsono.getJSONObject(StringDecoder.decode(10275)).getString(StringDecoder.decode(10276))).getString(locale)).getString(StringDecoder.decode(10277));
                            uaidScanMsg2 = JSON.parseObject(JSON.parseObject(jsono.getJSONObject(StringDecoder.decode(10278)).getString(StringDecoder.decode(10279))).getString(locale)).getString(StringDecoder.decode(10280));

                            axrCodeInfo = JSON.parseObject(JSON.parseObject(jsono.getJSONObject(StringDecoder.decode(10281)).getString(StringDecoder.decode(10282))).getString(locale)).getString(StringDecoder.decode(10283));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Cleared first because initText only appends; without this the old rows
                        // would stay above the new ones.
                        ll_product.removeAllViews();
                        initText();

                        // After a successful check the gift is offered unless username equals the
                        // decoded constant, in which case like moves straight to its done state.
                        if (!StringDecoder.decode(10284).equals(username)) {
                            like.setText(2131296509);
                            like.setTextColor(mContext.getResources().getColor(2131624267));
                            more_like.setVisibility(View.VISIBLE);
                            more_scan.setVisibility(View.GONE);
                        } else {
                            like.setText(2131296847);
                            like.setTextColor(mContext.getResources().getColor(2131624110));
                            like.setClickable(false);
                            more_like.setVisibility(View.GONE);
                            more_scan.setVisibility(View.VISIBLE);
                        }


                    } else {
                        //提示失败信息
                        try {

                            AndroidUtil.showToastMessage(mContext, JSON.parseObject(JSON.parseObject(jsono.getJSONObject(StringDecoder.decode(10285)).get(StringDecoder.decode(10286)).toString()).get(locale).toString()).get(StringDecoder.decode(10287)).toString());

                        } catch (Exception e) {
                            e.printStackTrace();
                            AndroidUtil.showToastMessage(mContext, 2131296463);
                        }
                    }

                } else {
                    // 载入数据失败
                    AndroidUtil.showToastMessage(mContext, res.getMessage());

                }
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


    /**
     * Builds the same request and handles the reply in the same way as verifyByCodeTask, but uses
     * its own decoded constants. auth and qrresult come from the parameters and shadow the fields;
     * onActivityResult passes 1 and the field qrresult.
     */
    private void verifyByAuthCodeTask(String result, int auth, int qrresult, String arsdkExtendedInfo) {
        final QueryUaidRequestDto dto = new QueryUaidRequestDto();

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setOs(StringDecoder.decode(5237));
        deviceInfo.setUdid(CustomersApplication.udid);
        deviceInfo.setModel(Build.MODEL);
        deviceInfo.setOs_version(Build.VERSION.RELEASE);
        deviceInfo.setBrand(Build.MANUFACTURER);

        dto.setDriveUdid(CustomersApplication.udid);
        dto.setDriveInfo(JSON.toJSONString(deviceInfo));
        dto.setLongUrl(longUrl);//长连接特有
        dto.setDriveType(StringDecoder.decode(5238));
        dto.setFromVerifyId(this.uaidId);
        dto.setVerifyInfo(result);
        dto.setFromChannel(fromChannel);//二维码来源渠道编号
        dto.setLocale(AndroidUtil.getLanguage(mContext));
        dto.setGps(V2HomeActivity.gpsStatic);
        dto.setArsdkExtendedInfo(arsdkExtendedInfo);

        String url = StringDecoder.decode(5239);
        if ((qrresult == 1)
                || (qrresult == 3)) {
            if (StringDecoder.decode(5240).equals(preferenceHelper.getSavedData(StringDecoder.decode(5241), StringDecoder.decode(5242)))) {

                url = AndroidUtil.apiBuild(mContext, StringDecoder.decode(5243));
            } else {
                url = AndroidUtil.apiBuild(mContext, StringDecoder.decode(5245));

            }
            // The auth parameter, not the field, is sent here; the QR path passes 1.
            dto.setIsTrue(auth);

        } else {
            if (StringDecoder.decode(5246).equals(preferenceHelper.getSavedData(StringDecoder.decode(5247), StringDecoder.decode(5248)))) {
                url = AndroidUtil.apiBuild(mContext, StringDecoder.decode(5249));
            } else {
                url = AndroidUtil.apiBuild(mContext, StringDecoder.decode(5250));

            }


        }
        String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), StringDecoder.decode(5244), url, randomStr, true);

        task.setCallBack(new BaseEncodeAsynchTask.CallBack() {

            @Override
            public void setStr(String response) {
                ResponseBasicEncodeDto res = JSON.parseObject(response, ResponseBasicEncodeDto.class);
                if (StringDecoder.decode(10288).equals(res.getCode())) {

                    String decodeStr = AndroidUtil.deCodeJson(res.getData(), randomStr);
                    JSONObject jsono = JSON.parseObject(decodeStr);

                    String msgCodeStr = jsono.getJSONObject(StringDecoder.decode(10289)).get(StringDecoder.decode(10290)).toString();

                    // As in verifyByCodeTask, only a msg code in codeList7 updates the fields and
                    // rebuilds the text rows.
                    if (codeList7.contains(msgCodeStr)) {


                        msgCode = msgCodeStr;

                        AndroidUtil.showToastMessage(mContext, res.getMessage());
                        uaidId = jsono.getJSONObject(StringDecoder.decode(10291)).get(StringDecoder.decode(10292)).toString();
                        uaidType = jsono.getJSONObject(StringDecoder.decode(10293)).getIntValue(StringDecoder.decode(10294));
                        fromChannel = jsono.getJSONObject(StringDecoder.decode(10295)).get(StringDecoder.decode(10296)).toString();


                        try {
                            uaidScanMsg1 = JSON.parseObject(JSON.parseObject(jsono.getJSONObject(StringDecoder.decode(10297)).getString(StringDecoder.decode(10298))).getString(locale)).getString(StringDecoder.decode(10299));
                            uaidScanMsg2 = JSON.parseObject(JSON.parseObject(jsono.getJSONObject(StringDecoder.decode(10300)).getString(StringDecoder.decode(10301))).getString(locale)).getString(StringDecoder.decode(10302));

                            axrCodeInfo = JSON.parseObject(JSON.parseObject(jsono.getJSONObject(StringDecoder.decode(10303)).getString(StringDecoder.decode(10304))).getString(locale)).getString(StringDecoder.decode(10305));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // ll_product is emptied before initText so the rebuilt rows replace the
                        // old ones instead of following them.
                        ll_product.removeAllViews();
                        initText();

                        if (!StringDecoder.decode(10306).equals(username)) {
                            like.setText(2131296509);
                            like.setTextColor(mContext.getResources().getColor(2131624267));
                            more_like.setVisibility(View.VISIBLE);
                            more_scan.setVisibility(View.GONE);
                        } else {
                            like.setText(2131296847);
                            like.setTextColor(mContext.getResources().getColor(2131624110));
                            like.setClickable(false);
                            more_like.setVisibility(View.GONE);
                            more_scan.setVisibility(View.VISIBLE);
                        }


                    } else {
                        //提示失败信息
                        try {

                            AndroidUtil.showToastMessage(mContext, JSON.parseObject(JSON.parseObject(jsono.getJSONObject(StringDecoder.decode(10307)).get(StringDecoder.decode(10308)).toString()).get(locale).toString()).get(StringDecoder.decode(10309)).toString());

                        } catch (Exception e) {
                            e.printStackTrace();
                            AndroidUtil.showToastMessage(mContext, 2131296463);
                        }
                    }

                } else {
                    // 载入数据失败
                    AndroidUtil.showToastMessage(mContext, res.getMessage());

                }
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


    /**
     * Checks the password returned by V2PasswordDialogActivity. On success it opens the gift
     * screen with request code 20, whose result handler then puts like into its done state.
     */
    private void checkPwdCodeTask(String result) {
        AndroidUtil.getUaid(result);

        final CheckPwdReqDto dto = new CheckPwdReqDto();
        dto.setLocale(AndroidUtil.getLanguage(mContext));
        dto.setPwd(result);

        String url = AndroidUtil.apiBuild(mContext, StringDecoder.decode(5220));

        String randomStr = AndroidUtil.getN();
        // A fresh randomStr is made for each request and handed to the task along with the
        // serialized dto and the endpoint.
        BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), StringDecoder.decode(5221), url, randomStr, true);

        task.setCallBack(new BaseEncodeAsynchTask.CallBack() {

            @Override
            public void setStr(String response) {

                ResponseBasicEncodeDto res = JSON.parseObject(response, ResponseBasicEncodeDto.class);
                // On any code other than the decoded success value, only the server's message is
                // shown, and the like button stays unchanged.
                if (StringDecoder.decode(10312).equals(res.getCode())) {

                    Intent intent = new Intent(mContext, V2GiftTypeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(StringDecoder.decode(10313), uaidId);//uaidId
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 20);

                } else {
                    // 载入数据失败
                    AndroidUtil.showToastMessage(mContext, res.getMessage());

                }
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

    /**
     * Appends one name and value row to ll_product with the same two-line layout as the rows in
     * initText, always with the same icon and without a URL click handler.
     */
    private void addText(String name, String value) {
        LinearLayout lLayoutSecond = new LinearLayout(this);
        lLayoutSecond.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        lLayoutSecond.setPadding(0, AndroidUtility.dip2px(mContext, StringDecoder.decode(5213)), AndroidUtility.dip2px(mContext, StringDecoder.decode(5214)), AndroidUtility.dip2px(mContext, StringDecoder.decode(5215)));
        lLayoutSecond.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams paramsSecond = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsSecond.weight = 1.0f;

        LinearLayout lLayoutSecond1 = new LinearLayout(this);
        lLayoutSecond1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        lLayoutSecond1.setOrientation(LinearLayout.VERTICAL);


        {
            //第一行小圆圈图片
            RelativeLayout lLayoutSecond2 = new RelativeLayout(this);
            lLayoutSecond2.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(2131361821),
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            {
                ImageView ivSecond = new ImageView(this);
                ivSecond.setImageResource(2130837864);
                LinearLayout.LayoutParams paramsSecond1 = new LinearLayout.LayoutParams(
                        getResources().getDimensionPixelSize(2131361821),
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                paramsSecond1.gravity = Gravity.CENTER_VERTICAL;
                ivSecond.setLayoutParams(paramsSecond1);
                lLayoutSecond2.addView(ivSecond);
            }
            lLayoutSecond2.setPadding(0, AndroidUtility.px2dip(mContext, 20.0F), 0, 0);
            lLayoutSecond.addView(lLayoutSecond2, 0);
            //第一行小圆圈
            TextView childSecond = new TextView(this);
            childSecond.setText(name);
            childSecond.setGravity(Gravity.CENTER_VERTICAL);
            childSecond.setPadding(0, 0, 0, AndroidUtility.dip2px(mContext, StringDecoder.decode(5216)));
            childSecond.setLayoutParams(paramsSecond);

            Log.d(StringDecoder.decode(5217), getResources().getDimensionPixelSize(2131361811) + StringDecoder.decode(5218));

            childSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(2131361811));
            TextPaint tp = childSecond.getPaint();
            tp.setFakeBoldText(true);
            lLayoutSecond1.addView(childSecond, 0);
            //第二行小圆圈说明
            TextView childSecond2 = new TextView(this);
            childSecond2.setText(value);
            childSecond2.setGravity(Gravity.CENTER_VERTICAL);
            childSecond2.setPadding(0, AndroidUtility.dip2px(mContext, StringDecoder.decode(5219)), 0, 0);
            childSecond2.setLayoutParams(paramsSecond);
            childSecond2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(2131361811));
            childSecond2.setTextColor(getResources().getColor(2131624252));

            lLayoutSecond1.addView(childSecond2, 1);

        }
        lLayoutSecond.addView(lLayoutSecond1, 1);
        ll_product.addView(lLayoutSecond);
    }

    /**
     * Keeps the URL captured when the row was built, so each row opens its own value however many
     * rows there are.
     */
    class ClickListener implements View.OnClickListener {

        private String web;

        public ClickListener(String web) {
            this.web = web;
        }

        @Override
        public void onClick(View arg0) {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            Bundle mBundle = new Bundle();
            // Passes the URL and a second decoded pair to WebViewActivity; this screen stays open
            // underneath.
            mBundle.putString(StringDecoder.decode(7683), web);
            mBundle.putString(StringDecoder.decode(7684), StringDecoder.decode(7685));
            intent.putExtras(mBundle);
            startActivity(intent);
        }
    }

    /**
     * 按下返回键时
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // Back only; the key is consumed after either branch.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Uses the same rule as the back button in init: finish with result 2 at once, or ask
        // first when username equals the decoded constant.
        if (!StringDecoder.decode(5313).equals(username)) {
            setResult(2);
            finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

            builder.setMessage(2131296983);

            builder.setPositiveButton(2131296982,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            setResult(2);
                            finish();
                        }
                    });

            builder.setNegativeButton(2131296395,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            builder.show();

        }


        // Returning true marks the back key as handled, so the default finish does not also run.
        return true;
    }

    private void showStrDialog(String msg) {
        showStrDialog(msg, false);
    }

    /**
     * Resolves the string resource and shows it without the size span.
     */
    private void showStrDialog(int resId) {
        showStrDialog(getString(resId), false);
    }

    /**
     * Shows msg in a dialog with one dismiss button. With isSetSpan the text color changes and the
     * last five characters are drawn at 20 dip.
     */
    private void showStrDialog(String msg, boolean isSetSpan) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(StringDecoder.decode(5236));
        final View view = inflater.inflate(2130903111, null);
        AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
        ab.setView(view);

        TextView tv = (TextView) view.findViewById(R.id.text);

        SpannableString spannableString = new SpannableString(msg);
        if (isSetSpan) {
            tv.setTextColor(getResources().getColor(2131624187));
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(20, true);
            // The span always covers the final five characters of msg.
            spannableString.setSpan(ass, spannableString.length() - 5, spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(spannableString);
        ab.setPositiveButton(2131296410,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // Not cancelable, so the dialog closes only through its button, not with back or an
        // outside tap.
        ab.setCancelable(false);
        ab.show();
    }

    /**
     * Starts SQRCFakeActivity with the result, the extended info and the confusion flag, and
     * leaves this screen open underneath.
     */
    private void onFake(String result, String arsdkExtendedInfo, boolean confusion) {//非正常查询
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(5222), result);
        bundle.putString(StringDecoder.decode(5223), arsdkExtendedInfo);
        bundle.putBoolean(StringDecoder.decode(5224), confusion);
        Intent i = new Intent(mContext, SQRCFakeActivity.class);
        i.putExtras(bundle);
        startActivity(i);
    }

    /**
     * Sends result as longUrl with isTrue fixed at 2, choosing between two endpoints by a stored
     * preference. Unlike the verify calls, it sends no fromVerifyId, verifyInfo or fromChannel.
     */
    private void queryTask(String result, String arsdkExtendedInfo) {
        Log.d(StringDecoder.decode(5225), StringDecoder.decode(5226));
        final QueryUaidRequestDto dto = new QueryUaidRequestDto();
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setOs(StringDecoder.decode(5227));
        deviceInfo.setUdid(CustomersApplication.udid);
        deviceInfo.setModel(Build.MODEL);
        deviceInfo.setOs_version(Build.VERSION.RELEASE);
        deviceInfo.setBrand(Build.MANUFACTURER);

        dto.setDriveUdid(CustomersApplication.udid);
        dto.setDriveInfo(JSON.toJSONString(deviceInfo));
        dto.setLongUrl(result);//长连接特有
        dto.setGps(V2HomeActivity.gpsStatic);
        dto.setDriveType(StringDecoder.decode(5228));
        dto.setLocale(AndroidUtil.getLanguage(mContext));
        dto.setArsdkExtendedInfo(arsdkExtendedInfo);

        String url = StringDecoder.decode(5229);


        if (StringDecoder.decode(5230).equals(preferenceHelper.getSavedData(StringDecoder.decode(5231), StringDecoder.decode(5232)))) {

            url = AndroidUtil.apiBuild(mContext, StringDecoder.decode(5233));
        } else {
            url = AndroidUtil.apiBuild(mContext, StringDecoder.decode(5235));

        }

        // isTrue is fixed at 2 here, while the verify calls send auth, and send it only on the
        // qrresult 1 or 3 branch.
        dto.setIsTrue(2);
        String randomStr = AndroidUtil.getN();
        // Passes two false flags to the longer constructor, unlike the single true the verify
        // calls pass.
        BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), StringDecoder.decode(5234), url, randomStr, false, false);

        task.setCallBack(new BaseEncodeAsynchTask.CallBack() {

            @Override
            public void setStr(String response) {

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
