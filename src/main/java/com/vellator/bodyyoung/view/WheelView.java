/*
 * Draws a vertical list of strings centred on the current index, with visibleItems/2 rows above
 * and below, two lines framing the selected row and an optional label beside it. Touch drags add
 * up in dragOffset. Whenever the offset passes a whole row height, scrollRows shifts the index and
 * takes those rows out of the offset, so onDraw shows only the leftover as a partial slide. Index
 * changes from dragging go through setCurrentItem, which wraps or rejects out-of-range values and
 * notifies the change listener.
 */
package com.vellator.bodyyoung.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滚轮选择控件：画出当前项和上下各几行，上下拖动按整行切换当前项
 */
public class WheelView extends View {
    /**
     * Starts empty, so drawing, scrolling and setCurrentItem do nothing until setItems supplies
     * data.
     */
    private String[] items = new String[0];
    private int currentItem;
    private int visibleItems = 5;            //显示的行数
    private boolean cyclic;                  //是否循环
    private String label;                    //画在选中项旁边的单位
    private OnWheelChangedListener changedListener;
    private Paint textPaint;
    private Paint linePaint;
    private int itemHeight;                  //每行的高度
    private float lastY;
    private float dragOffset;                //还不够一行的拖动距离

    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        linePaint = new Paint();
        linePaint.setColor(Color.LTGRAY);
        // Row height is twice the text size: 18sp at a scale of 2 gives 36 px text and 72 px rows.
        itemHeight = (int) (textPaint.getTextSize() * 2);
    }

    /**
     * 换一组数据，当前项超出新数据时停在最后一项
     */
    public void setItems(String[] items) {
        this.items = items;
        // Clamps only the index and does not notify the listener; an empty array leaves
        // currentItem at 0, and a longer array keeps it as is.
        if (currentItem >= items.length) {
            currentItem = Math.max(0, items.length - 1);
        }
        // Item widths and the row count feed onMeasure, so layout is redone as well as the
        // drawing.
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int visibleItems) {
        this.visibleItems = visibleItems;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        requestLayout();
        invalidate();
    }

    public void setOnChangedListener(OnWheelChangedListener changedListener) {
        this.changedListener = changedListener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 越界时：循环的滚轮绕回另一头，不循环的不处理
     */
    public void setCurrentItem(int index) {
        int count = items.length;
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // The double modulo keeps the result non-negative: with 5 items, -1 gives (-1 % 5 + 5)
            // % 5 = 4, and 7 gives 2.
            index = (index % count + count) % count;
        }
        // Setting the same index is silent; the listener hears only a real change, after the
        // redraw is requested.
        if (index != currentItem) {
            currentItem = index;
            invalidate();
            if (changedListener != null) {
                changedListener.onChanged(this);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (String item : items) {
            width = Math.max(width, textPaint.measureText(item));
        }
        if (label != null) {
            // Label width is reserved twice so the centred item text keeps room for the label on
            // both sides.
            width += textPaint.measureText(label) * 2;
        }
        // Adds one itemHeight of horizontal padding and asks for exactly visibleItems rows of
        // height (5 rows of 72 px = 360 px); resolveSize lets the parent's spec override either.
        setMeasuredDimension(resolveSize((int) width + itemHeight, widthMeasureSpec),
                resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.length == 0) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // 选中行上下两条线
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Centres the glyphs vertically: ascent is negative, so with ascent -30 and descent 8 the
        // baseline sits at centerY + 11.
        float baseline = centerY - (fm.ascent + fm.descent) / 2;
        // Integer halving draws visibleItems/2 rows on each side, so an even count such as 4 draws
        // 5 rows, from -2 to 2.
        for (int i = -visibleItems / 2; i <= visibleItems / 2; i++) {
            int index = currentItem + i;
            if (cyclic) {
                // Cyclic wheels wrap neighbours around the ends; non-cyclic ones leave blank rows
                // past the first and last item.
                index = (index % items.length + items.length) % items.length;
            } else if (index < 0 || index >= items.length) {
                continue;
            }
            textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // dragOffset shifts every row, the black selected one included, by the part of the
            // drag not yet turned into a row change.
            canvas.drawText(items[index], centerX, baseline + i * itemHeight + dragOffset, textPaint);
        }
        if (label != null) {
            textPaint.setColor(Color.BLACK);
            // Both texts are drawn centre-aligned, so the label's centre sits half the item width
            // plus half the label width right of centre, plus a 4 px gap.
            float x = centerX + (textPaint.measureText(items[currentItem]) + textPaint.measureText(label)) / 2 + 4;
            canvas.drawText(label, x, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragOffset = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement is summed from the previous event, so one long drag can move several
                // rows without lifting the finger.
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                // The cast truncates toward zero, so rows change only after a full row height in
                // either direction: 100 px with 72 px rows gives 1 row and leaves 28 px in
                // dragOffset.
                scrollRows((int) (dragOffset / itemHeight));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 松手时超过半行的算一行
                scrollRows(Math.round(dragOffset / itemHeight));
                // Cleared after rounding so the released wheel rests exactly on its row.
                dragOffset = 0;
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture after ACTION_DOWN.
        invalidate();
        return true;
    }

    /**
     * 向下拖过 rows 行（向上为负），当前项往前移 rows 项；不循环时停在两头
     */
    private void scrollRows(int rows) {
        if (rows == 0 || items.length == 0) {
            return;
        }
        // Consumed rows leave the offset even when a non-cyclic wheel is already at an end, so
        // dragging past the end does not build up offset.
        dragOffset -= rows * itemHeight;
        // Dragging down (positive rows) shows earlier items: from index 3, rows 2 gives 1.
        // Non-cyclic wheels clamp to 0..length-1, while cyclic ones pass the out-of-range value on
        // for setCurrentItem to wrap.
        int index = currentItem - rows;
        if (!cyclic) {
            index = Math.max(0, Math.min(items.length - 1, index));
        }
        setCurrentItem(index);
    }
}
