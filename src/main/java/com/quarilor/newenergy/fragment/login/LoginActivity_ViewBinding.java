/*
 * Fills LoginActivity's two text fields and agreement checkbox. It also attaches debouncing click
 * listeners that forward to the activity's onClick for the visitor-login, reset-password, login
 * and agreement views. Those four clickable views have no fields on the activity and are kept here
 * only so unbind can remove their listeners; unbind may run once.
 */
package com.quarilor.newenergy.fragment.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilor.newenergy.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null target marks the binding as cleared.
     */
    private LoginActivity target;

    private View view2131230871;

    private View view2131230869;

    private View view2131230867;

    private View view2131230866;

    /**
     * Uses the window's decor view as the search root, so any view in the activity's window can be
     * found.
     */
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an error naming the field if the id is absent or the view is not
        // the declared type.
        target.editUsername = Utils.findRequiredViewAsType(source, R.id.activity_login_username, "field 'editUsername'", EditText.class);
        target.editPassword = Utils.findRequiredViewAsType(source, R.id.activity_login_password, "field 'editPassword'", EditText.class);
        target.ckAgreement = Utils.findRequiredViewAsType(source, R.id.activity_login_agreement_checkbox, "field 'ckAgreement'", CheckBox.class);
        // This view has no field on the activity; the listener is its only binding.
        view = Utils.findRequiredView(source, R.id.activity_login_visitor_login, "method 'onClick'");
        view2131230871 = view;
        // Rapid repeated taps are debounced, so a double tap on a login view sends one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_login_reset_password, "method 'onClick'");
        view2131230869 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_login_app, "method 'onClick'");
        view2131230867 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_login_agreement_tv, "method 'onClick'");
        view2131230866 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // Calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editUsername = null;
        target.editPassword = null;
        target.ckAgreement = null;

        // The listeners capture target, so removing them lets the activity be released.
        view2131230871.setOnClickListener(null);
        view2131230871 = null;
        view2131230869.setOnClickListener(null);
        view2131230869 = null;
        view2131230867.setOnClickListener(null);
        view2131230867 = null;
        view2131230866.setOnClickListener(null);
        view2131230866 = null;
    }
}
