package com.teamcenter.ss.webtoolkit.servlet;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.jsp.JspWriter;

/**
 * The purpose of this class is to simplify the coding of applet tags. The client may specify
 * a simple applet tag or a more complex applet tag and fallback applet tag. The appropriate
 * applet tag is then written to a JspWriter using makeTag().
 *
 * <p>Example Usage:
 * <pre>
 * &lt;%  AppletTagBean appletTagBean = new AppletTagBean();
 *    appletTagBean.setName("myApplet");
 *    appletTagBean.setCode("MyApplet.class");
 *    appletTagBean.setArchive("myarchive.jar");
 *    appletTagBean.setAltText("applet alt text");
 *    appletTagBean.setWidth(300);
 *    appletTagBean.setHeight(300);
 *    appletTagBean.setForceTag(AppletTagBean.EMBED_TAG);
 *    appletTagBean.setJREVersion("1.3.1");
 *    appletTagBean.setMayscript(true);
 *    appletTagBean.setUnsupportedText("FALLBACK");
 *    appletTagBean.makeTag(webBrowser, out);
 * %&gt;
 * </pre>
 * 
 * <p>An applet tag will be written for the EMBED tag specified.
 *
 */
public class AppletTagBean
{
  /** String code for applet tag. */
  public static final String APPLET_TAG = "APPLET";
  /** String code for embed tag. */
  public static final String EMBED_TAG = "EMBED";
  /** String code for object tag. */
  public static final String OBJECT_TAG = "OBJECT";

  private String   altText_        =           "";
  private String   archive_        =           "";
  private String   code_           =           "";
  private String   codebase_       =           "";
  private String   embedPage_      =           "";
  private String   embedType_      =           "";
  private String   forcetag_       =           "";
  /**
   * With the default of 0, the tag is written with HEIGHT="0" until a size is set.
   */
  private int      height_         =            0;
  /**
   * This defaults to true, so every branch emits its scripting marker unless setMayscript(false)
   * is called.
   */
  private boolean  mayscript_      =         true; //not default applet tag behavior
  private String   name_           =           "";
  /**
   * No setter changes this; only this initializer and reinitialize assign it.
   */
  private String   objectClassID_  =           "clsid:8AD9C840-044E-11D1-B3E9-00805F499D93";
  private String   objectCodebase_ =           "";
  private String   unsupportedText_=           "";
  private int      width_          =            0;

  private final Hashtable<String, String> parameters_ = new Hashtable<String, String>();

  /** Constructor. */
  public AppletTagBean()
  {
    // Do nothing.
  }

  /**
   * Resets all values to defaults.
   */
  public void reinitialize()
  {
    // These values must stay identical to the field initializers so that a reinitialized bean
    // behaves like a new one.
    altText_         =           "";
    archive_         =           "";
    code_            =           "";
    codebase_        =           "";
    embedPage_       =           "";
    embedType_       =           "";
    forcetag_        =           "";
    height_          =            0;
    mayscript_       =         true;
    name_            =           "";
    objectClassID_   =           "clsid:8AD9C840-044E-11D1-B3E9-00805F499D93";
    objectCodebase_  =           "";
    unsupportedText_ =           "";
    width_           =            0;

    // Parameters are cleared too, so a reused bean does not carry earlier name-value pairs into
    // the next tag.
    parameters_.clear();
  }

  /**
   * Set applet tag option.
   * @param altText Text to be displayed where browser supports applets.
   */
  public void setAltText(final String altText)
  {
    altText_ = altText;
  }

  /**
   * Set applet tag option.
   * @param archive Archive to be downloaded to browser.
   */
  public void setArchive(final String archive)
  {
    archive_ = archive;
  }

  /**
   * Set applet tag option.
   * @param code Name of applet class.
   */
  public void setCode(final String code)
  {
    code_ = code;
  }

  /**
   * Set applet tag option.
   * @param codebase URL from which applet classes will be downloaded.
   */
  public void setCodebase(final String codebase)
  {
    codebase_ = codebase;
  }

  /**
   * Applet tag option.
   * @param embedPage Page to use for upgrade of Java runtime.
   */
  public void setEmbedPage(final String embedPage)
  {
    embedPage_ = embedPage;
  }

  /**
   * Applet tag option.
   * @param embedType Class of the plugin needed.
   */
  public void setEmbedType(final String embedType)
  {
    embedType_ = embedType;
  }

  /**
   * Applet tag option.
   * @param forcetag Force a particular tag. Do not base on browser instance. A value of "", or "APPLET",
   *  or "EMBED" or "OBJECT" is expected.
   */
  public void setForceTag(final String forcetag)
  {
    forcetag_ = forcetag;
  }

