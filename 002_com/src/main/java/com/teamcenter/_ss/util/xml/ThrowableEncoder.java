package com.teamcenter._ss.util.xml;

/**
 * Encodes a throwable that is not one of the SSO exceptions (such as the
 * IOException that caused one) as a <code>java.lang.Exception</code> struct.
 * Like {@link com.teamcenter.ss.util.CompatibleCausallyException}, its members
 * are the message when there is one and the cause when there is one, so that the
 * struct rebuilds through one of the public constructors of Exception.
 */
public class ThrowableEncoder implements XMLEncoder
{
    @Override
    public String objectToXML(Object object)
    {
        Throwable throwable = (Throwable) object;
        StringBuffer xml = new StringBuffer("<struct type=\"")
            .append(ProtocolConverter.getConverter().convertForEncode(Exception.class))
            .append("\">");

        String message = throwable.getMessage();
        if ( message != null && message.length() > 0 )
        {
            xml.append(XMLEncoderUtil.objectToXML(message));
        }
        if ( throwable.getCause() != null )
        {
            xml.append(XMLEncoderUtil.objectToXML(throwable.getCause()));
        }
        xml.append("</struct>");
        return xml.toString();
    }
}
