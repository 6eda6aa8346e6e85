/*
 * Listens for selection changes and hands each old and new item pair to the intervalChanged method
 * of the DescriptionDisplay it was built with.
 */
package hec.dataui.tx.awt;

class DescriptionDisplayIntervalListener
    extends DescriptionDisplayItemListener
{
    final DescriptionDisplay descriptionDisplay;
    
    DescriptionDisplayIntervalListener(DescriptionDisplay descriptiondisplay)
    {
        super(descriptiondisplay);
        descriptionDisplay = descriptiondisplay;
    }
    
    public void fireItemChanged(Object obj, Object obj1)
    {
        descriptionDisplay.intervalChanged(obj, obj1);
    }
    

}
