/*
 * Presenter for the intro screen, registered as "intro", which renders an empty view model and has
 * no state to load. Once the model is ready, it forwards continue clicks from the view to the
 * navigator's platforms screen.
 */
package com.daldanex.intro;

import com.daldanex.singleton.Singleton;
import com.daldanex.core.BasePresenter2;
import com.daldanex.core.Presenter;
import com.daldanex.core.PresenterDependencies;

import org.reactivestreams.Publisher;

public final class IntroScreen
    extends BasePresenter2<IntroModel, IntroScreen.View2>
{

  public IntroScreen(IntroMapper mapper, PresenterDependencies dependencies)
  {
    super(
        "intro",
        IntroConsumer.create(
            new MappingRenderer<>(View2::render, mapper)
        ),
        dependencies
    );
  }

  @Override
  protected ModelProvider<IntroModel> createModelProvider()
  {
    // A fresh IntroModel is built on each request, and nothing is fetched.
    return IntroStateProvider.of(IntroModel.builder());
  }

  @Override
  protected void onModelReady()
  {
    // Each continue click calls navigateToPlatforms(); repeated clicks call it again.
    subscribe(view.continueClicks(), e -> navigator.navigateToPlatforms());
  }

  public interface View2
      extends Presenter.PresenterView
  {
    void render(IntroViewModel vm);

    Publisher<Singleton> continueClicks();
  }
}
