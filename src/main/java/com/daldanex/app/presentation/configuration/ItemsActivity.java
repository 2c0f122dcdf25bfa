/*
 * Sets up an items screen as a BaseActivity. On creation it binds the presenter field to itself as
 * the ItemsComponent view. It then sets the items layout and wires the toolbar.
 */
package com.daldanex.app.presentation.configuration;

import android.os.Bundle;

import com.daldanex.app.presentation.BaseActivity;
import com.daldanex.beta.R;
import com.daldanex.b.items.ItemsViewModelProvider;

public final class ItemsActivity extends BaseActivity
    implements ItemsViewModelProvider.ItemsComponent
{
  ItemsViewModelProvider presenter;

  @Override
  protected void onCreate(final Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setUp();
  }

  private void setUp()
  {
    bindPresenter(presenter, this);
    setLayout( R.layout.activity_items);
    setupToolbar(R.id.action_toolbar);
  }

  @Override
  public void showContent()
  {

  }

  @Override
  public void showError(final String message)
  {

  }

  @Override
  public void showLoading()
  {

  }

  @Override
  public void hideLoading()
  {

  }
}
