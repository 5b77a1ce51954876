package com.teamcenter.ss.example;

import com.teamcenter._ss.webtoolkit.context.BasicXMLAppFactory;
import com.teamcenter._ss.webtoolkit.util.collections.BasicStringStore;
import com.teamcenter.ss.webtoolkit.command.Command;
import com.teamcenter.ss.webtoolkit.context.ApplicationContext;
import com.teamcenter.ss.webtoolkit.context.ContextFactory;
import com.teamcenter.ss.webtoolkit.context.ExecutionContext;
import com.teamcenter.ss.webtoolkit.context.ObjectManager;
import com.teamcenter.ss.webtoolkit.context.UserContext;
import com.teamcenter.ss.webtoolkit.i18n.ResourceLookup;
import com.teamcenter.ss.webtoolkit.login.LoginManagerService;
import com.teamcenter.ss.webtoolkit.service.ServiceBroker;

import java.util.Locale;

/**
 * Example of the web toolkit: bootstraps an application from its XML file,
 * logs a user in through the login manager and out through the logout
 * command, and reports both with texts from an XML resource bundle.
 * It plays the part of the servlet application; the toolkit does the rest.
 */
public final class WebToolkitExample
{
    private static final String APP_XML = "com/teamcenter/ss/example/webtoolkit-app.xml";
    private static final String BUNDLE = "com.teamcenter.ss.example.ExampleMessages";

    private WebToolkitExample()
    {
    }

    /**
     * Runs the example.
     *
     * @param args Not used.
     */
    public static void main(String[] args)
    {
        // SimpleLoginManager accepts a password equal to the user name.
        String userName = "alice";

        BasicStringStore appConfig = new BasicStringStore();
        appConfig.setAttrValue(BasicXMLAppFactory.APP_XML_FILE, APP_XML);
        ApplicationContext app = new BasicXMLAppFactory().createApp(appConfig);
        ServiceBroker broker = app.getServiceBroker();

        ContextFactory contexts = (ContextFactory) broker.getService(ContextFactory.class);
        UserContext user = contexts.createUserContext(userName);
        user.setLocale(Locale.US);
        ExecutionContext request = contexts.createExecutionContext(null, user);
        request.setAttrValue(LoginManagerService.J_USERNAME, userName);
        request.setAttrValue(LoginManagerService.J_PASSWORD, userName);

        LoginManagerService loginManager = (LoginManagerService) broker.getService(LoginManagerService.class);
        boolean loggedIn = loginManager.login(request);
        System.out.println(ResourceLookup.getText(app, BUNDLE, request.getLocale(), "loggedIn",
                                                  userName, String.valueOf(loggedIn)));

        ObjectManager objects = (ObjectManager) broker.getService(ObjectManager.class);
        Command logout = (Command) objects.getNewInstance("logout");
        logout.execute(request);
        System.out.println(ResourceLookup.getText(app, BUNDLE, request.getLocale(), "loggedOut",
                                                  userName, logout.getName(), String.valueOf(!loginManager.isLoggedOn(request))));
    }
}
