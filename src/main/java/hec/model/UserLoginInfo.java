/*
 * Records one user's login: names and ids, login and check-in timestamps, an application name, a
 * numeric key, an expiry flag and a server callback service. The URL getter reads from that
 * service rather than from the stored _url field. The two field-object overrides read or write any
 * field by reflection and hand the request to NamedType when reflection is refused or the value
 * does not fit.
 */
package hec.model;

import hec.callback.services.ServerCallbackService;
import hec.io.AsciiSerializable;
import hec.lang.NamedType;

import java.lang.reflect.Field;

/**
 * Class that contains information about a user login to a locator including user name
 * and url to locator.
 */
public class UserLoginInfo extends NamedType implements AsciiSerializable {

  public String _userName;
  public String _userId;
  public String _url;
  ServerCallbackService _serverCallbackService;
  public boolean _expired;
  public long _loginTime;
  public String _application;
  public long _key;
  /**
   * Long.MIN_VALUE marks an object whose check-in time has never been set; setLastCheckInTime
   * replaces it with the current millis.
   */
  private long _lastCheckInTime = Long.MIN_VALUE;

  public UserLoginInfo() {
    _userName = null;
    _userId = null;
    _url = null;
    _expired = false;
    _loginTime = 0;
  }

  /**
   * _expired and _loginTime keep their Java defaults, false and 0, until set.
   */
  public UserLoginInfo(String userName, String userId) {
    _userName = userName;
    _userId = userId;
    _url = null;
  }

  public String getUserName() {
    return _userName;
  }

  public String getUserId() {
    return _userId;
  }

  public ServerCallbackService getServerCallbackService(){
    return _serverCallbackService;
  }

  public long getKey() {
    return _key;
  }

  public void setKey(long k) {
     _key = k;
  }

  @Deprecated
  public String getUrl() {
    // Throws a NullPointerException unless setServerCallbackService was called first.
    return _serverCallbackService.getUrl();
  }

  public void setApplication(String s) {
    _application = s;
  }


  public String getApplication() {
    return _application;
  }

  public void setServerCallbackService(ServerCallbackService s){
    _serverCallbackService = s;
  }

  @Deprecated
  public void setUrl(String url) {
    _url = url;
    System.out.println("Set url for "+_userName+" to " + _url);
  }

  public void setExpired(boolean expired) {
    _expired = expired;
  }

  public boolean isExpired() {
    return _expired;
  }

  public void setLoginTime() {
    _loginTime = System.currentTimeMillis();
  }

  public long getLoginTime() {
    return _loginTime;
  }

  /**
   * Update the last check in time.
   */
  public void setLastCheckInTime() {
    _lastCheckInTime = System.currentTimeMillis();
  }

  /**
   * Return the last check in time
   */
  public long getLastCheckInTime() {
    return _lastCheckInTime;
  }

  @Override
  public Object getFieldObject(Field field) {
    try {
      // Reads the field's current value on this object.
      return field.get(this);
    } catch (IllegalAccessException ex) {
    }
    return super.getFieldObject(field);
  }

  @Override
  public boolean setFieldObject(Field field, Object value) {
    try {
      // Throws IllegalArgumentException when the value's type does not fit the field; that case
      // falls back to the superclass as well.
      field.set(this, value);
      return true;
    } catch (IllegalAccessException ex) {
    } catch (IllegalArgumentException ex) {
    }
    return super.setFieldObject(field, value);
  }

}
