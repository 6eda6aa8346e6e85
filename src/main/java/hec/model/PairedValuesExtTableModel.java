package hec.model;

import hec.data.ParamDouble;

import java.util.Vector;

import rma.swing.table.RmaTableModel;
import rma.swing.table.RmaTableModelInterface;
import rma.util.RMAIO;

/**
 * The PairedValuesExtTableModel is used to show PairedValuesExt objects in a
 * table model. The PairedValuesExtTableModel works with ParamDoubles; cell
 * values that are not ParamDoubles are converted when read.
 */
public class PairedValuesExtTableModel extends RmaTableModel implements
  RmaTableModelInterface
{
  PairedValuesExt _pv;                          // The paired values objects

  private boolean _addBlankRows = true; // add 10 blank rows to table model
                                        // when parsing the paired values?

  private boolean _saveEmptyYAsUndefined; // Should y empties be saved as undefined?

  /**
   * Constructor.
   * 
   * @param names
   *          The array of column names for the table model.
   * @param editable
   *          An array identifying which columns are editable.
   */
  public PairedValuesExtTableModel(String[] names, boolean[] editable)
  {
    // _pv stays null until parsePairedValues runs, so getValueAt returns raw cells until then.
    super(names, new Object[0][0], editable);
  }

  /**
   * Constructor
   * 
   * @param names
   *          The array of column names.
   * @param pv
   *          The initial paired values data.
   * @param editable
   *          An array identifying which values are editable.
   */
  public PairedValuesExtTableModel(String[] names, PairedValuesExt pv,
    boolean[] editable)
  {
    super(names, new Object[0][0], editable);
    clearAll();
    parsePairedValues(pv);
  }
  
  /**
   * Returns an attribute value for a cell at <I>row</i> and <I>column</i>.
   * 
   * @param row
   *          An index of the row whose value to be queried
   * @param column
   *          An index of the column whose value to be queried
   * @return The attribute value at <I>row</I> and <I>column</I>.
   */
  public Object getValueAt(int row, int column)
  {
    // A cell that is not a ParamDouble, including a blank string, is parsed and wrapped with the
    // column's parameter id and the unit system of _pv. A new object is made on every call, so
    // changing it does not change the table.
    Object obj = super.getValueAt(row, column);;
    if (obj instanceof ParamDouble)
    {
       return obj;
    }
    else if(_pv != null)
    {
      double d = (double)RMAIO.parseDouble(obj);
      ParamDouble pd = new ParamDouble(d,_pv.getParametersId(column));
      pd.setUnitSystem(_pv.getUnitSystem());
      return pd;
    }
    else
    {
      return obj;
    }
  }
  
  /**
   * Returns the column parameter Id.
   * 
   * @param column
   *          Column that defines the parameter.
   * @return The parameter for this column.
   */
  public int getColumnParameter(int column)
  {
    if(_pv != null && _pv.getParametersIds()!= null)
    {
      int count = _pv.getParametersIds().length;
      if (column < 0 && count >=2 && column >= count)
      {
        return _pv.getParametersIds()[count - 1];
      }
      else if(column >= count && count >= 2)
      {
        // Columns past the end reuse the last id when there are at least two. For example, ids {5,
        // 1} give 1 for column 4. With fewer ids the result is -1.
        return _pv.getParametersIds()[count - 1];
      }
      else if (column >= count)
      {
        return -1;
      }
      else
      {
        return _pv.getParametersIds()[column];
      }
    }
    
    return -1;
  }

  /**
   * Sets the paired values.
   * 
   * @param pv
   *          The new values for the paired values data.
   */
  public void setPairedValues(PairedValuesExt pv)
  {
    // A null argument leaves the table untouched and fires no change event.
    if (pv == null)
    {
      return;
    }

    clearAll();
    parsePairedValues(pv);

    fireTableDataChanged();
  }

  /**
   * Parses the paired values.
   * 
   * @param pv
   *          The paired values to be parsed.
   */

  protected void parsePairedValues(PairedValuesExt pv)
  {
    int i, j;
    
    _pv = pv;

    double[] xVals = pv.getXArray();
    double[][] yVals = pv.getYData();
    // Column 0 holds x. The y series used are the smaller of the table's y columns and
    // yVals.length.
    int cols = getColumnCount() - 1, rows;

    if (yVals != null && yVals.length < cols)
    {
      cols = yVals.length;
    }
    
    Object obj = null;
    
    // This holds one id for x plus one for each y series.
    int[] paramIds = new int[cols + 1];
    
    for (i = 0; i < cols + 1; i++)
    {
      paramIds[i] = pv.getParametersId(i);
    }
    
    setColumnParameters(paramIds);
    
    setUnitSystem(pv.getUnitSystem());

    // With no data, 10 blank rows are added whether or not _addBlankRows is set.
    if (xVals == null || yVals == null)
    {
      addRow(new Vector(getColumnCount()));

      for (i = 1; i < 10; i++)
      {
        addRow(new Vector(getColumnCount()));
      }

      return;
    }
    else
    {
      rows = xVals.length;
    }
    

    for (j = 0; j < rows; j++)
    {
      Vector vec = new Vector(cols + 1);

      // A NEGATIVE_INFINITY x marks an undefined point, and no row is added for it.
      if (xVals[j] != Double.NEGATIVE_INFINITY)
      {
        ParamDouble pdX = new ParamDouble();
        _pv.getXValue(j, pdX);
        vec.add(pdX);
        
        for (i = 0; i < cols; i++)
        {
          if (yVals[i][j] != Double.NEGATIVE_INFINITY)
          {
            ParamDouble pdY = new ParamDouble();
            _pv.getYValue(j, i, pdY);
            vec.add(pdY);
          }
          else
          {
            // An undefined y is shown as an empty string.
            vec.add("");
          }
        }

        addRow(vec);
      }
    }

    // An empty x array still leaves one blank row, before any extra blank rows.
    if (rows == 0)
    {
      addRow(new Vector(getColumnCount()));
    }

    if (_addBlankRows)
    {
      for (j = 0; j < 10; j++)
      {
        addRow(new Vector(getColumnCount()));
      }
    }
  }

  /**
   * Returns the model associated with this table.
   * 
   * @return This model.
   */
  public RmaTableModel getModel()
  {
    return this;
  }

  /**
   * Stores the table model data in the paired values.
   * 
   * @param pv
   *          The paired values to store the data in.
   */
  public void storeData(PairedValuesExt pv)
  {
    Vector vec = getDataVector();

    int i, j, rows = 0, cols;
    boolean xempty;

    for (i = 0; i < vec.size(); i++)
    {
      Vector vec2 = (Vector) vec.elementAt(i);

      Object val1 = vec2.elementAt(0);
      Object val2 = vec2.elementAt(1);

      if (val1 == null || val1.toString().equals(""))
      {
        xempty = true;
      }
      else
      {
        xempty = false;
      }

      if (xempty)
      {
        continue;
      }
      
      rows++;
    }

    // pv is cleared first. An empty table therefore leaves it with no pairs, but with units and
    // ids copied from _pv.
    pv.clearValues();

    double xval, yval;

    xval = yval = Double.NEGATIVE_INFINITY;

    int yindex, xindex;

    xindex = 0;

    if (vec.size() == 0)
    {
      if(_pv != null)
      {
        pv.setUnitSystem(_pv.getUnitSystem());
        pv.setParamXId(_pv.getParametersIds()[0]);
        pv.setParamYId(_pv.getParametersIds()[1]);
      }
      
      return;
    }
    
    Vector vec2a = (Vector) vec.elementAt(0);
    // The y width comes from the first row, minus the x column. The same array is passed to every
    // addPair call, so a blank y cell keeps the previous row's value (0 on the first row) unless
    // _saveEmptyYAsUndefined is set.
    double[] y = new double[vec2a.size() - 1];
    
    for (i = 0; i < vec.size(); i++)
    {
      Vector vec2 = (Vector) vec.elementAt(i);

      cols = vec2.size() - 1;

      Object val1 = vec2.elementAt(0);

      if (val1 == null || val1.toString().equals(""))
      {
        xempty = true;
      }
      else
      {
        xempty = false;
      }

      if (xempty)
      {
        continue;
      }

      xval = RMAIO.parseDouble(val1);

      for (yindex = 0; yindex < cols; yindex++)
      {
        Object obj = vec2.elementAt(yindex + 1);

        if (obj == null || obj.toString().equals(""))
        {
          yval = Double.NEGATIVE_INFINITY;
          if (_saveEmptyYAsUndefined && yindex < y.length)
          {
            y[yindex] = yval;
          }
        }
        else
        {
          yval = RMAIO.parseDouble(obj);
          y[yindex] = yval;
        }
      }

      // Only rows whose parsed x is defined become pairs.
      if (xval != Double.NEGATIVE_INFINITY)
      {
        pv.addPair(xval, y);
        xindex++;
      }
    }
    
    if(_pv != null)
    {
      pv.setUnitSystem(_pv.getUnitSystem());
      // Only the first two parameter ids are copied back, so pv receives a single y id.
      pv.setParamXId(_pv.getParametersIds()[0]);
      pv.setParamYId(_pv.getParametersIds()[1]);
    }
  }

  /**
   * Called before setting the paired values data in the table model.
   * The default is to add 10 blank rows at the end of the table.
   * 
   * @param val
   *          true if blank rows should be added.
   */
  public void setShouldAddBlankRows(boolean val)
  {
    _addBlankRows = val;
  }

  /**
   * Called before storing the paired values data from the table model.
   * By default empty y fields are not stored as undefined. If set to true,
   * empties are stored as Double.NEGATIVE_INFINITY (undefined).
   * 
   * @param val
   *          true if empties should be stored as undefined.
   */
  public void setSaveEmptyYAsUndefined(boolean val)
  {
    _saveEmptyYAsUndefined = val;
  }

}
