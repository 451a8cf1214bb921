/*
 * Shows one onboarding step and moves on to the home screen. newInstance packs an age-check status
 * and a flow type into the fragment's arguments. onCreateView inflates the step layout, shows the
 * title from getTitle and wires the continue button to leave for HomeActivity. Subclasses can
 * reuse withArguments and override getTitle to show another step with the same behaviour.
 */
package setup;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.midavia.weatherapps.R;
import com.midavia.weatherapps.features.home.HomeActivity;

/**
 * The next onboarding step after the data agreement: shows its title and continues to the home screen.
 * Nothing in the app starts the flows that lead here yet.
 */
public class FlowStepFragment extends Fragment {
    public static final String ARG_AGE_CHECK_STATUS = "age_check_status";
    public static final String ARG_FLOW_TYPE = "flow_type";

    public static FlowStepFragment newInstance(int ageCheckStatus, int flowType) {
        return withArguments(new FlowStepFragment(), ageCheckStatus, flowType);
    }

    /**
     * Generic so a subclass factory can fill the same two keys and get its own fragment type back.
     */
    protected static <T extends Fragment> T withArguments(T fragment, int ageCheckStatus, int flowType) {
        Bundle args = new Bundle();
        args.putInt(ARG_AGE_CHECK_STATUS, ageCheckStatus);
        args.putInt(ARG_FLOW_TYPE, flowType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A string resource id, which setText(int) resolves.
     */
    protected int getTitle() {
        return R.string.flow_step_title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flow_step, container, false);
        ((TextView) view.findViewById(R.id.flowStepTitle)).setText(getTitle());
        view.findViewById(R.id.flowStepContinue).setOnClickListener(v -> {
            // finish takes effect later, so the fragment is still attached when startActivity runs
            // next; home then replaces this flow rather than opening on top of it.
            requireActivity().finish();
            startActivity(new Intent(getActivity(), HomeActivity.class));
        });
        return view;
    }
}
