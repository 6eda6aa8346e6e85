/*
 * Fills device rasters with colors that vary only by row. Each row's device y is mapped through
 * the scale, and each RGBA channel is interpolated between the start and end colors, with the
 * world bounds' minimum y paired to the start color and its maximum y to the end color. One raster
 * and one pixel buffer are reused across getRaster calls, so each call overwrites the raster
 * returned by the last one.
 */
package hec.gfx2d.paint;

import hec.geometry.IScale;

import java.awt.Color;
import java.awt.PaintContext;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

import rma.lang.RmaMath;

public class G2dGradientPaintContext implements PaintContext {

	private final Rectangle2D bounds;
	private final Color startColor;
	private final Color endColor;
	private final IScale scale;
	/**
	 * Shared RGBA scratch buffer, refilled for every pixel before setPixel copies it into the
	 * raster.
	 */
	float[] pixel = new float[]{0f,0f,0f,1};
	WritableRaster raster = null;
	
	public G2dGradientPaintContext(Rectangle2D myWorldBounds, IScale scale, Color startColor, Color endColor){
		this.scale = scale;
		this.bounds = myWorldBounds;
		this.startColor = startColor;
		this.endColor = endColor;
	}
	
	public void dispose() {
		
	}

	public ColorModel getColorModel() {
		return ColorModel.getRGBdefault();
	}

	public Raster getRaster(int x, int y, int w, int h) {
		// A new raster is made only when the cached one is too small; a larger cached raster is
		// returned whole, with only its top-left w by h area refreshed.
		if(raster == null || raster.getWidth() < w || raster.getHeight() < h){
			raster = getColorModel().createCompatibleWritableRaster(w,h);
		}
		Point2D start = new Point2D.Double();
		Point2D end = new Point2D.Double();
		
		double maxY = bounds.getY()+bounds.getHeight();
		double minY = bounds.getY();
		for(int i = 0; i<w;i++){
			for(int j = 0; j < h; j++){
				// Only the row affects the color, so every column i in a row gets the same pixel;
				// the request origin y turns the local row j into a device row.
				double yPixel = j+y;
				double yNorm = scale.y2n(yPixel);
				pixel[0] = (float) RmaMath.linearInterpolate(minY, startColor.getRed(), maxY, endColor.getRed(), yNorm);
				pixel[1] = (float) RmaMath.linearInterpolate(minY, startColor.getGreen(), maxY, endColor.getGreen(), yNorm);
				pixel[2] = (float) RmaMath.linearInterpolate(minY, startColor.getBlue(), maxY, endColor.getBlue(), yNorm);
				pixel[3] = (float) RmaMath.linearInterpolate(minY, startColor.getAlpha(), maxY, endColor.getAlpha(), yNorm);
				raster.setPixel(i, j, pixel);
			}
		}
		return raster;
	}

}
