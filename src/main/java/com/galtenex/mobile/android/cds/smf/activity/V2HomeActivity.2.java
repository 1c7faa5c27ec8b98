package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.fragment.FourFragment;
import com.galtenex.mobile.android.cds.smf.fragment.OneFragment;
import com.galtenex.mobile.android.cds.smf.fragment.ThreeFragment;
import com.galtenex.mobile.android.cds.smf.fragment.TwoFragment;
import com.galtenex.mobile.android.cds.smf.widget.MyScrollView;
import com.galtenex.scan.utils.PreferenceHelper;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import decoder.StringDecoder;

public class V2HomeActivity extends BaseFragmentActivity implements View.OnClickListener {

    public TextView tv_head;

    public RelativeLayout rl_news;
    public RelativeLayout rl_contact;
    public RelativeLayout rl_history;
    public RelativeLayout rl_nice;
    public RelativeLayout rl_scan;

    public TextView tv_news;
    public TextView tv_contact;
    public TextView tv_history;
    public TextView tv_nice;

    public ImageView iv_refresh;
    public ImageView iv_news;
    public ImageView iv_contact;
    public ImageView iv_history;
    public ImageView iv_nice;
    public ImageView iv_new_product;
    public ImageView iv_scan;

    private LinearLayout buttomBarGroup;

    public ImageView iv_head;
    public ImageView iv_menu;
    public TextView tv_name;
    public TextView tv_integral;
    public ImageView iv_portrait;
    public RelativeLayout rl_right;
    public ImageView iv_search;

    public OneFragment mOneFragment;
    public TwoFragment mTwoFragment;
    public ThreeFragment mThreeFragment;
    public FourFragment mFourFragment;
    public RelativeLayout rl1;
    public RelativeLayout rl2;
    public RelativeLayout rl3;
    public RelativeLayout rl5;
    public RelativeLayout rl6;
    public RelativeLayout rl7;
    public RelativeLayout rl_smfbizsearch;

    public String username = StringDecoder.decode(1066);
    public LinearLayout ll_personal;

    public MyScrollView msv_menu;
    public LinearLayout ll_main_content;
    public ImageView iv_marking1;

    public LinearLayout layout_main;

    public PreferenceHelper preferenceHelper = null;

    public SimpleDateFormat formatDateDay = new SimpleDateFormat(StringDecoder.decode(1071));
    public static final String logKey;
    public static final String dateKey;
    public static final String defaultLogMarker;
    public static final String nowYearSuffix;
    public static final String logDefaultValue;
    public static final String yearSuffix;
    public static final String dayFormat;
    public static final String dayLabel;
    public static final String nowDayLabel;
    public static final String yearPrefix;
    public static final String monthFormat;
    public static final String nowYearLabel;
    public static final String nowMonthFormat;
    public static final String nowDayFormat;
    public static final String nowMonthLabel;

    public static final String monthLabel;
    public static final String logSeparator;

