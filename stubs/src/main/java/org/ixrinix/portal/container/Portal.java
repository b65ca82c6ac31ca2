// Stand-in for the portal's container (stubs/): see the class comment.
package org.ixrinix.portal.container;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.portlet.Portlet;
import javax.portlet.PortletMode;
import javax.portlet.PortletRequest;
import javax.xml.parsers.DocumentBuilderFactory;

import org.ixrinix.portal.api.urls.IPortalUrlFactory;
import org.ixrinix.portal.api.windows.PortalWindow;
import org.ixrinix.portal.api.windows.WindowFactory;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.portlet.MockActionRequest;
import org.springframework.mock.web.portlet.MockActionResponse;
import org.springframework.mock.web.portlet.MockPortletConfig;
import org.springframework.mock.web.portlet.MockPortletContext;
import org.springframework.mock.web.portlet.MockPortletRequest;
import org.springframework.mock.web.portlet.MockPortletSession;
import org.springframework.mock.web.portlet.MockRenderRequest;
import org.springframework.mock.web.portlet.MockRenderResponse;
import org.springframework.web.portlet.DispatcherPortlet;
import org.springframework.web.servlet.ViewRendererServlet;
import org.springframework.web.servlet.view.AbstractUrlBasedView;
import org.w3c.dom.Element;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

/**
 * Stand-in for the portal: deploys a portlet from its webapp folder with spring-test's mock portlet
 * objects, gives it one window and one portlet session, and sends it render and action requests.
 * It also registers the portal's URL factory and starts the portal's LDAP directory on this machine.
 */
public class Portal {

    /** Request attribute of the client's HTTP request. */
    public static final String HTTP_REQUEST_ATTRIBUTE = "ixrinix.httpRequest";
    /** Base of the LDAP directory. */
    public static final String DIRECTORY_BASE = "dc=example,dc=org";

    static {
        // The portal's URL factory: a popup URL is the portal URL that names the popup adapter.
        IPortalUrlFactory urlFactory = (portalControllerContext, url, popupAdapter) -> url + (url.contains("?") ? "&" : "?") + "popup=" + popupAdapter;
        try {
            ManagementFactory.getPlatformMBeanServer().registerMBean(new StandardMBean(urlFactory, IPortalUrlFactory.class),
                    new ObjectName("ixrinix:service=UrlFactory"));
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Portal window. */
    public final PortalWindow window = new PortalWindow();
    /** Client HTTP request. */
    public final MockHttpServletRequest httpRequest = new MockHttpServletRequest();
    /** Portlet context. */
    public final MockPortletContext portletContext;
    /** Portlet session. */
    public final MockPortletSession session;
    /** Locale of the requests. */
    public Locale locale = Locale.ENGLISH;

    /** Deployed portlet. */
    private Portlet portlet;
    /** Render parameters set by the last action. */
    private Map<String, String[]> renderParameters = Collections.emptyMap();


    /**
     * Constructor.
     *
     * @param webappFolder webapp folder
     */
    public Portal(String webappFolder) {
        super();
        this.portletContext = new MockPortletContext(webappFolder, new FileSystemResourceLoader());
        this.session = new MockPortletSession(this.portletContext);
    }


    /**
     * Deploy the portlet that the webapp's portlet.xml declares.
     *
     * @param webappFolder webapp folder
     * @return portal window of the portlet
     * @throws Exception
     */
    public static Portal deploy(String webappFolder) throws Exception {
        Portal portal = new Portal(webappFolder);
        Element descriptor = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(webappFolder, "WEB-INF/portlet.xml"))
                .getDocumentElement();
        String name = descriptor.getElementsByTagName("portlet-name").item(0).getTextContent().trim();
        String type = descriptor.getElementsByTagName("portlet-class").item(0).getTextContent().trim();

        portal.portlet = (Portlet) Class.forName(type).newInstance();
        if (portal.portlet instanceof DispatcherPortlet) {
            ((DispatcherPortlet) portal.portlet).setForwardActionException(false);
        }
        portal.portlet.init(new MockPortletConfig(portal.portletContext, name));
        return portal;
    }


    /**
     * Prepare a request of this window.
     *
     * @param request request
     * @param mode portlet mode
     * @return request
     */
    public <R extends MockPortletRequest> R request(R request, PortletMode mode) {
        request.setPortletMode(mode);
        request.setSession(this.session);
        request.addPreferredLocale(this.locale);
        request.setAttribute(WindowFactory.WINDOW_ATTRIBUTE, this.window);
        request.setAttribute(HTTP_REQUEST_ATTRIBUTE, this.httpRequest);
        return request;
    }


    /**
     * Render the portlet, with the render parameters of the last action.
     *
     * @param mode portlet mode
     * @return render request, which holds the model and the view
     * @throws Exception
     */
    public MockRenderRequest render(PortletMode mode) throws Exception {
        MockRenderRequest request = this.request(new MockRenderRequest(this.portletContext), mode);
        request.setParameters(this.renderParameters);
        this.portlet.render(request, new MockRenderResponse());
        return request;
    }


    /**
     * Send an action to the portlet.
     *
     * @param mode portlet mode
     * @param name action name
     * @param parameters parameter names and values, in turn
     * @return action response
     * @throws Exception
     */
    public MockActionResponse action(PortletMode mode, String name, String... parameters) throws Exception {
        MockActionRequest request = this.request(new MockActionRequest(name), mode);
        for (int i = 0; i < parameters.length; i += 2) {
            request.addParameter(parameters[i], parameters[i + 1]);
        }
        MockActionResponse response = new MockActionResponse();
        this.portlet.processAction(request, response);
        this.renderParameters = response.getRenderParameterMap();
        return response;
    }


    @SuppressWarnings("unchecked")
    public static Map<String, Object> model(PortletRequest request) {
        return (Map<String, Object>) request.getAttribute(ViewRendererServlet.MODEL_ATTRIBUTE);
    }

    public static String jsp(PortletRequest request) {
        return ((AbstractUrlBasedView) request.getAttribute(ViewRendererServlet.VIEW_ATTRIBUTE)).getUrl();
    }


    /**
     * Start the portal's LDAP directory on a free port of this machine, with an administrator
     * "cn=admin" of password "secret".
     *
     * @return directory server
     * @throws Exception
     */
    public static InMemoryDirectoryServer startDirectory() throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(DIRECTORY_BASE);
        config.addAdditionalBindCredentials("cn=admin," + DIRECTORY_BASE, "secret");
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null));
        InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
        server.add("dn: " + DIRECTORY_BASE, "objectClass: domain", "dc: example");
        server.startListening();
        return server;
    }

}
