/*
 * Shows the user's friends in a paged list and lets them pick one as the receiver of a gift.
 * onCreate loads the first page, over Wi-Fi only, and selects its first row. Scrolling to the
 * bottom appends further pages, and tapping a row changes the selected friend. The confirm button
 * opens V2DialogGiftTypeByFriendActivity (request 16); when that returns RESULT_OK,
 * authorizationTask sends the gift request for uaid to accessId and finishes with RESULT_OK. The
 * add-friend button opens V2AddFriendActivity (request 19), and the list is reloaded when it
 * returns.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.adapter.AddFriendAdapter;
import com.galtenex.mobile.android.cds.smf.content.model.friend.GetFriendResponstDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.GiftReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.GetFriendListReqDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import decoder.StringDecoder;

/** 
* @ClassName: V2GiftFriendActivity 
* @Description: 贈る人選択     
*/
public class V2GiftFriendActivity extends Base1Activity {

    //ヘッダ:バック
    public ImageView back;
    // 				友達ボタン
    public ImageView iv_more;
    /**
     * Confirm button; it acts only when at least one friend row is loaded.
     */
    public ImageView iv_ok;
    //ヘッダ:title
    public TextView tv_head;

    public Bitmap bm = null;

    private ListView gv_friend;
    /**
     * Holds the same list object as mData; each load hands the current list back through setList
     * before notifying.
     */
    private AddFriendAdapter circleAdapter = null;

    public ProgressDialogHelper pdHelper;
    public List<GetFriendResponstDto.Item> items = new ArrayList<GetFriendResponstDto.Item>();
    /**
     * One map per friend row. The first page replaces it, and later pages are appended to the same
     * list.
     */
    private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

    /**
     * Rows per request; the request's start row is QUERY_QUANTITY * page, so page 2 asks for rows
     * 40 to 59.
     */
    public static int QUERY_QUANTITY = 20;
    public int count = 0;
    /**
     * Row total reported by the server on the last successful load; the scroll listener compares
     * it with mData.size() to decide whether to page.
     */
    public int total = 0;
    /**
     * Zero-based index of the last page requested. It is advanced before each append request and
     * rolled back by restorePage on failure.
     */
    public int page = 0;
    public Integer choosed = 0;
    /**
     * accessName and accessId describe the currently selected friend; they are set from the first
     * row on a full load and from the tapped row on a click.
     */
    public String accessName = StringDecoder.decode(4073);
    public String accessId = StringDecoder.decode(4074);
    /**
     * Replaced by the launching intent's extra whenever extras are present; sent as the verify id
     * of the gift request.
     */
    public String uaid = StringDecoder.decode(4075);

