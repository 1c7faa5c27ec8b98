/*
 * A list view that adds a pull-down refresh header and a bottom footer, both hidden by negative
 * padding once measured. Touch moves turn drag distance into a header state (the numbering is in
 * the comment on the state field) and stretch the header with it; releasing past the threshold
 * enters state 2 and calls the listener's onRefresh, and the list stays there until
 * onRefreshComplete returns it to state 3. The scroll callbacks record the first visible row, so a
 * drag only counts at the top, and call onLoading when scrolling stops with the footer visible.
 * Nothing happens on touch until setonRefreshListener is called.
 */
package com.galtenex.mobile.android.cds.smf.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;

import java.util.Date;

import decoder.StringDecoder;

public class MyListView extends ListView implements AbsListView.OnScrollListener {

  private static final int PULL_To_REFRESH = 0;
  private static final int RELEASE_To_REFRESH = 0;
  private static final int REFRESHING = 0;
  private static final int DONE = 0;
  private static final int LOADING = 0;
  private static final int RATIO = 0;
  private LayoutInflater inflater;
  private LinearLayout layout;

  private TextView textView_recommend_new;
  private TextView textView_recommend_old;
  private ImageView imageView_recommend_refresh;
  private ImageView imageView_recommend_loading;
  private View progressBar_recommend_refresh;
  private View progressBar_recommend_loading;
  private RotateAnimation animation;
  private RotateAnimation reverseAnimation;

  // 用于保证startY的值在一个完整的touch事件中只被记录一次
  private boolean isRecored;
  private boolean isRefreshable;

  /**
   * Header and footer sizes come from measureView during construction; the header height is both
   * the drag threshold and the padding that hides the header.
   */
  private int headContentWidth;
  private int headContentHeight;
  private int footContentWidth;
  private int footContentHeight;
  private int startY;

  private int firstItemIndex;
  // 0: release to refresh, 1: pull to refresh, 2: refreshing, 3: done, 4: loading
  private int state;
  /**
   * Set when the drag crosses into release-to-refresh, so that falling back to state 1 plays the
   * reverse arrow animation once.
   */
  private boolean isBack;

  private OnRefreshListener refreshListener;

  private RotateAnimation rotateAnimation;
  private RotateAnimation refreshingAnimation;

  private LinearLayout layoutFooter;

  static {
    StringDecoder.init(MyListView.class, 226);
  }

  public MyListView(Context context) {
    super(context);
    inti(context);
  }

