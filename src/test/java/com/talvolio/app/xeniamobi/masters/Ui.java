package com.talvolio.app.xeniamobi.masters;

import static com.talvolio.app.xeniamobi.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;

/** What the masters tests do on screen: wait for loader threads, type into dialogs, reach list rows. */
final class Ui {
    private Ui() {
    }

    static void settle() {
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Types into the latest dialog's first EditText and presses its positive button; returns the field. */
    static EditText typeInDialog(String text) {
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = find(dialog.getWindow().getDecorView(), EditText.class);
        field.setText(text);
        positive(dialog).performClick();
        settle();
        return field;
    }

    /** Presses YES on the latest confirmation dialog. */
    static void confirm() {
        settle();
        positive(ShadowDialog.getLatestDialog()).performClick();
        settle();
    }

    private static View positive(Dialog dialog) {
        return dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
    }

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
        return list instanceof ListView ? ((ListView) list).getAdapter().getCount()
                : ((RecyclerView) list).getAdapter().getItemCount();
    }

    /** Waits for the list to show that many rows. */
    static void rows(View list, int expected) {
        waitFor(() -> count(list) == expected);
    }

    /** The row at position as the list lays it out. */
    static View row(View list, int position) {
        if (list instanceof ListView) {
            return ((ListView) list).getAdapter().getView(position, null, (ListView) list);
        }
        RecyclerView recycler = (RecyclerView) list;
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1000, 3000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    /** The next activity the screen started whose class is the given one (others, e.g. permission screens, skipped). */
    static Intent started(Activity from, Class<?> screen) {
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }
}
