/*
 * Drives the event portlet through a deployed Portal in view mode and checks what its render
 * produces. Each test deploys the webapp, points the window's ixrinix.cms.uri property at a
 * document path and renders. It then reads the resulting JSP path and the "event" model entry, or
 * the PortletException that was thrown. Documents come from the static NuxeoController.DOCUMENTS
 * map, keyed by path. A static map outlives a single test, so a path put here stays visible to
 * later tests in the same JVM.
 */
package org.ixrinix.services.calendar.event.portlet.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import fr.toutatice.portail.cms.nuxeo.api.NuxeoController;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.portlet.PortletException;
import javax.portlet.PortletMode;

import org.ixrinix.portal.container.Portal;
import org.ixrinix.services.calendar.event.portlet.model.EventVO;
import org.junit.Test;
import org.nuxeo.ecm.automation.client.model.Document;
import org.springframework.mock.web.portlet.MockRenderRequest;

public class EventPortletControllerTest {

    @Test
    public void rendersTheWindowsEventInTheRequestLocale() throws Exception {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("dc:description", "Jobs forum");
        // GregorianCalendar months are zero-based, so month 2 is March: this is 4 March 2027 at
        // 09:00, stored as a java.util.Date.
        properties.put("vevent:dtstart", new GregorianCalendar(2027, 2, 4, 9, 0).getTime());
        properties.put("vevent:dtend", new GregorianCalendar(2027, 2, 5, 17, 15).getTime());
        properties.put("vevent:location", "Town hall");
        NuxeoController.DOCUMENTS.put("/events/forum", new Document("Forum", properties));
        Portal portal = Portal.deploy("src/main/webapp");
        portal.window.setProperty("ixrinix.cms.uri", "/events/forum");
        // The formatted dates depend on this locale: with Locale.FRANCE the month name comes out
        // in French.
        portal.locale = Locale.FRANCE;

        MockRenderRequest request = portal.render(PortletMode.VIEW);

        EventVO event = (EventVO) Portal.model(request).get("event");
        assertEquals("/WEB-INF/jsp/event/view.jsp", Portal.jsp(request));
        assertEquals("Forum", event.getTitle());
        assertEquals("Jobs forum", event.getDescription());
        // The expected format is day, French month name, year, two spaces, then the 24-hour time.
        assertEquals("4 mars 2027  09:00", event.getStartDate());
        assertEquals("5 mars 2027  17:15", event.getEndDate());
        assertEquals("Town hall", event.getLocation());
    }

    @Test
    public void anUnknownDocumentFailsTheRender() throws Exception {
        Portal portal = Portal.deploy("src/main/webapp");
        portal.window.setProperty("ixrinix.cms.uri", "/events/none");
        try {
            portal.render(PortletMode.VIEW);
            fail();
        } catch (PortletException e) {
            // The message carries the requested path verbatim, so a missing document is reported
            // by its path.
            assertEquals("No event found with id: /events/none", e.getMessage());
        }
    }

}
