/*
 * Looks up the sticker screen's views by id from the root and keeps a PhotoEditor as its presenter
 * variable. setPresenter, or setVariable with BR.presenter, stores the editor, notifies observers
 * and invalidates. The rebind that follows runs bindViews, which points the keep, revert, save,
 * close and panel-icon buttons at the editor, or clears them when it is null. The sliding layout,
 * recyclers, seek bar and progress layout are only exposed; no listener is bound to them here.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.midavia.weatherapps.BR;
import com.midavia.weatherapps.R;
import com.midavia.weatherapps.features.byo.sticker.StickerView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import editor.PhotoEditor;

/**
 * Binding of activity_buid_own_flow (the data-binding compiler would generate it): the other version's sticker
 * editor views, and its buttons calling the editor.
 */
public class ActivityBuidOwnFlowBinding extends BoundLayout {
    public final SlidingUpPanelLayout slidingLayout;
    public final StickerView stickerView;
    public final ImageView backgroundImage;
    public final SeekBar progressSeekBar;
    public final Button keepButton;
    public final Button revertButton;
    public final Button saveButton;
    public final Button closeButton;
    public final View progressLayout;
    public final ImageView panelIcon;
    public final RecyclerView categoryRecycler;
    public final RecyclerView stickerRecycler;
    private PhotoEditor mEditor;

    public ActivityBuidOwnFlowBinding(DataBindingComponent component, View root) {
        // Zero observed fields means nothing observable is registered, so a rebind comes only from
        // setPresenter or invalidateAll.
        super(component, root, 0);
        slidingLayout = root.findViewById(R.id.slidingLayout);
        stickerView = root.findViewById(R.id.stickerView);
        backgroundImage = root.findViewById(R.id.backgroundImage);
        progressSeekBar = root.findViewById(R.id.progressSeekBar);
        keepButton = root.findViewById(R.id.keepButton);
        revertButton = root.findViewById(R.id.revertButton);
        saveButton = root.findViewById(R.id.saveButton);
        closeButton = root.findViewById(R.id.closeButton);
        progressLayout = root.findViewById(R.id.progressLayout);
        panelIcon = root.findViewById(R.id.panelIcon);
        categoryRecycler = root.findViewById(R.id.categoryRecycler);
        stickerRecycler = root.findViewById(R.id.stickerRecycler);
        // Clears any tag the layout gave the root before setRootTag records this binding on it.
        root.setTag(null);
        setRootTag(root);
        // Forces a first bind even with no editor set, which leaves every button with a null
        // listener.
        invalidateAll();
    }

    public void setPresenter(PhotoEditor editor) {
        mEditor = editor;
        notifyPropertyChanged(BR.presenter);
        invalidateAll();
    }

    public PhotoEditor getPresenter() {
        return mEditor;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Any other id is declined with false; a value that is not a PhotoEditor fails the cast
        // with ClassCastException.
        if (variableId != BR.presenter) return false;
        setPresenter((PhotoEditor) value);
        return true;
    }

    @Override
    protected void bindViews() {
        // Read once into a local so every lambda captures the editor as it was at bind time; a
        // later setPresenter rebinds and replaces these listeners instead of changing them.
        PhotoEditor editor = mEditor;
        keepButton.setOnClickListener(editor == null ? null : v -> editor.onKeepProgressClicked());
        revertButton.setOnClickListener(editor == null ? null : v -> editor.onRevertProgressClicked());
        // Save receives the tapped button itself, because onSaveClicked disables that button while
        // the image is saved.
        saveButton.setOnClickListener(editor == null ? null : editor::onSaveClicked);
        closeButton.setOnClickListener(editor == null ? null : v -> editor.onCloseClicked());
        panelIcon.setOnClickListener(editor == null ? null : v -> editor.onPanelIconClicked());
    }
}
