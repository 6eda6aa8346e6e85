/*
 * Carries a user's login state for serialization, including a client callback. It derives a login
 * name from the user id, and a URL from a stored base URL or from the callback.
 */
package hec.model;

import hec.csinterface.LoginCallback;

import java.io.Serializable;
import java.rmi.RemoteException;

public class UserLoginStatus implements Serializable{
	static final long serialVersionUID = 6360205965626303377L;
	public String userId;
	public String userName;
	public String appName;
	public long loginTime;
	public String url;
	public int loginFailureCnt;

	public LoginCallback callback; //the callback back to the client.
	public String getLoginName(){
	    if(userId==null) return "";
	    // For example, the user id "abc-7" gives the login name "abc".
	    int idx = userId.indexOf("-");
	    if(idx>-1){
	        return userId.substring(0,idx);
	    } else {
	        return userId;
	    }
	}

	public String getUrl(){	    
	          if(url==null){
	              // With no callback the URL stays null and an empty string is returned, so a
	              // later call tries again.
	              if(callback==null) return "";
	              try{
	                  url=callback.getUrl();
	                  // Stores the base with a trailing slash, so later calls take the else branch
	                  // and join url and userId with no extra slash.
	                  if(!url.endsWith("/")){
	                      url=url+"/";
	                  }	                  
	                  // the field keeps the base url; the user id is appended on each call
	                  return url+userId;
	              }catch(RemoteException ex){
	                  // A failed remote call leaves url null, so the callback is asked again next
	                  // time.
	                  return "";
	              }	              
	      }else {
	          if(userId.startsWith("/") || url.endsWith("/")){
	            return url+userId;
	          } else {
	            return url+"/"+userId;
	          }
	          
	      }
    }

}
