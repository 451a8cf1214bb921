package editing;

/**
 * The tools of the sticker editor's tools row.
 */
public enum EditingTool {
    RESET,
    LOCK,
    STICKER
}
