package sticker;

import android.graphics.drawable.Drawable;

import editing.EditingTool;

/**
 * One sticker of the editor's stickers panel: its name, image and the tool it belongs to.
 */
public class Sticker2 {
    public final String name;
    public final Drawable drawable;
    public final EditingTool tool;

    public Sticker2(String name, Drawable drawable, EditingTool tool) {
        this.name = name;
        this.drawable = drawable;
        this.tool = tool;
    }
}
