/*
 * Cell editor that uses the given button as its editing component and shows a server status on it.
 * A looked-up server list becomes a status icon, and an unknown status shows a question mark.
 */
package hec.login.data;

import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import rma.swing.table.RmaCellEditor;

/**
 * Button cell editor showing the server status icon.
 */
class ServerSetupDialog$MyRmaCellEditor extends RmaCellEditor {
	final ServerSetupDialog dialog;
  public ServerSetupDialog$MyRmaCellEditor(final ServerSetupDialog dialog, final JButton editor) {
    super();
    this.dialog = dialog;
    editorComponent = editor;
    // In setValue, null clears the text. A String shows "?" but keeps any earlier icon. An empty
    // List clears the icon and shows "?". A non-empty List gets the dialog's status icon and blank
    // text. Other types leave the button unchanged.
    delegate = new EditorDelegate() {
      @Override
      public void setValue(Object value) {
        if (value != null) {
          if (value instanceof String) {
            editor.setText("?");
          } else if (value instanceof List) {
            List remoteServerStatus = (List) value;
            if (remoteServerStatus.isEmpty()) {
              editor.setIcon(null);
              editor.setText("?");
              return;
            }
            ImageIcon statusIcon = ServerSetupDialog.statusIconFor(dialog, remoteServerStatus);

            editor.setIcon(statusIcon);
            editor.setText("");
          }
        } else {
          editor.setText("");
        }
      }

      @Override
      public Object getCellEditorValue() {
        // The edit result is the button's text, so a cell showing only an icon yields "", and so
        // does a null text.
        return (editor.getText() == null) ? "" : editor.getText();
      }

      @Override
      public boolean shouldSelectCell(EventObject anEvent) {
        // Mouse drags do not select the cell, so dragging across the column leaves the selection
        // alone.
        if (anEvent instanceof MouseEvent) {
          return ((MouseEvent) anEvent).getID() != MouseEvent.MOUSE_DRAGGED;
        } else {
          return true;
        }
      }
    };
  }
}
