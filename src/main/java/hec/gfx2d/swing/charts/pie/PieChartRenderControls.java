/*
 * Holds pie-chart drawing settings on top of ChartRenderControls, with a PieSliceRenderControls as
 * the item controls: start angle and its unit, drawing direction, and whether and how a radial sum
 * is shown and colored. Each single-value setter stores the new value and then calls fireUpdate
 * with its property constant plus the old and new values, so listeners learn what changed. The
 * settings round-trip through XML: toXml marshals with a JAXB context built from a fixed class set
 * plus any PieSliceRenderControls implementations registered with Lookup. fromXml unmarshals the
 * same way through a SAX reader.
 */
package hec.gfx2d.swing.charts.pie;

import hec.gfx2d.swing.charts.color.ColorContourType;
import hec.gfx2d.swing.charts.color.PieChartColorContourRecord;
import hec.gfx2d.swing.charts.data.ChartItemRenderControls;
import hec.gfx2d.swing.charts.data.ChartRenderControls;
import hec.gfx2d.swing.charts.data.RmaDataId;
import hec.gfx2d.swing.charts.thresholds.Threshold;
import hec.gfx2d.swing.charts.util.AngleOption;

import java.awt.Color;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import rma.util.BandedColorContour;
import rma.util.Clipping;
import rma.util.contour.ColorContourRecord;
import rma.util.lookup.Lookup;
import rma.xml.adapters.XmlColorContourRecordAdapter;

@XmlRootElement(name="PieChartRenderControls")
@XmlAccessorType(XmlAccessType.NONE)
public class PieChartRenderControls extends ChartRenderControls<PieSliceRenderControls> implements Serializable 
{
	/**
	 * These keys name the property in each fireUpdate call, so listeners can filter on them;
	 * changing a string breaks any listener matching the old value.
	 */
	public static final String PROPERTY_START_ANGLE = "rmaChartRenderControls.startAngle";
	public static final String PROPERTY_START_ANGLE_MEASURE = "rmaChartRenderControls.startAngleMeasure";
	public static final String PROPERTY_DRAW_CLOCKWISE = "rmaChartRenderControls.drawClockwise";
	public static final String PROPERTY_SHOW_RADIAL_SUM = "rmaChartRenderControls.showRadialSum";
	public static final String PROPERTY_RADIAL_SUM_TEXT_VISIBLE = "rmaChartRenderControls.radialSumTextVisible";
    public static final String PROPERTY_SINGLE_COLOR_SUM = "rmaChartRenderControls.singleColorSum";
    public static final String PROPERTY_RADIAL_SUM_CONTOUR = "rmaChartRenderControls.radialSumContour";
    public static final String PROPERTY_RADIAL_SUM_CONTOUR_TYPE = "rmaChartRenderControls.radialSumContourType";
	
    @XmlElement(name = "drawClockwise")
    private boolean _drawClockwise;
    @XmlElement(name = "startAngle")
    private double _startAngle;
    @XmlElement(name = "startAngleMeasure")
    private AngleOption _startAngleMeasure; 
    @XmlElement(name = "showRadialSum")
    private boolean _showRadialSum;
    @XmlElement(name = "radialSumTextVisible")
    private boolean _radialSumTextVisible;
    @XmlElement(name = "singleColorSum")
    private boolean _singleColorSum;
    /**
     * ColorContourRecord is written and read through this adapter rather than by default JAXB
     * binding.
     */
    @XmlElement(name = "radialSumContour")
    @XmlJavaTypeAdapter(XmlColorContourRecordAdapter.class)
    private ColorContourRecord _radialSumContour;
    @XmlElement(name = "radialSumContourType")
    private ColorContourType _radialSumContourType;    
    
    
    /**
     * JAXB instantiates through this constructor; it passes a null id and sets no item controls or
     * defaults, so every field stays at its Java default until unmarshalling fills it.
     */
    @SuppressWarnings("unused")
	private PieChartRenderControls()
	{
		super(null);
	}
	
