/*
 * Shows a paged, pull-to-refreshable list of scanned contact cards held in mData and rendered by
 * CardAdapter. Every load goes through getPushTask. Type 3 replaces the list with page 1; type 1
 * appends the next page. Each reply is decoded with the random string sent with its request and
 * flattened into four-field maps. A placeholder footer is attached only while the list is empty,
 * tracked by isFooter. A broadcast receiver lives between onResume and onPause and only redraws
 * the adapter.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.galtenex.mobile.android.cds.smf.adapter.CardAdapter;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.BadgeFindPageReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.BadgeSaveReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.CardDelReqDto;
import com.galtenex.mobile.android.cds.smf.listener.MyListener;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeWithRefreshAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import decoder.StringDecoder;

/**
 * 朋友徽章活动.
 */
public class ScannedContactActivity extends Base1Activity implements MyListener.IOnRefreshListener {

    /**
     * A new instance is made in every onResume. onPause must unregister that same instance.
     */
    private FriendReceiver mReceiver;

    public ImageView back;
    /*选项*/
    private ImageView iv_more;
    /*每页数量*/
    public static int QUERY_QUANTITY = 10;
    public String category;
    public Activity mActivity;
    /*进度条*/
    public ProgressDialogHelper pdHelper;
    /*标题*/
    public TextView tv_head;

    public ListView content_view;
    public CardAdapter listItemAdapter;
    /**
     * getData replaces this list with a new one, while addData appends to it in place. The adapter
     * is re-pointed at it with setList after each successful reply.
     */
    private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

    public SimpleDateFormat formatDate = new SimpleDateFormat(StringDecoder.decode(4667));

