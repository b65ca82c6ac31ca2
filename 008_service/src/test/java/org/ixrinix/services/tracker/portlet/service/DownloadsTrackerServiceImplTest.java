/*
 * Exercises the downloads tracker service against a real Spring context and an in-memory LDAP
 * directory, both started once for the class. Each test builds portlet requests from a Portal that
 * JUnit recreates with every test instance. It calls one service method through a
 * PortalControllerContext. It then checks what comes back or what the service left behind: the
 * tracker.csv log line, the redirect headers and session attribute of a download, or the popup
 * URLs. The directory holds one known user, jdoe.
 */
package org.ixrinix.services.tracker.portlet.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.portlet.PortletMode;
import javax.portlet.PortletSession;

import org.ixrinix.portal.api.context.PortalControllerContext;
import org.ixrinix.portal.container.Portal;
import org.ixrinix.services.tracker.portlet.model.ConfigurationVO;
import org.ixrinix.services.tracker.portlet.model.UserInformationsVO;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.mock.web.portlet.MockActionRequest;
import org.springframework.mock.web.portlet.MockActionResponse;
import org.springframework.mock.web.portlet.MockRenderRequest;
import org.springframework.mock.web.portlet.MockRenderResponse;
import org.springframework.mock.web.portlet.MockResourceRequest;
import org.springframework.mock.web.portlet.MockResourceResponse;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

public class DownloadsTrackerServiceImplTest {

    /**
     * A class rule, so one folder serves every test and is deleted after the class; the service
     * writes tracker.csv into it.
     */
    @ClassRule
    public static final TemporaryFolder LOG_DIRECTORY = new TemporaryFolder();

    private static InMemoryDirectoryServer directory;
    private static ClassPathXmlApplicationContext context;
    private static IDownloadsTrackerService service;

    private final Portal portal = new Portal("");

    /**
     * The two system properties are set before the context is built. The service then finds jdoe
     * in this directory and writes its log into the temporary folder.
     */
    @BeforeClass
    public static void start() throws Exception {
        directory = Portal.startDirectory();
        directory.add("dn: uid=jdoe," + Portal.DIRECTORY_BASE, "objectClass: inetOrgPerson", "uid: jdoe", "cn: John Doe", "sn: Doe",
                "mail: john.doe@example.org", "o: Example", "employeeType: teacher");
        System.setProperty("ldap.url", "ldap://localhost:" + directory.getListenPort());
        System.setProperty("jboss.server.log.dir", LOG_DIRECTORY.getRoot().getPath());
        context = new ClassPathXmlApplicationContext("downloads-tracker-context.xml");
        service = context.getBean(IDownloadsTrackerService.class);
    }

    /**
     * Closes the context first, then the directory it was pointed at.
     */
    @AfterClass
    public static void stop() {
        context.close();
        directory.shutDown(true);
    }

    /**
     * Builds a view-mode render context. A null user leaves no principal, which the service treats
     * as an anonymous visitor. A lambda works as the principal because getName is Principal's only
     * abstract method.
     */
    private PortalControllerContext render(String user) {
        MockRenderRequest request = this.portal.request(new MockRenderRequest(), PortletMode.VIEW);
        if (user != null) {
            request.setUserPrincipal(() -> user);
        }
        return new PortalControllerContext(this.portal.portletContext, request, new MockRenderResponse());
    }

    /**
     * Saves a configuration with a padded entitled value and reads it back through a second render
     * context. The returned object is the one the service builds on read, not the one passed in.
     */
    private ConfigurationVO saveAndRead(String target, String display) {
        ConfigurationVO configuration = new ConfigurationVO();
        configuration.setTarget(target);
        configuration.setDisplay(display);
        configuration.setEntitled(" staff ");
        service.saveConfiguration(this.render(null), configuration);
        return service.getConfiguration(this.render(null));
    }

    @Test
    public void theConfigurationReadsBackTrimmedWithItsLink() {
        // Before any save there is no link to show.
        assertNull(service.getConfiguration(this.render(null)).getLink());

        ConfigurationVO configuration = this.saveAndRead("/data/report.pdf", "Annual report");
        assertEquals("/data/report.pdf", configuration.getTarget());
        assertEquals("staff", configuration.getEntitled());
        assertEquals("Annual report", configuration.getLink());

        // With no display text, display reads back as "" and the link falls back to the file name:
        // "/data/report.pdf" gives "report.pdf".
        configuration = this.saveAndRead("/data/report.pdf", null);
        assertEquals("", configuration.getDisplay());
        assertEquals("report.pdf", configuration.getLink());
    }

