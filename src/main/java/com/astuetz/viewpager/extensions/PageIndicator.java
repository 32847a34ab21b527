package com.astuetz.viewpager.extensions;

import android.support.v4.view.ViewPager;

/**
 * An indicator is itself the pager's page-change listener; setOnPageChangeListener takes a
 * separate listener.
 */
public abstract interface PageIndicator
  extends ViewPager.OnPageChangeListener
{
  public abstract void notifyDataSetChanged();

  public abstract void setCurrentItem(int item);

  public abstract void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

  public abstract void setViewPager(ViewPager viewPager);

  public abstract void setViewPager(ViewPager viewPager, int initialPosition);
}
