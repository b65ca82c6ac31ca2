/*
 * Handles a tracked download portlet: it reads and writes three window properties (target path,
 * link label and an entitled value), builds the current user's details and serves a download. For
 * users who are logged in, details come from LDAP. For anonymous users, they come from an
 * application-scoped session attribute that saveUserInformations writes. serveDownload first
 * appends one semicolon-separated line to a dedicated log file. It then stores the target in the
 * session under a random id and answers with a 302 redirect to a download servlet. Popup URLs for
 * the collect phase and the callback action go through the portal URL factory.
 */
package org.ixrinix.services.tracker.portlet.service;

import java.io.File;
import java.io.IOException;
import java.security.Principal;
import java.util.UUID;

import javax.portlet.MimeResponse;
import javax.portlet.PortletRequest;
import javax.portlet.PortletSession;
import javax.portlet.PortletURL;
import javax.portlet.ResourceResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.ixrinix.portal.api.context.PortalControllerContext;
import org.ixrinix.portal.api.locator.Locator;
import org.ixrinix.portal.api.urls.IPortalUrlFactory;
import org.ixrinix.portal.api.windows.PortalWindow;
import org.ixrinix.portal.api.windows.WindowFactory;
import org.ixrinix.services.tracker.portlet.model.ConfigurationVO;
import org.ixrinix.services.tracker.portlet.model.UserInformationsVO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.ldap.core.LdapTemplate;
import org.springframework.ldap.query.LdapQuery;
import org.springframework.ldap.query.LdapQueryBuilder;
import org.springframework.stereotype.Service;

/**
 * Downloads tracker service implementation.
 *
 */
@Service
public class DownloadsTrackerServiceImpl implements IDownloadsTrackerService {

    /** Logger name. */
    private static final String LOGGER_NAME = "downloads-tracker";
    /** Logger appender name. */
    private static final String LOGGER_APPENDER_NAME = "downloads-tracker-file-appender";
    /** Log-directory property name. */
    private static final String LOG_DIRECTORY_PROPERTY = "jboss.server.log.dir";
    /** User portlet session attribute. */
    private static final String USER_SESSION_ATTRIBUTE = "ixrinix.download-tracker.user";
    /** Target window property. */
    private static final String DOWNLOAD_TARGET_WINDOW_PROPERTY = "ixrinix.downloads-tracker.target";
    /** Link display window property. */
    private static final String DOWNLOAD_LINK_DISPLAY_WINDOW_PROPERTY = "ixrinix.downloads-tracker.link-display";
    /** Entitled groups window property. */
    private static final String DOWNLOAD_ENTITLED_WINDOW_PROPERTY = "ixrinix.downloads-tracker.entitled";


    /** LDAP template. */
    @Autowired
    private LdapTemplate ldapTemplate;

    /** Logger. */
    private final Logger logger;
    /** Portal URL factory. */
    private final IPortalUrlFactory portalUrlFactory;


    /**
     * Constructor.
     */
    public DownloadsTrackerServiceImpl() {
        // The logger and URL factory are built here, but ldapTemplate is field-injected by Spring
        // after the constructor returns, so it cannot be used at this point.
        super();

        // Logger
        this.logger = this.declareTrackerLogger();

        // Portal URL factory
        this.portalUrlFactory = Locator.findMBean(IPortalUrlFactory.class, "ixrinix:service=UrlFactory");
    }


