package org.ixrinix.services.editor.link.portlet.service;

import javax.portlet.PortletException;

import org.ixrinix.portal.api.context.PortalControllerContext;
import org.ixrinix.services.editor.link.portlet.model.EditorLinkForm;

/**
 * Editor link service interface.
 *
 */
public interface EditorLinkService {

    /**
     * Get form.
     *
     * @param portalControllerContext portal controller context
     * @return form
     * @throws PortletException
     */
    EditorLinkForm getForm(PortalControllerContext portalControllerContext) throws PortletException;

}
