/*
 * Wraps TestSupport taps so each one is followed by a run of the main looper, letting posted work
 * finish before the next assertion. It also adds list taps that first wait, through
 * PosSaleTest.waitFor, until the adapter holds the wanted position and that row's view exists.
 */
package com.talvolio.app.xeniamobi.selling;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvolio.app.xeniamobi.TestSupport;

/**
 * Taps as a person would, through TestSupport.tap, and runs the main looper after each tap. The selling tests run at
 * phone size (411x891dp).
 */
final class Seen {
    static final String PHONE = "w411dp-h891dp-xhdpi";

    private Seen() {
    }

    /** Taps as TestSupport.tap does, then runs the main looper. */
    static void tap(View view) {
        TestSupport.tap(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps row position of a list (the row itself for NO_ID, else the row's view of that id) once the list shows it. */
    static void tapRow(RecyclerView list, int position, int viewId) {
        // Waits until the adapter holds the position, scrolls to it, then waits again, because the
        // view holder only exists once the row has been laid out.
        PosSaleTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        TestSupport.seen(list);
        list.scrollToPosition(position);
        PosSaleTest.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // NO_ID taps the row itself; any other id taps that child view of the row.
        tap(viewId == View.NO_ID ? row : row.findViewById(viewId));
    }

    /** Taps cell position of a grid or list of the framework's AdapterView kind. */
    static void tapItem(AdapterView<?> list, int position) {
        // Child views cover only the visible cells, so the child index is the position minus the
        // first visible position.
        PosSaleTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position && list.getChildCount() > position - list.getFirstVisiblePosition());
        TestSupport.seen(list);
        View cell = list.getChildAt(position - list.getFirstVisiblePosition());
        TestSupport.seen(cell);
        // Fires the list's item-click listener with the adapter's item id, then runs the looper as
        // tap does.
        list.performItemClick(cell, position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
