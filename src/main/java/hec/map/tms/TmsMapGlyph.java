/*
 * Draws a map's tiled image onto a map panel and answers elevation queries by passing them to the
 * TmsMap it was built with. On each draw the glyph makes sure it has a TmsGlyphDataRecord, drops
 * its cached image when that record reports a change, then fetches the image and extents for the
 * current scale and stretches the image over the extents' screen rectangle with the record's
 * alpha. The record notifies the glyph through the Observer callback, which also clears the cache,
 * so record edits show up on the next draw.
 */
package hec.map.tms;

import hec.event.ModifiableListener;
import hec.map.ElevationGlyph;
import hec.map.GlyphDataRecord;
import hec.map.LocalRect;
import hec.map.LocalRegion;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.tms.datasource.TmsImage;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.ImageObserver;
import java.util.Observable;
import java.util.Observer;

import rma.lang.Modifiable;

public class TmsMapGlyph extends MapGlyph implements ImageObserver, ElevationGlyph, ModifiableListener, Observer
{

    public TmsMapGlyph( MapPanel mp, TmsMap m)
    {
        super(mp, m);
    }
    
    @Override
    public void draw( Graphics g, MapScale sc )
    {
        if (_map == null || _mapPanel == null)
            return;

        TmsGlyphDataRecord tgdr =(TmsGlyphDataRecord)getDataRecord();
        if (tgdr == null)
        {
            tgdr = new TmsGlyphDataRecord();
            setDataRecord(tgdr);
        }
        
        // Consuming the modified flag here means a change clears the cached image once, not on
        // every repaint.
        if (tgdr.isModified())
        {
            clearCachedImage();
            tgdr.setModified(false);
        }

        // fetchImage also refreshes areaWidth and areaHeight from the map, so the size check below
        // sees the map's current values.
        TmsImage dif = fetchImage();
        if (dif == null || dif.getImage() == null)
            return;
        WorldRect viewableWRect = sc.getWorldRect();
        WorldRect imageWRect = dif.getExtents();
        Image img = dif.getImage();

        if (_paintOk && imageWRect != null)
        {
            // nothing can be drawn until the map's area size is known
            if( areaWidth == Integer.MIN_VALUE || areaHeight == Integer.MIN_VALUE )
            {
                return;
            }

            // Width and height are in world units; for example, an image 512 pixels wide over
            // extents 1000 units wide gives 0.512 pixels per unit.
            double wrWidth = imageWRect.e - imageWRect.w;
            double wrHeight = imageWRect.n - imageWRect.s;

            // the extents size is in world units, need to convert to pixels
            int xRes = img.getWidth(this);
            int yRes = img.getHeight(this);

            double pixelsPerUnitX = xRes/wrWidth;
            double pixelsPerUnitY = yRes/wrHeight;

            // that was the size of the image, now get the size of the area on the panel
            LocalRect imageLRect = sc.wr2lr(imageWRect);
            // this is the area on the screen (in pixels) where the image will be displayed
            int dx1 = imageLRect.l;
            int dy1 = imageLRect.t;
            int dx2 = imageLRect.r;
            int dy2 = imageLRect.b;

            // where does this area start in the actual source image?
            double simgAreaWRectW = imageWRect.w;
            double simgAreaWRectN = imageWRect.n;

            // the whole source image is drawn
            WorldRect srcWrect = imageWRect;

            // this is the top-left corner (in pixels) in the source image that will be displayed
            int sx1 = (int)((srcWrect.w - simgAreaWRectW)*pixelsPerUnitX);
            int sy1 = (int)((simgAreaWRectN - srcWrect.n)*pixelsPerUnitY);

            // this is the bottom-right corner (in pixels) in the source image that will be displayed
            int sx2 = (int)((srcWrect.e - simgAreaWRectW)*pixelsPerUnitX);
            int sy2 = (int)((simgAreaWRectN - srcWrect.s)*pixelsPerUnitY);

            if( (g instanceof Graphics2D) )
            {
                float alpha = tgdr.getAlpha();
                Graphics2D g2 = (Graphics2D)g;
                // The previous composite is kept so it can be put back after drawing, letting
                // later painting on the same Graphics draw without this layer's transparency.
                Composite composite = g2.getComposite();
                g2.setComposite(AlphaComposite.getInstance(
                                AlphaComposite.SRC_OVER,
                                alpha));
                g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
                g2.drawImage(img, dx1, dy1, dx2, dy2, sx1,sy1,sx2,sy2, this);
                if (composite != null)
                    g2.setComposite((Composite)composite);
            }
        }
    }

