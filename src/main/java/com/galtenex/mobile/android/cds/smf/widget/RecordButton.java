package com.galtenex.mobile.android.cds.smf.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;

import com.galtenex.mobile.android.cds.smf.utils.FileUtils;

import java.io.File;

/**
 * Hold to record: pressing starts recording from the microphone into voice/voice.wav under the
 * app's files (FileUtils.SDPATH), releasing stops it and hands the file's path to the listener.
 * A press shorter than MIN_MILLIS is thrown away.
 */
public class RecordButton extends Button {
	private static final long MIN_MILLIS = 1000;

	public interface OnFinishedRecordListener {
		void onFinishedRecord(String audioPath);
	}

	private OnFinishedRecordListener finishedListener;
	private ViewGroup parent;
	private MediaRecorder recorder;
	private String path;
	private long startTime;

	public RecordButton(Context context) {
		super(context);
	}

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
		finishedListener = listener;
	}

	/** The scrolling parent that must not take the touch while recording. */
	public void setNestedpParent(ViewGroup parent) {
		this.parent = parent;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			startRecording();
			break;
		case MotionEvent.ACTION_UP:
			finishRecording(true);
			break;
		case MotionEvent.ACTION_CANCEL:
			finishRecording(false);
			break;
		}
		return true;
	}

	private void startRecording() {
		File dir = new File(FileUtils.SDPATH.length() > 0 ? FileUtils.SDPATH : getContext().getFilesDir().getAbsolutePath(), "voice");
		dir.mkdirs();
		path = new File(dir, "voice.wav").getAbsolutePath();
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(path);
			recorder.prepare();
			recorder.start();
			startTime = System.currentTimeMillis();
		} catch (Exception e) {
			e.printStackTrace();
			recorder.release();
			recorder = null;
		}
	}

	private void finishRecording(boolean keep) {
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(false);
		}
		if (recorder == null) {
			return;
		}
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			keep = false;
		}
		recorder.release();
		recorder = null;
		if (keep && System.currentTimeMillis() - startTime >= MIN_MILLIS && finishedListener != null) {
			finishedListener.onFinishedRecord(path);
		} else {
			new File(path).delete();
		}
	}
}
