/*
 * Holds the pie-slice rendering options that JAXB reads and writes: a single-colour flag, a colour
 * contour record and a contour type, on top of the shared chart item controls. With
 * XmlAccessType.NONE, only the three annotated fields are mapped. The no-arg constructor, which
 * JAXB also calls when reading, supplies the defaults, so any element missing from the XML keeps
 * its default. copy pulls these fields from another instance after the base fields have been
 * copied.
 */
package hec.gfx2d.swing.charts.pie;

import hec.gfx2d.swing.charts.color.ColorContourType;
import hec.gfx2d.swing.charts.color.PieChartColorContourRecord;
import hec.gfx2d.swing.charts.data.ChartItemRenderControls;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import rma.util.BandedColorContour;
import rma.util.Clipping;
import rma.util.contour.ColorContourRecord;
import rma.xml.adapters.XmlColorContourRecordAdapter;

@XmlRootElement(name="PieSliceRenderControls")
@XmlAccessorType(value = XmlAccessType.NONE)
public class PieSliceRenderControls extends ChartItemRenderControls implements Serializable {               
        
    public static final String PROPERTY_SINGLE_COLOR = "rmaChartItemRenderControls.singleColor";
    public static final String PROPERTY_CONTOUR = "rmaChartItemRenderControls.contour";
    public static final String PROPERTY_CONTOUR_TYPE = "rmaChartItemRenderControls.contourType";
    
    @XmlElement(name = "singleColor")
    private boolean _singleColor = true;
    
    @XmlElement(name="contour")
    @XmlJavaTypeAdapter(XmlColorContourRecordAdapter.class)
    private ColorContourRecord _contour;
    
    @XmlElement(name="contourType")
    private ColorContourType _contourType;
    
    public PieSliceRenderControls(){
        // The default is a banded contour clipped to the range 0 to 100.
        BandedColorContour contourOne = BandedColorContour.buildSwtBandedColor();
        Clipping maxClipping = new Clipping();
        Clipping minClipping = new Clipping();
        maxClipping.setValue(100.0);
        minClipping.setValue(0.0);
        contourOne.setMaxClipping(maxClipping);
        contourOne.setMinClipping(minClipping);
        // The values 1.0f and 10.0 are passed unchanged to PieChartColorContourRecord.
        _contour = new PieChartColorContourRecord(contourOne, 1.0f, 10.0);
        _contourType = ColorContourType.BANDED;
    }
    
    @Override
     public void copy(ChartItemRenderControls controls){
        super.copy(controls);
        // A source of the base type copies only the base fields, and the slice-specific fields
        // keep their current values.
        if(controls instanceof PieSliceRenderControls){
            PieSliceRenderControls sliceControls = (PieSliceRenderControls)controls;
            _singleColor = sliceControls.isSingleColor();
            // Assigns the same contour object, so both controls share it and later changes to it
            // show in both.
            this.setContour(sliceControls.getContour());
            this.setContourType(sliceControls.getContourType());
        }
    }

    public boolean isSingleColor() {
        return _singleColor;
    }

    public void setSingleColor(boolean singleColor) {
        _singleColor = singleColor;
    }

    public ColorContourRecord getContour() {
        return _contour;
    }

    public void setContour(ColorContourRecord contour) {
        _contour = contour;
    }

    public ColorContourType getContourType() {
        return _contourType;
    }

    public void setContourType(ColorContourType contourType) {
        _contourType = contourType;
    }                 
}
