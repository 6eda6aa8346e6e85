/*
 * Sends every action event it receives to apply() on the DescriptionEditor given at construction,
 * without looking at the event's source or details.
 */
package hec.dataui.tx.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DescriptionEditorApplyListener
    implements ActionListener
{
    final DescriptionEditor descriptionEditor;
    
    DescriptionEditorApplyListener(DescriptionEditor descriptionEditor)
    {
        this.descriptionEditor = descriptionEditor;
    }
    
    public void actionPerformed(ActionEvent actionEvent)
    {
        descriptionEditor.apply();
    }
}
