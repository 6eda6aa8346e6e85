/*
 * Builds and fills a non-modal "Login Server History" dialog owned by a LoginServerInfoJDialog.
 * buildLayout stacks three rows in a GridBagLayout: a caption with the owner's start time, a
 * read-only sortable table with six columns, and a right-aligned Close button. F5, released while
 * focus is inside the dialog, goes to HistoryRefreshListener. The constructor only builds the
 * layout, so the table stays empty until loadHistory runs. loadHistory clears the table and
 * refills it from the owner's login server.
 */
package hec.admin;

import hec.server.LoginHistory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.swing.RmaJTableSorter;
import rma.swing.table.RmaTableModelInterface;

/**
 * This non-modal dialog that shows login history of applications including
 * the forced logout status.
 */
class LoginServerInfoJDialog$HistoryDialog extends RmaJDialog
{
       /**
        * Owner dialog. Both the caption's start time and the login server are read through it.
        */
       final LoginServerInfoJDialog dialog;


    /**
     * Constructor */
    public LoginServerInfoJDialog$HistoryDialog(LoginServerInfoJDialog logininfodialog)
    {
	// The false argument makes the dialog non-modal, so the owner stays usable while it is open.
	super(logininfodialog, "Login Server History", 
	    false);
		dialog = logininfodialog;
	// This must follow the assignment above, because buildLayout reads dialog to get the
	// start-time label.
	buildLayout();
    }

    void buildLayout()
    {

	getContentPane().setLayout(new GridBagLayout());

	// The start time is copied into the caption once, at build time, so later changes to the
	// owner's label do not show here.
	timeLabel = new JLabel("Users that have logged into the system since " + 
		       LoginServerInfoJDialog.getStartTimeLabel(dialog).getText());

	GridBagConstraints gridbagconstraints = new GridBagConstraints();	
	gridbagconstraints.gridx      = 0;
	gridbagconstraints.gridy      = 0;
	gridbagconstraints.gridwidth  = 1;
	gridbagconstraints.weightx    = 1.0;
	gridbagconstraints.anchor     = GridBagConstraints.WEST;
	gridbagconstraints.fill       = GridBagConstraints.BOTH;
	gridbagconstraints.insets     = RmaInsets.insets(5,5,0,5);	
  	getContentPane().add(timeLabel, gridbagconstraints);

	// put the table in the second row
	historyTable = new LoginServerInfoJDialog$HistoryDialog$1(this, this, 
							   new String[] {" \nUser Id", " \nUser Name", " \nApplication",
							   " \nLog in", " \nLog out", "Forced\nLogoff"});
	// The cast needs the table's own model to implement RmaTableModelInterface. After setModel the
	// table shows the model through the sorter, and header clicks drive the sorting.
	final RmaJTableSorter sorter = new RmaJTableSorter((RmaTableModelInterface)
							   historyTable.getModel() );
	historyTable.setModel( sorter );
	sorter.addMouseListenerToHeaderInTable( historyTable );

	GridBagConstraints gridbagconstraints1 = new GridBagConstraints();
	historyTable.setEditable(false);
	// Index 5 is the "Forced Logoff" column. loadHistory fills it with the string form of
	// forcedLogout, or with an empty string for open sessions.
	historyTable.setCheckBoxCellEditor(5);
	// There is one width per column, in header order.
	historyTable.setColumnWidths( new int[] {65, 89, 81, 106, 105, 54} );
	historyTable.setMlHeaderRenderer();

	gridbagconstraints1.gridx     = 0;
	gridbagconstraints1.gridy     = 1;
	gridbagconstraints1.gridwidth = 1;
	gridbagconstraints1.weightx   = 1.0;
	// Only this row has vertical weight, so when the dialog is resized all extra height goes to
	// the table.
	gridbagconstraints1.weighty   = 1.0;
	gridbagconstraints1.anchor    = GridBagConstraints.WEST;
	gridbagconstraints1.fill      = GridBagConstraints.BOTH;
	gridbagconstraints1.insets    = RmaInsets.insets(5,5,0,5);
	// The table's scroll pane is added instead of the bare table, so long histories scroll.
	getContentPane().add(historyTable.getScrollPane(), gridbagconstraints1);

	JButton jbutton = new JButton("Close");

	GridBagConstraints gridbagconstraints2 = new GridBagConstraints();
	gridbagconstraints2.gridx     = 0;
	gridbagconstraints2.gridy     = 2;
	gridbagconstraints2.gridwidth = 1;
	gridbagconstraints2.weightx   = 1.0;
	// Close sits at the right edge.
	gridbagconstraints2.anchor    = GridBagConstraints.EAST;
	gridbagconstraints2.fill      = GridBagConstraints.NONE;
	gridbagconstraints2.insets    = RmaInsets.insets(5,5,0,5);
	getContentPane().add(jbutton, gridbagconstraints2);

	jbutton.addActionListener( new CloseHistoryListener(this) );

	((JPanel)getContentPane()).registerKeyboardAction( new HistoryRefreshListener(this),
		      				KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, true),
		      				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );

	pack();
	setLocation();
    }


    /**
     * Loads the table with the login history from the login server. */
	void loadHistory() {
		// Clearing first means each reload replaces the rows instead of adding to them. It also
		// leaves the table empty when there is no server or no history.
		historyTable.deleteCells();
		if (LoginServerInfoJDialog.getLoginServer(dialog) == null)
			return;
			   try {
				    java.util.Hashtable history = 
				       LoginServerInfoJDialog.getLoginServer( dialog).getLoginHistory();
				    if( history == null )
				        return;
				    // Rows follow the Hashtable's enumeration order, which is not sorted by key or
				    // time, until the user sorts by a header.
				    java.util.Enumeration elements = history.elements();
				    // One Date is reused for every row. This works because its toString result is
				    // copied into the row right away.
				    java.util.Date tempDate = new java.util.Date();
				    // row will contain data for each cell
				    java.util.Vector row = null;

				    while( elements.hasMoreElements() ) {
				       LoginHistory historyItem = (LoginHistory)elements.nextElement();
				       if( historyItem == null )
				           return;

				       row = new Vector(6);
					
				       try {
				           row.add( historyItem.userId );
				           row.add( historyItem.userName );
				           row.add( historyItem.application );
				           tempDate.setTime( historyItem.loginTime );    
				           // substring(4) removes the three-letter weekday and the space after it
				           // from Date.toString, so the text starts with the month.
				           row.add( tempDate.toString().substring(4) );
				           // A logoutTime of 0 marks a session that is still open.
				           if( historyItem.logoutTime != 0L ) {
						tempDate.setTime( historyItem.logoutTime );    
						row.add( tempDate.toString().substring(4) );
						row.add( "" + historyItem.forcedLogout );
				           } else {
						row.add( "Currently logged in" );
						row.add( "" );
				           }

				       } catch( Exception ex ) {
					   // Any failure while building a row goes to the outer handler, which prints
					   // and shows it and stops loading.
					   throw ex;
				       }
				       // Each row holds six values, matching the six header columns in order.
				       historyTable.appendRow( row );

				    }

		    } catch (Exception e) {
			// An error is reported twice: once on standard output and once in a modal message over
			// this dialog. Rows appended before the failure stay in the table.
			System.out.println("Error getting login history from loginServer "
			 	+ e);
			JOptionPane.showMessageDialog(this, "Error getting login history from loginServer\n" + e,
				"Login Server History", JOptionPane.ERROR_MESSAGE);
		    }
	}

    RmaJTable historyTable;
    JLabel    timeLabel;
}
