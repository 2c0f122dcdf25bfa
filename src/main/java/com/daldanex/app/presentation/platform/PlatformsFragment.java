package com.daldanex.app.presentation.platform;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b.b.m_2;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.daldanex.app.providers.IconResourceMapper;
import com.daldanex.app.providers.PlatformColorResolver;
import com.daldanex.app.presentation.BaseFragment;
import com.daldanex.app.support.view.GridAutoFitLayoutManager;
import com.daldanex.app.support.view.SpacingItemDecoration;
import com.daldanex.beta.R;
import com.daldanex.singleton.Singleton;
import com.daldanex.core.viewmodel.PlatformViewModel;
import com.daldanex.core.viewmodel.PlatformsPresenter;
import com.daldanex.core.viewmodel.PlatformsViewModel;
import com.daldanex.config2.PageNamer;

import java.util.Objects;

public final class PlatformsFragment extends BaseFragment implements PlatformsPresenter.PlatformsView {
    /**
     * These are package-visible so PlatformsFragmentInjector can set them; they are not assigned
     * anywhere else.
     */
    PlatformsPresenter presenter;
    IconResourceMapper iconMapper;
    PageNamer stringResolver;
    PlatformColorResolver colorMapper;
    /**
     * Created only in a(View, Bundle). render and the request streams use it, so they must not run
     * before that.
     */
    private PlatformsAdapter adapter;
    @BindView(R.id.platforms_recycler) RecyclerView recyclerView;
    @BindDimen(R.dimen.platforms_item_spacing) int itemSpacing;
    private final com.c.a.c_2<Singleton> addRelay = com.c.a.c_2.a();

    @Override
    public void render(PlatformsViewModel viewModel) {
        // Replaces the whole list on every render.
        adapter.setItems(viewModel.getPlatforms());
    }

    @Override
    public org.a.b_2<Singleton> addPlatformRequests() {
        return addRelay.a(b.b.a_2.LATEST);
    }

    @Override
    public org.a.b_2<Integer> editPlatformRequests() {
        // The presenter receives the platform's index, not the model.
        return adapter.editClicks()
                .j(PlatformViewModel::getIndex)
                .a(b.b.a_2.LATEST);
    }

    @Override
    public org.a.b_2<Integer> enablePlatformRequests() {
        return adapter.enableClicks()
                .j(PlatformViewModel::getIndex)
                .a(b.b.a_2.LATEST);
    }

    @Override
    public org.a.b_2<Integer> disablePlatformRequests() {
        return adapter.disableClicks()
                .j(PlatformViewModel::getIndex)
                .a(b.b.a_2.LATEST);
    }

    @Override
    public org.a.b_2<Integer> deletePlatformRequests() {
        // Every delete click goes through confirmDelete first, so only confirmed deletions reach
        // getIndex.
        return adapter.deleteClicks()
                .g(this::confirmDelete)
                .j(PlatformViewModel::getIndex)
                .a(b.b.a_2.LATEST);
    }


    @Override
    public void a(Bundle bundle) {
        super.a(bundle);
        // presenter must already be injected here.
        attachPresenter(presenter, this);
        setTitle(R.string.title_platforms);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.platforms_fragment, container, false);
    }

    @Override
    public void a(View view, Bundle bundle) {
        super.a(view, bundle);
        recyclerView.setLayoutManager(new GridAutoFitLayoutManager(m(), 600));
        recyclerView.a(new SpacingItemDecoration(itemSpacing));
        // Tells the RecyclerView that changes to the adapter's contents never change its own size.
        recyclerView.setHasFixedSize(true);
        // Built after view binding, using the mappers that were injected earlier.
        adapter = new PlatformsAdapter(colorMapper, iconMapper, stringResolver);
        recyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.platforms_add_button) void onAddButtonClick() {
        // The event carries no data; the emission itself is the request.
        addRelay.b(Singleton.INSTANCE);
    }

    // Emits the platform only after the user confirms; cancelling completes empty.
    private m_2<PlatformViewModel> confirmDelete(PlatformViewModel platform) {
        return m_2.a((b.b.p<PlatformViewModel>) emitter -> {
            // requireNonNull throws at once if m() returns null, instead of passing null to the
            // builder.
            new AlertDialog.Builder(Objects.requireNonNull(m()))
                    .setTitle(R.string.title_are_you_sure)
                    .setMessage(R.string.platform_delete_message)
                    .setPositiveButton(R.string.action_delete, (dialog, which) -> emitter.a(platform))
                    .setNegativeButton(R.string.action_cancel, (dialog, which) -> emitter.c())
                    .show();
        });
    }

    @Override public void showLoading() { }

    @Override public void showError(String message) { }

    @Override public void showContent() { }

    @Override public void hideLoading() { }
}
