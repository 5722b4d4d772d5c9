/*
 * Fills ResetPasswordActivity's title, four input fields and get-code view. Clicks on the
 * get-code, back and submit views go to the activity's onViewClicked through debouncing listeners.
 * Those three views are also kept in private fields so unbind, which may run only once, can remove
 * their listeners after nulling the activity's fields.
 */
package com.quarilor.newenergy.fragment.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilor.newenergy.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value means the binding is already undone.
     */
    private ResetPasswordActivity target;

    private View view2131231069;

    private View view2131230891;

    private View view2131230888;

    /**
     * Searches from the window's decor view, so every view in the activity's window is reachable.
     */
    public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.layout_app_title_page_tv, "field 'tvTitle'", TextView.class);
        target.editUserName = Utils.findRequiredViewAsType(source, R.id.activity_reset_password_layout_account, "field 'editUserName'", EditText.class);
        target.editPhone = Utils.findRequiredViewAsType(source, R.id.activity_reset_password_layout_phone_number, "field 'editPhone'", EditText.class);
        target.editCode = Utils.findRequiredViewAsType(source, R.id.activity_reset_password_layout_check_code, "field 'editCode'", EditText.class);
        // The get-code view is both a field, which the countdown updates, and a click target, so
        // it is found once and then cast.
        view = Utils.findRequiredView(source, R.id.activity_reset_password_layout_get_code, "field 'tvGetCode' and method 'onViewClicked'");
        target.tvGetCode = Utils.castView(view, R.id.activity_reset_password_layout_get_code, "field 'tvGetCode'", TextView.class);
        view2131230888 = view;
        // Setting a click listener makes the view clickable; the countdown later turns that off
        // and back on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Fields without click handlers are found and cast in one call.
        target.editNewPassword = Utils.findRequiredViewAsType(source, R.id.activity_reset_password_layout_new_password, "field 'editNewPassword'", EditText.class);
        // The back and submit views have no fields; these kept references exist only for unbind.
        view = Utils.findRequiredView(source, R.id.layout_app_title_page_back_iv, "method 'onViewClicked'");
        view2131231069 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_reset_password_layout_submit, "method 'onViewClicked'");
        view2131230891 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ResetPasswordActivity target = this.target;
        // A second unbind throws rather than detaching again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.editUserName = null;
        target.editPhone = null;
        target.editCode = null;
        target.tvGetCode = null;
        target.editNewPassword = null;

        // The listeners hold target, so removing them lets the activity be released after it is
        // destroyed.
        view2131230888.setOnClickListener(null);
        view2131230888 = null;
        view2131231069.setOnClickListener(null);
        view2131231069 = null;
        view2131230891.setOnClickListener(null);
        view2131230891 = null;
    }
}
