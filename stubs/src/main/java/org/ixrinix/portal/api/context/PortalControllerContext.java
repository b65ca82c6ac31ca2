// Stand-in for the portal (stubs/): see the class comment.
package org.ixrinix.portal.api.context;

import javax.portlet.PortletContext;
import javax.portlet.PortletRequest;
import javax.portlet.PortletResponse;

/**
 * Stand-in for the portal's controller context: the portlet request and response of one call.
 */
public class PortalControllerContext {

    /** Portlet request. */
    private final PortletRequest request;
    /** Portlet response. */
    private final PortletResponse response;


    /**
     * Constructor.
     *
     * @param portletContext portlet context
     * @param request portlet request
     * @param response portlet response
     */
    public PortalControllerContext(PortletContext portletContext, PortletRequest request, PortletResponse response) {
        super();
        this.request = request;
        this.response = response;
    }


    public PortletRequest getRequest() {
        return this.request;
    }

    public PortletResponse getResponse() {
        return this.response;
    }

}
