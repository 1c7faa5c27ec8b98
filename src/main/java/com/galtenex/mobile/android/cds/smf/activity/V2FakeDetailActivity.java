/*
 * Shows the details of one product report, passed as a JSON string in the launching intent's
 * extras, in text views plus a picture. onCreate parses the JSON into fd and fills the views. It
 * stores the picture name in pic, queues message 1 on myHandler to load that picture, and starts a
 * service with the same name. While the screen is resumed, FakeReceiver turns broadcast operation
 * 1 into a reload of the picture from storage and operation 2 into the default drawable, both
 * through myHandler. readFile falls back to the default drawable whenever no usable picture is
 * found.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.content.model.FakeResponseDto;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import decoder.StringDecoder;

public class V2FakeDetailActivity extends Base1Activity
{
  
    private ImageView back;
    private TextView  tv_head;
    private TextView  t1;
	private TextView  t2;
    private TextView  t3;
	private TextView  t4;
    private TextView  t5;
    private TextView  t6;
    private TextView  t7;
    private TextView  t8;
    private TextView  t9;
    public static final String TAG = null;
    private ImageView fake_image;
    /**
     * Directory segment placed between the storage root and the picture name in the path that
     * readFile builds.
     */
    private String fakepath = StringDecoder.decode(1515);
    /**
     * Picture file name read by readFile; onCreate replaces it with fd.getPic() before the first
     * load.
     */
    private String pic = StringDecoder.decode(1516);
    /**
     * Formats the creation and production timestamps, which are treated as milliseconds since the
     * epoch.
     */
    public SimpleDateFormat formatDate = new SimpleDateFormat(
			StringDecoder.decode(1517));
	private FakeReceiver mReceiver;
	
    public FakeResponseDto.FakeDto fd = new FakeResponseDto.FakeDto();

    static
    {
        StringDecoder.initClass(V2FakeDetailActivity.class, 307);
    }

	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fake_details);
        // myHandler and readFile load resources through mContext, so it must be set before any
        // message is handled.
        mContext=this;
        back = (ImageView) findViewById(R.id.start_back);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                finish();
            }
        });
        tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(R.string.fake_details);
        t1 = (TextView) findViewById(R.id.t1);
        t2 = (TextView) findViewById(R.id.t2);
        t3 = (TextView) findViewById(R.id.t3);
        t5 = (TextView) findViewById(R.id.t5);
        t6 = (TextView) findViewById(R.id.t6);
        t7 = (TextView) findViewById(R.id.t7);
        t8 = (TextView) findViewById(R.id.t8);
        t9 = (TextView) findViewById(R.id.t9);
        fake_image = (ImageView) findViewById(R.id.fake_image);
        // Without extras the decoded default is parsed; with extras but no such key, getString
        // returns null.
        Bundle bundle = getIntent().getExtras();
        String fake_array = StringDecoder.decode(1518);
        if (bundle != null)
        {
            fake_array = bundle.getString(StringDecoder.decode(1519));
        }
        // If parsing yields null, no view is filled and no image message is sent, but the service
        // below is still started with a null picture.
        fd = JSON.parseObject(fake_array, FakeResponseDto.FakeDto.class);
        if (fd != null)
        {
        	t1.setText(fd.getTitle());
            // Each optional field is written only when present, so the layout's own text stays
            // otherwise.
            if (fd.getIncidentDesc() != null)
            {
            	t2.setText(StringDecoder.decode(1520)+fd.getIncidentDesc());
            }
            if (fd.getFakeProdDate() != null)
            {
            	// The boxed value is unwrapped to a long of epoch milliseconds; for example 0
            	// gives the start of 1970 in the device time zone.
            	t8.setText(formatDate.format(new Date(fd.getFakeProdDate().longValue())));
            }
            if (fd.getManufacturer() != null)
            {
            	t5.setText(fd.getManufacturer());
            }
            if (fd.getFakeName() != null)
            {
            	t6.setText(fd.getFakeName());
            }
            if (fd.getFakeLot() != null)
            {
            	t7.setText(fd.getFakeLot());
            }
            if (fd.getCreateDate() != null)
            {
            	t3.setText(formatDate.format(new Date(fd.getCreateDate().longValue())));
            }
            // The null check matters because switching on a null boxed Integer throws; values
            // outside 1 to 5 leave t9 unchanged.
            if (fd.getFakeType() != null)
            {
                switch (fd.getFakeType())
                {
                    case 1:
                    	t9.setText(getResources()
                                .getString(R.string.fake_status_false));
                        break;
                    case 2:
                    	t9.setText(getResources()
                                .getString(R.string.fake_status_expired));
                        break;
                    case 3:
                    	t9.setText(getResources()
                                .getString(R.string.fake_status_damaged));
                        break;
                    case 4:
                    	t9.setText(getResources()
                                .getString(R.string.fake_status_recall));
                        break;
                    case 5:
                    	t9.setText(getResources()
                                .getString(R.string.fake_status_other));
                        break;
                    default:
                        break;
                }
            }
            // pic must be set before the message is queued, because the handler's readFile reads
            // it.
            pic=fd.getPic();
            try
            {
                // The message is queued on the main looper, so the image loads only after onCreate
                // returns and the views exist.
                Message message = new Message();
                message.what = 1;
                myHandler.sendMessage(message);
            } catch (Exception e)
            {}
        }
        // The setPackage call makes this action intent resolve only to a service in that package,
        // which newer Android versions require for startService.
        Intent getPic = new Intent(StringDecoder.decode(1521));
        getPic.putExtra(StringDecoder.decode(1522), 2);
        getPic.putExtra(StringDecoder.decode(1523), fd != null ? fd.getPic() : null);
        getPic.setPackage(StringDecoder.decode(1524));
        startService(getPic);
    }
    
    public Handler myHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Message 1 loads the stored picture, message 2 shows the default drawable, and other
            // codes do nothing.
            switch (msg.what)
            {
            case 1:
                // The default is decoded first so that bm still holds an image if readFile throws.
                Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(),
                		R.drawable.product_default);
                try {
					bm=readFile();
				} catch (Exception e) {
					e.printStackTrace();
				}
                fake_image.setImageBitmap(bm);
                break;
            case 2:
            	fake_image.setImageResource(R.drawable.product_default);
            	break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };
    
    
    /**
     * Builds the path from FileUtils.SDPATH, decoded separators, fakepath and pic, then reads the
     * whole file into a buffer sized to its length. It decodes the buffer with the options from
     * AndroidUtil.setOptions. I/O errors propagate to the handler, which keeps its default bitmap.
     */
    public  Bitmap readFile() throws  Exception {
        Log.d(StringDecoder.decode(1526), StringDecoder.decode(1527) +pic);
        Bitmap bm;
        // A null name, or one equal to the decoded value, skips file access and uses the default
        // drawable.
        if(pic==null||StringDecoder.decode(1528).equals(pic)){
            bm = BitmapFactory.decodeResource(mContext.getResources(), 
                    R.drawable.product_default);
        }else{
            File file=new File(FileUtils.SDPATH+StringDecoder.decode(1529)+fakepath+StringDecoder.decode(1530)+pic);

            if (file.exists())
            {
                long filelength=file.length();
                byte[] filecontent=new byte[(int) filelength];
                BufferedInputStream bufferedInputStream = 
                        new BufferedInputStream(new FileInputStream(file));
                bufferedInputStream.read(filecontent);
                bufferedInputStream.close();
                BitmapFactory.Options opts=new BitmapFactory.Options();
                opts = AndroidUtil.setOptions(opts);
                bm = BitmapFactory.decodeByteArray(
                        filecontent,0, filecontent.length, opts);
            }else{
                bm = BitmapFactory.decodeResource(mContext.getResources(), 
                        R.drawable.product_default);
            }
        }
        // decodeByteArray returns null for data it cannot decode, so unreadable files also end up
        // as the default drawable.
        if(bm==null)
            bm = BitmapFactory.decodeResource(mContext.getResources(), 
                    R.drawable.product_default);
        return  bm;
    }
    
    @Override
	protected void onResume() {
    	// A fresh receiver is registered on every resume and removed on pause, so broadcasts are
    	// handled only while the screen is in front.
    	mReceiver= new FakeReceiver() ;
		IntentFilter intentFilter=new IntentFilter(StringDecoder.decode(1525));
		registerReceiver(mReceiver, intentFilter);
		super.onResume();
	}
    @Override
	protected void onPause() {
    	// This unregisters the same instance registered in onResume; the two calls must stay
    	// paired.
    	unregisterReceiver(mReceiver);
		super.onPause();
	}
    
   public class  FakeReceiver  extends BroadcastReceiver
    {
            @Override  
            public void onReceive(Context context, Intent intent)
            {  
                // A missing extra gives 0, which matches neither branch and is ignored.
                int op=intent.getIntExtra(StringDecoder.decode(6793), 0);
                Log.d(StringDecoder.decode(6794), StringDecoder.decode(6795) + op);
                if(op==1){
                    try
                    {
                        try {
                            // Waits one second on the receiving thread before queuing the reload
                            // message.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Message message = new Message();
                        message.what = 1;
                        myHandler.sendMessage(message);
                    } catch (Exception e){}
                }else if(op==2){
                    try
                    {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Message message = new Message();
                        // Message 2 makes the handler replace the picture with the default
                        // drawable.
                        message.what = 2;
                        myHandler.sendMessage(message);
                    } catch (Exception e)
                    {}
                }
            } 
     }
}
