/*
 * Converts colour contour records to and from their JAXB holder by copying the contour, alpha and
 * tic interval.
 */
package rma.xml.adapters;

import javax.xml.bind.annotation.adapters.XmlAdapter;

import rma.util.contour.ColorContourRecord;
import hec.gfx2d.swing.charts.color.PieChartColorContourRecord;

public class XmlColorContourRecordAdapter extends XmlAdapter<XmlColorContourRecordAdapter$ContourRecordValueType, ColorContourRecord>
{
	@Override
	public ColorContourRecord unmarshal(XmlColorContourRecordAdapter$ContourRecordValueType v) throws Exception
	{
		// Whatever subtype was marshalled, reading back always yields a PieChartColorContourRecord
		// built from the three stored values.
		return new PieChartColorContourRecord(v.getContour(), v.getAlpha(), v.getTicInterval());
	}

	@Override
	public XmlColorContourRecordAdapter$ContourRecordValueType marshal(ColorContourRecord v) throws Exception
	{
		return new XmlColorContourRecordAdapter$ContourRecordValueType(v.getColorContour(), v.getAlpha(), v.getTicInterval());
	}
}
