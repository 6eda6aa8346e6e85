package hec.io;

import hec.io.dbf.DBFFieldDescriptor;
import hec.io.dbf.annotation.Column;
import hec.io.dbf.annotation.Index;
import hec.io.dbf.annotation.Indexes;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
@see DBFUtil 
*/
public class DBFMappingClass
implements Serializable
{ 
    /**
     * Insertion order is kept, and it is the order getFieldDescriptorList returns.
     * createMappingClass puts superclass fields first.
     */
    public List<DBFMapObject> _dbfMap = new ArrayList<DBFMapObject>();
    public List<DBFIndexObject> _dbfIndx = new ArrayList<DBFIndexObject>();


    /**
    Add the records in the input mappingclass to this mappingclass
    NOTE: No check for duplicates is done.  User responsible for this.
    @param input mappingclass to add
    */
    public void add(DBFMappingClass input )
    {
        // Copies references only, so both mapping classes share the same map objects, and index
        // marks set through one show in the other.
        _dbfMap.addAll(input._dbfMap);
        _dbfIndx.addAll(input._dbfIndx);
    }

    public void addIndex(
        String indexname, 
        String indexexpr, 
        String filter,
        byte indexunique, 
        boolean indexdescending)
    {
        DBFIndexObject index = new DBFIndexObject();
        index.name = indexname;
        index.descending = indexdescending;
        index.unique = indexunique;
        index.filter = filter;
        index.expression = indexexpr;
        _dbfIndx.add(index);

        // find the corresponding map record...
        for(int i=0; i<_dbfMap.size(); i++)
        {
            DBFMapObject map = _dbfMap.get(i);
            // 20 marks a unique index, 1 marks the field as indexed
            if (indexunique == 20)
            {
                // Plain substring test. The expression "OBJNAME+TYPE" marks both OBJNAME and TYPE,
                // and it would also mark a field named NAME. Only fields already mapped can be
                // marked, so an index added before its column leaves the column unmarked.
                if (indexexpr.indexOf(map.cbFieldDescriptor.fieldName) >= 0)
                {
                    map.cbFieldDescriptor.indexFld = 1;
                }
            }
        }
    }
    
    public List<DBFIndexObject> getIndex()
    {
        return _dbfIndx;
    } 
    
    public int numObjects()
    {
        return _dbfMap.size();
    }
    
    public DBFMapObject getMapObject(int index)
    {
        // An out-of-range index returns null instead of throwing.
        if (index < 0 || index >= _dbfMap.size())
        {
            return null;
        }
        return _dbfMap.get(index);
    }

    public void addMapObject(DBFMapObject mapObject)
    {
      _dbfMap.add(mapObject);
    }
    
    public void addDbfMap(String fieldName, String columnName, char fieldType, boolean
        allowNulls)
    {
         // Defaults to size 1, no decimals, no tag and no index.
         addDbfMap(fieldName,null, columnName,null, fieldType, 1, 0, allowNulls, null, null, null,
            (byte)0, false);
    }
    /**
      single field mapping
    */
    public void addDbfMap(
        String fieldName, 
        String columnName, 
        char fieldType,
        int fieldSize,
        int numDecimal,
        boolean allowNulls)
    {
         addDbfMap(
             fieldName,null, columnName,null, fieldType, fieldSize, numDecimal, allowNulls, null, null, null,
            (byte)0, false);
    }

  /** 
  * add a mapping to member data table.
  * @param fieldName name of field to map
  * @param columnName compound members's column name.
  * @param fieldType {@link DBFField#FLOAT_FIELD_TYPE},
  * {@link DBFField#INTEGER_FIELD_TYPE},{@link DBFField#BOOLEAN_FIELD_TYPE}, 
  * {@link DBFField#STRING_FIELD_TYPE}, {@link DBFField#TIME_FIELD_TYPE},
  * {@link DBFField#INTEGER_FIELD_TYPE}, {@link DBFField#DATE_FIELD_TYPE}, 
  * {@link DBFField#DATETIME_FIELD_TYPE}}
  * @param fieldSize size of the field generically unused.
  * @param allowNulls {@link DBFField#DOESNT_ALLOW_NULLS}, {@link DBFField#ALLOW_NULLS}.
  * @param cbTagName tag name used to facilite searching, generally just the columnName
  * @param cbUnique unique index, {@link DBFField#NOT_SORTED}, {@link DBFField#SORTED}
  * {@link DBFField#UNIQUE_INDEX_FIELD}
  * @param cbDesc true if sorting by descending order.
  */
    public void addDbfMap(
		    String fieldName, 
		    String columnName, 
		    char fieldType,
		    int fieldSize,
		    int numDecimal,
		    boolean allowNulls, 
		    String cbTagName, 
		    String cbExp,
		    String cbFilter,
            byte cbUnique, 
            boolean cbDesc)
    {
        addDbfMap(fieldName,null, columnName, null, fieldType, fieldSize, numDecimal, allowNulls, 
            cbTagName, cbExp, cbFilter, cbUnique, cbDesc);
    }
    /** add a single mapping to member data table.
    * @param fieldName name of field to map
    * @param relationalObjClassName class name of class that fieldName references.  This could be a datastruct or
    * another compound class.
    * @param columnName compound members's column name.
    * @param columnTitle additional information about the column
    * @param fieldType {@link DBFField#FLOAT_FIELD_TYPE},
    * {@link DBFField#INTEGER_FIELD_TYPE},{@link DBFField#BOOLEAN_FIELD_TYPE}, 
    * {@link DBFField#STRING_FIELD_TYPE}, {@link DBFField#TIME_FIELD_TYPE},
    * {@link DBFField#INTEGER_FIELD_TYPE}, {@link DBFField#DATE_FIELD_TYPE}, 
    * {@link DBFField#DATETIME_FIELD_TYPE}}
    * @param fieldSize size of the field generically unused.
    * @param allowNulls {@link DBFField#DOESNT_ALLOW_NULLS}, {@link DBFField#ALLOW_NULLS}
    * @param cbTagName tag name used to facilite searching
    * @param cbExp expression for tag.
    * @param cbUnique unique index, {@link DBFField#NOT_UNIQUE}, {@link DBFField#UNIQUE}
    * @param cbDesc true if sorting by descending order.
    */
    public void addDbfMap(
		    String fieldName, 
            String relationalObjClassName, 
		    String columnName, 
		    String columnTitle,
		    char fieldType,
		    int fieldSize,
		    int numDecimal,
		    boolean allowNulls, 
		    String cbTagName, 
		    String cbExp,
		    String cbFilter,
            byte cbUnique, 
            boolean cbDesc)
    {
        DBFMapObject mapObject = new DBFMapObject();
        // fieldName and columnName must be non-null, because both are trimmed.
        mapObject.jFieldName = fieldName.trim();
        mapObject.relationalObjClass = relationalObjClassName;
        mapObject.cbFieldDescriptor = new DBFFieldDescriptor(
                            columnName.trim(), 
                            columnTitle, 
                            fieldType, 
                            fieldSize, 
                            numDecimal);
        mapObject.allowNull = allowNulls;
        mapObject.cbTagName = cbTagName;
        mapObject.cbExpression = cbExp;
        mapObject.cbFilter = cbFilter;
        mapObject.cbUnique = cbUnique;
        mapObject.cbDescending = cbDesc;
        // a tagged field with a unique index (20) is marked as indexed
        if (cbTagName != null && !cbTagName.isEmpty() && cbUnique == 20)
        {
            mapObject.cbFieldDescriptor.indexFld = 1;
        }
        _dbfMap.add(mapObject);
    }

    /**
    add a single mapping to member data table.
    @param fieldName name of field to map
    @param columnName compound members's column name.
    @param columnTitle additional information about the column
    @param fieldType {@link DBFField#FLOAT_FIELD_TYPE},
    {@link DBFField#INTEGER_FIELD_TYPE},{@link DBFField#BOOLEAN_FIELD_TYPE}, 
    {@link DBFField#STRING_FIELD_TYPE}, {@link DBFField#TIME_FIELD_TYPE},
    {@link DBFField#INTEGER_FIELD_TYPE}, {@link DBFField#DATE_FIELD_TYPE}, 
    {@link DBFField#DATETIME_FIELD_TYPE}
    @param fieldSize size of the field generically unused.
    @param allowNulls {@link DBFField#DOESNT_ALLOW_NULLS}, {@link DBFField#ALLOW_NULLS}
    @param cbTagName tag name used to facilite searching
    @param cbExp expression for tag.
    @param cbUnique unique index, {@link DBFField#NOT_UNIQUE}, {@link DBFField#UNIQUE}
    @param cbDesc true if sorting by descending order.
    */
    public void addDbfMap(String fieldName, 
        String columnName,
        String columnTitle, 
        char fieldType,
        int fieldSize,
        int numDecimal, 
        boolean allowNulls, 
        String cbTagName, 
        String cbExp,
        String cbFilter,
        byte cbUnique, 
        boolean cbDesc)
    {
        addDbfMap(fieldName, null, columnName, columnTitle, fieldType, fieldSize, numDecimal, allowNulls, cbTagName, cbExp,
            cbFilter, cbUnique, cbDesc);
    }

    /**
    used to setup complex array classes. 
    @param fieldName
    @see hec.data.ArrayComplexFormat
    */
    public void addComplexDbfMap(String fieldName)
    {
        DBFMapObject mapObject = new DBFMapObject();
        // Compound entries carry only the Java field name and the compound flag.
        mapObject.jFieldName = fieldName;
        mapObject.isCompound = true;
        _dbfMap.add(mapObject);
    }

    /**
    * Add a single member field
    *
        @param fieldName field name of data member variable.
        @param columnName column name
        @param columnTitle additional info
        @param fieldType {@link DBFField#FLOAT_FIELD_TYPE},
        {@link DBFField#INTEGER_FIELD_TYPE},{@link DBFField#BOOLEAN_FIELD_TYPE},
        {@link DBFField#STRING_FIELD_TYPE}, {@link DBFField#TIME_FIELD_TYPE}.
        @param fieldSize min 10 wide 
        @param numDecimal number of decimal places.
        @param allowNulls allow nulls in the field
    */
    public void addDbfMap(String fieldName, String columnName,
        String columnTitle, char fieldType, int fieldSize, int numDecimal, boolean allowNulls)
    {
        addDbfMap(fieldName, null, columnName, columnTitle, fieldType, fieldSize, numDecimal, allowNulls, null,
            null, null, (byte)0, false);
    }

    /**
        @param fieldName field name of data member variable.
        @param columnName column name
        @param fieldTitle additional info
        @param fieldType {@link DBFField#FLOAT_FIELD_TYPE},
        {@link DBFField#INTEGER_FIELD_TYPE},{@link DBFField#BOOLEAN_FIELD_TYPE},
        {@link DBFField#STRING_FIELD_TYPE}, {@link DBFField#TIME_FIELD_TYPE}.
        @param fieldSize min 10 wide
        @param numDecimal 
        @param allowNulls allow nulls in the field
    */
        public void addDbfMap(String fieldName, String relationalObjClassName,
            String columnName, String fieldTitle, char fieldType, int fieldSize, int numD, boolean allowNulls)
    {
        addDbfMap(fieldName, relationalObjClassName, columnName, fieldTitle, fieldType, fieldSize, numD,
            allowNulls, null, null, null, (byte)0, false);
    }

    public boolean removeDbfMap(String columnName)
    {
        for(int i=0; i<_dbfMap.size(); i++)
        {
            DBFMapObject map = _dbfMap.get(i);
            // Only the argument is upper-cased, so a match needs a stored field name in upper
            // case. Only the first match is removed.
            if (map.cbFieldDescriptor.getFieldName().equals(columnName.toUpperCase()))
            {
                _dbfMap.remove(map);
                return true;
            }
        }
        return false;
    }

    public DBFFieldDescriptor [] getFieldDescriptorList()
    {
        DBFFieldDescriptor [] descs = new DBFFieldDescriptor[_dbfMap.size()];
        for(int i=0; i<_dbfMap.size(); i++)
        {
            DBFMapObject map = _dbfMap.get(i);
            descs[i] = map.cbFieldDescriptor;
        }
        return descs;
    }

    /**
      Create a mapping class for using the DBFUtil class.
      The key for using the DBFUtil class is to make use of
      the column (@{link hec.io.dbf.annotation.Column}), index
      (@{link hec.io.dbf.annotation.Index}), and indexes
      (@{link hec.io.dbf.annotation.Indexes}) annotations.  This method
      will automatically create a new mapping class based on the
      field annotations.  The method works recursively finding
      all of the fields of the class's superclasses ie, getSuperClass().
      Annotate the fields to be mapped like this:
      <PRE>
      @Column(name="OBJNAME",fieldSize=16)
      @Indexes( indexes={
          @Index(name="idxObjName", expression="OBJNAME", descending=false, filter="")
      })
      public String objectName;
      </PRE>

    */
    public static DBFMappingClass createMappingClass(Class clazz)
    {
            // Recursion stops when getSuperclass returns null, so the entries of the top-most
            // class come first.
            Class superClass = clazz.getSuperclass();
            DBFMappingClass superMap = null;
            if (superClass != null)
            {
                superMap = createMappingClass(superClass);
            }

            DBFMappingClass currentMap = new DBFMappingClass();
            if (superMap != null)
            {
                currentMap.add(superMap);
            }


            // getDeclaredFields returns fields in no guaranteed order, so column order within one
            // class can vary.
            Field [] fields = clazz.getDeclaredFields();
            for(int i=0; i<fields.length; i++)
            {
                Field f = fields[i];
                Column column = f.getAnnotation(Column.class);

                // All columns of this class are added before any of its indexes, so a unique
                // index can mark a column whatever the declared field order.
                if(column != null)
                {
                    // Only name, type, size, decimals and nulls come from the Column annotation.
                    // Indexes come only from Index and Indexes.
                    currentMap.addDbfMap(
                        f.getName(),
                        column.name(),
                        column.fieldType(),
                        column.fieldSize(),
                        column.numDecimal(), 
                        column.allowNull()
                    );
                }
            }
            for(int i=0; i<fields.length; i++)
            {
                Field f = fields[i];
                Index index = f.getAnnotation(Index.class);
                Indexes indexes = f.getAnnotation(Indexes.class);
                if (index != null)
                {
                    currentMap.addIndex(index.name(), index.expression(),
                        index.filter(), index.unique(), index.descending() );
                }

                if (indexes != null)
                {
                    Index [] ind = indexes.indexes();
                    for(int j=0; j<ind.length; j++)
                    {
                        currentMap.addIndex(
                            ind[j].name(), ind[j].expression(),
                            ind[j].filter(),ind[j].unique(), ind[j].descending() );
                    }
                }
        }
        return currentMap;
    }
}
