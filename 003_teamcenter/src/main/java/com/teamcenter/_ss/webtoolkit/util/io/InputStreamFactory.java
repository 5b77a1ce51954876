package com.teamcenter._ss.webtoolkit.util.io;

import com.teamcenter.ss.webtoolkit.util.io.InputStreamSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Opens input streams to files, classpath resources and URLs.
 */
public class InputStreamFactory implements InputStreamSource
{
    private static final InputStreamFactory cmInstance = new InputStreamFactory();

    /**
     * Gets the shared factory.
     *
     * @return The factory.
     */
    public static InputStreamFactory getInstance()
    {
        return cmInstance;
    }

    /**
     * Opens the location, which is tried as a file path, then as a classpath
     * resource, then as a URL.
     *
     * @param uri File path, classpath resource name or URL.
     * @return The open stream.
     * @throws IOException if the location cannot be found or opened.
     */
    @Override
    public InputStream getInputStream(String uri) throws IOException
    {
        File file = new File(uri);
        if( file.isFile() )
        {
            return new FileInputStream(file);
        }

        InputStream stream = getClass().getResourceAsStream(uri.startsWith("/") ? uri : "/" + uri);
        if( stream != null )
        {
            return stream;
        }

        try
        {
            return new URL(uri).openStream();
        }
        catch( MalformedURLException e )
        {
            throw new FileNotFoundException("No file, classpath resource or URL: " + uri);
        }
    }
}
