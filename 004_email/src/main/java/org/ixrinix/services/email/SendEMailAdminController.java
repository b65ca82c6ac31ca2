package org.ixrinix.services.email;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.PortletException;
import javax.portlet.PortletMode;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.portlet.WindowState;

import org.apache.commons.lang.StringUtils;
import org.ixrinix.portal.api.windows.PortalWindow;
import org.ixrinix.portal.api.windows.WindowFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.portlet.bind.annotation.ActionMapping;
import org.springframework.web.portlet.bind.annotation.RenderMapping;

/**
 * Mail admin controller.
 */
@Controller
@RequestMapping("ADMIN")
public class SendEMailAdminController {

    /**
     * Logical view name shared by the render phase; renaming it requires renaming the matching
     * view.
     */
    private static final String ADMIN_PATH = "admin";


    /** Portlet mail configuration attribute. */
    static final String MAIL_CONFIG_PROPERTY = "ixrinix.services.mail.to";
    /** Portlet mail subject configuration attribute. */
    static final String SUBJECT_CONFIG_PROPERTY = "ixrinix.services.mail.subject";

    /** Portlet render mail request attribute. */
    static final String MAIL_ATTRIBUTE = "contactMail";
    /** Portlet render mail subject request attribute. */
    static final String SUBJECT_ATTRIBUTE = "contactSubject";


    public SendEMailAdminController() {
        super();
    }


    /**
     * Render phase.
     *
     * @param request render request
     * @param response render response
     * @return view path
     * @throws PortletException
     */
    @RenderMapping
    public String admin(RenderRequest request, RenderResponse response) throws PortletException {
        // Portal window
        PortalWindow window = WindowFactory.getWindow(request);

        // Contact mail
        String mail = window.getProperty(MAIL_CONFIG_PROPERTY);
        // Blank values are not exposed, so the view sees no attribute rather than an empty or
        // whitespace string for an unset address.
        if (StringUtils.isNotBlank(mail)) {
            request.setAttribute(MAIL_ATTRIBUTE, mail);
        }

        // Subject
        String subject = window.getProperty(SUBJECT_CONFIG_PROPERTY);
        // Same rule as the mail: a blank subject leaves the request attribute unset.
        if (StringUtils.isNotBlank(subject)) {
            request.setAttribute(SUBJECT_ATTRIBUTE, subject);
        }

        // Logical view name returned for the admin edit form.
        return ADMIN_PATH;
    }


    /**
     * Update contact mail configuration action phase.
     *
     * @param request action request
     * @param response action response
     * @param contactMail contact mail
     * @param subjectMail subject mail
     * @throws PortletException
     */
    @ActionMapping(value = "save")
    public void save(ActionRequest request, ActionResponse response, @RequestParam(value = MAIL_ATTRIBUTE, required = true) String contactMail,
            @RequestParam(value = SUBJECT_ATTRIBUTE, required = true) String subjectMail) throws PortletException {
        // Portal window
        PortalWindow window = WindowFactory.getWindow(request);

        // Update window properties
        window.setProperty(MAIL_CONFIG_PROPERTY, contactMail);
        // Both properties are overwritten on every save, even with an empty string, because the
        // request parameters are required and not checked for blank.
        window.setProperty(SUBJECT_CONFIG_PROPERTY, subjectMail);

        // Back to normal window state and view mode
        response.setWindowState(WindowState.NORMAL);
        // Leaving ADMIN mode returns the window to the regular view, so the next render no longer
        // reaches this controller's ADMIN mapping.
        response.setPortletMode(PortletMode.VIEW);
    }


}
