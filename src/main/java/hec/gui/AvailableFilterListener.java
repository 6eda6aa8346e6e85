package hec.gui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * listens to the available filter text field changes and filters the table for those values.
 */
    class AvailableFilterListener implements DocumentListener {
    	final MoverPanel2 panel;
    	AvailableFilterListener(MoverPanel2 panel){
    		this.panel = panel;
    	}
        /**
         * Attribute changes leave the text unchanged, so only inserts and removals refilter, each
         * using the field's full current text.
         */
        @Override
        public void changedUpdate(DocumentEvent e) {
        }
        @Override
        public void insertUpdate(DocumentEvent e) {
            panel.filterTable(panel._availableTable, panel._filterAvailableTxt.getText());
        }
        @Override
        public void removeUpdate(DocumentEvent e) {
           panel.filterTable(panel._availableTable, panel._filterAvailableTxt.getText());
        }
    }
