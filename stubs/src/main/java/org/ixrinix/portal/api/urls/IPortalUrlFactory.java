// Stand-in for the portal (stubs/): see the class comment.
package org.ixrinix.portal.api.urls;

import org.ixrinix.portal.api.context.PortalControllerContext;

/**
 * Stand-in for the portal's URL factory.
 */
public interface IPortalUrlFactory {

    /**
     * Adapt a portal URL to a popup.
     *
     * @param portalControllerContext portal controller context
     * @param url portal URL
     * @param popupAdapter 0 opens the popup, 2 is the popup callback
     * @return adapted URL
     */
    String adaptPortalUrlToPopup(PortalControllerContext portalControllerContext, String url, int popupAdapter);

}
