/*
 * Connects a SupportFragment to its inflated layout with ButterKnife. The constructor looks up the
 * four text views by id, assigns them to the fragment's fields, and wires click listeners on four
 * views to the fragment's click methods. It keeps its own references to the clicked views so that
 * unbind can later detach those listeners and clear the fragment's fields. unbind may be called
 * once.
 */
package com.daldanex.app.presentation.support;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldanex.beta.R;

public final class SupportFragment_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind; null marks the bindings as already cleared.
     */
    private SupportFragment target;

    private View logsView;
    private View testCrashView;
    private View communityView;
    private View versionView;

    public SupportFragment_ViewBinding(final SupportFragment target, final View source) {
        this.target = target;

        // The required lookups throw if source lacks the id, and the quoted text names the field
        // or method in that error.
        target.versionTextView = Utils.findRequiredViewAsType(source, R.id.support_version_text, "field 'versionTextView'", TextView.class);
        target.developmentHeaderView = Utils.findRequiredViewAsType(source, R.id.support_development_header, "field 'developmentHeaderView'", TextView.class);
        View view;
        // The logs and test-crash views act as both a field and a click target, so one lookup
        // feeds the cast and the listener.
        view = Utils.findRequiredView(source, R.id.support_logs, "field 'logsTextView' and method 'onLogsClick'");
        target.logsTextView = Utils.castView(view, R.id.support_logs, "field 'logsTextView'", TextView.class);
        logsView = view;
        // DebouncingOnClickListener drops further clicks until the main thread has handled the
        // first, so a double tap makes one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(final View v) {
                target.onLogsClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.support_test_crash, "field 'testCrashTextView' and method 'onTestCrashClick'");
        target.testCrashTextView = Utils.castView(view, R.id.support_test_crash, "field 'testCrashTextView'", TextView.class);
        testCrashView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(final View v) {
                target.onTestCrashClick();
            }
        });
        // Community and version have no field; only their view reference and listener are kept.
        view = Utils.findRequiredView(source, R.id.support_community, "method 'onCommunityClick'");
        communityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(final View v) {
                target.onCommunityClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.support_version, "method 'onVersionClick'");
        versionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(final View v) {
                target.onVersionClick();
            }
        });
    }

    @Override public void unbind() {
        final SupportFragment target = this.target;
        if (target != null) {
            this.target = null;

            target.versionTextView = null;
            target.developmentHeaderView = null;
            target.logsTextView = null;
            target.testCrashTextView = null;

            logsView.setOnClickListener(null);
            logsView = null;
            testCrashView.setOnClickListener(null);
            testCrashView = null;
            communityView.setOnClickListener(null);
            communityView = null;
            versionView.setOnClickListener(null);
            versionView = null;
        } else {
            // A repeated unbind fails at once instead of touching a cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
