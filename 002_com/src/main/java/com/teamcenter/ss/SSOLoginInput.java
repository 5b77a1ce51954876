package com.teamcenter.ss;

import com.teamcenter._ss.util.Base64Encoder;

import java.math.BigInteger;
import java.security.cert.X509Certificate;

import javax.security.auth.x500.X500Principal;

/**
 * <p> This class represents the name/value pairs passed into the container.</p>
 * <p> This class is only a wrapper around a Hashtable and is not expected to do anything
 * more than that.</p>
 * 
 */

public class SSOLoginInput extends SSOStringHashtable
{
	private static final long serialVersionUID = -3207270295657763109L;
	public final static String USERNAME = "User";
	public final static String PASSWORD = "Password";
	public final static String LOCALE = "UserLocale";
	public final static String NEWPASSWORD = "NewPassword";
	
    /**
     * Name for the key to put the X509 cert serial number
     */
    public static final String X509_SUB_SERIAL_NUMBER = "X509SubjectSerialNumber";
    
    /**
     * Name for the key to put the X509 cert issuer principal
     */
    public static final String X509_ISSUER_PRINCIPAL = "X509IssuerPrincipal";

	/**
	 * Pass through to the Hashtable, storing an empty string in place of a null value.
	 * @param key  should not be null
	 * @param value should not be null, if it is an empty string is substituted.
	 */
	public String put( String key, String value )
	{
		return super.put( key , value == null ? "" : value );
	}

	/**
	 * Store the serial number & IssuerPrincipal of the X509 cert in the Login
	 * object such that the server can identify the user without username/password
	 * @param cert  The cert whose Issuer and Serial number will be stored in the login object
	 */
	public void setX509Principal(X509Certificate cert) {
		if (cert == null) return;
	    put(X509_SUB_SERIAL_NUMBER, cert.getSerialNumber().toString(10));
	    put(X509_ISSUER_PRINCIPAL, Base64Encoder.bytesToBase64(cert.getIssuerX500Principal().getEncoded()));
	}
	
	/**
	 * Asks whether or not the SubjectSerialNumber and IssuerPrincipal hashed with this Login object
	 * are equal to those drawn from the given certificate.
	 * 
	 * @param cert The certificate to test for
	 * @return If the Issuer and Serial Number hashed with this Login object have the same 
	 * values as the given certificate
	 * @throws SSOSystemException If there is a corruption problem in the
	 * (Base64-ness) of the IssuerPrincipal in this Login object
	 */
	public boolean equalsX509Identity(X509Certificate cert) throws SSOSystemException {
	    if ((this.get(X509_SUB_SERIAL_NUMBER) == null) || (this.get(X509_ISSUER_PRINCIPAL) == null))
	        return false;
	    
	    return cert.getSerialNumber().equals(new BigInteger(this.get(X509_SUB_SERIAL_NUMBER),10)) &&
	    cert.getIssuerX500Principal().equals(new X500Principal(Base64Encoder.base64ToBytes(this.get(X509_ISSUER_PRINCIPAL))));
    
	}
}
