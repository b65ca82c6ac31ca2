package org.ixrinix.services.pad.portlet.service;

import net.sf.json.JSONObject;

import org.ixrinix.portal.api.context.PortalControllerContext;

/**
 * Etherpad service interface.
 */
public interface PadService {

    /** Etherpad document reference. */
    String PAD_REF = "ixrinix.service.pad.document";

    /** Etherpad can edit window property. */
    String PAD_CAN_EDIT = "ixrinix.service.pad.canEdit";


    /**
     * Join request.
     *
     * @param portalControllerContext portal controller context
     * @param sync sync
     * @return response
     */
    JSONObject joinRequest(PortalControllerContext portalControllerContext, Boolean sync);

}
