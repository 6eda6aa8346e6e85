package hec.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
*Listens to the selections of the table.
*/
class TableSelectionListener implements ListSelectionListener{
	final MoverPanel2 panel;
    
    TableSelectionListener(MoverPanel2 panel){
        this.panel=panel;
    }
    
	@Override
	public void valueChanged(ListSelectionEvent e) {

		// Intermediate events fire while a selection is still changing; only the final, settled
		// selection is acted on.
		if (e.getValueIsAdjusting()){ return;}

		// enabled only while a row of the selected table is selected
		MoverPanel2.getSelectionEnabledComponent(panel).setEnabled(panel._selectedTable.getSelectedRow() != -1);
        this.panel.updateMoverButtons();
	}
}
