/*
 * Records one user's lock on a file: a type code from 0 through 7, a reference count and the time
 * the lock was last taken. Types come in lock and unlock pairs. getUnlockForLock maps a lock to
 * its matching release, and isUnlockType tells which codes are releases. Equality uses the user id
 * alone, so locks of different types held by the same user are equal and hash alike. A collection
 * can therefore find a user's lock whatever its type.
 */
package hec.io;

import java.io.Serializable;

public class FileLock implements Serializable {
	/**
	 * Kept fixed so that serialized locks stay readable after the class changes.
	 */
	static final long serialVersionUID = -7460773342039308594L;

	public static final int NO_LOCK 	= 0;
	public static final int UNLOCK 		= 1;
	public static final int UNLOCK_ALL 	= 2;
	public static final int READ_LOCK 	= 3;
	public static final int WRITE_LOCK 	= 4;
	public static final int WRITE_UNLOCK= 5;
	public static final int EDIT_LOCK 	= 6;
	public static final int EDIT_UNLOCK	= 7;

	public static final String NO_LOCK_STRING 		= "No Lock";
	public static final String UNLOCK_STRING 		= "Unlock";	
	public static final String UNLOCK_ALL_STRING 	= "Unlock All";	
	public static final String READ_LOCK_STRING 	= "Read Lock";	
	public static final String WRITE_LOCK_STRING 	= "Write Lock";
	public static final String WRITE_UNLOCK_STRING 	= "Write Unlock";	
	public static final String EDIT_LOCK_STRING 	= "Edit Lock";
	public static final String EDIT_UNLOCK_STRING 	= "Edit Unlock";
	
	private static final int FIRST_LOCK_TYPE		= 0;
	private static final int LAST_LOCK_TYPE			= 7;

	private String _userId;
	private int _lockType;

	/**
	 * Stays -1 until incrementRefCount or setLockedTime sets a time in milliseconds.
	 */
	private long _lockedTime = -1L;
	private int _refCnt = 0;


	public FileLock (String userId, int lockType) {
		// Codes outside 0 to 7 and null or empty user ids are rejected, so every lock built here
		// has a type with a name.
		if (lockType < FIRST_LOCK_TYPE || lockType > LAST_LOCK_TYPE) {
			throw new IllegalArgumentException("Invalid lock type "+lockType);
		}
		if (userId == null || userId.length() < 1) {
			throw new IllegalArgumentException("Invalid user id ["+userId+"]");
		}

		_lockType = lockType;
		_userId = userId;
	}

	public int getLockType () {
		return _lockType;
	}

	public String getUserId () {
		return _userId;
	}
	
	public long getLockedTime () {
		return _lockedTime;
	}
	
	public void setLockedTime (long lockedTime) {
		_lockedTime = lockedTime;
	}

	public String toString () {
		return "FileLock("+_userId+" "+getLockTypeString() + " refCnt="+_refCnt+")";
	}
	public int hashCode () {
		return _userId.hashCode();
	}
	/**
	 * Only the user id is compared, matching hashCode; for example, a read lock and an edit lock
	 * held by the same user are equal.
	 */
	public boolean equals (Object obj) {
		if (obj instanceof FileLock) {
			return equals((FileLock) obj);
		}
		return false;
	}
	
	public boolean equals (FileLock fl) {
		if (fl == null) {
			return false;
		}
		if (fl == this) {
			return true;
		}

		if (_userId.equals(fl._userId)) {
			return true;
		}
		return false;
	}
	
	public int getRefCount () {
		return _refCnt;
	}
	
	/**
	 * Each new holder stamps the lock with the current clock time.
	 */
	public int incrementRefCount () {
		_refCnt++;
		_lockedTime = System.currentTimeMillis();
		return _refCnt;
	}
	
	public int decrementRefCount () {
		// The count stops at zero, so extra releases leave it at 0.
		if (_refCnt > 0) {
			_refCnt--;
		}
		return _refCnt;
	}
	
	public String getLockTypeString () {

		switch (_lockType) {
		case NO_LOCK:
			return NO_LOCK_STRING;
		case UNLOCK:
			return UNLOCK_STRING;
		case UNLOCK_ALL:
			return UNLOCK_ALL_STRING;
		case READ_LOCK:
			return READ_LOCK_STRING;
		case WRITE_LOCK:
			return WRITE_LOCK_STRING;
		case WRITE_UNLOCK:
			return WRITE_UNLOCK_STRING;
		case EDIT_LOCK:
			return EDIT_LOCK_STRING;
		case EDIT_UNLOCK:
			return EDIT_UNLOCK_STRING;

		default: return "";
		}
	}

	public static String getLockTypeString (int lockType) {
		switch (lockType) {
		case NO_LOCK:
			return NO_LOCK_STRING;
		case UNLOCK:				
			return UNLOCK_STRING;
		case UNLOCK_ALL:			
			return UNLOCK_ALL_STRING;
		case READ_LOCK:			
			return READ_LOCK_STRING;
		case WRITE_LOCK:			
			return WRITE_LOCK_STRING;
		case WRITE_UNLOCK:			
			return WRITE_UNLOCK_STRING;
		case EDIT_LOCK:			
			return EDIT_LOCK_STRING;
		case EDIT_UNLOCK:			
			return EDIT_UNLOCK_STRING;
		// For example, 9 gives the text "Unknown lockType 9", whereas the instance method returns
		// an empty string for an unmatched type.
		default: return "Unknown lockType "+lockType;
		}
	}

	/**
	 * Return a matching Unlock lock for a specified Lock.
	 * @param fLock lock to unlock.
	 * @return FileLock unlock for fLock.
	 */
	public static FileLock getUnlockForLock(FileLock fLock) {
		if (fLock == null) {
			return null;
		}

		switch (fLock.getLockType()) {
		case READ_LOCK:	
			return new FileLock(fLock.getUserId(),UNLOCK);
		case WRITE_LOCK:
			return new FileLock(fLock.getUserId(),WRITE_UNLOCK);
		case EDIT_LOCK:
			return new FileLock(fLock.getUserId(),EDIT_UNLOCK);
		default:
			// Types without a paired release, including the unlock types themselves, return the
			// same object rather than a new one.
			return fLock;
		}

	}

	/**
	 * Return true if lockType is UNLOCK, UNLOCK_ALL, WRITE_UNLOCK or EDIT_UNLOCK,
	 * otherwise return false.
	 * @param lockType lock type to check.
	 * @return true if lockType is an unlock type.
	 */
	public static boolean isUnlockType (int lockType) {
		switch (lockType) {
		case UNLOCK:
		case UNLOCK_ALL:
		case WRITE_UNLOCK:
		case EDIT_UNLOCK:		
			return true;
		}
		return false;
	}
	
}
