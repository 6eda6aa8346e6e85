/*
 * A lazily created singleton that maps a stored paint name to a new reader. Only "GradientPaint"
 * is recognized; any other name, including null, gives null.
 */
package hec.gfx2d.paint;

import java.awt.Paint;

public class PaintReaderFactory {

	public static PaintReaderFactory instance;
	
	private PaintReaderFactory(){
		
	}
	
	public static PaintReaderFactory getInstance(){
		if(instance == null){
			instance = new PaintReaderFactory();
		}
		return instance;
	}
	
	public <T extends Paint> PaintReader getPaintReader(String paintName){
		if("GradientPaint".equals(paintName)){
			return new GradientPaintReader();
		}
		return null;
	}
	
	
	
}
