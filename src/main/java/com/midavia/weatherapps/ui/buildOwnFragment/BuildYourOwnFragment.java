/*
 * Screen fragment that lists custom weather themes in a RecyclerView and deletes the ones the user
 * selected. onCreateView inflates the layout, binds the views and obtains the view model through a
 * factory that is given this fragment as its BuildYourOwnFragmentView. onResume then attaches a
 * fresh WeatherListCustomAdapter each time the fragment returns to the foreground.
 * showDeleteDialog asks for confirmation and, on Delete, removes each theme's image files and
 * stored record. It then leaves delete mode in both the view model state and the static flag, and
 * rebuilds the adapter.
 */
package com.midavia.weatherapps.ui.buildOwnFragment;

import viewmodel.BuildYourOwnState;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import databinding.BuildOwnBinding;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.midavia.weatherapps.R;
import com.midavia.weatherapps.ui.buildOwnFragment.adapters.WeatherListCustomAdapter;

import base.BaseFragment;

import java.io.File;
import java.util.List;

import helpers.CustomWeatherDb;
import utils.StorageUtils;

import com.midavia.weatherapps.features.buildOwnFragment.BuildYourOwnFragmentView;

import viewmodel.BuildYourOwnViewModel;
import viewmodel.BuildYourOwnViewModelFactory;

public class BuildYourOwnFragment extends BaseFragment implements BuildYourOwnFragmentView {

    private WeatherListCustomAdapter adapter;
    BuildYourOwnViewModel viewModel;
    /**
     * Static, so it is shared by every instance and visible to other classes; it is reset together
     * with the view model state after a deletion.
     */
    public static boolean isDeleteMode = false;


    @BindView(R.id.rvList)
    RecyclerView mRecyclerView;
    /**
     * Created on the first call to showDeleteDialog and reused afterwards.
     */
    private Dialog dialog;

    @BindView(R.id.build_own_hint_text_view)
    TextView hintTextView;

    /**
     * Does nothing when the selection is null or empty, so no dialog appears.
     */
    public void showDeleteDialog(List<String> selectedThemes) {
        if (selectedThemes == null || selectedThemes.size() == 0)
            return;
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_delete_confirmation);
            dialog.getWindow().getAttributes().windowAnimations = R.style.Dialog_slideFromTop;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Listeners are set on every call, not only when the dialog is first built, so the Delete
        // handler uses the current selectedThemes list rather than the one from the first showing.
        dialog.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.delete).setOnClickListener(v -> {
            if (selectedThemes != null && selectedThemes.size() > 0) {
                for (String themeId : selectedThemes) {
                    // Theme ids have the form "<category>_<position>_<thumbnail file name>"
                    String[] parts = themeId.split("_", 3);
                    // The split limit of 3 keeps underscores inside the file name:
                    // "Rain_4_thumb_my_pic.png" gives category "Rain", position 4 and thumbName
                    // "thumb_my_pic.png".
                    String category = parts[0];
                    // A non-numeric middle part throws NumberFormatException here.
                    int position = Integer.parseInt(parts[1]);
                    String thumbName = parts[2];
                    // The full image name is the thumbnail name with "thumb_" removed, e.g.
                    // "thumb_a.png" becomes "a.png"; replace removes every occurrence, not just
                    // the prefix.
                    File imageFile = new File(StorageUtils.getDirectory("/themes/byo"), thumbName.replace("thumb_", ""));
                    File thumbFile = new File(StorageUtils.getDirectory("/themes/byo"), thumbName);
                    // The thumbnail is deleted only when the full image exists, while the stored
                    // record is deleted in every case.
                    if (imageFile.exists()) {
                        imageFile.delete();
                        thumbFile.delete();
                    }
                    CustomWeatherDb.delete(getActivity(), category, position);
                }
                // notifyChange follows each setter so bound views pick up the exit from delete
                // mode and the label reset to "Delete".
                BuildYourOwnState state = viewModel.state;
                state.setDeleteMode(false);
                state.notifyChange();
                state.setActionLabel("Delete");
                state.notifyChange();
                isDeleteMode = false;
                // A new adapter is created instead of notifying the old one, so the list is
                // rebuilt after the deletions.
                adapter = new WeatherListCustomAdapter(getActivity(), viewModel);
                mRecyclerView.setAdapter(adapter);
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    public void refreshList() {
        // adapter is first set in onResume, so this must not be called before then.
        adapter.notifyDataSetChanged();
    }

    public void onClose() {
        getActivity().finish();
    }

    public void setHintVisible(boolean isShowHint) {
        if (isShowHint)
            hintTextView.setVisibility(View.VISIBLE);
        else
            hintTextView.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife.bind has to run before any bound field is used; it fills mRecyclerView and
        // hintTextView from this view.
        View view = inflater.inflate(R.layout.fragment_build_own_fde, container, false);
        ButterKnife.bind(this, view);
        BuildOwnBinding binding = BuildOwnBinding.bind(view);
        BuildYourOwnViewModelFactory factory = new BuildYourOwnViewModelFactory(this);
        BuildYourOwnViewModel mViewModel = ViewModelProviders.of(this, factory).get(BuildYourOwnViewModel.class);
        binding.setViewModel(mViewModel);
        // The field is read back from the binding so it holds the same instance the layout is
        // bound to.
        viewModel = binding.getViewModel();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list is rebuilt each time the user comes back to this
        // screen.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new WeatherListCustomAdapter(getActivity(), viewModel);
        mRecyclerView.setAdapter(adapter);


    }
}
