package com.teamcenter.ss.util;

import java.lang.reflect.Method;
import java.util.Vector;

/**
 * Exception object capable of aggregating one chained (causal) exception. This
 * implementation allows chaining of exceptions, regardless of the JVM to be
 * compatible with a variety of versions of java, all with the goal of
 * preserving thrown exceptions up a call stack with the original exception
 * intact.
 */
public abstract class CompatibleCausallyException extends Exception implements ConstructorReflectional
{	
	private static final long serialVersionUID = -7215950033163176173L;
	private Throwable mCause = null;
	private boolean mCauseInitialized = false;
	
	/**
     * Constructs a new exception with <code>null</code> as its
     * detail message.  The cause is not initialized, and may subsequently be
     * initialized by a call to {@link #initCauseEx}.
	 */
	public CompatibleCausallyException() {
		super();
	}
	
	/**
     * Constructs a new exception with the specified detail message.  The
     * cause is not initialized, and may subsequently be initialized by
     * a call to {@link #initCauseEx}.
	 * @param	message
	 * 				the detail message, which may be saved for later retrieval
	 * 				by the {@link #getMessage()} method
	 */
	public CompatibleCausallyException(	String message) {
        super(message);
	}

	/**
	 * Constructs a new exception with the specified detail message and cause.
	 * @param	message
	 * 				the detail message, which may be saved for later retrieval
	 * 				by the {@link #getMessage()} method
	 * @param	cause
	 * 				the cause (which may be saved for later retrieval by the
	 * 				{@link #getCauseEx()} method).  <i>A <code>null</code>
	 * 				value is permitted, and indicates that the cause is
	 * 				nonexistent or unknown.</i>
	 */
	public CompatibleCausallyException(	String message, Throwable cause) {
		this(message);
		initCauseEx(cause);
	}

	/**
	 * Constructs a new exception with the specified cause and a detail
	 * message of <code>(cause==null ? null : cause.toString())</code> (which
	 * typically contains the class and detail message of <code>cause</code>).
	 * @param	cause
	 * 				the cause (which may be saved for later retrieval by the
	 * 				{@link #getCauseEx()} method).  <i>A <code>null</code>
	 * 				value is permitted, and indicates that the cause is
	 * 				nonexistent or unknown.</i>
	 */
	public CompatibleCausallyException(Throwable cause) {
		this(cause==null ? null : cause.toString());
		initCauseEx(cause);
	}
	
	/**
	 * Use reflection to call {@link Throwable#initCause(Throwable)}, falling
	 * back to a locally stored cause if the reflective call fails.
	 * @param	cause
	 * 				the cause (which may be saved for later retrieval by the
	 * 				{@link #getCauseEx()} method).  <i>A <code>null</code>
	 * 				value is permitted, and indicates that the cause is
	 * 				nonexistent or unknown.</i>
	 * @return	The reference of the new exception object.  The
	 * 				return permits a single expression:<br>
	 * 					<code>return new &lt;custom_exception&gt;
	 * 					&lt;arguments&gt;.initCauseEx(cause);</code>
	 */
	public Throwable initCauseEx(	Throwable cause) {
		try {
			Method initCauseMethod = Exception.class.getMethod(	"initCause",
																new Class[] {Throwable.class});
			initCauseMethod.invoke(this, new Object[] {cause});
				// initialize the cause using Throwable mechanism
		} catch (RuntimeException ex) {
			throw ex;
				// allow a reflective call to throw any runtime exceptions
		} catch (Exception e) {
			setCause(cause);  // reflectional error--execute a backup mechanism
		}
		return this;
	}
	
	/**
	 * Locally store the instance cause exception, originally obtained via
	 * an {@link #initCauseEx(Throwable)} call.
	 * @param	cause
	 * 				the cause (which may be saved for later retrieval by the
	 * 				{@link #getCauseEx()} method).  <i>A <code>null</code>
	 * 				value is permitted, and indicates that the cause is
	 * 				nonexistent or unknown.</i>
	 */
	private void setCause(	Throwable cause) {
		if (this == cause) {
        	throw new java.lang.IllegalArgumentException();
        			// would cause exception loops
		} else if (mCauseInitialized) {
        	throw new java.lang.IllegalStateException();
		}
		mCause = cause;
		mCauseInitialized  = true;
			// protection to imitate base functionality
	} 
	
	/**
	 * Use reflection to call {@link Throwable#getCause()}.  If reflection fails,
	 * use the independently stored cause Throwable associated with this
	 * instance.
	 * @return	Null if no cause has been assigned to this instance; otherwise,
	 * 				the cause that has been stored for the class instance.
	 */
	public Throwable getCauseEx() {
		Object cause = null;
		try {
			Method getCauseMethod = Exception.class.getMethod("getCause");
			cause = getCauseMethod.invoke(this);
		} catch (RuntimeException ex) {
			throw ex;  // allow a reflective call to throw any runtime exceptions
		} catch (Exception e) {
			cause = mCause;
			// use the locally stored cause if the reflective call fails
		}
		return (Throwable) cause;
	}

	public Vector<Object> getConstructionalProperties()
	{
		Vector<Object> retInfo = new Vector<Object>(3);

			// add constructor elements defined in this class's constructors in the order of the
			// most condensed constructor (minimum number of parameters)
		String message = this.getMessage();
		if (message!=null && message.length()>0) {
			retInfo.addElement(message);
		}
		Throwable cause = this.getCauseEx();
		if (cause!=null) {
			retInfo.addElement(cause);
		}
		return retInfo;
	}
	
}