  public MyListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inti(context);
  }

  /**
   * Builds header and footer, measures them before any layout pass so their heights are known,
   * hides them with padding and creates the arrow and spinner animations.
   */
  private void inti(Context context) {

    setCacheColorHint(context.getResources().getColor(R.color.transparent));

    inflater = LayoutInflater.from(context);

    layout = (LinearLayout) inflater.inflate(R.layout.listview_header, null);
    this.textView_recommend_new = (TextView) this.layout.findViewById(R.id.textView_recommend_new);
    this.textView_recommend_old = (TextView) this.layout.findViewById(R.id.textView_recommend_old);
    this.imageView_recommend_refresh = (ImageView) this.layout.findViewById(R.id.imageView_recommend_refresh);
    this.progressBar_recommend_refresh = this.layout.findViewById(R.id.progressBar_recommend_refresh);
    imageView_recommend_refresh.setMinimumHeight(50);
    imageView_recommend_refresh.setMinimumWidth(70);
    // Without this measurement getMeasuredHeight would return 0 and the header would not be
    // hidden.
    measureView(layout);
    headContentHeight = layout.getMeasuredHeight();
    headContentWidth = layout.getMeasuredWidth();
    // A top padding of minus its own height pushes the header entirely above the list;
    // changeHeaderViewByState later moves this padding between this value and 0.
    layout.setPadding(0, -1 * headContentHeight, 0, 0);
    layout.invalidate();
    Log.v(StringDecoder.getString(7677), StringDecoder.getString(7678) + headContentWidth + StringDecoder.getString(7679) + headContentHeight);
    // Added as not selectable, so the header row cannot be clicked as an item.
    addHeaderView(layout, null, false);
    setOnScrollListener(this);

    layoutFooter = (LinearLayout) inflater.inflate(R.layout.listview_footer, null);
    this.imageView_recommend_loading = (ImageView) this.layoutFooter.findViewById(R.id.imageView_recommend_refresh);
    this.progressBar_recommend_loading = this.layoutFooter.findViewById(R.id.progressBar_recommend_refresh);
    imageView_recommend_loading.setMinimumHeight(50);
    imageView_recommend_loading.setMinimumWidth(70);
    measureView(layoutFooter);
    footContentHeight = layoutFooter.getMeasuredHeight();
    footContentWidth = layoutFooter.getMeasuredWidth();
    // The footer is hidden the same way, by a negative bottom padding.
    layoutFooter.setPadding(0, 0, 0, -1 * footContentHeight);
    layoutFooter.invalidate();
    Log.v(StringDecoder.getString(7680), StringDecoder.getString(7681) + headContentWidth + StringDecoder.getString(7682) + headContentHeight);
    addFooterView(layoutFooter, null, false);
    setOnScrollListener(this);

    animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
    animation.setInterpolator(new LinearInterpolator());
    animation.setDuration(250);
    animation.setFillAfter(true);
    reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
    reverseAnimation.setInterpolator(new LinearInterpolator());
    reverseAnimation.setDuration(200);
    reverseAnimation.setFillAfter(true);

    // The casts require the root element of both animation resources to be a rotate.
    rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotating);
    refreshingAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotating_refreshing);

    LinearInterpolator lir = new LinearInterpolator();
    rotateAnimation.setInterpolator(lir);
    refreshingAnimation.setInterpolator(lir);
    // Starts in state 3 (done) with refreshing off; setonRefreshListener turns it on.
    state = 3;
    isRefreshable = false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {

    if(isRefreshable) {

      switch(event.getAction()) {

        case MotionEvent.ACTION_DOWN:
          // The start point is only taken when the first row is showing, so a press lower in the
          // list does not start a pull.
          if(firstItemIndex == 0 && !isRecored) {
            isRecored = true;
            startY = (int) event.getY();
          }
          break;
        case MotionEvent.ACTION_UP:
          // Release does nothing while refreshing or loading; in state 1 the header collapses, in
          // state 0 a refresh starts.
          if(state != 2 && state != 4) {
            if(state == 3) {

            }
            if(state == 1) {
              state = 3;
              changeHeaderViewByState();
            }
            if(state == 0) {
              state = 2;
              changeHeaderViewByState();

              onRefresh();
            }
          }

          isRecored = false;
          isBack = false;
          break;
        case MotionEvent.ACTION_MOVE:

          int tempY = (int) event.getY();
          // Covers a gesture that began below the top and scrolled the list back to row 0
          // mid-drag.
          if(!isRecored && firstItemIndex == 0) {
            isRecored = true;
            startY = tempY;
          }

          if(state != 2 && isRecored && state != 4) {

            if(state == 0) {
              // Keeps the list pinned at its first row while the header is being stretched.
              this.setSelection(0);
              // Drag is divided by 3 with integer truncation; with a header of 60px, a 120px drag
              // gives 40, below 60, so the state drops back to pull-to-refresh.
              if(((tempY - startY) / 3 < headContentHeight) && (tempY - startY) > 0) {
                state = 1;
                changeHeaderViewByState();
              } else if(tempY - startY <= 0) {
                state = 3;
                changeHeaderViewByState();
              }

            }

            if(state == 1) {
              this.setSelection(0);

              // With a 60px header, a 180px drag gives 180/3 = 60, reaching the threshold, so the
              // header switches to release-to-refresh.
              if((tempY - startY) / 3 >= headContentHeight) {
                state = 0;
                isBack = true;
                changeHeaderViewByState();

              } else if(tempY - startY <= 0) {

                state = 3;
                changeHeaderViewByState();
              }
            }

            if(state == 3) {
              if(tempY - startY > 0) {
                state = 1;
                changeHeaderViewByState();
              }
            }

            if(state == 1) {
              // Header follows one third of the drag: with a 60px header and a 120px drag the
              // padding is -60 + 40 = -20.
              layout.setPadding(0, -1 * headContentHeight + (tempY - startY) / 3, 0, 0);

            }
            if(state == 0) {
              // Past the threshold the header grows beyond its full height: a 240px drag gives 80
              // - 60 = 20px of extra top padding.
              layout.setPadding(0, (tempY - startY) / 3 - headContentHeight, 0, 0);
            }
          }
          break;
      }
    }
    // The event is always passed on, so normal scrolling keeps working alongside the pull logic.
    return super.onTouchEvent(event);
  }

  private void onRefresh() {
    if(refreshListener != null) {
      refreshListener.onRefresh();
    }
  }

  /**
   * Applies the header's arrow, spinner, text and padding for the current state; every state
   * change in the touch handling and in onRefreshComplete goes through here.
   */
  private void changeHeaderViewByState() {
    switch(state) {
      case 0:
        this.imageView_recommend_refresh.setVisibility(View.VISIBLE);
        this.progressBar_recommend_refresh.setVisibility(View.GONE);
        this.textView_recommend_new.setVisibility(View.VISIBLE);
        this.textView_recommend_old.setVisibility(View.VISIBLE);

        this.imageView_recommend_refresh.clearAnimation();
        // The arrow turns to -180 degrees and, with fill-after set, stays pointing up.
        this.imageView_recommend_refresh.startAnimation(animation);

        this.textView_recommend_new.setText("松开刷新");
        break;

      case 1:
        this.progressBar_recommend_refresh.setVisibility(View.GONE);

        this.textView_recommend_new.setVisibility(View.VISIBLE);
        this.textView_recommend_old.setVisibility(View.VISIBLE);

        this.imageView_recommend_refresh.clearAnimation();
        this.imageView_recommend_refresh.setVisibility(View.VISIBLE);

        if(isBack) {
          isBack = false;
          this.imageView_recommend_refresh.clearAnimation();
          this.imageView_recommend_refresh.startAnimation(reverseAnimation);
          this.textView_recommend_new.setText("下拉刷新");
        } else {

          this.textView_recommend_new.setText("下拉刷新");
        }
        break;

      case 2:

        // Zero padding shows the whole header while the refresh runs.
        layout.setPadding(0, 0, 0, 0);
        this.progressBar_recommend_refresh.setVisibility(View.VISIBLE);
        this.progressBar_recommend_refresh.startAnimation(refreshingAnimation);

        this.imageView_recommend_refresh.clearAnimation();
        this.imageView_recommend_refresh.setVisibility(View.GONE);

        this.textView_recommend_new.setText("正在刷新...");

        this.textView_recommend_old.setVisibility(View.VISIBLE);

        break;
      case 3:

        // Hides the header again and resets the arrow to point down.
        layout.setPadding(0, -1 * headContentHeight, 0, 0);

        this.progressBar_recommend_refresh.setVisibility(View.GONE);
        this.progressBar_recommend_refresh.clearAnimation();

        this.imageView_recommend_refresh.clearAnimation();
        this.imageView_recommend_refresh.setImageResource(R.drawable.arrow_down);

        this.textView_recommend_new.setText("下拉刷新");
        this.textView_recommend_old.setVisibility(View.VISIBLE);

        break;
    }
  }

  /**
   * Registering a listener is what enables pull-to-refresh; until then onTouchEvent skips all
   * state handling.
   */
  public void setonRefreshListener(OnRefreshListener refreshListener) {
    this.refreshListener = refreshListener;
    isRefreshable = true;
  }

  /**
   * onRefresh fires on release past the threshold; onLoading fires when scrolling stops at the
   * footer.
   */
  public interface OnRefreshListener {
    public void onRefresh();

    public void onLoading();
  }

  /**
   * Must be called once the refresh work ends; otherwise state stays 2 and later pulls are
   * ignored.
   */
  public void onRefreshComplete() {
    state = 3;

    textView_recommend_old.setText("最近更新:" + new Date().toLocaleString());

    changeHeaderViewByState();
  }

  /**
   * Overloads the framework method, so only calls with a BaseAdapter argument stamp the update
   * time.
   */
  public void setAdapter(BaseAdapter adapter) {

    textView_recommend_old.setText("最近更新:" + new Date().toLocaleString());
    super.setAdapter(adapter);
  }

  /**
   * Width is asked for without a parent constraint; height is exact for a fixed positive layout
   * height and unconstrained otherwise, so the view reports its natural height.
   */
  private void measureView(View view) {
    ViewGroup.LayoutParams p = view.getLayoutParams();
    if(p == null) {
      p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
    int height;
    int tempHeight = p.height;
    if(tempHeight > 0) {
      height = MeasureSpec.makeMeasureSpec(tempHeight, MeasureSpec.EXACTLY);
    } else {
      height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }
    view.measure(width, height);
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {

    switch(scrollState) {
      case OnScrollListener.SCROLL_STATE_IDLE:
        // getCount includes the header and footer rows; with 10 items it is 12, so a last visible
        // position of 11 means the footer is on screen.
        if(view.getLastVisiblePosition() == (view.getCount() - 1)) {
          // The 200 ms check suppresses repeated onLoading calls from idle events in quick
          // succession.
          if(!AndroidUtility.isFastDoubleClick(200) && refreshListener != null) {
            refreshListener.onLoading();
          }

        }

        break;
    }

  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    // Index 0 means the header row is the first visible row, the condition for starting a pull.
    firstItemIndex = firstVisibleItem;

  }
}