	public PieChartRenderControls(RmaDataId id)
	{
		super(id);
		// The inherited item-controls field gets fresh slice controls; the two-argument
		// constructor replaces them afterwards.
		_itemControls = new PieSliceRenderControls();
		_drawClockwise = true;
		// The default start angle is 90, read as degrees because of the measure set on the next
		// line.
		_startAngle = 90.0;
		_startAngleMeasure = AngleOption.DEGREES;
		_showRadialSum = false;
		// _radialSumTextVisible is not set here, so it starts false.
		_singleColorSum = true;
		
        // Default radial-sum coloring is a banded contour over the range 0 to 100, with colors
        // keyed at 0, 25 and 75.
        BandedColorContour cc = new BandedColorContour();
        cc.setColorAtIndex(0.0, Color.CYAN);
        cc.setColorAtIndex(25.0, Color.YELLOW);
        cc.setColorAtIndex(75.0, Color.MAGENTA);
        cc.setMinValue(0.0);
        cc.setMaxValue(100.0);
        
        // Both ends are clipped at the range limits, 0 and 100.
        Clipping maxClip = new Clipping();
        maxClip.setValue(100.0);
        Clipping minClip = new Clipping();
        minClip.setValue(0.0);
        cc.setMaxClipping(maxClip);
        cc.setMinClipping(minClip);
        
        PieChartColorContourRecord cr = new PieChartColorContourRecord(cc, 0.5f, 10.0);
        _radialSumContour = cr;
        // The type is BANDED to match the BandedColorContour built above.
        _radialSumContourType = ColorContourType.BANDED;
        
	}
	
	public PieChartRenderControls(RmaDataId id, PieSliceRenderControls drc)
	{
		this(id);
		// Runs after this(id), so the caller's slice controls replace the defaults.
		setItemControls(drc);
	}
	
	/**
	 * Copies every pie-specific field after the base fields; the contour record is assigned by
	 * reference, so both objects then share one record.
	 */
	public void copy(PieChartRenderControls other)
	{
		super.copy(other);
		_drawClockwise = other.isDrawClockwise();
		_startAngle = other.getStartAngle();
		_startAngleMeasure = other.getStartAngleMeasure();
		_showRadialSum = other.isShowRadialSum();
		_radialSumTextVisible = other.isRadialSumTextVisible();
		_singleColorSum = other.isSingleColorSum();
		_radialSumContour = other.getRadialSumContour();
		_radialSumContourType = other.getRadialSumContourType();
	}
	
	public boolean isDrawClockwise() {
		return _drawClockwise;
	}

	/**
	 * The argument is stored as given, so passing true makes isDrawClockwise return true.
	 */
	public void setDrawClockwise(boolean drawCounterClockwise) 
	{
		boolean old = _drawClockwise;
		_drawClockwise = drawCounterClockwise;
		fireUpdate(PROPERTY_DRAW_CLOCKWISE, old, drawCounterClockwise);
	}

	public double getStartAngle() {
		return _startAngle;
	}

	public void setStartAngle(double startAngle) 
	{
		double old = _startAngle;
		_startAngle = startAngle;
		fireUpdate(PROPERTY_START_ANGLE, old, startAngle);
	}
	
	/**
	 * Sets angle and unit together and calls fireUpdate with no property name or old values,
	 * unlike the one-argument overload.
	 */
	public void setStartAngle(double startAngle, AngleOption measure)
	{
		_startAngle = startAngle;
		_startAngleMeasure = measure;
		fireUpdate();
	}
	
	public AngleOption getStartAngleMeasure() {
		return _startAngleMeasure;
	}

	public void setStartAngleMeasure(AngleOption startAngleMeasure) 
	{
		AngleOption old = _startAngleMeasure;
		_startAngleMeasure = startAngleMeasure;
		fireUpdate(PROPERTY_START_ANGLE_MEASURE, old, startAngleMeasure);
	}

    public boolean isShowRadialSum() {
        return _showRadialSum;
    }

    public void setShowRadialSum(boolean showRadialSum) 
    {
    	boolean old = _showRadialSum;
        this._showRadialSum = showRadialSum;
        fireUpdate(PROPERTY_SHOW_RADIAL_SUM, old, showRadialSum);
    }
    
    public boolean isSingleColorSum() {
		return _singleColorSum;
	}

	public void setSingleColorSum(boolean singleColorSum) 
	{
		boolean old = _singleColorSum;
		this._singleColorSum = singleColorSum;
		fireUpdate(PROPERTY_SINGLE_COLOR_SUM, old, singleColorSum);
	}
    
    public ColorContourRecord getRadialSumContour() {
		return _radialSumContour;
	}

	public void setRadialSumContour(ColorContourRecord radialContour) {
		ColorContourRecord old = _radialSumContour;
		_radialSumContour = radialContour;
		fireUpdate(PROPERTY_RADIAL_SUM_CONTOUR, old, radialContour);
	}

    public ColorContourType getRadialSumContourType() {
		return _radialSumContourType;
	}

