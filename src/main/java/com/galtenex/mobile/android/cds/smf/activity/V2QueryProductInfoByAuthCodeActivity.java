/*
 * Shows the result of a product query made with an auth code. The activity parses a JSON string
 * from its intent extras into a RibbonUaidByAuthCodeResponseDto. It then builds a column of
 * key/value rows and, when images exist, a paged image carousel with either dots or a counter.
 * onCreate must call init before initAllItems and initPaper, because init binds tv_product, which
 * initPaper and its page listener write to. A ProductReceiver, registered from onResume to
 * onPause, rebuilds the carousel pages when its broadcast arrives. onActivityResult handles the
 * big-image, authorization and registration screens, started with request codes 1, 23 and 28.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.adapter.ProductPopAdapter;
import com.galtenex.mobile.android.cds.smf.content.model.AuthUaidByAuthCodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidByAuthCodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.item.ImgList;
import com.galtenex.mobile.android.cds.smf.content.model.item.TextList;
import com.galtenex.mobile.android.cds.smf.utils.AndroidShare;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.PopWindowUtils;
import com.galtenex.mobile.android.cds.smf.widget.DecoratorViewPager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import decoder.StringDecoder;

/**
 * mContext and preferenceHelper are not declared in this class, so both come from Base1Activity.
 * The back button in init and onKeyDown share one rule: compare username with a decoded constant,
 * then either finish with result 2 or ask for confirmation first.
 */
public class V2QueryProductInfoByAuthCodeActivity extends Base1Activity {
    public static final String APP_ID = null;

    static {
        // A static block runs when the class is initialized, so this registration happens before
        // any field initializer or method below calls StringDecoder.decode.
        StringDecoder.register(V2QueryProductInfoByAuthCodeActivity.class, 321);
    }

    /**
     * 标题
     */
    private TextView tv_head;

    /**
     * Replaced in onCreate by the value saved in preferences. Both back paths compare it to decide
     * whether to show the confirmation dialog.
     */
    public String username = StringDecoder.decode(9571);

    public String localAddressStr = StringDecoder.decode(9572);

    private TextView tv_detail;

    private TextView like;

    /**
     * 过期
     */
    private TextView tv_overdue;

    /**
     * Stays this empty instance when the activity is started without extras. Otherwise onCreate
     * replaces it with the object parsed from jsons.
     */
    public RibbonUaidByAuthCodeResponseDto responseDto = new RibbonUaidByAuthCodeResponseDto();


    public List<TextList> textList = new ArrayList<TextList>();

    /**
     * onCreate stores an empty list as null, so later checks can treat null and empty alike.
     */
    public List<ImgList> imgList = new ArrayList<ImgList>();

    /**
     * 标签
     */
    private TextView tv_product;


    /**
     * 返回图标
     */
    private ImageView back;

    /**
     * A new receiver is created on every onResume and unregistered in onPause, so broadcasts are
     * handled only while the activity is in the foreground.
     */
    private ProductReceiver mReceiver;

    private String uaidScanMsg1;
    private String uaidScanMsg2;
    public int height;
    public int width;
    private DecoratorViewPager pager;

    public ImageView iv_search;
    private ImageView iv_more;
    private PopupWindow mPopupWindowFirst;

    private LinearLayout ll_product;

    public String accessName = StringDecoder.decode(9573);
    public boolean check = true;

    private RelativeLayout rl_img;

    private RelativeLayout rl_overdue;//过期，不可操作

    public ImageView checkBox1;
    public ImageView checkBox2;

    public int selectType = 0;

    private LinearLayout more_like;

    private RelativeLayout more_like1;

    public String model = StringDecoder.decode(9574);


    /**
     * Static, so onCreate resets it to 0. init reads it only to build the first counter text,
     * which therefore starts at 1.
     */
    public static int count = 0;


    public final int RIGHT = 0;
    public final int LEFT = 1;
    /**
     * readFile declares a local bm that hides this field. Only onDestroy uses this one, recycling
     * it when it is non-null.
     */
    public Bitmap bm = null;
    public String path = StringDecoder.decode(9575);
    public String pic = StringDecoder.decode(9576);
    public List<String> pics = new ArrayList<String>();
    public String jsons = StringDecoder.decode(9577);
    /**
     * onCreate switches this to a second value when type is non-null and differs from a decoded
     * constant.
     */
    public int historyType = 2131296345;

