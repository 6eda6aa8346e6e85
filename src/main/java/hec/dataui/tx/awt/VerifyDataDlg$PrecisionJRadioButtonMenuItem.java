/*
 * Radio menu item that carries a fixed precision value, set once at construction and read back
 * through getPrecision.
 */
package hec.dataui.tx.awt;

import javax.swing.JRadioButtonMenuItem;

class VerifyDataDlg$PrecisionJRadioButtonMenuItem extends JRadioButtonMenuItem
{
    int _precision;
    final VerifyDataDlg verifyDataDlg;
    
    public VerifyDataDlg$PrecisionJRadioButtonMenuItem(VerifyDataDlg verifyDataDlg, String s, int i)
    {
        super(s);
        this.verifyDataDlg = verifyDataDlg;
        _precision = i;
    }
    
    public int getPrecision()
    {
        return _precision;
    }
    

}
