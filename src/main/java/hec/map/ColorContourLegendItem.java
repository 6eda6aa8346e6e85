/*
 * Draws a map legend for a color contour: a bold title turned a quarter turn, a color bar spanning
 * the contour's value range, and numeric tic labels beside it. draw keeps the finished legend in
 * an off-screen image and rebuilds it only when the item is dirty or has no image yet, then copies
 * it to the map at _x,_y. A rebuild runs drawContents, which calls paintScale to fill the bar
 * pixel by pixel and record label values and offsets, then draws those labels. The nested
 * CCDataRecord adapts a bare ColorContour, giving full opacity and a tic interval derived from the
 * range unless one is set.
 */
package hec.map;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Observer;

import rma.util.ColorContour;
import rma.util.contour.ColorContourRecord;

public class ColorContourLegendItem extends AbstractLegendItem
{

	/**
	 * Supplies the contour, alpha and tic interval; while it is null draw returns without
	 * painting.
	 */
	ColorContourRecord _colorContourRecord = null;
	BufferedImage _legendImage = null;
	BufferedImage _contourImage = null;

	/**
	 * Filled by paintScale in parallel with _ticLabelYPos; _ticLabelYPos offsets are relative to
	 * the bar top, and slots still holding Integer.MIN_VALUE are unused and skipped when drawing.
	 */
	double[] _labelVals = null;
	int[] _ticLabelYPos = null;
	int[] _ticLabelXPos = null;
	int _precision = 1;
	double _ticDistance = 1;
	Font baseFont; 
	FontMetrics fm;
	int colorBarWidth;
	
	Font boldFont;
	FontMetrics boldFontMetrics;

	int RIGHT_MARGIN = 5;
	int LEFT_MARGIN = 5;
	int TOP_MARGIN = 5;
	int BOTTOM_MARGIN = 5;
	int TITLE_COLORBAR_SPACER = 5;
	int TIC_LABEL_COLORBAR_SPACER = 3;
	/**
	 * Set in draw to the bold font's line height, the horizontal room the turned title takes.
	 */
	int TITLE_WIDTH;
	int MIN_COLOR_BAR_WIDTH = 20;

	DecimalFormat _df = null;

	public void setColorContour( ColorContour cc )
	{
		// Wrapping in CCDataRecord is what lets setTicInterval override the interval later.
		setColorContour( new CCDataRecord(this, cc ) );
	}

	public void setColorContour( ColorContourRecord ccr )
	{
		_colorContourRecord = ccr;
	}

	private void initialize()
	{
	}

	@Override
	public void draw(java.awt.Graphics graphics, MapScale scale)
	{		
		if (_colorContourRecord == null)
			return;

		baseFont = graphics.getFont();
		fm = graphics.getFontMetrics(baseFont); 
		boldFont = new Font(baseFont.getName(), Font.BOLD, baseFont.getSize());
		
		
		boldFontMetrics = graphics.getFontMetrics(boldFont);	
				
		TITLE_WIDTH = boldFontMetrics.getHeight();

		ColorContour cc = _colorContourRecord.getColorContour( );

		double max = cc.getMaxValue();
		double min = cc.getMinValue();
		
		
		
		String maxStr = formatValue( max );
		String minStr = formatValue( min );

		int maxWidth = fm.stringWidth( maxStr );
		int minWidth = fm.stringWidth( minStr );
		
		int textWidth = maxWidth;
		if (minWidth > maxWidth)
			textWidth = minWidth;
		
		// For example _width 100 and widest end label 30 give 100 - 30 - 5 - 5 - 5 - 15 - 3 = 37
		// with a 15-pixel title; a result of 12 would grow _width by 8 and use 20.
		colorBarWidth =  _width - textWidth - 
				LEFT_MARGIN - RIGHT_MARGIN - 
				TITLE_COLORBAR_SPACER - TITLE_WIDTH  
				- TIC_LABEL_COLORBAR_SPACER;
		
		
		if (colorBarWidth < MIN_COLOR_BAR_WIDTH) 
		{
			_width += MIN_COLOR_BAR_WIDTH - colorBarWidth;
			colorBarWidth = MIN_COLOR_BAR_WIDTH;
		}

		Graphics2D g2 = (Graphics2D) graphics.create();

		try
		{
			if (_colorContourRecord == null)
				return;

			if (getWidth() == 0 || getHeight() == 0)
				return;

			// Rebuilding only here means a cached legend ignores later font or contour changes
			// until the item is marked dirty.
			if (isDirty() || _legendImage == null)
			{
				
				
				
				_legendImage = g2.getDeviceConfiguration().createCompatibleImage(getWidth(), getHeight());
				
				Graphics2D gc = (Graphics2D) _legendImage.getGraphics();
				gc.setColor(Color.WHITE);

				// Shifting by -_x,-_y lets the map coordinates used below land at the image's
				// origin.
				gc.translate(-_x, -_y);
				gc.fillRect(_x, _y, _width - 1, _height - 1);
				
				updateLabels();
				drawContents(gc);
				drawBorder(gc);
				gc.dispose();

				_dirty = false;
			}

			g2.drawImage(_legendImage, _x, _y, _legendImage.getWidth(), _legendImage.getHeight(), null);

		}
		finally
		{
			g2.dispose();
		}
	}

