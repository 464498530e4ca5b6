package com.lanvebex.crazyemoji.common;

/**
 * Pairs each onBeforeChange with the next onAfterChange into one EditRecord pushed on the helper's
 * history.
 */
class WatermarkHistoryCallback implements WatermarkHistoryListener
{


    WatermarkHistoryCallback(WatermarkHistoryHelper helper)
    {
        this.helper = helper;
    }


    private WatermarkWrapper lastBefore;
    private WatermarkWrapper lastAfter;
    final WatermarkHistoryHelper helper;


    /**
     * Only stores the before-state; nothing is recorded until onAfterChange, and the stored value
     * stays until replaced.
     */
    @Override
    public void onBeforeChange(WatermarkWrapper before)
    {
        if ( !helper.suspended )
        {

            lastBefore = before;
        }
    }


    /**
     * @param after
     *            the wrapper that was added, or <tt>null</tt> after a removal.
     * @param position
     *            the index the wrapper was added at, or the index it had before removal.
     */
    @Override
    public void onAfterChange(WatermarkWrapper after, int position)
    {
        if ( !helper.suspended )
        {
            lastAfter = after;


            // The single position is used as both the before and after index.
            EditRecord item = new EditRecord(helper, position, lastBefore, lastAfter);

            helper.history.push(item);
        }
    }


}
