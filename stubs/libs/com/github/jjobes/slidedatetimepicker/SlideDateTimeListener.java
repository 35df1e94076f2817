// Stand-in for com.github.jjobes.slidedatetimepicker, used because no registry here serves it.
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

/** Receives the date and time picked, or the cancel. */
public abstract class SlideDateTimeListener {

    public abstract void onDateTimeSet(Date date);

    public void onDateTimeCancel() {
    }
}
