/*
 * Checks the mail portlet's admin mode. The render shows the window's stored contact address and
 * subject. The "save" action writes both back to window properties and returns the window to view
 * mode. A new portal is deployed before each test, so window properties set in one test start from
 * a new window in the next.
 */
package org.ixrinix.services.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.portlet.PortletException;
import javax.portlet.PortletMode;
import javax.portlet.PortletRequest;
import javax.portlet.WindowState;

import org.ixrinix.portal.container.Portal;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.portlet.MockActionResponse;

public class SendEMailAdminControllerTest {

    /**
     * admin is a custom portlet mode, not one of the PortletMode constants, so it is built by
     * name.
     */
    private static final PortletMode ADMIN = new PortletMode("admin");

    private Portal portal;

    @Before
    public void deploy() throws Exception {
        this.portal = Portal.deploy("src/main/webapp");
    }

    @Test
    public void renderShowsOnlyTheConfiguredValues() throws Exception {
        this.portal.window.setProperty(SendEMailAdminController.MAIL_CONFIG_PROPERTY, "contact@example.org");
        // A whitespace-only subject counts as unset: the render is expected to leave
        // contactSubject absent, not blank.
        this.portal.window.setProperty(SendEMailAdminController.SUBJECT_CONFIG_PROPERTY, " ");

        PortletRequest request = this.portal.render(ADMIN);

        assertEquals("/WEB-INF/jsp/admin.jsp", Portal.jsp(request));
        assertEquals("contact@example.org", request.getAttribute("contactMail"));
        assertNull(request.getAttribute("contactSubject"));
    }

    @Test
    public void saveStoresBothAndReturnsToView() throws Exception {
        MockActionResponse response = this.portal.action(ADMIN, "save", "contactMail", "webmaster@example.org", "contactSubject", "Question");

        assertEquals("webmaster@example.org", this.portal.window.getProperty(SendEMailAdminController.MAIL_CONFIG_PROPERTY));
        assertEquals("Question", this.portal.window.getProperty(SendEMailAdminController.SUBJECT_CONFIG_PROPERTY));
        assertEquals(PortletMode.VIEW, response.getPortletMode());
        assertEquals(WindowState.NORMAL, response.getWindowState());
        // Rendering admin again after the save shows the stored subject, which proves the action
        // wrote it to the window.
        assertEquals("Question", this.portal.render(ADMIN).getAttribute("contactSubject"));
    }

    @Test(expected = PortletException.class)
    public void saveWithoutSubjectFails() throws Exception {
        // Omitting contactSubject makes save throw a PortletException instead of storing the
        // address alone.
        this.portal.action(ADMIN, "save", "contactMail", "webmaster@example.org");
    }

}
