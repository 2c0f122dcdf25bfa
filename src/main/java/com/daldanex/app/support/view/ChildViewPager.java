/*
 * A ViewPager whose pages are its own child views, in child order, rather than views that an
 * adapter supplies. Each time a child is added or removed, syncChildViews copies the current
 * children into a private FixedPagerAdapter, which hands those same View objects back as pages.
 * The constructors install that adapter through the base setAdapter, and the public setAdapter is
 * blocked from then on.
 */
package com.daldanex.app.support.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ChildViewPager extends ViewPager {

  private final FixedPagerAdapter adapter = new FixedPagerAdapter();

  public ChildViewPager(Context context) {
    super(context);
    initAdapter();
  }

  public ChildViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAdapter();
  }

  @Override
  public void onViewAdded(View child) {
    super.onViewAdded(child);
    // Rebuilds the whole page list after each change so that page positions keep matching child
    // indices.
    syncChildViews();
  }

  @Override
  public void onViewRemoved(View child) {
    super.onViewRemoved(child);
    syncChildViews();
  }

  @Override
  public final void setAdapter(PagerAdapter adapter) {
    // Throws on every call; initAdapter goes straight to super.setAdapter, so the constructors can
    // still install the fixed adapter.
    throw new UnsupportedOperationException(getClass().getSimpleName() + " has a fixed adapter, it cannot be changed");
  }

  public View getCurrentItemView() {
    // The page list was built from the children in order, so the current page index also works as
    // a child index.
    return getChildAt(getCurrentItem());
  }

  public void setCurrentItemView(View view) {
    // indexOfChild gives -1 for a view that is not a child, and that -1 is passed on unchanged.
    setCurrentItem(indexOfChild(view));
  }

  private void initAdapter() {
    super.setAdapter(adapter);
  }

  private void syncChildViews() {
    List<View> views = new ArrayList<>();
    for (int i = 0; i < getChildCount(); i++) {
      views.add(getChildAt(i));
    }
    adapter.setViews(views);
  }

  static final class FixedPagerAdapter extends PagerAdapter {

    private final List<View> views = new ArrayList<>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // Returns the existing child itself, since it is already attached to the container, so
      // nothing is added here.
      return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {}

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
      // Matches by identity, so a view that is no longer a child reports POSITION_NONE after
      // notifyDataSetChanged.
      for (int i = 0; i < views.size(); i++) {
        if (views.get(i) == object) {
          return i;
        }
      }
      return POSITION_NONE;
    }

    @Override
    public int getCount() {
      return views.size();
    }

    void setViews(List<View> views) {
      this.views.clear();
      this.views.addAll(views);
      notifyDataSetChanged();
    }

  }

}