    /**
     * Redraws the list when its broadcast carries a non-null picture extra that differs from one
     * fixed value, so updated friend images appear without reloading.
     */
    public class FriendReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String pic = intent.getStringExtra(StringDecoder.decode(3419));
            if (pic != null && !StringDecoder.decode(3420).equals(pic)) {
                circleAdapter.notifyDataSetChanged();
            }
        }

    }

    // 自定义广播接收器
    private FriendReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//Activityタイトルを除去、setContentViewの前に実行しないと！
        setContentView(R.layout.v2_gift_person_select);

        pdHelper = ProgressDialogHelper.getInstance();
        mContext = this;

        // Without extras, uaid keeps its initial value.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            uaid = bundle.getString(StringDecoder.decode(4116));
        }

        back = (ImageView) findViewById(R.id.back_HeaderCommonViewLayout);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Leaves without a selection, so the caller sees RESULT_CANCELED.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        iv_more = (ImageView) findViewById(R.id.iv_gone);
        iv_more.setVisibility(View.VISIBLE);
        iv_more.setImageResource(R.drawable.v2_friend_add_ic);
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, V2AddFriendActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(3677), StringDecoder.decode(3678));
                intent.putExtras(bundle);
                // Request code 19 makes onActivityResult reload the list from page 0 after a
                // friend may have been added.
                startActivityForResult(intent, 19);
            }
        });

        iv_ok = (ImageView) findViewById(R.id.iv_nogone);
        iv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no rows there is no recipient, so the tap does nothing.
                if (mData.size() > 0) {
                    Intent intent = new Intent(mContext, V2DialogGiftTypeByFriendActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(StringDecoder.decode(3780), accessName);
                    intent.putExtras(bundle);
                    // Request code 16 leads to authorizationTask only if the dialog returns
                    // RESULT_OK.
                    startActivityForResult(intent, 16);
                }
            }
        });

        tv_head = (TextView) findViewById(R.id.title_HeaderCommonViewLayout);
        tv_head.setText(getString(R.string.v2_gift_person_select));

        gv_friend = (ListView) findViewById(R.id.gv_friend);
        gv_friend.setSelector(new ColorDrawable(
                Color.TRANSPARENT));// 去除selector

        //使用自定义的Adapter
        circleAdapter = new AddFriendAdapter(mContext, mData);
        gv_friend.setAdapter(circleAdapter);
        gv_friend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the selection in the row maps the adapter reads: the tapped row stores its
                // position under one key, and every other row stores a fixed value under another.
                for (int i = 0; i < mData.size(); i++) {
                    if (position == i) {
                        mData.get(i).put(StringDecoder.decode(3362), position);
                    } else {
                        mData.get(i).put(StringDecoder.decode(3363), StringDecoder.decode(3364));
                    }
                }
                // The recipient used by authorizationTask comes from the tapped row's map.
                accessName = mData.get(position).get(StringDecoder.decode(3365)).toString();
                accessId = mData.get(position).get(StringDecoder.decode(3366)).toString();
                circleAdapter.setList(mData);
                circleAdapter.notifyDataSetChanged();
            }
        });

        gv_friend.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                        // Paging is considered only when scrolling stops with the last row visible
                        // and AndroidUtility.isFastDoubleClick(200) does not report a repeat.
                        if (view.getLastVisiblePosition() == (view.getCount() - 1) && !AndroidUtility.isFastDoubleClick(200)) {
                            // Another page is requested only while total is more than the loaded
                            // count. With 40 rows loaded, a total of 40 stops paging, and
                            // 41 or more fetches page 2.
                            if (mData != null && total > mData.size()) {
                                // The page is advanced before the request so the start row moves
                                // forward; restorePage undoes this if the request fails.
                                page = page + 1;
                                getFriendListAsynchTask(page, 0);
                            }
                        }
                        break;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Without Wi-Fi nothing is requested; a toast is shown and the list stays empty.
        if (NetWorkUtil.isWifiConnected()) {
            page = 0;
            count = 0;
            getFriendListAsynchTask(page, 1);
        } else {
            AndroidUtil.showToastMessage(mContext, R.string.smf_no_use_network);
        }
    }

    /**
     * Builds a new list from the DTO's rows, leaving mData untouched. Each map holds name, id,
     * image and a fixed flag value, and an empty or null response gives an empty list.
     */
    private List<Map<String, Object>> getData(GetFriendResponstDto responseDto) {

        List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
        if (responseDto != null && responseDto.getRows().size() > 0) {
            for (int i = 0; i < responseDto.getRows().size(); i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put(StringDecoder.decode(4095), responseDto.getRows().get(i).getName());
                map.put(StringDecoder.decode(4096), responseDto.getRows().get(i).getId());
                map.put(StringDecoder.decode(4097), responseDto.getRows().get(i)
                        .getImg());
                map.put(StringDecoder.decode(4098), StringDecoder.decode(4099));
                listItem.add(map);
            }
        }
        return listItem;
    }

    /**
     * Parses a JSON array of friends into a new list. A null string, or one equal to a fixed
     * value, gives an empty list. Each element is parsed again for every field it reads.
     */
    private List<Map<String, Object>> getData(String str) {

        List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
        int i;
        AndroidUtil.getLanguage(mContext);
        if (null != str && !StringDecoder.decode(4100).equals(str)) {
            JSONArray jsonArray = JSON.parseArray(str);
            for (i = 0; i < jsonArray.size(); i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                // The display label joins two fields of the element with fixed text between and
                // after them.
                map.put(StringDecoder.decode(4101), JSON.parseObject(jsonArray.get(i).toString()).getString(StringDecoder.decode(4102)).toString() +
                        StringDecoder.decode(4103) + JSON.parseObject(jsonArray.get(i).toString()).getString(StringDecoder.decode(4104)).toString() + StringDecoder.decode(4105));
                map.put(StringDecoder.decode(4106), JSON.parseObject(jsonArray.get(i).toString()).getString(StringDecoder.decode(4107)).toString());
                map.put(StringDecoder.decode(4108), JSON.parseObject(jsonArray.get(i).toString()).getString(StringDecoder.decode(4109)).toString());
                map.put(StringDecoder.decode(4110), StringDecoder.decode(4111));
                listItem.add(map);
            }
        }
        return listItem;
    }

    /**
     * Same parsing as getData(String), but rows are appended to mData and mData itself is
     * returned, so the assignment by the caller keeps the same list.
     */
    private List<Map<String, Object>> addData(String str) {
        int i;
        AndroidUtil.getLanguage(mContext);
        if (null != str && !StringDecoder.decode(4081).equals(str)) {
            JSONArray jsonArray = JSON.parseArray(str);
            for (i = 0; i < jsonArray.size(); i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put(StringDecoder.decode(4082), JSON.parseObject(jsonArray.get(i).toString()).getString(StringDecoder.decode(4083)).toString() +
                        StringDecoder.decode(4084) + JSON.parseObject(jsonArray.get(i).toString()).getString(StringDecoder.decode(4085)).toString() + StringDecoder.decode(4086));
                map.put(StringDecoder.decode(4087), JSON.parseObject(jsonArray.get(i).toString()).getString(StringDecoder.decode(4088)).toString());
                map.put(StringDecoder.decode(4089), JSON.parseObject(jsonArray.get(i).toString()).getString(StringDecoder.decode(4090)).toString());
                map.put(StringDecoder.decode(4091), StringDecoder.decode(4092));
                mData.add(map);
            }
        }
        return mData;
    }

    /**
     * Appends the DTO's rows to mData, with the same keys as getData(GetFriendResponstDto); a null
     * or empty response leaves mData unchanged.
     */
    private List<Map<String, Object>> addData(GetFriendResponstDto responseDto) {
        if (responseDto != null && responseDto.getRows().size() > 0) {
            for (int i = 0; i < responseDto.getRows().size(); i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put(StringDecoder.decode(4076), responseDto.getRows().get(i).getName());
                map.put(StringDecoder.decode(4077), responseDto.getRows().get(i).getId());
                map.put(StringDecoder.decode(4078), responseDto.getRows().get(i).getImg());
                map.put(StringDecoder.decode(4079), StringDecoder.decode(4080));
                mData.add(map);
            }
        }
        return mData;
    }

    /**
     * start is the page index. type 1 replaces the list and selects its first row; any other type
     * appends. The request is sent asynchronously and its result is handled in the callback.
     */
    private void getFriendListAsynchTask(final int start, final int type) {

        String url = AndroidUtil.apiBuild(mContext, StringDecoder.decode(4112));
        GetFriendListReqDto friendInfoBeanDto = new GetFriendListReqDto();
        friendInfoBeanDto.setLocale(AndroidUtil.getLanguage(mContext));

        // The target of the friend query is the id saved in preferences, or the given default.
        String customer = preferenceHelper.getSavedData(StringDecoder.decode(4113),
                StringDecoder.decode(4114));
        friendInfoBeanDto.setTargetId(customer);
        friendInfoBeanDto.setSize(QUERY_QUANTITY);
        friendInfoBeanDto.setStartRow(QUERY_QUANTITY * start);
        friendInfoBeanDto.setType(2);

        // The same random string goes to the task and to deCodeJson, so the response data can be
        // decoded only with the value created for this request.
        final String randomStr = AndroidUtil.getN();
        String rowData = JSON.toJSONString(friendInfoBeanDto);
        BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, rowData, StringDecoder.decode(4115),
                url, randomStr, true);

        task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            public void setStr(String str) {
                Log.d(StringDecoder.decode(3379), str);

                try {
                    ResponseBasicEncodeDto responseDto = JSON.parseObject(str, ResponseBasicEncodeDto.class);

                    // Only a matching response code is treated as success; any other code restores
                    // the page and shows the server's message.
                    if (StringDecoder.decode(3380).equals(responseDto.getCode())) {
                        String decodeStr = AndroidUtil.deCodeJson(responseDto.getData(), randomStr);
                        if (type == 1) {
                            mData = getData(JSON.parseObject(decodeStr).get(StringDecoder.decode(3381)).toString());
                            if (mData.size() > 0) {
                                // The first row is selected at once, so confirming without a tap
                                // sends to the first friend.
                                mData.get(0).put(StringDecoder.decode(3382), 0);
                                accessName = mData.get(0).get(StringDecoder.decode(3383)).toString();
                                accessId = mData.get(0).get(StringDecoder.decode(3384)).toString();
                            }
                            circleAdapter.setList(mData);
                            // A full reload invalidates the list instead of only signalling a
                            // change.
                            circleAdapter.notifyDataSetInvalidated();
                        } else {
                            mData = addData(JSON.parseObject(decodeStr).get(StringDecoder.decode(3386)).toString());
                            circleAdapter.setList(mData);
                            circleAdapter.notifyDataSetChanged();
                        }
                        // The total is updated on both paths; the cast assumes the value is parsed
                        // as an Integer.
                        total = (Integer) JSON.parseObject(decodeStr).get(StringDecoder.decode(3385));

                    } else {
                        restorePage(start, type);
                        AndroidUtil.showToastMessage(mContext, responseDto.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    restorePage(start, type);
                    AndroidUtil.showToastMessage(mContext, R.string.status_parse_error);
                }
            }

            // Transport errors only roll back the page, without a message.
            public void setErr() {
                restorePage(start, type);
            }

            public void doSomething() {
            }
        });
        task.execute();
    }

    /**
     * Rolls back page only for append requests, and only if page still equals the failed start.
     * For example, if page 3 fails, page becomes 2 and the next scroll asks for 3 again. If a
     * reload has reset page to 0, a late failure for 3 leaves it at 0.
     */
    private void restorePage(int start, int type) {
        if (type != 1 && page == start) {
            page = start - 1;
        }
    }

    /**
     * Sends a gift of type 1 from verify id uaid to the selected accessId.
     */
    private void authorizationTask() {

        GiftReqDto verifyReqDto = new GiftReqDto();
        verifyReqDto.setVerifyId(uaid);
        verifyReqDto.setGiftType(1);
        verifyReqDto.setReceiveUserId(accessId);
        verifyReqDto.setLocale(AndroidUtil.getLanguage(mContext));

        String url = AndroidUtil.apiBuild(mContext, StringDecoder.decode(4093));
        final String randomStr = AndroidUtil.getN();
        String rowData = JSON.toJSONString(verifyReqDto);
        BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, rowData, StringDecoder.decode(4094),
                url, randomStr, true);

        task.setCallBack(new BaseEncodeAsynchTask.CallBack() {

            public void setStr(String str) {
                ResponseBasicEncodeDto res = JSON.parseObject(str, ResponseBasicEncodeDto.class);
                // On success the server's message is shown and the activity returns RESULT_OK;
                // otherwise the message is shown and the user stays on the list.
                if (StringDecoder.decode(3387).equals(res.getCode())) {
                    AndroidUtil.showToastMessage(mContext, res.getMessage());
                    setResult(RESULT_OK);
                    finish();
                } else {
                    AndroidUtil.showToastMessage(mContext, res.getMessage());
                }

            }

            // Transport errors are ignored, leaving the user on the list.
            public void setErr() {
            }

            public void doSomething() {
            }
        });
        task.execute();
    }

    @Override
    protected void onResume() {
        // A new receiver is registered on each resume and unregistered on the matching pause, so
        // it listens only while the activity is in the foreground.
        mReceiver = new FriendReceiver();
        IntentFilter intentFilter = new IntentFilter(StringDecoder.decode(4117));
        registerReceiver(mReceiver, intentFilter);
        super.onResume();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(mReceiver);
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // The list is reloaded whatever result the add-friend screen returned, again over
            // Wi-Fi only.
            case 19:
                if (NetWorkUtil.isWifiConnected()) {
                    page = 0;
                    count = 0;
                    getFriendListAsynchTask(page, 1);
                } else {
                    AndroidUtil.showToastMessage(mContext, R.string.smf_no_use_network);
                }
                break;
            case 16:
                if (resultCode == RESULT_OK) {
                    authorizationTask();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean ret = true;
        switch (keyCode) {
            // Back behaves like the header back button: it returns RESULT_CANCELED and consumes
            // the key.
            case KeyEvent.KEYCODE_BACK: {
                setResult(RESULT_CANCELED);
                finish();
            }
            break;

            default: {
                ret = super.onKeyDown(keyCode, event);
            }
            break;
        }
        return ret;
    }
}
