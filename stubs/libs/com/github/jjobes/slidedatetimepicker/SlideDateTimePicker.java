// Stand-in for com.github.jjobes.slidedatetimepicker, used because no registry here serves it.
package com.github.jjobes.slidedatetimepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a date and then a time of day (Android's date and time picker dialogs) starting from the
 * initial date, and hands the result to the listener. Seconds are kept from the initial date.
 */
public class SlideDateTimePicker {

    private final FragmentManager mFragmentManager;
    private SlideDateTimeListener mListener;
    private Date mInitialDate;
    private boolean mIs24HourTime;

    private SlideDateTimePicker(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    /**
     * The stub shows even when no listener was set, and the picked date or the cancel is then
     * dropped by the null checks further down; the library's show throws a NullPointerException
     * when no listener is bound. The library also puts date and time on swipeable tabs of one
     * dialog, where this stub opens the date dialog and then a separate time dialog.
     */
    public void show() {
        PickerFragment fragment = new PickerFragment();
        fragment.mPicker = this;
        fragment.show(mFragmentManager, "SlideDateTimePicker");
    }

    public static class Builder {
        private final SlideDateTimePicker mPicker;

        public Builder(FragmentManager fragmentManager) {
            mPicker = new SlideDateTimePicker(fragmentManager);
        }

        public Builder setListener(SlideDateTimeListener listener) {
            mPicker.mListener = listener;
            return this;
        }

        public Builder setInitialDate(Date initialDate) {
            mPicker.mInitialDate = initialDate;
            return this;
        }

        public Builder setIs24HourTime(boolean is24HourTime) {
            mPicker.mIs24HourTime = is24HourTime;
            return this;
        }

        public SlideDateTimePicker build() {
            return mPicker;
        }
    }

    /** Hosts the date dialog; the time dialog follows it once a date is set. */
    public static class PickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        SlideDateTimePicker mPicker;
        private final Calendar mCalendar = Calendar.getInstance();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Recreated after a configuration change without its listener: nothing to report to.
            if (mPicker == null) {
                setShowsDialog(false);
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            mCalendar.setTime(mPicker.mInitialDate == null ? new Date() : mPicker.mInitialDate);
            return new DatePickerDialog(requireContext(), this, mCalendar.get(Calendar.YEAR),
                    mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            final SlideDateTimePicker picker = mPicker;
            final Calendar calendar = mCalendar;
            calendar.set(year, month, dayOfMonth);
            Context context = requireContext();
            TimePickerDialog timeDialog = new TimePickerDialog(context, (timeView, hourOfDay, minute) -> {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                if (picker.mListener != null) {
                    picker.mListener.onDateTimeSet(calendar.getTime());
                }
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), picker.mIs24HourTime);
            timeDialog.setOnCancelListener(dialog -> cancelled(picker));
            timeDialog.show();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            cancelled(mPicker);
        }

        private static void cancelled(SlideDateTimePicker picker) {
            if (picker != null && picker.mListener != null) {
                picker.mListener.onDateTimeCancel();
            }
        }
    }
}