    public String type = StringDecoder.decode(9578);
    private LinearLayout ll_num;
    /**
     * Dot that is currently highlighted. onPageSelected resets it to dot_normal before
     * highlighting the new page's dot.
     */
    public ImageView mPreSelectedBt;

    /**
     * Static index of the page on screen. The image and rl_img click handlers use it to pick the
     * imgList entry to open. initPaper resets it through onPageSelected(0); when there are no
     * images it keeps whatever value it last had.
     */
    private static int mCurrentItem = 0;


    public IWXAPI api = null;

    public String password;

    public TextView tv;

    private View v_like1;
    private View v_like2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content, so
        // this call must come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v2_activity_product);

        api = WXAPIFactory.createWXAPI(this, StringDecoder.decode(9597), true);
        api.registerApp(StringDecoder.decode(9598));

        mContext = this;
        // The saved username feeds the back-navigation branch in init and onKeyDown.
        username = preferenceHelper.getSavedData(StringDecoder.decode(9599), StringDecoder.decode(9600));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            jsons = bundle.getString(StringDecoder.decode(9601));
            localAddressStr = bundle.getString(StringDecoder.decode(9602));
            model = bundle.getString(StringDecoder.decode(9603));
            type = bundle.getString(StringDecoder.decode(9604));
            // uaidScanMsg1 and uaidScanMsg2 become the header row that showInfo builds above the
            // key/value rows.
            responseDto = JSON.parseObject(jsons, RibbonUaidByAuthCodeResponseDto.class);
            uaidScanMsg1 = responseDto.getUaidScanMsg1();
            uaidScanMsg2 = responseDto.getUaidScanMsg2();
        }
        if (type != null && !StringDecoder.decode(9605).equals(type)) {
            historyType = 2131296347;
        }

        textList = responseDto.getTextList();
        imgList = responseDto.getImgList();
        // For example, an empty image array in the JSON becomes null here. init then hides rl_img,
        // and the carousel setup below is skipped.
        if (imgList == null || imgList.size() == 0) {
            imgList = null;
        }

        // Static field, reset so a counter left over from an earlier instance does not carry into
        // this one.
        count = 0;

        init();
        if (imgList != null && imgList.size() > 0) {
            initAllItems();
            // items can be empty even when imgList is not, because initAllItems skips every URL
            // that throws. In that case no pager adapter is installed.
            if (!items.isEmpty()) {
                initPaper();
            }
        }

        // An isRegister value of 3 prompts for registration at once. The same value is checked
        // again after authorization and in the menu's second entry.
        if (responseDto.getIsRegister() != null && responseDto.getIsRegister() == 3) {
            dialogToRegister();
        }
    }

    public void initPaper() {
        ll_num = (LinearLayout) findViewById(R.id.ll_num);
        // With fewer than 6 images, one dot is added per image and the text counter is hidden. For
        // example, 4 images give 4 dots with the first highlighted. With 8 images no dots are
        // added and tv_product keeps showing the counter.
        if (imgList.size() < 6) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dot_normal);
            for (int i = 0; i < imgList.size(); i++) {
                ImageView bt = new ImageView(this);
                // Each dot is the drawable's width plus a dip margin, and the left and right
                // padding split that extra space around the image.
                bt.setLayoutParams(new ViewGroup.LayoutParams(bitmap.getWidth() + AndroidUtility.dip2px(mContext, StringDecoder.decode(9593)), bitmap.getHeight()));
                bt.setImageResource(R.drawable.dot_normal);
                bt.setPadding(AndroidUtility.dip2px(mContext, StringDecoder.decode(9594)), 0, AndroidUtility.dip2px(mContext, StringDecoder.decode(9595)), 0);
                ll_num.addView(bt);
            }
            ((ImageView) ll_num.getChildAt(0)).setImageResource(R.drawable.dot_choose);
            mPreSelectedBt = (ImageView) ll_num.getChildAt(0);
            tv_product.setVisibility(View.GONE);
        }

        pager = (DecoratorViewPager) findViewById(R.id.pager);


        displayMetrics = this.getResources().getDisplayMetrics(); // 得到屏幕信息
        pager.setNestedpParent((ViewGroup) pager.getParent());

        // getCount reports imgList.size(), while the pages come from items. instantiateItem maps
        // position to position % items.size() and adds the view to the pager itself.
        PagerAdapter mPagerAdapter = new PagerAdapter() {
            @Override
            public Object instantiateItem(View container, int position) {
                View layout = items.get(position % items.size());
                pager.addView(layout);
                return layout;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {

                return imgList.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager discard and rebuild every page on
                // notifyDataSetChanged. ProductReceiver relies on this after it replaces items.
                return POSITION_NONE;
            }

        };
        pager.setAdapter(mPagerAdapter);
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.d(StringDecoder.decode(5920), StringDecoder.decode(5921));
                // Stores the page index for the click handlers. Calling setCurrentItem with the
                // index just selected leaves the pager on the same page.
                mCurrentItem = (position % items.size());
                pager.setCurrentItem(mCurrentItem);
                // For example, selecting position 1 of 4 images sets the text to 2, a decoded
                // separator, then 4.
                tv_product.setText((mCurrentItem + 1) + StringDecoder.decode(5922) + imgList.size());
                if (imgList.size() < 6) {
                    // On the first call from initPaper, mPreSelectedBt already points at dot 0. It
                    // is reset and then set again, so the state is the same either way.
                    if (mPreSelectedBt != null) {
                        mPreSelectedBt.setImageResource(R.drawable.dot_normal);
                    }
                    ImageView curBt = (ImageView) ll_num.getChildAt(mCurrentItem);
                    curBt.setImageResource(R.drawable.dot_choose);
                    mPreSelectedBt = curBt;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        pager.setOnPageChangeListener(listener);
        // Setting a listener does not fire it, so calling it directly sets mCurrentItem and the
        // counter for page 0 before the user swipes.
        listener.onPageSelected(0);
        pager.setCurrentItem(0);

        // Each page's iv_product opens V2QueryBigImageActivity for the current page with request
        // code 1. onActivityResult maps that screen's result back to this activity's own result.
        for (int i = 0; i < items.size(); i++) {
            View imageView = items.get(i).findViewById(
                    R.id.iv_product);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(StringDecoder.decode(5911), StringDecoder.decode(5912));
                    if (imgList != null && imgList.size() != 0) {
                        Intent i = new Intent(V2QueryProductInfoByAuthCodeActivity.this, V2QueryBigImageActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString(StringDecoder.decode(5913), imgList.get(mCurrentItem).getBigUrl());
                        mBundle.putString(StringDecoder.decode(5914), imgList.get(mCurrentItem).getValue());
                        mBundle.putString(StringDecoder.decode(5915), jsons);
                        mBundle.putInt(StringDecoder.decode(5916), mCurrentItem);
                        i.putExtras(mBundle);
                        startActivityForResult(i, 1);
                    }
                }
            });
        }

    }

    private ArrayList<View> items = new ArrayList<View>();
    public DisplayMetrics displayMetrics = null;

    /**
     * Rebuilds items with one view per image, in imgList order. A null URL throws too and lands in
     * the same catch, so items can end up shorter than imgList.
     */
    private void initAllItems() {

        items.clear();
        if (imgList != null) {
            for (int i = 0; i < imgList.size(); i++) {
                try {
                    String strPic = imgList.get(i).getSmallUrl();
                    // k and j are the last positions of two decoded separators. If j comes before
                    // k + 1, for example k = 10 and j = 5, substring throws and the image gets no
                    // page.
                    int k = strPic.lastIndexOf(StringDecoder.decode(9580));
                    int j = strPic.lastIndexOf(StringDecoder.decode(9581));
                    // throws for a malformed url, which skips the item
                    strPic.substring(k + 1, j);
                    items.add(initPagerItem(imgList.get(i).getSmallUrl()));

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }


    private View initPagerItem(String url) {
        View layout = getLayoutInflater().inflate(R.layout.pic_layout, null);

        ImageButton imageView = (ImageButton) layout.findViewById(R.id.iv_product);
        // Glide loads the image asynchronously, and the default_bg placeholder shows until the
        // load finishes.
        Glide.with(this).load(url).placeholder(R.drawable.default_bg).into(imageView);
        return layout;
    }

    private void dialogToRegister() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.commont_title);
        builder.setMessage(R.string.register_msg);
        // The positive button opens registration with the uaid under request code 28. A RESULT_OK
        // from that screen later shows dialogToRegisterSuccess.
        builder.setPositiveButton(R.string.btnOk, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(mContext, RegistrationLotteryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(5948), responseDto.getUaid());
                intent.putExtras(bundle);
                startActivityForResult(intent, 28);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.btnCancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    public void init() {

        tv_overdue = (TextView) findViewById(R.id.tv_overdue);

        rl_overdue = (RelativeLayout) findViewById(R.id.rl_overdue);

        more_like = (LinearLayout) findViewById(R.id.more_like);

        more_like1 = (RelativeLayout) findViewById(R.id.more_like1);

        // actStatus 1 shows the banner with the server message. more_like is made INVISIBLE there
        // rather than GONE, so it still takes its layout space.
        if (responseDto.getActStatus() != null && responseDto.getActStatus() == 1) {
            rl_overdue.setVisibility(View.VISIBLE);
            more_like.setVisibility(View.INVISIBLE);
            tv_overdue.setText(responseDto.getActStatusMsg());
        } else {
            more_like.setVisibility(View.VISIBLE);
            rl_overdue.setVisibility(View.GONE);
        }


        tv_product = (TextView) findViewById(R.id.tv_product);
        if (imgList != null && imgList.size() > 0) {
            // count was reset to 0 in onCreate, so the counter first reads 1 before initPaper
            // takes over.
            tv_product.setText(count + 1 + StringDecoder.decode(9582) + imgList.size());
        }

        iv_more = (ImageView) findViewById(R.id.iv_more);
        iv_more.setVisibility(View.VISIBLE);

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A username that differs from the decoded constant finishes at once with result
                // 2. Otherwise a dialog must confirm first. onKeyDown applies the same rule.
                if (!StringDecoder.decode(5670).equals(username)) {
                    setResult(2);
                    finish();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(R.string.Back_Prompt);
                    builder.setPositiveButton(R.string.Registered_count, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setResult(2);
                            finish();
                        }
                    });
                    builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });

        v_like1 = findViewById(R.id.v_like1);
        v_like2 = findViewById(R.id.v_like2);
        // Called before the model branch below. showInfo needs textList and the uaidScanMsg fields
        // already set by onCreate.
        showInfo();

        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(getString(R.string.base_product_info));

        // When model is non-null and differs from the first constant, tv_detail is only restyled
        // and gets no click listener. When model is null or equal to it, tv_detail finishes with
        // RESULT_OK. Both branches wire the more menu.
        if (model != null && !StringDecoder.decode(9583).equals(model)) {
            if (StringDecoder.decode(9584).equals(model)) {
                selectType = 0;
                more_like1.setVisibility(View.GONE);
            }
            pupopwindowSet();

            tv_detail = (TextView) findViewById(R.id.tv_detail);
            tv_detail.setText(R.string.backtoscan);
            tv_detail.setTextColor(mContext.getResources().getColor(R.color.v2_color_text));
        } else {
            pupopwindowSet();


            tv_detail = (TextView) findViewById(R.id.tv_detail);
            tv_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });
        }

        like = (TextView) findViewById(R.id.like);
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an auth value of 2 opens V2DialogAuthCodeActivity, passing uaid and
                // queryUuid, with request code 23. Any other value makes the click do nothing.
                if (responseDto.getAuth() == 2) {
                    Intent intent = new Intent(V2QueryProductInfoByAuthCodeActivity.this, V2DialogAuthCodeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(StringDecoder.decode(5677), responseDto.getUaid());
                    bundle.putString(StringDecoder.decode(5678), responseDto.getQueryUuid());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 23);
                }

            }
        });
        // The label matches the same auth value: 2 shows the like text in grey, and anything else
        // shows it as already authorized.
        if (responseDto.getAuth() == 2) {
            like.setText(R.string.like);
            like.setTextColor(mContext.getResources().getColor(R.color.qc_grey));
        } else {
            like.setText(R.string.authorized);
            like.setTextColor(mContext.getResources().getColor(R.color.v2_color_text));
        }


        // An action intent limited by setPackage to one package. Since Android 5.0, startService
        // rejects a service intent that has no package or component set. The raw JSON goes along
        // as an extra.
        Intent getPic = new Intent(StringDecoder.decode(9585));
        getPic.putExtra(StringDecoder.decode(9586), 6);
        getPic.putExtra(StringDecoder.decode(9587), StringDecoder.decode(9588));
        getPic.putExtra(StringDecoder.decode(9589), jsons);
        getPic.setPackage(StringDecoder.decode(9590));
        startService(getPic);

        rl_img = (RelativeLayout) findViewById(R.id.rl_img);
        // Unlike the page handlers, this one does not check imgList. It can only be reached when
        // images exist, because rl_img is hidden below otherwise.
        rl_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(V2QueryProductInfoByAuthCodeActivity.this, V2QueryBigImageActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString(StringDecoder.decode(5673), imgList.get(mCurrentItem).getBigUrl());
                mBundle.putString(StringDecoder.decode(5674), imgList.get(mCurrentItem).getValue());
                mBundle.putString(StringDecoder.decode(5675), jsons);
                mBundle.putInt(StringDecoder.decode(5676), mCurrentItem);
                i.putExtras(mBundle);
                startActivityForResult(i, 1);
            }
        });

        if (imgList == null || imgList.size() == 0) {
            rl_img.setVisibility(View.GONE);
        }

        if (model != null && !StringDecoder.decode(9591).equals(model) && StringDecoder.decode(9592).equals(model)) {
            more_like1.setVisibility(View.GONE);
        }

    }

    /**
     * Appends rows to ll_product and never clears it. A caller that rebuilds must remove the old
     * views first, as onActivityResult does.
     */
    public void showInfo() {
        ll_product = (LinearLayout) findViewById(R.id.ll_product);

        // The array has textList.size() + 4 slots, but only the first textList.size() are filled.
        LinearLayout[] lLayout = new LinearLayout[textList.size() + 4];

        LinearLayout lLayoutFrist = new LinearLayout(this);
        lLayoutFrist.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        lLayoutFrist.setPadding(0, AndroidUtility.dip2px(mContext, StringDecoder.decode(9611)), AndroidUtility.dip2px(mContext, StringDecoder.decode(9612)), AndroidUtility.dip2px(mContext, StringDecoder.decode(9613)));
        lLayoutFrist.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams paramsFrist = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsFrist.weight = 1.0f;

        LinearLayout lLayoutFrist1 = new LinearLayout(this);
        lLayoutFrist1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        lLayoutFrist1.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout lLayoutFrist2 = new RelativeLayout(this);
        lLayoutFrist2.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.v2_pic_size), LinearLayout.LayoutParams.WRAP_CONTENT));
        ImageView ivFrist = new ImageView(this);

        // For the header icon, a model other than the first constant decides it: one specific
        // model gets point_other and every other gets dot_ok. Without such a model, isShow 1 gives
        // dot_ok and anything else gives point_other.
        if (model != null && !StringDecoder.decode(9614).equals(model)) {
            if (StringDecoder.decode(9615).equals(model)) {
                ivFrist.setImageResource(R.drawable.point_other);
            } else {
                ivFrist.setImageResource(R.drawable.dot_ok);
            }
        } else {
            if (responseDto.getIsShow() == 1) {
                ivFrist.setImageResource(R.drawable.dot_ok);
            } else {
                ivFrist.setImageResource(R.drawable.point_other);
            }
        }

        LinearLayout.LayoutParams paramsFrist1 = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.v2_pic_size), LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsFrist1.gravity = Gravity.CENTER_VERTICAL;
        ivFrist.setLayoutParams(paramsFrist1);
        lLayoutFrist2.addView(ivFrist);
        lLayoutFrist2.setPadding(0, 0, 0, 0);
        lLayoutFrist.addView(lLayoutFrist2, 0);

        TextView childFrist = new TextView(this);
        childFrist.setText(uaidScanMsg1);
        childFrist.setGravity(Gravity.CENTER_VERTICAL);
        childFrist.setPadding(0, 0, 0, AndroidUtility.px2dip(mContext, 5f));
        childFrist.setLayoutParams(paramsFrist);
        Log.d(StringDecoder.decode(9616), getResources().getDimensionPixelSize(R.dimen.v2_text_size) + StringDecoder.decode(9617));
        // getDimensionPixelSize already returns pixels, so setting the size in PX units keeps the
        // resource size from being scaled a second time.
        childFrist.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.v2_text_size));
        TextPaint tp1 = childFrist.getPaint();
        tp1.setFakeBoldText(true);
        lLayoutFrist1.addView(childFrist, 0);

        TextView childFrist2 = new TextView(this);
        childFrist2.setText(uaidScanMsg2);
        childFrist2.setGravity(Gravity.CENTER_VERTICAL);
        childFrist2.setPadding(0, AndroidUtility.px2dip(mContext, 5f), 0, 0);
        childFrist2.setLayoutParams(paramsFrist);
        childFrist2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.v2_text_size));
        childFrist2.setTextColor(getResources().getColor(R.color.v2_color_textB));
        lLayoutFrist1.addView(childFrist2, 1);

        lLayoutFrist.addView(lLayoutFrist1, 1);
        ll_product.addView(lLayoutFrist);

        for (int i = 0; i < textList.size(); i++) {
            lLayout[i] = new LinearLayout(this);
            lLayout[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Row ids run from 0 to textList.size() - 1, in list order.
            lLayout[i].setId(i);
            lLayout[i].setPadding(0, AndroidUtility.dip2px(mContext, StringDecoder.decode(9618)), AndroidUtility.dip2px(mContext, StringDecoder.decode(9619)), AndroidUtility.dip2px(mContext, StringDecoder.decode(9620)));
            lLayout[i].setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1.0f;

            LinearLayout lLayout1 = new LinearLayout(this);
            lLayout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            lLayout1.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout lLayout2 = new RelativeLayout(this);
            lLayout2.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.v2_pic_size), LinearLayout.LayoutParams.WRAP_CONTENT));
            ImageView iv1 = new ImageView(this);
            // The bullet drawables cycle in threes: rows 0, 3 and 6 get point_one, rows 1 and 4
            // get point_two, and rows 2 and 5 get point_three.
            if (i % 3 == 0) {
                iv1.setImageResource(R.drawable.point_one);
            } else if (i % 3 == 1) {
                iv1.setImageResource(R.drawable.point_two);
            } else {
                iv1.setImageResource(R.drawable.point_three);
            }
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.v2_pic_size), LinearLayout.LayoutParams.WRAP_CONTENT);
            params1.gravity = Gravity.CENTER_VERTICAL;
            iv1.setLayoutParams(params1);
            lLayout2.addView(iv1);
            lLayout2.setPadding(0, AndroidUtility.px2dip(mContext, 20f), 0, 0);
            lLayout[i].addView(lLayout2, 0);

            TextView child = new TextView(this);
            child.setText(textList.get(i).getKey());
            child.setGravity(Gravity.CENTER_VERTICAL);
            child.setPadding(0, 0, 0, AndroidUtility.px2dip(mContext, 5f));
            child.setLayoutParams(params);
            Log.d(StringDecoder.decode(9621), getResources().getDimensionPixelSize(R.dimen.v2_text_size) + StringDecoder.decode(9622));
            child.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.v2_text_size));
            TextPaint tp = child.getPaint();
            tp.setFakeBoldText(true);
            lLayout1.addView(child, 0);

            TextView child2 = new TextView(this);
            child2.setText(textList.get(i).getValue());
            child2.setGravity(Gravity.CENTER_VERTICAL);
            child2.setPadding(0, AndroidUtility.px2dip(mContext, 5f), 0, 0);
            child2.setLayoutParams(params);
            child2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.v2_text_size));
            child2.setTextColor(getResources().getColor(R.color.v2_color_textB));
            lLayout1.addView(child2, 1);

            String web = textList.get(i).getValue();
            // Only values that match the URL pattern in full become clickable and open in
            // WebViewActivity through ClickListener.
            if (IsUrl(web)) {
                child2.setOnClickListener(new ClickListener(web));
            }

            lLayout[i].addView(lLayout1, 1);
            ll_product.addView(lLayout[i]);
        }


    }

    @Override
    protected void onDestroy() {
        // Frees the field bitmap's pixel memory when one was assigned. System.gc only asks the VM
        // to collect.
        if (bm != null) {
            bm.recycle();
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only, with the same logic as the back button in init; the key is consumed after
        // finishing or showing the prompt.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (!StringDecoder.decode(9606).equals(username)) {
            setResult(2);
            finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(R.string.Back_Prompt);
            builder.setPositiveButton(R.string.Registered_count, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setResult(2);
                    finish();
                }
            });
            builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
        return true;
    }

    /**
     * The file path is SDPATH, the path field and the pic argument joined with decoded pieces. The
     * whole file is read into one array sized by its length. A missing file, or bytes
     * BitmapFactory cannot decode, gives default_bg instead, and I/O failures propagate as
     * exceptions.
     */
    public Bitmap readFile(String pic) throws Exception {

        Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_bg);
        File file = new File(FileUtils.SDPATH + StringDecoder.decode(9608) + path + StringDecoder.decode(9609) + pic + StringDecoder.decode(9610));

        if (file.exists()) {
            long len = file.length();
            byte bytes[] = new byte[(int) len];
            BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
            bufferedInputStream.read(bytes);
            bufferedInputStream.close();
            BitmapFactory.Options factory = new BitmapFactory.Options();
            // The decode options come from AndroidUtil.setOptions before decodeByteArray uses
            // them.
            factory = AndroidUtil.setOptions(factory);
            Bitmap bm1 = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, factory);
            bm = bm1;
        } else {
            bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_bg);
        }


        if (bm == null) {
            bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_bg);
        }

        return bm;
    }

    @Override
    protected void onResume() {
        // Paired with the unregister in onPause, so at most one receiver is registered at a time.
        mReceiver = new ProductReceiver();
        IntentFilter intentFilter = new IntentFilter(StringDecoder.decode(9607));
        registerReceiver(mReceiver, intentFilter);
        super.onResume();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(mReceiver);
        super.onPause();
    }

    public void pupopwindowSet() {

        // The menu list is built on each click, so it reflects the current isRegister. Share is
        // always entry 0. The prize entry is added only when isRegister is non-null and not 1.
        iv_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final List<String> localList = new ArrayList<String>();
                localList.add(getResources().getString(R.string.commont_share));

                if (responseDto.getIsRegister() != null) {
                    if (responseDto.getIsRegister() != 1) {
                        localList.add(getResources().getString(R.string.prize));
                    }
                }

                AdapterView.OnItemClickListener localOnItemClickListener = null;
                ProductPopAdapter localAdapter = new ProductPopAdapter(
                        mContext, localList,
                        getResources().getString(R.string.popupwindow_more));
                localOnItemClickListener = new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        if (mPopupWindowFirst != null
                                && mPopupWindowFirst.isShowing()) {
                            mPopupWindowFirst.dismiss();
                        }
                        switch (position) {
                            case 0:

                                // Each decoded default is replaced by its social field from the
                                // response whenever that field is non-null.
                                String productName = StringDecoder.decode(9861);
                                String productDesc = StringDecoder.decode(9862);
                                String productUrl = StringDecoder.decode(9863);
                                String productImg = StringDecoder.decode(9864);
                                if (responseDto.getSocialImgTxt() != null)
                                    productName = responseDto.getSocialImgTxt();
                                if (responseDto.getSocialImgDesc() != null)
                                    productDesc = responseDto.getSocialImgDesc();
                                if (responseDto.getSocialImgUrl() != null)
                                    productUrl = responseDto.getSocialImgUrl();
                                if (responseDto.getSocialImg() != null)
                                    productImg = responseDto.getSocialImg();
                                AndroidShare as = new AndroidShare(V2QueryProductInfoByAuthCodeActivity.this, productName, productImg, productDesc, productUrl);
                                as.show();
                                break;

                            case 1:
                                // Position 1 exists only when the prize entry was added. After a
                                // successful registration isRegister is 0, so this branch shows
                                // the no-chance toast from then on.
                                if (responseDto.getIsRegister() == 3) {
                                    Intent intent = new Intent(mContext, RegistrationLotteryActivity.class);
                                    Bundle mBundle = new Bundle();
                                    mBundle.putString(StringDecoder.decode(9860), responseDto.getUaid());
                                    intent.putExtras(mBundle);
                                    startActivityForResult(intent, 28);
                                } else {
                                    AndroidUtil.showToastMessage(mContext, R.string.v2_syb_no_chance);
                                }
                                break;
                            default:
                                break;
                        }
                    }

                };

                // The item count plus one and three offsets are passed to PopWindowUtils. The
                // returned window is kept so that an item click can dismiss it.
                mPopupWindowFirst = PopWindowUtils.showListPopWindow(
                        mContext, R.layout.pop_window_menu, v,
                        localOnItemClickListener, localAdapter,
                        localList.size() + 1, 0, 0, 60);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 1, RESULT_OK (-1) becomes result 2, result 1 stays 1, and 2 becomes
        // RESULT_OK, each finishing this screen. Any other code, such as RESULT_CANCELED, keeps
        // the screen open.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    setResult(2);
                    finish();
                } else if (resultCode == 1) {
                    setResult(1);
                    finish();
                } else if (resultCode == 2) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
            case 23:
                if (resultCode == Activity.RESULT_OK) {
                    // Reads the authorization response from the extra. The like button is then
                    // locked, the header messages replaced, and the rows rebuilt from scratch with
                    // removeAllViews followed by showInfo.
                    String response = data.getStringExtra(StringDecoder.decode(9596));
                    AuthUaidByAuthCodeResponseDto authUaidByAuthCodeResponseDto = JSON.parseObject(response, AuthUaidByAuthCodeResponseDto.class);
                    like.setText(R.string.authorized);
                    like.setTextColor(getResources().getColor(R.color.v2_color_text));
                    like.setClickable(false);

                    uaidScanMsg1 = authUaidByAuthCodeResponseDto.getUaidScanMsg1();
                    uaidScanMsg2 = authUaidByAuthCodeResponseDto.getUaidScanMsg2();

                    ll_product.removeAllViews();
                    // Copying isRegister keeps the more menu and the isRegister 3 prompt in step
                    // with the authorization result.
                    responseDto.setIsRegister(authUaidByAuthCodeResponseDto.getIsRegister());
                    if (authUaidByAuthCodeResponseDto.getIsRegister() == 3) {
                        dialogToRegister();
                    }
                    showInfo();
                }
                break;
            case 28:
                if (resultCode == Activity.RESULT_OK) {
                    // Setting isRegister to 0 keeps the prize entry in the menu, but it now leads
                    // to the no-chance toast instead of registration.
                    responseDto.setIsRegister(0);
                    dialogToRegisterSuccess();
                }
                break;
            default:
                break;
        }
    }

    private void dialogToRegisterSuccess() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.registrationlottery_title);
        builder.setMessage(R.string.registrationlottery_title_info);
        builder.setPositiveButton(R.string.btnOkCN, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });

        builder.show();
    }

    /**
     * Matcher.matches requires the whole string to fit the pattern, so text with only a link
     * inside it does not count. The pattern is compiled again on every call.
     */
    public static boolean IsUrl(String str) {
        String regex = StringDecoder.decode(9579);
        return match(regex, str);
    }

    private static boolean match(String regex, String str) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * Each instance keeps the URL of its own row, so every clickable value opens its own address
     * in WebViewActivity along with a second, fixed decoded value.
     */
    class ClickListener implements View.OnClickListener {
        private String web;

        public ClickListener(String web) {
            this.web = web;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(V2QueryProductInfoByAuthCodeActivity.this, WebViewActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putString(StringDecoder.decode(2316), web);
            mBundle.putString(StringDecoder.decode(2317), StringDecoder.decode(2318));
            intent.putExtras(mBundle);
            startActivity(intent);
        }

    }


    /**
     * The int extra defaults to 0 and is only logged. The carousel is rebuilt from the current
     * imgList and the pager is told to refresh. Because of POSITION_NONE it recreates every page
     * from the new items.
     */
    public class ProductReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int pic = intent.getIntExtra(StringDecoder.decode(4279), 0);
            Log.d(StringDecoder.decode(4280), StringDecoder.decode(4281) + pic);
            initAllItems();

            pager.getAdapter().notifyDataSetChanged();

            // The views in the rebuilt items are new and have no listeners, so the same big-image
            // click handler as in initPaper is attached again.
            for (int i = 0; i < items.size(); i++) {
                View imageView = items.get(i).findViewById(
                        R.id.iv_product);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(StringDecoder.decode(6344), StringDecoder.decode(6345));
                        if (imgList != null && imgList.size() != 0) {
                            Intent i = new Intent(V2QueryProductInfoByAuthCodeActivity.this, V2QueryBigImageActivity.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putString(StringDecoder.decode(6346), imgList.get(mCurrentItem).getBigUrl());
                            mBundle.putString(StringDecoder.decode(6347), imgList.get(mCurrentItem).getValue());
                            mBundle.putString(StringDecoder.decode(6348), jsons);
                            mBundle.putInt(StringDecoder.decode(6349), mCurrentItem);
                            i.putExtras(mBundle);
                            startActivityForResult(i, 1);
                        }
                    }
                });
            }
        }

    }

}
