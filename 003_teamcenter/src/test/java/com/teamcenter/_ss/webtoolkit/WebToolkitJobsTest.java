/*
 * Drives the toolkit end to end through one application parsed from the test XML. Each test
 * fetches services from its broker by interface class and casts them. It then checks
 * configuration, object instancing, login and logout, localised text and browser detection.
 * newRequest builds the execution context that the login and text tests pass to the services,
 * carrying the credentials under the J_USERNAME and J_PASSWORD keys.
 */
package com.teamcenter._ss.webtoolkit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamcenter._ss.webtoolkit.login.LogoutCommand;
import com.teamcenter._ss.webtoolkit.login.SimpleLoginManager;
import com.teamcenter.ss.webtoolkit.context.ApplicationContext;
import com.teamcenter.ss.webtoolkit.context.ConfigService;
import com.teamcenter.ss.webtoolkit.context.ContextFactory;
import com.teamcenter.ss.webtoolkit.context.ExecutionContext;
import com.teamcenter.ss.webtoolkit.context.Initializable;
import com.teamcenter.ss.webtoolkit.context.ObjectManager;
import com.teamcenter.ss.webtoolkit.context.UserContext;
import com.teamcenter.ss.webtoolkit.i18n.SSOXMLI18n;
import com.teamcenter.ss.webtoolkit.login.LoginManagerService;
import com.teamcenter.ss.webtoolkit.servlet.AppletTagBean;
import com.teamcenter.ss.webtoolkit.servlet.ServletConstants;
import com.teamcenter.ss.webtoolkit.servlet.TextLookup;
import com.teamcenter.ss.webtoolkit.servlet.WebBrowser;
import com.teamcenter.ss.webtoolkit.util.collections.StringStore;

import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The web toolkit jobs W1-W5 of PROJECT.md. */
class WebToolkitJobsTest
{
    /**
     * JUnit Jupiter creates a new test instance for each test method by default, so every test
     * gets a freshly parsed application and no login state leaks between tests.
     */
    private final ApplicationContext mApp = WebToolkitTestSupport.createApp("webtoolkit/test-app.xml");

    /**
     * Builds a user context with the German locale and wraps it in an execution context, passing
     * null as the first argument, then stores the credentials as the request's attributes; w4
     * relies on that German locale for its text lookup.
     */
    private ExecutionContext newRequest(String user, String password)
    {
        ContextFactory contexts = (ContextFactory) mApp.getServiceBroker().getService(ContextFactory.class);
        UserContext userContext = contexts.createUserContext(user);
        userContext.setLocale(Locale.GERMANY);
        ExecutionContext request = contexts.createExecutionContext(null, userContext);
        request.setAttrValue(LoginManagerService.J_USERNAME, user);
        request.setAttrValue(LoginManagerService.J_PASSWORD, password);
        return request;
    }

    @Test
    void w1CreateAppRegistersServiceAndConfigurationFromXml()
    {
        // The login manager's class and the logout entry's attributes (tcf.tag, class, page) are
        // all expected to come from the XML, so changing the test file changes these assertions.
        assertInstanceOf(SimpleLoginManager.class, mApp.getServiceBroker().getService(LoginManagerService.class));
        StringStore logout = ((ConfigService) mApp.getServiceBroker().getService(ConfigService.class)).getConfiguration("logout");
        assertEquals("command", logout.getAttrValue("tcf.tag"));
        assertEquals(LogoutCommand.class.getName(), logout.getAttrValue("class"));
        assertEquals("bye.jsp", logout.getAttrValue("page"));
    }

    @Test
    void w2GetNewInstanceGivesNamedInitialisedLogoutCommand()
    {
        // getNewInstance works from the configuration id, so the returned object must carry that
        // name, the very same application context instance and the page value of the
        // configuration.
        Initializable command = ((ObjectManager) mApp.getServiceBroker().getService(ObjectManager.class)).getNewInstance("logout");
        assertInstanceOf(LogoutCommand.class, command);
        assertEquals("logout", command.getName());
        assertSame(mApp, command.getApplicationContext());
        assertEquals("bye.jsp", command.getConfiguration().getAttrValue("page"));
    }

    @Test
    void w3LoginWithRightAndWrongPasswordThenLogout()
    {
        LoginManagerService loginManager = (LoginManagerService) mApp.getServiceBroker().getService(LoginManagerService.class);
        // A wrong password must fail; the correct attempt then runs on a separate request built by
        // newRequest, so the failure leaves nothing behind that the second login could see.
        assertFalse(loginManager.login(newRequest("alice", "wrong")));

        ExecutionContext request = newRequest("alice", "alice");
        assertTrue(loginManager.login(request));
        ((LogoutCommand) ((ObjectManager) mApp.getServiceBroker().getService(ObjectManager.class)).getNewInstance("logout")).execute(request);
        assertFalse(loginManager.isLoggedOn(request));
    }

    @Test
    void w4TextFromXmlBundleFallsBackToLanguageAndMissingKeyGivesKey()
    {
        // The fake request answers getAttribute from the same map, so the application and the
        // execution context are found under the servlet constant keys.
        TextLookup text = TextLookup.getTextLookup(WebToolkitTestSupport.request(Map.of(
            ServletConstants.GLOBAL_NAMESPACE, mApp, ServletConstants.EXECUTION_CONTEXT, newRequest("bob", "bob"))));
        // The locale is Locale.GERMANY, and per the test's name the text comes through the
        // fallback to the language-only bundle, with Bob substituted as the message's first
        // argument.
        assertEquals("Hallo Bob, willkommen", text.getText("TestMessages", "hello", "Bob"));
        // A key missing from the bundle comes back as the key itself rather than null or an
        // exception.
        assertEquals("no.such.key", SSOXMLI18n.getText("TestMessages", Locale.GERMANY, "no.such.key"));
    }

    @Test
    void w5WebBrowserFromUserAgentAndAppletTagForIt() throws Exception
    {
        // Only the User-Agent header is supplied; this Firefox string must be reported as Mozilla
        // with the rv version 128.0.
        WebBrowser browser = new WebBrowser(WebToolkitTestSupport.request(Map.of(WebBrowser.USER_AGENT,
            "Mozilla/5.0 (X11; Linux x86_64; rv:128.0) Gecko/20100101 Firefox/128.0")));
        assertEquals("Mozilla 128.0", browser.toString());

        AppletTagBean tag = new AppletTagBean();
        tag.setName("agent");
        tag.setCode("Agent.class");
        // Height is never set, so the tag is expected to write HEIGHT="0", and the unset codebase,
        // type and pluginspage appear as empty strings.
        tag.setWidth(10);
        WebToolkitTestSupport.StringJspWriter out = new WebToolkitTestSupport.StringJspWriter();
        // For this browser makeTag must write an EMBED element, starting with a newline, into the
        // collecting writer.
        tag.makeTag(browser, out);
        assertTrue(out.mText.toString().startsWith("\n<EMBED NAME=\"agent\" CODE=\"Agent.class\" CODEBASE=\"\""), out.mText.toString());
        assertTrue(out.mText.toString().contains("WIDTH=\"10\" HEIGHT=\"0\" TYPE=\"\" PLUGINSPAGE=\"\" MAYSCRIPT=\"true\" >\n</EMBED>\n"));
    }
}
