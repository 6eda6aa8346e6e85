/*
 * Sends every action event it receives to the static DescriptionEditor.update, passing the editor
 * given at construction; the event's source and details are not used.
 */
package hec.dataui.tx.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DescriptionEditorUpdateListener
    implements ActionListener
{
    final DescriptionEditor descriptionEditor;
    
    DescriptionEditorUpdateListener(DescriptionEditor descriptionEditor)
    {
        this.descriptionEditor = descriptionEditor;
    }
    
    public void actionPerformed(ActionEvent actionEvent)
    {
        DescriptionEditor.update(descriptionEditor);
    }
}
