/*
 * Builds and fills a non-modal dialog that lists failed login attempts recorded by the owner's
 * login server. buildLayout uses a counter to place a caption with the owner's start time, a
 * read-only sortable five-column table, and a Close button in successive GridBagLayout rows. F5,
 * released while focus is inside the dialog, goes to UnknownLoginsRefreshListener. The table stays
 * empty until loadLogins runs; that method clears it and appends one numbered row per recorded
 * attempt.
 */
package hec.admin;

import hec.server.UnknownUserItem;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.swing.RmaJTableSorter;
import rma.swing.table.RmaTableModelInterface;

/**
 * This non-modal dialog that shows unsuccessful login history of applications.
 */
class LoginServerInfoJDialog$UnknownLoginsDialog extends RmaJDialog
{
       /**
        * Owner dialog. Both the start-time label and the login server are read through it.
        */
       final LoginServerInfoJDialog dialog;


    /**
     * Constructor */
    public LoginServerInfoJDialog$UnknownLoginsDialog(LoginServerInfoJDialog logininfodialog)
    {
	super(logininfodialog, "Unknown Logins Information", 
	    false);
		dialog = logininfodialog;
	// This runs after dialog is set, because buildLayout reads the owner's start-time label.
	buildLayout();
    }

    void buildLayout()
    {

	getContentPane().setLayout(new GridBagLayout());

	timeLabel = new JLabel("Unknown Login attempts since " +
		       LoginServerInfoJDialog.getStartTimeLabel(dialog).getText());

	// Each component takes the current value as its gridy and then increments it. That puts the
	// caption in row 0, the table in row 1 and Close in row 2.
	int row = 0;
	GridBagConstraints gridbagconstraints = new GridBagConstraints();
	gridbagconstraints.gridx      = 0;
	gridbagconstraints.gridy      = row;
	gridbagconstraints.gridwidth  = 1;
	gridbagconstraints.weightx    = 1.0;
	gridbagconstraints.anchor     = GridBagConstraints.WEST;
	gridbagconstraints.fill       = GridBagConstraints.BOTH;
	gridbagconstraints.insets     = RmaInsets.insets(5,5,0,5);
	getContentPane().add(timeLabel, gridbagconstraints);

	row++;
	// loadLogins builds its rows in the same order as these five headers.
	loginTable = new LoginServerInfoJDialog$UnknownLoginsDialog$1( 
			this, this, new String[] {"Attempt", "Login Name", "Application", "Time", "Host"} );
	// The cast requires the table's own model to implement RmaTableModelInterface. Header clicks
	// then sort through the wrapping sorter.
	final RmaJTableSorter sorter = new RmaJTableSorter((RmaTableModelInterface)
							   loginTable.getModel() );
	loginTable.setModel( sorter );
	sorter.addMouseListenerToHeaderInTable( loginTable );


	GridBagConstraints gridbagconstraints1 = new GridBagConstraints();
	loginTable.setEditable(false);
	loginTable.setColumnWidths( new int[] {54, 105, 127, 214} );
	gridbagconstraints1.gridx     = 0;
	gridbagconstraints1.gridy     = row;
	gridbagconstraints1.gridwidth = 1;
	gridbagconstraints1.weightx   = 1.0;
	// Only the table row has vertical weight, so it takes all extra height when the dialog is
	// resized.
	gridbagconstraints1.weighty   = 1.0;
	gridbagconstraints1.anchor    = GridBagConstraints.WEST;
	gridbagconstraints1.fill      = GridBagConstraints.BOTH;
	gridbagconstraints1.insets    = RmaInsets.insets(5,5,0,5);
	getContentPane().add(loginTable.getScrollPane(), gridbagconstraints1);

	JButton jbutton = new JButton("Close");

	row++;
	GridBagConstraints gridbagconstraints2 = new GridBagConstraints();
	gridbagconstraints2.gridx     = 0;
	gridbagconstraints2.gridy     = row;
	gridbagconstraints2.gridwidth = 1;
	gridbagconstraints2.weightx   = 1.0;
	gridbagconstraints2.anchor    = GridBagConstraints.EAST;
	gridbagconstraints2.fill      = GridBagConstraints.NONE;
	gridbagconstraints2.insets    = RmaInsets.insets(5,5,0,5);
	getContentPane().add(jbutton, gridbagconstraints2);

	jbutton.addActionListener( new CloseUnknownLoginsListener(this) );

	((JPanel)getContentPane()).registerKeyboardAction( new UnknownLoginsRefreshListener(this),
		      				KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, true),
		      				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );

	pack();
	setLocation();
    }


    /**
     * Loads the table with the unknown login attempts recorded by the login server. */
    void loadLogins() {
	    int            i;
	    // Clearing first makes each reload replace the rows. The table stays empty when the server
	    // or its list is null.
	    loginTable.deleteCells();

	    if( LoginServerInfoJDialog.getLoginServer(dialog) == null )
		return;

	    try {
		    List unknownLoginHistory = LoginServerInfoJDialog.getLoginServer(dialog).getUnknownLoginHistory();
		    if( unknownLoginHistory == null )
		        return;

		    Iterator iter = unknownLoginHistory.iterator();

		    java.util.Date tempDate = new java.util.Date();

		    // row will contain data for each cell
		    java.util.Vector row = null;
		    i = 0;
		    while( iter.hasNext() ) {
		       // i is incremented before use, so attempts are numbered from 1 in list order. For
		       // example, the third item in the list gets 3. The number is fixed when the row is
		       // built, so sorting by another column keeps each attempt's original number.
		       i++;
		       UnknownUserItem theItem = (UnknownUserItem)iter.next();
		       // A null entry ends the load, keeping the rows already appended.
		       if( theItem == null )
		           return;

		       row = new Vector(4);

		           row.add( new Integer( i ) );
		           row.add( theItem.getUserName() );
		           row.add( theItem.getApp() );
		           tempDate.setTime( theItem.getLoginTime() );
		           // substring(4) removes the leading weekday and its space from Date.toString, so
		           // the time text starts with the month.
		           row.add( tempDate.toString().substring(4) );
		           row.add( theItem.getHost() );
		       loginTable.appendRow( row );
		    }

	    } catch( Exception e ) {
		// Failures are only printed to standard output. No message is shown to the user, and rows
		// appended before the failure remain.
		System.out.println("Error getting unknown login history from loginServer "
		+ e);
	    }
    }

    private RmaJTable loginTable;
    private JLabel    timeLabel;
}
