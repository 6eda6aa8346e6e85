package hec.gageInterp;

import hec.data.Parameter;
import hec.data.Units;
import hec.data.UnitsConversionException;
import hec.lang.NamedType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;
import rma.swing.table.RmaTableModelInterface;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * GIGagesPanel is the Panel that allows viewing and editing a GIGrid's gages.
 *
 */
public class GIGagesPanel extends GIPanel
{

    // constants defining column indexes
    private static final int INDEX_COL = 0;
    private static final int GAGE_COL = 1;
    private static final int DESC_COL = 2;
    private static final int DISABLED_COL = 3;
    private static final int LONG_COL = 4;
    private static final int LAT_COL = 5;
    private static final int ELEV_COL = 6;
    private static final int TZ_COL = 7;
    private static final int DLS_COL = 8;
    private static final int RADIUS_AMT_COL = 9;
    private static final int RADIUS_INC_COL = 10;

    private String[] _timezoneTypes =
    {"HST", "AST", "PST", "PNT",
        "MST", "CST", "EST", "IET",
        "PRT", "CNT", "GMT", "UNK"
    };
    
    private AbstractGIFrame _parent;
    private RmaJTable _gageTable;
    private GIGageParentPanel _parentPanel;
    private String[] _searchRadiusTypes =
    {"Miles", "Kilometers"
    };
    private String[] _dayLightSavingsTypes =
    {
        "Yes", "No"
    };
    private String[] headers =
    {
        " \nIndex", " \nGage", " \nDescription", " \nDisabled", "Longitude", "Latitude", "Elevation", " \nTime Zone", "Daylight\nSavings", "Amount", "Increment"
    };
    private GIGrid _grid;
    private boolean _fillingForm;
    private List _removedGages = new ArrayList();

    /**
     * Creates the panel with an empty gage table.
     * @param frame - The AbstractGIFrame that contains this panel
     * @param parent - The GIGageParentPanel that contain this panel
     */
    public GIGagesPanel(AbstractGIFrame frame, GIGageParentPanel parent)
    {
        super(new GridBagLayout());
        _parent = frame;
        _parentPanel = parent;
        initTable();
        addListeners();
    }

    private void initTable()
    {
        _gageTable = new RmaJTable(this, headers)
        {
            public boolean isCellEditable(java.util.EventObject evt, int row, int col)
            {
                // Only the Index column is read-only; its numbers are generated when rows are
                // appended.
                return (col != INDEX_COL);
            }

            public void setValueAt(Object value, int row, int col)
            {
                // A name typed in the Gage cell renames the row's gage, so the cell keeps holding
                // the GIGage that savePanel and the other methods read.
                Object cell = getValueAt( row, col );
                if( col == GAGE_COL && value instanceof String && cell instanceof GIGage )
                {
                    ((GIGage) cell).rename( (String) value );
                    value = cell;
                }
                super.setValueAt( value, row, col );
            }
        };
        _gageTable.setCellSelectionEnabled(false);
        _gageTable.setRowSelectionAllowed(true);
        _gageTable.setColumnWidths(50, 160, 190, 100, 75, 75, 75, 75, 75, 75, 90);
        _gageTable.setColumnEnabled(false, INDEX_COL);
        _gageTable.setHorizontalAlignment(JLabel.CENTER, INDEX_COL);

        TableColumnModel cm = _gageTable.getColumnModel();
        _gageTable.setMlHeaderRenderer();
        // The grouped header is built on the same column model so the groups added below can refer
        // to its columns.
        GroupableTableHeader header = new GroupableTableHeader(cm);
        _gageTable.setTableHeader(header);

        _gageTable.setHorizontalAlignment(JLabel.CENTER, LONG_COL);
        _gageTable.setHorizontalAlignment(JLabel.CENTER, LAT_COL);
        _gageTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        _gageTable.setCheckBoxCellEditor(DISABLED_COL);
        _gageTable.setDoubleCellEditor(ELEV_COL, true);
        _gageTable.setComboBoxEditor(TZ_COL, _timezoneTypes);
        _gageTable.setComboBoxEditor(DLS_COL, _dayLightSavingsTypes);
        _gageTable.setDoubleCellEditor(RADIUS_AMT_COL);
        _gageTable.setComboBoxEditor(RADIUS_INC_COL, _searchRadiusTypes);
        _gageTable.setColumnWidth(DISABLED_COL, 65);
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        add(_gageTable.getScrollPane(), gbc);

        // Longitude, Latitude and Elevation share one "Location" header row above their own
        // titles.
        ColumnGroup locationGroup = new ColumnGroup("Location");
        locationGroup.add(cm.getColumn(LONG_COL));
        locationGroup.add(cm.getColumn(LAT_COL));
        locationGroup.add(cm.getColumn(ELEV_COL));
        header.addColumnGroup(locationGroup);

        ColumnGroup radiusGroup = new ColumnGroup("Radius of Influence");
        radiusGroup.add(cm.getColumn(RADIUS_AMT_COL));
        radiusGroup.add(cm.getColumn(RADIUS_INC_COL));

        header.addColumnGroup(radiusGroup);
    }

