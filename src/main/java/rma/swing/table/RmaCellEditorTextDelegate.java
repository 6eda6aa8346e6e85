package rma.swing.table;

import hec.data.DataSetException;
import hec.data.Parameter;
import hec.data.Units;
import hec.data.ParamInt;

import rma.swing.RmaJIntegerField;
import rma.util.RMAIO;

class RmaCellEditorTextDelegate extends RmaCellEditor.EditorDelegate
{
  final RmaCellEditor cellEditor;
  final RmaJIntegerField textField;

  RmaCellEditorTextDelegate( RmaCellEditor editor, RmaJIntegerField field )
  {
    super(editor);
    cellEditor = editor;
    textField = field;
  }

	@Override
	public void setValue(Object value)
	{
		// Only ParamInt values can be converted; any other value is shown through toString(), and null is
		// shown as "".
		if(value instanceof ParamInt)
		{
			// save the units system and parameter id which we used to create the ParamInt object
			_dataUnitSystem = ((ParamInt)value).getUnitSystem();
			_parameterId    = ((ParamInt)value).getParameterId();
			/*
			Check to see if the displayed units system is equal to the unit
			system of the data represented by the ParamInt value.
			 */
			if(cellEditor._unitSystem == ((ParamInt)value).getUnitSystem())
			{
				textField.setText(value.toString());
			}
			else // Units systems between data and display are not equal, perform unit conversion:
			{
				ParamInt lvalue = (ParamInt)value;

				String typedUnitsSymbol  = Parameter.getUnitsStringForSystem(_parameterId,_dataUnitSystem);
				String targetsUnitsSymbol = Parameter.getUnitsStringForSystem(_parameterId,cellEditor._unitSystem);

				try
				{
          // convertUnits works on an array in place, so the single value is wrapped and then read
          // back from index 0.
          double[] doubleArray = { lvalue.getValue() };
					Units.convertUnits(doubleArray, typedUnitsSymbol, targetsUnitsSymbol );
					double value_d = doubleArray[0];

					textField.setText( RMAIO.setPrecision2( value_d, 0 ) );
				}
				catch( DataSetException dse )
				{
					System.out.println("EXCEPTION <RmaCellRenderer.getTableCellRendererComponent()> : " + dse.getMessage());
					// If conversion fails, the value is shown unconverted.
					textField.setText(value != null ? value.toString() : "");
				}
			}
		}
		else // not a ParamInt object, just use the straight string
		{
			_parameterId = Integer.MIN_VALUE;
			textField.setText(value != null ? value.toString() : "");
		}
	}

	@Override
	public Object getCellEditorValue()
	{
		String sval = textField.getText();

		// if the parameter is undefined then just return the string value
		if( this._parameterId == Integer.MIN_VALUE )
		{
			return sval;
		}
		else
		{
			int ival = RMAIO.parseInt( sval );

			if( cellEditor._unitSystem == _dataUnitSystem )// if the display units is the same as the data units
			{
				ParamInt lval = new ParamInt(ival,_parameterId);
				lval.setUnitSystem(_dataUnitSystem);
				return lval;
			}
			else // display units differs from data units
			{
				// This is the reverse of setValue: the source is the display system and the target
				// is the data system.
				String typedUnitsSymbol  = Parameter.getUnitsStringForSystem(_parameterId,cellEditor._unitSystem);
				String targetsUnitsSymbol = Parameter.getUnitsStringForSystem(_parameterId,_dataUnitSystem);
        try
				{
          double[] doubleArray = { ival };
					Units.convertUnits( doubleArray, typedUnitsSymbol, targetsUnitsSymbol );
          sval = RMAIO.setPrecision2( doubleArray[0], 0 );

					ival = RMAIO.parseInt(sval);
					ParamInt lval = new ParamInt( ival, _parameterId );
					lval.setUnitSystem(_dataUnitSystem);
					// The marker is reset and the field is marked unmodified only after a
					// successful conversion.
					_parameterId = Integer.MIN_VALUE;
					textField.setModified( false );
					return lval;
				}
				catch( DataSetException dse )
				{
					System.out.println("EXCEPTION <RmaCellRenderer.getTableCellRendererComponent()> : " + dse.getMessage());
					// If conversion fails, the entered value is returned unconverted, in the display unit system.
					ParamInt lval = new ParamInt( ival, _parameterId );
					lval.setUnitSystem(cellEditor._unitSystem);
					return lval;
				}
			}
		}
	}
}
