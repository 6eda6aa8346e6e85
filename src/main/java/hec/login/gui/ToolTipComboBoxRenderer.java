/*
 * Renders combo box entries with the default list look and, for ServerInfo entries, also sets the
 * server's own tooltip text.
 */
package hec.login.gui;

import hec.login.data.ServerInfo;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows each server of the combo with its tooltip.
 */
@SuppressWarnings("serial")
class ToolTipComboBoxRenderer extends DefaultListCellRenderer {

    ToolTipComboBoxRenderer() {
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        // The superclass returns this same label, so the tooltip set below lands on the returned
        // component.
        Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof ServerInfo) {
            setToolTipText(((ServerInfo) value).getTooltip());
        }
        return c;
    }
}
