/*
 * Lists the user's custom weather entries in a RecyclerView and deletes the chosen ones after a
 * confirmation dialog. onCreateView inflates the layout, fills the view fields through ButterKnife
 * and gets the view model through data binding, and the factory is handed this fragment as its
 * view. Each onResume builds a fresh adapter over that view model. The BuildYourOwnFragmentView
 * methods (hint visibility, list refresh, delete dialog, close) are the way the fragment is driven
 * from outside. Confirming the dialog removes each entry's image files and database row, leaves
 * delete mode and rebuilds the adapter.
 */
package com.midavia.weatherapps.features.buildOwnFragment;

import theme.ThemeStore;

import helpers.CustomWeatherDb;
import utils.StorageUtils;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.midavia.weatherapps.R;
import com.midavia.weatherapps.features.buildOwnFragment.adapters.WeatherListCustomAdapter;

import java.io.File;
import java.util.List;

import databinding.FragmentBuildYourOwnBinding;

import base.BaseFragment;

import viewmodel.BuildYourOwnViewModel;
import viewmodel.BuildYourOwnViewModelFactory;

public class BuildYourOwnFragment extends BaseFragment implements BuildYourOwnFragmentView {

    @BindView(R.id.list)
    RecyclerView mRecyclerView;

    @BindView(R.id.hint_text)
    TextView hintTextView;

    private WeatherListCustomAdapter adapter;
    /**
     * Static, so every instance of this fragment shares one value; deleteSelected clears it
     * together with the view-model state.
     */
    public static boolean deleteMode;
    BuildYourOwnViewModel viewModel;
    private Dialog confirmDialog;

    public static BuildYourOwnFragment newInstance() {
        return new BuildYourOwnFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_build_your_own, container, false);
        // This fills mRecyclerView and hintTextView, which setupRecyclerView and setHintVisible
        // use later.
        ButterKnife.bind(this, root);

        FragmentBuildYourOwnBinding binding = FragmentBuildYourOwnBinding.bind(root);
        // ViewModelProviders keeps one view model for this fragment's scope and only calls the
        // factory when none exists yet; the binding holds it for the layout, and it is then read
        // back into the field.
        binding.setViewModel(ViewModelProviders.of(this, new BuildYourOwnViewModelFactory(this)).get(BuildYourOwnViewModel.class));
        viewModel = binding.getViewModel();

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Built in onResume rather than onCreateView, so each return to the fragment gets a new
        // adapter over the current data.
        setupRecyclerView();
    }

    public void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new WeatherListCustomAdapter(getActivity(), viewModel);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void refreshList(){
        // Relies on setupRecyclerView having run; before the first onResume adapter is still null.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setHintVisible(boolean visible) {
        if(visible) hintTextView.setVisibility(View.VISIBLE);
        else hintTextView.setVisibility(View.GONE);
    }

    @Override
    public void onClose() {
        getActivity().finish();
    }

    @Override
    public void showDeleteDialog(final List<String> selected) {
        // A null or empty selection shows no dialog.
        if (selected == null) {
            return;
        } else if(selected.size() == 0) {
            return;
        } else {
            // The dialog is built once and reused.
            if (confirmDialog == null) {
                confirmDialog = new Dialog(context);
                confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                confirmDialog.setCancelable(false);
                confirmDialog.setContentView(R.layout.material_dialog);
                confirmDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                confirmDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // The listeners are set again on every call, so OK deletes the latest selection rather
            // than the one captured when the dialog was first built.
            confirmDialog.findViewById(R.id.cancel_button).setOnClickListener(BuildYourOwnFragment.this::dismissDialog);

            confirmDialog.findViewById(R.id.ok_button).setOnClickListener(view -> deleteSelected(selected, view));
            confirmDialog.show();
        }
    }

    private void dismissDialog(View view) {
        confirmDialog.dismiss();
    }

    private void deleteSelected(List<String> selected, View view) {
        if (selected != null && selected.size() > 0) {
            for (final String card : selected) {
                // each entry is category_position_thumbnail name; the name may hold '_' itself
                String[] tokens = card.split("_", 3);
                String category = tokens[0];
                // For example, "weather_3_thumb_rain_1.jpg" gives category "weather", position 3
                // and thumbName "thumb_rain_1.jpg", and the picture name below becomes
                // "rain_1.jpg". Integer.parseInt throws if the middle token is not a number.
                int position = Integer.parseInt(tokens[1]);
                String thumbName = tokens[2];

                // The picture's name is the thumbnail's with "thumb_" removed. Both files are
                // deleted only if the picture exists.
                File imageFile = new File(StorageUtils.getDirectory(ThemeStore.IMAGE_DIR), thumbName.replace("thumb_", ""));
                File thumbFile = new File(StorageUtils.getDirectory(ThemeStore.IMAGE_DIR), thumbName);
                if (imageFile.exists()) {
                    imageFile.delete();
                    thumbFile.delete();
                }

                // The database row is removed even when the picture file is missing.
                CustomWeatherDb.delete(getActivity(), category, position);

            }

            // After the loop the screen leaves delete mode and gets a new adapter instead of a
            // notify call.
            viewModel.state.setDeleteMode(false);
            viewModel.state.setActionLabel("Delete");
            deleteMode = false;
            adapter = new WeatherListCustomAdapter(getActivity(), viewModel);
            mRecyclerView.setAdapter(adapter);
        }

        // Dismissed whether or not anything was deleted.
        confirmDialog.dismiss();
    }

}
