/*
 * Builds Android views in code with a shared style: 14sp black text, gray dividers and fixed image
 * padding. getInstance lazily creates one instance and stores the caller's Context in a static
 * field, and every gen method builds its views from that field, so the Context passed most
 * recently is the one used. The basic methods return one configured view. The composite ones build
 * a row, add it to the caller's parent layout, and return either the interactive view or a HashMap
 * of the created views. Size arguments are LayoutParams values: -1 is MATCH_PARENT, -2 is
 * WRAP_CONTENT, and positive numbers are pixels.
 */
package com.galtenex.mobile.android.cds.smf.widget;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.utils.Values;

import java.util.HashMap;

import decoder.StringDecoder;

public class GenControl {
	
	public static final int MATCH = 0;
	public static final int WRAP = 0;
	/**
	 * Shared by all callers and overwritten on every getInstance call, including calls after the
	 * instance already exists.
	 */
	private static Context context;
	private static GenControl genControl = null;

	static {
		// Runs once when the class loads, before any method here calls StringDecoder.decode for
		// map keys or font-size names.
		StringDecoder.initClass(GenControl.class, 148);
	}
	
	public static GenControl getInstance(Context con) {
		if (genControl == null) {
			genControl = new GenControl();
		}
		GenControl.context = con;
		return genControl;
	}
	
