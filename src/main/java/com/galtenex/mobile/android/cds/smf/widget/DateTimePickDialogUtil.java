package com.galtenex.mobile.android.cds.smf.widget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Date picker dialog that writes the chosen date (yyyy-MM-dd) into a text field and hands it to
 * the callback. It opens at the date in initDateTime (its first three numbers: year, month, day),
 * or at today when that holds none.
 */
public class DateTimePickDialogUtil implements DatePickerDialog.OnDateSetListener {
	private Activity activity;
	private String initDateTime;
	private TextView inputDate;
	private CallBack callBack;

	public interface CallBack {
		void setStr(String str);
	}

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	public DatePickerDialog dateTimePicKDialog(TextView inputDate) {
		this.inputDate = inputDate;
		Calendar calendar = Calendar.getInstance();
		if (initDateTime != null) {
			Matcher m = Pattern.compile("\\d+").matcher(initDateTime);
			int[] parts = new int[3];
			int n = 0;
			while (n < 3 && m.find()) {
				parts[n++] = Integer.parseInt(m.group());
			}
			if (n == 3) {
				calendar.set(parts[0], parts[1] - 1, parts[2]);
			}
		}
		DatePickerDialog dialog = new DatePickerDialog(activity, this, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
		return dialog;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		String date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
		inputDate.setText(date);
		if (callBack != null) {
			callBack.setStr(date);
		}
	}
}
