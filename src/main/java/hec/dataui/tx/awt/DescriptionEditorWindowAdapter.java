/*
 * On a window-closing event, calls checkSave on the DescriptionEditor given at construction; all
 * other window events fall through to WindowAdapter's empty methods.
 */
package hec.dataui.tx.awt;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DescriptionEditorWindowAdapter
    extends WindowAdapter
{
    final DescriptionEditor descriptionEditor;
    
    DescriptionEditorWindowAdapter(DescriptionEditor descriptionEditor)
    {
        this.descriptionEditor = descriptionEditor;
    }
    
    public void windowClosing(WindowEvent windowEvent)
    {
        descriptionEditor.checkSave();
    }
}
