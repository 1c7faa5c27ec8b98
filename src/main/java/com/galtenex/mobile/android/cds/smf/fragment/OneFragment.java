/*
 * Shows a paged grid of recommended items that the server returns as encoded JSON, and opens an
 * item when it is tapped. recommendAsynchTask fetches one page and, in its callback, either
 * replaces the rows (getData) or appends to them (addData); it then refreshes the adapter and
 * shows or hides the empty-list footer. Pull-to-refresh, showing the fragment and
 * onArticleSelected each reset page to 0, and load-more moves page forward until mData holds total
 * rows. mData, page, total, firstTime and isFooter are shared by the callbacks and the lifecycle
 * methods, which all run on the UI thread. A tap reports the item through receiveMessage before
 * opening it.
 */
package com.galtenex.mobile.android.cds.smf.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.activity.V2HomeActivity;
import com.galtenex.mobile.android.cds.smf.activity.WebViewActivity;
import com.galtenex.mobile.android.cds.smf.adapter.GridViewProductAdapter;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.portal.HightLightReceiveMessageReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.product.RecommendReqDto;
import com.galtenex.mobile.android.cds.smf.listener.MyListener;
import com.galtenex.mobile.android.cds.smf.pullableview.GridViewWithHeaderAndFooter;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeWithRefreshAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;
import com.galtenex.scan.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import decoder.StringDecoder;

/**
 * Receives refresh and load-more calls from MyListener and selection calls from V2HomeActivity,
 * and drives the same request method for both.
 */
