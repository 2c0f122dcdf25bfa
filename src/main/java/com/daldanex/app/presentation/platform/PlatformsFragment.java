/*
 * Shows the platform list screen and serves as the PlatformsPresenter's view. The presenter is
 * bound in onCreate, and setViewModel later passes the platform list it supplies to the adapter.
 * User actions reach the presenter as Publishers: the add button feeds addRelay, and the adapter's
 * menu streams are mapped to each platform's index. Deletions first go through a confirmation
 * dialog. Every stream uses LATEST backpressure, so a slow consumer sees only the newest pending
 * event. The loading, content and error callbacks do nothing.
 */
package com.daldanex.app.presentation.platform;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.Maybe;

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
    PlatformsPresenter presenter;
    IconResourceMapper iconMapper;
    PageNamer stringResolver;
    PlatformColorResolver colorMapper;
    /**
     * Created only in onViewCreated(View, Bundle). render and the request streams use it, so they
     * must not run before that.
     */
    private PlatformsAdapter adapter;
    @BindView(R.id.platforms_recycler) RecyclerView recyclerView;
    @BindDimen(R.dimen.platforms_item_spacing) int itemSpacing;
    /**
     * Only Singleton.INSTANCE is ever sent, so an event carries nothing beyond the fact that a
     * click happened.
     */
    private final com.jakewharton.rxrelay2.PublishRelay<Singleton> addRelay = com.jakewharton.rxrelay2.PublishRelay.create();

    @Override
    public void setViewModel(PlatformsViewModel viewModel) {
        adapter.setItems(viewModel.getPlatforms());
    }

    @Override
    public org.reactivestreams.Publisher<Singleton> showLoadingRequests() {
        return addRelay.toFlowable(io.reactivex.BackpressureStrategy.LATEST);
    }

    @Override
    public org.reactivestreams.Publisher<Integer> platformSelections() {
        // getIndex turns the chosen platform into its index, so the presenter receives a number
        // rather than the view model.
        return adapter.editClicks()
                .map(PlatformViewModel::getIndex)
                .toFlowable(io.reactivex.BackpressureStrategy.LATEST);
    }

    @Override
    public org.reactivestreams.Publisher<Integer> platformEnables() {
        return adapter.enableClicks()
                .map(PlatformViewModel::getIndex)
                .toFlowable(io.reactivex.BackpressureStrategy.LATEST);
    }

    @Override
    public org.reactivestreams.Publisher<Integer> platformDisables() {
        return adapter.disableClicks()
                .map(PlatformViewModel::getIndex)
                .toFlowable(io.reactivex.BackpressureStrategy.LATEST);
    }

    @Override
    public org.reactivestreams.Publisher<Integer> platformDeletions() {
        // flatMapMaybe waits on each dialog. A confirmed delete yields the platform and then its
        // index, while a cancel yields nothing. Several pending dialogs merge in the order they
        // are answered, not the order they were opened.
        return adapter.deleteClicks()
                .flatMapMaybe(this::confirmDelete)
                .map(PlatformViewModel::getIndex)
                .toFlowable(io.reactivex.BackpressureStrategy.LATEST);
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        bindPresenter(presenter, this);
        setTitleRes(R.string.title_platforms);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // attachToRoot is false because the fragment system adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.platforms_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        recyclerView.setLayoutManager(new GridAutoFitLayoutManager(getContext(), 600));
        // itemSpacing is already in pixels, read from the dimension resource when views are bound.
        recyclerView.addItemDecoration(new SpacingItemDecoration(itemSpacing));
        // Declares that changes to the adapter's contents do not change the RecyclerView's own
        // size, so it can skip measuring itself again on updates.
        recyclerView.setHasFixedSize(true);
        adapter = new PlatformsAdapter(colorMapper, iconMapper, stringResolver);
        recyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.platforms_add_button) void onAddButtonClick() {
        // An emission is lost if the presenter has not yet subscribed to showLoadingRequests.
        addRelay.accept(Singleton.INSTANCE);
    }

    // Emits the platform only after the user confirms; cancelling completes empty.
    private Maybe<PlatformViewModel> confirmDelete(PlatformViewModel platform) {
        // The dialog is built inside the subscribe callback, so each subscription, one per delete
        // request, opens its own dialog.
        return Maybe.create((io.reactivex.MaybeOnSubscribe<PlatformViewModel>) emitter -> {
            // requireNonNull throws at once if getContext() returns null, instead of passing null
            // to the builder.
            new AlertDialog.Builder(Objects.requireNonNull(getContext()))
                    .setTitle(R.string.title_are_you_sure)
                    .setMessage(R.string.platform_delete_message)
                    .setPositiveButton(R.string.action_delete, (dialog, which) -> emitter.onSuccess(platform))
                    .setNegativeButton(R.string.action_cancel, (dialog, which) -> emitter.onComplete())
                    .show();
        });
    }

    @Override public void showLoading() { }

    @Override public void showError(String message) { }

    @Override public void showContent() { }

    @Override public void hideLoading() { }
}
