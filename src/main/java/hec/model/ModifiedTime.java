/*
 * Stores one long modification time, maps it to a numeric DBF column for the inherited mapping,
 * and copies it along with inherited state. Reflective get and set try the field directly and hand
 * it to the superclass when access fails.
 */
package hec.model;

import java.lang.reflect.Field;

public class ModifiedTime extends AbstractDBFObject {
  private static final long serialVersionUID = -562522589384089343L;
  long m_modifiedTime = 0;
  
  public ModifiedTime() {
    super();
  }
  
  public void setModifiedTime(long time) {
    m_modifiedTime = time;
  }

  public long getModifiedTime() {
    return m_modifiedTime;
  }
  
  protected void createMappingInfo() {
    super.createMappingInfo();
    // The field is stored in column MOD_TIME as numeric type 'N', 15 wide with 0 decimals.
    _dbfMap.addDbfMap("m_modifiedTime", "MOD_TIME", 'N', 15, 0, true);
  }
  
  public void copyInto( DataStruct newObj ) {
    // A target that is not a ModifiedTime is left unchanged.
    if ( newObj instanceof ModifiedTime ) {
      copyInto( (ModifiedTime) newObj) ;
    }
  }
  
  public void copyInto( ModifiedTime newObj ) {
    if ( newObj == null )
      return;
    
    super.copyInto(newObj);
    newObj.m_modifiedTime = m_modifiedTime;
  }

  public Object getFieldObject(Field field) {
    try {
      return field.get(this);
    }
    catch (IllegalAccessException e) {
      return super.getFieldObject(field);
    }
  }

  public boolean setFieldObject(Field field, Object o) {
    try {
      field.set(this, o);
      return true;
    }
    catch (IllegalAccessException e) {
      return super.setFieldObject(field, o);
    }
    catch (IllegalArgumentException e) {
      // A value of the wrong type also falls back to the superclass instead of returning false.
      return super.setFieldObject(field, o);
    }
  }
  
}
