/*
 * Shows a paged history list loaded from the server and switches between two record types, 3 and
 * 2, through the two tab labels. Every load goes through historyAsynchTask, which sends an encoded
 * request and decodes the reply with the random string made for that request. The reply then
 * either replaces the list (optType 0) or appends to it (optType 1, load-more), and the tabs,
 * footer and queryModeInt are updated to match. Tapping a row fetches its details and opens
 * V4UaidInfoActivity, and a long press deletes the row after a confirmation and then reloads. The
 * fields page, listItem, queryModeInt and isFooter are shared by all these paths, and so are the
 * static fields firstTime and count.
 */
package com.galtenex.mobile.android.cds.smf.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.activity.V2HomeActivity;
import com.galtenex.mobile.android.cds.smf.activity.V4UaidInfoActivity;
import com.galtenex.mobile.android.cds.smf.adapter.HistoryAdapter;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.HistoryDelReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.HistoryQueryReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.HistoryReqDto;
import com.galtenex.mobile.android.cds.smf.listener.MyListener;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeWithRefreshAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;
import com.galtenex.scan.utils.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import decoder.StringDecoder;

/**
 * Implements the pull-to-refresh callbacks, which MyListener forwards to it, and the host
 * activity's onArticleSelected hook, so a refresh, a load-more and a reselection all reload
 * through the same method.
 */
@SuppressLint("ValidFragment")
public class ThreeFragment extends Fragment implements MyListener.IOnRefreshListener, V2HomeActivity.OnArticleSelectedListener {

    static {
        // Runs once when the class loads, before any instance field initializer below calls
        // StringDecoder.decode.
        StringDecoder.init(ThreeFragment.class, 262);
    }

    /**
     * Static, so it is shared by every instance; onCreateView and each successful history load set
     * it back to 1.
     */
    public static int count = 1;
    private Context mContext;
    private Activity activity;
    private View mBaseView;
    private String queryUuid;
    private String uaid;
    private String model;

    public ListView listView;

    public ProgressDialogHelper pdHelper;
    // date format
    @SuppressLint("SimpleDateFormat")
	public SimpleDateFormat formatDate = new SimpleDateFormat(StringDecoder.decode(9988));

    public LinearLayout footerParent;
    public View footer;
    public HistoryAdapter listItemAdapter;
    public PreferenceHelper preferenceHelper = null;
    public String username = StringDecoder.decode(9989);
    public TextView tv_scan_history, tv_gift_history;
    public ImageView iv_scan_history, iv_gift_history;
    private int prepageNum = 10;
    /**
     * One-based page number sent as pageNo. Fresh loads set it to 1, and loading() raises it
     * before a load-more request. A failed load-more, or one that returns the empty marker, lowers
     * it again, so the next load-more asks for the same page; for example 2 becomes 3 and falls
     * back to 2.
     */
    private int page = 1;
    /**
     * Page size sent with every history request.
     */
    public static int QUERY_QUANTITY = 10;
    /**
     * Backing rows, one map per record. A replace load swaps in a new list instead of clearing
     * this one, so the adapter must be given the new list through setList or a new adapter.
     */
    public ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
    public static final int QUERY_TRUE = 0;
    public static final String TAG = null;
    public static final int ARGOT_CODE = 0;
    public static final int TYPE_WINE = 0;
    /**
     * Static and true until the first successful load; onHiddenChanged loads automatically only
     * while it is still true.
     */
    public static boolean firstTime = true;
    private boolean result_back = true;
    /**
     * Type of the active tab, 3 or 2. Refresh, load-more, reselection and the reload after a
     * delete all use it, and it is passed to the detail screen.
     */
    public Integer queryModeInt = 3;
    /**
     * Tracks whether footerParent is attached; it starts true because onCreateView adds the
     * footer, and it keeps add and remove from being repeated.
     */
    public boolean isFooter = true;
    public V2HomeActivity v2HomeActivity;

