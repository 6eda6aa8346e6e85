/*
 * Base for layer-selection dialogs that show a list of colors as small swatch icons. The
 * constructor creates the list and then calls the subclass's fillList, which builds entries from
 * makeImage and getColorImageIcon. Both of those cache by key, so each color gets one image and
 * each image gets one icon. ColorListCellRenderer draws those icons with their text and falls back
 * to the default renderer for any other value.
 */
package hec.map;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.UIManager;

import rma.swing.RmaJList;

public abstract class ColorListJLayerSelection extends JLayerSelection{
	
	// called from the constructor to populate the list
	protected abstract void fillList();
	
	protected RmaJList _list;
	protected Map _color2ImageMap = new HashMap();
	protected Map _imageToImageIconMap = new HashMap();
	 public ColorListJLayerSelection(JLayerSelectionParent dialogCaller,
			 						 JFrame frmParent, 
			 						 MapPanel mapPanel,  
			 						 MapGlyph modifiedGlyph){
		 super(dialogCaller,frmParent,mapPanel,modifiedGlyph);
		 _list = new RmaJList();
		 // fillList runs during this constructor, before any subclass field initializers, so an
		 // override can rely only on _list and this class's maps.
		 fillList();
	 }
	 
	 
	 /**
	  * Returns the cached icon for an image, creating one with empty text on first use.
	  */
	 protected ColorImageIcon getColorImageIcon(Image img){
		 ColorImageIcon ii = (ColorImageIcon)_imageToImageIconMap.get(img);
		 if (ii == null){
			 ii = new ColorImageIcon(this,img);
			 _imageToImageIconMap.put(img, ii);
		 }
		 
		 return ii;
	 }
	 
	 
	 /**
	  * Builds a 14 by 14 swatch with a one-pixel black border; colors that compare equal share one
	  * cached image.
	  */
	 protected Image makeImage(Color c){
		
			Image image = (Image)_color2ImageMap.get(c);
			if (image != null)
				return image;
			int w = 14;
		    int h = 14;
		    
		    int rgb = c.getRGB();
		    int pix[] = new int[w * h];

		    for (int i = 0; i < pix.length; i++)
		        pix[i] = rgb;
		    
		    // now do a border
		    
		    // first the top and bottom 
		    int bottomSide = pix.length - w;
		    int black = Color.black.getRGB();
		    // Example: the bottom row starts at 196 - 14 = 182, so indexes 0 to 13 and 182 to 195
		    // turn black.
		    for (int loop = 0; loop < w; loop++ )
		    {
		    	pix[loop] = black;
		    	pix[loop + bottomSide] = black;
		    }
		    
		    // now the sides
		    for (int loop = 0; loop < pix.length - w; loop += w)
		    {
		    	// Row starts 0, 14, ..., 168 get black in the first and last columns; the ends of
		    	// row 13 were already set by the loop above.
		    	pix[loop] = black;
		    	pix[loop + w-1] = black;
		    }
		    
		    // A scan width of w maps the flat array into the image row by row.
		    MemoryImageSource source =  new MemoryImageSource(w, h, pix, 0, w);
		    
		    image = Toolkit.getDefaultToolkit().createImage(source);
		    _color2ImageMap.put(c, image);
		    return image;
	 }

	public static class ColorImageIcon extends ImageIcon{
		 Object value;
		 final ColorListJLayerSelection selection;
		 public ColorImageIcon(ColorListJLayerSelection selection, Image image, Object value){
			 super(image);
			 this.selection = selection;
			 this.value = value;
		 }
		 public ColorImageIcon(ColorListJLayerSelection selection, Image image){
			 super(image);
			 this.selection = selection;
			 this.value="";
		 }
		 @Override
		 public String toString(){
			 return value.toString();
		 }
	}

	public static class ColorListCellRenderer extends DefaultListCellRenderer
	{
		final ColorListJLayerSelection selection;
		public ColorListCellRenderer( ColorListJLayerSelection selection )
		{
			super();
			this.selection = selection;
		}
		@Override
		public Component getListCellRendererComponent(
			     JList list,
			     Object value,            // value to display
			     int index,               // cell index
			     boolean isSelected,      // is the cell selected
			     boolean cellHasFocus)    // the list and the cell have the focus
			    {
			        setComponentOrientation(list.getComponentOrientation());

			        if (value instanceof ColorImageIcon)
			        {


			            // The icon supplies both picture and text, the text being its value, which
			            // is empty for icons made through getColorImageIcon; selection colors and
			            // the focus border mirror the default renderer.
			            ColorImageIcon icon = (ColorImageIcon)value;
			            setIcon(icon);

			            setText( icon.toString() );

			            if (isSelected) {
			            setBackground(list.getSelectionBackground());
			            setForeground(list.getSelectionForeground());
			            }
			            else {
			                setBackground(list.getBackground());
			                setForeground(list.getForeground());
			            }

			            setEnabled(list.isEnabled());
			            setFont(list.getFont());
			            setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
			            return this;
			        }
			        else{
			        	return super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus);
			        }
			    }
	}
	 
}