    /**
     * Adds a listener that tracks the selection in the gage table.
     */
    protected void addListeners()
    {
        _gageTable.getSelectionModel().addListSelectionListener(new GageSelectionListener(this));
    }

    /**
     * adjusts removeGage button if an item selected in the gageTable
     */
    public void gageTableSelectedAction()
    {
        int row = _gageTable.getSelectedRowCount();
        _parentPanel.setRemoveGageButtonEnabled(row > 0);
    }

    @Override
    public String getTabname()
    {
		return "Gages"; 
	}

    /**
     * Fills the table with data from the GIGrid
     * @param namedType - The GIGrid containing the data
     */
    @Override
    public void fillPanel( NamedType namedType )
    {
		// The table is always cleared first, so a non-GIGrid input leaves an empty table and a
		// null grid, which makes savePanel a no-op.
		_gageTable.deleteCells();
		if( !(namedType instanceof GIGrid) )
		{
			_grid = null;
			return;
		}
		_grid = (GIGrid) namedType;
		List gages = _grid.getGages();
		_fillingForm = true;
		int size = gages.size();
		for( int iGage = 0; iGage < size; iGage++ )
		{
			GIGage gage = (GIGage) gages.get( iGage );
			addGage( gage );
		}
		// Loading a grid discards any removals still pending from an earlier edit.
		_removedGages.clear();
		_fillingForm = false;
    }

    /** 
     * Appends a new GIGage as a row at the end of the gage table
     * @param gage - Gage to be inserted into the GIGageTable
     */
    public void addGage( GIGage gage )
    {
		// Index is 1-based: the third appended row shows "3".
		int index = _gageTable.getRowCount() + 1;
		Vector row = new Vector( 7 );
		row.add( String.valueOf( index ) );
		row.add( gage );
		// Newlines become "; " so the description fits in one cell; savePanel writes the cell text
		// back, so a saved description keeps the "; " separators.
		row.add( gage.getDescription().replace( "\n", "; " ) );

		// Disabled is held as the text "true" or "false", which savePanel compares
		// case-insensitively.
		row.add( String.valueOf( gage.isDisabled() ) );
		row.add( gage.getLongitude() );
		row.add( gage.getLatitude() );
		if( RMAConst.isValidValue( gage.getElevation() ) )
		{
			row.add( new Double( gage.getElevation() ) );
		}
		else
		{
			row.add( "" );
		}
		row.add( gage.getTimezone().toUpperCase() );
		row.add( gage.usesDaylightSavings() ? "Yes" : "No" );
		int radius = gage.getRadius();
		// The radius is held in meters and shown in kilometers (2500 -> "2.5"); Integer.MIN_VALUE
		// marks no radius and shows as blank.
		String radiusStr = radius == Integer.MIN_VALUE ? "" : String.valueOf( radius / 1000.0 );
		row.add( radiusStr );
		// The unit always starts as Kilometers to match the value computed above.
		row.add( "Kilometers" );

		_gageTable.appendRow( row );
		// While fillPanel is loading rows, the new row is not selected.
		if( !_fillingForm )
		{
			int nRows = _gageTable.getRowCount();
			_gageTable.updateSelection( nRows - 1, INDEX_COL, true, false );
		}
		// Applied again after each append so the Index column stays disabled.
		_gageTable.setColumnEnabled( false, INDEX_COL );
    }

