/*
 * Saves which storage rule menu item is selected, by its position in the storage button group,
 * whenever one of those items fires.
 */
package hec.dataui.tx.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JCheckBoxMenuItem;

class VerifyDataDlgStorageRuleListener
    implements ActionListener
{
    final VerifyDataDlg verifyDataDlg;
    
    VerifyDataDlgStorageRuleListener(VerifyDataDlg verifyDataDlg)
    {
        this.verifyDataDlg = verifyDataDlg;
    }
    
    public void actionPerformed(ActionEvent actionEvent)
    {
        Enumeration enumeration = verifyDataDlg._storageButtonGroup.getElements();
        int i = 0;
        // index of the first selected storage rule item
        while(enumeration.hasMoreElements() && !((JCheckBoxMenuItem)enumeration.nextElement()).isSelected())
            i++;
        
        // Example: with three items and the second one selected, the loop stops after one
        // unselected item, so 1 is stored under "storageRule". If none is selected, the stored
        // value equals the item count.
        verifyDataDlg._preferences.putInt("storageRule", i);
    }
}
