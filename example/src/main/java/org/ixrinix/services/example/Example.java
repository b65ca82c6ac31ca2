/*
 * Runs each module's code once through the Portal container and prints what it produced. main
 * calls five demos in turn: the event portlet rendering CMS documents, and the editor link form
 * after a submit. Then come the mail admin portlet's render and save plus the mail body formatter,
 * and the OnlyOffice plugin registration. Last is the downloads tracker service backed by an
 * in-memory LDAP directory. Each demo builds its own Portal from a webapp folder, or a Spring
 * context for the tracker, and drives it with mock portlet requests. Only the event demo catches
 * an exception, so a failure anywhere else stops main.
 */
package org.ixrinix.services.example;

import fr.toutatice.portail.cms.nuxeo.api.NuxeoController;
import fr.toutatice.portail.cms.nuxeo.api.domain.AbstractPluginPortlet;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.portlet.PortletMode;
import javax.portlet.PortletRequest;

import org.ixrinix.portal.api.context.PortalControllerContext;
import org.ixrinix.portal.api.customization.CustomizationContext;
import org.ixrinix.portal.container.Portal;
import org.ixrinix.services.calendar.event.portlet.model.EventVO;
import org.ixrinix.services.editor.link.portlet.model.EditorLinkForm;
import org.ixrinix.services.email.SendEMailForm;
import org.ixrinix.services.email.SendEMailFormFormatter;
import org.ixrinix.services.tracker.portlet.model.ConfigurationVO;
import org.ixrinix.services.tracker.portlet.model.UserInformationsVO;
import org.ixrinix.services.tracker.portlet.service.IDownloadsTrackerService;
import org.nuxeo.ecm.automation.client.model.Document;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.mock.web.portlet.MockActionRequest;
import org.springframework.mock.web.portlet.MockActionResponse;
import org.springframework.mock.web.portlet.MockPortletRequest;
import org.springframework.mock.web.portlet.MockRenderRequest;
import org.springframework.mock.web.portlet.MockRenderResponse;
import org.springframework.mock.web.portlet.MockResourceRequest;
import org.springframework.mock.web.portlet.MockResourceResponse;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

/**
 * Start: does the portal's part for each portlet and service, and prints each job's result.
 */
public class Example {

    /** Mail admin portlet mode. */
    private static final PortletMode ADMIN = new PortletMode("admin");


    public static void main(String[] args) throws Exception {
        // Run from the project's root: the webapp folders are relative to it.
        event("002_calendar/src/main/webapp");
        editorLink("003_portlet/src/main/webapp");
        mail("004_email/src/main/webapp");
        plugin("005_plugin/src/main/webapp");
        // tracker comes last. It sets the ldap.url and jboss.server.log.dir system properties,
        // which stay set for the rest of the JVM.
        tracker();
    }


    /**
     * Documents must be in the static DOCUMENTS map before rendering, because the portlet looks
     * them up by the window's ixrinix.cms.uri.
     */
    private static void event(String webapp) throws Exception {
        System.out.println("== Event portlet");
        // Months are zero-based: 5 is June, so the concert runs on 21 June 2027 from 20:30 to
        // 23:00; 2 is March for the forum.
        NuxeoController.DOCUMENTS.put("/events/concert", document("Concert", "Open air concert", new GregorianCalendar(2027, 5, 21, 20, 30),
                new GregorianCalendar(2027, 5, 21, 23, 0), "Town park"));
        NuxeoController.DOCUMENTS.put("/events/forum", document("Forum", "Jobs forum", new GregorianCalendar(2027, 2, 4, 9, 0),
                new GregorianCalendar(2027, 2, 5, 17, 15), "Town hall"));
        Portal portal = Portal.deploy(webapp);
        // The same window is reused and only its uri property changes between renders.
        // "/events/unknown" has no document, so its render throws and the catch prints "No event
        // found with id: /events/unknown".
        for (String uri : new String[] {"/events/concert", "/events/forum", "/events/unknown"}) {
            portal.window.setProperty("ixrinix.cms.uri", uri);
            try {
                MockRenderRequest request = portal.render(PortletMode.VIEW);
                EventVO event = (EventVO) Portal.model(request).get("event");
                System.out.println(uri + " -> " + Portal.jsp(request) + ": " + event.getTitle() + " | " + event.getDescription() + " | "
                        + event.getStartDate() + " | " + event.getEndDate() + " | " + event.getLocation());
            } catch (Exception e) {
                System.out.println(uri + " -> error: " + e.getMessage());
            }
        }
    }

