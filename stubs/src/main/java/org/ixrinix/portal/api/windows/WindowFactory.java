// Stand-in for the portal (stubs/): see the class comment.
package org.ixrinix.portal.api.windows;

import javax.portlet.PortletRequest;

/**
 * Stand-in for the portal's window factory: gives the window that the portal put in the request.
 */
public class WindowFactory {

    /** Request attribute under which the portal puts the window. */
    public static final String WINDOW_ATTRIBUTE = "ixrinix.window";


    private WindowFactory() {
        super();
    }


    public static PortalWindow getWindow(PortletRequest request) {
        return (PortalWindow) request.getAttribute(WINDOW_ATTRIBUTE);
    }

}
