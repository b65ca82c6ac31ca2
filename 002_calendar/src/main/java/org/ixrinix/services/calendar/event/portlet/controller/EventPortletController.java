package org.ixrinix.services.calendar.event.portlet.controller;

import fr.toutatice.portail.cms.nuxeo.api.CMSPortlet;
import fr.toutatice.portail.cms.nuxeo.api.NuxeoController;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.portlet.PortletConfig;
import javax.portlet.PortletContext;
import javax.portlet.PortletException;
import javax.portlet.PortletRequest;
import javax.portlet.PortletResponse;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

import org.ixrinix.portal.api.windows.PortalWindow;
import org.ixrinix.portal.api.windows.WindowFactory;
import org.ixrinix.services.calendar.event.portlet.service.IEventService;
import org.ixrinix.services.calendar.event.portlet.utils.IEvent;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.portlet.bind.annotation.RenderMapping;
import org.springframework.web.portlet.context.PortletConfigAware;
import org.springframework.web.portlet.context.PortletContextAware;

/**
 * Controller for the event portlet.
 *
 */
@Controller("eventController")
@RequestMapping("VIEW")
public class EventPortletController extends CMSPortlet implements PortletContextAware, PortletConfigAware {

    /** View path. */
    private static final String VIEW_PATH = "event/view";


    /** Event service. */
    @Autowired
    private IEventService eventService;


    /** Portlet context. */
    private PortletContext portletContext;
    /** Portlet configuration. */
    private PortletConfig portletConfig;


    /**
     * Constructor.
     */
    public EventPortletController() {
        super();
    }


    /**
     * Post-construct.
     *
     * @throws PortletException
     */
    @PostConstruct
    public void postConstruct() throws PortletException {
        // Spring calls setPortletConfig before this method, so the configuration is set here.
        // CMSPortlet is initialised with it instead of by the portlet container.
        super.init(this.portletConfig);
    }


    /**
     * Pre-destroy.
     */
    @PreDestroy
    public void preDestroy() {
        // Releases what CMSPortlet set up in init when the Spring bean is destroyed.
        super.destroy();
    }


    /**
     * View action.
     * 
     * @param request render request
     * @param response render response
     * @return view path
     * @throws PortletException
     */
    @RenderMapping
    public String view(RenderRequest request, RenderResponse response) throws PortletException {
        // The "event" model attribute is filled by getEvent before this runs, so the view can rely
        // on it.
        return VIEW_PATH;
    }


    /**
     * Get event model.
     * 
     * @param request portlet request
     * @param response portlet response
     * @return event model
     * @throws PortletException
     */
    @ModelAttribute("event")
    public IEvent getEvent(PortletRequest request, PortletResponse response) throws PortletException {
        // Nuxeo controller
        NuxeoController nuxeoController = new NuxeoController(request, response, this.portletContext);

        // Portal window
        PortalWindow window = WindowFactory.getWindow(request);
        // Event identifier
        String eventId = window.getProperty("ixrinix.cms.uri");

        // The window property "ixrinix.cms.uri" is used as the document identifier. If no document
        // matches, the service throws and the render fails.
        return this.eventService.getEvent(nuxeoController, eventId);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void setPortletConfig(PortletConfig portletConfig) {
        // Stored for postConstruct.
        this.portletConfig = portletConfig;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void setPortletContext(PortletContext portletContext) {
        // Needed by the NuxeoController built for each request in getEvent.
        this.portletContext = portletContext;
    }

}