    /**
     * Builds a CMS document whose property keys are the ones the event portlet reads. The dates go
     * in as java.util.Date values via getTime().
     */
    private static Document document(String title, String description, GregorianCalendar start, GregorianCalendar end, String location) {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("dc:description", description);
        properties.put("vevent:dtstart", start.getTime());
        properties.put("vevent:dtend", end.getTime());
        properties.put("vevent:location", location);
        return new Document(title, properties);
    }


    /**
     * Each link gets a newly deployed portal, so the second submission does not start from the
     * first one's session-scoped form.
     */
    private static void editorLink(String webapp) throws Exception {
        System.out.println("== Editor link portlet");
        for (String link : new String[] {"https://example.org/page", " "}) {
            Portal portal = Portal.deploy(webapp);
            // The first render shows the view before the action, and the second shows the form the
            // action left. A blank " " is expected to leave done false.
            portal.render(PortletMode.VIEW);
            portal.action(PortletMode.VIEW, "submit", "link", link);
            MockRenderRequest request = portal.render(PortletMode.VIEW);
            EditorLinkForm form = (EditorLinkForm) Portal.model(request).get("form");
            System.out.println("submit '" + link + "' -> " + Portal.jsp(request) + ": done=" + form.isDone() + ", link=" + form.getLink());
        }
    }


    /**
     * The window starts with an address and a whitespace-only subject, to show how the admin
     * render treats a blank value.
     */
    private static void mail(String webapp) throws Exception {
        System.out.println("== Mail admin portlet");
        Portal portal = Portal.deploy(webapp);
        portal.window.setProperty("ixrinix.services.mail.to", "contact@example.org");
        portal.window.setProperty("ixrinix.services.mail.subject", " ");
        printAdmin(portal.render(ADMIN));
        // save takes both fields as name/value parameter pairs and writes them to the window. The
        // response then switches back to view mode and normal state, and the second render shows
        // the new values.
        MockActionResponse response = portal.action(ADMIN, "save", "contactMail", "webmaster@example.org", "contactSubject", "Question");
        System.out.println("save -> window: " + portal.window.getProperty("ixrinix.services.mail.to") + ", "
                + portal.window.getProperty("ixrinix.services.mail.subject") + "; mode " + response.getPortletMode() + ", state "
                + response.getWindowState());
        printAdmin(portal.render(ADMIN));

        SendEMailForm form = new SendEMailForm();
        // The message holds HTML tags and an '&', which the formatter escapes before appending
        // "<br />".
        form.setMessage("Hello <b>team</b>\n& bye");
        System.out.println("mail body -> " + SendEMailFormFormatter.format(form));
    }

    private static void printAdmin(PortletRequest request) {
        System.out.println("render admin -> " + Portal.jsp(request) + ": contactMail=" + request.getAttribute("contactMail") + ", contactSubject="
                + request.getAttribute("contactSubject"));
    }


    /**
     * Deploying the webapp is enough to register the plugin in the static PLUGINS map. customize
     * then passes the "cms.properties" customization, with an empty context, to the registered
     * plugins.
     */
    private static void plugin(String webapp) throws Exception {
        System.out.println("== OnlyOffice plugin");
        Portal.deploy(webapp);
        System.out.println("registered plugins: " + AbstractPluginPortlet.PLUGINS.keySet());
        AbstractPluginPortlet.customize("cms.properties", new CustomizationContext());
        System.out.println("customization of CMS properties run through " + AbstractPluginPortlet.PLUGINS.size() + " plugin(s)");
    }


