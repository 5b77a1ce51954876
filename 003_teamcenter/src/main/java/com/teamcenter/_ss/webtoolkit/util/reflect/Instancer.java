package com.teamcenter._ss.webtoolkit.util.reflect;

import com.teamcenter._ss.util.OsUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Creates objects from class names.
 */
public final class Instancer
{
    private Instancer()
    {
    }

    /**
     * Creates an instance of the named class through the public constructor
     * that takes the given arguments.
     *
     * @param className Fully qualified name of the class.
     * @param args Constructor arguments; null for the no-argument constructor.
     * @return The new instance.
     * @throws ClassNotFoundException if the class cannot be found.
     * @throws InstantiationException if no public constructor takes the arguments,
     *         the class is abstract, or the constructor fails.
     * @throws IllegalAccessException if the constructor is not accessible.
     */
    public static Object newInstanceEx(String className, Object[] args)
        throws ClassNotFoundException, InstantiationException, IllegalAccessException
    {
        if( className == null )
        {
            throw new ClassNotFoundException("No class name given");
        }

        Object[] actual = (args == null) ? new Object[0] : args;

        for( Constructor<?> constructor : Class.forName(className).getConstructors() )
        {
            if( constructor.getParameterCount() != actual.length )
            {
                continue;
            }
            try
            {
                return constructor.newInstance(actual);
            }
            catch( IllegalArgumentException e )
            {
                // the argument types do not fit this constructor: try the next
            }
            catch( InvocationTargetException e )
            {
                InstantiationException ie = new InstantiationException("Constructor of " + className + " failed: " + e.getCause());
                ie.initCause(e.getCause());
                throw ie;
            }
        }

        throw new InstantiationException("No public constructor of " + className + " takes " + actual.length + " argument(s)");
    }

    /**
     * Creates an instance of the named class, as newInstanceEx does, but
     * logs a failure instead of throwing it.
     *
     * @param className Fully qualified name of the class.
     * @param args Constructor arguments; null for the no-argument constructor.
     * @return The new instance, or null if it could not be created.
     */
    public static Object newInstance(String className, Object[] args)
    {
        try
        {
            return newInstanceEx(className, args);
        }
        catch( ReflectiveOperationException | RuntimeException e )
        {
            OsUtil.error("Instancer.newInstance: cannot create " + className, e, OsUtil.NO_ERRORCODE);
            return null;
        }
    }
}
