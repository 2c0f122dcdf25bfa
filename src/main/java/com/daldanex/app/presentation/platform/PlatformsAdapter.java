/*
 * Shows a list of PlatformViewModel items and turns the action chosen on each item into one of
 * four event streams. The constructor registers ViewHolder for the platform layout. Each holder
 * fills its views in bindPlatform using the three injected mappers and records whether sync is on.
 * A click on the actions button opens a popup menu whose enable or disable entry matches that
 * record. handleMenuItem then pushes the item onto the matching relay, and subscribers read it
 * through editClicks, enableClicks, disableClicks or deleteClicks.
 */
package com.daldanex.app.presentation.platform;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daldanex.app.providers.IconResourceMapper;
import com.daldanex.app.providers.PlatformColorResolver;
import com.daldanex.app.support.view.RecyclerViewAdapter;
import com.daldanex.app.support.view.TintImageView;
import com.daldanex.beta.R;
import com.daldanex.core.viewmodel.PlatformViewModel;
import com.daldanex.config2.PageNamer;

public final class PlatformsAdapter extends RecyclerViewAdapter<PlatformViewModel> {
    /**
     * PublishRelay keeps no buffer and never completes or errors, so an accepted item reaches only
     * those subscribed at that moment and a choice made before anyone subscribes is lost.
     */
    private final com.jakewharton.rxrelay2.PublishRelay<PlatformViewModel> editRelay = com.jakewharton.rxrelay2.PublishRelay.create();
    private final com.jakewharton.rxrelay2.PublishRelay<PlatformViewModel> enableRelay = com.jakewharton.rxrelay2.PublishRelay.create();
    private final com.jakewharton.rxrelay2.PublishRelay<PlatformViewModel> disableRelay = com.jakewharton.rxrelay2.PublishRelay.create();
    private final com.jakewharton.rxrelay2.PublishRelay<PlatformViewModel> deleteRelay = com.jakewharton.rxrelay2.PublishRelay.create();
    private final PlatformColorResolver colorMapper;
    private final IconResourceMapper iconMapper;
    private final PageNamer stringResolver;

    PlatformsAdapter(PlatformColorResolver colorMapper, IconResourceMapper iconMapper, PageNamer stringResolver) {
        this.colorMapper = colorMapper;
        this.iconMapper = iconMapper;
        this.stringResolver = stringResolver;

        // Pairs PlatformViewModel items with the platform layout and the ViewHolder constructor.
        registerViewType(PlatformViewModel.class, R.layout.platform, ViewHolder::new);
    }

    /**
     * Each of the four accessors returns its relay typed as a plain Observable, so callers get the
     * subscribe side and not accept.
     */
    io.reactivex.Observable<PlatformViewModel> editClicks() {
        return editRelay;
    }

    io.reactivex.Observable<PlatformViewModel> enableClicks() {
        return enableRelay;
    }

    io.reactivex.Observable<PlatformViewModel> disableClicks() {
        return disableRelay;
    }

    io.reactivex.Observable<PlatformViewModel> deleteClicks() {
        return deleteRelay;
    }

    class ViewHolder extends RecyclerViewAdapter.ItemViewHolder {
        @BindView(R.id.platform_icon_image) TintImageView iconImageView;
        @BindView(R.id.platform_name_text) TextView nameTextView;
        @BindView(R.id.platform_uri_text) TextView uriTextView;
        @BindView(R.id.platform_status_text) TextView statusTextView;
        /**
         * Written in bindPlatform and read when the menu opens. The two flags are always opposite,
         * so exactly one of enable and disable is shown.
         */
        private boolean enableVisible;
        private boolean disableVisible;

        @Override
        protected void bind(Object item) {
            // Any item that is not a PlatformViewModel makes this cast throw ClassCastException.
            bindPlatform((PlatformViewModel) item);
        }

        ViewHolder(View itemView) {
            super(itemView);
        }

        protected void bindPlatform(PlatformViewModel platform) {
            // The name and sync status go through stringResolver.pageName, while the URI value is
            // shown as it is.
            nameTextView.setText(stringResolver.pageName(platform.getName()));
            uriTextView.setText(platform.getUri().getValue());
            statusTextView.setText(stringResolver.pageName(platform.getSyncStatus()));
            iconImageView.setImageResource(iconMapper.resIdFor(platform.getDerivedIcon()));
            // ColorStateList.valueOf wraps the single resolved colour, so the icon background has
            // that tint in every state.
            iconImageView.setBackgroundTintList(ColorStateList.valueOf(colorMapper.colorForPlatform(platform.getSectionKeyExtractor())));
            // For example, when isSyncEnabled is true, enableVisible is false and disableVisible
            // is true, so the menu offers only disable.
            enableVisible = !platform.isSyncEnabled();
            disableVisible = platform.isSyncEnabled();
        }

        @OnClick(R.id.platform_actions_button) void onActionsButtonClick(View view) {
            int position = getAdapterPosition();
            // getAdapterPosition returns a negative value when the holder has no current position,
            // for instance while its item is being removed, and then the click is ignored.
            if (position < 0) {
                return;
            }
            // The item is captured here, when the click happens, and the menu listener sends this
            // same instance whenever an entry is chosen later.
            PlatformViewModel platform = getItem(position);
            PopupMenu menu = new PopupMenu(view.getContext(), view);
            menu.inflate(R.menu.platform);
            menu.setOnMenuItemClickListener(item -> handleMenuItem(platform, item.getItemId()));
            // The visibility comes from the last bindPlatform call and not from a fresh read of
            // the item.
            menu.getMenu().findItem(R.id.platform_action_enable).setVisible(enableVisible);
            menu.getMenu().findItem(R.id.platform_action_disable).setVisible(disableVisible);
            menu.show();
        }

        /**
         * True tells PopupMenu the choice was handled. Any id other than the four actions falls
         * through to false and reaches no relay.
         */
        private boolean handleMenuItem(PlatformViewModel platform, int itemId) {
            switch (itemId) {
                case R.id.platform_action_edit:
                    editRelay.accept(platform);
                    return true;
                case R.id.platform_action_enable:
                    enableRelay.accept(platform);
                    return true;
                case R.id.platform_action_disable:
                    disableRelay.accept(platform);
                    return true;
                case R.id.platform_action_delete:
                    deleteRelay.accept(platform);
                    return true;
            }

            return false;
        }
    }
}