	public void setRadialSumContourType(ColorContourType radialContourType) {
		ColorContourType old = _radialSumContourType;
		_radialSumContourType = radialContourType;
		fireUpdate(PROPERTY_RADIAL_SUM_CONTOUR_TYPE, old, radialContourType);
	}
	
	/**
	 * Static factory that returns the same unset instance the private constructor builds.
	 */
	public static PieChartRenderControls jaxbCreateTask()
	{
		return new PieChartRenderControls();
	}
	
	@Override
	public String toXml()
	{
		try
		{
			Collection<Class> colCls = getJaxbClasses();
			// A new context is built on every call from getJaxbClasses, so slice-control classes
			// registered later are picked up.
			JAXBContext jc = JAXBContext.newInstance(colCls.toArray(new Class[colCls.size()]));
			Marshaller m = jc.createMarshaller();
			// Formatted output gives indented, line-broken XML.
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			
			StringWriter sw = new StringWriter();
			m.marshal(this, sw);
			
			StringBuffer buff= sw.getBuffer();
			String s = buff.toString();
			
			return s;
		}
		catch (JAXBException e)
		{
			// On marshalling failure the trace is printed and null is returned instead of
			// throwing.
			e.printStackTrace();
		}
		
		return null;
	}
	
	@Override
	public PieChartRenderControls fromXml(String xml)
	{
		// A null argument skips parsing and returns null.
		if (xml != null)
		{
			try 
			{
				Collection<Class> colCls = getJaxbClasses();
				JAXBContext jc = JAXBContext.newInstance(colCls.toArray(new Class[colCls.size()]));
				Unmarshaller u = jc.createUnmarshaller();
		
				// parse through a reader that does not resolve external entities
				SAXParserFactory spf = SAXParserFactory.newInstance();
				// Namespace awareness is needed so JAXB can match the element names it reads.
				spf.setNamespaceAware(true);
				spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				XMLReader reader = spf.newSAXParser().getXMLReader();
				SAXSource ss = new SAXSource(reader, new InputSource(new StringReader(xml)));
	            // The root element must unmarshal to a PieChartRenderControls; any other type
	            // raises a ClassCastException, which is not caught here.
	            return (PieChartRenderControls)u.unmarshal(ss);
	 		}
			catch (JAXBException e) 
			{
				// Binding or parser setup errors are printed and the method falls through to
				// return null.
				e.printStackTrace();
				
			}
			catch (ParserConfigurationException | SAXException e)
			{
				e.printStackTrace();
			}
		 }
		
		return null;
	}
	
	private Collection<Class> getJaxbClasses()
	{
		// A set removes duplicates, for example PieSliceRenderControls.class coming from both the
		// base list and a lookup entry, or several registered instances of one class.
		Set<Class> clses = new HashSet<Class>();
		
		Collection<Class> colCls = getBaseJaxbClasses();
		clses.addAll(colCls);
		
		colCls = getLookupJaxbClasses();
		clses.addAll(colCls);
		
		return clses;
	}
	
	private Collection<Class> getBaseJaxbClasses()
	{
		Collection<Class> col = new ArrayList<Class>();
		
		// These are the classes always bound; the runtime classes of slice controls come from
		// getLookupJaxbClasses.
		col.add(ChartRenderControls.class);
		col.add(ChartItemRenderControls.class);
		col.add(PieChartRenderControls.class);
		col.add(PieSliceRenderControls.class);
		col.add(RmaDataId.class);
		col.add(Threshold.class);
		
		return col;
	}
	
	private Collection<Class> getLookupJaxbClasses()
	{
		Collection<Class> col = new ArrayList<Class>();
		// Each registered implementation adds its runtime class so subclass instances in
		// _itemControls can be marshalled; a null result adds nothing.
		Collection<? extends PieSliceRenderControls> colLookup = Lookup.getDefault().lookupAll(PieSliceRenderControls.class);
		if (colLookup != null)
		{
			for(PieSliceRenderControls pie : colLookup)
			{
				col.add(pie.getClass());
			}
		}
		
		return col;
	}
	
	public boolean isRadialSumTextVisible() {
		return _radialSumTextVisible;
	}
	
	/**
	 * Fires PROPERTY_RADIAL_SUM_TEXT_VISIBLE with the old and new value.
	 */
	public void setRadialSumTextVisible(boolean radialSumTextVisible) {
		boolean old = _radialSumTextVisible;
		this._radialSumTextVisible = radialSumTextVisible;
		fireUpdate(PROPERTY_RADIAL_SUM_TEXT_VISIBLE, old, radialSumTextVisible);
	}
}
