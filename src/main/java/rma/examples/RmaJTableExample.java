package rma.examples;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Random;
import java.util.Vector;

import javax.swing.JTable;

import rma.swing.RmaInsets;
import rma.swing.RmaJFrame;
import rma.swing.RmaJTable;

/**
 * Examples of how to use the RmaJTable
 *
 */
public class RmaJTableExample
    extends RmaJFrame
{

    public RmaJTableExample( )
    {
        super("RmaJTable Example");	// Construct with the super class, which will put the title
        this.buildControls();
        // pack() runs first, then setSize overrides the packed size with a fixed 240 by 200
        // window. Passing null centres the window on the screen.
        this.pack();
        setSize( 240, 200);
        setLocationRelativeTo( null );

    }

    /**
     * build the controls and add them to the content pane
     */
    protected void buildControls( )
    {
        getContentPane().setLayout( new GridBagLayout() );
        setDefaultCloseOperation( EXIT_ON_CLOSE );

        // Load up column headers and make the table
        String columnHeaders[] =  {
            "First|Name",
            "Last|Name"
        };
        _table = new RmaJTable( this, columnHeaders );
        
        // Position the table on the screen
        GridBagConstraints cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 0;
        cons.weightx = 1;
        cons.weighty = 1;
        cons.anchor = GridBagConstraints.NORTHWEST;
        cons.fill = GridBagConstraints.BOTH;
        cons.insets = RmaInsets.INSETS5505;
        getContentPane().add( _table.getScrollPane(), cons );
        
        //  Demonstrate how to change the size of the table columns
       _table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

       _table.setMlHeaderRenderer()
              .setSeparatorToken( "|");

      	// Must run before the row header is built, because the header data is sized from
      	// getRowCount(). With 10 rows, the index column shows 1 to 10.
      	fillRandomRows();

		// Demonstrate how to add a row header into the table
    	String rowheaders[] = {
                "Index"
    	};
        Object data[][] = new Object[ _table.getRowCount() ][1];
    	for( int i=0; i<data.length; i++)
            data[i][0] = i+1;
    	_table.setViewportRowHeader( rowheaders, data, null, (int[][] )null, 50);

    }

//-----------------------------------------------------------------------------
//Internal Calculations
//-----------------------------------------------------------------------------

    /**
     * fill the table with some random data
     */
	private void fillRandomRows( )
	{
		// Clears existing rows first so repeated calls replace the data instead of adding to it.
		_table.deleteCells();

		Random random_generator = new Random();
		Vector row;
		for( int i=0; i<10; i++){
			row = new Vector( 2 );

			// nextInt(length) gives 0 to length-1, so the index is always in range. The same name
			// can be picked more than once.
			int index = random_generator.nextInt(_firstNames.length);
			row.add( _firstNames[ index ] );

			index = random_generator.nextInt(_lastNames.length);
			row.add( _lastNames[ index ] );

			_table.appendRow( row );
		}
	}

//=============================================================================
//Main
//=============================================================================

    public static void main( String args[ ] )
    {
        RmaJTableExample example;

        example = new RmaJTableExample();
        example.setVisible( true );
    }

//=============================================================================
//Attributes
//=============================================================================
    private String _firstNames[] = {
        "Fred",
        "Henry",
        "Sam",
        "Julie"
    };

    private String _lastNames[] = {
        "Smith",
        "Jones",
        "Baker",
        "Doe"
    };
    // Controls
    private RmaJTable _table;

}
