/*
 * Connects PlatformEditorActivity to a view tree and disconnects it again. The constructor looks
 * up each required id under source, casts it and writes it into the activity's fields. It also
 * attaches editor-action, text-change and click listeners that forward to the activity's handler
 * methods, and reads two colors and one dimension. Views that receive listeners, and their
 * watchers, are also kept in private fields here, so unbind can detach exactly those instances
 * after the activity's fields are cleared.
 */
package com.daldanex.app.presentation.platformeditor;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldanex.app.support.view.ViewPager;
import com.daldanex.beta.R;

public final class PlatformEditorActivity_ViewBinding implements Unbinder {
    /**
     * Set from construction until the first unbind. unbind nulls it and treats null as "already
     * unbound", so a second call throws.
     */
    private PlatformEditorActivity target;

    /**
     * Each listened-to view is paired with its watcher, because removeTextChangedListener must
     * receive the same watcher object that was added. The button views are kept only so their
     * click listeners can be cleared.
     */
    private View nameTextViewView;
    private TextWatcher nameTextWatcher;
    private View urlTextViewView;
    private TextWatcher urlTextWatcher;
    private View authorizeButtonView;
    private View usernameTextViewView;
    private TextWatcher usernameTextWatcher;
    private View passwordTextViewView;
    private TextWatcher passwordTextWatcher;
    private View continueButtonView;
    private View backButtonView;
    private View retryTestButtonView;

