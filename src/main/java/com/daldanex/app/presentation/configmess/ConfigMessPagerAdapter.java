/*
 * Supplies one pager page per configuration error. Each page is inflated, added to the container
 * and filled through a fresh ViewHolder. The page view itself serves as the page key, so
 * isViewFromObject compares identity and destroyItem removes that same view. The list is kept as
 * given, and getCount reads its size on each call.
 */
package com.daldanex.app.presentation.configmess;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daldanex.beta.R;
import com.daldanex.b.configmess.ConfigMessErrorViewModel;

import java.util.List;

final class ConfigMessPagerAdapter extends PagerAdapter {

    private final List<ConfigMessErrorViewModel> items;

    ConfigMessPagerAdapter(List<ConfigMessErrorViewModel> items) {
        this.items = items;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // attachToRoot is false so the container's layout params apply while the pager adds the
        // view itself.
        View view = inflater.inflate(R.layout.config_mess_error, container, false);
        container.addView(view);

        ViewHolder viewHolder = new ViewHolder(view);
        // position comes from the pager and stays below getCount, so it indexes items directly.
        viewHolder.bind(this.items.get(position));

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Created for each page and not kept after binding, so no views are recycled between pages.
     */
    static class ViewHolder {

        @BindView(R.id.config_mess_error_message_text) TextView messageTextView;
        @BindView(R.id.config_mess_error_config_text) TextView configTextView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        void bind(ConfigMessErrorViewModel item) {
            this.messageTextView.setText(item.getMessage());
            this.configTextView.setText(item.getConfig());
        }
    }
}