  /**
   * Applet tag option.
   * @param height Applet height.
   */
  public void setHeight(final int height)
  {
    height_ = height;
  }

  /**
   * Sets Java plugin attributes to values compatible with the specified JRE version.
   * @param JREVersion Currently, "1.3.1", "1.4.2" and "1.5.0" are supported.
   * @throws UnsupportedJREException if JRE version is not currently supported.
   */
  public void setJREVersion(final String JREVersion)
      throws UnsupportedJREException
  {
    // Sets embedType_, embedPage_ and objectCodebase_ together, overwriting earlier setter calls.
    // Later setter calls overwrite these in turn. Only exact strings match, so "1.4" is rejected.
    if (JREVersion.equals("1.3.1"))
    {
      embedType_  = "application/x-java-applet;version=1.3.1";
      embedPage_  = "http://java.sun.com/j2se/1.3.1/download.html";
      objectCodebase_ = "http://java.sun.com/products/plugin/autodl/jinstall-1_3-windows-i586.cab#Version=1,3,1,0";
    }
    else if (JREVersion.equals("1.4.2"))
    {
      embedType_  = "application/x-java-applet;version=1.4.2";
      embedPage_  = "http://java.sun.com/j2se/1.4.2/download.html";
      objectCodebase_ = "http://java.sun.com/products/plugin/autodl/jinstall-1_4-windows-i586.cab#Version=1,4,2,0";
    }
    else if (JREVersion.equals("1.5.0"))
    {
      embedType_  = "application/x-java-applet;version=1.5.0";
      embedPage_  = "http://java.sun.com/j2se/1.5.0/download.html";
      objectCodebase_ = "http://java.sun.com/products/plugin/autodl/jinstall-1_5-windows-i586.cab#Version=1,5,0,0";
    }
    else
    {
      // Thrown before any field changes, so the bean keeps its previous plugin settings. The
      // exception is unchecked, being an IllegalArgumentException.
      throw new UnsupportedJREException("AppletTagBean does not implement applet tag parameters for JRE version \"" + JREVersion + "\".");
    }
  }

  /**
   * Applet tag option.
   * @param mayscript Scriptability.
   */
  public void setMayscript(final boolean mayscript)
  {
    mayscript_ = mayscript;
  }

  /**
   * Applet tag option.
   * @param name String name of applet instance.
   */
  public void setName(final String name)
  {
    name_ = name;
  }

  /**
   * Applet tag option.
   * @param objectCodebase Codebase object attribute.
   */
  public void setObjectCodebase(final String objectCodebase)
  {
    objectCodebase_ = objectCodebase;
  }

  /**
   * Applet tag option.
   * @param unsupportedText String to be displayed on unsupported browsers.
   */
  public void setUnsupportedText(final String unsupportedText)
  {
    unsupportedText_ = unsupportedText;
  }

  /**
   * Applet tag option.
   * @param width Applet width.
   */
  public void setWidth(final int width)
  {
    width_ = width;
  }


  /**
   * Add a name-value pair to applet tag parameters.
   * @param name String name.
   * @param value String value.
   */
  public void addParameter(String name, String value)
  {
    // Hashtable rejects null keys and values, so nulls are stored as "". Adding an existing name
    // replaces its earlier value.
    if (name == null)
      name = "";

    if (value == null)
      value = "";

    parameters_.put(name, value);
  }

