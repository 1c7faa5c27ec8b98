/*
 * Shows a paged list of server messages on a pull-to-refresh screen and keeps it in step with the
 * server. Each page request sends the locale, page number and page size; the decoded reply is
 * turned into row maps by getData, which replaces the list, or by addData, which appends to it.
 * The list and the current page are held in mData and page, which the refresh, load-more, click
 * and delete handlers all read and change. Tapping a row marks it read and opens it in the browser
 * or in an in-app page. A confirmed long press deletes the message on the server and then reloads
 * the first page.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.adapter.PushAdapter;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.DelMsgReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.MsgReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.ReceiveMessageReqDto;
import com.galtenex.mobile.android.cds.smf.listener.MyListener;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeWithRefreshAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import decoder.StringDecoder;

/**
 * Implements the refresh listener so the pull-to-refresh layout can call refeshing and loading on
 * this activity.
 */
public class V2PushListActivity extends Base1Activity implements MyListener.IOnRefreshListener {
    /**
     * Page size sent with every list request.
     */
    public static int QUERY_QUANTITY = 10;
    /**
     * Row data shared by the adapter, the click handlers and the request callbacks; getPushTask
     * may replace it or grow it in place.
     */
    private List<Map<String, Object>> mData = new ArrayList<>();
    public Activity mActivity;
    public String category;
    public PushAdapter listItemAdapter;
    public TextView tv_head;
    public ImageView back;
    public ListView content_view;

    public SimpleDateFormat formatDate = new SimpleDateFormat(StringDecoder.decode(7427));

