/*
 * Screen helpers shared by the masters tests. Every interaction first lays out the window holding
 * the view at the screen size, so the visibility checks in TestSupport see real positions; tap,
 * fill and usable all build on layOut. rows, row and text read either a RecyclerView or a
 * ListView. The dialog helpers settle before and after acting, giving background work time both to
 * show the dialog and to act on the button. started drains the activity's queue of started intents
 * until it reaches the wanted screen.
 */
package com.talvolio.app.xeniamobi.masters;

import static com.talvolio.app.xeniamobi.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvolio.app.xeniamobi.TestSupport;

import org.robolectric.shadows.ShadowDialog;

/** What the masters tests do on screen: wait for loader threads, type into dialogs, reach list rows, tap and fill only what a person sees. */
final class Ui {
    private Ui() {
    }

    static void settle() {
        // The condition passes only after at least 300 ms, so whatever waitFor does while polling
        // gets that much time. The result never depends on the screen.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Types into the latest dialog's first EditText and presses its positive button; returns the field. */
    static EditText typeInDialog(String text) {
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Takes the first EditText found in a depth-first walk of the dialog's window.
        EditText field = find(dialog.getWindow().getDecorView(), EditText.class);
        usable(field).setText(text);
        tap(positive(dialog));
        settle();
        return field;
    }

    /** Presses YES on the latest confirmation dialog. */
    static void confirm() {
        settle();
        tap(positive(ShadowDialog.getLatestDialog()));
        settle();
    }

    /**
     * Only the appcompat and framework AlertDialog are handled here; any other Dialog fails with a
     * ClassCastException.
     */
    private static View positive(Dialog dialog) {
        return dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Depth-first, checking a view before its children, so the first match in layout order wins;
     * returns null when nothing matches.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static int count(View list) {
        // Any other kind of list, or one without an adapter, fails with an exception rather than
        // counting zero.
        return list instanceof ListView ? ((ListView) list).getAdapter().getCount()
                : ((RecyclerView) list).getAdapter().getItemCount();
    }

    /** Waits for the list to show that many rows. */
    static void rows(View list, int expected) {
        // Counts adapter items, not drawn children, so this passes as soon as the adapter holds
        // that many rows.
        waitFor(() -> count(list) == expected);
    }

    /** The row at position as the list shows it on the screen. */
    static View row(View list, int position) {
        // Laying out first makes the list bind its visible rows; without it, both lookups below
        // find nothing.
        layOut(list);
        if (list instanceof ListView) {
            ListView listView = (ListView) list;
            // ListView children are only the visible rows, so the adapter position is shifted by
            // the first visible one. With rows 3 onward on screen, position 5 is child 2, and an
            // off-screen position gives null.
            return listView.getChildAt(position - listView.getFirstVisiblePosition());
        }
        // A position with no bound holder makes this throw a NullPointerException.
        return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lays the window holding view out at the screen's size (a dialog at most that size), as the device would. */
    static void layOut(View view) {
        View root = view.getRootView();
        DisplayMetrics screen = root.getResources().getDisplayMetrics();
        // The activity window, or a view that is not in any window, fills the screen exactly. A
        // dialog window only gets the screen as an upper bound and measures to its content.
        boolean whole = !(root.getLayoutParams() instanceof WindowManager.LayoutParams)
                || ((WindowManager.LayoutParams) root.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
        int mode = whole ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST;
        // Under the masters tests' w411dp-h891dp-xhdpi qualifiers this is 822 by 1782 pixels,
        // since xhdpi doubles each dp.
        root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, mode), View.MeasureSpec.makeMeasureSpec(screen.heightPixels, mode));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    /** Lays the window out at the screen's size and fails unless a person can reach view (TestSupport.seen). */
    static <T extends View> T usable(T view) {
        layOut(view);
        TestSupport.seen(view);
        return view;
    }

    /** Taps view as a person does: only once it can be seen. */
    static void tap(View view) {
        layOut(view);
        TestSupport.tap(view);
    }

    /** Types text into a field a person can see. */
    static void fill(View field, String text) {
        usable((EditText) field).setText(text);
    }

    static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    /** The next activity the screen started whose class is the given one (others, e.g. permission screens, skipped). */
    static Intent started(Activity from, Class<?> screen) {
        Intent next;
        // Each call removes intents from the queue, including the ones it skips. A second call for
        // the same start fails, and a skipped screen cannot be fetched later.
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            // Intents with no component, such as implicit ones, are skipped.
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }
}
