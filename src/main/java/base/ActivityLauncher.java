package base;

import android.content.Intent;

/**
 * A screen that other parts (adapters, presenters) ask to start an activity.
 */
public interface ActivityLauncher {
    void launch(Intent intent);
}
