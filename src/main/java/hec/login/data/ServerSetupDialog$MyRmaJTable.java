package hec.login.data;

import hec.login.RemoteServerEnum;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;

import rma.swing.RmaJTable;

/**
 * Server table showing the server status as tooltip.
 */
class ServerSetupDialog$MyRmaJTable extends RmaJTable {
	/**
	 * Table whose status column tooltip lists each remote server as up or not running.
	 */
	final ServerSetupDialog dialog;
  public ServerSetupDialog$MyRmaJTable(ServerSetupDialog dialog2) {
    super(dialog2);
    this.dialog = dialog2;
  }

  /**
   * Installs a button editor using this dialog's own delegate, and a button renderer, on the given column.
   */
  public JButton setMyButtonCellEditor(int column) {
    JButton b = new JButton();
    b.setFocusPainted(false);
    ServerSetupDialog$MyRmaCellEditor ice = new ServerSetupDialog$MyRmaCellEditor(dialog, b);
    getColumnModel().getColumn(column).setCellEditor(ice);
    // Column 3 later replaces this renderer with ServerStatusCellRenderer.
    getColumnModel().getColumn(column).setCellRenderer(new ButtonCellRenderer());
    return b;
  }

  /**
   * Tooltip
   */
  @Override
  public String getToolTipText(MouseEvent event) {
    Point p = event.getPoint();
    int colIndex = columnAtPoint(p);
    int rowIndex = rowAtPoint(p);
    //default behavior for the row header column
    if (getAutoRowHeaders()) {
      if (colIndex == 0) {
        return super.getToolTipText(event);
      }
    }

    // A String status is shown as the tooltip itself; a list becomes one line per RemoteServerEnum
    // value.
    if (colIndex == 3) { // status column
      Object val = getValueAt(rowIndex, colIndex);
      if (val instanceof String) { // if message
        return (String) val;
      } else if (val instanceof List) {
        List remoteServers = (List) val;
        StringBuilder b = new StringBuilder();
        // HTML tooltip so the <br> tags give separate lines; the "\n" has no effect inside HTML.
        b.append("<html>"); // for multi-line tooltips

        RemoteServerEnum[] serverListing = RemoteServerEnum.values();

        for (RemoteServerEnum rs : serverListing) {
          b.append(rs.getDisplayName());
          b.append(" is ");
          if (remoteServers.contains(rs.getRemoteName())) {
            b.append("up\n");
          } else {
            b.append("not running\n");
          }
          b.append("<br>"); // for multi-line tooltips
        }
        // remove the last <br>
        b.delete(b.length() - 4, b.length());
        b.append("</html>");
        return b.toString();
      }
    }
    return super.getToolTipText(event);
  }
}
