package com.galtenex.mobile.android.cds.smf.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots that the user joins with a finger to draw an unlock pattern. The drawn cells
 * go to the OnPatternListener; the pattern reads as a password of cell numbers (row * 3 + column),
 * the form IndexView shows.
 */
public class LockPatternView extends View {

	public static final int MIN_LOCK_PATTERN_SIZE = 4;

	/** One dot of the grid. */
	public static class Cell {
		public final int row;
		public final int column;

		public Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Cell && ((Cell) o).row == row && ((Cell) o).column == column;
		}

		@Override
		public int hashCode() {
			return row * 3 + column;
		}
	}

	/** How the drawn pattern is shown: Wrong paints it red until the next draw. */
	public enum DisplayMode {
		Correct, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private final List<Cell> pattern = new ArrayList<Cell>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private DisplayMode displayMode = DisplayMode.Correct;
	private OnPatternListener listener;
	private boolean tactileFeedback;
	private boolean inProgress;
	private float fingerX, fingerY;
	// the first pattern of a setup, which the second draw must repeat
	private String firstPassword;

	public LockPatternView(Context context) {
		super(context);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	public void setTactileFeedbackEnabled(boolean enabled) {
		tactileFeedback = enabled;
	}

	public void setDisplayMode(DisplayMode mode) {
		displayMode = mode;
		invalidate();
	}

	public void clearPattern() {
		pattern.clear();
		inProgress = false;
		displayMode = DisplayMode.Correct;
		invalidate();
	}

	/** The drawn pattern as cell numbers, e.g. "0125". */
	public String getPassword() {
		StringBuilder sb = new StringBuilder();
		for (Cell cell : pattern) {
			sb.append(cell.row * 3 + cell.column);
		}
		return sb.toString();
	}

	/** Keeps password as the first pattern of a setup if it is long enough. */
	public boolean verifyPasswordString(String password) {
		if (password == null || password.length() < MIN_LOCK_PATTERN_SIZE) {
			return false;
		}
		firstPassword = password;
		return true;
	}

	/** True when password repeats the first pattern. */
	public boolean verifyPasswordStringAgain(String password) {
		return firstPassword != null && firstPassword.equals(password);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		fingerX = event.getX();
		fingerY = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			clearPattern();
			if (listener != null) {
				listener.onPatternStart();
			}
			inProgress = true;
			addCellAt(fingerX, fingerY);
			break;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < event.getHistorySize(); i++) {
				addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			addCellAt(fingerX, fingerY);
			break;
		case MotionEvent.ACTION_UP:
			inProgress = false;
			if (!pattern.isEmpty() && listener != null) {
				listener.onPatternDetected(new ArrayList<Cell>(pattern));
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			clearPattern();
			if (listener != null) {
				listener.onPatternCleared();
			}
			break;
		default:
			return false;
		}
		invalidate();
		return true;
	}

	// Adds the cell whose dot is under (x, y), and first the dot passed over on the way to it.
	private void addCellAt(float x, float y) {
		float w = getWidth() / 3f, h = getHeight() / 3f;
		int column = (int) (x / w), row = (int) (y / h);
		if (!inProgress || row < 0 || row > 2 || column < 0 || column > 2
				|| Math.hypot(x - (column + 0.5f) * w, y - (row + 0.5f) * h) > Math.min(w, h) * 0.35f) {
			return;
		}
		Cell cell = new Cell(row, column);
		if (pattern.contains(cell)) {
			return;
		}
		if (!pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			Cell middle = new Cell((last.row + row) / 2, (last.column + column) / 2);
			if ((last.row + row) % 2 == 0 && (last.column + column) % 2 == 0 && !pattern.contains(middle)) {
				addCell(middle);
			}
		}
		addCell(cell);
	}

	private void addCell(Cell cell) {
		pattern.add(cell);
		if (tactileFeedback) {
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
		}
		if (listener != null) {
			listener.onPatternCellAdded(new ArrayList<Cell>(pattern));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth() / 3f, h = getHeight() / 3f, r = Math.min(w, h) * 0.2f;
		int color = displayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0x21, 0x96, 0xF3);
		paint.setStrokeWidth(r / 4);
		paint.setColor(color);
		for (int i = 1; i < pattern.size(); i++) {
			Cell a = pattern.get(i - 1), b = pattern.get(i);
			canvas.drawLine((a.column + 0.5f) * w, (a.row + 0.5f) * h, (b.column + 0.5f) * w, (b.row + 0.5f) * h, paint);
		}
		if (inProgress && !pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			canvas.drawLine((last.column + 0.5f) * w, (last.row + 0.5f) * h, fingerX, fingerY, paint);
		}
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				boolean on = pattern.contains(new Cell(row, column));
				paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
				paint.setColor(on ? color : Color.GRAY);
				canvas.drawCircle((column + 0.5f) * w, (row + 0.5f) * h, r, paint);
			}
		}
		paint.setStyle(Paint.Style.STROKE);
	}
}
