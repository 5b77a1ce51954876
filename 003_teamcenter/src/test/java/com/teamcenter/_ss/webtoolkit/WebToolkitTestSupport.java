/*
 * Plays the servlet container for the tests. createApp starts an application from a given XML path
 * through BasicXMLAppFactory. request fakes an HttpServletRequest backed by a map, and
 * StringJspWriter captures page output in memory so tests can inspect the markup. Each call builds
 * fresh objects, so tests share no state through this class.
 */
package com.teamcenter._ss.webtoolkit;

import com.teamcenter._ss.webtoolkit.context.BasicXMLAppFactory;
import com.teamcenter._ss.webtoolkit.util.collections.BasicStringStore;
import com.teamcenter.ss.webtoolkit.context.ApplicationContext;

import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

/** What the tests play: the application's start, the container's request and page writer. */
final class WebToolkitTestSupport
{
    private WebToolkitTestSupport()
    {
    }

    /**
     * The factory reads the XML path from a string store under APP_XML_FILE; the path is passed as
     * given, so the callers' XML paths must resolve for that factory.
     */
    static ApplicationContext createApp(String appXml)
    {
        BasicStringStore config = new BasicStringStore();
        config.setAttrValue(BasicXMLAppFactory.APP_XML_FILE, appXml);
        return new BasicXMLAppFactory().createApp(config);
    }

    /** A request whose headers and attributes both come from the map. */
    static HttpServletRequest request(Map<String, Object> values)
    {
        // Every interface method returns the map entry for its first argument, so getHeader(name)
        // and getAttribute(name) both resolve from the same map.
        return (HttpServletRequest) Proxy.newProxyInstance(WebToolkitTestSupport.class.getClassLoader(),
            new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> values.get(args[0]));
    }

    /** A JspWriter that collects the page in a StringWriter. */
    static final class StringJspWriter extends JspWriter
    {
        final StringWriter mText = new StringWriter();

        StringJspWriter()
        {
            // JspWriter keeps 0 as its buffer size and false as autoFlush; output bypasses any
            // buffer and goes straight into mText.
            super(0, false);
        }

        public void write(char[] buf, int off, int len) { mText.write(buf, off, len); }
        public void newLine() { mText.write('\n'); }
        /**
         * Each print and println overload funnels through print(Object), so every value is written
         * as its String.valueOf text.
         */
        public void print(Object o) { mText.write(String.valueOf(o)); }
        public void print(String s) { print((Object) s); }
        public void print(boolean b) { print((Object) b); }
        public void print(char c) { print((Object) c); }
        public void print(int i) { print((Object) i); }
        public void print(long l) { print((Object) l); }
        public void print(float f) { print((Object) f); }
        public void print(double d) { print((Object) d); }
        public void print(char[] s) { print(new String(s)); }
        public void println() { newLine(); }
        public void println(Object o) { print(o); newLine(); }
        public void println(String s) { println((Object) s); }
        public void println(boolean b) { println((Object) b); }
        public void println(char c) { println((Object) c); }
        public void println(int i) { println((Object) i); }
        public void println(long l) { println((Object) l); }
        public void println(float f) { println((Object) f); }
        public void println(double d) { println((Object) d); }
        public void println(char[] s) { println(new String(s)); }
        /**
         * clear empties the collected text; flush and close do nothing, so the text stays readable
         * after the tag has written it.
         */
        public void clear() { mText.getBuffer().setLength(0); }
        public void clearBuffer() { clear(); }
        public void flush() { }
        public void close() { }
        public int getRemaining() { return 0; }
    }
}
