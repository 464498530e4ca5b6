/*
 * Installs a callback as the manager's change listener; each add or remove the callback hears
 * becomes an edit record pushed onto history, unless suspended is true.
 */
package com.lanvebex.crazyemoji.common;

public class WatermarkHistoryHelper
{

    HistoryStack history;
    private WatermarkHistoryListener listener;
    boolean suspended;


    @Deprecated
    public enum ChangeAction
    {
        ACTION_ADD, ACTION_REMOVE, ACTION_SWAP
    }


    public WatermarkHistoryHelper(WatermarkManager manager)
    {
        suspended = false;
        listener = new WatermarkHistoryCallback(this);
        manager.callback = listener;
        history = new HistoryStack(this);
    }


    public void clear()
    {
        history.clear();
    }

}
