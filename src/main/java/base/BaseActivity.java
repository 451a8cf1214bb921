package base;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * The app's screens: start activities for their parts and show short messages.
 */
public class BaseActivity extends AppCompatActivity implements ActivityLauncher {
    /** The screen itself, set in each subclass's onCreate. */
    protected BaseActivity activity;
    /** The screen as the context of its parts. */
    protected Context context;

    /** Binds the screen's views, once its layout is set. */
    protected void initialize() {
        ButterKnife.bind(this);
    }

    /** Sets up the screen's views; a screen with views to set up overrides it. */
    public void initViews() {
    }

    @Override
    public void launch(Intent intent) {
        startActivity(intent);
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
