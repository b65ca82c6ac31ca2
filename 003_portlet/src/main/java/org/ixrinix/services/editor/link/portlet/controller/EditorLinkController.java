package org.ixrinix.services.editor.link.portlet.controller;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.PortletContext;
import javax.portlet.PortletException;
import javax.portlet.PortletRequest;
import javax.portlet.PortletResponse;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

import org.apache.commons.lang.StringUtils;
import org.ixrinix.portal.api.context.PortalControllerContext;
import org.ixrinix.services.editor.link.portlet.model.EditorLinkForm;
import org.ixrinix.services.editor.link.portlet.service.EditorLinkService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.portlet.bind.annotation.ActionMapping;
import org.springframework.web.portlet.bind.annotation.RenderMapping;
import org.springframework.web.portlet.context.PortletContextAware;

/**
 * Requests in portlet modes other than VIEW are not mapped by this controller.
 */
@Controller
@RequestMapping(value = "VIEW")
public class EditorLinkController implements PortletContextAware {

    /** Portlet context. */
    private PortletContext portletContext;

    /** Editor link service. */
    @Autowired
    private EditorLinkService service;


    /**
     * Constructor.
     */
    public EditorLinkController() {
        super();
    }


    /**
     * View render mapping.
     *
     * @param request render request
     * @param response render response
     * @return view
     */
    @RenderMapping
    public String view(RenderRequest request, RenderResponse response) {
        return "view";
    }


    /**
     * Submit action mapping.
     *
     * @param request action request
     * @param response action response
     * @param form form
     */
    @ActionMapping(value = "submit")
    public void submit(ActionRequest request, ActionResponse response, @ModelAttribute(value = "form") EditorLinkForm form) {
        // Change form status if link is not empty
        if (StringUtils.isNotBlank(form.getLink())) {
            // A null, empty or whitespace-only link leaves the done flag as it was; this method
            // never sets it back to false.
            form.setDone(true);
        }
    }


    /**
     * Get form model attribute.
     *
     * @param request portlet request
     * @param response portlet response
     * @return form
     * @throws PortletException
     */
    @ModelAttribute(value = "form")
    public EditorLinkForm getForm(PortletRequest request, PortletResponse response) throws PortletException {
        // Spring runs this before every render and action handler here, so submit gets this form
        // with request parameters bound onto it. The portlet context comes from setPortletContext.
        PortalControllerContext portalControllerContext = new PortalControllerContext(this.portletContext, request, response);
        return this.service.getForm(portalControllerContext);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void setPortletContext(PortletContext portletContext) {
        // Spring calls this when it sets up the bean; getForm needs this context to build the
        // portal controller context.
        this.portletContext = portletContext;
    }

}
