package com.teamcenter.ss.webtoolkit.util.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Provides access to input streams. <br>
 * 
 * Makes it possible to open an input stream to an arbitrary location. <br>
 * Details relating to the location that is being accessed are "hidden" from <br>
 * the client.<br>
 * 
 */

public interface InputStreamSource
{

	//
	//  Public Methods.
	//

	/**
	 * Gets an input stream from the given location. <br>                         
	 *                                                                                                          
	 * Default Implementation: None, as this is an interface. <br>                
	 *                                                                            
	 *   @param  uri   A URI pertaining to the resource location. <br>     
	 *                                                                            
	 *                                                                                           
	 * @return The input stream to read from the given location. <br>             
	 *                                                                            
	 */
	public abstract InputStream getInputStream(String uri) throws IOException;
}
