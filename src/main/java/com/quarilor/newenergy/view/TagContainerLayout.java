/*
 * Builds one chip view per filter condition and places the chips left to right, starting a new
 * line when the next one would pass the right edge, and sends every tap to the one registered
 * listener. onMeasure and onLayout walk the children with the same break and spacing rules, the
 * first summing sizes and the second placing each chip, so a change to one must be mirrored in the
 * other.
 */
package com.quarilor.newenergy.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilor.newenergy.R;
import com.quarilor.newenergy.bean.ConditionBean;

import java.util.List;

/**
 * The chips of the active filters, wrapped onto as many lines as they need. Tapping a chip asks
 * to remove that filter; a trailing "重置" chip, shown while there is any chip, asks to clear
 * them all. With no chips the layout has no height.
 */
public class TagContainerLayout extends ViewGroup {

    public interface OnConditionClickListener {
        void onItemDeleteClick(int position);

        void onItemResetClick();
    }

    private OnConditionClickListener listener;
    /**
     * Gap in pixels between chips on a line, between lines, and above and below all content; 8dp,
     * e.g. 16px at density 2.
     */
    private final int spacing;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    public void setOnItemClickListener(OnConditionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the chips from the list, one per entry in list order, using each entry's text.
     */
    public void setTags(List<ConditionBean> tags) {
        // Clearing first makes each call replace the chips instead of appending to them.
        removeAllViews();
        if (tags == null || tags.isEmpty()) {
            requestLayout();
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < tags.size(); i++) {
            View chip = inflater.inflate(R.layout.tag_container_layout_item, this, false);
            ((TextView) chip.findViewById(R.id.tag_container_layout_item_text)).setText(tags.get(i).getText());
            // Positions are fixed when setTags runs; after the caller drops an entry it has to
            // call setTags again, or later taps report the old indexes.
            final int position = i;
            chip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemDeleteClick(position);
                    }
                }
            });
            addView(chip);
        }
        View reset = inflater.inflate(R.layout.tag_container_layout_item, this, false);
        TextView resetText = reset.findViewById(R.id.tag_container_layout_item_text);
        resetText.setText("重置");
        resetText.setTextColor(Color.parseColor("#2B7BF6"));
        // The reset chip reuses the tag item layout but hides its delete mark; being added last,
        // it always sits after every tag.
        reset.findViewById(R.id.tag_container_layout_item_delete).setVisibility(GONE);
        reset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemResetClick();
                }
            }
        });
        addView(reset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit the summed chip widths in practice never reach the line width, so
        // the chips stay on one line.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = maxWidth - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A chip wider than the line is clamped to it, so it fills a line alone; onLayout
            // clamps the same way.
            int childWidth = Math.min(child.getMeasuredWidth(), contentWidth);
            int childHeight = child.getMeasuredHeight();
            // Wrap only when the line already holds a chip. With 16px spacing and 300px content,
            // chips of 120 and 100 fit as 236; a 90 chip would make 342, so it opens a new line.
            if (lineWidth > 0 && lineWidth + spacing + childWidth > contentWidth) {
                totalHeight += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? spacing : 0) + childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        totalHeight += lineHeight;
        // One gap above the first line and one below the last, matching the spacing offset
        // onLayout starts at; nothing when no chip is visible.
        int vertical = totalHeight > 0 ? spacing * 2 : 0;
        // EXACTLY keeps the given width; otherwise the widest line plus padding, capped at the
        // limit.
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : Math.min(usedWidth + getPaddingLeft() + getPaddingRight(), maxWidth);
        int height = resolveSize(totalHeight + vertical + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int contentRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop() + spacing;
        int lineHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = Math.min(child.getMeasuredWidth(), contentRight - getPaddingLeft());
            int childHeight = child.getMeasuredHeight();
            // x already includes the gap after the previous chip, so this test matches onMeasure's
            // lineWidth + spacing + childWidth > contentWidth and breaks at the same chips.
            if (x > getPaddingLeft() && x + childWidth > contentRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth + spacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }
}
