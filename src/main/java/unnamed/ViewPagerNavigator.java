/*
 * Page-change listener bound to a ViewPager. It can select a page by index and is told which pager
 * switched to which index.
 */
package unnamed;

import android.support.v4.view.ViewPager;

public interface ViewPagerNavigator extends ViewPager.OnPageChangeListener {

    void setViewPager(final ViewPager viewPager);

    void setCurrentItem(final int index);

    void onPageSwitched(final ViewPager viewPager, final int index);

}
