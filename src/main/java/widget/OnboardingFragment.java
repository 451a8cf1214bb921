package widget;

import com.midavia.weatherapps.R;

import setup.FlowStepFragment;

/**
 * Onboarding step of flow 1 for users without widgets.
 */
public class OnboardingFragment extends FlowStepFragment {

    public static OnboardingFragment newInstance() {
        return new OnboardingFragment();
    }

    @Override
    protected int getTitle() {
        return R.string.onboarding_step_title;
    }
}
