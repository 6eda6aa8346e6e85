package hec.watershed.model;

import hec.event.DataChangeEvent;
import hec.event.LockEvent;
import hec.map.MapLabelItem;
import hec.map.WorldPt;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.AbstractDataObject;
import hec.model.DataObject;
import hec.model.DataStruct;
import hec.model.StreamReferenceHolder;

import java.io.Serializable;

/**
 * The abstract class Project is the superclass for ChannelMod, Diversion,
 * Levee, Reservoir, and StoragePool.
 */
public abstract class Project
       extends AbstractDataObject
       implements Serializable, StreamReferenceHolder
{
	/**
	 * Keep this value unchanged so that previously serialized projects can still be read back.
	 */
	static final long serialVersionUID = 344583493323138333L;
	// Possible types for projects
    public static final String KNOWN_PROJECT_TYPES[] =
    {
        "hec.watershed.model.Reservoir",
        "hec.watershed.model.Levee",
        "hec.watershed.model.ChannelMod",
        "hec.watershed.model.Diversion",
        "hec.watershed.model.StoragePool",
        "hec.watershed.model.OtherProject"
    };

    protected boolean   _isExisting = false;
    /**
     * Stays -1 until setStreamId is called.
     */
    protected int       _streamId = -1;
    protected WorldPt   _referencePt = new WorldPt();
    protected boolean   _isCorpsProject = false;
    protected short     _yearInService = 1900;

    /**
     * Index into MapLabelItem.POSITION_STRINGS; setLabelPosition keeps it within that array's
     * bounds.
     */
    protected int _labelPosition = 2;

	protected String _streamName;
	private String _alignmentName;

    /**
     * Transient, so only _alignmentName survives serialization and this reference is null again
     * after a project is read back.
     */
    private transient StreamAlignmentIfc streamAlignment;

    /**
     *  Default constructor.
     */
    public Project ( )
    {
    }

    /**
     * Sets whether this project is existing.
     */
    public void setIsExisting (boolean setting)
    {
        _isExisting = setting;
        setModified(true);
    }


    public void setIsCorpsProject(boolean setting)
    {
        _isCorpsProject = setting;
        setModified(true);
    }

    /**
     * Returns whether the project is a Corps project.
     */
    public boolean isCorpsProject()
    {
        return _isCorpsProject;
    }

    /**
     * Returns whether this project is existing.
     */
    public boolean isExisting ()
    {
        return _isExisting;
    }

    /**
     * Sets the stream id for this project.
     */
    public void setStreamId (int id)
    {
        _streamId = id;
        setModified(true);
    }
    /**
     * Gets the stream id for this project.
     */
    public int getStreamId ()
    {
        return _streamId;
    }

    @Override
	public void setStreamName(String streamName) {
    	_streamName = streamName;
	}

    @Override
	public String getStreamName() {
		return _streamName;
	}

	/**
	 * The name and the reference are always set together, and a null alignment clears both.
	 */
	public void setStreamAlignment(StreamAlignmentIfc alignment) {
		if(alignment != null) {
			_alignmentName = alignment.getName();
			streamAlignment = alignment;
		} else {
			streamAlignment = null;
			_alignmentName = null;
		}
	}

    public String getStreamAlignmentName() {
		return _alignmentName;
	}

    public StreamAlignmentIfc getStreamAlignment() {
		return streamAlignment;
	}

	/**
     * Gets the year that this project is expected to be in service
     */
    public short getYearInService( )
    {
        return _yearInService;
    }

    /**
     * Sets the year that this project is expected to be in service
     */
    public void setYearInService( short year)
    {
        _yearInService = year;
        setModified( true);
    }

	// ----------- Updates attributes ------------------------------
    /**
     * copies the properties of another project into this object
     */
    @Override
    public void copyInto( DataObject obj )
    {
        // Handle difference in data types
        if( obj instanceof Project){
            Project prj = ( Project )obj;
            setName( obj.getName() );
            setDescription( obj.getDescription() );
            _isExisting = prj._isExisting;
            _isCorpsProject = prj._isCorpsProject;
            _streamId = prj._streamId;
            // _referencePt is never replaced, only re-initialised, so the field always refers to
            // the same object.
            _referencePt.init( prj._referencePt);
            _yearInService = prj._yearInService;
            _streamName = prj._streamName;
            _alignmentName = prj._alignmentName;
            streamAlignment = prj.streamAlignment;
            _labelPosition = prj._labelPosition;
        }
    }


    public void setLabelPosition( int position)
    {
        // An out-of-range position is ignored without error and does not mark the object modified.
        if (position < 0 || position >= MapLabelItem.POSITION_STRINGS.length)
            return;
        _labelPosition = position;
        setModified(true);
    }

    public int getLabelPosition( )
    {
        return _labelPosition;
    }


    /**
     * Does nothing for projects.
     */
    @Override
    public void copyInto( DataStruct mstruct )
    {
    }


    /**
     * called when another DataStruct changes.
     */
    @Override
    public void DataChanged( DataChangeEvent e )
    {
    }

    /**
     * called when another DataStruct is locked.
     */
    @Override
    public void locked( LockEvent e )
    {
    }

    /**
     * get the id information for this object.
     */
    @Override
    public boolean loadId()
    {
        return true;
    }

    // ----------- General Accessor Functions ----------------------
    /**
     * Returns the type of object (class name).
     */
    public String getType()
    {
        return getClass().getName();
    }

    /**
     * Returns the type of object preferred by the user (in English)
     */
    abstract public String getUserDisplayedType();

    /**
     * Returns the label name for the object.
     * Not necessarily the getName.
     */
    public abstract String getLabelName( );



    @Override
    public String toString()
    {
        return getName();
    }

    /**
     * Sets the reference map point for this project.
     */
    public void setReferencePt( WorldPt pt )
    {
        // A null point is stored as negative infinity in both coordinates rather than as null, so
        // getReferencePt never returns null.
        if( pt == null )
            this._referencePt.init( Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY );
        else{
            this._referencePt.init( pt );
        }
        setModified( true );
    }

    /**
     * Gets the reference map point for this project.
     */
    public WorldPt getReferencePt( )
    {
        // Returns the internal point itself; changes made through it do not call setModified.
        return _referencePt;
    }

    public void computationPointMoved( ComputationPoint pt )
    {

    }
    public void computationPointDeleted( ComputationPoint pt )
    {

    }
    public boolean hasComputationPoint()
    {
        return false;
    }
}