    public int count = 1;
    /**
     * Empty-state view; it is shown when the loaded list has no rows and hidden otherwise.
     */
    public View footer;
    /**
     * One-based page number of the last page requested; load-more raises it before the request and
     * lowers it again if that request fails.
     */
    public int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.mContext = this;
        this.mActivity = this;
        super.onCreate(savedInstanceState);
        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v2_activity_push_list);

        // 启用下拉刷新
        PullToRefreshLayout ptrl = findViewById(R.id.refresh_view);
        ptrl.setOnRefreshListener(new MyListener(mContext, this));

        // Inflated with no parent and then wrapped, so only the inner view is toggled while the
        // wrapper stays in the list.
        footer = LayoutInflater.from(mContext).inflate(R.layout.list_item_foot, null);
        LinearLayout footerParent = new LinearLayout(mContext);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        footer.setLayoutParams(rl);
        footerParent.addView(footer);
        back = this.findViewById(R.id.back); // 创建按钮
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                V2PushListActivity.this.finish();
            }
        });
        tv_head = this.findViewById(R.id.tv_head);
        content_view = (ListView) this.findViewById(R.id.content_view);
        tv_head.setText(R.string.app_news);
        content_view.setDividerHeight(AndroidUtility.dip2px(mContext, StringDecoder.decode(7476)));
        // Added as a non-selectable header, so list positions are one ahead of mData: the first
        // data row, mData index 0, sits at position 1.
        content_view.addHeaderView(footerParent, null, false);
        content_view.setHeaderDividersEnabled(false);
        listItemAdapter = new PushAdapter(mContext, mData, false);
        content_view.setAdapter(listItemAdapter);
        content_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Several of these constants hold the same key text, so they all read the same entry
            // of the row map.
            public static final String URL_KEY_1 = "url";
            public static final String WHETHER_READ_KEY = "whetherRead";
            public static final String MSG_ID_KEY_1 = "msgId";
            public static final String MSG_ID_KEY_2 = "msgId";
            public static final String NAME_KEY = "name";
            public static final String ACTION_VIEW = "android.intent.action.VIEW";
            public static final String MSG_ID_KEY_3 = "msgId";
            public static final String URL_KEY_2 = "url";
            public static final String URL_KEY_3 = "url";
            public static final String TYPE_KEY = "type";
            public static final String URL_KEY_4 = "url";
            public static final String EMPTY_STRING_1 = "";
            public static final String EMPTY_STRING_2 = "";
            public static final String URL_KEY_5 = "url";
            public static final String TITLE_KEY = "title";

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rapid repeated taps are ignored, so one tap does not start two screens.
                if (!AndroidUtility.isFastDoubleClick()) {
                    // 列表带有一个头部视图
                    position = position - 1;
                    // The read flag is set only in the local map, and the adapter is refreshed so
                    // the row is drawn as read at once.
                    mData.get(position).put(WHETHER_READ_KEY, 2);
                    listItemAdapter.setList(mData);
                    listItemAdapter.notifyDataSetChanged();
                    try {
                        // The type value is unboxed from the map. If it is missing or the row
                        // lookup fails, the exception is caught below and nothing opens.
                        if ((int)mData.get(position).get(TYPE_KEY) == 2) { // 类型01新闻，02链接
                            // A missing url entry leaves the empty string, which is still parsed
                            // and handed to the view intent.
                            String url = EMPTY_STRING_2;
                            if (mData.get(position).get(URL_KEY_2) != null) {
                                url = mData.get(position).get(URL_KEY_4).toString();
                            }
                            // 消息已读
                            receiveMessage((String) mData.get(position).get(MSG_ID_KEY_1));

                            Uri uri = Uri.parse(url);
                            Intent webIntent = new Intent(ACTION_VIEW, uri);
                            startActivity(webIntent);
                        } else {
                            // Other types open the in-app page with the row's localized name as
                            // title, its url, and its message id.
                            Intent newsWebShowIntent = new Intent(mContext, WebViewShowNewsByNotifyActivity.class);
                            Bundle listBundle = new Bundle();
                            String url = EMPTY_STRING_1;
                            if (mData.get(position).get(URL_KEY_1) != null) {
                                url = mData.get(position).get(URL_KEY_5).toString();
                            }
                            listBundle.putString(TITLE_KEY, mData.get(position).get(NAME_KEY).toString());
                            listBundle.putString(URL_KEY_3, url);
                            listBundle.putString(MSG_ID_KEY_2, (String)mData.get(position).get(MSG_ID_KEY_3));
                            newsWebShowIntent.putExtras(listBundle);
                            startActivity(newsWebShowIntent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        content_view.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Adjusts for the header row in the same way as the click handler.
                final int tempPosition = position - 1;
                AlertDialog.Builder builderSet = new AlertDialog.Builder(mContext);
                builderSet.setTitle(R.string.delete_message);
                builderSet.setMessage(R.string.delete_verify);
                builderSet.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The delete request runs only after the user confirms, using the id
                        // stored in the row map at this position.
                        deteleMessage((String) mData.get(tempPosition).get(StringDecoder.decode(2328)));
                    }
                });
                builderSet.setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 关闭对话框
                        dialog.dismiss();
                    }
                });
                builderSet.show();
                return true;
            }

        });

        // Loads the first page with no refresh layout attached, so neither refresh-finished nor
        // load-more-finished is reported. Type 3 is not 1, so the result replaces the list.
        getPushTask(3, null);
    }

    /**
     * Builds a new list of row maps from a JSON array string and leaves mData alone. A null
     * response gives an empty list.
     */
    private List<Map<String, Object>> getData(String response) {
        List<Map<String, Object>> listItem = new ArrayList<>();
        String language = AndroidUtil.getLanguage(mContext);
        if (response != null) {
            // This marker value means no rows and returns the empty list without parsing.
            if (StringDecoder.decode(7450).equals(response)) {
                return listItem;
            }
            JSONArray array = JSON.parseArray(response);
            for (int i = 0; i < array.size(); i++) {
                Map<String, Object> map = new HashMap<>();
                // The name field is itself a JSON object keyed by language code. Only the entry
                // for the device's current language is kept, so a name with no entry for that
                // language is stored as null.
                map.put(StringDecoder.decode(7451), JSON.parseObject(JSON.parseObject(array.get(i).toString()).getString(StringDecoder.decode(7452))).getString(language));

                // This field may be absent or fail to read without aborting the row; on failure it
                // is left out of the map.
                try {
                    map.put(StringDecoder.decode(7453), JSON.parseObject(array.get(i).toString()).getString(StringDecoder.decode(7454)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                map.put(StringDecoder.decode(7455), language);
                // These string fields are required: if one is missing, getString returns null and
                // the following toString throws, which ends the whole parse.
                map.put(StringDecoder.decode(7456), JSON.parseObject(array.get(i).toString()).getString(StringDecoder.decode(7457)).toString());
                map.put(StringDecoder.decode(7458), JSON.parseObject(array.get(i).toString()).getString(StringDecoder.decode(7459)).toString());
                map.put(StringDecoder.decode(7460), JSON.parseObject(array.get(i).toString()).getString(StringDecoder.decode(7461)).toString());
                map.put(StringDecoder.decode(7462), JSON.parseObject(array.get(i).toString()).getString(StringDecoder.decode(7463)).toString());
                // Integer fields are stored boxed and may be null. The click handler reads the
                // type value from one of them.
                map.put(StringDecoder.decode(7464), JSON.parseObject(array.get(i).toString()).getInteger(StringDecoder.decode(7465)));
                map.put(StringDecoder.decode(7466), JSON.parseObject(array.get(i).toString()).getInteger(StringDecoder.decode(7467)));
                listItem.add(map);
            }
        }
        return listItem;
    }

    /**
     * Appends parsed rows to mData in place and returns that same list, so the caller's
     * reassignment keeps the existing rows. The parsing matches getData row for row.
     */
    private List<Map<String, Object>> addData(String response) {
        String language = AndroidUtil.getLanguage(mContext);
        if (response != null) {
            // The no-rows marker leaves mData unchanged, so an empty later page adds nothing.
            if (StringDecoder.decode(7428).equals(response)) {
                return mData;
            }
            JSONArray array = JSON.parseArray(response);
            for (int i = 0; i < array.size(); i++) {
                Map<String, Object> map = new HashMap<>();
                map.put(StringDecoder.decode(7429), JSON.parseObject(JSON.parseObject(array.get(i).toString()).getString(StringDecoder.decode(7430))).getString(language));
                try {
                    map.put(StringDecoder.decode(7431), JSON.parseObject(array.get(i).toString()).getString(StringDecoder.decode(7432)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                map.put(StringDecoder.decode(7433), language);
                map.put(StringDecoder.decode(7434), JSON.parseObject(array.get(i).toString()).getString(StringDecoder.decode(7435)).toString());
                map.put(StringDecoder.decode(7436), JSON.parseObject(array.get(i).toString()).getString(StringDecoder.decode(7437)).toString());
                map.put(StringDecoder.decode(7438), JSON.parseObject(array.get(i).toString()).getString(StringDecoder.decode(7439)).toString());
                map.put(StringDecoder.decode(7440), JSON.parseObject(array.get(i).toString()).getString(StringDecoder.decode(7441)).toString());
                map.put(StringDecoder.decode(7442), JSON.parseObject(array.get(i).toString()).getInteger(StringDecoder.decode(7443)));
                map.put(StringDecoder.decode(7444), JSON.parseObject(array.get(i).toString()).getInteger(StringDecoder.decode(7445)));
                mData.add(map);
            }
        }
        return mData;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void refreshDown() {
    }

    @Override
    public void loadDown() {
    }

    /**
     * Pull-down refresh runs only on Wi-Fi. It resets to page 1 and uses type 0, which replaces
     * the list. Without Wi-Fi the layout is told the refresh failed at once.
     */
    @Override
    public void refeshing(PullToRefreshLayout pullToRefreshLayout) {
        if (NetWorkUtil.isWifiConnected())
        {
            page = 1;
            getPushTask(0, pullToRefreshLayout);
        } else {
            AndroidUtil.showToastMessage(mContext, R.string.remoteViewHelper_noNet);
            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
        }
    }

    /**
     * Load-more raises page before the request, for example from 1 to 2. If the request fails, the
     * callback lowers it back to 1, so the next pull asks for page 2 again.
     */
    @Override
    public void loading(PullToRefreshLayout pullToRefreshLayout) {
        if (NetWorkUtil.isWifiConnected())
        {
            page++;
            getPushTask(1, pullToRefreshLayout);
        } else {
            AndroidUtil.showToastMessage(mContext, R.string.remoteViewHelper_noNet);
            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
        }
    }

    /**
     * Fetches the page held in page. Type 1 appends to the list and reports load-more done; any
     * other type replaces the list and reports refresh done. The layout argument may be null, in
     * which case no finish call is made and page is never lowered.
     */
    private void getPushTask(final int type, final PullToRefreshLayout pullToRefreshLayout) {

        MsgReqDto msgReqDto = new MsgReqDto();
        msgReqDto.setLocale(AndroidUtil.getLanguage(mContext));

        msgReqDto.setPageNo(page);
        msgReqDto.setPageSize(QUERY_QUANTITY);

        String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(7468));

        // The same random string goes to the task and, in the callback, to the decoding of the
        // reply data, so each request keeps its own value.
        final String randomStr = AndroidUtil.getN();
        BaseEncodeWithRefreshAsynchTask task = new BaseEncodeWithRefreshAsynchTask(mContext, JSON.toJSONString(msgReqDto), StringDecoder.decode(7469),
                api, randomStr, true, 1, pullToRefreshLayout);
        task.setCallBack(new BaseEncodeWithRefreshAsynchTask.CallBack() {
            @Override
            public void setStr(String response, PullToRefreshLayout pullToRefreshLayout) {
                ResponseBasicEncodeDto res = JSON.parseObject(response, ResponseBasicEncodeDto.class);
                // Only this response code counts as success. Any other code shows the server's
                // message instead.
                if (StringDecoder.decode(2410).equals(res.getCode())) {
                    String dataJson = AndroidUtil.deCodeJson(res.getData(), randomStr);
                    // The layout is told the outcome before the rows are parsed, so a parse
                    // exception afterwards does not leave the spinner running.
                    if (pullToRefreshLayout != null) {
                        if (type != 1) {
                            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                        } else {
                            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    }
                    // Appending relies on the page having been raised in loading. Replacing
                    // rebuilds the list from the reply alone.
                    if (type != 1) {
                        // 清空原数据
                        mData = getData(JSON.parseObject(dataJson).getString(StringDecoder.decode(2411)));
                    } else {
                        // 不清空数据，在原来数据基础增加上
                        mData = addData(JSON.parseObject(dataJson).getString(StringDecoder.decode(2412)));
                    }

                    // The empty-state view is shown only when the resulting list has no rows.
                    if (mData != null && mData.size() > 0) {
                        footer.setVisibility(View.GONE);
                    } else {
                        footer.setVisibility(View.VISIBLE);
                    }

                    // The adapter gets the current list object, because getData may have replaced
                    // mData with a new list.
                    listItemAdapter.setList(mData);
                    listItemAdapter.notifyDataSetChanged();
                } else {
                    AndroidUtil.showToastMessage(mContext, res.getMessage());
                    if (pullToRefreshLayout != null) {
                        if (type != 1) {
                            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                        } else {
                            // The failed load-more page is given back so the next attempt asks for
                            // the same page again.
                            page--;
                            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                        }
                    }
                }
            }

            @Override
            public void setErr(PullToRefreshLayout pullToRefreshLayout) {
                // Transport errors are handled the same way as a non-success code, but without a
                // message.
                if (pullToRefreshLayout != null) {
                    if (type != 1) {
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                    } else {
                        page--;
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * Tells the server that one message was read. The reply is only logged, and neither success
     * nor failure is shown to the user.
     */
    private void receiveMessage(String sendId1) {
        String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(7470));
        ReceiveMessageReqDto dto = new ReceiveMessageReqDto();
        dto.setLocale(AndroidUtil.getLanguage(mContext));
        // The request carries the token saved in the preferences.
        dto.setToken(preferenceHelper.getSavedData(StringDecoder.decode(7471), StringDecoder.decode(7472)));
        dto.setSendId(sendId1);
        Map<String, String> params = new HashMap<String, String>();
        try {
            // The map is used only for logging; the request body is the JSON of dto. If the
            // conversion fails, the empty map is logged instead.
            params = AndroidUtil.objectToMap(dto);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Log.d(StringDecoder.decode(7473), api);
        // 参数中含有令牌，只记录参数名
        Log.d(StringDecoder.decode(7474), params.keySet().toString());
        final String randomStr = AndroidUtil.getN();
        // The same random string is passed here as well, but this callback never decodes the reply
        // with it.
        BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), StringDecoder.decode(7475), api, randomStr, false, false);
        task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String json) {
                // 提交后台，不管成功还是失败，均不给提示
                Log.d(StringDecoder.decode(2518), json);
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
     * Deletes one message on the server by id and shows the server's reply message whatever the
     * outcome.
     */
    private void deteleMessage(String notificationId) {
        String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(7446));

        DelMsgReqDto delMsgReqDto = new DelMsgReqDto();
        delMsgReqDto.setLocale(AndroidUtil.getLanguage(mContext));
        delMsgReqDto.setId(notificationId);

        Map<String, String> params = new HashMap<String, String>();
        try {
            params = AndroidUtil.objectToMap(delMsgReqDto);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Log.d(StringDecoder.decode(7447), api);
        // Unlike the read report, this logs the parameter values, since the request holds only a
        // locale and an id.
        Log.d(StringDecoder.decode(7448), params.toString());

        final String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(delMsgReqDto), StringDecoder.decode(7449),
                api, randomStr, true, 1);
        task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String json) {
                Log.d(StringDecoder.decode(2558), json);
                // The reply is parsed without checking for null, so an unreadable reply throws
                // before any message is shown.
                ResponseBasicEncodeDto res = JSON.parseObject(json, ResponseBasicEncodeDto.class);
                AndroidUtil.showToastMessage(mContext, res.getMessage());

                if (StringDecoder.decode(2559).equals(res.getCode())) {
                    // A successful delete reloads from page 1 with no refresh layout, replacing
                    // the whole list instead of removing the single row locally.
                    page = 1;
                    getPushTask(3, null);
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
}
