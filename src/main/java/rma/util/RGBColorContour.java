/*
 * Maps a value v within [mn, mx] to an RGB triple on a 0–255 scale. It first reverses v onto a
 * hue-like position xp, then interpolates inside whichever band xp falls in. The three-argument
 * overload allocates the array and delegates.
 */
package rma.util;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "RGBColorContour")
@XmlAccessorType(XmlAccessType.NONE)
public class RGBColorContour extends ColorContour {
		
    static final double red = 0.00 ;
    static final double yellow = 0.23 ;
    static final double green = 0.333 ;
    static final double cyan = 0.43 ;
    static final double blue = 0.667 ;
    static final double magenta = 0.833 ;
    static double c_strt = 0.700 ;
    static double c_end  = 0.000 ;

    // start ColorContour requirements:
    @Override
    protected double[] getRGB0(double v, double mn, double mx) {
	double[] d = new double[3] ;
	getRGB0( d, v, mn, mx ) ;
	return d ;
    }

    @Override
    protected void getRGB0(double[] d, double v, double mn, double mx) {
	// xp runs from c_strt at v=mn down to c_end at v=mx. For example, v=mn gives 0.7, in the blue
	// band, so d = {0, 0, about 204}, while v=mx gives 0, pure red.
	double xp = c_strt - (c_strt-c_end)* (v-mn)/(mx-mn) ;
	if ( xp >= 0.0 && xp < yellow ) {
	    d[0] = 255.0 ;
	    d[1] = 255.0 * ( xp   -   red )/( yellow -  red ) ;
	    d[2] = 0.0 ;
	} else if ( xp >= yellow && xp < green ) {
	    d[0] = 255.0 * ( green -  xp  )/( green - yellow ) ;
	    d[1] = 255.0 ;
	    d[2] = 0.0 ;
	} else if ( xp >= green  && xp < cyan ) {
	    d[0] = 0.0 ;
	    d[1] = 255.0 ;
	    d[2] = 255.0 * ( xp   - green )/( cyan  - green ) ;
	} else if ( xp >= cyan   && xp < blue ) {
	    d[0] = 0.0 ;
	    d[1] = 255.0 * ( blue  -  xp  )/( blue  - cyan ) ;
	    d[2] = 255.0 ;
	} else if ( xp >= blue && xp < magenta ) {
	    d[0] = 0.0 ;
	    d[1] = 0.0 ;
	    d[2] = 255.0 * ( magenta - xp )/( magenta - blue ) ;
	} else {
	    d[0] = 0.0 ;
	    d[1] = 0.0 ;
	    d[2] = 0.0 ;
	}
    }
    // end ColorContour requirements.
}
