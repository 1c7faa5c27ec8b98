/*
 * Drives a screen that searches the signed-in user's friend list by name and deletes friends from
 * it. The search button and pull-to-refresh reset paging and call getFriendListAsynchTask with
 * type 1. Scrolling to the end calls it with the next page and type 0. Its callback decodes the
 * reply with that request's random string, then either replaces or extends mData, records total
 * and the page, and redraws the list through CircleAdapter. Deleting a row asks for confirmation,
 * calls deleteFriendAsynchTask, and reloads the first page when that succeeds. A receiver
 * registered between onResume and onPause redraws the list when a matching broadcast arrives.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.adapter.CircleAdapter;
import com.galtenex.mobile.android.cds.smf.content.model.friend.GetFriendResponstDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.GetFriendListReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.InsertFriendReqDto;
import com.galtenex.mobile.android.cds.smf.fragment.TwoFragment;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.BitmapUtil;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.widget.MyListView;
import com.galtenex.mobile.android.cds.smf.widget.SlideView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import decoder.StringDecoder;

/**
 * Paging state lives in the fields page, total and isRefresh, which are read by the list listeners
 * and written by the request callbacks; mData and mMessageItems are rebuilt or extended together
 * by the getData and addData overloads.
 */
public class V2SearchFriendActivity extends Base1Activity{
    public ImageView back, iv_ok;
    public Bitmap bm = null;
    public List<GetFriendResponstDto.Item> items = new ArrayList<GetFriendResponstDto.Item>();
    private EditText s_name;
    private TextView tv_btn;
    private MyListView gv_friend;
    /**
     * Rows shown by circleAdapter, one map per friend holding a name value, an id value and an
     * image value. A type-1 load replaces this list; other loads append to it in place.
     */
    private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
    /**
     * Index of the last page that loaded successfully. It is reset to 0 before a fresh load and
     * takes the request's page argument only when a response succeeds; onLoading asks for page +
     * 1.
     */
    public int page = 1;
    public int count = 1;
    public int targetId;
    /**
     * Rows per request, used both as the request size and as the multiplier that turns a page
     * index into a start row.
     */
    public static  int  QUERY_QUANTITY = 15;
    /**
     * 总条数
     */
    public int total = 0;
    public TextView tv_head;
    /**
     * Kept in step with mData, one item per row with the display text, icon path and target id;
     * SlideAdapter reads from it.
     */
    private List<TwoFragment.MessageItem> mMessageItems =  new ArrayList<TwoFragment.MessageItem>();//消息
    private CircleAdapter circleAdapter = null;
    private FriendReceiver mReceiver;