    @SuppressLint("InflateParams") @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.view_menu_history, null);
        mContext = getActivity();
        activity = getActivity();
        pdHelper = ProgressDialogHelper.getInstance();
        preferenceHelper = PreferenceHelper.getInstance(mContext);
        // The saved username decides whether a tab tap loads anything: a tap is ignored when the
        // name equals a decoded constant.
        username = preferenceHelper.getSavedData(StringDecoder.decode(10022), StringDecoder.decode(10023));
        PullToRefreshLayout ptrl = (PullToRefreshLayout) mBaseView.findViewById(R.id.refresh_view);
        ptrl.setOnRefreshListener(new MyListener(mContext, this));
        // Resets the shared counter each time the view is rebuilt.
        count = 1;
        // The footer is wrapped in its own LinearLayout so that one view can be added to or
        // removed from the list as a unit.
        footer = LayoutInflater.from(mContext).inflate(R.layout.view_custom_footer, null);
        footerParent = new LinearLayout(mContext);
        RelativeLayout.LayoutParams footerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        footer.setLayoutParams(footerLayoutParams);
        footerParent.addView(footer);
        v2HomeActivity = (V2HomeActivity) getActivity();
        tv_scan_history = (TextView) mBaseView.findViewById(R.id.tv_scan_history);
        tv_gift_history = (TextView) mBaseView.findViewById(R.id.tv_gift_history);
        iv_scan_history = (ImageView) mBaseView.findViewById(R.id.iv_scan_history);
        iv_gift_history = (ImageView) mBaseView.findViewById(R.id.iv_gift_history);
        tv_scan_history.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // While the side menu is open, a tap only closes the menu and does nothing else.
                if (v2HomeActivity.mMenu.getIsOpen()) {
                    v2HomeActivity.mMenu.toggle();
                } else {
                    // Loading needs Wi-Fi; without it the user only sees a toast.
                    if (NetWorkUtil.isWifiConnected()) {
                        if (!StringDecoder.decode(2614).equals(username)) {
                            // A tab tap always starts again from the first page.
                            page = 1;
                            historyAsynchTask(3, 0, null);
                        }
                    } else {
                        AndroidUtil.showToastMessage(mContext, R.string.http_exception);
                    }
                }

            }
        });
        tv_gift_history.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v2HomeActivity.mMenu.getIsOpen()) {
                    v2HomeActivity.mMenu.toggle();
                } else {
                    if (NetWorkUtil.isWifiConnected()) {
                        if (!StringDecoder.decode(2628).equals(username)) {
                            page = 1;
                            // Same flow as the scan tab, but it requests type 2.
                            historyAsynchTask(2, 0, null);
                        }
                    } else {
                        AndroidUtil.showToastMessage(mContext, R.string.http_exception);
                    }
                }

            }
        });
        listView = (ListView) mBaseView.findViewById(R.id.listView);
        listItemAdapter = new HistoryAdapter(mContext, listItem);
        // Added before setAdapter and marked not selectable; this matches isFooter starting as
        // true.
        listView.addFooterView(footerParent, null, false);
        listView.setFooterDividersEnabled(false);
        listView.setAdapter(listItemAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (v2HomeActivity.mMenu.getIsOpen()) {
                    v2HomeActivity.mMenu.toggle();
                } else {
                    // Debounces repeated taps so that one row does not start several detail
                    // queries.
                    if (!AndroidUtility.isFastDoubleClick()) {
                        Log.d(StringDecoder.decode(2654), StringDecoder.decode(2655) + position + StringDecoder.decode(2656));
                        if (listItem != null && listItem.size() > 0) {
                            // Only rows that hold a non-null value under the decoded key open
                            // details, and that value is the id sent to queryTask.
                            if (listItem.get(position).get(StringDecoder.decode(2657)) != null) {
                                String idStr = (String) listItem.get(position).get(StringDecoder.decode(2658));
                                queryTask(idStr);
                            }
                        }
                    }
                }

            }
        });
        // A long press asks for confirmation, and only the positive button starts the delete for
        // the row's id.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (listItem != null && listItem.size() > 0) {
                    if (listItem.get(position).get(StringDecoder.decode(2667)) != null) {
                        final String idStr = (String) listItem.get(position).get(StringDecoder.decode(2668));
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle(R.string.history_title);
                        builder.setMessage(R.string.history_delete);
                        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                deleteHistoryAsynchTask(idStr);
                            }
                        });
                        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();

                    }
                }
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        });
        return mBaseView;

    }

    /**
     * Builds a new list and adapter from the JSON array text and replaces both fields, so later
     * appends and setList calls act on the new pair; the caller must still set the returned
     * adapter on the ListView.
     */
    public HistoryAdapter setlistAdapter(String data, int modeInt) {
        listItem = new ArrayList<HashMap<String, Object>>();
        addData(data, modeInt);
        listItemAdapter = new HistoryAdapter(mContext, listItem);
        return listItemAdapter;
    }

    private void addData(String data, int modeInt) {
        // Each element of the array becomes one map appended to listItem. The element is parsed
        // again for every field it reads, and the row's tab mode is stored with it so the adapter
        // can tell which type it shows.
        JSONArray txt = JSON.parseArray(data);
        String locale = AndroidUtil.getLanguage(mContext);
        for (int i = 0; i < txt.size(); i++) {

            HashMap<String, Object> map = new HashMap<String, Object>();
            // If the field is present and not the decoded sentinel, its value is itself JSON text,
            // and the entry for the device language is taken from it; otherwise a fixed decoded
            // default is stored.
            if (JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(9990)) != null && !StringDecoder.decode(9991).equals(JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(9992)))) {
                map.put(StringDecoder.decode(9993), JSON.parseObject(JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(9994))).getString(locale));
            } else {
                map.put(StringDecoder.decode(10012), StringDecoder.decode(10013));
            }
            map.put(StringDecoder.decode(9995), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(9996)));
            map.put(StringDecoder.decode(9997), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(9998)));
            map.put(StringDecoder.decode(9999), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(10000)));
            map.put(StringDecoder.decode(10001), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(10002)));
            map.put(StringDecoder.decode(10003), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(10004)));
            map.put(StringDecoder.decode(10005), modeInt);
            // These two values are read as Integer, so a missing field is stored as null.
            map.put(StringDecoder.decode(10006), JSON.parseObject(txt.get(i).toString()).getInteger(StringDecoder.decode(10007)));
            map.put(StringDecoder.decode(10008), JSON.parseObject(txt.get(i).toString()).getInteger(StringDecoder.decode(10009)));
            map.put(StringDecoder.decode(10010), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(10011)));
            listItem.add(map);
        }
    }

    /**
     * 加载历史记录.
     * 
     * @param type
     */
    private void historyAsynchTask(final int type, final int optType, final PullToRefreshLayout pullToRefreshLayout) {
        // Requests one page of history of the given type. When optType is 1 the page is appended,
        // and any other value replaces the list. pullToRefreshLayout is null for tab taps,
        // reselection and the reload after a delete, and in that case no refresh indicator is
        // finished.
        String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(10016));
        HistoryReqDto dto = new HistoryReqDto();
        dto.setLocale(AndroidUtil.getLanguage(mContext));
        String userid = preferenceHelper.getSavedData(StringDecoder.decode(10017), StringDecoder.decode(10018));
        dto.setUserId(userid);
        dto.setType(type);
        dto.setPageNo(page);
        dto.setPageSize(QUERY_QUANTITY);
        // 加密
        final String randomStr = AndroidUtil.getN();
        BaseEncodeWithRefreshAsynchTask task = new BaseEncodeWithRefreshAsynchTask(mContext, JSON.toJSONString(dto), StringDecoder.decode(10019), api, randomStr, true, 0, pullToRefreshLayout);
        task.setCallBack(new BaseEncodeWithRefreshAsynchTask.CallBack() {

            // refresh/load-more result: 0 = success, 1 = failure
            @Override
            public void setStr(String response, PullToRefreshLayout pullToRefreshLayout) {
                Log.d(StringDecoder.decode(2682), response);
                try {
                    ResponseBasicEncodeDto responseDto = JSON.parseObject(response, ResponseBasicEncodeDto.class);
                    // On the success code, the pull indicator is finished before the payload is
                    // decoded, so a decoding exception later still leaves the indicator closed.
                    if (StringDecoder.decode(2683).equals(responseDto.getCode())) {
                        if (pullToRefreshLayout != null) {
                            if (optType != 1) {
                                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                            } else {
                                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                            }
                        }
                        String decode = AndroidUtil.deCodeJson(responseDto.getData(), randomStr);
                        // After the first success, onHiddenChanged no longer loads automatically.
                        firstTime = false;
                        count = 1;
                        // Only type 3 maps to mode 3; every other type is shown as mode 2.
                        int modeInt = 2;
                        if (type == 3) {
                            modeInt = 3;
                        }
                        if (optType != 1) {
                            // A decoded payload equal to the marker means no records. A replace
                            // load then clears the list, and a load-more rolls page back, so the
                            // next load-more asks for the same page again.
                            if (!StringDecoder.decode(2684).equals(decode)) {
                                // A replace load swaps in a whole new adapter built from the list
                                // field of the decoded object.
                                listView.setAdapter(setlistAdapter(JSON.parseObject(decode).getString(StringDecoder.decode(2685)), modeInt));
                            } else {
                                listItem = new ArrayList<HashMap<String, Object>>();
                                listItemAdapter.setList(listItem);
                                listItemAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (!StringDecoder.decode(2686).equals(decode)) {
                                // A load-more appends to the current listItem and then hands the
                                // same list back to the adapter to redraw.
                                addData(JSON.parseObject(decode).getString(StringDecoder.decode(2687)), modeInt);
                                listItemAdapter.setList(listItem);
                                listItemAdapter.notifyDataSetChanged();
                            } else {
                                page--;
                            }
                        }

                        // The tab highlight and queryModeInt change only after a successful load,
                        // so a failed tab switch leaves the previous tab active for later
                        // refreshes.
                        if (type == 3) {
                            iv_gift_history.setVisibility(View.GONE);
                            iv_scan_history.setVisibility(View.VISIBLE);
                            tv_scan_history.setTextColor(mContext.getResources().getColor(R.color.uaid_zhuancang_black_one));
                            tv_gift_history.setTextColor(mContext.getResources().getColor(R.color.uaid_search_charcoalgrey));
                            queryModeInt = 3;
                        } else {
                            iv_gift_history.setVisibility(View.VISIBLE);
                            iv_scan_history.setVisibility(View.GONE);
                            tv_scan_history.setTextColor(mContext.getResources().getColor(R.color.uaid_search_charcoalgrey));
                            tv_gift_history.setTextColor(mContext.getResources().getColor(R.color.uaid_zhuancang_black_one));
                            queryModeInt = 2;
                        }

                        // The footer stays attached only while the list is empty and is removed
                        // once rows exist.
                        if (listItem != null && listItem.size() > 0) {
                            if (isFooter) {
                                listView.removeFooterView(footerParent);
                                isFooter = false;
                            }
                        } else {
                            if (!isFooter) {
                                listView.addFooterView(footerParent, null, false);
                                isFooter = true;
                            }
                        }

                    } else {
                        // The server reported an error: its message is shown, and a failed
                        // load-more takes back the page increment.
                        AndroidUtil.showToastMessage(mContext, responseDto.getMessage());
                        if (pullToRefreshLayout != null) {
                            if (optType != 1) {
                                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                            } else {
                                page--;
                                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while parsing or decoding takes the same failure path, with a
                    // generic message.
                    AndroidUtil.showToastMessage(mContext, R.string.uaid_exception_response);
                    if (pullToRefreshLayout != null) {
                        if (optType != 1) {
                            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                        } else {
                            page--;
                            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                        }
                    }
                }
            }

            @Override
            public void setErr(PullToRefreshLayout pullToRefreshLayout) {
                if (pullToRefreshLayout != null) {
                    if (optType != 1) {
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
     * Fetches the details of one record by id. On success it passes the decoded JSON and the
     * current tab mode, as a string, to the detail activity.
     */
    private void queryTask(final String id) {
        HistoryQueryReqDto dto = new HistoryQueryReqDto();
        dto.setLocale(AndroidUtil.getLanguage(mContext));
        dto.setId(id);
        // 链接
        String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(10020));
        // 加密
        final String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), StringDecoder.decode(10021), api, randomStr, true, ARGOT_CODE);
        task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setErr() {

            }

            /**
             * 返回成功.
             * 
             * @param response
             */
            @Override
            public void setStr(String response) {
                ResponseBasicEncodeDto res = JSON.parseObject(response, ResponseBasicEncodeDto.class);
                if (StringDecoder.decode(2267).equals(res.getCode())) {
                    String decodeStr = AndroidUtil.deCodeJson(res.getData(), randomStr);
                    // The result is discarded; the parse only throws when the decoded text is not
                    // JSON, which stops the activity from opening.
                    JSON.parseObject(decodeStr);
                    Intent i = new Intent(mContext, V4UaidInfoActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString(StringDecoder.decode(2268), decodeStr);
                    mBundle.putString(StringDecoder.decode(2269), queryModeInt + StringDecoder.decode(2270));
                    i.putExtras(mBundle);
                    // Started from the host activity with request code 6, so the result goes to
                    // the activity and not to this fragment.
                    activity.startActivityForResult(i, 6);
                } else {
                    AndroidUtil.showToastMessage(mContext, res.getMessage());
                }

            }

            @Override
            public void doSomething() {

            }
        });
        task.execute();
    }

    // 删除历史纪录
    private void deleteHistoryAsynchTask(final String id) {
        HistoryDelReqDto dto = new HistoryDelReqDto();
        dto.setLocale(AndroidUtil.getLanguage(mContext));
        List<String> ids = new ArrayList<String>();
        ids.add(id);
        dto.setIds(ids);
        String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(10014));
        // 加密
        final String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), StringDecoder.decode(10015), api, randomStr, true, 2);
        task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setErr() {

            }

            /**
             * 返回成功.
             * 
             * @param response
             */
            @Override
            public void setStr(String response) {
                ResponseBasicEncodeDto res = JSON.parseObject(response, ResponseBasicEncodeDto.class);
                if (StringDecoder.decode(2290).equals(res.getCode())) {
                    AndroidUtil.showToastMessage(mContext, res.getMessage());
                    // Starts again from page 1 because removing a row shifts the following pages.
                    page = 1;
                    historyAsynchTask(queryModeInt, 0, null);
                } else {
                    AndroidUtil.showToastMessage(mContext, res.getMessage());
                }

            }

            @Override
            public void doSomething() {

            }
        });
        task.execute();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(StringDecoder.decode(10024), hidden + StringDecoder.decode(10025));
        if (!hidden) {
            username = preferenceHelper.getSavedData(StringDecoder.decode(10026), StringDecoder.decode(10027));
            if (firstTime) {
                username = preferenceHelper.getSavedData(StringDecoder.decode(10028), StringDecoder.decode(10029));
                if (NetWorkUtil.isWifiConnected()) {
                    if (!StringDecoder.decode(10030).equals(username)) {
                        page = 1;
                        historyAsynchTask(queryModeInt, 0, null);
                    }
                } else {
                    AndroidUtil.showToastMessage(mContext, R.string.http_exception);
                }
            }

        }
    }

    @Override
    public void refreshDown() {
    }

    @Override
    public void loadDown() {
    }

    @Override
    public void onArticleSelected() {
        if (NetWorkUtil.isWifiConnected()) {
            page = 1;
            historyAsynchTask(queryModeInt, 0, null);
        } else {
            AndroidUtil.showToastMessage(mContext, R.string.http_exception);
        }

    }

    @Override
    public void refeshing(PullToRefreshLayout pullToRefreshLayout) {
        if (NetWorkUtil.isWifiConnected()) {
            page = 1;
            historyAsynchTask(queryModeInt, 0, pullToRefreshLayout);
        } else {
            AndroidUtil.showToastMessage(mContext, R.string.http_exception);
            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
        }

    }

    @Override
    public void loading(PullToRefreshLayout pullToRefreshLayout) {
        if (NetWorkUtil.isWifiConnected()) {
            // The page is raised before the request; each failure path in historyAsynchTask lowers
            // it again.
            page++;
            historyAsynchTask(queryModeInt, 1, pullToRefreshLayout);
        } else {
            AndroidUtil.showToastMessage(mContext, R.string.http_exception);
            // Offline load-more ends at once; page has not been raised, so nothing needs to be
            // rolled back.
            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
        }
    }

    /**
     * Replaces the rows from outside and hands them to the current adapter; later load-more
     * appends go into this same list.
     */
    public void setListItem(ArrayList<HashMap<String, Object>> listItem) {
        this.listItem = listItem;
        listItemAdapter.setList(this.listItem);
        listItemAdapter.notifyDataSetChanged();
    }
}
