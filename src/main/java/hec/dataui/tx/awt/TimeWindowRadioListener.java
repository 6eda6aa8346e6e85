/*
 * Switches the card shown in the time window dialog's cardPanel to match the radio button that
 * fired the action.
 */
package hec.dataui.tx.awt;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

class TimeWindowRadioListener
    implements ActionListener
{
    final TimeWindowJDialog timeWindowDialog;
    
    TimeWindowRadioListener(TimeWindowJDialog timewindowjdialog)
    {
        timeWindowDialog = timewindowjdialog;
    }
    
    public void actionPerformed(ActionEvent actionEvent)
    {
        Object obj = actionEvent.getSource();
        // Events from anything other than a JRadioButton are ignored.
        if(obj instanceof JRadioButton)
        {
            String s = ((JRadioButton)obj).getActionCommand();
            // The button's action command must equal a card name, and cardPanel must use a
            // CardLayout or this cast throws ClassCastException.
            CardLayout cardlayout = (CardLayout)timeWindowDialog.cardPanel.getLayout();
            cardlayout.show(timeWindowDialog.cardPanel, s);
        }
    }
}
