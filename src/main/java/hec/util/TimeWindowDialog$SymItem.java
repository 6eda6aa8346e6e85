/*
 * Sends radio-button selection changes from a TimeWindowDialog back to that dialog. Each of the
 * four mode radios maps to its selection constant, and false is passed so setSelectionType does
 * not reselect a radio that is already selected.
 */
package hec.util;

class TimeWindowDialog$SymItem implements java.awt.event.ItemListener
{
    TimeWindowDialog dialog;
    
    TimeWindowDialog$SymItem(TimeWindowDialog target)
    {
        dialog = target;
    }
    public void itemStateChanged(java.awt.event.ItemEvent event)
    {
        Object object = event.getItemSelectable();
        // Deselection events also arrive here, and the isSelected checks drop them so only the
        // newly chosen mode is applied.
        if (object == dialog.radioRelativeTW)
            if (dialog.radioRelativeTW.isSelected())
                dialog.setSelectionType(TimeWindowDialog.RELATIVE_SELECTION, false);
        if (object == dialog.radioSpecificTW)
            if (dialog.radioSpecificTW.isSelected())
                dialog.setSelectionType(TimeWindowDialog.SPECIFIC_SELECTION, false);
        if (object == dialog.radioNoTW)
            if (dialog.radioNoTW.isSelected())
                dialog.setSelectionType(TimeWindowDialog.NO_TIME_WINDOW_SELECTION, false);
        if (object == dialog.radioWaterYearTW)
            if (dialog.radioWaterYearTW.isSelected())
                dialog.setSelectionType(TimeWindowDialog.WATER_YEAR_SELECTION, false);
    }
}
