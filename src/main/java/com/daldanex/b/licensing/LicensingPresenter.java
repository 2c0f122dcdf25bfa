/*
 * Drives the licensing view: once the model is ready it subscribes to the view's events, and each
 * event starts an addLicense request through apiService. When the request completes, updateView
 * receives a copy of the model with finish set to true and a notification is shown; errors go to
 * Log.fatal. Rendering maps models through LicensingMapper into LicensingView.showLicense.
 */
package com.daldanex.b.licensing;

import com.daldanex.core.BasePresenter2;
import com.daldanex.core.Presenter;
import com.daldanex.core.PresenterDependencies;
import com.daldanex.model.CustomText;
import com.daldanex.model.Notification;
import com.daldanex.usecase.base.CompletionCallback;
import com.daldanex.common.Log;
import com.daldanex.singleton.Singleton;

public final class LicensingPresenter extends BasePresenter2<LicensingModel, LicensingPresenter.LicensingView> {

    public interface LicensingView extends Presenter.PresenterView {

        void showLicense(LicensingViewModel model);

        org.reactivestreams.Publisher<Singleton> events();
    }

    public LicensingPresenter(LicensingMapper mapper, PresenterDependencies dependencies) {
        super(
            "licensing",
            LicensingBinder.create(new MappingRenderer<>(LicensingView::showLicense, mapper)),
            dependencies
        );
    }

    @Override
    protected ModelProvider<LicensingModel> createModelProvider() {
        return LicensingModelFactory.create(LicensingModel.builder());
    }

    @Override
    protected void onModelReady() {
        // Each event opens its own addLicense subscription.
        subscribe(view.events(), singleton -> showLoading());
    }

    private void showLoading() {
        subscribe(apiService.addLicense(), new CompletionCallback() {
            @Override
            public void onComplete() {
                // withFinish returns the current model unchanged if finish is already true.
                updateView(model.withFinish(true));
                notifier.show(Notification.of(CustomText.of("Free trial license has been added. Enjoy!")));
            }

            @Override
            public void onError(Throwable throwable) {
                Log.fatal(throwable);
            }
        });
    }
}
