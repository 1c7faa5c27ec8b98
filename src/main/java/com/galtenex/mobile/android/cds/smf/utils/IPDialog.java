/*
 * Lets the user edit connection settings in an AlertDialog built from GenControl fields, each
 * prefilled from PreferenceHelper and written back to it. The protocol is a button whose label
 * toggles between AndroidUtil.STRHTTP and STRHTTPS and is saved on every click. The confirm button
 * saves the address, the port, a protocol value from AndroidUtil.HTTP or HTTPS, and one fixed
 * entry. Cancel only closes the dialog, so a protocol toggle that was already saved stays saved.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.widget.GenControl;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

public class IPDialog {
    public Context context;
    /**
     * These views are created in showDialog and stay null until it runs; its click listeners read
     * them.
     */
    public EditText bind_ip;
    public EditText bind_port;
    public Button https;
    public PreferenceHelper preferenceHelper;

    public IPDialog(Context context) {
        this.context = context;
        preferenceHelper = PreferenceHelper.getInstance(context);
    }

    /**
     * Shows a dialog for editing the server address, port and protocol.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.aerlink);
        GenControl generate = GenControl.getInstance(context);
        LinearLayout dialogLayout = generate.genLayout(LinearLayout.VERTICAL, -1, -1);
        dialogLayout.setPadding(10, 10, 10, 10);
        // Each field starts with its saved value, or with the given default when nothing is saved
        // yet.
        bind_ip = generate.genTvEt(dialogLayout, StringDecoder.decode(7208), preferenceHelper.getSavedData(StringDecoder.decode(7209), StringDecoder.decode(7210)));
        bind_port = generate.genTvEt(dialogLayout, context.getString(R.string.port), preferenceHelper.getSavedData(StringDecoder.decode(7211), StringDecoder.decode(7212)));
        https = generate.genTvBu(dialogLayout, StringDecoder.decode(7213), preferenceHelper.getSavedData(StringDecoder.decode(7214), AndroidUtil.STRHTTPS));
        https.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label itself holds the toggle state: any text other than STRHTTP, including
                // a blank label, switches to STRHTTP.
                if (AndroidUtil.STRHTTP.equals(https.getText().toString().trim())) {
                    https.setText(AndroidUtil.STRHTTPS);
                    preferenceHelper.setDataSave(StringDecoder.decode(9677), AndroidUtil.STRHTTPS);
                } else {
                    https.setText(AndroidUtil.STRHTTP);
                    preferenceHelper.setDataSave(StringDecoder.decode(9678), AndroidUtil.STRHTTP);
                }
            }
        });
        builder.setView(dialogLayout);
        builder.setPositiveButton(R.string.confirm, new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The protocol is taken from the button label at confirm time, and
                // AndroidUtil.HTTP or HTTPS is stored rather than the label strings.
                if (AndroidUtil.STRHTTP.equals(https.getText().toString().trim())) {
                    preferenceHelper.setDataSave(StringDecoder.decode(9665), AndroidUtil.HTTP);
                } else {
                    preferenceHelper.setDataSave(StringDecoder.decode(9670), AndroidUtil.HTTPS);
                }
                // Values are trimmed but not checked, so an empty address or port is saved as
                // entered.
                preferenceHelper.setDataSave(StringDecoder.decode(9666), bind_ip.getText().toString().trim());
                preferenceHelper.setDataSave(StringDecoder.decode(9667), bind_port.getText().toString().trim());
                preferenceHelper.setDataSave(StringDecoder.decode(9668), StringDecoder.decode(9669));
            }
        });

        builder.setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();

    }
}