    /**
     * Both system properties must be set before the Spring context is created, and the CSV log is
     * later read back from the temporary folder. try-with-resources closes the context before the
     * finally block shuts the directory down.
     */
    private static void tracker() throws Exception {
        System.out.println("== Downloads tracker");
        InMemoryDirectoryServer directory = Portal.startDirectory();
        directory.add("dn: uid=jdoe," + Portal.DIRECTORY_BASE, "objectClass: inetOrgPerson", "uid: jdoe", "cn: John Doe", "sn: Doe",
                "mail: john.doe@example.org", "telephoneNumber: +33 1 23 45 67 89", "o: Example", "employeeType: teacher");
        directory.add("dn: uid=asmith," + Portal.DIRECTORY_BASE, "objectClass: inetOrgPerson", "uid: asmith", "cn: Ann Smith", "sn: Smith",
                "mail: ann.smith@example.org", "o: Example", "employeeType: staff");
        System.setProperty("ldap.url", "ldap://localhost:" + directory.getListenPort());
        Path logDirectory = Files.createTempDirectory("tracker");
        System.setProperty("jboss.server.log.dir", logDirectory.toString());

        try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("downloads-tracker-context.xml")) {
            IDownloadsTrackerService service = context.getBean(IDownloadsTrackerService.class);
            Portal portal = new Portal("");

            // Saves and re-reads the same target twice. With display text, the link is that text.
            // With null, the display comes back "" and the link falls back to the file name,
            // "report-2027.pdf".
            for (String display : new String[] {"Annual report", null}) {
                ConfigurationVO configuration = new ConfigurationVO();
                configuration.setTarget("/data/report-2027.pdf");
                configuration.setDisplay(display);
                configuration.setEntitled(" staff ");
                service.saveConfiguration(render(portal, null), configuration);
                configuration = service.getConfiguration(render(portal, null));
                System.out.println("configuration -> target=" + configuration.getTarget() + ", display=" + configuration.getDisplay() + ", entitled="
                        + configuration.getEntitled() + ", link=" + configuration.getLink());
            }

            printUser("logged-in jdoe", service.getUserInformations(render(portal, "jdoe")));
            portal.httpRequest.addHeader("X-FORWARDED-FOR", "192.0.2.7");
            printUser("anonymous", service.getUserInformations(render(portal, null)));
            UserInformationsVO visitor = new UserInformationsVO();
            // ';' is the CSV separator, so in the tracker.csv line this name shows a space in its
            // place.
            visitor.setName("Visitor; One");
            visitor.setMail("visitor@example.org");
            service.saveUserInformations(render(portal, null), visitor);
            UserInformationsVO informations = service.getUserInformations(render(portal, null));
            printUser("anonymous after save", informations);

            MockResourceRequest resourceRequest = portal.request(new MockResourceRequest(), PortletMode.VIEW);
            resourceRequest.setContextPath("/downloads-tracker");
            MockResourceResponse resourceResponse = new MockResourceResponse();
            // The download uses the last saved configuration and the saved visitor's details. The
            // response is a 302 whose Location sits under /downloads-tracker/servlet/download with
            // an id parameter.
            service.serveDownload(new PortalControllerContext(portal.portletContext, resourceRequest, resourceResponse),
                    service.getConfiguration(render(portal, null)), informations);
            List<String> lines = Files.readAllLines(logDirectory.resolve("tracker.csv"));
            System.out.println("tracker.csv -> " + lines.get(lines.size() - 1));
            System.out.println("download -> " + resourceResponse.getProperty("portlet.http-status-code") + " " + resourceResponse.getProperty("Location"));

            // A render yields a render URL ending in popup=0 and an action request yields null.
            // setCallbackURL stores an action URL with popup=2 in the ixrinix.popupCallbackUrl
            // request attribute.
            System.out.println("collect popup (render) -> " + service.getCollectPopupURL(render(portal, null)));
            MockActionRequest actionRequest = portal.request(new MockActionRequest(), PortletMode.VIEW);
            System.out.println("collect popup (action) -> "
                    + service.getCollectPopupURL(new PortalControllerContext(portal.portletContext, actionRequest, new MockActionResponse())));
            PortalControllerContext callbackContext = render(portal, null);
            service.setCallbackURL(callbackContext);
            System.out.println("callback URL -> " + callbackContext.getRequest().getAttribute("ixrinix.popupCallbackUrl"));
        } finally {
            directory.shutDown(true);
        }
    }

    /**
     * Builds a view-mode render context with a user principal only when user is not null;
     * otherwise the request is anonymous.
     */
    private static PortalControllerContext render(Portal portal, String user) {
        MockPortletRequest request = portal.request(new MockRenderRequest(), PortletMode.VIEW);
        if (user != null) {
            request.setUserPrincipal(() -> user);
        }
        return new PortalControllerContext(portal.portletContext, request, new MockRenderResponse());
    }

    /**
     * String concatenation prints an unset field as "null", for example the telephone of any user
     * without a telephoneNumber attribute.
     */
    private static void printUser(String who, UserInformationsVO informations) {
        System.out.println(who + " -> known=" + informations.isKnown() + ", name=" + informations.getName() + ", mail=" + informations.getMail()
                + ", telephone=" + informations.getTelephoneNumber() + ", organization=" + informations.getOrganization() + ", type="
                + informations.getEmployeeType() + ", address=" + informations.getRemoteAddress());
    }

}
