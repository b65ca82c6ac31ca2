/*
 * Runs the editor link portlet as a user would: render the view, submit a link through the
 * "submit" action, then render again and read the session-scoped form from the model.
 */
package org.ixrinix.services.editor.link.portlet.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.portlet.PortletMode;

import org.ixrinix.portal.container.Portal;
import org.ixrinix.services.editor.link.portlet.model.EditorLinkForm;
import org.junit.Test;

public class EditorLinkControllerTest {

    private EditorLinkForm submit(String link) throws Exception {
        Portal portal = Portal.deploy("src/main/webapp");
        portal.render(PortletMode.VIEW);
        // The link travels as a single "link" parameter of the "submit" action.
        portal.action(PortletMode.VIEW, "submit", "link", link);
        return (EditorLinkForm) Portal.model(portal.render(PortletMode.VIEW)).get("form");
    }

    @Test
    public void theRenderAfterSubmitShowsTheDoneForm() throws Exception {
        EditorLinkForm form = this.submit("https://example.org/page");
        assertTrue(form.isDone());
        assertEquals("https://example.org/page", form.getLink());
    }

    @Test
    public void aBlankLinkLeavesTheFormNotDone() throws Exception {
        // A link made only of whitespace is expected not to mark the form done.
        assertFalse(this.submit(" ").isDone());
    }

}
