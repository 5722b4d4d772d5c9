// Stand-in for Android-PickerView's com.bigkoo.pickerview.listener.OnTimeSelectListener (no registry
// serves it), written from the app's calls: implemented anonymously with onTimeSelect(Date, View).
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** Called once, when the user confirms a date. */
    void onTimeSelect(Date date, View v);
}
