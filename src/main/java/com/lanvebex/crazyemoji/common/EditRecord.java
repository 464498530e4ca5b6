/*
 * Holds one undo-history entry: the wrapper before and after an add or remove, and the positions
 * involved, tied to the owning history helper. Both constructors end in the five-argument one, so
 * every field is set there.
 */
package com.lanvebex.crazyemoji.common;

final class EditRecord
{

    private int beforeIndex;


    /** the position */
    private int index = -1;


    final WatermarkHistoryHelper helper;


    /**
     * The two indexes may differ; the four-argument form passes one position for both.
     */
    public EditRecord(WatermarkHistoryHelper helper, int beforeIndex, int afterPosition,
            WatermarkWrapper before, WatermarkWrapper after)
    {
        this.helper = helper;
        this.beforeIndex = beforeIndex;
        this.index = afterPosition;

        this.before = before;
        this.after = after;

    }


    public EditRecord(WatermarkHistoryHelper helper, int position, WatermarkWrapper before,
            WatermarkWrapper after)
    {
        this(helper, position, position, before, after);
    }


    private WatermarkWrapper before;
    private WatermarkWrapper after;


    @Override
    public String toString()
    {
        // Prints wrapper hash codes rather than the wrappers, so a null before (an add) or a null
        // after (a removal) shows as the text null.
        StringBuilder builder = new StringBuilder("EditItem{mmBeforeIndex=").append(beforeIndex)
                .append(", mmIndex=").append(index).append(", mmBefore=")

                .append(before == null ? "null" : before.hashCode())
                .append(", mmAfter=")
                .append(after == null ? "null" : after.hashCode())
                .append('}');
        return builder.toString();
    }
}