    /**
     * Only asks the map to drop its image when this glyph holds one, so repeated calls after the
     * first do nothing.
     */
    private void clearCachedImage()
    {
        if (cachedImage == null)
            return;

        ((TmsMap)getMap()).clearImage();
        cachedImage = null;
    }

    private TmsImage fetchImage()
    {
        if (_map == null || _mapPanel == null)
            return null;
        TmsGlyphDataRecord tgdr = (TmsGlyphDataRecord)getDataRecord();
        if (tgdr == null)
        {
            tgdr = new TmsGlyphDataRecord();
            setDataRecord(tgdr);
        }

        // Links the record back to this glyph only once, on first use.
        if (tgdr.getSet() == false)
        {
            tgdr.setGlyph(this);
        }

        TmsMap map = (TmsMap)_map;

        areaWidth = map.getAreaWidth();
        areaHeight = map.getAreaHeight();

        // The image is requested for the panel's current scale, and its pixels are kept as
        // cachedImage.
        TmsImage image = map.getImage(_mapPanel.scale(), tgdr);
        if (image != null)
            cachedImage = image.getImage();
        return image;
    }

    /**
     * Returning false tells the image's producer that this observer wants no further updates.
     */
    public boolean imageUpdate( Image img, int infoflags, int x, int y, int width,
          int height )
    {
        System.out.println("imageUpdate TODO implement me");
        return false;
    }
    private Image cachedImage;
    private int areaWidth;//where does the map end
    private int areaHeight;
    private int[] pixels;

    @Override
    public double getMaximumElevation(){
        return ((TmsMap)getMap()).getMaximumElevation();
    }
    @Override
    public double getMinimumElevation()
    {
        return ((TmsMap)getMap()).getMinimumElevation();
    }
    @Override
    public void drawElevationStats( Graphics g, LocalRegion _activeSelectedRegionLR )
    {
    }
    @Override
    public float getElevationAt( int panelX, int panelY )
    {
        // Returns negative infinity when the glyph is not attached to a map and panel.
        if (_mapPanel == null || _map == null)
            return Float.NEGATIVE_INFINITY;
        // Converts the panel pixel to world coordinates with the panel's current scale before
        // asking the map for the elevation there.
        WorldPt p = new WorldPt(_mapPanel.scale().x2e(panelX), _mapPanel.scale().y2n(panelY));

        return ((TmsMap)getMap()).getElevation(p);
    }

    @Override
    public double getNoDataValue()
    {
        return ((TmsMap)getMap()).getNoDataValue();
    }

    @Override
    public void setDataRecord(GlyphDataRecord tgdr)
    {
        super.setDataRecord(tgdr);
        tgdr.addObserver(this);
    }

    @Override
    public void modifiedStateChanged( Modifiable m, boolean modified )
    {
        // Only a change into the modified state matters; this drops the local image without asking
        // the map to clear its own.
        if (!modified)
            return;
        cachedImage = null;

    }

    @Override
    public GlyphDataRecord getDefaultDataRecord()
    {
        return new TmsGlyphDataRecord();
    }

    @Override
    public void update( Observable o, Object arg )
    {
        System.out.println( "update:" + o + " arg=" + arg );

        clearCachedImage();
    }
}
