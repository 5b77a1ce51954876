package com.teamcenter.ss.util;

/**
 * Common constants.
 */
public class TcSSCommonConstants
{
	/**
	 * Each value is a literal string, so code that matches against it depends on the exact
	 * spelling and case given here.
	 */
	public static final String SESSION_AGENT_PORT_FILE = "SessionAgentPort";
	public static final String SESSION_AGENT_PING_COMMAND = "SessionAgentPing";
	/**
	 * The command names from here to logout are in camel case, unlike the ping command above.
	 */
	public static final String SESSION_AGENT_GETLOCALE_COMMAND = "getLocale";
	public static final String SESSION_AGENT_GETSESSION_COMMAND = "getSession";
	public static final String SESSION_AGENT_GENERATESSOAPPTOKEN_COMMAND = "generateSSOAppToken";
	public static final String SESSION_AGENT_GENERATESSOTOKENS_COMMAND = "generateSSOTokens";
	public static final String SESSION_AGENT_GETPROXYAUTHORIZATIONCOOKIE_COMMAND = "getProxyAuthorizationCookie";
	public static final String SESSION_AGENT_LOGOUT_COMMAND = "logout";
	/**
	 * The two proxy names are lower case with underscores, while PUBLICKEY and AUTHENTICATED are
	 * upper case without separators.
	 */
	public static final String PROXY_CREDENTIALS_PARAM = "proxy_creds";
	public static final String PROXY_KEY_PARAM = "proxy_key";
	public static final String PUBLIC_KEY_PARAM = "PUBLICKEY";
	public static final String AUTHENTICATED_PARAM = "AUTHENTICATED";

	/**
	 * These keys are lower case and share a session_agent prefix, which sets them apart from the
	 * command names above.
	 */
	public static final String SESSION_AGENT_MODE = "session_agent_mode";
	public static final String SESSION_AGENT_ID = "session_agent_id";
	public static final String SESSION_AGENT_URL = "session_agent_url";
	public static final String SESSION_AGENT_ORIGIN_URL = "session_agent_origin_url";
	public static final String SESSION_AGENT_TOKEN = "session_agent_token";
	/**
	 * These two values are the standard CORS response header names, spelled exactly as HTTP
	 * defines them.
	 */
	public static final String ACCESS_CONTROL_ALLOW_ORIGIN = "Access-Control-Allow-Origin";
	public static final String ACCESS_CONTROL_ALLOW_CREDENTIALS = "Access-Control-Allow-Credentials";
	public static final String CSRF_COOKIE = "csrf_cookie";

	// SSO parameters
	public static final String IDP_AUTH_ID = "IDP_AUTH_ID";
	/**
	 * This dotted key differs from the upper-case names around it, and of the three values that
	 * follow, none is lower case.
	 */
	public static final String FEDERATION_TYPE = "tcsso.federation_type";
	public static final String FEDERATION_TYPE_SAMAUTH = "SAMAUTH";
	public static final String FEDERATION_TYPE_SAML = "SAML";
	public static final String FEDERATION_TYPE_NONE = "none";
	public static final String POST_LOGOUT_REDIRECT_URI = "POST_LOGOUT_REDIRECT_URI";
	public static final String CUSTOM_LOGOUT_PARAM = "CUSTOM_LOGOUT_REF";
	/**
	 * This key shares the tcsso prefix with FEDERATION_TYPE.
	 */
	public static final String SESSION_AGENT_CUSTOM_LOGOUT_ATTR = "tcsso.session_agent.CustomLogout.Files";
	public static final String SSO_UNKNOWN_USER = "SSO_UNKNOWN_USER";
}
