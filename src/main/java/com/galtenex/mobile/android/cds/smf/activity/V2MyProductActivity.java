/*
 * Shows a list of product records handed in through the launching intent, reloads it from the
 * server on pull gestures, and opens a detail screen for a tapped row. onCreate parses the JSON
 * extra into a MyUaidResponseDto and flattens its details into the shared mData list with getList,
 * which backs SelectProductAdapter. refeshing, loading and onActivityResult adjust the shared page
 * counter and start MyWineQueryAsynchTask. That task either replaces mData through getList or
 * appends to it through addList, then passes the list to the adapter. A row tap starts
 * HistoryQueryInfoAsynchTask, whose success opens V2QueryProductInfoActivity for a result; coming
 * back from it always triggers a full reload from page 1.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import com.galtenex.mobile.android.cds.smf.R;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.adapter.SelectProductAdapter;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.MyUaidRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.MyUaidResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.QueryFromRecordV2RequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidInfoByRecordResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.UaidDetailResponseDto;
import com.galtenex.mobile.android.cds.smf.listener.MyListener;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;
import com.galtenex.scan.app.MyApplication;

import flexjson.JSONDeserializer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import decoder.StringDecoder;

/**
 * The activity passes itself to MyListener as the refresh target, so pull gestures on the
 * PullToRefreshLayout end up in refeshing and loading, where every server query for the list is
 * started.
 */
public class V2MyProductActivity extends Base1Activity implements MyListener.IOnRefreshListener {

    /**
     * A fresh receiver is created on each onResume and unregistered on the matching onPause, so
     * this field only ever holds the current registration.
     */
    private FriendReceiver mReceiver;

