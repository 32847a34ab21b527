/*
 * Declares the contract for a view that shows which page a ViewPager is on: it is bound to a
 * pager, can be told the current item, and receives page-change callbacks itself.
 */
package com.astuetz.viewpager.extensions;

import android.support.v4.view.ViewPager;

public interface PageIndicator
  extends ViewPager.OnPageChangeListener
{
  public void notifyDataSetChanged();

  public void setCurrentItem(int item);

  public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

  public void setViewPager(ViewPager viewPager);

  public void setViewPager(ViewPager viewPager, int initialPosition);
}
