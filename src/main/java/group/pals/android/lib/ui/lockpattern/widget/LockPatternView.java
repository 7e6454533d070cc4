/*
 * A 3x3 dot grid for drawing a pattern. Touch events build mPattern, a list of cell indexes from 0
 * to 8 computed as row * 3 + col. Down clears the list and starts drawing; down and move feed
 * every historical and current point through addCellAt. Up converts the list to chars and hands it
 * to the listener; cancel drops it. onDraw draws the nine dots, lines between consecutive cells,
 * and a trailing line to the finger while drawing. The pattern stays on screen after the finger
 * lifts until the next touch or a call to clearPattern.
 */
package group.pals.android.lib.ui.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots. The user draws a pattern by dragging across them; each dot joins the pattern
 * once, in the order reached, and lifting the finger hands the pattern to the listener as one char
 * a dot, '1' to '9' row by row.
 */
public class LockPatternView extends View {
    /** A dot is reached within this share of the smaller cell side from its centre. */
    private static final float HIT_RADIUS = 0.35f;

    public interface OnPatternListener {
        void onPatternDetected(char[] pattern);
    }

    /**
     * Cell indexes in the order they were reached, with no repeats.
     */
    private final List<Integer> mPattern = new ArrayList<Integer>();
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener mListener;
    /**
     * True from down until up or cancel; controls the trailing line in onDraw.
     */
    private boolean mDrawing;
    /**
     * The latest touch point, which is the free end of the trailing line.
     */
    private float mTouchX;
    private float mTouchY;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDotPaint.setColor(Color.GRAY);
        mSelectedPaint.setColor(Color.rgb(0x00, 0x97, 0xA7));
        mSelectedPaint.setStrokeWidth(12);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mListener = listener;
    }

    public void clearPattern() {
        mPattern.clear();
        invalidate();
    }

    private float cellWidth() {
        return getWidth() / 3f;
    }

    private float cellHeight() {
        return getHeight() / 3f;
    }

    private void addCellAt(float x, float y) {
        // Example: in a 300x300 view the cells are 100 wide, so a touch at (160, 140) is col 1,
        // row 1, with its centre at (150, 150).
        int col = (int) (x / cellWidth());
        int row = (int) (y / cellHeight());
        // Casting truncates toward zero, so a touch just left of the view would give col 0; the
        // sign checks exclude such points.
        if (x < 0 || y < 0 || col > 2 || row > 2) {
            return;
        }
        float dx = x - (col + 0.5f) * cellWidth();
        float dy = y - (row + 0.5f) * cellHeight();
        // Continuing the example: the radius is 35, and dx² + dy² = 10² + (-10)² = 200 ≤ 1225, so
        // cell 4 is added.
        float radius = Math.min(cellWidth(), cellHeight()) * HIT_RADIUS;
        int cell = row * 3 + col;
        // Only points inside the circle count, so a drag that crosses a cell's corner skips its
        // dot.
        if (dx * dx + dy * dy <= radius * radius && !mPattern.contains(cell)) {
            mPattern.add(cell);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mPattern.clear();
            mDrawing = true;
            // fall through: the first touch may reach a dot
        case MotionEvent.ACTION_MOVE:
            // A move event can batch several points; checking each one lets a fast drag still
            // catch dots it passes between samples.
            for (int i = 0; i < event.getHistorySize(); i++) {
                addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
            }
            addCellAt(event.getX(), event.getY());
            mTouchX = event.getX();
            mTouchY = event.getY();
            invalidate();
            return true;
        case MotionEvent.ACTION_UP:
            mDrawing = false;
            invalidate();
            // A drag that touched no dot is not reported.
            if (mListener != null && !mPattern.isEmpty()) {
                char[] pattern = new char[mPattern.size()];
                for (int i = 0; i < pattern.length; i++) {
                    // Cell 0 becomes '1' and cell 8 becomes '9'; cell 4 from the example becomes
                    // '5'.
                    pattern[i] = (char) ('1' + mPattern.get(i));
                }
                mListener.onPatternDetected(pattern);
            }
            return true;
        case MotionEvent.ACTION_CANCEL:
            mDrawing = false;
            clearPattern();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dots are drawn at half the hit radius: 17.5 in a 300x300 view.
        float radius = Math.min(cellWidth(), cellHeight()) * HIT_RADIUS / 2;
        for (int cell = 0; cell < 9; cell++) {
            canvas.drawCircle(centerX(cell), centerY(cell), radius, mPattern.contains(cell) ? mSelectedPaint : mDotPaint);
        }
        for (int i = 1; i < mPattern.size(); i++) {
            int from = mPattern.get(i - 1);
            int to = mPattern.get(i);
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), mSelectedPaint);
        }
        if (mDrawing && !mPattern.isEmpty()) {
            int last = mPattern.get(mPattern.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), mTouchX, mTouchY, mSelectedPaint);
        }
    }

    private float centerX(int cell) {
        return (cell % 3 + 0.5f) * cellWidth();
    }

    private float centerY(int cell) {
        // Integer division gives the row: cell 7 is row 2, col 1.
        return (cell / 3 + 0.5f) * cellHeight();
    }
}
