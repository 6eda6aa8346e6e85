/*
 * Turns AWT item events into old/new item pairs and passes them to fireItemChanged, an empty hook
 * here that subclasses override to react.
 */
package hec.dataui.tx.awt;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DescriptionDisplayItemListener
    implements ItemListener
{
    final DescriptionDisplay display;
    private Object previousItem;
    private Object currentItem;
    
    public DescriptionDisplayItemListener(DescriptionDisplay display)
    {
        this.display = display;
    }
    
    public void itemStateChanged(ItemEvent itemEvent)
    {
        int i = itemEvent.getStateChange();
        Object obj = itemEvent.getItem();
        // State 1 is ItemEvent.SELECTED and 2 is DESELECTED. A deselection only records its item,
        // and the next selection reports that item as the old one; before any deselection the old
        // item is null.
        switch(i)
        {
        case 1:
            currentItem = obj;
            fireItemChanged(previousItem, currentItem);
            break;
        case 2:
            previousItem = obj;
            break;
        }
    }
    
    public void fireItemChanged(Object oldItem, Object newItem) {}
}
