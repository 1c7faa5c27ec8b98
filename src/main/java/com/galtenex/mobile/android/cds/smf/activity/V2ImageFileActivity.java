/*
 * Shows a folder list as a dialog-styled screen: FolderAdapter, built with this activity, supplies
 * the ListView rows, and the cancel text or the Back key closes it.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import com.galtenex.mobile.android.cds.smf.R;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.adapter.FolderAdapter;

/**
 * 读取文件目录
 */
public class V2ImageFileActivity extends Base1Activity {

    private FolderAdapter folderAdapter;
    private TextView tv_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
        setContentView(R.layout.v2_dialog_imagefile);
        mContext = V2ImageFileActivity.this;
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new CancelListener());

        // Although the variable is named gridView, the view is a ListView.
        ListView gridView = (ListView) findViewById(R.id.folder_grid);
        TextView textTitle = (TextView) findViewById(R.id.button_name);
        textTitle.setText(getString(R.string.v2_openfile));

        folderAdapter=new FolderAdapter(this);
        gridView.setAdapter(folderAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        // Returns true for every key, so keys other than Back are consumed with no effect and Back
        // finishes directly instead of using the default handling.
        return true;
    }

    private class CancelListener implements View.OnClickListener{
        @Override
		public void onClick(View v) {
            finish();
        }
    }
}