	private void drawContents(java.awt.Graphics graphics)
	{
		if (graphics == null)
			return;

		ColorContour cc = _colorContourRecord.getColorContour( );

		double max = cc.getMaxValue();
		
		
		String maxStr = formatValue( max );
		

		AffineTransform at = AffineTransform.getRotateInstance( 3.0 * Math.PI / 2 );
		Font transformedFont = boldFont.deriveFont(at);

		
		String legendTitle = getLegendTitle();

		int legTitleWidth = boldFontMetrics.stringWidth(legendTitle);

		graphics.setFont(transformedFont);
		
		// Shift title by half the legend height and half the title width
		int titleYPosition = _y + _height/2 + legTitleWidth/2; 
		
		int titleXPosition = _x + LEFT_MARGIN + boldFontMetrics.getAscent(); 
		
		
		graphics.setColor(Color.black);
		
		graphics.drawString(legendTitle, titleXPosition, titleYPosition );
				
		graphics.setFont(baseFont);

		int lineHeight = fm.getHeight();
		
		int colorBarTop = this._y + lineHeight/2 + TOP_MARGIN;
		
		int colorBarLeft =  this._x + RIGHT_MARGIN + TITLE_WIDTH + TITLE_COLORBAR_SPACER;
				
		int maxLabelWidth = fm.stringWidth( maxStr );

		// One text line is held back, half above the bar via colorBarTop and half below, so end
		// labels fit.
		int colorBarHeight = _height - fm.getHeight() - TOP_MARGIN - BOTTOM_MARGIN;
		
		if (colorBarWidth < 0)
			colorBarWidth = 0;
		
		// create the color bar and labels (tic marks) for this legend
		paintScale(colorBarWidth, colorBarHeight);
		
		// Determine if a label is wider than the max label
		
		// Begin by assuming the max label will be the widest
		int widthBuffer = 0;
		
		int numTics = _labelVals != null ? _labelVals.length : 0; 
		// widthBuffer keeps the excess of the last label found wider than the running maximum, and
		// the bar is shifted left by it.
		for (int idx2 = 0; idx2 < numTics; idx2++)
		{
			String labelStr = formatValue( _labelVals[idx2] );
			int labelWidth = fm.stringWidth( labelStr );
			
			if (labelWidth > maxLabelWidth)
			{
				widthBuffer = labelWidth - maxLabelWidth;
				maxLabelWidth = labelWidth;
			}
		}

		if (_contourImage != null)
		{
			Graphics2D g2d = null;

			if (graphics instanceof Graphics2D)
				g2d = (Graphics2D) graphics;


			if (g2d != null)
			{
				Composite curComposite = g2d.getComposite();

				g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, _colorContourRecord.getAlpha()));
				// Drawn with the record's alpha; the previous composite is put back so later
				// drawing is unaffected.
				graphics.drawImage(_contourImage, colorBarLeft - widthBuffer, colorBarTop, colorBarWidth,     colorBarHeight, this);

				if (curComposite != null)
					g2d.setComposite(curComposite);
			}
		}



		((Graphics2D)graphics).getTransform();

		Graphics g = graphics.create();
		g.setFont(baseFont);

		lineHeight = fm.getHeight();
        int textBottom = fm.getAscent();
		if (_labelVals != null)
		{
			graphics.setColor(Color.black);

			for (int idx = 0; idx < _labelVals.length; idx++)
			{
				if (_ticLabelYPos[idx] == Integer.MIN_VALUE)
					continue;

				String textStr = "";
					
					String text = formatValue( _labelVals[idx] );
					
					int texthWidth = fm.stringWidth( text );

					// Labels are right-aligned against the right margin, measured from _x.
					int xPos = _width - texthWidth - RIGHT_MARGIN;
					
					if (xPos < 0)
						xPos = 0;
					
					// A label with a line of room above sits with its baseline just over its tic;
					// one near the top, such as max at offset -3, is pushed down by the ascent so
					// it stays inside the image.
					if (_ticLabelYPos[idx] - lineHeight  > 0)
					{
						graphics.drawString(text, _x + xPos, colorBarTop +  _ticLabelYPos[idx] - 1);
						
					}
					else
						graphics.drawString(text, _x + xPos, colorBarTop + _ticLabelYPos[idx] + textBottom);
						
			} 
		}
		
		
        g.dispose();

	}

	public void updateLabels()
	{}

	public void paintScale(int width, int height)
	{
		int labelHalfHeight = 10;
		if(width < 1 || height < 1)
			return;
		
		ColorContour cc = _colorContourRecord.getColorContour( );

		double max = cc.getMaxValue();
		double min = cc.getMinValue();
		
		// Value change per pixel row; min 0, max 100 over 200 rows gives 0.5.
		double stepSize = (max - min) / (double) height;

		double interval = _colorContourRecord.getTicInterval( );
		if (interval <= 0)
			return;

		// When the interval exceeds the range, precision comes from the range's text instead.
		String s = max - min > 0 && interval > max - min ? String.valueOf( (float) (max - min) ) : String.valueOf( interval );

		int pointIndex = s.indexOf(".");

		// Precision from the interval's text: "0.25" gives 3 - 1 = 2, "2.0" gives 2 - 1 = 1, and
		// "12.5" gives 2 - 1 = 1.
		if (pointIndex > - 1)
			_precision = s.substring(pointIndex).length() - 1;
		else
			_precision = 1;

		double range = max - min;
		int numTics;
		if(range > 0)
		{
			if(interval > range )
				interval = range;
			// Range 100 with interval 10 gives 10 tics; a flat range uses one tic per row.
			numTics = (int) (range/interval);
		}
		else
			numTics = height;

		double unitsPerLabel = interval;

		_ticDistance = unitsPerLabel;
		
		// For example 200 rows over 10 tics gives 20 pixels per label.
		double pixelsPerLabel = height / (double)numTics;

		// Keeps the rounded divisor at least 1, since the modulus below would fail on zero.
		if (pixelsPerLabel == 0 || Math.round(pixelsPerLabel) == 0)
			pixelsPerLabel = 1;
		
		if (numTics < 1)
			numTics = 1;
		
		// One slot more than numTics, room for both the max and min labels.
		double[] labelVals = new double[numTics+1];
		_ticLabelXPos = new int[numTics+1];
		_ticLabelYPos = new int[numTics+1];

		Arrays.fill(_ticLabelYPos, Integer.MIN_VALUE); //ALL values initially invalid.

		int nTics = 0;
		int lastLabelYPos = 0;
 
		boolean showLabel = true;
		
		_contourImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

		int[] rgb = ((java.awt.image.DataBufferInt)_contourImage.getRaster().getDataBuffer()).getData();
		
		int labelRgb = Color.black.getRGB( );
		int backgroundRgb = Color.white.getRGB( );
		
		// vertical offset of a label from its tic row
		int labelOffset = labelHalfHeight / 3;

		// Row 0 holds max and the last row min; tic rows are painted solid black, the rest take
		// contour colors.
		for (int y = 0; y < height; y++)
		{
			int brush = backgroundRgb;
			
			

			if (y == height - 1 && showLabel)
			{

				
				brush = labelRgb;
				_ticLabelXPos[nTics] = 0;
				_ticLabelYPos[nTics] = y + labelOffset;

				if (nTics > 0)
				{
					//Ensure new label is at least labelHalfHeight below old one.
					if (_ticLabelYPos[nTics] - _ticLabelYPos[nTics-1] < labelHalfHeight)
						_ticLabelYPos[nTics] = _ticLabelYPos[nTics-1] + labelHalfHeight;
				}

				labelVals[nTics++] = min;
				lastLabelYPos = y;

				
			}
			else
				if (y == 0 && showLabel)
			{

				
				brush = labelRgb;

				_ticLabelXPos[nTics] = 0;
				_ticLabelYPos[nTics] = y - labelOffset;

				labelVals[nTics++] = max;
				lastLabelYPos = y;
				
			}
			else
				if ( (height - (y+1)) % Math.round(pixelsPerLabel) == 0
				 && showLabel && (y-lastLabelYPos > labelHalfHeight * 2)) 
			{


				// Integer division gives the tic's index from the bottom, so y = 179 gives 1 and
				// the label min + interval.
				double val = (height - (y + 1)) / Math.round(pixelsPerLabel);

				brush = labelRgb;

				_ticLabelXPos[nTics] = 0;
				_ticLabelYPos[nTics] = y + labelOffset;
				labelVals[nTics++] = min + interval*val;
				lastLabelYPos = y;

			}
			else
			{
				// With max 100 and step 0.5, row 50 is colored for value 75.
				double tempval = max - y * stepSize;
				brush = cc.getRGB( tempval, 1.0 );
			}

			int width2 = width;
			for (int x = 0; x < width2; x++)
			{
				// The ARGB buffer is row-major, so a pixel's index is y * width + x.
				rgb[ y * width + x] = brush;
			}

			
		}

		// Trims the array to the labels actually placed, since spacing can skip tics.
		if (nTics != labelVals.length)
		{
			_labelVals = new double[nTics];
			System.arraycopy(labelVals, 0, _labelVals, 0, _labelVals.length);
		}
		else
			_labelVals = labelVals;

	}

	private String formatValue( double val )
	{
		return formatValueWithPrecision(val, _precision);
	}
	
	private String formatValueWithPrecision( double val, int precision )
	{
		// Created once and reused; each call resets its fraction digits before formatting.
		if (_df == null)
			_df = new DecimalFormat();
		
		_df.setMaximumFractionDigits( precision );
		_df.setMinimumFractionDigits( precision );

		return _df.format( val );
	}

	public void setTicInterval(double interval)
	{
		// Only records made by setColorContour(ColorContour) take an interval here.
		if (_colorContourRecord instanceof CCDataRecord)
			((CCDataRecord)_colorContourRecord).setTicInterval( interval );
	}

	static class CCDataRecord implements ColorContourRecord
	{
	    private ColorContour cc;
	    private double ticInterval;
		final ColorContourLegendItem owner;

		public CCDataRecord( ColorContourLegendItem owner, ColorContour cc )
		{
			this.owner = owner;
	        this.cc = null;
			ticInterval = -1;
			this.cc = cc;
		}
		
		@Override
		public void addObserver(Observer arg0)
		{}

	    @Override
	    public void deleteObserver(Observer o)
	    {}

	    @Override
	    public float getAlpha()
	    {
	        // The legend's bar is always drawn fully opaque for these records.
	        return 1;
	    }

	    @Override
	    public ColorContour getColorContour()
	    {
	        return cc;
	    }

	    @Override
	    public int getParamId()
	    {
	        return -1;
	    }

	    @Override
	    public double getTicInterval()
	    {
	    	// The constructor stores -1, so any negative value means derive from the range.
	    	if (ticInterval >= 0)
	    		return ticInterval;

	        double range = cc.getMaxValue() - cc.getMinValue();

	        if (range == 0)
	            return 0;

	        // A range of 500 gives log 2.7 and tic 10^(2 - 1) = 10; ranges up to 10 keep tic 2,
	        // and a zero range returns 0, which paintScale treats as no scale.
	        double log = Math.log(range) / Math.log(10);
	        double tic = 2;

	        if (log > 1)
	        {
	            tic = Math.pow(10, (Math.floor( log ) - 1));
	        }

	        return tic;
	    }

	    @Override
	    public String getUnits()
	    {
	        return "";
	    }

	    @Override
	    public int getUnitSystem()
	    {
	        return 1;
	    }

	    public void setTicInterval( double interval1 )
		{
	    	this.ticInterval = interval1;
		}
	}

}
