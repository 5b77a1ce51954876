package com.mivaren.tc.sso.util;

import java.lang.reflect.Method;
import java.util.Vector;

/**
	This abstract class is the ancestor for application exceptions in this package.
	If Exception.initCause() and Exception.getCause() are available, they are
	used via Reflection; otherwise the cause is kept in this object.

	@deprecated This class is intended for internal use by the TSC SSO support
	library only. No other use is supported.
*/


@Deprecated
public abstract class CompatibleCausallyException  extends Exception
        implements ConstructorReflectional
{
    private static final long serialVersionUID = -5942094402915447647L;
    private Throwable mCause = null;
    private boolean mCauseInitialized = false;


    public CompatibleCausallyException()
    { super(); }

    public CompatibleCausallyException(String message)
    { super(message); }

    public CompatibleCausallyException(String message, Throwable cause)
    { this(message); initCauseEx(cause); }

    /**
     * As with Throwable(Throwable), the message is the cause's toString(), or null for a null
     * cause.
     */
    public CompatibleCausallyException(Throwable cause)
    { this( cause == null ? null : cause.toString() ); initCauseEx(cause); }



  public Throwable initCauseEx(Throwable cause)
  {
    try
    {
    	// Checked failures from the reflective lookup or call fall back to the local cause field.
    	// Runtime exceptions propagate unchanged.
    	Method ownerMethod = Exception.class.getMethod("initCause", new Class[] {Throwable.class});
      ownerMethod.invoke(this, new Object[] {cause});
    }

    catch (RuntimeException x)
    { throw x; }
    catch (Exception x)
    { setCause(cause); }
    
    return this;
  }



  private void setCause(Throwable cause)
  {
    
	  // Same rules as Throwable.initCause(): an exception cannot be its own cause, and the cause
	  // may be set only once.
	  if ( this == cause )
    { throw new IllegalArgumentException(); }

    else if ( mCauseInitialized )
    { throw new IllegalStateException(); }

    else
    {
      mCause = cause;
      mCauseInitialized = true;
    }

  }



  public Throwable getCauseEx()
  {
    Throwable cause = null;

    try
    {
    	Method ownerMethod = Exception.class.getMethod("getCause");
      cause = (Throwable) ownerMethod.invoke(this);
    }

    catch (RuntimeException x)
    { throw x; }

    catch (Exception x)
    { cause = mCause; }

    return cause;
  }




  /**
    Implement ConstructorReflectional.getConstructionalProperties()
  */
  public Vector<Object> getConstructionalProperties()
  {
    Vector<Object> v = new Vector<Object>(3);
    String message = getMessage();

    // A null or empty message and a null cause are left out, so the vector holds zero to two items
    // matching one of the four constructors. An empty message comes back as null.
    if ( (message != null) && (message.length() > 0) )
      v.addElement(message);

    Throwable cause = getCauseEx();

    if ( cause != null )
      v.addElement(cause);

    return v;
  }




}
