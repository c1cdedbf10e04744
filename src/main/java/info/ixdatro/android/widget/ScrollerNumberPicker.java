/*
 * Draws the list as rows unitHeight apart, offset by scrollPos. A drag changes scrollPos directly
 * and clamps it to 0..maxScroll. On release, a throwaway fling predicts where the column would
 * stop; that row becomes selected, and the Scroller animates to it while computeScroll copies each
 * step into scrollPos. setDefault jumps to a row without any animation.
 */
package info.ixdatro.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling column of numbers (or any texts): the row between the two lines in the middle is
 * the selected one. Dragging moves the column; letting go (or flinging) settles it on the nearest
 * row. The OnSelectListener hears selecting when another row passes the middle while dragging,
 * and endSelect with the row it settles on; setData and setDefault tell it nothing.
 */
public class ScrollerNumberPicker extends View {

    /**
     * Rows shown when the layout leaves the height to the view.
     */
    private static final int ITEM_NUMBER = 5;

    /**
     * Replaced, not copied, by setData. An empty list leaves selected at 0 and turns touch off.
     */
    private List<String> itemList = new ArrayList<String>();
    /**
     * Index of the settled row. It changes only in setDefault and on release, not while dragging.
     */
    private int selected;
    /**
     * In pixels; row i is in the middle at i * unitHeight.
     */
    private int scrollPos;
    /**
     * The height of one row: 40 dp converted to pixels once.
     */
    private float unitHeight;
    /**
     * Only whole pixels are taken from each move; the fractional remainder stays in lastY and
     * counts toward the next move.
     */
    private float lastY;
    private Paint normalPaint;
    private Paint selectedPaint;
    private Paint linePaint;
    private Scroller scroller;
    /**
     * Exists only during a gesture: obtained on the first event and recycled on release.
     */
    private VelocityTracker velocityTracker;
    private OnSelectListener onSelectListener;

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Row sizes use density, while text uses scaledDensity, so the text follows the user's
        // font scale.
        unitHeight = 40 * metrics.density;
        normalPaint = textPaint(16 * metrics.scaledDensity, 0xFF919191);
        selectedPaint = textPaint(20 * metrics.scaledDensity, 0xFF333333);
        linePaint = new Paint();
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setStrokeWidth(metrics.density);
        scroller = new Scroller(context);
    }

    private static Paint textPaint(float size, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(size);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    public void setData(List<String> list) {
        itemList = list;
        // Reapplies the current index to the new list, so the index is clamped if the list got
        // shorter. No listener is told.
        setDefault(selected);
    }

    /**
     * Selects the row at index, kept within the list.
     */
    public void setDefault(int index) {
        // Stops any settling animation first; otherwise computeScroll would overwrite the new
        // position.
        scroller.forceFinished(true);
        // Example: index 7 on a 5-item list gives 4, and a negative index gives 0.
        selected = Math.max(0, Math.min(index, itemList.size() - 1));
        scrollPos = Math.round(selected * unitHeight);
        invalidate();
    }

    public String getSelectedText() {
        return getItemText(selected);
    }

    /**
     * "" for an index outside the list.
     */
    public String getItemText(int index) {
        return index >= 0 && index < itemList.size() ? itemList.get(index) : "";
    }

    public int getListSize() {
        return itemList.size();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height defaults to five rows (200 dp) unless the layout gives an exact or smaller
        // limit; the width takes whatever the parent offers.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.round(unitHeight * ITEM_NUMBER), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // The two lines bound the middle row, which is one unitHeight tall around the centre.
        canvas.drawLine(0, centerY - unitHeight / 2, getWidth(), centerY - unitHeight / 2, linePaint);
        canvas.drawLine(0, centerY + unitHeight / 2, getWidth(), centerY + unitHeight / 2, linePaint);
        int middle = middleIndex();
        for (int i = 0; i < itemList.size(); i++) {
            // Example: with unitHeight 120 and scrollPos 240, row 2 sits on centerY and row 3 sits
            // 120 px below it.
            float y = centerY + i * unitHeight - scrollPos;
            // Rows more than one row outside the view are skipped; the one-row margin keeps partly
            // visible rows.
            if (y < -unitHeight || y > getHeight() + unitHeight) {
                continue;
            }
            // The highlight follows the row nearest the middle during a drag, not selected.
            Paint paint = i == middle ? selectedPaint : normalPaint;
            // The baseline that centres the text on y.
            canvas.drawText(itemList.get(i), centerX, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when there are no items leaves the touch to other views.
        if (itemList.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int before = middleIndex();
                // Moving the finger up gives a positive delta, which scrolls toward later rows.
                int delta = Math.round(lastY - event.getY());
                lastY -= delta;
                // Clamped between the first and last rows, so there is no overscroll.
                scrollPos = Math.max(0, Math.min(scrollPos + delta, maxScroll()));
                // Reported once each time the middle row changes, with the new middle row; a fast
                // move that crosses several rows reports only the last of them.
                if (middleIndex() != before && onSelectListener != null) {
                    onSelectListener.selecting(middleIndex(), getItemText(middleIndex()));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                // The row where a fling from here would stop.
                scroller.fling(0, scrollPos, 0, -Math.round(velocityTracker.getYVelocity()), 0, 0, 0, maxScroll());
                // The velocity is negated because the position moves opposite to the finger. The
                // predicted end, already clamped by fling to 0..maxScroll, is rounded to the
                // nearest row; for example, an end of 250 with unitHeight 120 gives row 2.
                selected = Math.round(scroller.getFinalY() / unitHeight);
                // The fling was only a prediction, so it is stopped before the real settle begins.
                scroller.forceFinished(true);
                velocityTracker.recycle();
                velocityTracker = null;
                int target = Math.round(selected * unitHeight);
                // The duration grows with distance: 150 ms plus 1 ms per pixel, capped at 600 ms.
                // For example, 100 px takes 250 ms.
                scroller.startScroll(0, scrollPos, 0, target - scrollPos, Math.min(600, 150 + Math.abs(target - scrollPos)));
                invalidate();
                if (onSelectListener != null) {
                    // endSelect fires on release with the target row, before the animation ends.
                    onSelectListener.endSelect(selected, getSelectedText());
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset is true while the animation runs; each frame copies the position and
        // asks for another draw.
        if (scroller.computeScrollOffset()) {
            scrollPos = scroller.getCurrY();
            invalidate();
        }
    }

    private int middleIndex() {
        // Rounds to the nearest row and keeps the result within the list; for example, scrollPos
        // 179 with unitHeight 120 gives row 1.
        return Math.max(0, Math.min(Math.round(scrollPos / unitHeight), itemList.size() - 1));
    }

    private int maxScroll() {
        // The scroll position of the last row; 0 for an empty list or a list with one item.
        return Math.max(0, Math.round((itemList.size() - 1) * unitHeight));
    }

    /**
     * Both callbacks are called from onTouchEvent, on the thread that delivers touch events.
     */
    public interface OnSelectListener {
        /**
         * The row (index and text) the column settled on.
         */
        void endSelect(int id, String text);

        /**
         * The row now passing the middle while dragging.
         */
        void selecting(int id, String text);
    }
}
