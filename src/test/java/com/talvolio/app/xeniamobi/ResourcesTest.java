package com.talvolio.app.xeniamobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.talvolio.app.xeniamobi.databinding.ActivityLauncherBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The build's own check: aapt's resources and R reach Robolectric (plain Application, no app code). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void launcherLayoutInflatesWithTheAppTheme() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.talvolio.app.xeniamobi", app.getPackageName());
        ActivityLauncherBinding binding = ActivityLauncherBinding.inflate(
                LayoutInflater.from(new ContextThemeWrapper(app, R.style.AppTheme_NoActionBar)));
        assertNotNull(binding.btnTapIcon);
    }
}