    /**
     * Stores the table contents in the gages of the current GIGrid and removes
     * the gages that were deleted from the table.
     * @param namedType - A NamedType received from StructuredInterface
     * @return - False if invalid values were found, true otherwise
     */
    @Override
    public boolean savePanel( NamedType namedType )
    {
		if( _grid == null )
		{
			return true;
		}
		int nRows = _gageTable.getRowCount();
		boolean saveValid = true;
		String errorMsg = "Error saving the gage table. The following errors were found:\n";
		for( int iRow = 0; iRow < nRows; iRow++ )
		{
			GIGage gage = (GIGage) _gageTable.getValueAt( iRow, GAGE_COL );
			// A gage with no grid is a new row, so it is attached to the current grid on save.
			if( gage.getGrid() == null )
			{
				_grid.addGage( gage );
			}
			String desc = (String) _gageTable.getValueAt( iRow, DESC_COL );
			gage.setDescription( desc );
			boolean disabled = "true".equalsIgnoreCase( _gageTable.getValueAt( iRow, DISABLED_COL ).toString() );
			gage.setDisabled( disabled );
			String longValue = (String) _gageTable.getValueAt( iRow, LONG_COL );
			String latValue = (String) _gageTable.getValueAt( iRow, LAT_COL );
			String elevValue = _gageTable.getValueAt( iRow, ELEV_COL ).toString();
			double elevation = RMAIO.parseDouble( elevValue );
			RangeValidator longValidator = new RangeValidator( longValue, -180.0, 180.0 );
			RangeValidator latValidator = new RangeValidator( latValue, -90.0, 90.0 );
			RangeValidator elevValidator = new RangeValidator( elevValue, -1000.0, 100000.0, true, true ); 
			if( !longValidator.isValid() )
			{
				errorMsg += "Gage: " + gage + ", Longitude: " + longValue + "\n";
				saveValid = false;
			}
			if( !latValidator.isValid() )
			{
				errorMsg += "Gage: " + gage + ", Latitude: " + latValue + "\n";
				saveValid = false;
			}
			if( !elevValidator.isValid() )
			{
				errorMsg += "Gage: " + gage + ", Elevation: " + elevValue + "\n";
				saveValid = false;
			}
			// Values are stored even when out of range; an invalid save still updates the gages
			// and only returns false.
			gage.setLongitude( longValue );
			gage.setLatitude( latValue );
			gage.setElevation( elevation );
			String timezone = (String) _gageTable.getValueAt( iRow, TZ_COL );
			gage.setTimezone( timezone );
			gage.setUsesDaylightSavings( "Yes".equals( _gageTable.getValueAt( iRow, DLS_COL ) ) );
			String radiusValue = _gageTable.getValueAt( iRow, RADIUS_AMT_COL ).toString();
			// A blank radius keeps the no-radius marker; an unreadable radius becomes 0.
			double radius = RMAIO.parseDouble( radiusValue, 0.0 );
			String unit = (String) _gageTable.getValueAt( iRow, RADIUS_INC_COL );
			if( radiusValue.trim().length() == 0 )
			{
				gage.setRadius( Integer.MIN_VALUE );
			}
			else if( "kilometers".equalsIgnoreCase( unit ) )
			{
				// Kilometers to meters: 2.5 -> 2500.
				gage.setRadius( (int)(radius * 1000) );
			}
			else
			{
				try
				{
					// Miles convert to kilometers; setRadius takes meters
					gage.setRadius( (int) (Units.convertUnits( radius, Parameter.PARAMID_DISTANCE, 1, 2 ) * 1000) );
				} 
				catch( UnitsConversionException e )
				{
					// If the conversion fails, the gage keeps its earlier radius and the save
					// still counts as valid.
					System.out.println( "savePanel: UnitsConversionException " + e );
					e.printStackTrace();
				}	
			}
		}
		if( !saveValid )
		{
			JOptionPane.showMessageDialog( this, errorMsg );
		}

		// Removals reach the grid only after the rows have been stored, and only through
		// savePanel.
		int size = _removedGages.size();
		for( int i = 0; i < size; i++ )
		{
			GIGage gage = (GIGage) _removedGages.get( i );
			_grid.removeGage( gage );
		}
		_removedGages.clear();

		return saveValid;
    }

    /**
     * determines if a gage is selected on the table
     * @return - True, if a gage is selected in the table. False, otherwise.
     */
    public boolean isGageSelected()
    {
        return _gageTable.getSelectedRowCount() > 0;
    }

    /**
     * returns a list of gages that are selected in the table
     * @return - A list of gages that are selected in the table
     */
    public List getSelectedGages()
    {
		int[] rows = _gageTable.getSelectedRows();
		List gages = new ArrayList();
		for( int i = 0; i < rows.length; i++ )
		{
			gages.add( _gageTable.getValueAt( rows[ i ], GAGE_COL ) );
		}
		return gages;
    }

    /**
     * Iterates through a list of gages and removes each one from the table
     * @param gages - List of GIGages to be removed from the table
     */
    public void removeGages( List gages )
    {
		// iterate through the gages and remove them
		int nGages = gages.size();
		for( int iGage = 0; iGage < nGages; iGage++ )
		{
			GIGage gage = (GIGage) gages.get( iGage );
			// Rows are scanned from the end, and a match is found by identity, not equality; only
			// the first match is deleted and recorded for removal on save.
			for( int iRow = _gageTable.getRowCount() - 1; iRow >= 0; iRow-- )
			{
				GIGage gageTableGage = (GIGage) _gageTable.getValueAt( iRow, GAGE_COL );
				if( gageTableGage == gage )
				{
					((RmaTableModelInterface) _gageTable.getModel()).deleteRow( iRow );
					// A gage that is not in the table is not recorded.
					_removedGages.add( gage );
					break;
				}
			}
		}
    }

    /**
     * True only while updateGageDesc is writing into the table.
     */
    private boolean _externalDescSet;
	/**
	 * Sets a gage's description in the gage table
	 * @param gage 			- GIGage to set description on
	 * @param desc 			- String description to set for GIGage
	 */
    public void updateGageDesc(GIGage gage, String desc)
    {
		// Mark the description change as external while the table is updated.
		_externalDescSet = true;
		try
		{
			int nRows = _gageTable.getRowCount();
			for( int i = 0; i < nRows; i++ )
			{
				GIGage tableGage = (GIGage) _gageTable.getValueAt( i, GAGE_COL );
				if( tableGage == gage )
				{
					_gageTable.setValueAt( desc, i, DESC_COL );
					break;
				}
			}
		}
		finally
		{
			// Reset in finally so an exception during the update cannot leave the flag set.
			_externalDescSet = false;
		}
    }
}
