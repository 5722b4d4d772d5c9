/*
 * Reserves a strip above each row that starts a group and paints the group's name into it.
 * getItemOffsets and onDraw both ask isGroupFirst by adapter position, so the gap and the bar
 * appear for the same rows. Names are read from the shared list on every call, so changes to it
 * show after the next layout.
 */
package com.quarilor.newenergy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.quarilor.newenergy.fragment.my.bean.ProgressFormBean;

import java.util.List;

/**
 * Group headers for the saved-form list: above the first row of each group (the first row, and
 * every row whose progressName differs from the row before) it draws a bar with the group name.
 * The list is the adapter's own list, read at draw time.
 */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {

    private final List<ProgressFormBean.ProgressFormListBean> list;
    private final int titleHeight;
    private final int paddingLeft;
    private final Paint backgroundPaint;
    private final Paint textPaint;
    private final Rect textBounds = new Rect();

    public TitleItemDecoration(Context context, List<ProgressFormBean.ProgressFormListBean> list) {
        this.list = list;
        titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, context.getResources().getDisplayMetrics());
        paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.parseColor("#F2F3F5"));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
    }

    /**
     * A null name is read as empty, so null and empty names fall in one group and draw as a blank
     * bar.
     */
    private String nameAt(int position) {
        String name = list.get(position).getProgressName();
        return name == null ? "" : name;
    }

    private boolean isGroupFirst(int position) {
        // Covers RecyclerView.NO_POSITION (-1), which getChildAdapterPosition returns for a row
        // whose adapter position is not known, such as one being removed; such rows get neither
        // gap nor bar.
        if (position < 0 || position >= list.size()) {
            return false;
        }
        return position == 0 || !TextUtils.equals(nameAt(position), nameAt(position - 1));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (isGroupFirst(position)) {
            // The top offset pushes the row down by titleHeight, leaving the gap that onDraw
            // fills.
            outRect.set(0, titleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!isGroupFirst(position)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar's bottom is the row's top edge less its top margin, plus translationY so
            // that the bar follows the row during item animations.
            int bottom = child.getTop() - params.topMargin + Math.round(child.getTranslationY());
            int top = bottom - titleHeight;
            c.drawRect(left, top, right, bottom, backgroundPaint);
            String name = nameAt(position);
            textPaint.getTextBounds(name, 0, name.length(), textBounds);
            // The baseline centres the text's measured bounds in the bar: with titleHeight 64px
            // (32dp at density 2) and bounds 20px tall, it lands at top + 32 + 10 = top + 42.
            c.drawText(name, left + paddingLeft, top + titleHeight / 2f + textBounds.height() / 2f, textPaint);
        }
    }
}
