package org.ixrinix.services.tracker.portlet.service;

import java.io.IOException;

import org.ixrinix.portal.api.context.PortalControllerContext;
import org.ixrinix.services.tracker.portlet.model.ConfigurationVO;
import org.ixrinix.services.tracker.portlet.model.UserInformationsVO;

/**
 * Downloads tracker service interface.
 *
 */
public interface IDownloadsTrackerService {

    /**
     * Get configuration.
     *
     * @param portalControllerContext portal controller context
     * @return configuration
     */
    ConfigurationVO getConfiguration(PortalControllerContext portalControllerContext);


    /**
     * Get user informations.
     *
     * @param portalControllerContext portal controller context
     * @return user informations
     */
    UserInformationsVO getUserInformations(PortalControllerContext portalControllerContext);


    /**
     * Serve download.
     *
     * @param portalControllerContext portal controller context
     * @param configuration configuration
     * @param informations user informations
     * @throws IOException
     */
    void serveDownload(PortalControllerContext portalControllerContext, ConfigurationVO configuration, UserInformationsVO informations) throws IOException;


    /**
     * Save user informations.
     *
     * @param portalControllerContext portal controller context
     * @param informations user informations
     */
    void saveUserInformations(PortalControllerContext portalControllerContext, UserInformationsVO informations);


    /**
     * Save configuration.
     *
     * @param portalControllerContext portal controller context
     * @param configuration configuration
     */
    void saveConfiguration(PortalControllerContext portalControllerContext, ConfigurationVO configuration);


    /**
     * Get collect popup URL.
     *
     * @param portalControllerContext portal controller context
     * @return URL
     */
    String getCollectPopupURL(PortalControllerContext portalControllerContext);


    /**
     * Set callback URL as request attribute (used in jsp).
     *
     * @param portalControllerContext portal controller context
     */
    void setCallbackURL(PortalControllerContext portalControllerContext);

}
