/*
 * A full-screen dialog screen saver. It binds to its presenter in onCreate, builds an empty
 * FrameLayout root, and replaces that root's content with a new view holder on each render. On
 * start it hides the system bars and fades in; it dismisses itself on any touch and whenever it is
 * paused. The clock holder added by render starts and stops its own movement through window attach
 * and detach.
 */
package com.daldanex.app.presentation.screensaver;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.OnTouch;

import com.daldanex.app.presentation.BaseScreen;
import com.daldanex.beta.R;
import com.daldanex.screensaver2.ScreenSaverPresenter;
import com.daldanex.screensaver2.ScreenSaverViewModel;
import com.daldanex.model.ClockType;

import java.util.Locale;
import java.util.Objects;

public final class ScreenSaverFragment extends BaseScreen implements ScreenSaverPresenter.ScreenSaverView {
    ScreenSaverPresenter presenter;

    Locale locale;

    @Override
    public int getTheme() {
        return R.style.Theme_Dialog_Screensaver;
    }

    @Override
    public void showContent() {

    }

    @Override
    public void showError(String s) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void render(ScreenSaverViewModel model) {
        // render relies on the view from onCreateView. getView() is null before that, and
        // requireNonNull then throws. Removing the old content first detaches the previous
        // holder's view, which stops its clock updates.
        ViewGroup containerView = (ViewGroup) Objects.requireNonNull(getView());
        containerView.removeAllViews();
        ScreenSaverViewHolder screenSaverViewHolder = createScreenSaverView(model.getType(), containerView);
        containerView.addView(screenSaverViewHolder.getView());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bindPresenter(presenter, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root starts empty; content is added only by render.
        FrameLayout rootView = new FrameLayout(getContext());

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        hideSystemUi();

        View view = Objects.requireNonNull(getView(), "View cannot be null");
        // Alpha is reset to 0 on every start, so each time the saver is shown it fades from
        // transparent to opaque over 4000 ms.
        view.setAlpha(0);
        view.setVisibility(View.VISIBLE);
        view.animate()
            .alpha(1)
            .setDuration(4000);
    }

    @Override
    public void onPause() {
        // Dismissing in onPause means the screen saver never stays open once the fragment is
        // paused.
        dismiss();

        super.onPause();
    }

    private ScreenSaverViewHolder createScreenSaverView(ClockType clockType, ViewGroup containerView) {
        // Only CLOCK builds a holder. Any other type throws a RuntimeException, which render
        // passes on to its caller.
        switch(clockType) {
        case CLOCK:
            return new ClockScreenSaverViewHolder(getContext(), containerView, locale);
        default:
            throw new RuntimeException("Unsupported screen saver type: " + clockType);
        }
    }

    private void hideSystemUi() {
        // Uses getDialog(), so the fragment must be showing as a dialog. With the hide flags,
        // IMMERSIVE_STICKY lets a swipe reveal the bars briefly before they hide again. The LAYOUT
        // flags lay the content out as if the bars were hidden, so it does not shift when they
        // appear.
        Objects.requireNonNull(getDialog().getWindow())
            .getDecorView()
            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @OnTouch
    boolean onTouch() {
        dismiss();
        return true;
    }
}
