/*
 * Displays one image: onCreate takes the file name from the extras when present, and readFile
 * loads that file from a folder under FileUtils.SDPATH into a Bitmap. A fallback drawable is shown
 * when the file does not exist. A read failure is only printed, which leaves bm null and the
 * ImageView empty.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import com.galtenex.mobile.android.cds.smf.R;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

import decoder.StringDecoder;

/**
 * 发票显示类
 */
public class V2InvoiceActivity extends Base1Activity {

    public ImageView back;
    public TextView tv_head;
    public String fileName = StringDecoder.decode(6528);
    public String temporaryPath = StringDecoder.decode(6529);
    public ImageView imageview;
    public Bitmap bm = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
        setContentView(R.layout.v2_invoice);
        mContext = this;
        imageview = (ImageView) findViewById(R.id.imageview);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Replaces the default file name; it becomes null if the extras lack this key.
            fileName = bundle.getString(StringDecoder.decode(6530));
        }
        // Exceptions are caught here so the screen still opens and shows the back button.
        try {
            bm = readFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

        imageview.setImageBitmap(bm);
        back = (ImageView) this.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_head = (TextView) findViewById(R.id.tv_head);
        // The title is hidden on this screen.
        tv_head.setVisibility(View.GONE);
    }

    public Bitmap readFile() throws Exception{
        // Joins FileUtils.SDPATH, temporaryPath and fileName with fixed strings between them.
        String filePath = FileUtils.SDPATH + StringDecoder.decode(6531) + temporaryPath + StringDecoder.decode(6532) + fileName;
        File targetFile = new File(filePath);
        Bitmap bm = null;
        if (targetFile.exists()) {
            long length = targetFile.length();
            // The buffer is sized from the file length, and a single read call is expected to fill
            // it.
            byte[] bytes = new byte[(int) length];
            BufferedInputStream bStream = new BufferedInputStream(new FileInputStream(targetFile));
                // 立即读取完毕
                bStream.read(bytes);
                bStream.close();
                BitmapFactory.Options options = new BitmapFactory.Options();
                //设置长宽和内存大小
                options = AndroidUtil.setOptions(options);
                bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                return bm;
        }else {
            // 文件不存在时显示默认图片
            bm = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.v3_icon_dog);
            return bm;
        }
    }

}
