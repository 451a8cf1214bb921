/*
 * A ListView that lets the user reorder rows by dragging them from a handle at the right edge. A
 * touch down on the handle takes a snapshot of the row as a bitmap, which dispatchDraw paints over
 * the list while the real row is hidden. Each move shifts this hover and, once it crosses a
 * neighbour, swaps the two entries in mArrayList and animates the neighbour into place. The list
 * also auto-scrolls when the hover reaches either edge. Rows are found through their adapter ids
 * with getViewForItemId, so the adapter must be an ItemIdAdapter that shows mArrayList. Lifting
 * the finger slides the hover into the row's final slot, while a cancel drops it at once.
 */
package com.midavia.weatherapps.ui.editlocations;

import a1.ListItem;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.midavia.weatherapps.R;

import java.util.List;

import k1.ItemIdAdapter;

public class DynamicListView extends ListView {
    /**
     * The hover's top is originalBounds.top + offsetY + (lastY - downY); each swap moves the
     * consumed delta into offsetY so this sum stays continuous.
     */
    private int lastY = -1;
    private int downY = -1;
    private int downX = -1;
    private int offsetY = 0;
    private boolean isDragging = false;
    private boolean isAutoScrolling = false;



    /**
     * Interpolates each edge linearly, so that ObjectAnimator can animate the drawable's bounds;
     * at fraction 0.5, a top going from 100 to 200 evaluates to 150.
     */
    private final static TypeEvaluator<Rect> RECT_EVALUATOR = new TypeEvaluator<Rect>() {
        public int interpolate(int start, int end, float fraction) {
            return (int) (fraction * (end - start) + start);
        }
        @Override
        public Rect evaluate(float fraction, Rect startValue, Rect endValue) {
            return new Rect(interpolate(startValue.left, endValue.left, fraction),
                    interpolate(startValue.top, endValue.top, fraction),
                    interpolate(startValue.right, endValue.right, fraction),
                    interpolate(startValue.bottom, endValue.bottom, fraction));
        }
    };

    private int autoScrollSpeed = 0;
    /**
     * These are the adapter ids of the dragged row and its current neighbours; -1 means none.
     */
    private long aboveItemId = -1;
    private long mobileItemId = -1;
    private long belowItemId = -1;
    /**
     * originalBounds is the row's rectangle at drag start and never moves during the drag;
     * hoverBounds follows the finger and is where the hover is drawn.
     */
    private Rect originalBounds;
    private Rect hoverBounds;
    private BitmapDrawable hoverDrawable;
    private int activePointerId = -1;
    private boolean cancelPending = false;
    private int pendingAnimations = 0;

    /**
     * Swaps change this list in place, so it has to be the same list the adapter reads, or
     * notifyDataSetChanged shows nothing new.
     */
    public List<ListItem> mArrayList;

