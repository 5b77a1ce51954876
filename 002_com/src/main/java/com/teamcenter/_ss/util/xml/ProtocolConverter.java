/*
 * Translates class names between this code's protocol version "1.3" and one target protocol so
 * that objects can be written and read by a peer using the other version. setProtocol decides
 * whether translation is on by comparing the target with "1.3", and it stores the result in
 * mConversionNeeded. convertForEncode turns a local Class into the name to send. convertForDecode
 * turns a received name back into a local class name. Both methods return the plain name whenever
 * translation is off or the name has no entry in their tables. A shared instance targeting "1.0"
 * is created at class load, so translation starts out on for it.
 */
package com.teamcenter._ss.util.xml;

import com.teamcenter._ss.util.SSOSessionInfo;
import com.teamcenter.ss.HttpCookieToken;
import com.teamcenter.ss.HttpHeaderToken;
import com.teamcenter.ss.SSOAppToken;
import com.teamcenter.ss.SSOAuthorizationException;
import com.teamcenter.ss.SSOConfigurationException;
import com.teamcenter.ss.SSODuplicateHandleException;
import com.teamcenter.ss.SSOException;
import com.teamcenter.ss.SSOInvalidSessionException;
import com.teamcenter.ss.SSOInvalidTokenException;
import com.teamcenter.ss.SSOLoginFailureException;
import com.teamcenter.ss.SSOLoginInput;
import com.teamcenter.ss.SSOLoginStatus;
import com.teamcenter.ss.SSOStringHashtable;
import com.teamcenter.ss.SSOSystemException;
import com.teamcenter.ss.SSOToken;
import com.teamcenter.ss.util.ObjectWrapper;

/**
 * This class knows 2 protocols:
 * my compiled protocol & a target protocol.
 * It will converts objects to the target protocol when asked to encode objects from my.
 * It also converts objects from the target protocol to my compiled protocol when asked to decode.
 */
public class ProtocolConverter
{

	/**
	 * Target-protocol class names, one for each local type in the tables below. Each encode entry
	 * has a matching decode entry, so a name survives a round trip; adding a type means adding it
	 * to both chains. The Exception entry maps a name to itself.
	 */
	private String v10_OBJECT_WRAPPER = "com.mivaren.tc.sso.util.ObjectWrapper";
	private String v10_SSO_LOGIN_STATUS = "com.mivaren.tc.sso.SSOLoginStatus";
	private String v10_SSO_SESSION_INFO = "com.mivaren.tc._sso.SSOSessionInfo";
	private String v10_SSO_TOKEN = "com.mivaren.tc.sso.SSOToken";
	private String v10_SSO_APP_TOKEN = "com.mivaren.tc.sso.SSOAppToken";
	private String v10_HTTP_COOKIE_TOKEN = "com.mivaren.tc.sso.HttpCookieToken";
	private String v10_HTTP_HEADER_TOKEN = "com.mivaren.tc.sso.HttpHeaderToken";
	private String v10_SSOSTRINGHASHTABLE ="com.mivaren.tc.sso.SSOStringHashtable" ;
	private String v10_SSOLOGININPUT ="com.mivaren.tc.sso.SSOLoginInput" ;
	private String v10_EXCEPTION ="java.lang.Exception" ;
	private String v10_SSOAUTHORIZATIONEXCEPTION ="com.mivaren.tc.sso.SSOAuthorizationException";
	private String v10_SSOCONFIGURATIONEXCEPTION ="com.mivaren.tc.sso.SSOConfigurationException";
	private String v10_SSODUPLICATEHANDLEEXCEPTION ="com.mivaren.tc.sso.SSODuplicateHandleException";
	private String v10_SSOEXCEPTION ="com.mivaren.tc.sso.SSOException";
	private String v10_SSOINVALIDSESSIONEXCEPTION ="com.mivaren.tc.sso.SSOInvalidSessionException";
	private String v10_SSOINVALIDTOKENEXCEPTION ="com.mivaren.tc.sso.SSOInvalidTokenException";
	private String v10_SSOLOGINFAILUREEXCEPTION ="com.mivaren.tc.sso.SSOLoginFailureException";
	private String v10_SSOSYSTEMEXCEPTION ="com.mivaren.tc.sso.SSOSystemException";

	/**
	 * Stays null until setProtocol receives a non-null version.
	 */
	private String mTargetProt = null;
	private static String MY_PROTOCOL_VERSION = "1.3";
	/**
	 * Because "1.0" differs from "1.3", this shared instance translates names from the start. A
	 * setProtocol call on it changes the behaviour for every caller of getConverter.
	 */
	private static ProtocolConverter singleCon = new ProtocolConverter("1.0");
	private boolean mConversionNeeded = false;

	public ProtocolConverter(String version)
	{
		mTargetProt = null;
		// A null version leaves the target null and translation off.
		setProtocol(version);
	}

	/**
	 * Returns true if a conversion is needed
	 */
	public boolean conversionNeeded()
	{
		return mConversionNeeded;
	}
	
	/**
	 * Set the protocol to a target protocol.
	 */
	public void setProtocol(String version)
	{
		// A null version is ignored, so the previous target and flag both stay as they were.
		if(version == null)
		{
			return;
		}
		
		// This is an exact string match. "1.3" turns translation off, while "1.30" or " 1.3" count
		// as different versions and turn it on.
		if(MY_PROTOCOL_VERSION.equals(version))
		{
			mTargetProt = MY_PROTOCOL_VERSION;
			mConversionNeeded = false;
		}
		else
		{
			// Any version other than "1.3" gets the same fixed table, not only "1.0".
			mTargetProt = version;
			mConversionNeeded = true;
		}	
	}
	
	public String getProtocol()
	{
		return mTargetProt;
	}
	