    /**
     * Declare tracker logger.
     *
     * @return logger
     */
    private Logger declareTrackerLogger() {
        // getLogger returns the same named logger on every call, so clearing its appenders first
        // means a second instance replaces the file appender rather than adding a duplicate.
        // Turning additivity off keeps tracker lines out of the parent and root appenders.
        Logger logger = Logger.getLogger(LOGGER_NAME);
        logger.setAdditivity(false);
        // Remove all appenders
        logger.removeAllAppenders();

        // File appender
        FileAppender appender = new FileAppender();
        appender.setName(LOGGER_APPENDER_NAME);
        // The CSV file is written into the directory named by the server log-directory system
        // property.
        appender.setFile(System.getProperty(LOG_DIRECTORY_PROPERTY) + "/tracker.csv");
        // Each row starts with date and time as two fields, then the logger name, then the
        // message, all separated by semicolons, so the date, time and "downloads-tracker" are the
        // first three CSV columns.
        appender.setLayout(new PatternLayout("%d{dd/MM/yy;HH:mm:ss};%c;%m%n"));
        // track logs at INFO, so its lines pass this threshold.
        appender.setThreshold(Level.INFO);
        appender.setAppend(true);
        // activateOptions opens the file, so it must come after setFile, setAppend and setLayout,
        // or those settings would not take effect.
        appender.activateOptions();

        logger.addAppender(appender);

        return logger;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public ConfigurationVO getConfiguration(PortalControllerContext portalControllerContext) {
        // Portlet request
        PortletRequest request = portalControllerContext.getRequest();

        // Portal window
        PortalWindow window = WindowFactory.getWindow(request);
        // Target
        String target = window.getProperty(DOWNLOAD_TARGET_WINDOW_PROPERTY);
        // Link display
        String display = window.getProperty(DOWNLOAD_LINK_DISPLAY_WINDOW_PROPERTY);
        // Entitled groups
        String entitled = window.getProperty(DOWNLOAD_ENTITLED_WINDOW_PROPERTY);

        // Configuration
        ConfigurationVO configuration = new ConfigurationVO();
        // trimToEmpty turns a missing property into "", so the configuration fields are never
        // null.
        configuration.setTarget(StringUtils.trimToEmpty(target));
        configuration.setDisplay(StringUtils.trimToEmpty(display));
        configuration.setEntitled(StringUtils.trimToEmpty(entitled));

        // A link label is set only when a target exists. For example, target "/files/report.pdf"
        // with a blank display gives link "report.pdf", while a non-blank display is used
        // untrimmed.
        if (StringUtils.isNotBlank(target)) {
            if (StringUtils.isBlank(display)) {
                File file = new File(target);
                configuration.setLink(file.getName());
            } else {
                configuration.setLink(display);
            }
        }

        return configuration;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public UserInformationsVO getUserInformations(PortalControllerContext portalControllerContext) {
        // Portlet request
        PortletRequest request = portalControllerContext.getRequest();
        // Client HTTP request
        HttpServletRequest clientRequest = (HttpServletRequest) request.getAttribute("ixrinix.httpRequest");

        // Principal
        Principal principal = request.getUserPrincipal();

        // Anonymous users are "known" only if saveUserInformations stored details earlier in this
        // session. Logged-in users are always known.
        UserInformationsVO informations;
        if (principal == null) {
            // Portlet session
            PortletSession session = request.getPortletSession();

            // User informations
            informations = (UserInformationsVO) session.getAttribute(USER_SESSION_ATTRIBUTE, PortletSession.APPLICATION_SCOPE);
            if (informations == null) {
                informations = new UserInformationsVO();
                informations.setKnown(false);
            } else {
                informations.setKnown(true);
            }
        } else {
            // Looks up the directory entry whose uid equals the principal name and maps it to
            // UserInformationsVO. Spring's findOne expects exactly one match and throws otherwise.
            LdapQuery query = LdapQueryBuilder.query().where("uid").is(principal.getName());
            informations = ldapTemplate.findOne(query, UserInformationsVO.class);
            informations.setKnown(true);
        }

        // Remote address
        String remoteAddress = clientRequest.getHeader("X-FORWARDED-FOR");
        if (remoteAddress == null) {
            // Without that header, the address of the directly connected peer is used.
            remoteAddress = clientRequest.getRemoteAddr();
        }

        informations.setRemoteAddress(remoteAddress);

        return informations;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void serveDownload(PortalControllerContext portalControllerContext, ConfigurationVO configuration, UserInformationsVO informations)
            throws IOException {
        // Track
        this.track(configuration, informations);

        // Portlet request
        PortletRequest request = portalControllerContext.getRequest();
        // Resource response
        ResourceResponse response = (ResourceResponse) portalControllerContext.getResponse();

        // Download ID
        String id = StringEscapeUtils.escapeHtml(UUID.randomUUID().toString());
        // Application scope is shared with the servlet HttpSession of the same web application,
        // which lets the download servlet look up the target by this id. The attribute must exist
        // before the client follows the redirect.
        request.getPortletSession().setAttribute(id, configuration.getTarget(), PortletSession.APPLICATION_SCOPE);

        // 302 redirection
        response.setProperty(ResourceResponse.HTTP_STATUS_CODE, String.valueOf(HttpServletResponse.SC_MOVED_TEMPORARILY));
        // New location
        StringBuilder servletLocation = new StringBuilder();
        // Builds a location such as "/ctx/servlet/download?ixrinix.download.id=<uuid>". The
        // parameter name must match the one the servlet reads.
        servletLocation.append(request.getContextPath());
        servletLocation.append("/servlet/download");
        servletLocation.append("?");
        servletLocation.append("ixrinix.download.id");
        servletLocation.append("=");
        servletLocation.append(id);

        // The redirect target is relative to the portlet's context path.
        response.setProperty("Location", servletLocation.toString());

        // Close output stream
        response.getPortletOutputStream().close();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void saveUserInformations(PortalControllerContext portalControllerContext, UserInformationsVO informations) {
        // Portlet request
        PortletRequest request = portalControllerContext.getRequest();
        // Portlet session
        PortletSession session = request.getPortletSession();

        // Save user informations in session attribute
        session.setAttribute(USER_SESSION_ATTRIBUTE, informations, PortletSession.APPLICATION_SCOPE);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void saveConfiguration(PortalControllerContext portalControllerContext, ConfigurationVO configuration) {
        // Target
        String target = configuration.getTarget();
        // Link display
        String display = configuration.getDisplay();
        // Entitled groups
        String entitled = configuration.getEntitled();

        // Portal window
        PortalWindow window = WindowFactory.getWindow(portalControllerContext.getRequest());
        // Values are stored untrimmed; getConfiguration trims them when reading them back.
        window.setProperty(DOWNLOAD_TARGET_WINDOW_PROPERTY, target);
        window.setProperty(DOWNLOAD_LINK_DISPLAY_WINDOW_PROPERTY, display);
        window.setProperty(DOWNLOAD_ENTITLED_WINDOW_PROPERTY, entitled);
    }


    /**
     * Track access.
     *
     * @param configuration portlet configuration
     * @param informations user informations
     */
    private void track(ConfigurationVO configuration, UserInformationsVO informations) {
        // Message
        StringBuilder message = new StringBuilder();

        // Target
        message.append(this.toCsvField(configuration.getTarget())).append(";");
        // A blank name is logged as "Unknown". Mail, telephone, organization and employee type are
        // trimmed to "" when missing, while target and remote address are logged as given.
        message.append(this.toCsvField(StringUtils.defaultIfBlank(informations.getName(), "Unknown"))).append(";");
        message.append(this.toCsvField(StringUtils.trimToEmpty(informations.getMail()))).append(";");
        message.append(this.toCsvField(StringUtils.trimToEmpty(informations.getTelephoneNumber()))).append(";");
        message.append(this.toCsvField(StringUtils.trimToEmpty(informations.getOrganization()))).append(";");
        message.append(this.toCsvField(StringUtils.trimToEmpty(informations.getEmployeeType()))).append(";");
        // The last field has no trailing separator, so every row has the same seven message fields
        // after the layout's prefix.
        message.append(this.toCsvField(informations.getRemoteAddress()));

        // Logger
        this.logger.info(message.toString());
    }


    /**
     * Convert value to a single-line CSV field, replacing line breaks and separators.
     *
     * @param value value
     * @return CSV field
     */
    private String toCsvField(String value) {
        // Characters are mapped by position, so carriage return, line feed and semicolon each
        // become a space. For example, "a;b\nc" becomes "a b c", which keeps one row per download
        // and fixed columns. A null value stays null and is appended as the text "null".
        return StringUtils.replaceChars(value, "\r\n;", "   ");
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public String getCollectPopupURL(PortalControllerContext portalControllerContext) {
        // Only render and resource responses are MimeResponse and can create render URLs. Other
        // responses get null.
        if (portalControllerContext.getResponse() instanceof MimeResponse) {
            MimeResponse response = (MimeResponse) portalControllerContext.getResponse();

            // Collect URL
            PortletURL collectPortletURL = response.createRenderURL();
            // The render URL carries phase=collect before being wrapped as a popup-opening URL.
            collectPortletURL.setParameter("phase", "collect");
            // Popup adapter type 0: popup opening
            return this.portalUrlFactory.adaptPortalUrlToPopup(portalControllerContext, collectPortletURL.toString(), 0);
        }

        return null;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void setCallbackURL(PortalControllerContext portalControllerContext) {
        // Portlet request
        PortletRequest request = portalControllerContext.getRequest();

        // For responses that are not MimeResponse, no action URL can be built, so the request
        // attribute is left unset.
        if (portalControllerContext.getResponse() instanceof MimeResponse) {
            MimeResponse response = (MimeResponse) portalControllerContext.getResponse();

            // Callback URL
            PortletURL callbackPortletURL = response.createActionURL();
            // The action URL carries action=callback and is adapted with popup type 2 before being
            // exposed to the JSP.
            callbackPortletURL.setParameter("action", "callback");
            // Popup adapter type 2: popup callback
            String callbackURL = this.portalUrlFactory.adaptPortalUrlToPopup(portalControllerContext, callbackPortletURL.toString(), 2);

            // Callback URL, used in jsp
            request.setAttribute("ixrinix.popupCallbackUrl", callbackURL);
        }
    }

}
