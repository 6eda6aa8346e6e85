/*
 * Sends every action event it receives to refresh() on the DescriptionEditor given at
 * construction, without looking at the event's source or details.
 */
package hec.dataui.tx.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DescriptionEditorRefreshListener
    implements ActionListener
{
    final DescriptionEditor descriptionEditor;
    
    DescriptionEditorRefreshListener(DescriptionEditor descriptionEditor)
    {
        this.descriptionEditor = descriptionEditor;
    }
    
    public void actionPerformed(ActionEvent actionEvent)
    {
        descriptionEditor.refresh();
    }
}
