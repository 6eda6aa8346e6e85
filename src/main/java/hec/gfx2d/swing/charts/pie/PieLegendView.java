/*
 * Draws the legend for a pie chart: one item per slice id, laid out in a grid that sits in the
 * middle of the panel, and it tracks which item is selected. The item list is built once in the
 * constructor from the controller's slice ids. Each repaint measures every item's label to get a
 * uniform cell size, then picks a row and column count that fits the panel and the legend side.
 * The items are then drawn in row-major order, and each one gets the running start angle of its
 * slice. The selection index is moved by `setSelectedItem`, `clearSelectedItem` and the arrow-key
 * handlers, and a value of -1 means nothing is selected.
 */
package hec.gfx2d.swing.charts.pie;

import hec.gfx2d.swing.charts.data.RmaDataId;
import hec.gfx2d.swing.charts.util.AngleOption;
import hec.gfx2d.swing.charts.util.LegendSide;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class PieLegendView extends JPanel {

    private List<PieLegendItemView> _legendItems;
    private PieChartPanel _controller;
    /**
     * Index into `_legendItems` of the selected item, or -1 for none; the selection methods keep
     * at most one item's selected flag set.
     */
    private int _selectedIndex = -1;
    
    /**
     * Padding in pixels. Each grid cell adds 2*OFFSET to the item size, and OFFSET is also the
     * inset of the item within its cell and the corner arc of the box.
     */
    private static final int OFFSET = 4;

    public PieLegendView(PieChartPanel controller) {
        super();
        _legendItems = new ArrayList<>();
        _controller = controller;
        createLegendItems();                
    }
    
    /**
     * Takes the ids in the order the controller returns them, and that order sets both the grid
     * order and the angle accumulation in `drawLegendItems`.
     */
    private void createLegendItems(){
        List<RmaDataId> ids = _controller.getSliceIds();                
        for(RmaDataId id : ids){
            PieLegendItemView item = new PieLegendItemView(id);
            _legendItems.add(item);
        }
    }
    
    /**
     * Linear search by `equals`, so the first match wins; returns null when no item has the id.
     */
    public PieLegendItemView getItem(RmaDataId id){
        PieLegendItemView item = null;
        for(PieLegendItemView candidate : _legendItems){
            if(candidate.getId().equals(id)) {
                item = candidate;
                break;
            }
        }
        return item;
    }
    
    /**
     * Only a visible slice can be selected. If the id is missing or hidden, the index stays at its
     * old value and the check below clears the selection, so an invalid id deselects everything.
     */
    public void setSelectedItem(RmaDataId id){
        int oldIdx = _selectedIndex;
        for(PieLegendItemView item : _legendItems){
            if(item.getId().equals(id) && _controller.isSliceVisible(item.getId())){
                item.setSelected(true);
                _selectedIndex = _legendItems.indexOf(item);
            } else {
                item.setSelected(false);
            }
        }
        //when ctrl+clicking an already selected item, it will have the effect of
        //de-selecting the item
        if(oldIdx==_selectedIndex)
            clearSelectedItem();
    }
    
    public void clearSelectedItem(){
        if(_selectedIndex>=0 && _selectedIndex<_legendItems.size())
            _legendItems.get(_selectedIndex).setSelected(false);
        
       _selectedIndex = -1;
    }
    
    /**
     * Moves the selection to the next item, clamping at the last one; from -1 (no selection) it
     * goes to index 0.
     */
    public void handleKeyUp(){
        //unselect previous
        if(_selectedIndex>=0 && _selectedIndex<_legendItems.size())
            _legendItems.get(_selectedIndex).setSelected(false);
        
        _selectedIndex++;
        //clamp to the last item
        if(_selectedIndex>=_legendItems.size())
            _selectedIndex=_legendItems.size()-1;
        
        _legendItems.get(_selectedIndex).setSelected(true);
    }
    
    /**
     * Moves the selection to the previous item, clamping at index 0, so from no selection (-1
     * becomes -2) it also lands on 0.
     */
    public void handleKeyDown(){
        //unselect previous
        if(_selectedIndex>=0 && _selectedIndex<_legendItems.size())
            _legendItems.get(_selectedIndex).setSelected(false);
        
        _selectedIndex--;
        //clamp to the first item
        if(_selectedIndex<0)
            _selectedIndex=0;
        
        _legendItems.get(_selectedIndex).setSelected(true);
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Works on a copy so the antialiasing hint and the fonts set while measuring do not leak
        // into the shared Graphics; the copy is disposed after drawing.
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        draw(g2d, getBounds());
        g2d.dispose();
    }   

    protected void draw(Graphics2D g2d, Rectangle bounds) {
        if(_legendItems.isEmpty())
            return;
        g2d.setBackground(Color.WHITE);
        double maxItemWidth = getWidestLegendItemWidth(g2d);
        double maxItemHeight = getTallestLegendItemHeight(g2d);
        
        // Upper limits on how many padded cells fit; for example, a height of 200 with a tallest
        // item of 24 gives 200 / (24 + 8) = 6.25, which truncates to 6 rows.
        int maxNRows = (int)(bounds.getHeight() / (maxItemHeight + (2.0d * OFFSET)));
        int maxNCols = (int)(bounds.getWidth() / (maxItemWidth + (2.0d * OFFSET)));
        
        int nRows;
        int nCols;
        
        // For a top or bottom legend the rows are minimised first and the columns follow; for a
        // side legend the columns are minimised first. With 12 items, 6 max rows and 5 max
        // columns, a horizontal legend gets 3 rows by 4 columns and a vertical one gets 6 rows by
        // 2 columns.
        if(isLegendSideHorizontal()){
            nRows = computeRows(maxNRows, maxNCols);
            nCols = computeColumns(nRows, maxNCols);
        } else {
            nCols = computeColumns(maxNRows, maxNCols);
            nRows = computeRows(maxNRows, nCols);
        }
        
        double boxWidth = nCols * (maxItemWidth + (2.0d * OFFSET));
        double boxHeight = nRows * (maxItemHeight + (2.0d * OFFSET));
        
        //centered in graphing area of panel
        double x = (bounds.getWidth() / 2.0d) - (boxWidth / 2.0d);
        // Uses only the width and height of the bounds, so the box is centred in the panel's own
        // coordinates; x or y goes negative when the grid is larger than the panel.
        double y = (bounds.getHeight() / 2.0d) - (boxHeight / 2.0d);
        
        drawLegendBox(g2d, x, y, boxWidth, boxHeight);
        drawLegendItems(g2d, x, y, maxItemWidth, maxItemHeight, nCols);
    }

    /**
     * Fills a rounded rectangle in a light grey (white darkened) behind the items.
     */
    protected void drawLegendBox(Graphics2D g2d, double x, double y, double boxWidth, double boxHeight) {
        Shape box =  new RoundRectangle2D.Double(x, y, boxWidth, boxHeight, OFFSET, OFFSET);
        g2d.setColor(Color.WHITE.darker());
        g2d.fill(box);
    }

    protected void drawLegendItems(Graphics2D g2d, double x, double y, double maxItemWidth,
                                            double maxItemHeight, int nCols) {
        int row = 0;
        int col = 0;
        // The start angle is converted to degrees when the controller measures it in radians, and
        // it is then advanced by each slice's arc so every item receives its own slice's starting
        // angle.
        double alpha = _controller.getStartAngle();
        if (_controller.getStartAngleMeasure() == AngleOption.RADIANS)
            alpha = Math.toDegrees(alpha);
        for(PieLegendItemView item : _legendItems){            
            //get arc angle from chart view
            double beta = 0;
            // A hidden slice contributes an arc of 0, so it does not shift the start angle of the
            // items after it.
            if(_controller.isSliceVisible(item.getId()))
                beta = _controller.getArcAngle(item.getId());
            
            // The cell pitch is the item size plus 2*OFFSET, and the item is inset by OFFSET from
            // the cell's top-left corner.
            item.drawItem(g2d, x + (col * (maxItemWidth + (2.0d * OFFSET))) + OFFSET,
                               y + (row * (maxItemHeight + (2.0d * OFFSET))) + OFFSET,
                               maxItemWidth, maxItemHeight, alpha, beta, _controller);
            
            //increment for next slice legend item
            alpha += beta;
            
            //left to right, moving to the next row after nCols items
            col++;
            if (col >= nCols){
                col = 0;
                row++;
            }
        }
    }
       
    protected double getWidestLegendItemWidth(Graphics2D g2d){
        double widestItemWidth = 0.0d;
        for(PieLegendItemView item : _legendItems){
            
            //width
            String text = _controller.getSliceLabelFormat(item.getId());
            g2d.setFont(_controller.getSliceLabelFont(item.getId()));
            FontMetrics metrics = g2d.getFontMetrics();
            Rectangle2D bounds = metrics.getStringBounds(text, g2d);                        
            // Width is three paddings plus the text height plus the text width; for text 60 wide
            // and 14 high this gives 12 + 14 + 60 = 86.
            double width = (OFFSET * 3) + bounds.getHeight() + bounds.getWidth();            
            if(width>widestItemWidth)
                widestItemWidth = width;
        }
        return widestItemWidth;
    }
    
    /**
     * Height is the text height plus two paddings, so text 14 high gives 22. Setting each slice's
     * font on g2d leaves the last font set on it.
     */
    protected double getTallestLegendItemHeight(Graphics2D g2d){
        double tallestItemHeight = 0.0d;
        for(PieLegendItemView item : _legendItems){
            
            //height
            String text = _controller.getSliceLabelFormat(item.getId());
            g2d.setFont(_controller.getSliceLabelFont(item.getId()));
            FontMetrics metrics = g2d.getFontMetrics();
            Rectangle2D bounds = metrics.getStringBounds(text, g2d);            
            double height = (2 * OFFSET) + bounds.getHeight();
            
            if(height>tallestItemHeight)
                tallestItemHeight = height;            
        }
        return tallestItemHeight;
    }
    
    private boolean isLegendSideHorizontal(){
        boolean val = ((_controller.getLegendSide() == LegendSide.TOP) || 
                (_controller.getLegendSide() == LegendSide.BOTTOM));
        return val;
    }

    /**
     * Finds the smallest row count whose product with nCols still holds every item: with 12 items
     * and 5 columns, starting from 6, the count goes 30, 25, 20, 15, 10 and stops at 2, and 2 is
     * then raised to 3. If the starting product is already below the item count, the loop does not
     * run and the result is maxNRows + 1.
     */
    private int computeRows(int maxNRows, int nCols) {
        int nRows = maxNRows;
        while ((nRows * nCols) >= _legendItems.size()) {
            nRows--;
        }
        nRows++;
        return nRows;
    }
    
    /**
     * Same search as computeRows, but over columns for a fixed row count: with 3 rows and 12
     * items, starting from 5, the products go 15, 12, 9 and the result is 4 columns.
     */
    private int computeColumns(int rows, int maxCols){
        int nCols = maxCols;
        while  ((rows * nCols) >= _legendItems.size()){
            nCols--;
        }
        nCols++;
        return nCols;
    }        
}
