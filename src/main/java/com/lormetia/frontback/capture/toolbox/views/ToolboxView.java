/*
 * Hosts a three-tab pager whose tab strip can sit at the top or the bottom of this view. init
 * inflates the layout, binds the child views, injects analytics outside edit mode and links the
 * tab strip and pager so each follows the other. The caller supplies pages through setAdapter.
 * setVisibility detaches that adapter while the view is GONE and restores it, with the last page,
 * when the view shows again. show applies the requested arrangement, tracks an analytics event and
 * makes the view visible and enabled; hide makes it GONE and disabled.
 */
package com.lormetia.frontback.capture.toolbox.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.inject.Injector;

public class ToolboxView extends RelativeLayout implements TabLayout.OnTabSelectedListener {

  Analytics analytics;

  @BindView(R.id.toolbox_pager) ViewPager pager;
  @BindView(R.id.tabLayout) TabLayout tabLayout;
  @BindView(R.id.tabContainer) ViewGroup tabContainer;

  /**
   * Page index saved when the view goes GONE and reapplied when the adapter is reattached; the
   * first page until then.
   */
  private int savedPage = 0;
  /**
   * Caller's adapter, kept apart from the pager's own reference because that one is cleared while
   * the view is hidden.
   */
  private PagerAdapter adapter;
  /**
   * Value last passed to setIsShownOnTop through show, read back by isShownOnTop.
   */
  private boolean shownOnTop;

  public ToolboxView(Context context) {
    this(context, null);
  }

  public ToolboxView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ToolboxView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  @TargetApi(21)
  public ToolboxView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  private void init() {
    inflate(getContext(), R.layout.toolbox_view, this);
    setBackgroundResource(R.color.white);
    ButterKnife.bind(this);

    // Injection is skipped in the layout editor, so analytics stays null there.
    if (!isInEditMode()) {
      Injector.getActivityComponent().inject(this);
    }
    // Together with the next line this keeps both sides in step: a tab tap moves the pager through
    // onTabSelected, and a swipe moves the tab highlight through TabLayoutOnPageChangeListener.
    tabLayout.addOnTabSelectedListener(this);
    pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    // Tabs get positions 0, 1 and 2 in this order, and onTabSelected passes the position straight
    // to setCurrentItem, so tab N selects page N of the adapter.
    tabLayout.addTab(tabLayout.newTab().setIcon(AppCompatResources.getDrawable(getContext(), R.drawable.ic_camera_options)));
    tabLayout.addTab(tabLayout.newTab().setIcon(AppCompatResources.getDrawable(getContext(), R.drawable.ic_filters)));
    tabLayout.addTab(tabLayout.newTab().setIcon(AppCompatResources.getDrawable(getContext(), R.drawable.ic_adjustments)));
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    // Going GONE with an adapter attached saves the page and then detaches; hidden on page 2,
    // savedPage becomes 2.
    if (visibility == GONE && pager.getAdapter() != null) {
      savedPage = pager.getCurrentItem();
      pager.setAdapter(null);
    } else if (visibility != GONE && pager.getAdapter() == null && adapter != null) {
      pager.setAdapter(adapter);
      pager.setCurrentItem(savedPage);
    }
  }

  public void setHeight(int height) {
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
  }

  public void setAdapter(PagerAdapter adapter) {
    this.adapter = adapter;
    // Keeping the adapter in the field is what lets setVisibility restore it after hide.
    pager.setAdapter(adapter);
  }

  private void setIsShownOnTop(boolean isShown) {
    this.shownOnTop = isShown;

    // 1. Change alignment for tab layout
    RelativeLayout.LayoutParams tabsLp =
        (RelativeLayout.LayoutParams) tabContainer.getLayoutParams();

    // addRule with anchor 0 removes the rule for the other parent edge first, since a container
    // aligned to both edges would span the full height; with isShown true the tabs end up at the
    // bottom edge.
    tabsLp.addRule(isShown ? ALIGN_PARENT_TOP : ALIGN_PARENT_BOTTOM, 0);
    tabsLp.addRule(isShown ? ALIGN_PARENT_BOTTOM : ALIGN_PARENT_TOP);
    tabContainer.setLayoutParams(tabsLp);

    // 2. Readjust pager
    RelativeLayout.LayoutParams pagerLp = (RelativeLayout.LayoutParams) pager.getLayoutParams();

    // Drops the earlier relation to the tabs, then puts the pager on the other side of them: above
    // when isShown is true, below otherwise.
    pagerLp.addRule(isShown ? BELOW : ABOVE, 0);
    pagerLp.addRule(isShown ? ABOVE : BELOW, tabContainer.getId());
    pager.setLayoutParams(pagerLp);
  }

  public boolean isShownOnTop() {
    return shownOnTop;
  }

  public boolean isVisible() {
    return getVisibility() == View.VISIBLE;
  }

  /**
   * Shares this view's monitor with hide. The layout rules are set before the view is raised and
   * made visible, and setVisibility(VISIBLE) also reattaches the adapter.
   */
  public synchronized void show(boolean showOnTop) {
    analytics.track(201, showOnTop);
    setIsShownOnTop(showOnTop);

    bringToFront();
    setVisibility(View.VISIBLE);
    setEnabled(true);
  }

  public synchronized void hide() {
    // GONE saves the current page and detaches the adapter through the setVisibility override.
    setVisibility(View.GONE);
    setEnabled(false);
  }

  @Override public void onTabSelected(TabLayout.Tab tab) {
    pager.setCurrentItem(tab.getPosition());
  }

  @Override public void onTabUnselected(TabLayout.Tab tab) {
  }

  @Override public void onTabReselected(TabLayout.Tab tab) {
  }

  /**
   * True gives a semi-transparent white background; false restores the opaque white set in init.
   */
  public void setFullscreen(boolean fullscreen) {
    if (fullscreen) {
      setBackgroundResource(R.color.white_80_opacity);
    } else {
      setBackgroundResource(R.color.white);
    }
  }
}