  /**
   * Generates the applet tag and downstream tags for the target browser, and writes it
   * to the specified JspWriter.
   * @param browser Target browser for this applet tag.
   * @param out JspWriter to which the applet must be written.
   * @throws IOException on IO error.
   */
  public void makeTag( final WebBrowser browser,
                       final JspWriter  out )
              throws IOException
  {
    String  key;
    String  value;
    // One enumeration serves whichever branch runs, and only one branch runs per call. Hashtable
    // enumeration order is unspecified, so parameters may not appear in the order they were added.
    final Enumeration e = parameters_.keys();

    // A non-empty forcetag_ overrides browser detection, and the match is exact and
    // case-sensitive. A value other than "EMBED" or "OBJECT" falls through to the APPLET branch.
    // For example, with forcetag_ "OBJECT", isClientNetscape() does not lead to EMBED.
    if((browser.isClientNetscape() && forcetag_.equals("")) || forcetag_.equals(EMBED_TAG))
    {
      out.print("\n<EMBED NAME=\""      + name_ +
                              "\" CODE=\""  + code_    +
                              "\" CODEBASE=\""+ codebase_+
                              "\" ARCHIVE=\""+ archive_ +
                              "\" ALT=\""   + altText_ +
                              "\" WIDTH=\"" + Integer.toString(width_,10) +
                              "\" HEIGHT=\""+ Integer.toString(height_,10) +
                              "\" TYPE=\""  + embedType_ +
                              "\" PLUGINSPAGE=\"" + embedPage_ + "\" ");

      // EMBED takes MAYSCRIPT as a valued attribute, while the APPLET branch writes it bare.
      if (mayscript_)
        out.print("MAYSCRIPT=\"true\" ");

      // For EMBED, user parameters become extra attributes on the tag rather than PARAM elements.
      while (e.hasMoreElements())
      {
        key    = (String) e.nextElement();
        value  = parameters_.get(key);

        out.print(key + "=\"" + value + "\" ");
      }
      out.println(">");
      // A NOEMBED block is written only when fallback text is non-empty.
      if(unsupportedText_ != null && (!unsupportedText_.equals("")))
        out.println("<NOEMBED>\n" + unsupportedText_ + "\n</NOEMBED>");
      out.println("</EMBED>");
    }
    else
    if((browser.isClientMSIE() && forcetag_.equals("")) || forcetag_.equals(OBJECT_TAG))
    {
      // OBJECT takes objectCodebase_ (set by setJREVersion or setObjectCodebase) as its CODEBASE.
      // The applet's own codebase_ goes into a PARAM below. objectClassID_ has no setter and keeps
      // its initial value.
      out.println("\n<OBJECT CLASSID=\"" + objectClassID_ +
                              "\" CODEBASE=\"" + objectCodebase_ +
                              "\" NAME=\"" + name_ +
                              "\" WIDTH=\"" + Integer.toString(width_,10) +
                              "\" HEIGHT=\"" + Integer.toString(height_,10) +
                              "\" >");
      out.println("<PARAM NAME=\"name\" VALUE=\"" + name_ + "\">");
      out.println("<PARAM NAME=\"code\" VALUE=\"" + code_ + "\">");
      out.println("<PARAM NAME=\"codebase\" VALUE=\"" + codebase_ + "\">");
      out.println("<PARAM NAME=\"archive\" VALUE=\"" + archive_ + "\">");
      // This is written whatever mayscript_ holds. Only the mayscript PARAM depends on it.
      out.println("<PARAM NAME=\"scriptable\" VALUE=\"true\">");
      if (mayscript_)
      {
        out.println("<PARAM NAME=\"mayscript\" VALUE=\"true\">");
      }

      // User parameters follow the built-in PARAMs. A key such as "code" yields a second PARAM
      // element rather than replacing the first.
      while (e.hasMoreElements())
      {
        key    = (String) e.nextElement();
        value  = parameters_.get(key);

        out.println("<PARAM NAME=\"" + key + "\" VALUE=\"" + value + "\">");
      }

      if(unsupportedText_ != null && (!unsupportedText_.equals("")))
        out.println(unsupportedText_);

      out.println("</OBJECT>");
    }
    else
    {
      out.print("\n<APPLET NAME=\"" + name_ +
                 "\" CODE=\""  + code_ +
                 "\" CODEBASE=\""+ codebase_+
                 "\" ARCHIVE=\"" + archive_ +
                 "\" ALT=\"" + altText_ +
                 "\" WIDTH=\"" + Integer.toString(width_,10) +
                 "\" HEIGHT=\"" + Integer.toString(height_,10) + "\" ");

      if (mayscript_)
        out.print("MAYSCRIPT ");

      // The opening tag is closed here so that the PARAM elements and fallback text below sit
      // inside APPLET.
      out.println(">");

      while (e.hasMoreElements())
      {
        key    = (String) e.nextElement();
        value  = parameters_.get(key);

        out.println("<PARAM NAME=\"" + key + "\" VALUE=\"" + value + "\">");
      }

      if(unsupportedText_ != null && (!unsupportedText_.equals("")))
        out.println(unsupportedText_);
      out.println("</APPLET>");
    }
  }

  /**
   * Exception Class for Unsupported JRE versions. This exception should be thrown when
   * a JRE version is requested that is not supported.
   */
  public static class UnsupportedJREException extends IllegalArgumentException
  {
    /**
     * Keeps the serialized form of this exception stable across builds.
     */
    private static final long serialVersionUID = -1989505528380048516L;
    /**
     *  Constructs a <code>UnsupportedJREException</code> with no detail message.
     */
    public UnsupportedJREException()
    {
        super();
    }

    /**
     *  Constructs an <code>UnsupportedJREException</code> with the
     *  specified detail message.
     *
     *  @param   s   the detail message.
     */
    public UnsupportedJREException(final String s)
    {
        super(s);
    }

  } //End of class UnsupportedJREException
}
