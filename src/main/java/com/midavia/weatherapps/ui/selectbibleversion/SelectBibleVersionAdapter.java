/*
 * Shows bible versions as tappable titles and applies the one chosen. Each row's click goes to its
 * holder's onVersionClicked. That method saves the choice to preferences and flags every weather
 * data object in the repository for reload. It then dismisses the dialog and either leaves
 * onboarding for the home screen or notifies the home activity. The listener given to the
 * constructor must be a DialogVersionSelectListener, because the click handler casts it to reach
 * the dialog.
 */
package com.midavia.weatherapps.ui.selectbibleversion;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.safedk.android.utils.Logger;
import com.smaato.sdk.video.vast.tracking.macro.w_2;
import com.midavia.weatherapps.R;
import com.midavia.weatherapps.ui.home.HomeActivity;
import com.midavia.weatherapps.ui.onboarding.OnBoardActivity;
import com.midavia.weatherapps.weatherapi.model.WeatherDataObject;

import java.util.Iterator;
import java.util.List;

import s1.AppPrefs;

import v1.WeatherDataRepository;

public class SelectBibleVersionAdapter extends RecyclerView.Adapter {

    private List<BibleVersion> versions;
    private SelectBibleVersionDialog.VersionSelectListener listener;

    public SelectBibleVersionAdapter(List<BibleVersion> versions, SelectBibleVersionDialog.VersionSelectListener listener) {
        this.versions = versions;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return versions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder holder1 = ((ViewHolder) holder);

        BibleVersion version = versions.get(position);
        holder1.versionTvTitle.setText(version.title);

        // The click listener is replaced on every bind, so a recycled row reports the version it
        // now shows, not the one it showed before.
        holder1.versionTvTitle.setOnClickListener(view -> holder1.onVersionClicked(version));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_bible_version, parent, false);
        return new ViewHolder(view1);
    }

    // Logs the call through SafeDK before starting the activity
    private static void safedkStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // A null intent is dropped silently after the log line, so callers get no error.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.versionTvTitle)
        AppCompatTextView versionTvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void onVersionClicked(BibleVersion version) {
            // Any other listener type makes this cast throw ClassCastException; the dialog is
            // needed for its context and host activity.
            SelectBibleVersionDialog dialog = ((DialogVersionSelectListener) listener).dialog;
            // These writes run before the dismissal while the dialog is still attached;
            // requireContext throws IllegalStateException otherwise.
            AppPrefs.saveBoolean(dialog.requireContext(), "is_bible_version_selected", true);
            AppPrefs.saveString(dialog.requireContext(), "bible_theme_language_code", version.languageCode);
            AppPrefs.saveString(dialog.requireContext(), "bible_theme_key", version.key);
            // Every weather page has to reload with the newly selected version
            Iterator<WeatherDataObject> iterator = WeatherDataRepository.getInstance(dialog.getActivity()).getWeatherDataObjects().iterator();
            while (iterator.hasNext()) {
                iterator.next().setReloadDataOnFragmentFlag(true);
            }
            // The state-loss variant lets the dismissal go through even after the host has saved
            // its instance state.
            dialog.dismissAllowingStateLoss();
            // The static onBoardCallback picks the branch; when it is null the host is cast to
            // HomeActivity, which throws for any other host type.
            OnBoardActivity.BibleVersionCallback callback = SelectBibleVersionDialog.onBoardCallback;
            if (callback != null) {
                // Opened from onboarding: continue to the home screen
                Activity activity = (OnBoardActivity) ((w_2) callback).c;
                safedkStartActivity(activity, new Intent(activity, HomeActivity.class));
                // Finishing onboarding after starting home removes it from the back stack, so Back
                // from home does not return to it.
                activity.finish();
            } else {
                HomeActivity activity = (HomeActivity) dialog.getActivity();
                if (activity != null) {
                    activity.onBibleVersionSelected();
                }
            }
        }
    }
}
