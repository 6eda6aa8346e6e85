/*
 * A lazily created singleton that picks a writer by paint class. Classes are compared by name, so
 * only GradientPaint itself, and not a subclass, gets a new GradientPaintWriter, and any other
 * class gets null.
 */
package hec.gfx2d.paint;

import java.awt.GradientPaint;
import java.awt.Paint;

public class PaintWriterFactory {

	public static PaintWriterFactory instance;
	
	private PaintWriterFactory(){
		
	}
	
	public static PaintWriterFactory getInstance(){
		if(instance == null){
			instance = new PaintWriterFactory();
		}
		return instance;
	}
	
	public <T extends Paint> PaintWriter getPaintWriter(Class<? extends Paint> paintClass){
		if(GradientPaint.class.getName().equals(paintClass.getName())){
			return new GradientPaintWriter();
		}
		return null;
	}
	
	
	public static void main(String[] args){
		
	}
	
}
