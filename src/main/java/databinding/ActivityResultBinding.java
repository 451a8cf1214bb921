/*
 * Finds the photo editor screen's views by id and keeps a PhotoEditor as its editor variable.
 * setEditor, or setVariable with BR.editor, stores the editor, notifies observers and invalidates.
 * The resulting rebind calls bindViews, which wires the keep, revert, save, close and panel-icon
 * buttons to the editor, or clears them when it is null. The seek bar, saving progress bar, both
 * recyclers and the sticker panel are exposed for the screen to drive; this binding sets nothing
 * on them.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.midavia.weatherapps.BR;
import com.midavia.weatherapps.R;
import com.midavia.weatherapps.features.byo.sticker.StickerView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import editor.PhotoEditor;

/**
 * Binding of activity_result (the data-binding compiler would generate it): the sticker editor's views, and
 * its buttons calling the editor.
 */
public class ActivityResultBinding extends BoundLayout {
    public final SlidingUpPanelLayout slidingLayout;
    public final StickerView stickerView;
    public final ImageView photoEditorView;
    public final SeekBar progressSeekBar;
    public final Button keepButton;
    public final Button revertButton;
    public final Button saveButton;
    public final Button closeButton;
    public final ProgressBar savingProgress;
    public final ImageView panelIcon;
    public final RecyclerView toolsRecyclerView;
    public final View stickerPanel;
    public final RecyclerView stickersRecyclerView;
    private PhotoEditor mEditor;

    public ActivityResultBinding(DataBindingComponent component, View root) {
        // No observed fields: only setEditor and invalidateAll lead to a rebind.
        super(component, root, 0);
        slidingLayout = root.findViewById(R.id.slidingLayout);
        stickerView = root.findViewById(R.id.stickerView);
        photoEditorView = root.findViewById(R.id.photoEditorView);
        progressSeekBar = root.findViewById(R.id.progressSeekBar);
        keepButton = root.findViewById(R.id.keepButton);
        revertButton = root.findViewById(R.id.revertButton);
        saveButton = root.findViewById(R.id.saveButton);
        closeButton = root.findViewById(R.id.closeButton);
        savingProgress = root.findViewById(R.id.savingProgress);
        panelIcon = root.findViewById(R.id.panelIcon);
        toolsRecyclerView = root.findViewById(R.id.toolsRecyclerView);
        stickerPanel = root.findViewById(R.id.stickerPanel);
        stickersRecyclerView = root.findViewById(R.id.stickersRecyclerView);
        root.setTag(null);
        setRootTag(root);
        // Schedules the first bind, which with no editor yet gives each button a null listener.
        invalidateAll();
    }

    public void setEditor(PhotoEditor editor) {
        mEditor = editor;
        notifyPropertyChanged(BR.editor);
        invalidateAll();
    }

    public PhotoEditor getEditor() {
        return mEditor;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Other ids return false so the caller knows this layout lacks that variable; a value of
        // another type throws ClassCastException at the cast.
        if (variableId != BR.editor) return false;
        setEditor((PhotoEditor) value);
        return true;
    }

    @Override
    protected void bindViews() {
        // Copied to a local so all five listeners capture the same editor; setting a new one
        // triggers another bind that replaces them.
        PhotoEditor editor = mEditor;
        keepButton.setOnClickListener(editor == null ? null : v -> editor.onKeepProgressClicked());
        revertButton.setOnClickListener(editor == null ? null : v -> editor.onRevertProgressClicked());
        // The method reference passes the clicked button, which onSaveClicked disables until the
        // view re-enables it.
        saveButton.setOnClickListener(editor == null ? null : editor::onSaveClicked);
        closeButton.setOnClickListener(editor == null ? null : v -> editor.onCloseClicked());
        panelIcon.setOnClickListener(editor == null ? null : v -> editor.onPanelIconClicked());
    }
}