    /**
     * One map per visible record, shared with the adapter. getList returns a new list that
     * replaces this reference, while addList appends to it in place. Any replacement must be
     * passed to the adapter with setList, or the adapter keeps drawing the old list.
     */
    private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
    public Context mContext;
    public Activity mActivity;
    /**
     * Formats lastQueryTime milliseconds into the time values of each row. It is only used from
     * getList and addList, which run from onCreate and onPostExecute on the main thread.
     */
    public SimpleDateFormat formatDate = new SimpleDateFormat(StringDecoder.decode(2781));
    public int count = 1;
    /**
     * One-based page number sent as startPage. refeshing and onActivityResult reset it to 1 and
     * loading increments it before the task runs. A failed load-more decrements it, so the next
     * pull asks for the same page again.
     */
    public int page = 1;
    /**
     * Page size sent to the server as perpageNumber.
     */
    public static int QUERY_QUANTITY = 10;
    public ImageView back;
    public TextView tv_head;
    public ListView content_view;
    public SelectProductAdapter listItemAdapter;
    public View footer;
    public String category;
    /**
     * Shared helper from getInstance. The type-3 list reload and every history lookup show a
     * dialog through it and close it in onPostExecute.
     */
    public ProgressDialogHelper pdHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both fields refer to this activity and are read by the inner tasks, the receiver and the
        // click listener.
        mContext = this;
        mActivity = this;
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2130903182);
        // Routes the layout's refresh and load-more gestures through MyListener back to this
        // activity.
        PullToRefreshLayout ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        ptrl.setOnRefreshListener(new MyListener(mContext, this));
        pdHelper = ProgressDialogHelper.getInstance();
        LayoutInflater vInflater = LayoutInflater.from(mContext);
        // The inflated footer is wrapped in a LinearLayout. The wrapper is added to the list only
        // when the initial data is empty, while later queries toggle the visibility of the inner
        // footer view.
        footer = vInflater.inflate(2130903184, null);
        LinearLayout footerParent = new LinearLayout(mContext);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        footer.setLayoutParams(layoutParams);
        footerParent.addView(footer);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_head = (TextView) findViewById(R.id.header_title);
        content_view = (ListView) findViewById(R.id.content_view);
        // Keeps a divider from being drawn above the footer wrapper when it is attached.
        content_view.setFooterDividersEnabled(false);
        // Stays an empty DTO unless the intent carries extras, in which case the JSON extra
        // replaces it.
        MyUaidResponseDto responseDto = new MyUaidResponseDto();
        Bundle bundle = getIntent().getExtras();
        // The raw JSON string is kept so it can be forwarded unchanged to the service started
        // below.
        String jsons = StringDecoder.decode(2832);
        if (bundle != null) {
            jsons = bundle.getString(StringDecoder.decode(2833));
            category = bundle.getString(StringDecoder.decode(2834));
            responseDto = JSON.parseObject(jsons, MyUaidResponseDto.class);
        }
        // equals is called on the decoded constant, so a null category falls through to the last
        // title.
        if (StringDecoder.decode(2835).equals(category)) {
            tv_head.setText(2131296614);
        } else if (StringDecoder.decode(2840).equals(category)) {
            tv_head.setText(2131296599);
        } else {
            tv_head.setText(2131296606);
        }
        // Builds the initial rows. Entries whose statusQuery is null or 3 are dropped here, so
        // mData can be empty even when the response had details.
        mData = getList(responseDto.getDetail());
        // When there are rows, an explicit-package service is started with the same JSON and an
        // int extra of 5. When there are none, the footer wrapper is added instead.
        if (mData != null && mData.size() > 0) {
            Intent getPic =
                    new Intent(
                            StringDecoder.decode(2836));
            getPic.putExtra(
                    StringDecoder.decode(2837),
                    5);
            getPic.putExtra(
                    StringDecoder.decode(2838),
                    jsons);
            getPic.setPackage(StringDecoder.decode(2839));
            mContext.startService(getPic);
        } else {
            // Added as a non-selectable footer, so it does not react to item clicks. This is the
            // only place the wrapper is attached to the list.
            content_view.addFooterView(footerParent, null, false);
        }
        listItemAdapter = new SelectProductAdapter(mContext, mData);
        content_view.setAdapter(listItemAdapter);
        content_view.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores a second tap that arrives too soon, so one quick double tap starts only
                // one lookup.
                if (AndroidUtility.isFastDoubleClick()) {
                    return;
                }
                // A row is only acted on when the map has a non-null value under the checked key.
                // The size check keeps an empty list from being indexed.
                if (mData != null && mData.size() > 0
                        && mData.get(position).get(StringDecoder.decode(2560)) != null) {

                    String uaid =
                            (String) mData.get(position).get(
                                    StringDecoder.decode(2561)
                            );
                    String queryUuid =
                            (String) mData.get(position).get(
                                    StringDecoder.decode(2562)
                            );
                    String model =
                            (String) mData.get(position).get(
                                    StringDecoder.decode(2563)
                            );
                    // Each accepted tap starts its own task, built from the values stored in the
                    // tapped row's map.
                    HistoryQueryInfoAsynchTask historyQueryInfoTask =
                            new HistoryQueryInfoAsynchTask(uaid, queryUuid, model);
                    historyQueryInfoTask.execute();
                }
            }
        });
    }

    /**
     * Turns server detail entries into adapter rows and returns a new list; mlistInfo must be
     * non-null because size() is called directly. Each field starts from a decoded default, or
     * from a string resource for the address, and is overridden only when the entry carries a
     * usable value. The map is built for every entry but added only when statusQuery is non-null
     * and not 3.
     */
    public ArrayList<Map<String, Object>> getList(List<UaidDetailResponseDto.UaidDetailResponseDetailDto> mlistInfo) {
        ArrayList<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < mlistInfo.size(); i++) {

            UaidDetailResponseDto.UaidDetailResponseDetailDto getInfo = mlistInfo.get(i);

            String userName = StringDecoder.decode(2807);
            String uaid = StringDecoder.decode(2808);
            String type = StringDecoder.decode(2809);
            String addr = getString(2131297065);
            String time = StringDecoder.decode(2810);
            String accessCode = StringDecoder.decode(2811);
            String queryUuid = StringDecoder.decode(2812);
            String model = StringDecoder.decode(2813);

            // queryModel 1 and 3 each pick their own decoded label. Null or any other value keeps
            // the default set just above.
            if (getInfo.getQueryModel() != null) {
                if (getInfo.getQueryModel() == 1) {
                    model = StringDecoder.decode(2814);
                } else if (getInfo.getQueryModel() == 3) {
                    model = StringDecoder.decode(2831);
                }

            }

            if (getInfo.getSkuName() != null) {
                userName = getInfo.getSkuName();
            }
            // Code type 2 takes argotUaid and its own label. Type 1 and any other non-null value
            // take getUaid with the other label. A null type keeps the decoded defaults for both
            // fields.
            if (getInfo.getQrCodeType() != null) {
                if (getInfo.getQrCodeType().intValue() == 1) {
                    type = getString(2131296744);
                    uaid = getInfo.getUaid();
                } else if (getInfo.getQrCodeType().intValue() == 2) {
                    type = getString(2131296334);
                    uaid = getInfo.getArgotUaid();
                } else {
                    type = getString(2131296744);
                    uaid = getInfo.getUaid();
                }
            }
            // The GPS address replaces the resource default only when it is non-null and differs
            // from the decoded placeholder. Access code and query UUID below follow the same rule
            // against their own constants.
            if (getInfo.getGpsAddress() != null
                    && !StringDecoder.decode(2815).equals(getInfo.getGpsAddress())) {
                addr = getInfo.getGpsAddress();
            }

            // A lastQueryTime of 0 keeps the decoded default time instead of formatting the epoch.
            if (getInfo.getLastQueryTime() != 0L) {
                time = formatDate.format(new Date(getInfo.getLastQueryTime()));
            }
            if (getInfo.getAccessCode() != null
                    && !StringDecoder.decode(2816).equals(getInfo.getAccessCode())) {
                accessCode = getInfo.getAccessCode();
            }
            if (getInfo.getQueryUuid() != null
                    && !StringDecoder.decode(2817).equals(getInfo.getQueryUuid())) {
                queryUuid = getInfo.getQueryUuid();
            }
            // The formatted time is stored under three keys and the model label under two, so each
            // key the adapter reads gets the same value.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put(StringDecoder.decode(2818), userName);
            map.put(StringDecoder.decode(2819), uaid);
            map.put(StringDecoder.decode(2820), type);
            map.put(StringDecoder.decode(2821), addr);
            map.put(StringDecoder.decode(2822), time);
            map.put(StringDecoder.decode(2823), accessCode);
            map.put(StringDecoder.decode(2824), queryUuid);
            map.put(StringDecoder.decode(2825), model);
            map.put(StringDecoder.decode(2826), getInfo.getSkuName());
            map.put(StringDecoder.decode(2827), time);
            map.put(StringDecoder.decode(2828), time);
            map.put(StringDecoder.decode(2829), getInfo.getImg());
            map.put(StringDecoder.decode(2830), model);
            // For example, an entry with statusQuery 3, or with no status at all, is skipped even
            // though its map was filled.
            if (getInfo.getStatusQuery() != null && getInfo.getStatusQuery() != 3) {
                listItem.add(map);
            }
        }
        return listItem;
    }

    /**
     * Same mapping as getList but appends to mData in place for load-more. Its keys and defaults
     * come from a separate set of decoded constants, so both methods must produce the same keys
     * for appended rows to be drawn the same way.
     */
    public void addList(List<UaidDetailResponseDto.UaidDetailResponseDetailDto> mlistInfo) {
        for (int i = 0; i < mlistInfo.size(); i++) {

            UaidDetailResponseDto.UaidDetailResponseDetailDto getInfo = mlistInfo.get(i);

            String uaidName = StringDecoder.decode(2782);
            String uaid = StringDecoder.decode(2783);
            String type = StringDecoder.decode(2784);
            String addr = getString(2131297065);
            String time = StringDecoder.decode(2785);
            String accessCode = StringDecoder.decode(2786);
            String queryUuid = StringDecoder.decode(2787);
            String model = StringDecoder.decode(2788);

            if (getInfo.getQueryModel() != null) {
                if (getInfo.getQueryModel() == 1) {
                    model = StringDecoder.decode(2789);
                } else if (getInfo.getQueryModel() == 3) {
                    model = StringDecoder.decode(2806);
                }

            }

            if (getInfo.getSkuName() != null) {
                uaidName = getInfo.getSkuName();
            }
            if (getInfo.getQrCodeType() != null) {
                if (getInfo.getQrCodeType().intValue() == 1) {
                    type = getString(2131296744);
                    uaid = getInfo.getUaid();
                } else if (getInfo.getQrCodeType().intValue() == 2) {
                    type = getString(2131296334);
                    uaid = getInfo.getArgotUaid();
                } else {
                    type = getString(2131296744);
                    uaid = getInfo.getUaid();
                }
            }
            if (getInfo.getGpsAddress() != null
                    && !StringDecoder.decode(2790).equals(getInfo.getGpsAddress())) {
                addr = getInfo.getGpsAddress();
            }

            if (getInfo.getLastQueryTime() != 0L) {
                time = formatDate.format(new Date(getInfo.getLastQueryTime()));
            }
            if (getInfo.getAccessCode() != null
                    && !StringDecoder.decode(2791).equals(getInfo.getAccessCode())) {
                accessCode = getInfo.getAccessCode();
            }
            if (getInfo.getQueryUuid() != null
                    && !StringDecoder.decode(2792).equals(getInfo.getQueryUuid())) {
                queryUuid = getInfo.getQueryUuid();
            }
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(StringDecoder.decode(2793), uaidName);
            map.put(StringDecoder.decode(2794), uaid);
            map.put(StringDecoder.decode(2795), type);
            map.put(StringDecoder.decode(2796), addr);
            map.put(StringDecoder.decode(2797), time);
            map.put(StringDecoder.decode(2798), accessCode);
            map.put(StringDecoder.decode(2799), queryUuid);
            map.put(StringDecoder.decode(2800), model);
            map.put(StringDecoder.decode(2801), getInfo.getSkuName());
            map.put(StringDecoder.decode(2802), time);
            map.put(StringDecoder.decode(2803), time);
            map.put(StringDecoder.decode(2804), getInfo.getImg());
            map.put(StringDecoder.decode(2805), model);
            // Same filter as getList: entries whose statusQuery is null or 3 are not appended.
            if (getInfo.getStatusQuery() != null && getInfo.getStatusQuery() != 3) {
                mData.add(map);
            }
        }
    }

    /**
     * Fetches one page of the user's records. type 0 is a pull-to-refresh that replaces the list,
     * type 1 is a load-more that appends to it, and type 3 is a full reload with a progress dialog
     * and no pull layout. The request is sent encrypted through getEncodeJson, and the reply is
     * unwrapped in two steps, each with its own error code.
     */
    private class MyWineQueryAsynchTask extends AsyncTask<Void, Void, Integer> {

        /**
         * The parameter name and API path are passed to getEncodeJson to build the call.
         */
        public static final String parameterName = "myUaid";
        public static final String apiPath = "/webservice/user/myUaid";

        public static final String emptyResponse = "";
        /**
         * Holds the decrypted reply JSON once a call succeeds. onPostExecute forwards it to the
         * service.
         */
        private String response = StringDecoder.decode(5548);
        public EncodeResponseDto encodeResponseDto;
        public MyUaidResponseDto responseDto;
        /**
         * Overwritten by the constructor. onPreExecute and onPostExecute branch on the values 0, 1
         * and 3.
         */
        public Integer type = 1;

        public PullToRefreshLayout pullToRefreshLayout;

        {
            // Instance initializer, run for each new task after the field initializers above it
            // and before the constructor body.
            StringDecoder.init(MyWineQueryAsynchTask.class, 40);
        }

        public MyWineQueryAsynchTask(Integer type, PullToRefreshLayout pullToRefreshLayout) {
            super();
            this.type = type;
            this.pullToRefreshLayout = pullToRefreshLayout;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Stays -1 if any exception is thrown, which onPostExecute reports with the generic
            // toast.
            int result = -1;
            try {
                String msg = AndroidUtil.getLanguage(mContext);
                MyUaidRequestDto requestDto = new MyUaidRequestDto();
                requestDto.setLocale(msg);
                requestDto.setUserName(username);
                requestDto.setQrCodeType(2);
                // parseInt throws if category is null or not numeric. That lands in the catch
                // block and leaves the result at -1.
                requestDto.setCategory(Integer.parseInt(category));
                requestDto.setType(1);
                // page is read on the background thread, so the caller must change it before
                // execute, as refeshing and loading do.
                requestDto.setStartPage(page);
                requestDto.setPrestorePage(1);
                requestDto.setPerpageNumber(QUERY_QUANTITY);
                String json = JSON.toJSONString(requestDto);
                String api = apiPath;
                String parameter = parameterName;
                // The same random string is used to build the request and to decrypt the reply, so
                // one value must serve both calls.
                String randomStr = AndroidUtil.getN();
                String timeStr = Long.toString(new Date().getTime());
                String decodeStr =
                        AndroidUtility.getEncodeJson(json, randomStr, timeStr, api, parameter, mContext,
                                false);
                // A null or all-whitespace reply means no usable answer and maps to -3.
                if (decodeStr != null && !emptyResponse.equals(decodeStr.trim())) {
                    encodeResponseDto = JSON.parseObject(decodeStr, EncodeResponseDto.class);
                    // The outer envelope code decides whether there is anything to decrypt. The
                    // inner DTO's code is checked separately and maps to -6. Outer code 150011
                    // maps to -8 and any other outer code maps to -5.
                    if (encodeResponseDto.getErrCode() == 0) {
                        response =
                                AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), randomStr);
                        // The decrypted payload is parsed with flexjson, while the envelope is
                        // parsed with fastjson.
                        responseDto =
                                new JSONDeserializer<MyUaidResponseDto>().deserialize(response,
                                        MyUaidResponseDto.class);
                        if (responseDto.getErrCode() == 0) {
                            result = 0;
                        } else {
                            result = -6;
                        }
                    } else if (encodeResponseDto.getErrCode() == 150011) {
                        result = -8;// 需要退出重新登录
                    } else {
                        result = -5;
                    }
                } else {
                    result = -3;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Only the type-3 reload opened a dialog in onPreExecute, so only it closes one here.
            if (type == 3) {
                pdHelper.cancleDialog();
            }
            // A failed load-more decrements page; for example, a pull that moved page from 2 to 3
            // and failed leaves it back at 2. A type-3 reload has a null layout, so nothing is
            // reported to a layout for it.
            if (result != 0) {
                if (pullToRefreshLayout != null) {
                    if (type == 1) {
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                        page--;
                    } else {
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                    }
                }
            }
            // On success type 1 appends and type 0 replaces the list. A type-3 reload skips this
            // block because its layout is null and is handled just below.
            if (result == 0) {
                if (pullToRefreshLayout != null) {
                    if (type == 1) {
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        addList(responseDto.getDetail());
                    } else {
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                        mData = getList(responseDto.getDetail());
                    }
                }
                if (type == 3) {
                    mData = getList(responseDto.getDetail());
                }

                // Mirrors onCreate: with rows, it starts the same service with the decrypted reply
                // and hides the footer; with none, it shows the footer.
                if (mData != null && mData.size() > 0) {
                    Intent getPic =
                            new Intent(
                                    StringDecoder.decode(5549));
                    getPic.putExtra(
                            StringDecoder
                                    .decode(5550),
                            5);
                    getPic.putExtra(
                            StringDecoder
                                    .decode(5551),
                            response);
                    getPic.setPackage(StringDecoder.decode(5552));
                    mContext.startService(getPic);
                    footer.setVisibility(View.GONE);
                } else {
                    footer.setVisibility(View.VISIBLE);
                }
                // Needed because getList may have replaced mData with a new list that the adapter
                // does not yet hold.
                listItemAdapter.setList(mData);
                listItemAdapter.notifyDataSetChanged();
            } else if (result == -4) {
                AndroidUtil.showToastMessage(mContext, 2131296488);
            } else if (result == -5) {
                // -5 and -8 show the outer envelope's message, while -6 below shows the inner
                // DTO's message, matching where each failure was detected.
                AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
            } else if (result == -8) {
                AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
                // The logout flag is set before finishAllActivity is called with V2HomeActivity's
                // class.
                V2HomeActivity.isLogout = true;
                MyApplication.getAppManager().finishAllActivity(V2HomeActivity.class);
            } else if (result == -3) {
                AndroidUtil.showToastMessage(mContext, 2131296734);
            } else if (result == -6) {
                AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
            } else {
                AndroidUtil.showToastMessage(mContext, 2131296458);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Types 0 and 1 show no dialog here; their result is reported through the pull
            // layout's finish calls instead.
            if (type == 3) {
                pdHelper.showDialog(mContext, getString(2131296772));
            }
        }

    }

    @Override
    public void onResume() {
        mReceiver = new FriendReceiver();
        // Registered with a single decoded action and paired with the unregister call in onPause,
        // so the receiver is active only while the activity is in the foreground.
        IntentFilter intentFilter = new IntentFilter(StringDecoder.decode(2841));
        mContext.registerReceiver(mReceiver, intentFilter);
        super.onResume();
    }

    /**
     * Only redraws the list from the adapter's current data; it neither reads the intent nor
     * changes mData.
     */
    public class FriendReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            listItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        mContext.unregisterReceiver(mReceiver);
        super.onPause();
    }

    /**
     * Looks up a single record by uaid and queryUuid through the same encrypted call and two-level
     * error mapping as the list query. On success it opens the detail activity with the decrypted
     * JSON and the row's model label.
     */
    private class HistoryQueryInfoAsynchTask extends AsyncTask<Void, Void, Integer> {
        public static final String parameterName = "ribbonUaidInfoByRecord";
        public static final String apiPath = "/webservice/user/ribbonUaidInfoByRecord";
        public static final String emptyResponse = "";
        /**
         * Holds the decrypted reply, which becomes the detail screen's input on success.
         */
        private String response = StringDecoder.decode(6040);
        public EncodeResponseDto encodeResponseDto;
        public RibbonUaidInfoByRecordResponseDto responseDto;
        public String uaid = StringDecoder.decode(6041);
        public String queryUuid = StringDecoder.decode(6042);
        public String model = StringDecoder.decode(6043);

        {
            // Instance initializer, run for each new task after the field initializers above it
            // and before the constructor body.
            StringDecoder.init(HistoryQueryInfoAsynchTask.class, 45);
        }

        public HistoryQueryInfoAsynchTask(String uaid, String queryUuid, String model) {
            super();
            this.uaid = uaid;
            this.queryUuid = queryUuid;
            this.model = model;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Stays -1 on any exception, which shows the generic toast.
            int result = -1;
            try {
                String msg = AndroidUtil.getLanguage(mContext);
                QueryFromRecordV2RequestDto requestDto = new QueryFromRecordV2RequestDto();
                requestDto.setQueryUuid(queryUuid);
                requestDto.setUaid(uaid);
                requestDto.setLocale(msg);
                String json = JSON.toJSONString(requestDto);
                String parameter = parameterName;
                String api = apiPath;
                // As in the list query, this random string is reused to decrypt the reply.
                String randomStr = AndroidUtil.getN();
                String timeStr = Long.toString(new Date().getTime());
                String decodeStr =
                        AndroidUtility.getEncodeJson(json, randomStr, timeStr, api, parameter, mContext,
                                false);
                if (decodeStr != null && !emptyResponse.equals(decodeStr.trim())) {
                    encodeResponseDto = JSON.parseObject(decodeStr, EncodeResponseDto.class);
                    if (encodeResponseDto.getErrCode() == 0) {
                        response =
                                AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), randomStr);
                        responseDto =
                                new JSONDeserializer<RibbonUaidInfoByRecordResponseDto>().deserialize(
                                        response, RibbonUaidInfoByRecordResponseDto.class);
                        if (responseDto.getErrCode() == 0) {
                            result = 0;
                        } else {
                            result = -6;
                        }
                    } else if (encodeResponseDto.getErrCode() == 150011) {
                        result = -8;// 需要退出重新登录
                    } else {
                        result = -5;
                    }
                } else {
                    result = -3;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Every branch closes the dialog opened in onPreExecute. On success the detail screen
            // is started with request code 1, and its return triggers onActivityResult.
            if (result == 0) {
                Intent i = new Intent(mContext, V2QueryProductInfoActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString(StringDecoder.decode(6044), response);
                mBundle.putString(StringDecoder.decode(6045), model);
                i.putExtras(mBundle);
                // The dialog is closed after the detail activity is started.
                startActivityForResult(i, 1);
                pdHelper.cancleDialog();
            } else if (result == -3) {
                pdHelper.cancleDialog();
                AndroidUtil.showToastMessage(mContext, 2131296734);
            } else if (result == -4) {
                pdHelper.cancleDialog();
                AndroidUtil.showToastMessage(mContext, 2131296488);
            } else if (result == -5) {
                pdHelper.cancleDialog();
                AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
            } else if (result == -8) {
                pdHelper.cancleDialog();
                AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
                // Same logout handling as the list query: the flag is set before the
                // finishAllActivity call.
                V2HomeActivity.isLogout = true;
                MyApplication.getAppManager().finishAllActivity(V2HomeActivity.class);
            } else if (result == -6) {
                pdHelper.cancleDialog();
                AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
            } else {
                pdHelper.cancleDialog();
                AndroidUtil.showToastMessage(mContext, 2131296458);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Always shows the dialog, because onPostExecute closes it on every outcome.
            pdHelper.showDialog(mContext, getString(2131296772));
        }

    }

    /**
     * Empty because the interface requires this method; this screen does all its work in refeshing
     * and loading.
     */
    @Override
    public void refreshDown() {

    }

    /**
     * Empty for the same reason as refreshDown.
     */
    @Override
    public void loadDown() {

    }

    @Override
    public void refeshing(PullToRefreshLayout pullToRefreshLayout) {
        // Queries only when Wi-Fi is connected. Otherwise it shows a toast and reports FAIL to the
        // layout immediately, because no task will be started to finish it.
        if (NetWorkUtil.isWifiConnected()) {
            // Resets to the first page before the task starts, since the task reads page in the
            // background.
            page = 1;
            MyWineQueryAsynchTask historyMoreTask = new MyWineQueryAsynchTask(0, pullToRefreshLayout);
            historyMoreTask.execute();
        } else {
            AndroidUtil.showToastMessage(mContext, 2131296537);
            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
        }
    }

    @Override
    public void loading(PullToRefreshLayout pullToRefreshLayout) {
        if (NetWorkUtil.isWifiConnected()) {
            // Moves to the next page before the task starts; for example, page 1 becomes 2, and a
            // failed call brings it back to 1.
            page++;
            MyWineQueryAsynchTask historyMoreTask = new MyWineQueryAsynchTask(1, pullToRefreshLayout);
            historyMoreTask.execute();
        } else {
            AndroidUtil.showToastMessage(mContext, 2131296537);
            // Reports the load-more as failed right away when there is no Wi-Fi, leaving page
            // unchanged.
            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any request and result code. It restarts from page 1 with a type-3 reload that
        // has no pull layout and shows its own dialog, and it skips the Wi-Fi check.
        page = 1;
        MyWineQueryAsynchTask historyMoreTask = new MyWineQueryAsynchTask(3, null);
        historyMoreTask.execute();
        super.onActivityResult(requestCode, resultCode, data);
    }

}