    public void uploadLogInit() {
        String log = preferenceHelper.getSavedData(logKey, logDefaultValue);
        try {
            if (!defaultLogMarker.equals(log)) {
                String[] logInfo = log.split(logSeparator);
                if (logInfo.length > 0) {
                    // 记录的日志创建的时间
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(formatDateDay.parse(logInfo[0]));

                    String logYear = cal.get(Calendar.YEAR) + yearSuffix;
                    String logMonth = String.format(monthFormat, cal.get(Calendar.MONTH) + 1);
                    String logDay = String.format(dayFormat, cal.get(Calendar.DAY_OF_MONTH));

                    // 当前时间
                    Calendar nowCal = Calendar.getInstance();
                    String nowYear = nowCal.get(Calendar.YEAR) + nowYearSuffix;
                    String nowMonth = String.format(nowMonthFormat, nowCal.get(Calendar.MONTH) + 1);
                    String nowDay = String.format(nowDayFormat, nowCal.get(Calendar.DAY_OF_MONTH));

                    Log.d(dateKey, yearPrefix + logYear + monthLabel + logMonth + dayLabel + logDay + nowYearLabel + nowYear + nowMonthLabel + nowMonth + nowDayLabel + nowDay);

                    if (!logYear.equals(nowYear) || !logMonth.equals(nowMonth) || !logDay.equals(nowDay)) {
                        // 不是同一天，上传日志
                        UploadAsynchTask uploadTask = new UploadAsynchTask();
                        uploadTask.execute();

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        mOneFragment = (OneFragment) getSupportFragmentManager().findFragmentById(R.id.one_fragment);
        mTwoFragment = (TwoFragment) getSupportFragmentManager().findFragmentById(R.id.two_fragment);
        mThreeFragment = (ThreeFragment) getSupportFragmentManager().findFragmentById(R.id.three_fragment);
        mFourFragment = (FourFragment) getSupportFragmentManager().findFragmentById(R.id.four_fragment);

        findView();
    }

    private void findView() {
        // 首页布局
        ll_main_content = (LinearLayout) findViewById(R.id.ll_main_content);
        //常用功能
        msv_menu = (MyScrollView) findViewById(R.id.msv_menu);
        msv_menu.setNestedpParent((ViewGroup) msv_menu.getParent());
        iv_marking1 = (ImageView) findViewById(R.id.iv_marking1);

        layout_main = (LinearLayout) findViewById(R.id.layout_main);
        layout_main.setOnClickListener(this);
        tv_head = (TextView) findViewById(R.id.tv_head);
        iv_refresh = (ImageView) findViewById(R.id.iv_refresh);
        iv_refresh.setOnClickListener(this);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);


        // 底部导航条
        buttomBarGroup = (LinearLayout) findViewById(R.id.buttomBarGroup);

        rl_news = (RelativeLayout) findViewById(R.id.rl_news);
        rl_contact = (RelativeLayout) findViewById(R.id.rl_contact);
        rl_history = (RelativeLayout) findViewById(R.id.rl_history);
        rl_nice = (RelativeLayout) findViewById(R.id.rl_nice);
        iv_new_product = (ImageView) findViewById(R.id.iv_new_product);
        rl_scan = (RelativeLayout) findViewById(R.id.rl_scan);


        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        rl3 = (RelativeLayout) findViewById(R.id.rl3);
        rl5 = (RelativeLayout) findViewById(R.id.rl5);
        rl6 = (RelativeLayout) findViewById(R.id.rl6);
        rl7 = (RelativeLayout) findViewById(R.id.rl7);
        rl_smfbizsearch=(RelativeLayout)findViewById(R.id.rl_smfbizsearch);

        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);
        rl5.setOnClickListener(this);
        rl6.setOnClickListener(this);
        rl7.setOnClickListener(this);
        rl_smfbizsearch.setOnClickListener(this);
        rl_right.setOnClickListener(this);


        iv_menu = (ImageView) findViewById(R.id.iv_menu);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        iv_menu.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        iv_portrait = (ImageView) findViewById(R.id.iv_portrait);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_integral = (TextView) findViewById(R.id.tv_integral);
        ll_personal = (LinearLayout) findViewById(R.id.ll_personal);
        ll_personal.setOnClickListener(this);
        iv_news = (ImageView) findViewById(R.id.iv_news);
        iv_contact = (ImageView) findViewById(R.id.iv_contact);
        iv_history = (ImageView) findViewById(R.id.iv_history);
        iv_nice = (ImageView) findViewById(R.id.iv_nice);
        iv_scan = (ImageView) findViewById(R.id.iv_scan);

        tv_news = (TextView) findViewById(R.id.tv_news);
        tv_contact = (TextView) findViewById(R.id.tv_contact);
        tv_history = (TextView) findViewById(R.id.tv_history);
        tv_nice = (TextView) findViewById(R.id.tv_nice);
        rl_news.setOnClickListener(this);
        rl_contact.setOnClickListener(this);
        rl_history.setOnClickListener(this);
        rl_nice.setOnClickListener(this);


        rl_scan.setOnClickListener(this);

        getSupportFragmentManager().beginTransaction().hide(mTwoFragment).hide(mThreeFragment).hide(mOneFragment).show(mFourFragment).commit();
        //默认最初显示首页
        rl_news.performClick();

    }

    private boolean isThirdPart = false;
    public String mClientId = StringDecoder.decode(1072);
    public String mRedirectUri = StringDecoder.decode(1073);

    public void thirdPart() {
        try {
            // 获取第三方引用数据
            Uri uri = getIntent().getData();
            if (uri != null) {
                // 第三方申请的id
                mClientId = uri.getQueryParameter(StringDecoder.decode(1283));
                // 认证后跳转的页面
                mRedirectUri = uri.getQueryParameter(StringDecoder.decode(1284));

                isThirdPart = true;

                if (StringDecoder.decode(1285).equals(username)) {
                    // 跳转到登陆页面
                    Intent intent = new Intent(V2HomeActivity.this, V2LoginActivity.class);
                    startActivityForResult(intent, 25);
                } else {
                    // 否则跳转到第三方页面
                    Intent intent = new Intent(V2HomeActivity.this, V2MOATHActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(StringDecoder.decode(1286), mClientId);
                    bundle.putString(StringDecoder.decode(1287), mRedirectUri);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 26);
                }
            } else {
                isThirdPart = false;
            }
        } catch (Exception e) {
            Log.e(StringDecoder.decode(1288), StringDecoder.decode(1289), e);
            e.printStackTrace();
            isThirdPart = false;
        }
    }
}