    public DynamicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The step is 15 divided by the screen density, truncated: 7 px at density 2 and 5 px at
        // density 3.
        autoScrollSpeed = (int) (15 / context.getResources().getDisplayMetrics().density);
    }

    public DynamicListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        autoScrollSpeed = (int) (15 / context.getResources().getDisplayMetrics().density);
    }

    private void swapWithNeighbor() {
        // Despite its name, bottom holds the hover's current top; a swap happens once it passes
        // the top edge of the row below or rises above the top of the row above.
        int deltaY = lastY - downY;
        int bottom = originalBounds.top + offsetY + deltaY;
        View belowView = getViewForItemId(belowItemId);
        View mobileView = getViewForItemId(mobileItemId);
        View aboveView = getViewForItemId(aboveItemId);
        boolean isBelow = (belowView != null && bottom > belowView.getTop());
        boolean isAbove = (aboveView != null && bottom < aboveView.getTop());

        if (isBelow || isAbove) {
            final long switchItemId = isBelow ? belowItemId : aboveItemId;
            View switchView = isBelow ? belowView : aboveView;
            final int originalItem = getPositionForView(mobileView);

            if (switchView == null) {
                updateNeighborIds(mobileItemId);
                return;
            }

            List<ListItem> listItem = this.mArrayList;

            final int switchItem = getPositionForView(switchView);
            // Swaps the two entries by list position, then refreshes so the adapter rebinds the
            // rows at their new positions.
            ListItem tmp = listItem.get(originalItem); //get item clicked
            listItem.set(originalItem,listItem.get(switchItem));
            listItem.set(switchItem,tmp);

            ((BaseAdapter) getAdapter()).notifyDataSetChanged();

            // Resetting downY makes the next delta start from here; the pre-draw step adds the
            // consumed delta to offsetY so the hover does not jump.
            downY = lastY;

            int switchViewStartTop = switchView.getTop();

            // After relayout, the row at the neighbour's position shows the dragged item, so that
            // row is hidden and the old one is shown again.
            mobileView.setVisibility(View.VISIBLE);
            switchView.setVisibility(View.INVISIBLE);

            // The neighbours are recomputed around the dragged id's new position.
            updateNeighborIds(mobileItemId);

            final ViewTreeObserver observer = getViewTreeObserver();
            // Runs once, after relayout but before drawing. It finds the neighbour's new view by
            // id, offsets it back to its old top, and animates that offset to 0 over 150 ms so the
            // row slides into place.
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    observer.removeOnPreDrawListener(this);
                    View switchView = getViewForItemId(switchItemId);
                    offsetY += deltaY;
                    int switchViewNewTop = switchView.getTop();
                    switchView.setTranslationY(switchViewStartTop - switchViewNewTop);

                    ObjectAnimator animator = ObjectAnimator.ofFloat(switchView, View.TRANSLATION_Y, 0);
                    animator.setDuration(150);
                    animator.start();

                    return true;
                }
            });
        }
    }

    private void handleAutoScroll() {
        Rect r = this.hoverBounds;
        int offset = computeVerticalScrollOffset();
        int height = getHeight();
        int extent = computeVerticalScrollExtent();
        int range = computeVerticalScrollRange();
        int hoverViewTop = r.top;
        int hoverHeight = r.height();

        // Scrolls up when the hover touches the top and the list is not at its start, and down
        // when the hover's bottom reaches the view height and more content lies below. Because
        // this runs on each move, scrolling continues only while the finger keeps moving.
        if (hoverViewTop <= 0 && offset > 0) {
            this.smoothScrollBy(-this.autoScrollSpeed, 0);
            isAutoScrolling = true;
        } else if (hoverViewTop + hoverHeight >= height && offset + extent < range) {
            this.smoothScrollBy(this.autoScrollSpeed, 0);
            isAutoScrolling = true;
        } else {
            isAutoScrolling = false;
        }
    }

    /**
     * Ends a drag without animation: the hidden row is shown again and the hover is removed at
     * once. The pointer and scroll state are reset even if no drag was running.
     */
    private void cancelDrag() {
        View mobileView = getViewForItemId(mobileItemId);

        if (isDragging) {
            aboveItemId = -1;
            mobileItemId = -1;
            belowItemId = -1;
            if (mobileView != null) mobileView.setVisibility(View.VISIBLE);
            hoverDrawable = null;
            invalidate();
        }

        isDragging = false;
        isAutoScrolling = false;
        activePointerId = -1;
    }

    /**
     * Slides the hover onto the slot the dragged item now occupies. Cleanup happens when the
     * animation ends, not here. A dragged row that is off screen has no slot, so the drag is
     * cancelled instead.
     */
    private void finishDrag() {
        final View mobileView = getViewForItemId(mobileItemId);

        if ((isDragging || cancelPending) && mobileView != null) {
            // The drag state is cleared before the animation, so moves made while it runs are
            // ignored.
            isDragging = false;
            cancelPending = false;
            isAutoScrolling = false;
            activePointerId = -1;

            if (pendingAnimations != 0) {
                cancelPending = true;
                return;
            }

            // The target is the row's current top, which after swaps and scrolling can differ from
            // originalBounds.top; the left edge stays the same.
            hoverBounds.offsetTo(originalBounds.left, mobileView.getTop());
            ObjectAnimator hoverAnimator = ObjectAnimator.ofObject(hoverDrawable, "bounds", RECT_EVALUATOR, hoverBounds);
            hoverAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    invalidate();
                }
            });
            hoverAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    setEnabled(false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // State is cleared only when the hover reaches the slot, and the row is made
                    // visible at that moment, so the hover and the row never show together.
                    aboveItemId = -1;
                    mobileItemId = -1;
                    belowItemId = -1;
                    mobileView.setVisibility(View.VISIBLE);
                    hoverDrawable = null;
                    setEnabled(true);
                    invalidate();
                }
            });

            hoverAnimator.start();
        } else {
            cancelDrag();
        }
    }

    /**
     * The neighbour ids are the adapter ids one position above and one below the dragged row's
     * current position, which is found from its visible view.
     */
    private void updateNeighborIds(long mobileItemId) {
        final View mobileView = getViewForItemId(mobileItemId);
        int mobilePos = -1;

        if (mobileView != null) {
            mobilePos = getPositionForView(mobileView);
        }

        final ItemIdAdapter adapter = (ItemIdAdapter) (getAdapter());
        aboveItemId = adapter.getItemId(mobilePos - 1);
        belowItemId = adapter.getItemId(mobilePos + 1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (hoverDrawable != null) {
            hoverDrawable.draw(canvas);
        }
    }

    /**
     * Only visible children are scanned, with child i at adapter position firstVisiblePosition +
     * i; an id that is off screen returns null.
     */
    public View getViewForItemId(long itemId) {
        final int firstVisiblePosition = getFirstVisiblePosition();
        final ItemIdAdapter adapter = (ItemIdAdapter) (getAdapter());

        for (int i = 0; i < this.getChildCount(); i++) {
            final View child = getChildAt(i);
            final long id = adapter.getItemId(firstVisiblePosition + i);

            if (id == itemId) {
                return child;
            }
        }

        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();

        // Masking removes the pointer-index bits, so multi-touch actions reach their base cases.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                finishDrag();
                break;
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                activePointerId = event.getPointerId(0);
                offsetY = 0;

                final int position = pointToPosition(downX, downY);
                // No drag starts while the list is disabled, as it is while the last drop settles.
                if (position != INVALID_POSITION && isEnabled()) {
                    final View view = getChildAt(position - this.getFirstVisiblePosition());

                    // A drag starts only near the right edge: with a 1080 px wide list and a 60 px
                    // icon, downX must exceed 1010.
                    if(downX > (this.getWidth() - view.findViewById(R.id.editlocations_swipe_icon).getWidth() - 10)) {
                        mobileItemId = this.getAdapter().getItemId(position);

                        int width = view.getWidth();
                        int height = view.getHeight();
                        int left = view.getLeft();
                        int top = view.getTop();

                        // Snapshot of the row with a white outline, drawn in place of the row while dragging
                        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas c = new Canvas(b);
                        view.draw(c);

                        c = new Canvas(b);
                        Rect rect = new Rect(0, 0, b.getWidth(), b.getHeight());
                        Paint paint = new Paint();
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(2);
                        paint.setColor(Color.WHITE);
                        c.drawBitmap(b, 0, 0, null);
                        c.drawRect(rect, paint);

                        hoverDrawable = new BitmapDrawable(getResources(), b);
                        originalBounds = new Rect(left, top, left + width, top + height);
                        hoverBounds = new Rect(originalBounds);
                        hoverDrawable.setBounds(hoverBounds);

                        // The real row is hidden so that only the hover shows its content.
                        view.setVisibility(View.INVISIBLE);
                        isDragging = true;
                        updateNeighborIds(mobileItemId);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Works out which pointer went up; only lifting the pointer that began the gesture
                // finishes the drag, and other fingers are ignored.
                int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    finishDrag();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // activePointerId is -1 after a drag ends or is cancelled, so later moves skip the
                // pointer lookup.
                if (activePointerId == -1) {
                    break;
                }

                final int pointerIndex2 = event.findPointerIndex(activePointerId);
                lastY = (int) event.getY(pointerIndex2);
                final int deltaY = lastY - this.downY;

                if (isDragging) {
                    // The hover follows the finger only vertically and stays at the row's original
                    // left edge.
                    this.hoverBounds.offsetTo(this.originalBounds.left, this.originalBounds.top + deltaY + offsetY);
                    this.hoverDrawable.setBounds(hoverBounds);
                    this.invalidate();
                    this.swapWithNeighbor();
                    // The auto-scroll state is recomputed from scratch on each move.
                    this.isAutoScrolling = false;
                    this.handleAutoScroll();
                    // Returning before the base handler stops the ListView from scrolling or
                    // pressing rows under the drag.
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
        }

        // Every other event, including moves without a drag, goes to the normal ListView handling.
        return super.onTouchEvent(event);
    }

}
