package hec.gfx2d;

import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Preferred size provider that fixes the spacer's extent to a pixel count.
 */
class G2dSpacer$PixelSizePrefferedSizeProvider implements PreferredSizeProvider { int pixelSpacing = -1;
		final G2dSpacer spacer;
	
		public G2dSpacer$PixelSizePrefferedSizeProvider(G2dSpacer spacer, int pixelSpacing)
		{
			this.spacer = spacer;
			this.pixelSpacing = pixelSpacing;
		}

		/**
		 * Only the spacing direction is forced to pixelSpacing. The other dimension comes from the
		 * layout manager, or is 0 when there is none.
		 */
		public Dimension getPreferredSize()
		{
			Dimension preferredSize;

			//See if we have a layoutManager and if so use it to determine
			//preferred size . . . otherwise, just set the size to 0,0
			LayoutManager lm = spacer.getLayout();
			if( lm != null )
				preferredSize = lm.preferredLayoutSize( spacer );
			else
				preferredSize = new Dimension( 0, 0 );

			Dimension size = new Dimension( preferredSize );

			if( (spacer._alignment == 0) ||
			(spacer._alignment == 1) )
				size.width = pixelSpacing;
			else
				size.height = pixelSpacing;

			return (size);
		}
	} // end PixelSizePrefferedSizeProvider class