public class OneFragment extends Fragment implements V2HomeActivity.OnArticleSelectedListener, MyListener.IOnRefreshListener {
    public ProgressDialogHelper pdHelper;
    private View mBaseView;
    public GridViewProductAdapter addFriendAdapter;
    private GridViewWithHeaderAndFooter gv_product;
    private Context mContext;// 上下文
    /**
     * Row list shared with the adapter. getData swaps in a new list, while addData appends to this
     * same instance, so setList must follow either one.
     */
    private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
    private FriendReceiver mReceiver;
    /**
     * Rows per request; each request's start row is this times page.
     */
    public static int QUERY_QUANTITY = 12;// 每页显示数目
    /**
     * Zero-based page index for the next request: 0 after a refresh, incremented by loading() and
     * decremented again when a load-more fails.
     */
    public int page = 1;
    public int count = 1;
    /**
     * Total row count reported by the server; loading() compares it with mData.size() to decide
     * whether another page exists.
     */
    public int total = 0;
    public PreferenceHelper preferenceHelper = null;
    /**
     * These initial values are overwritten from preferences in onCreateView, and userid is read
     * again before each recommend request.
     */
    public String username = StringDecoder.decode(2693), userid = StringDecoder.decode(2694);// 本地存储用户所需
    /**
     * Stays true until the first successful response, so onHiddenChanged fetches data only while
     * nothing has loaded yet.
     */
    public boolean firstTime = true;
    public int prodId, targetId;
    public V2HomeActivity v2HomeActivity;
    public View footer;
    public LinearLayout footerParent;
    /**
     * Tracks whether footerParent is attached to the grid. It starts true because onCreateView
     * adds the footer, and it keeps add and remove paired so the footer is never attached twice.
     */
    public boolean isFooter = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.my_orders_layout, null);
        mContext = getActivity();
        pdHelper = ProgressDialogHelper.getInstance();
        preferenceHelper = PreferenceHelper.getInstance(mContext);
        // Reads stored user values through PreferenceHelper, with the second argument of each call
        // as the default.
        username = preferenceHelper.getSavedData(StringDecoder.decode(2754), StringDecoder.decode(2755));
        userid = preferenceHelper.getSavedData(StringDecoder.decode(2756), StringDecoder.decode(2757));
        PullToRefreshLayout ptrl = ((PullToRefreshLayout) mBaseView.findViewById(R.id.refresh_view));
        // MyListener is given this fragment as its callback, which is how pulls reach refeshing()
        // and loading().
        ptrl.setOnRefreshListener(new MyListener(mContext, this));
        v2HomeActivity = (V2HomeActivity) getActivity();
        footer = LayoutInflater.from(mContext).inflate(R.layout.nothingfooterview, null);
        // The footer view is wrapped in its own LinearLayout, so the same parent can be removed
        // and re-added as the row count changes.
        footerParent = new LinearLayout(mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        footer.setLayoutParams(lp);
        footerParent.addView(footer);
        addFriendAdapter = new GridViewProductAdapter(mContext, mData);
        gv_product = (GridViewWithHeaderAndFooter) mBaseView.findViewById(R.id.gv_product);
        // The footer is attached before any data arrives, so an empty grid shows it at first.
        gv_product.addFooterView(footerParent, null, false);
        gv_product.setAdapter(addFriendAdapter);
        gv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While the side menu is open, a tap only closes the menu and opens nothing.
                if (v2HomeActivity.mMenu.getIsOpen()) {
                    v2HomeActivity.mMenu.toggle();
                } else {
                    if (AndroidUtility.isFastDoubleClick()) {
                        return;
                    }
                    // Guards against a tap arriving before any rows are loaded.
                    if (mData != null && mData.size() > 0) {
                        HashMap<String, Object> map = (HashMap<String, Object>) parent.getItemAtPosition(position);
                        // Reports the tapped item to the server; the request runs in the
                        // background and does not wait for or block navigation.
                        receiveMessage(map.get(StringDecoder.decode(5964)).toString());
                        // Changes a field on the matching row and redraws, so the tapped item's
                        // new state shows at once without a reload.
                        mData.get(position).put(StringDecoder.decode(5965), StringDecoder.decode(5966));
                        addFriendAdapter.setList(mData);
                        addFriendAdapter.notifyDataSetChanged();
                        // Chooses the destination: when this condition holds, the item opens in
                        // WebViewActivity with two values from the row, otherwise its stored
                        // address is parsed into a Uri and sent as an Intent with the decoded
                        // action.
                        if ((map.get(StringDecoder.decode(5967)) != null) && StringDecoder.decode(5968).equals(map.get(StringDecoder.decode(5969)).toString())) {
                            Intent intent = new Intent(mContext, WebViewActivity.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putString(StringDecoder.decode(5970), map.get(StringDecoder.decode(5971)).toString());
                            mBundle.putString(StringDecoder.decode(5972), map.get(StringDecoder.decode(5973)).toString());
                            intent.putExtras(mBundle);
                            startActivity(intent);
                        } else {
                            Uri uri = Uri.parse(map.get(StringDecoder.decode(5974)).toString());
                            Intent intent = new Intent(StringDecoder.decode(5975), uri);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        return mBaseView;
    }

    /**
     * Builds and sends one recommend request. optType 0 replaces the rows and finishes a refresh,
     * and 1 appends rows and finishes a load-more. pullToRefreshLayout is null when the request
     * comes from showing the fragment or from onArticleSelected, and then no indicator is
     * finished.
     */
    private void recommendAsynchTask(final int optType, final PullToRefreshLayout pullToRefreshLayout) {
        String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(2749));
        RecommendReqDto recommendReqDto = new RecommendReqDto();
        recommendReqDto.setLocale(AndroidUtil.getLanguage(mContext));
        userid = preferenceHelper.getSavedData(StringDecoder.decode(2750), StringDecoder.decode(2751));
        recommendReqDto.setUserId(userid);
        recommendReqDto.setSize(QUERY_QUANTITY);
        // Paging by start row: page 0 asks for rows from 0, page 1 from 12 and page 2 from 24,
        // each time up to QUERY_QUANTITY rows.
        recommendReqDto.setStartRow(QUERY_QUANTITY * page);
        recommendReqDto.setCompanyCode(StringDecoder.decode(2752));
        // The same random string goes into the request and is later passed to deCodeJson, so the
        // response can be decoded only with this value.
        final String randomStr = AndroidUtil.getN();
        BaseEncodeWithRefreshAsynchTask recommendAsync = new BaseEncodeWithRefreshAsynchTask(mContext,
                JSON.toJSONString(recommendReqDto), StringDecoder.decode(2753), api, randomStr, true, 1, pullToRefreshLayout);
        recommendAsync.setCallBack(new BaseEncodeWithRefreshAsynchTask.CallBack() {

            @Override
            public void setStr(String result, PullToRefreshLayout arg1) {
                Log.d(StringDecoder.decode(6021), result);
                try {
                    ResponseBasicEncodeDto dto = JSON.parseObject(result, ResponseBasicEncodeDto.class);
                    // Only a response whose code matches the decoded constant counts as success;
                    // any other code shows the server message and is handled as a failure.
                    if (StringDecoder.decode(6022).equals(dto.getCode())) {
                        if (arg1 != null) {
                            if (optType != 1) {
                                arg1.refreshFinish(PullToRefreshLayout.SUCCEED);
                            } else {
                                arg1.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                            }
                        }
                        // The data field is still encoded, so it is decoded with randomStr before
                        // the row list and the total are read from it.
                        String defjsonStr = AndroidUtil.deCodeJson(dto.getData(), randomStr);
                        if (optType != 1) {
                            mData = getData(JSON.parseObject(defjsonStr).getString(StringDecoder.decode(6023)));
                        } else {
                            mData = addData(JSON.parseObject(defjsonStr).getString(StringDecoder.decode(6025)));
                        }
                        // The total is read from the same decoded object; if it is missing,
                        // unboxing the null throws and control moves to the catch block below.
                        total = (Integer) JSON.parseObject(defjsonStr).get(StringDecoder.decode(6024));
                        firstTime = false;
                        addFriendAdapter.setList(mData);
                        addFriendAdapter.notifyDataSetChanged();
                        // With rows present, the empty footer is removed; with none, it is
                        // attached again. isFooter stops either step from repeating.
                        if ((mData != null && mData.size() > 0)) {
                            if (isFooter) {
                                gv_product.removeFooterView(footerParent);
                                isFooter = false;
                            }
                        } else {
                            if (!isFooter) {
                                gv_product.addFooterView(footerParent, null, false);
                                isFooter = true;
                            }
                        }
                    } else {
                        AndroidUtil.showToastMessage(mContext, dto.getMessage());
                        if (arg1 != null) {
                            if (optType != 1) {
                                arg1.refreshFinish(PullToRefreshLayout.FAIL);
                            } else {
                                // Undoes the page++ from loading(), so the next load-more asks for
                                // the same start row again.
                                page--;
                                arg1.loadmoreFinish(PullToRefreshLayout.FAIL);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any parsing or mapping failure, including one thrown inside getData or
                    // addData, ends here: a data-exception toast is shown and the indicator is
                    // finished as failed.
                    e.printStackTrace();
                    AndroidUtil.showToastMessage(mContext, R.string.data_exception);
                    if (arg1 != null) {
                        if (optType != 1) {
                            arg1.refreshFinish(PullToRefreshLayout.FAIL);
                        } else {
                            page--;
                            arg1.loadmoreFinish(PullToRefreshLayout.FAIL);
                        }
                    }
                }
            }

            @Override
            public void setErr(PullToRefreshLayout arg1) {
                if (arg1 != null) {
                    if (optType != 1) {
                        arg1.refreshFinish(PullToRefreshLayout.FAIL);
                    } else {
                        page--;
                        arg1.loadmoreFinish(PullToRefreshLayout.FAIL);
                    }
                }
            }
        });
        recommendAsync.execute();
    }

    /**
     * Turns the JSON array text into a new list of row maps. Null or the decoded sentinel string
     * gives an empty list, which then shows the empty footer.
     */
    private List<Map<String, Object>> getData(String dataListStr) {
        List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
        String language = AndroidUtil.getLanguage(mContext);
        if (dataListStr != null && !StringDecoder.decode(2720).equals(dataListStr)) {
            JSONArray object = JSON.parseArray(dataListStr);
            for (int i = 0; i < object.size(); i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                try {
                    // Localized fields are nested objects keyed by language code, and the current
                    // language's entry is taken. If that lookup throws, a fallback entry is stored
                    // so the row is still added.
                    map.put(StringDecoder.decode(2721),
                            JSON.parseObject(JSON.parseObject(object.get(i).toString()).getString(StringDecoder.decode(2722))
                                    .toString()).getString(language));
                } catch (Exception e) {
                    e.printStackTrace();
                    map.put(StringDecoder.decode(2739), StringDecoder.decode(2740));
                }
                try {
                    map.put(StringDecoder.decode(2723),
                            JSON.parseObject(JSON.parseObject(object.get(i).toString()).getString(StringDecoder.decode(2724))
                                    .toString()).getString(language));
                } catch (Exception e) {
                    e.printStackTrace();
                    map.put(StringDecoder.decode(2741), StringDecoder.decode(2742));
                }
                // Plain fields are not guarded, so a missing one throws out of this method to the
                // caller's catch, and the whole page is dropped.
                map.put(StringDecoder.decode(2725),
                        JSON.parseObject(object.get(i).toString()).getString(StringDecoder.decode(2726)).toString());
                map.put(StringDecoder.decode(2727),
                        JSON.parseObject(object.get(i).toString()).getString(StringDecoder.decode(2728)).toString());
                map.put(StringDecoder.decode(2729), language);
                map.put(StringDecoder.decode(2730),
                        JSON.parseObject(object.get(i).toString()).getString(StringDecoder.decode(2731)).toString());
                try {
                    map.put(StringDecoder.decode(2732),
                            JSON.parseObject(JSON.parseObject(object.get(i).toString()).getString(StringDecoder.decode(2733)))
                                    .get(language).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    map.put(StringDecoder.decode(2743), StringDecoder.decode(2744));
                }
                map.put(StringDecoder.decode(2734),
                        JSON.parseObject(object.get(i).toString()).getString(StringDecoder.decode(2735)).toString());
                map.put(StringDecoder.decode(2736),
                        JSON.parseObject(object.get(i).toString()).getInteger(StringDecoder.decode(2737)));
                // Every new row gets this flag set to true.
                map.put(StringDecoder.decode(2738), true);
                listItem.add(map);
            }
        }
        return listItem;
    }

    /**
     * Same mapping as getData, but each row is appended to mData in place. The returned list is
     * mData itself, so loaded pages build up, for example 12 rows then 24.
     */
    private List<Map<String, Object>> addData(String dataListStr) {
        String language = AndroidUtil.getLanguage(mContext);
        if (dataListStr != null && !StringDecoder.decode(2695).equals(dataListStr)) {
            JSONArray object = JSON.parseArray(dataListStr);
            for (int i = 0; i < object.size(); i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                try {
                    map.put(StringDecoder.decode(2696),
                            JSON.parseObject(JSON.parseObject(object.get(i).toString()).getString(StringDecoder.decode(2697))
                                    .toString()).getString(language));
                } catch (Exception e) {
                    e.printStackTrace();
                    map.put(StringDecoder.decode(2714), StringDecoder.decode(2715));
                }
                try {
                    map.put(StringDecoder.decode(2698),
                            JSON.parseObject(JSON.parseObject(object.get(i).toString()).getString(StringDecoder.decode(2699))
                                    .toString()).getString(language));
                } catch (Exception e) {
                    e.printStackTrace();
                    map.put(StringDecoder.decode(2716), StringDecoder.decode(2717));
                }
                map.put(StringDecoder.decode(2700),
                        JSON.parseObject(object.get(i).toString()).getString(StringDecoder.decode(2701)).toString());
                map.put(StringDecoder.decode(2702),
                        JSON.parseObject(object.get(i).toString()).getString(StringDecoder.decode(2703)).toString());
                map.put(StringDecoder.decode(2704), language);
                map.put(StringDecoder.decode(2705),
                        JSON.parseObject(object.get(i).toString()).getString(StringDecoder.decode(2706)).toString());
                try {
                    map.put(StringDecoder.decode(2707),
                            JSON.parseObject(JSON.parseObject(object.get(i).toString()).getString(StringDecoder.decode(2708)))
                                    .get(language).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    map.put(StringDecoder.decode(2718), StringDecoder.decode(2719));
                }
                map.put(StringDecoder.decode(2709),
                        JSON.parseObject(object.get(i).toString()).getString(StringDecoder.decode(2710)).toString());
                map.put(StringDecoder.decode(2711),
                        JSON.parseObject(object.get(i).toString()).getInteger(StringDecoder.decode(2712)));
                map.put(StringDecoder.decode(2713), true);
                mData.add(map);
            }
        }
        return mData;
    }

    @Override
    public void onResume() {
        // A new receiver is registered on every resume and removed in onPause; the pairing matters
        // because Android throws when asked to unregister a receiver that is not registered.
        mReceiver = new FriendReceiver();
        IntentFilter filter = new IntentFilter(StringDecoder.decode(2760));
        mContext.registerReceiver(mReceiver, filter);
        super.onResume();
    }

    @Override
    public void onPause() {
        mContext.unregisterReceiver(mReceiver);
        super.onPause();
    }

    /**
     * Only redraws the grid from the current rows; it neither reloads nor changes mData.
     */
    public class FriendReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            addFriendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(StringDecoder.decode(2758), hidden + StringDecoder.decode(2759));
        // Acts only when the fragment becomes visible. The request is sent only when
        // NetWorkUtil.isWifiConnected() returns true; otherwise a retry toast is shown.
        if (!hidden) {
            if (NetWorkUtil.isWifiConnected()) {
                if (firstTime) {
                    // 请求数据
                    page = 0;
                    recommendAsynchTask(0, null);
                }

            } else {
                AndroidUtil.showToastMessage(mContext, R.string.net_exception_retry);
            }

        }
    }

    @Override
    public void onArticleSelected() {
        // Unlike onHiddenChanged, this reloads from page 0 whether or not data has loaded before.
        if (NetWorkUtil.isWifiConnected()) {
            // 请求数据
            page = 0;
            recommendAsynchTask(0, null);
        } else {
            AndroidUtil.showToastMessage(mContext, R.string.net_exception_retry);
        }
    }

    @Override
    public void refreshDown() {

    }

    @Override
    public void loadDown() {

    }

    @Override
    public void refeshing(PullToRefreshLayout pullToRefreshLayout) {
        // A refresh always starts again from the first page and replaces all rows.
        page = 0;
        recommendAsynchTask(0, pullToRefreshLayout);
    }

    @Override
    public void loading(PullToRefreshLayout pullToRefreshLayout) {
        // Asks for another page only while fewer rows are held than the server total. For example,
        // with 12 rows and a total of 30, page becomes 1 and the request starts at row 12.
        if (mData.size() < total) {
            page++;
            recommendAsynchTask(1, pullToRefreshLayout);
        } else {
            // Runs when no request was started, so the load-more indicator is released when every
            // row is already loaded.
            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
    }

    /**
     * Sends the tapped item's id with the user and locale; the response is only logged and errors
     * are ignored, so a failure here never reaches the user.
     */
    private void receiveMessage(String rcId) {
        String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(2745));
        HightLightReceiveMessageReqDto dto = new HightLightReceiveMessageReqDto();
        dto.setUserId(userid);
        dto.setLocale(AndroidUtil.getLanguage(mContext));
        dto.setRcId(rcId);
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            // The map is built only for the log line below; if the conversion throws, an empty map
            // is logged and the request is still sent from the DTO's JSON.
            map = AndroidUtil.objectToMap(dto);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(StringDecoder.decode(2746), api);
        Log.d(StringDecoder.decode(2747), map.toString());
        final String randomStr = AndroidUtil.getN();
        // Unlike recommend requests, this task is given no refresh layout, and its two boolean
        // flags are both false.
        BaseEncodeAsynchTask getProductListAsynchTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto),
                StringDecoder.decode(2748), api, randomStr, false, false);
        getProductListAsynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {

            @Override
            public void doSomething() {
            }

            @Override
            public void setStr(String resultStr) {
                Log.d(StringDecoder.decode(6029), resultStr);
            }

            @Override
            public void setErr() {
            }
        });
        getProductListAsynchTask.execute();
    }
}