    @Test
    public void aLoggedInUserComesFromTheDirectory() {
        UserInformationsVO informations = service.getUserInformations(this.render("jdoe"));
        assertTrue(informations.isKnown());
        assertEquals("John Doe", informations.getName());
        assertEquals("john.doe@example.org", informations.getMail());
        assertEquals("Example", informations.getOrganization());
        assertEquals("teacher", informations.getEmployeeType());
        assertEquals("127.0.0.1", informations.getRemoteAddress());
    }

    @Test
    public void anAnonymousUserIsKnownOnceSavedAndComesFromTheForwardedAddress() {
        // The header goes on this test's Portal only. JUnit builds a new instance, and so a new
        // Portal, for each test, so the logged-in test still sees 127.0.0.1.
        this.portal.httpRequest.addHeader("X-FORWARDED-FOR", "192.0.2.7");
        // An anonymous visitor is not known until their details are saved.
        assertFalse(service.getUserInformations(this.render(null)).isKnown());

        UserInformationsVO visitor = new UserInformationsVO();
        visitor.setName("Visitor");
        service.saveUserInformations(this.render(null), visitor);
        UserInformationsVO informations = service.getUserInformations(this.render(null));
        assertTrue(informations.isKnown());
        assertEquals("Visitor", informations.getName());
        // The remote address comes from the X-FORWARDED-FOR header, not from the request's own
        // address.
        assertEquals("192.0.2.7", informations.getRemoteAddress());
    }

    @Test
    public void aDownloadIsTrackedAndRedirected() throws Exception {
        ConfigurationVO configuration = new ConfigurationVO();
        configuration.setTarget("/data/a;b.pdf");
        UserInformationsVO informations = new UserInformationsVO();
        // Mail, organization and target carry CR, LF or ';', which must not break the one-line,
        // ';'-separated log record.
        informations.setMail("visitor@example.org\r\n");
        informations.setOrganization("Example;\nOrg");
        informations.setRemoteAddress("192.0.2.7");
        MockResourceRequest request = this.portal.request(new MockResourceRequest(), PortletMode.VIEW);
        request.setContextPath("/tracker");
        MockResourceResponse response = new MockResourceResponse();

        service.serveDownload(new PortalControllerContext(this.portal.portletContext, request, response), configuration, informations);

        List<String> lines = Files.readAllLines(new File(LOG_DIRECTORY.getRoot(), "tracker.csv").toPath());
        String line = lines.get(lines.size() - 1);
        // The first 17 characters are not compared. In the rest, the ';' in the target becomes a
        // space. The ';' and the newline in the organization each become a space, hence the two
        // spaces in "Example  Org". The mail's trailing CR LF is gone, the missing name reads
        // "Unknown", and the missing telephone and employee type are empty.
        assertEquals(";downloads-tracker;/data/a b.pdf;Unknown;visitor@example.org;;Example  Org;;192.0.2.7", line.substring(17));
        // The download is answered with a 302 redirect to the download servlet under the request's
        // context path, carrying a generated id.
        assertEquals("302", response.getProperty("portlet.http-status-code"));
        String location = response.getProperty("Location");
        assertTrue(location.startsWith("/tracker/servlet/download?ixrinix.download.id="));
        String id = location.substring(location.indexOf('=') + 1);
        // The id keys an application-scope session attribute that holds the target as configured,
        // with its ';' intact, unlike the log line.
        assertEquals("/data/a;b.pdf", this.portal.session.getAttribute(id, PortletSession.APPLICATION_SCOPE));
    }

    @Test
    public void popupUrlsAreAdaptedByThePortal() {
        // In a render, the collect popup URL is a render URL with popup=0 appended.
        assertEquals("http://localhost/mockportlet?urlType=render;param_phase=collect&popup=0", service.getCollectPopupURL(this.render(null)));

        MockActionRequest actionRequest = this.portal.request(new MockActionRequest(), PortletMode.VIEW);
        // For an action request the service returns null instead of a URL.
        assertNull(service.getCollectPopupURL(new PortalControllerContext(this.portal.portletContext, actionRequest, new MockActionResponse())));

        PortalControllerContext renderContext = this.render(null);
        service.setCallbackURL(renderContext);
        // setCallbackURL returns nothing; it stores an action URL with popup=2 as the
        // ixrinix.popupCallbackUrl request attribute.
        assertEquals("http://localhost/mockportlet?urlType=action;param_action=callback&popup=2",
                renderContext.getRequest().getAttribute("ixrinix.popupCallbackUrl"));
    }

}