    public int count = 1;
    /*数据页数*/
    public int page = 1;
    /**
     * Starts true because onCreate attaches the footer. The flag keeps the add and remove calls
     * from running twice in a row.
     */
    public boolean isFooter = true;
    public View footer;
    public LinearLayout footerParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These are assigned before super.onCreate, so they are already set while the base class's
        // onCreate runs.
        mContext = this;
        mActivity = this;
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v2_list_menu);

        PullToRefreshLayout ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        // This activity is passed as the refresh listener, so pull gestures arrive at refeshing
        // and loading below.
        ptrl.setOnRefreshListener(new MyListener(mContext, this));

        //等待框
        pdHelper = ProgressDialogHelper.getInstance();

        //页脚
        footer = LayoutInflater.from(mContext).inflate(R.layout.v2_footer, null);
        footerParent = new LinearLayout(mContext);
        RelativeLayout.LayoutParams footerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        footer.setLayoutParams(footerLayoutParams);
        footerParent.addView(footer);

        back = (ImageView) this.findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        iv_more = (ImageView) this.findViewById(R.id.iv_more);
        iv_more.setImageResource(R.drawable.v2_favorite_more);
        iv_more.setVisibility(View.VISIBLE);
        // Opens a confirmation dialog. Only the positive button sends the request; cancel just
        // closes the dialog.
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
                ab.setMessage(R.string.clear_history);
                ab.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        badgeExportAsynchTask();
                    }
                });
                ab.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
                ab.show();
            }
        });
        tv_head = (TextView) this.findViewById(R.id.tv_head_bar);
        content_view = (ListView) this.findViewById(R.id.content_view);
        content_view.setFooterDividersEnabled(false);//隐藏页脚分割线
        content_view.setDividerHeight(AndroidUtility.dip2px(mContext, StringDecoder.decode(4696)));
        tv_head.setText(R.string.scanned_contact);

        // The footer is added as non-selectable before setAdapter, because older platform versions
        // require footers to be added before the adapter is set.
        content_view.addFooterView(footerParent, null, false);

        listItemAdapter = new CardAdapter(mContext, mData);

        content_view.setAdapter(listItemAdapter);
        content_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Rapid repeat taps are ignored so the detail screen is not opened twice.
                if (!AndroidUtility.isFastDoubleClick()) {
                    String itemUaid = "";
                    String uid = StringDecoder.decode(5338);
                    if (null != mData.get(i).get(StringDecoder.decode(5339)))
                        itemUaid = mData.get(i).get(StringDecoder.decode(5340)).toString();
                    String cardContent = mData.get(i).get(StringDecoder.decode(5341)).toString();
                    // The card content and an int flag of 1 are passed to VCardActivity in a
                    // bundle.
                    Intent i1 = new Intent(mContext, VCardActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(StringDecoder.decode(5342), cardContent);
                    bundle.putInt(StringDecoder.decode(5343), 1);
                    i1.putExtras(bundle);
                    startActivity(i1);
                }
            }
        });
        // Initial load: type 3 with page 1. The null layout means there is no pull indicator to
        // finish.
        getPushTask(3, null);
    }

    /**
     * Returns a new list, which is empty when the input is null or equals the decoded sentinel.
     * Each array element is reparsed as an object, and four string fields are copied into a map.
     * If a field is missing, getString returns null and the toString call throws.
     */
    private List<Map<String, Object>> getData(String array) {

        List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
        String language = AndroidUtil.getLanguage(mContext);
        if (null != array && !StringDecoder.decode(4683).equals(array)) {

            JSONArray txt = JSON.parseArray(array);
            for (int i = 0; i < txt.size(); i++) {

                Map<String, Object> map = new HashMap<String, Object>();
                map.put(StringDecoder.decode(4684), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(4685)).toString());
                map.put(StringDecoder.decode(4686), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(4687)).toString());
                map.put(StringDecoder.decode(4688), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(4689)).toString());
                map.put(StringDecoder.decode(4690), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(4691)).toString());

                listItem.add(map);
            }
        }
        return listItem;
    }

    /**
     * Same parsing as getData, but it appends to mData and returns that same list. The caller's
     * reassignment therefore keeps the reference the adapter already holds.
     */
    private List<Map<String, Object>> addData(String array) {

        String language = AndroidUtil.getLanguage(mContext);
        if (null != array && !StringDecoder.decode(4668).equals(array)) {

            JSONArray txt = JSON.parseArray(array);
            for (int i = 0; i < txt.size(); i++) {

                Map<String, Object> map = new HashMap<String, Object>();
                map.put(StringDecoder.decode(4669), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(4670)).toString());
                map.put(StringDecoder.decode(4671), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(4672)).toString());
                map.put(StringDecoder.decode(4673), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(4674)).toString());
                map.put(StringDecoder.decode(4675), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(4676)).toString());

                mData.add(map);
            }
        }
        return mData;
    }

    @Override
    public void onResume() {

        //注册消息监听
        mReceiver = new FriendReceiver();
        IntentFilter intentFilter = new IntentFilter(StringDecoder.decode(4697));
        // Registered on the activity's own context and paired with the unregister call in onPause.
        mContext.registerReceiver(mReceiver, intentFilter);
        super.onResume();
    }

    @Override
    public void onPause() {

        // Each pause unregisters the receiver made by the preceding resume. Unregistering a
        // receiver that is not registered would throw IllegalArgumentException.
        mContext.unregisterReceiver(mReceiver);
        super.onPause();
    }

    @Override
    public void refreshDown() {

    }

    @Override
    public void loadDown() {

    }

    /**
     * Pull-down proceeds only on Wi-Fi. It resets page to 1 and uses type 3, so the list is
     * replaced. Otherwise the indicator is ended with FAIL so the pull gesture does not hang.
     */
    @Override
    public void refeshing(final PullToRefreshLayout pullToRefreshLayout) {

        if (NetWorkUtil.isWifiConnected()) {

            page = 1;
            getPushTask(3, pullToRefreshLayout);
        } else {

            AndroidUtil.showToastMessage(mContext, R.string.check_net);
            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
        }
    }

    /**
     * Increments page before the request. Failure paths in getPushTask decrement it again, so page
     * 2 becomes 3 and returns to 2 if the request fails.
     */
    @Override
    public void loading(final PullToRefreshLayout pullToRefreshLayout) {

        if (NetWorkUtil.isWifiConnected()) {

            page++;
            getPushTask(1, pullToRefreshLayout);
        } else {

            AndroidUtil.showToastMessage(mContext, R.string.check_net);
            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
        }
    }

    /**
     * types equal to 1 append; any other value replaces. It is copied into a final local so the
     * anonymous callback can read it. The same randomStr sent with the request is later used to
     * decode the reply's data.
     */
    private void getPushTask(int types, final PullToRefreshLayout pullToRefreshLayout) {

        BadgeFindPageReqDto dto = new BadgeFindPageReqDto();
        dto.setLocale(AndroidUtil.getLanguage(mContext));
        dto.setPageNo(page);
        dto.setPageSize(QUERY_QUANTITY);

        String userid = preferenceHelper.getSavedData(StringDecoder.decode(4692), StringDecoder.decode(4693));
        dto.setUserId(userid);

        final String command = AndroidUtil.apiBuild(mContext, StringDecoder.decode(4694));

        String randomStr = AndroidUtil.getN();
        final int type = types;
        // The layout, which may be null, is handed to the task and comes back as the callback
        // parameter.
        BaseEncodeWithRefreshAsynchTask loginTask = new BaseEncodeWithRefreshAsynchTask(mContext, JSON.toJSONString(dto), StringDecoder.decode(4695), command, randomStr, true, 1, pullToRefreshLayout);
        loginTask.setCallBack(new BaseEncodeWithRefreshAsynchTask.CallBack() {
            @Override
            public void setStr(String str, PullToRefreshLayout pullToRefreshLayout) {
                ResponseBasicEncodeDto res = JSON.parseObject(str, ResponseBasicEncodeDto.class);
                // On the success code, the matching indicator (refresh or load-more) is finished
                // first, then the data is decoded and applied.
                if (StringDecoder.decode(6519).equals(res.getCode())) {
                    if (pullToRefreshLayout != null) {
                        if (type != 1) {
                            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                        } else {
                            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    }

                    // The payload can only be read with the random string that went out with this
                    // request.
                    String decode = AndroidUtil.deCodeJson(res.getData(), randomStr);
                    if (type != 1) {

                        mData = getData(JSON.parseObject(decode).getString(StringDecoder.decode(6520)));
                    } else {

                        mData = addData(JSON.parseObject(decode).getString(StringDecoder.decode(6521)));
                    }
                    // An empty result reattaches the placeholder footer and hides the menu button.
                    // For example, a first page with 0 items shows the footer, and a later reply
                    // with 10 items removes it.
                    if (null != mData && mData.size() > 0) {

                        if (isFooter) {

                            content_view.removeFooterView(footerParent);
                            isFooter = false;
                        }
                        iv_more.setVisibility(View.VISIBLE);
                    } else {

                        if (!isFooter) {

                            content_view.addFooterView(footerParent, null, false);
                            isFooter = true;
                        }
                        iv_more.setVisibility(View.GONE);
                    }
                    // The adapter gets the current list reference before redrawing, because
                    // getData may have created a new list.
                    listItemAdapter.setList(mData);
                    listItemAdapter.notifyDataSetChanged();
                } else {

                    // Only the append path rolls page back. A refresh already set page to 1, so
                    // there is nothing to undo.
                    if (pullToRefreshLayout != null) {

                        if (type != 1) {

                            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                        } else {

                            page--;
                            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                        }
                    }
                    AndroidUtil.showToastMessage(mContext, res.getMessage());
                }

            }

            // Transport failure: the same indicator finish and page rollback as an error code, but
            // no toast is shown.
            @Override
            public void setErr(PullToRefreshLayout pullToRefreshLayout) {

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
        loginTask.execute();
    }

    /**
     * Sends only the saved user id. The reply's message is shown as a toast whether or not the
     * code matches, and the list is not reloaded.
     */
    private void badgeExportAsynchTask() {

        final String command1 = AndroidUtil.apiBuild(mContext, StringDecoder.decode(4677));

        BadgeSaveReqDto dto = new BadgeSaveReqDto();
        String userid = preferenceHelper.getSavedData(StringDecoder.decode(4678), StringDecoder.decode(4679));
        dto.setUserId(userid);

        String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask loginTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), StringDecoder.decode(4680), command1, randomStr, true);
        loginTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String str) {
                // Logs the raw reply before parsing.
                Log.d(StringDecoder.decode(6501), str);
                ResponseBasicEncodeDto res = JSON.parseObject(str, ResponseBasicEncodeDto.class);
                if (StringDecoder.decode(6502).equals(res.getCode())) {

                    AndroidUtil.showToastMessage(mContext, res.getMessage());
                } else {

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
        loginTask.execute();
    }

    /**
     * Sends the given ids. On the success code it resets to page 1 and reloads the list with type
     * 3. Otherwise it only shows the reply's message.
     */
    private void deleteHistoryAsynchTask(String ids_str) {

        CardDelReqDto dto = new CardDelReqDto();
        dto.setLocale(AndroidUtil.getLanguage(mContext));
        dto.setId(ids_str);

        final String command = AndroidUtil.apiBuild(mContext, StringDecoder.decode(4681));
        final int type = 1;
        String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask loginTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), StringDecoder.decode(4682), command, randomStr, true, type);
        loginTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String str) {

                ResponseBasicEncodeDto res = JSON.parseObject(str, ResponseBasicEncodeDto.class);
                if (StringDecoder.decode(6497).equals(res.getCode())) {

                    AndroidUtil.showToastMessage(mContext, res.getMessage());
                    page = 1;
                    getPushTask(3, null);
                } else {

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
        loginTask.execute();
    }

    /**
     * Any returning result reloads page 1, whatever the request and result codes are.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        page = 1;
        getPushTask(3, null);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only redraws from the current mData; nothing is fetched.
     */
    public class FriendReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            listItemAdapter.notifyDataSetChanged();
        }

    }
}
