/*
 * Sends every action event it receives to insert() on the DescriptionEditor given at construction,
 * without looking at the event's source or details.
 */
package hec.dataui.tx.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DescriptionEditorInsertListener
    implements ActionListener
{
    final DescriptionEditor descriptionEditor;
    
    DescriptionEditorInsertListener(DescriptionEditor descriptionEditor)
    {
        this.descriptionEditor = descriptionEditor;
    }
    
    public void actionPerformed(ActionEvent actionEvent)
    {
        descriptionEditor.insert();
    }
}
