package widget;

import com.midavia.weatherapps.R;

import setup.FlowStepFragment;

/**
 * Onboarding step for users with widgets or from an excluded country: the widget's settings.
 */
public class WidgetConfigFragment extends FlowStepFragment {

    public static WidgetConfigFragment newInstance(int ageCheckStatus, int flowType) {
        return withArguments(new WidgetConfigFragment(), ageCheckStatus, flowType);
    }

    @Override
    protected int getTitle() {
        return R.string.widget_config_title;
    }
}
