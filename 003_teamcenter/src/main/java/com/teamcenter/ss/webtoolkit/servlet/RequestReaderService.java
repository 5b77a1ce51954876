package com.teamcenter.ss.webtoolkit.servlet;

import com.teamcenter.ss.webtoolkit.service.Service;

import javax.servlet.http.HttpServletRequest;

/**
 * A service that provides request readers for servlet requests.<br>
 * 
 */
public interface RequestReaderService extends Service
{
    //  
    //  
    //   Abstract Methods.
    //
	
    /**
     * Returns a request reader for the given servlet request. <br>
     * 
     * @param aRequest Request to be read.
     * @return RequestReader for this request.<br>
     */
     public abstract RequestReader getRequestReader(HttpServletRequest aRequest);
}