    /**
     * In the shown code this flag is only ever set to true, so an item click falls into the branch
     * that collapses the open slide view.
     */
    private  boolean isResponseItemClick = true;

    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            switch (msg.what)
            {
                case 1:
                    break;
                case 2:
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * False while a pull-refresh request is in flight, which stops onLoading from asking for
     * another page at the same time; the request's doSomething callback sets it back to true.
     */
    public boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_v2_search_friend);
        // Loads a saved preference value into the username field inherited from Base1Activity.
        username = preferenceHelper.getSavedData(StringDecoder.decode(10466), StringDecoder.decode(10467));
        s_name = (EditText)findViewById(R.id.s_name);
        back = (ImageView) findViewById(R.id.ic_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_btn = (TextView)findViewById(R.id.tv_btn);
        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search runs only when NetWorkUtil.isWifiConnected() returns true; otherwise
                // the tips6 toast is shown and nothing is sent.
                if (NetWorkUtil.isWifiConnected()) {
                    s_name.clearFocus();
                    InputMethodManager imm = (InputMethodManager)getSystemService(StringDecoder.decode(6997));
                    imm.hideSoftInputFromWindow(s_name.getWindowToken(), 0); //强制隐藏键盘
                    // Resetting to page 0 with type 1 makes the search replace the whole list with
                    // the first 15 matches for the typed name.
                    page = 0;
                    count = 0;
                    getFriendListAsynchTask(page,1);
                }else{
                    AndroidUtil.showToastMessage(mContext,  R.string.tips6);
                }
            }
        });

        // The adapter gets the current mData list here, but type-1 loads assign a new list to
        // mData, so the callback passes it in again with setList before redrawing.
        circleAdapter = new CircleAdapter(mContext,mData);
        circleAdapter.setShowDel(true);
        circleAdapter.setOnDelListener(new CircleAdapter.onSwipeListener()
        {
            @Override
            public void onDel(final int position)
            {
                // The dialog reads the row at position from mData twice: once to build the message
                // and again when OK is pressed to get the id to delete.
                if(mData != null && mData.size() >0){
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    String str = getResources().getString(R.string.sure_to_del);
                    // The confirmation text formats the sure_to_del string with one value from the
                    // row map wrapped between two decoded strings.
                    String xx = StringDecoder.decode(6817) + mData.get(position).get(StringDecoder.decode(6818)) + StringDecoder.decode(6819);
                    String msg = String.format(str,xx);
                    builder.setTitle(getResources().getString(R.string.tips));
                    builder.setMessage(msg);
                    builder.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The id value in the row map is turned into a string and sent as the
                            // friend to delete; the row is not removed locally and disappears only
                            // once the reload after deletion responds.
                            deleteFriendAsynchTask(mData.get(position).get(StringDecoder.decode(1793)).toString());
                        }
                    });
                    builder.setNegativeButton(R.string.cancle,new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }

            @Override
            public void onClick(int position) {
            }
        });

        gv_friend = (MyListView) findViewById(R.id.f_list);
        gv_friend.setAdapter(circleAdapter);

        gv_friend.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                // A click either resets the flag or, when the flag is set, collapses the slide
                // view that is currently open and forgets it.
                if (!isResponseItemClick)
                {
                    isResponseItemClick = true;
                }
                else
                {
                    if (mLastSlideViewWithStatusOn != null)
                    {
                        mLastSlideViewWithStatusOn.shrink();
                        mLastSlideViewWithStatusOn = null;
                    }

                }
            }

        });
        // A pull refresh first sets isRefresh to false, then reloads page 0 with type 1, so the
        // list is replaced by the first page rather than extended.
        gv_friend.setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                /**
                 * 下载最新数据
                 */
                isRefresh = false;
                page = 0;
                count = 0;
                getFriendListAsynchTask(page,1);

            }

            @Override
            public void onLoading() {
                // Another page is requested only when no pull refresh is in flight and total
                // exceeds the loaded count. With 30 rows loaded, total 31 loads
                // page 2 (rows 30 to 44), while total 30 loads nothing.
                if (isRefresh && mData != null && (total > mData.size())) {
                    getFriendListAsynchTask(page + 1,0);

                }
            }
        });
    }


    /**
     * Builds a new row list from the DTO's rows and starts mMessageItems afresh. Each row map gets
     * name, id and image, and the matching message item gets the id joined to a decoded suffix as
     * its target id.
     */
    private List<Map<String,  Object>> getData(GetFriendResponstDto responstDto){
        List<Map<String,  Object>> listItem = new ArrayList<Map<String, Object>>();
        mMessageItems = new ArrayList<TwoFragment.MessageItem>();
        // A null DTO or one with no rows returns an empty list, and mMessageItems is still left
        // cleared.
        if(responstDto != null && responstDto.getRows().size() > 0) {
            for (int i = 0; i < responstDto.getRows().size(); i++) {
                Map<String, Object> mPerson = new HashMap<String,  Object>();
                mPerson.put(StringDecoder.decode(10442), responstDto.getRows().get(i).getName());
                mPerson.put(StringDecoder.decode(10443), responstDto.getRows().get(i).getId());
                mPerson.put(StringDecoder.decode(10444), responstDto.getRows().get(i).getImg());
                listItem.add(mPerson);

                //加入消息列表
                TwoFragment.MessageItem accountItem = new TwoFragment.MessageItem();
                accountItem.msg = responstDto.getRows().get(i).getName();
                accountItem.iconRes = responstDto.getRows().get(i).getImg();
                accountItem.targetId = responstDto.getRows().get(i).getId() + StringDecoder.decode(10445);

                mMessageItems.add(accountItem);
            }
        }
        return listItem;
    }

    /**
     * The DTO variant of the append path adds rows to mData and mMessageItems without clearing
     * either one, and returns mData itself rather than a copy.
     */
    private List<Map<String,  Object>> addData(GetFriendResponstDto responstDto){
        if(responstDto != null && responstDto.getRows().size() > 0) {
            for (int i = 0; i < responstDto.getRows().size(); i++) {
                Map<String, Object> mPerson = new HashMap<String,  Object>();
                mPerson.put(StringDecoder.decode(10418), responstDto.getRows().get(i).getName());
                mPerson.put(StringDecoder.decode(10419), responstDto.getRows().get(i).getId());
                mPerson.put(StringDecoder.decode(10420), responstDto.getRows().get(i).getImg());
                mData.add(mPerson);

                TwoFragment.MessageItem accountItem = new TwoFragment.MessageItem();
                accountItem.msg = responstDto.getRows().get(i).getName();
                accountItem.iconRes = responstDto.getRows().get(i).getImg();
                accountItem.targetId = responstDto.getRows().get(i).getId() + StringDecoder.decode(10421);

                mMessageItems.add(accountItem);
            }
        }
        // The caller gets back the same list object, so assigning the result to mData keeps the
        // adapter's list unchanged.
        return mData;
    }

    /**
     * Parses a JSON array string into a fresh row list and resets mMessageItems. For a null input,
     * or one equal to a decoded sentinel string, it returns an empty list with the message items
     * cleared.
     */
    private List<Map<String,  Object>> getData( String  data){
        List<Map<String,  Object>> listItem = new ArrayList<Map<String, Object>>();
        mMessageItems = new ArrayList<TwoFragment.MessageItem>();
        AndroidUtil.getLanguage(mContext);
        if(data!= null && !StringDecoder.decode(10446).equals(data)) {
            // Every field read parses the array element from its string again. A missing field
            // makes getString return null, and the toString call then throws; the request callback
            // catches this and shows the tips3 toast.
            JSONArray bb  =  JSON.parseArray(data);
            for (int i = 0; i < bb.size(); i++) {
                Map<String, Object> mPerson = new HashMap<String,  Object>();
                // The display name is joined from two fields of the element with three decoded
                // pieces around them. The message item's text is built the same way, so both lists
                // show the same label.
                mPerson.put(StringDecoder.decode(10447),  JSON.parseObject(bb.get(i).toString()).getString(StringDecoder.decode(10448)).toString() + StringDecoder.decode(10449) + JSON.parseObject(bb.get(i).toString()).getString(StringDecoder.decode(10450)).toString() + StringDecoder.decode(10451));
                mPerson.put(StringDecoder.decode(10452),  JSON.parseObject(bb.get(i).toString()).getString(StringDecoder.decode(10453)).toString());
                mPerson.put(StringDecoder.decode(10454),  JSON.parseObject(bb.get(i).toString()).getString(StringDecoder.decode(10455)).toString());
                listItem.add(mPerson);

                //加入消息列表
                TwoFragment.MessageItem accountItem = new TwoFragment.MessageItem();
                accountItem.msg = JSON.parseObject(bb.get(i).toString()).getString(StringDecoder.decode(10456)).toString() + StringDecoder.decode(10457) + JSON.parseObject(bb.get(i).toString()).getString(StringDecoder.decode(10458)).toString() + StringDecoder.decode(10459);
                accountItem.iconRes = JSON.parseObject(bb.get(i).toString()).getString(StringDecoder.decode(10460)).toString();
                accountItem.targetId = JSON.parseObject(bb.get(i).toString()).getString(StringDecoder.decode(10461)).toString();


                mMessageItems.add(accountItem);
            }
        }
        return listItem;
    }

    /**
     * Same parsing as getData(String), but it appends to mData and mMessageItems in place and
     * returns mData. This is how a next-page load grows the list, for example from 15 rows to 30.
     */
    private List<Map<String,  Object>> addData( String  data){
        AndroidUtil.getLanguage(mContext);
        if(data!= null && !StringDecoder.decode(10422).equals(data)) {
            JSONArray bb  =  JSON.parseArray(data);
            for (int i = 0; i < bb.size(); i++) {
                Map<String, Object> mPerson = new HashMap<String,  Object>();
                mPerson.put(StringDecoder.decode(10423),  JSON.parseObject(bb.get(i).toString()).getString(StringDecoder.decode(10424)).toString() + StringDecoder.decode(10425) + JSON.parseObject(bb.get(i).toString()).getString(StringDecoder.decode(10426)).toString() + StringDecoder.decode(10427));
                mPerson.put(StringDecoder.decode(10428),  JSON.parseObject(bb.get(i).toString()).getString(StringDecoder.decode(10429)).toString());
                mPerson.put(StringDecoder.decode(10430),  JSON.parseObject(bb.get(i).toString()).getString(StringDecoder.decode(10431)).toString());
                mData.add(mPerson);

                TwoFragment.MessageItem accountItem = new TwoFragment.MessageItem();
                accountItem.msg =  JSON.parseObject(bb.get(i).toString()).getString(StringDecoder.decode(10432)).toString() + StringDecoder.decode(10433)+  JSON.parseObject(bb.get(i).toString()).getString(StringDecoder.decode(10434)).toString() + StringDecoder.decode(10435);
                accountItem.iconRes =  JSON.parseObject(bb.get(i).toString()).getString(StringDecoder.decode(10436)).toString();
                accountItem.targetId =  JSON.parseObject(bb.get(i).toString()).getString(StringDecoder.decode(10437)).toString();

                mMessageItems.add(accountItem);
            }
        }
        return mData;
    }
    /**
     * 当前展开的滑动view，同一时间只有一个
     */
    private SlideView mLastSlideViewWithStatusOn;
    @Override
    protected void onResume() {
        // A new receiver is created on each resume and unregistered on pause, so it only receives
        // broadcasts while the screen is in the foreground and each registration has a matching
        // unregister.
        mReceiver = new FriendReceiver();
        IntentFilter intentFilter = new IntentFilter(StringDecoder.decode(10468));
        registerReceiver(mReceiver, intentFilter);
        super.onResume();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(mReceiver);
        super.onPause();
    }
    /**
     * The broadcast only triggers a redraw of the current mData; it does not reload anything from
     * the server.
     */
    public class FriendReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String pic = intent.getStringExtra(StringDecoder.decode(6215));
            // The redraw happens only when the string extra is present and differs from a decoded
            // sentinel value.
            if(pic != null && !StringDecoder.decode(6216).equals(pic)){
                circleAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Renders mMessageItems as swipeable rows. Each row is a SlideView wrapping the inflated list
     * item layout, and its delete handle opens the same confirmation flow as the main list.
     */
    private class SlideAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        public SlideAdapter()
        {
            super();
            mInflater = getLayoutInflater();
        }
        @Override
        public int getCount() {
            return mMessageItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mMessageItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is reused with the ViewHolder stored in its tag. A new one is
            // built by inflating the item layout into a fresh SlideView and tagging it with a new
            // holder.
            SlideView slideView = (SlideView) convertView;
            final TwoFragment.MessageItem item = mMessageItems.get(position);
            ViewHolder holder;
            if (slideView == null) {
                View itemView = mInflater.inflate(R.layout.list_item_icon_text_slide, null);
                slideView = new SlideView(mContext);
                slideView.setContentView(itemView);
                holder = new ViewHolder(slideView);
                slideView.setTag(holder);
            } else {
                holder = (ViewHolder) slideView.getTag();
            }
            if(item != null) {
                item.slideView = slideView;
                // The item is linked to the view now showing it, and the view is collapsed, so a
                // recycled row never shows the open state left over from the row it showed before.
                item.slideView.shrink();
                holder.msg.setText(item.msg);
                holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        String str = getResources().getString(R.string.sure_to_del);
                        String xx = StringDecoder.decode(7395) + item.msg + StringDecoder.decode(7396);
                        String msg = String.format(str,xx);
                        builder.setTitle(getResources().getString(R.string.tips));
                        builder.setMessage(msg);
                        builder.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Deletion here uses the item's targetId string directly, the
                                // value set when the item was built in getData or addData.
                                deleteFriendAsynchTask(item.targetId);
                            }
                        });
                        builder.setNegativeButton(R.string.cancle,new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                });

                String icon = item.iconRes;
                // The image address is an API base built by apiBuild plus the item's icon path,
                // passed through BitmapUtil.imageFormat; Glide shows def_head until the image
                // arrives.
                String img = AndroidUtil.apiBuild(mContext, StringDecoder.decode(7892));
                String final_path = img+item.iconRes;
                final_path = BitmapUtil.imageFormat(final_path);
                Glide.with(mContext).load(final_path).placeholder(R.drawable.def_head).into(holder.icon);
            }
            return slideView;
        }
    }

    /**
     * Holds the icon, text and delete-handle views of one row, looked up once when the row view is
     * created so that rebinding skips findViewById.
     */
    private static class ViewHolder {
        public TextView msg;
        public ImageView icon;
        public ViewGroup deleteHolder;
        public ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.msg_icon);
            msg = (TextView) view.findViewById(R.id.msg);
            deleteHolder = (ViewGroup)view.findViewById(R.id.holder);
        }
    }

    /**
     * 获取朋友信息
     */
    private void getFriendListAsynchTask(int page,final  int type) {
        // Requests one page of friends and applies it: type 1 replaces mData with the result, any
        // other type appends to it. The request carries the locale, the saved user id as the
        // target, a size of 15, the start row, a fixed type of 2 and the trimmed search text.
        String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(10462));
        GetFriendListReqDto getFriendReqDto = new GetFriendListReqDto();

        getFriendReqDto.setLocale(AndroidUtil.getLanguage(mContext));
        String userid = preferenceHelper.getSavedData(StringDecoder.decode(10463), StringDecoder.decode(10464));
        getFriendReqDto.setTargetId(userid);
        getFriendReqDto.setSize(QUERY_QUANTITY);
        // The offset counts whole pages of QUERY_QUANTITY rows, so page 0 starts at row 0 and page
        // 2 at row 30. The page argument shadows the field, which takes it only once the page has loaded.
        getFriendReqDto.setStartRow(QUERY_QUANTITY * page);
        getFriendReqDto.setType(2);
        getFriendReqDto.setSearchName(s_name.getText().toString().trim());
        // The random string goes out with the request and is used again in the callback to decode
        // the reply, so both uses must see the same value, which is why it is captured as final.
        final String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask getListAysnchTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(getFriendReqDto), StringDecoder.decode(10465), api, randomStr, true);
        getListAysnchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {

            @Override
            public void setStr(String str) {
                Log.d(StringDecoder.decode(7105), str);
                try {
                    ResponseBasicEncodeDto getResponseDto = JSON.parseObject(str, ResponseBasicEncodeDto.class);
                    // A reply counts as successful only when its code equals the decoded success
                    // string; any other code shows the server's message and leaves the list and
                    // page unchanged.
                    if ( StringDecoder.decode(7106).equals(getResponseDto.getCode())) {

                        String sldata = getResponseDto.getData();
                        String deStr =AndroidUtil.deCodeJson(sldata, randomStr);
                        // This is the type argument, not the field: 1 from the search button, pull
                        // refresh and post-delete reload, 0 from onLoading.
                        if(type == 1) {
                            mData = getData(JSON.parseObject(deStr).get(StringDecoder.decode(7107)).toString());
                        }else{
                            mData = addData(JSON.parseObject(deStr).get(StringDecoder.decode(7109)).toString());
                        }
                        // The total is read from the decoded object and later compared with
                        // mData.size() in onLoading to decide whether more pages exist.
                        total = (Integer) JSON.parseObject(deStr).get(StringDecoder.decode(7108));
                        // The page only advances after a successful reply. For example, if page 1
                        // is loaded and the request for page 2 fails, page stays at 1 and the next
                        // scroll to the end asks for page 2 again.
                        V2SearchFriendActivity.this.page = page;
                        // The adapter is handed mData again because a type-1 load replaces the
                        // list object it was holding.
                        circleAdapter.setList(mData);
                        circleAdapter.notifyDataSetChanged();
                    } else{
                        AndroidUtil.showToastMessage(mContext, getResponseDto.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AndroidUtil.showToastMessage(mContext, R.string.tips3);
                }
            }

            @Override
            public void doSomething() {
                // Ends the list's refresh indicator and sets isRefresh back to true, so onLoading
                // can ask for the next page again after a pull refresh.
                gv_friend.onRefreshComplete();
                isRefresh = true;
            }

            @Override
            public void setErr() {
            }
        });

        // 启动异步线程访问服务器
        getListAysnchTask.execute();
    }
    // 删除朋友
    private void deleteFriendAsynchTask(String target) {
        // Sends a delete for one friend through the same encoded request task. The saved user id
        // goes into setTargetId and the chosen friend's id into setUserId.
        String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(10438));
        InsertFriendReqDto insertFriendReqDto = new InsertFriendReqDto();

        insertFriendReqDto.setLocale(AndroidUtil.getLanguage(mContext));
        String userid = preferenceHelper.getSavedData(StringDecoder.decode(10439), StringDecoder.decode(10440));
        insertFriendReqDto.setTargetId(userid);
        insertFriendReqDto.setUserId(target);
        final String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask getListAysnchTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(insertFriendReqDto),  StringDecoder.decode(10441), api, randomStr, true);
        getListAysnchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {

            @Override
            public void setStr(String str) {
                Log.d(StringDecoder.decode(7046), str);
                try {
                    ResponseBasicEncodeDto getResponseDto = JSON.parseObject(str, ResponseBasicEncodeDto.class);
                    // On success the server message is shown and paging is reset, and the first
                    // page is reloaded with type 1 so the list is rebuilt without the deleted
                    // friend.
                    if ( StringDecoder.decode(7047).equals(getResponseDto.getCode())){
                        AndroidUtil.showToastMessage(mContext, getResponseDto.getMessage());
                        page = 0;
                        count = 0;
                        getFriendListAsynchTask(page,1);
                    }else{
                        AndroidUtil.showToastMessage(mContext, getResponseDto.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AndroidUtil.showToastMessage(mContext, R.string.tips3);
                }
            }

            @Override
            public void doSomething() {
            }

            @Override
            public void setErr() {
            }
        });

        // 启动异步线程访问服务器
        getListAysnchTask.execute();
    }
}
