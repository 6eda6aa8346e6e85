/*
 * Sends every action event it receives to reset() on the DescriptionEditor given at construction,
 * without looking at the event's source or details.
 */
package hec.dataui.tx.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DescriptionEditorResetListener
    implements ActionListener
{
    final DescriptionEditor descriptionEditor;
    
    DescriptionEditorResetListener(DescriptionEditor descriptionEditor)
    {
        this.descriptionEditor = descriptionEditor;
    }
    
    public void actionPerformed(ActionEvent actionEvent)
    {
        descriptionEditor.reset();
    }
}
