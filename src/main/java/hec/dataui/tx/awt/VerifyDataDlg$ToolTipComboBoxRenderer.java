/*
 * Combo box renderer that uses the list's colours and font. For a selected row it sets the list's
 * tooltip to the item's description when the item is a NamedType.
 */
package hec.dataui.tx.awt;

import hec.lang.NamedType;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

class VerifyDataDlg$ToolTipComboBoxRenderer extends BasicComboBoxRenderer
{
    final VerifyDataDlg verifyDataDlg;
    
    VerifyDataDlg$ToolTipComboBoxRenderer(VerifyDataDlg verifyDataDlg)
    {
        this.verifyDataDlg = verifyDataDlg;
    }
    
    public Component getListCellRendererComponent(JList jlist, Object obj, int i, boolean flag, boolean flag1)
    {
        if(flag)
        {
            setBackground(jlist.getSelectionBackground());
            setForeground(jlist.getSelectionForeground());
            // An index of -1 means the combo's own display area rather than a list row, so no
            // description is shown there. A non-NamedType item also clears the tooltip.
            if(-1 < i && (obj instanceof NamedType))
                jlist.setToolTipText(((NamedType)obj).getDescription());
            else
                jlist.setToolTipText(null);
        } else
        {
            // Unselected rows leave the tooltip as it is, so it keeps whatever the last selected
            // row set.
            setBackground(jlist.getBackground());
            setForeground(jlist.getForeground());
        }
        setFont(jlist.getFont());
        // A null item renders as an empty string instead of throwing.
        setText(obj != null ? obj.toString() : "");
        return this;
    }
}
