package com.teamcenter._ss.webtoolkit.context;

import com.teamcenter._ss.util.OsUtil;
import com.teamcenter._ss.webtoolkit.util.collections.BasicStringStore;
import com.teamcenter._ss.webtoolkit.util.io.InputStreamFactory;
import com.teamcenter._ss.webtoolkit.xml.BasicXMLParsingService;
import com.teamcenter.ss.webtoolkit.context.ApplicationContext;
import com.teamcenter.ss.webtoolkit.service.ServiceBroker;
import com.teamcenter.ss.webtoolkit.util.collections.StringStore;
import com.teamcenter.ss.webtoolkit.util.datanode.TreeDataNode;
import com.teamcenter.ss.webtoolkit.xml.XMLParsingService;
import com.teamcenter.ss.webtoolkit.xml.plug.XMLPlugException;

import java.io.IOException;
import java.io.InputStream;

/**
 * An application factory that uses XML as the configuration format.
 */
public class BasicXMLAppFactory
    extends AbstractAppFactory
{
    public static final String APP_XML_FILE = "APP_CONFIG_XML_FILE";


    /**
     * The XMLParsingService that the AppFactory uses will be registered with the
     * ServiceBroker during the bootstrapping phase in case other services
     * will need it. If one is already available, it is used instead.
     *
     * @see AbstractAppFactory#doCreateBootstrappingServices(ApplicationContext)
     */
    protected void doCreateBootstrappingServices(ApplicationContext context)
    {
        // Runs first so that anything the base class registers is already visible to the
        // availability check below.
        super.doCreateBootstrappingServices(context);
        ServiceBroker broker = context.getServiceBroker();

        // An empty store, so the parser created here is initialized with no configuration entries.
        BasicStringStore config = new BasicStringStore();


        // look for the service in the broker first.  If it is not available, create
        // it and register it.
        if( !broker.isAvailable(XMLParsingService.class) )
        {
            XMLParsingService service = new BasicXMLParsingService();
            // Initialized before registration, so the broker only ever hands out an initialized
            // parser.
            service.init(context, config);

            broker.registerObject(service);
        }
    }

    /**
     * Reads an XMLConfiguration and extracts configuration objects.
     */
    protected void doInitializeServices(ApplicationContext context)
    {
        // get the XML parsing service registered during bootstrapping
        XMLParsingService xmlParser = (XMLParsingService)context.getServiceBroker().getService(XMLParsingService.class);


        InputStream inputStream = this.createAppInputStream(getConfiguration());

        // if we are unable to open the config file, then give up
        if( inputStream == null )
        {
            // No stream means no services or configuration objects are read; createAppInputStream
            // has already logged why.
            return;
        }

        TreeDataNode root;
        try
        {
            // The stream's toString() serves as the source name passed to the parser.
            root = xmlParser.parseStream(inputStream, inputStream.toString(), false, true);

            processNodeTree(context, root);


        }
        catch(XMLPlugException e)
        {
            // Parse failures are logged and swallowed, so application startup continues without
            // the XML-defined services.
            OsUtil.error("Error parsing XML file", e, OsUtil.NO_ERRORCODE);
        }

    }

    /**
     * This method uses the configuration to get the name of the configuration
     * file.  It will then create a stream to that file.
     *
     * @param config
     * @return the stream, or null if it could not be created
     */
    protected InputStream createAppInputStream(StringStore config)
    {
        InputStream is = null;

        String filename = config.getAttrValue(APP_XML_FILE);

        try
        {
            // A missing APP_CONFIG_XML_FILE entry is reported and yields null rather than an
            // exception.
            if( filename == null )
            {
                OsUtil.error("Error creating InputStream from XML config stored in web.xml under: " + APP_XML_FILE);
                return null;
            }

            InputStreamFactory factory = InputStreamFactory.getInstance();

            is = factory.getInputStream(filename);
        }
        catch(IOException e)
        {
            // On an IOException, is stays null, so the caller treats it like a missing file.
            OsUtil.error("Error creating InputStream from XML config: " + filename, e, OsUtil.NO_ERRORCODE);
        }

        return is;
    }

    /**
     * This does a recursive walk through the node tree.  At each node, the
     * current configuration item is processed before its children.
     *
     * @param root
     */
    protected void processNodeTree(ApplicationContext context, TreeDataNode root)
    {
        // A null node, root or child, is skipped with a warning and does not stop the walk.
        if( root == null )
        {
            OsUtil.warn("BasicXMLAppFactory.processNodeTree:Null DataNode");
            return;
        }

        StringStore config = root.getFieldDisplayData();


        // process this node first, then its children
        processConfiguration(context, config);

        // recursive walk to each of the children
        int count = root.getChildCount();
        for( int i=0; i<count; i++ )
        {
            // Every child must be a TreeDataNode or the cast throws. Recursion depth equals tree
            // depth.
            processNodeTree(context, (TreeDataNode)root.getChildAt(i));
        }
    }

    /**
     * This method takes a tree node and decides what to do with it.  This
     * DataNode contains a StringStore that object may be a service or a
     * regular configuration object.  If it is a service, then it will be created
     * and registered here as well.  Otherwise, the configuration object will be
     * registered under its "id".
     *
     * @param context
     * @param configuration
     */
    protected void processConfiguration(ApplicationContext context, StringStore configuration)
    {
        if( configuration == null )
        {
            OsUtil.warn("BasicXMLAppFactory.processConfiguration: Null configuration");
            return;
        }

        // for services and configurations, the "tcf.tag" property holds the
        // tag the node was read from
        String tag = configuration.getAttrValue("tcf.tag");
        // A node without a tag is only warned about, but its children are still visited by
        // processNodeTree. Only the exact, case-sensitive tag "service" creates a service. Every
        // other tag is registered under its "id" attribute, which may be absent.
        if( tag == null )
        {
            OsUtil.warn("BasicXMLAppFactory.processConfiguration: No \"tag\" property on StringStore: " + configuration);
        }
        else if( tag.equals("service") )
        {
            // create and register this with the context
            createAndRegisterService(context, configuration);
        }
        else
        {
            // just register this item under its id
            registerConfig(context, configuration.getAttrValue("id"), configuration);
        }
    }

}
