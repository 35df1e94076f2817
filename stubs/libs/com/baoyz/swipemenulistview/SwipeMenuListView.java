// Stand-in for com.baoyz.swipemenulistview (SwipeMenuListView), used because no registry here serves it.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * A ListView whose rows hide a bar of menu buttons behind them. Swiping a row in the swipe
 * direction (or long-pressing it) slides the row aside and reveals the buttons the creator made
 * for it; a button reports the row position, its menu and the button index to the listener.
 */
public class SwipeMenuListView extends ListView {

    /** Swipe towards the left: the menu sits at the row's right end. */
    public static final int DIRECTION_LEFT = 1;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private int mDirection = DIRECTION_LEFT;
    private int mOpenPosition = INVALID_POSITION;
    private final int mTouchSlop;
    private float mDownX, mDownY, mStartOffset;
    private MenuRow mTouchRow;
    private boolean mSwiping, mBlocked;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The library opens menus only by swiping; this stub also toggles a row's menu on long
        // press, and a caller's own item long-click listener replaces that.
        setOnItemLongClickListener((parent, view, position, id) -> {
            if (!(view instanceof MenuRow) || ((MenuRow) view).menuWidth() == 0) {
                return false;
            }
            setOpenPosition(mOpenPosition == position ? INVALID_POSITION : position);
            return true;
        });
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
        invalidateViews();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    /**
     * Any value other than DIRECTION_LEFT puts the menu at the row's start, like the library's
     * DIRECTION_RIGHT, which this stub does not declare.
     */
    public void setSwipeDirection(int direction) {
        mDirection = direction;
        invalidateViews();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mOpenPosition = INVALID_POSITION;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * Rows jump straight to open or closed here, where the library slides them with an animation.
     */
    private void setOpenPosition(int position) {
        mOpenPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof MenuRow) {
                MenuRow row = (MenuRow) child;
                row.setOffset(row.position == position ? row.openOffset() : 0);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mSwiping && beginSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
        } else if (action == MotionEvent.ACTION_MOVE && !mSwiping && beginSwipe(ev)) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (!mSwiping) {
            return super.onTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            mTouchRow.setOffset(mStartOffset + ev.getX() - mDownX);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mSwiping = false;
            // Only the offset at release decides here; the library also opens the menu on a fast
            // fling in the swipe direction.
            boolean open = Math.abs(mTouchRow.getOffset()) > mTouchRow.menuWidth() / 2f;
            setOpenPosition(open ? mTouchRow.position : INVALID_POSITION);
        }
        return true;
    }

    private void startTouch(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mSwiping = false;
        mBlocked = false;
        int position = pointToPosition((int) mDownX, (int) mDownY);
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        mTouchRow = child instanceof MenuRow ? (MenuRow) child : null;
        if (mOpenPosition != INVALID_POSITION && mOpenPosition != position) {
            setOpenPosition(INVALID_POSITION);
        }
        mStartOffset = mTouchRow == null ? 0 : mTouchRow.getOffset();
    }

    private boolean beginSwipe(MotionEvent ev) {
        if (mBlocked || mTouchRow == null || mTouchRow.menuWidth() == 0) {
            return false;
        }
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        if (dy > mTouchSlop && dy > dx) {
            mBlocked = true;
        } else if (dx > mTouchSlop && dx > dy) {
            mSwiping = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return mSwiping;
    }

    /** A row: the adapter's view over a bar of menu buttons. */
    private class MenuRow extends FrameLayout {
        final LinearLayout menuBar;
        View content;
        SwipeMenu menu;
        int position;

        MenuRow(Context context) {
            super(context);
            menuBar = new LinearLayout(context);
            menuBar.setOrientation(LinearLayout.HORIZONTAL);
            addView(menuBar);
        }

        void bind(View view, int rowPosition) {
            if (content != view) {
                if (content != null) {
                    removeView(content);
                }
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                int height = lp != null && lp.height > 0 ? lp.height : LayoutParams.WRAP_CONTENT;
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, height));
                content = view;
            }
            position = rowPosition;
            // The creator runs on every bind here, with a menu that has no view type; the library
            // calls it once per new row view, passes the item's view type, and closes reused rows
            // instead of restoring the open one.
            menu = new SwipeMenu();
            if (mMenuCreator != null) {
                mMenuCreator.create(menu);
            }
            menuBar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                    mDirection == DIRECTION_LEFT ? Gravity.END : Gravity.START));
            menuBar.removeAllViews();
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                menuBar.addView(button(items.get(i), i), new LinearLayout.LayoutParams(items.get(i).getWidth(), LayoutParams.MATCH_PARENT));
            }
            setOffset(position == mOpenPosition ? openOffset() : 0);
        }

        private View button(SwipeMenuItem item, final int index) {
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            if (item.getBackground() != 0) {
                button.setBackground(getContext().getDrawable(item.getBackground()));
            }
            if (item.getIcon() != 0) {
                button.setCompoundDrawablesWithIntrinsicBounds(null, getContext().getDrawable(item.getIcon()), null, null);
            }
            button.setOnClickListener(v -> {
                boolean keepOpen = mOnMenuItemClickListener != null
                        && mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
                if (!keepOpen) {
                    setOpenPosition(INVALID_POSITION);
                }
            });
            return button;
        }

        int menuWidth() {
            int width = 0;
            for (SwipeMenuItem item : menu.getMenuItems()) {
                width += item.getWidth();
            }
            return width;
        }

        float openOffset() {
            return mDirection == DIRECTION_LEFT ? -menuWidth() : menuWidth();
        }

        float getOffset() {
            return content == null ? 0 : content.getTranslationX();
        }

        void setOffset(float offset) {
            float open = openOffset();
            offset = Math.max(Math.min(offset, Math.max(0, open)), Math.min(0, open));
            if (content != null) {
                content.setTranslationX(offset);
            }
            menuBar.setVisibility(offset == 0 ? INVISIBLE : VISIBLE);
        }
    }

    /** Wraps each row of the caller's adapter in a MenuRow. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : new MenuRow(getContext());
            row.bind(mAdapter.getView(position, row.content, parent), position);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
