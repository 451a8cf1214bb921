package com.midavia.weatherapps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.midavia.weatherapps.features.home.HomeActivity;
import com.midavia.weatherapps.features.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The steps a user takes from the home screen, shared by the tests. */
public final class AppFlow {
    private AppFlow() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the home screen of a user who has agreed, and taps the given entry; returns what it starts. */
    public static Intent fromHome(int entry, Class<? extends Activity> expected) {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_settings", Context.MODE_PRIVATE)
                .edit().putString("data_agreement_date", "1700000000").apply();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(entry).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The theme builder, opened from the home screen. */
    public static MainActivity openThemeBuilder() {
        Intent next = fromHome(R.id.homeBuildOwn, MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        idle();
        return activity;
    }

    /** The row of the weather category at position in the theme builder's list. */
    public static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.list);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
