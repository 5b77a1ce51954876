/*
 * Checks the rules beneath the toolkit jobs. These cover order and overwrite in the string store,
 * and which user-context attributes survive serialization. They also cover message formatting of
 * apostrophes and unusable patterns. Last, they cover app creation and XML parsing given a bad
 * service class, a missing file, malformed markup, and a document that breaks its own DTD. The
 * file-based test writes its XML into a JUnit temporary directory.
 */
package com.teamcenter._ss.webtoolkit;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamcenter._ss.webtoolkit.context.BasicUserContext;
import com.teamcenter._ss.webtoolkit.login.AbstractLoginManager;
import com.teamcenter._ss.webtoolkit.util.collections.BasicStringStore;
import com.teamcenter._ss.webtoolkit.util.reflect.Instancer;
import com.teamcenter._ss.webtoolkit.util.string.MessageFormatter;
import com.teamcenter._ss.webtoolkit.xml.BasicXMLParsingService;
import com.teamcenter.ss.webtoolkit.context.ApplicationContext;
import com.teamcenter.ss.webtoolkit.context.ConfigService;
import com.teamcenter.ss.webtoolkit.context.ObjectManager;
import com.teamcenter.ss.webtoolkit.login.LoginManagerService;
import com.teamcenter.ss.webtoolkit.xml.plug.XMLPlugException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.SAXException;

/** The rules and error paths the web toolkit jobs rest on. */
class WebToolkitRulesTest
{
    @Test
    void storesKeepFirstOrderOverwriteInPlaceAndUserContextSerializes() throws Exception
    {
        BasicStringStore store = new BasicStringStore();
        store.setAttrValue("a", "1");
        store.setAttrValue("b", "2");
        // Overwriting a keeps its first position, so the names stay a, b and index 0 yields the
        // new value 3.
        store.setAttrValue("a", "3");
        assertArrayEquals(new String[] { "a", "b" }, store.getAttrNames());
        assertEquals("3", store.getAttrValue(0));
        // Unknown names and out-of-range indexes (2 in a two-entry store) both give null instead
        // of throwing.
        assertNull(store.getAttrValue("c"));
        assertNull(store.getAttrName(2));
        assertEquals("{a=3, b=2}", store.toString());

        BasicUserContext user = new BasicUserContext("carol");
        // The user context already holds an attribute of its own, so the socket object becomes the
        // second; comparing against indexes 0 and 1 checks that getAttrNames lists both in order.
        user.setAttrValue("socket", new Object());
        assertArrayEquals(new String[] { user.getAttrName(0), user.getAttrName(1) }, user.getAttrNames());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(user);
        // A plain Object is not Serializable, yet writing succeeds and the copy holds only
        // tcf.username: the socket entry does not come back.
        BasicUserContext copy = (BasicUserContext) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertArrayEquals(new String[] { "tcf.username" }, copy.getAttrNames());
        assertEquals("carol", copy.getUserName());
    }

    @Test
    void messagesKeepApostrophesAndUnformattableOnesStayAsTheyAre()
    {
        // In java.text.MessageFormat a single apostrophe starts a quoted section, so this expects
        // the formatter to keep apostrophes literal and still fill {0}.
        assertEquals("it's Dan's", MessageFormatter.format("it's {0}'s", "Dan"));
        // {x} is not a valid argument index, so the whole pattern comes back untouched, {0}
        // included.
        assertEquals("{0} of {x}", MessageFormatter.format("{0} of {x}", "a"));
        // A null argument array leaves the placeholder in place.
        assertEquals("{0} left", MessageFormatter.format("{0} left", (Object[]) null));
    }

    @Test
    void createAppSkipsBadServiceAndSurvivesMissingOrMalformedXmlAndInvalidXmlFailsValidation(@TempDir Path dir) throws Exception
    {
        // The service class does not exist, yet the page entry after it still loads: the broker
        // gives null for the login manager while the configuration for id home is present.
        Path xml = Files.writeString(dir.resolve("app.xml"),
            "<app><service class=\"no.such.Service\"/><page id=\"home\" uri=\"/home\"/></app>");
        ApplicationContext app = WebToolkitTestSupport.createApp(xml.toString());
        assertNull(app.getServiceBroker().getService(LoginManagerService.class));
        assertEquals("/home", ((ConfigService) app.getServiceBroker().getService(ConfigService.class)).getConfiguration("home").getAttrValue("uri"));
        assertNull(((ObjectManager) app.getServiceBroker().getService(ObjectManager.class)).getNewInstance("no-such-id"));
        assertThrows(InstantiationException.class, () -> Instancer.newInstanceEx(AbstractLoginManager.class.getName(), null));

        // A missing XML file still yields an application whose broker offers the object manager.
        assertNotNull(WebToolkitTestSupport.createApp(dir.resolve("missing.xml").toString()).getServiceBroker().getService(ObjectManager.class));
        XMLPlugException e = assertThrows(XMLPlugException.class, () -> new BasicXMLParsingService().parseStream(
            new ByteArrayInputStream("<app>\n<page></app>".getBytes(StandardCharsets.UTF_8)), "bad.xml", false, true));
        assertTrue(e.getMessage().startsWith("Error parsing bad.xml, line 2"), e.getMessage());

        // The internal DTD declares app EMPTY, so the page child breaks validity but not
        // well-formedness; only the validating parse (true) must reject it.
        String invalid = "<!DOCTYPE app [<!ELEMENT app EMPTY>]><app><page/></app>";
        assertThrows(XMLPlugException.class, () -> new BasicXMLParsingService().parseStream(
            new ByteArrayInputStream(invalid.getBytes(StandardCharsets.UTF_8)), "invalid.xml", true, true));
        // With the shorter overload the same document must surface as a SAXException itself rather
        // than an XMLPlugException.
        assertThrows(SAXException.class, () -> new BasicXMLParsingService().parseStream(
            new ByteArrayInputStream(invalid.getBytes(StandardCharsets.UTF_8)), "invalid.xml", true));
    }
}
