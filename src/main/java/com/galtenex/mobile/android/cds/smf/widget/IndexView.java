/*
 * Draws a 3x3 pattern grid as a preview of a stored password: selected dots use the on bitmap, and
 * consecutive selections are joined by lines. setPassword turns each password character into a dot
 * index, keeps the indexes in order in selectIndex, and updates the dot statuses. The nine dots
 * are positioned on the first onDraw, when the view's width and height are known. Each draw paints
 * the lines first so the dot bitmaps cover their ends.
 */
package com.galtenex.mobile.android.cds.smf.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.galtenex.mobile.android.cds.smf.R;

import java.util.ArrayList;

import decoder.StringDecoder;

public class IndexView extends View{
	
	private boolean isFirstCome = true;
	public Context context;
	public Paint paint;
	public Matrix matrix;
	public Bitmap bitmap_off;
	public Bitmap bitmap_on;
	
	private ArrayList<Point> pointList;
	private ArrayList<Integer> selectIndex;
	
	public IndexView(Context context) {
		super(context);
		init(context);
	}
	
	public IndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public IndexView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		paint = new Paint();
		matrix = new Matrix();
		paint.setColor(Color.parseColor(StringDecoder.decode(166)));
		paint.setAntiAlias(true);
		bitmap_off = BitmapFactory.decodeResource(context.getResources(), R.drawable.rotapanel_index_off);
		bitmap_on = BitmapFactory.decodeResource(context.getResources(), R.drawable.rotapanel_index_on);
		pointList=new ArrayList<Point>();
		selectIndex = new ArrayList<Integer>();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isFirstCome) {
			initPoint();
			isFirstCome = false;
		}
		int selectIndexSize = selectIndex.size();
		// 先画线
		for (int p = 0; p < selectIndexSize - 1; p++) {
			Point start =null;
			Point stop=null;
			int startIndex = selectIndex.get(p);
			int endIndex = selectIndex.get(p + 1);
			start=pointList.get(startIndex);
			stop=pointList.get(endIndex);
			// A point's X and Y mark the bitmap's top-left corner. Adding half the bitmap width to
			// both moves each line end to the dot's centre.
			float startx = start.X + getCenter();
			float starty = start.Y + getCenter();
			float stopx = stop.X + getCenter();
			float stopy = stop.Y + getCenter();
			paint.setStrokeWidth(dip2px(getContext(), 1));
			canvas.drawLine(startx, starty, stopx, stopy, paint);
		}
		// 再画原点
		for (int i = 0; i < pointList.size(); i++) {
			Point p=pointList.get(i);
			if (p.status==Point.STATUS_ON) {
				canvas.drawBitmap(bitmap_on, p.X, p.Y, paint);
			} else {
				canvas.drawBitmap(bitmap_off, p.X, p.Y, paint);
			}
		}
	}
	
	//初始化小点point
	private void initPoint(){
		int width = getWidth();
		int height = getHeight();
		//九个点
		for (int i = 0; i < 9; i++) {
			Point p=new Point();
			// Column i%3 and row i/3 each step by a quarter of the view size minus a quarter of
			// the bitmap size. For example, width 400 and bitmap width 40 give x = 90, 180 and
			// 270.
			p.X=(i%3+1)*(width/4F-bitmap_on.getWidth()/4F);
			p.Y=(i/3+1)*(height/4F-bitmap_on.getHeight()/4F);
			p.index=i;
			if (selectIndex.contains(i)) {
				p.status=Point.STATUS_ON;
			}
			pointList.add(p);
		}
	}
	
	//设置密码
	public void setPassword(String password){
		selectIndex.clear();
		if (!TextUtils.isEmpty(password)) {
			char[] c=password.toCharArray();
			for(char ch:c){
				// Each character becomes one index in typing order, so a repeated character adds
				// that index again.
				int index=Integer.parseInt(ch+StringDecoder.decode(167));
				selectIndex.add(index);
			}
			// If this is called before the first draw, pointList is still empty. initPoint then
			// marks the selected dots when it creates them.
			for(Point p:pointList){
				if(selectIndex.contains(p.index)){
					p.status=Point.STATUS_ON;
				}else {
					// -1 is the default status, and onDraw draws it with the off bitmap because it
					// only checks for STATUS_ON.
					p.status=-1;
				}
			}
		}else {
			for(Point p:pointList){
				p.status=-1;
			}
		}
		// postInvalidate schedules the redraw on the UI thread, so this setter can also be called
		// from another thread.
		postInvalidate();		
	}
	
	//获取小点图片的中心位置
	private int getCenter(){
		return bitmap_on.getWidth()/2;
	}
	
	//密码图案中的小点
	static class Point{
		public float X;
		public float Y;
		public static final int STATUS_ON=0;
		public static final int STATUS_OFF=0;
		public int status=-1;
		public int index;

		static {
			StringDecoder.initClass(Point.class, 118);
		}

		public Point() {}

		@Override
		public String toString() {
			return StringDecoder.decode(9673)+X+StringDecoder.decode(9674)+Y;
		}		
	}
	
	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating; for example, 1dp at density 1.5
	 * gives 2.
	 */
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