    /**
     * source must contain every id used here. findRequiredView throws if an id is missing, with
     * the given description naming the field or method. The cast helpers throw if the view has
     * another type. target is final so the anonymous listeners can capture it.
     */
    public PlatformEditorActivity_ViewBinding(final PlatformEditorActivity target, View source) {
        this.target = target;

        // Plain lookups: these views get a field in the activity but no listener, so unbind only
        // nulls them.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.platform_editor_pager, "field 'viewPager'", ViewPager.class);
        target.typeStepView = Utils.findRequiredViewAsType(source, R.id.platform_editor_type_step, "field 'typeStepView'", ViewGroup.class);
        target.nameStepView = Utils.findRequiredViewAsType(source, R.id.platform_editor_name_step, "field 'nameStepView'", ViewGroup.class);
        target.urlStepView = Utils.findRequiredViewAsType(source, R.id.platform_editor_url_step, "field 'urlStepView'", ViewGroup.class);
        target.urlStepTitleTextView = Utils.findRequiredViewAsType(source, R.id.platform_editor_url_step_title_text, "field 'urlStepTitleTextView'", TextView.class);
        target.authorizationStepView = Utils.findRequiredViewAsType(source, R.id.platform_editor_authorization_step, "field 'authorizationStepView'", ViewGroup.class);
        target.authorizationStepTitleTextView = Utils.findRequiredViewAsType(source, R.id.platform_editor_authorization_step_title_text, "field 'authorizationStepTitleTextView'", TextView.class);
        target.authStepView = Utils.findRequiredViewAsType(source, R.id.platform_editor_auth_step, "field 'authStepView'", ViewGroup.class);
        target.typeRecyclerView = Utils.findRequiredViewAsType(source, R.id.platform_editor_type_recycler, "field 'typeRecyclerView'", RecyclerView.class);

        // The name field gets two listeners. Editor actions, such as the keyboard's done key, go
        // to onEditorAction with the action id and the key event. The TextView argument is
        // dropped, so the one handler cannot tell the name, url and password fields apart.
        View view = Utils.findRequiredView(source, R.id.platform_editor_name_text, "field 'nameTextView', method 'onEditorAction', and method 'onNameTextChanged'");
        target.nameTextView = Utils.castView(view, R.id.platform_editor_name_text, "field 'nameTextView'", TextView.class);
        nameTextViewView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                // The handler's boolean is returned to the TextView. Returning true marks the
                // action as handled.
                return target.onEditorAction(p1, p2);
            }
        });
        // Only afterTextChanged forwards. The other two callbacks are empty, so the activity sees
        // each edit once, after it is applied.
        nameTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void afterTextChanged(Editable p0) {
                // The Editable is passed as a CharSequence holding the field's text after the
                // edit. An edit that leaves the text empty still arrives, as an empty sequence.
                target.onNameTextChanged(Utils.castParam(p0, "afterTextChanged", 0, "onNameTextChanged", 0, CharSequence.class));
            }
        };
        ((TextView) view).addTextChangedListener(nameTextWatcher);

        // The url field is wired like the name field, sharing the same onEditorAction handler but
        // reporting text to onUrlTextChanged.
        view = Utils.findRequiredView(source, R.id.platform_editor_url_text, "field 'urlTextView', method 'onEditorAction', and method 'onUrlTextChanged'");
        target.urlTextView = Utils.castView(view, R.id.platform_editor_url_text, "field 'urlTextView'", TextView.class);
        urlTextViewView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                return target.onEditorAction(p1, p2);
            }
        });
        urlTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void afterTextChanged(Editable p0) {
                target.onUrlTextChanged(Utils.castParam(p0, "afterTextChanged", 0, "onUrlTextChanged", 0, CharSequence.class));
            }
        };
        ((TextView) view).addTextChangedListener(urlTextWatcher);

        // The authorize button is both stored in the activity and given a click listener.
        view = Utils.findRequiredView(source, R.id.platform_editor_authorize_button, "field 'authorizeButton' and method 'onAuthorizeButtonClick'");
        target.authorizeButton = Utils.castView(view, R.id.platform_editor_authorize_button, "field 'authorizeButton'", Button.class);
        authorizeButtonView = view;
        // ButterKnife's debouncing listener ignores clicks that arrive before its posted re-enable
        // runs. A fast double tap therefore reaches onAuthorizeButtonClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAuthorizeButtonClick();
            }
        });

        // The username field gets only a text watcher and no editor-action listener. unbind
        // mirrors this and removes just the watcher.
        view = Utils.findRequiredView(source, R.id.platform_editor_username_text, "field 'usernameTextView' and method 'onUsernameTextChanged'");
        target.usernameTextView = Utils.castView(view, R.id.platform_editor_username_text, "field 'usernameTextView'", TextView.class);
        usernameTextViewView = view;
        usernameTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void afterTextChanged(Editable p0) {
                target.onUsernameTextChanged(Utils.castParam(p0, "afterTextChanged", 0, "onUsernameTextChanged", 0, CharSequence.class));
            }
        };
        ((TextView) view).addTextChangedListener(usernameTextWatcher);

        // The password field is wired like the name field: editor actions go to the shared
        // onEditorAction, and text goes to onPasswordTextChanged.
        view = Utils.findRequiredView(source, R.id.platform_editor_password_text, "field 'passwordTextView', method 'onEditorAction', and method 'onPasswordTextChanged'");
        target.passwordTextView = Utils.castView(view, R.id.platform_editor_password_text, "field 'passwordTextView'", TextView.class);
        passwordTextViewView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                return target.onEditorAction(p1, p2);
            }
        });
        passwordTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void afterTextChanged(Editable p0) {
                target.onPasswordTextChanged(Utils.castParam(p0, "afterTextChanged", 0, "onPasswordTextChanged", 0, CharSequence.class));
            }
        };
        ((TextView) view).addTextChangedListener(passwordTextWatcher);

        // Test-step views with no listeners. testErrorView stays a plain View with no cast, so any
        // view type with that id is accepted.
        target.testStepView = Utils.findRequiredViewAsType(source, R.id.platform_editor_test_step, "field 'testStepView'", ViewGroup.class);
        target.testProgressBar = Utils.findRequiredViewAsType(source, R.id.platform_editor_test_progress, "field 'testProgressBar'", ProgressBar.class);
        target.testErrorView = Utils.findRequiredView(source, R.id.platform_editor_test_error, "field 'testErrorView'");
        target.testErrorTextView = Utils.findRequiredViewAsType(source, R.id.platform_editor_test_error_text, "field 'testErrorTextView'", TextView.class);

        // Continue and back are each stored in the activity and given a debounced click listener,
        // so a double tap triggers its handler once.
        view = Utils.findRequiredView(source, R.id.platform_editor_continue_button, "field 'continueButton' and method 'onContinueButtonClick'");
        target.continueButton = Utils.castView(view, R.id.platform_editor_continue_button, "field 'continueButton'", Button.class);
        continueButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContinueButtonClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.platform_editor_back_button, "field 'backButton' and method 'onBackButtonClick'");
        target.backButton = Utils.castView(view, R.id.platform_editor_back_button, "field 'backButton'", Button.class);
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackButtonClick();
            }
        });

        // The retry button has no activity field; only its click listener is bound, and only this
        // class holds a reference to it.
        view = Utils.findRequiredView(source, R.id.platform_editor_test_retry_button, "method 'onRetryTestButtonClick'");
        retryTestButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRetryTestButtonClick();
            }
        });

        // Colors and the dimension are read once, at bind time, from the source view's context,
        // and stored in the activity as plain ints.
        Context context = source.getContext();
        Resources res = context.getResources();

        target.hassColor = ContextCompat.getColor(context, R.color.platform_hass);
        target.openhabColor = ContextCompat.getColor(context, R.color.platform_openhab);

        // getDimensionPixelSize converts the dimension resource to whole pixels, rounding the
        // value and raising any nonzero size to at least 1 px.
        target.typeItemWidth = res.getDimensionPixelSize(R.dimen.platform_editor_type_item_width);
    }

    @Override
    public void unbind() {
        // target is copied and nulled first, so a repeated unbind throws IllegalStateException
        // before touching any view.
        PlatformEditorActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity no longer references its views. The int fields hassColor,
        // openhabColor and typeItemWidth are left as they are.
        target.viewPager = null;
        target.typeStepView = null;
        target.nameStepView = null;
        target.urlStepView = null;
        target.urlStepTitleTextView = null;
        target.authorizationStepView = null;
        target.authorizationStepTitleTextView = null;
        target.authStepView = null;
        target.typeRecyclerView = null;
        target.nameTextView = null;
        target.urlTextView = null;
        target.authorizeButton = null;
        target.usernameTextView = null;
        target.passwordTextView = null;
        target.testStepView = null;
        target.testProgressBar = null;
        target.testErrorView = null;
        target.testErrorTextView = null;
        target.continueButton = null;
        target.backButton = null;

        ((TextView) nameTextViewView).setOnEditorActionListener(null);
        ((TextView) nameTextViewView).removeTextChangedListener(nameTextWatcher);
        // Listener removal goes through this class's stored views, because the activity's view
        // fields were already nulled above. Each watcher is removed before its reference is
        // dropped.
        nameTextWatcher = null;
        nameTextViewView = null;
        ((TextView) urlTextViewView).setOnEditorActionListener(null);
        ((TextView) urlTextViewView).removeTextChangedListener(urlTextWatcher);
        urlTextWatcher = null;
        urlTextViewView = null;
        authorizeButtonView.setOnClickListener(null);
        authorizeButtonView = null;
        ((TextView) usernameTextViewView).removeTextChangedListener(usernameTextWatcher);
        usernameTextWatcher = null;
        usernameTextViewView = null;
        ((TextView) passwordTextViewView).setOnEditorActionListener(null);
        ((TextView) passwordTextViewView).removeTextChangedListener(passwordTextWatcher);
        passwordTextWatcher = null;
        passwordTextViewView = null;
        continueButtonView.setOnClickListener(null);
        continueButtonView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
        // The retry listener is cleared here even though the activity never held this button.
        retryTestButtonView.setOnClickListener(null);
        retryTestButtonView = null;
    }
}
