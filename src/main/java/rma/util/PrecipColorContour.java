/*
 * Maps a value v within [mn, mx] to an RGB triple on a 0–255 scale, moving through blue, green,
 * yellow, red and magenta as the fraction (v-mn)/(mx-mn) rises. The three-argument overload
 * allocates a fresh array and fills it through the four-argument one.
 */
package rma.util;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "PrecipColorContour")
@XmlAccessorType(XmlAccessType.NONE)
public class PrecipColorContour extends ColorContour {
		
    static final double magenta = 1.0 ;
    static final double red     = 0.85 ;
    static final double yellow  = 0.6 ;
    static final double green   = 0.35 ;
    static final double blue    = 0.25 ;
    static final double cyan    = 0.00 ;
    static double c_strt = 0.999 ;
    static double c_end  = 1.000 ;
	
    // start ColorContour requirements:
    @Override
    protected double[] getRGB0(double v, double mn, double mx) {
	double[] d = new double[3] ;
	getRGB0( d, v, mn, mx ) ;
	return d ;
    }

    @Override
    protected void getRGB0(double[] d, double v, double mn, double mx) {
	// A zero range, or a fraction at or below zero, sets every channel to 2.147483647E09 instead
	// of a color.
	if ( (mx-mn) == 0.0 ) {
	    d[2] = 2.147483647E09 ;
	    d[1] = 2.147483647E09 ;
	    d[0] = 2.147483647E09 ;
	} else {
	    double xp = (v-mn)/(mx-mn) ;
	    if ( xp <= 0.0 ) {
		d[2] = 2.147483647E09 ;
		d[1] = 2.147483647E09 ;
		d[0] = 2.147483647E09 ;
	    } else if ( xp <= blue ) {
		d[0] = 0.0 ;
		d[1] = 255.0 * ( blue - xp )/( blue ) ;
		d[2] = 255.0 ;
	    } else if ( xp <= green ) {
		d[0] = 0.0 ;
		d[1] = 255.0 * ( xp -  blue  )/( green - blue ) ;
		d[2] = 255.0 * ( green - xp  )/( green - blue ) ;
	    } else if ( xp <= yellow ) {
		d[0] = 255.0 * ( xp - green  )/( yellow - green ) ;
		d[1] = 255.0 ;
		d[2] = 0.0 ;
	    } else if ( xp <= red ) {
		d[0] = 255.0 ;
		d[1] = 255.0 * ( red - xp    )/( red    - yellow ) ;
		d[2] = 0.0 ;
	    } else if ( xp <= magenta ) {
		d[0] = 255.0 ;
		d[1] = 0.0 ;
		d[2] = 255.0 * ( xp  - red   )/( magenta - red    ) ;
	    }
	}
    }
    // end ColorContour requirements.
}