	/**
	 * single handle that all usage can share for this class
	 */
	public static ProtocolConverter getConverter()
	{
		return singleCon;
	}

	/*
	 * Return the appropriate protocol based class name to use
	 * during an encode operation.
	 */
	public String convertForEncode(Class<?> clazz)
	{		
		String cName = null;
		// Classes are matched with equals, so a subclass of a listed type is not matched. It falls
		// through with cName still null and is sent under its own name.
		if(mConversionNeeded)
		{
			if (SSOSessionInfo.class.equals(clazz))
				cName=v10_SSO_SESSION_INFO;
			else if (ObjectWrapper.class.equals(clazz))
				cName=v10_OBJECT_WRAPPER;
			else if (SSOLoginStatus.class.equals(clazz))
				cName=v10_SSO_LOGIN_STATUS;
			else if (SSOToken.class.equals(clazz))
				cName=v10_SSO_TOKEN;
			else if (SSOAppToken.class.equals(clazz))
				cName=v10_SSO_APP_TOKEN;
			else if (HttpCookieToken.class.equals(clazz))
				cName=v10_HTTP_COOKIE_TOKEN;
			else if (HttpHeaderToken.class.equals(clazz))
				cName=v10_HTTP_HEADER_TOKEN;
			else if (SSOStringHashtable.class.equals(clazz))
				cName=v10_SSOSTRINGHASHTABLE;
			else if (SSOLoginInput.class.equals(clazz))
				cName=v10_SSOLOGININPUT;
			else if (Exception.class.equals(clazz))
				cName=v10_EXCEPTION;
			else if (SSOAuthorizationException.class.equals(clazz))
				cName=v10_SSOAUTHORIZATIONEXCEPTION;
			else if (SSOConfigurationException.class.equals(clazz))
				cName=v10_SSOCONFIGURATIONEXCEPTION;
			else if (SSODuplicateHandleException.class.equals(clazz))
				cName=v10_SSODUPLICATEHANDLEEXCEPTION;
			else if (SSOException.class.equals(clazz))
				cName=v10_SSOEXCEPTION;
			else if (SSOInvalidSessionException.class.equals(clazz))
				cName=v10_SSOINVALIDSESSIONEXCEPTION;
			else if (SSOInvalidTokenException.class.equals(clazz))
				cName=v10_SSOINVALIDTOKENEXCEPTION;
			else if (SSOLoginFailureException.class.equals(clazz))
				cName=v10_SSOLOGINFAILUREEXCEPTION;
			else if (SSOSystemException.class.equals(clazz))
				cName=v10_SSOSYSTEMEXCEPTION;			
		}

		// This covers both the off mode and unlisted classes. For example, String.class yields
		// "java.lang.String". A null class fails here with a NullPointerException.
		if(mConversionNeeded == false || cName == null)
		{
			cName = clazz.getName();
		}

		return cName;
	}

	/**
	 * When in conversion mode, map a target protocol class name to its
	 * MY_PROTOCOL_VERSION equivalent.
	 */
	public String convertForDecode(String cName)
	{
		String aName = null;

		if(cName == null)
		{
			// A null name returns null before any lookup, whatever the mode.
			return null;
		}

		if(mConversionNeeded)
		{	
			// This is the reverse of the encode table. For example, the target token name becomes
			// SSOToken.class.getName(), the same class that convertForEncode maps from.
			if (v10_SSO_SESSION_INFO.equals(cName))
				aName=SSOSessionInfo.class.getName();
			else if (v10_OBJECT_WRAPPER.equals(cName))
				aName=ObjectWrapper.class.getName();
			else if (v10_SSO_LOGIN_STATUS.equals(cName))
				aName=SSOLoginStatus.class.getName();
			else if (v10_SSO_TOKEN.equals(cName))
				aName=SSOToken.class.getName();
			else if (v10_SSO_APP_TOKEN.equals(cName))
				aName=SSOAppToken.class.getName();
			else if (v10_HTTP_COOKIE_TOKEN.equals(cName))
				aName=HttpCookieToken.class.getName();
			else if (v10_HTTP_HEADER_TOKEN.equals(cName))
				aName=HttpHeaderToken.class.getName();	
			else if (v10_SSOSTRINGHASHTABLE.equals(cName))
				aName=SSOStringHashtable.class.getName();
			else if (v10_SSOLOGININPUT.equals(cName))
				aName=SSOLoginInput.class.getName();
			else if (v10_EXCEPTION.equals(cName))
				aName=Exception.class.getName();
			else if (v10_SSOAUTHORIZATIONEXCEPTION.equals(cName))
				aName=SSOAuthorizationException.class.getName();
			else if (v10_SSOCONFIGURATIONEXCEPTION.equals(cName))
				aName=SSOConfigurationException.class.getName();
			else if (v10_SSODUPLICATEHANDLEEXCEPTION.equals(cName))
				aName=SSODuplicateHandleException.class.getName();
			else if (v10_SSOEXCEPTION.equals(cName))
				aName=SSOException.class.getName();
			else if (v10_SSOINVALIDSESSIONEXCEPTION.equals(cName))
				aName=SSOInvalidSessionException.class.getName();
			else if (v10_SSOINVALIDTOKENEXCEPTION.equals(cName))
				aName=SSOInvalidTokenException.class.getName();
			else if (v10_SSOLOGINFAILUREEXCEPTION.equals(cName))
				aName=SSOLoginFailureException.class.getName();
			else if (v10_SSOSYSTEMEXCEPTION.equals(cName))
				aName=SSOSystemException.class.getName();	
		}

		// Names not in the table, and every name when translation is off, are returned unchanged.
		// For example, "java.lang.String" comes back as it is.
		if(mConversionNeeded == false || aName == null)
		{
			aName = cName;
		}

		return aName;
	}

}
