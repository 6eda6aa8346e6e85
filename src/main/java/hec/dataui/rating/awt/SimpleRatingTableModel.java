/*
 * Adapts a SimpleRatingProxy to a two-column table. Column 0 holds measured values and column 1
 * holds rated values, each returned as a ParamDouble tagged with that column's parameter id. Row
 * inserts, appends, clears and deletes go straight to the proxy, and the matching table event
 * fires afterwards.
 */
package hec.dataui.rating.awt;

import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.data.usgsRating.SimpleRatingProxy;

import java.util.Vector;

import rma.swing.table.AbstractRmaTableModel;

public class SimpleRatingTableModel extends AbstractRmaTableModel {

    private SimpleRatingProxy _ratingProxy;

    public SimpleRatingTableModel(SimpleRatingProxy ratingProxy) {
        _ratingProxy = ratingProxy;
    }

    public SimpleRatingProxy getRatingProxy() {
        return _ratingProxy;
    }
     @Override
     public void insertRow(int rowNumber,Vector rowValues){
        // The row values passed in are ignored. The new row gets this sentinel in both columns,
        // the same pair that addRow appends.
        _ratingProxy.insertValues(rowNumber,-3.4028234663852886E38 ,-3.4028234663852886E38);
        fireTableRowsInserted(rowNumber, rowNumber);
  }
    @Override
    public void addRow(Vector rowValues) {
        _ratingProxy.addValues(-3.4028234663852886E38 ,-3.4028234663852886E38);
        // addValues appends, so the new row has the last index; with 3 rows before the call, the
        // event fires for row 3.
        int lastRow = _ratingProxy.getValueCount() - 1;
        fireTableRowsInserted(lastRow, lastRow);
    }
     @Override
    public void clearAll(){
        _ratingProxy.clearValues();
        fireTableDataChanged();
    }
    @Override
    public void deleteRow(int rowNumber) {
        _ratingProxy.removeValues(rowNumber);
        fireTableRowsDeleted(rowNumber, rowNumber);
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        return ParamDouble.class;
    }

    @Override
    public int getColumnParameter(int columnIndex) {
        // Stays -1 for any column other than 0 or 1, or when building the Parameter from the name
        // throws.
        int id = -1;
        try {
            switch (columnIndex) {
                case 0:
                    id = new Parameter(_ratingProxy.getMeasured1ParameterName()).getParameterId();
                    break;
                case 1:
                    id = new Parameter(_ratingProxy.getRatedParameterName()).getParameterId();
                    break;
            }
        } catch (Exception ex) {
            id = -1;
        }
        return id;
    }

    @Override
    public int getRowCount() {
        return _ratingProxy.getValueCount();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        ParamDouble pd = new ParamDouble();
        // Negative indexes and columns past 1 return null rather than a ParamDouble.
        if (rowIndex >= 0 && columnIndex >= 0) {
            switch (columnIndex) {
                case 0:
                    pd.setValue(_ratingProxy.getMeasuredValue(rowIndex));
                    pd.setParameterId(this.getColumnParameter(columnIndex));
                    pd.setUnitSystem(getUnitSystem());
                    return pd;
                case 1:
                    pd.setValue(_ratingProxy.getRatedValue(rowIndex));
                    pd.setParameterId(this.getColumnParameter(columnIndex));
                    pd.setUnitSystem(getUnitSystem());
                    return pd;
            }
        }
        return null;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Every cell in both columns is editable.
        return true;
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        // Anything other than a ParamDouble, null included, is dropped with no change.
        if (!(value instanceof ParamDouble)) {
            return;
        }
        double dval = ((ParamDouble) value).getValue();
        switch (columnIndex) {
            case 0:
                _ratingProxy.setMeasuredValue(rowIndex, dval);
                // Each cell change fires the proxy's own change notice rather than a table event.
                _ratingProxy.fireDataChanged();
                break;
            case 1:
                _ratingProxy.setRatedValue(rowIndex, dval);
                _ratingProxy.fireDataChanged();
                break;
        }
    }

    @Override
    public int getDisplayUnitSystem() {
        return 1;
    }
}
