package com.talvolio.app.xeniamobi.selling;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Taps as a person would: only a view that is shown, has a size, and lies on the screen or in a
 * view that scrolls to it. The selling tests run at phone size (411x891dp).
 */
final class Seen {
    static final String PHONE = "w411dp-h891dp-xhdpi";

    private Seen() {
    }

    /** Fails unless a person could see and reach the view. */
    static void check(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("no such view", view);
        String name = name(view);
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " has no size (" + view.getWidth() + "x" + view.getHeight() + ")", view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(name + " lies off the screen", view.getGlobalVisibleRect(new Rect()) || inScrollingView(view));
    }

    static void tap(View view) {
        check(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps row position of a list (the row itself for NO_ID, else the row's view of that id) once the list shows it. */
    static void tapRow(RecyclerView list, int position, int viewId) {
        PosSaleTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        check(list);
        list.scrollToPosition(position);
        PosSaleTest.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        tap(viewId == View.NO_ID ? row : row.findViewById(viewId));
    }

    /** Taps cell position of a grid or list of the framework's AdapterView kind. */
    static void tapItem(AdapterView<?> list, int position) {
        PosSaleTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position && list.getChildCount() > position - list.getFirstVisiblePosition());
        check(list);
        View cell = list.getChildAt(position - list.getFirstVisiblePosition());
        check(cell);
        list.performItemClick(cell, position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean inScrollingView(View view) {
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof ScrollView || p instanceof NestedScrollView || p instanceof AbsListView || p instanceof RecyclerView) {
                return true;
            }
        }
        return false;
    }

    private static String name(View view) {
        try {
            return view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return view.getClass().getSimpleName();
        }
    }
}
