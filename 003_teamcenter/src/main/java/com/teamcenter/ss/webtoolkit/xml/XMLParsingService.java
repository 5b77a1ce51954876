package com.teamcenter.ss.webtoolkit.xml;

import com.teamcenter.ss.webtoolkit.service.Service;
import com.teamcenter.ss.webtoolkit.util.datanode.TreeDataNode;
import com.teamcenter.ss.webtoolkit.xml.plug.XMLPlugException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 *	This service handles the parsing of XML into a tree. <br>
 *	<br>
 */

public interface XMLParsingService extends Service
{
    //**********************************************************************
    //**
    //**     XMLParsingService Interface.
    //**
    //**********************************************************************

	//
	//	Public Methods.
	//

	/**
	 * This method creates an entire tree of datanodes that represents the <br>
	 * XML markup in the document. <br>
	 * 
	 *	@param  theInput   A stream of input that contains XML markup. <br>
	 *	@param  theName    The name of the new node that will be returned. <br>                   
	 *	@param  isValidating  Whether or not a validating parser should be used
	 *	@param  isNSaware     Whether or not namespaces will be supported.
	 * 	
	 * @return The root node of the tree. <br>
	 * 
	 * @throws XMLPlugException if the stream can't be parsed <br>
	 * <br>
	 */
	public abstract TreeDataNode parseStream(InputStream theInput,
														  String theName, 
														  boolean isValidating,
                                                          boolean isNSaware)
		throws XMLPlugException;

	/**
	 * Parses the XML markup in the stream into a DOM document. <br>
	 */
	public abstract Document parseStream(InputStream theInput,
														  String theName,
														  boolean isValidating)
		throws ParserConfigurationException, SAXException, IOException;
}
