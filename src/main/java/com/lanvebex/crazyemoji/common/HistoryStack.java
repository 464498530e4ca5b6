/*
 * Keeps a bounded, linear undo list of edit records with a cursor: entries before the cursor count
 * as done, and entries from the cursor on are redo candidates.
 */
package com.lanvebex.crazyemoji.common;

import java.util.LinkedList;

final class HistoryStack
{

    final WatermarkHistoryHelper helper;

    private int position;
    private int capacity;

    private final LinkedList<EditRecord> entries;


    HistoryStack(WatermarkHistoryHelper helper)
    {
        this.helper = helper;
        this.position = 0;
        // Holds at most 12 records; a negative capacity would skip trimming.
        this.capacity = 12;

        this.entries = new LinkedList<EditRecord>();
    }


    final void clear()
    {
        this.position = 0;
        this.entries.clear();
    }


    final void push(EditRecord item)
    {
        // drop the entries after the current position
        while(entries.size() > position)
            entries.removeLast();


        entries.add(item);
        position++;


        if ( capacity >= 0 )
            trimToCapacity();
    }


    private void trimToCapacity()
    {
        // Evicts the oldest entries first and moves the cursor with them, so 13 entries at
        // position 13 become 12 entries at position 12.
        while ( entries.size() > capacity )
        {
            entries.removeFirst();
            position--;
        }
        
        if(position < 0)
          position = 0;
    }

    @Override
    public String toString()
    {
        return "EditHistory [mmPosition=" + position + ", mmHistory(" + entries.size()
                + ")=" + entries + "]";
    }

}