	public LinearLayout genLayout(int layout_orientation, int layout_width, int layout_height) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(layout_width, layout_height));
		linearLayout.setOrientation(layout_orientation);
		return linearLayout;
	}
	
	public RelativeLayout genRelativeLayout(int layout_width, int layout_height) {
		RelativeLayout relativeLayout = new RelativeLayout(context);
		relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(layout_width, layout_height));
		return relativeLayout;
	}

	/**
	 * Returns a gray filler view for use as a divider, sized by the caller; for example, (-1, 1)
	 * gives a full-width line one pixel high.
	 */
	public View genLine(int layout_width, int layout_height){
		View view = new View(context);
		view.setLayoutParams(new ViewGroup.LayoutParams(layout_width, layout_height));
		view.setBackgroundColor(Values.GRAY);
		return view;
	}
	
	public TextView genTextView(String text, int layout_width, int layout_height) {
		TextView textView = new TextView(context);
		textView.setLayoutParams(new ViewGroup.LayoutParams(layout_width, layout_height));
		textView.setText(text);
		textView.setTextSize(14);
		textView.setTextColor(Values.BLACK);
		return textView;
	}
	
	public EditText genEditText(String text, int layout_width, int layout_height) {
		EditText editText = new EditText(context);
		editText.setLayoutParams(new ViewGroup.LayoutParams(layout_width, layout_height));
		editText.setText(text);
		editText.setTextSize(14);
		editText.setTextColor(Values.BLACK);
		return editText;
	}
	
	/**
	 * The combined input type masks the typed characters as a password, and the string is shown as
	 * a hint, not as content.
	 */
	public EditText genEditText1(String hint, int layout_width,int layout_height) {
		EditText editText = new EditText(context);
		editText.setLayoutParams(new ViewGroup.LayoutParams(layout_width,layout_height));
		editText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		editText.setHint(hint);
		editText.setTextSize(14);
		editText.setTextColor(Values.BLACK);
		return editText;
	}
	
	public EditText genEditText2(String hint, int layout_width,int layout_height) {
		EditText editText = new EditText(context);
		editText.setLayoutParams(new ViewGroup.LayoutParams(layout_width,layout_height));
		editText.setHint(hint);
		editText.setTextSize(14);
		editText.setTextColor(Values.BLACK);
		return editText;
	}
	
	public Button genButton(String text, int layout_width, int layout_height) {
		Button button = new Button(context);
		button.setLayoutParams(new ViewGroup.LayoutParams(layout_width, layout_height));
		button.setText(text);
		button.setTextSize(14);
		button.setTextColor(Values.BLACK);
		return button;
	}
	
	public ImageView genImageView(int resId, int layout_width, int layout_height) {
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(layout_width, layout_height));
		imageView.setImageResource(resId);
		imageView.setPadding(10, 10, 10, 10);
		return imageView;
	}
	
	public ImageView genImageView1(int resId, int layout_width, int layout_height) {
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(layout_width, layout_height));
		imageView.setImageResource(resId);
		imageView.setPadding(20, 20, 20, 20);
		return imageView;
	}

	/*
	 * 生成水平的TextView和ImageView一对
	 */
	public HashMap<String, Object> genTvIv(LinearLayout parLayout, String textval, int resId, int resId1, int layout_width) {
		LinearLayout hLayout = genLayout(LinearLayout.HORIZONTAL, -1, -2);
		TextView textView = genTextView(textval, layout_width, -2);
		ImageView imageView = genImageView(resId, -2, -2);
		ImageView imageView_search = genImageView(resId1, -2, -2);
		// INVISIBLE rather than GONE keeps the icon's space, so the text does not shift when the
		// icon is shown later.
		imageView_search.setVisibility(View.INVISIBLE);
		hLayout.addView(imageView);
		hLayout.addView(textView);
		hLayout.addView(imageView_search);
		hLayout.setGravity(Gravity.CENTER);
		// The row is attached here, so callers must not add it to another parent, because a view
		// can have only one parent.
		parLayout.addView(hLayout);
		// Callers read the three views back with the same decoded keys; the row itself is not in
		// the map.
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put(StringDecoder.decode(5513), imageView);
		maps.put(StringDecoder.decode(5514), textView);
		maps.put(StringDecoder.decode(5515), imageView_search);
		return maps;
	}
	
	/*
	 * 生成水平的EditText和ImageView一对
	 */
	public HashMap<String, Object> genEtIv(LinearLayout parLayout, String hint, int resId, int resId1, int layout_width) {
		// Same arrangement as genTvIv, but the row wraps its content instead of filling the width,
		// holds an editable field with a hint, and leaves the right icon visible.
		LinearLayout hLayout = genLayout(LinearLayout.HORIZONTAL, -2, -2);
		EditText editText = genEditText2(hint, layout_width, -2);
		ImageView imageView = genImageView(resId, -2, -2);
		ImageView imageView_search = genImageView(resId1, -2, -2);
		hLayout.addView(imageView);
		hLayout.addView(editText);
		hLayout.addView(imageView_search);
		hLayout.setGravity(Gravity.CENTER);
		parLayout.addView(hLayout);
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put(StringDecoder.decode(5506), imageView);
		maps.put(StringDecoder.decode(5507), editText);
		maps.put(StringDecoder.decode(5508), imageView_search);
		return maps;
	}
	
	/*
	 * 生成水平的TextView和ImageView一对
	 */
	public HashMap<String, Object> genTvIvSE(LinearLayout parLayout, String textval, int resId) {
		LinearLayout hLayout = genLayout(LinearLayout.HORIZONTAL, -1, -2);
		TextView editText = genTextView(textval, -1, -2);
		ImageView imageView = genImageView(resId, -2, -2);
		// The text is indented 30 pixels, and the icon's padding of 20 left and 10 vertical
		// replaces the 10-pixel padding from genImageView.
		editText.setPadding(30, 0, 0, 0);
		imageView.setPadding(20, 10, 0, 10);
		hLayout.addView(imageView);
		hLayout.addView(editText);
		hLayout.setGravity(Gravity.CENTER);
		parLayout.addView(hLayout);
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put(StringDecoder.decode(5520), imageView);
		maps.put(StringDecoder.decode(5521), editText);
		return maps;
	}
	
	/**
	 * Places four views directly in parLayout, not in a new row: an icon at top left, text to its
	 * right, a second image below the icon, and a name to that image's right and below the text.
	 */
	public HashMap<String, Object> genTvIvES(RelativeLayout parLayout, String textval, int resId, String textval1, int resId1) {
		genRelativeLayout(-2, -2);
		TextView editText = genTextView(textval, -1, 50);
		ImageView imageView = genImageView(resId, -2, -2);
		
		TextView name = genTextView(textval1, -1, 50);
		ImageView headView = genImageView(resId1, -2, -2);
		
		// The addRule calls below refer to these fixed ids 1 to 4, and each rule is resolved
		// against a sibling with that id inside parLayout.
		imageView.setId(1);
		editText.setId(2);
		editText.setGravity(Gravity.CENTER);
		headView.setId(3);
		name.setId(4);
		
		RelativeLayout.LayoutParams imgPara = new RelativeLayout.LayoutParams(-2, -2);
		imgPara.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		imgPara.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Passing RelativeLayout.LayoutParams to addView replaces the sizes set by genTextView and
		// genImageView, so both texts wrap their content instead of using width -1 and height 50.
		parLayout.addView(imageView, imgPara);
		
		RelativeLayout.LayoutParams tvPara = new RelativeLayout.LayoutParams(-2, -2);
		tvPara.addRule(RelativeLayout.RIGHT_OF, 1);
		parLayout.addView(editText, tvPara);
		
		
		RelativeLayout.LayoutParams headImgPara = new RelativeLayout.LayoutParams(-2, -2);
		headImgPara.addRule(RelativeLayout.BELOW, 1);
		headImgPara.addRule(RelativeLayout.ALIGN_LEFT, 1);
		parLayout.addView(headView, headImgPara);
		
		RelativeLayout.LayoutParams namePara = new RelativeLayout.LayoutParams(-2, -2);
		namePara.addRule(RelativeLayout.RIGHT_OF, 3);
		namePara.addRule(RelativeLayout.BELOW, 2);
		parLayout.addView(name, namePara);
		
		
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put(StringDecoder.decode(5516), imageView);
		maps.put(StringDecoder.decode(5517), editText);
		maps.put(StringDecoder.decode(5518), headView);
		maps.put(StringDecoder.decode(5519), name);
		return maps;
	}
	
	/*
	 * 生成水平的TextView一对 展示页面
	 */
	public void genTvTv(LinearLayout parLayout, String textval1, String textval2) {
		// The second text uses height -1 to fill the row, while the row's own height wraps its
		// content. Nothing is returned, so callers cannot reach these texts through this call.
		LinearLayout hLayout = genLayout(LinearLayout.HORIZONTAL, -1, -2);
		TextView textView1 = genTextView(textval1, -2, -2);
		TextView textView2 = genTextView(textval2, -2, -1);
		hLayout.addView(textView1);
		hLayout.addView(textView2);
		parLayout.addView(hLayout);
	}
	
	/*
	 * 生成水平的TextView和EditText一对 展示&编辑共有
	 */
	public EditText genTvEt(LinearLayout parLayout, String textval, String hint) {
		// Row height comes from the R.string.font_size resource. One decoded name gives 75 pixels,
		// another gives 150, and any other value keeps 100. For example, an unmatched value yields
		// a label 200 wide and 100 high beside a full-width field 100 high.
		LinearLayout hLayout = genLayout(LinearLayout.HORIZONTAL, -1, -2);
		String string = context.getString(R.string.font_size);
		int value = 100;
		if (string.equals(StringDecoder.decode(5511))) {
			value = 75;
		} else if (string.equals(StringDecoder.decode(5512))) {
			value = 150;
		}
		TextView textView1 = genTextView(textval, 200, value);
		// genEditText sets the hint argument as the field's text, so the returned field starts
		// with that string as editable content.
		EditText textView2 = genEditText(hint, -1, value);
		hLayout.addView(textView1);
		hLayout.addView(textView2);
		parLayout.addView(hLayout);
		return textView2;
	}
	
	/**
	 * Unlike genTvEt, the height stays at 100 pixels whatever font_size says, and the field is a
	 * password field that shows hint as a real hint.
	 */
	public EditText genTvEt1(LinearLayout parLayout, String textval, String hint) {
		LinearLayout hLayout = genLayout(LinearLayout.HORIZONTAL, -1, -2);
		TextView textView1 = genTextView(textval, -2, 100);
		EditText textView2 = genEditText1(hint, -1, 100);
		hLayout.addView(textView1);
		hLayout.addView(textView2);
		parLayout.addView(hLayout);
		return textView2;
	}
	
	/**
	 * Uses the same font_size height rule as genTvEt with its own pair of decoded names, and
	 * returns the button so callers can attach a click listener.
	 */
	public Button genTvBu(LinearLayout parLayout, String textval, String buttonName) {
		LinearLayout hLayout = genLayout(LinearLayout.HORIZONTAL, -1, -2);
		String string = context.getString(R.string.font_size);
		int value = 100;
		if (string.equals(StringDecoder.decode(5509))) {
			value = 75;
		} else if (string.equals(StringDecoder.decode(5510))) {
			value = 150;
		}
		TextView textView1 = genTextView(textval, 200, value);
		Button textView2 = genButton(buttonName, -1, value);
		hLayout.addView(textView1);
		hLayout.addView(textView2);
		parLayout.addView(hLayout);
		return textView2;
	}

}
