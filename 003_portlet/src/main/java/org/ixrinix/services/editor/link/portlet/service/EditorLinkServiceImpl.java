/*
 * Supplies the editor link form by fetching the EditorLinkForm bean from the Spring application
 * context, which Spring injects through the ApplicationContextAware callback before the service is
 * used.
 */
package org.ixrinix.services.editor.link.portlet.service;

import javax.portlet.PortletException;

import org.ixrinix.portal.api.context.PortalControllerContext;
import org.ixrinix.services.editor.link.portlet.model.EditorLinkForm;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Service;

/**
 * Editor link service implementation.
 *
 */
@Service
public class EditorLinkServiceImpl implements EditorLinkService, ApplicationContextAware {

    private ApplicationContext applicationContext;


    /**
     * Constructor.
     */
    public EditorLinkServiceImpl() {
        super();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public EditorLinkForm getForm(PortalControllerContext portalControllerContext) throws PortletException {
        // The portal controller context is not consulted; getBean fails if no single
        // EditorLinkForm bean is defined, and that bean's scope decides whether each call returns
        // a new or shared instance.
        return this.applicationContext.getBean(EditorLinkForm.class);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        // Spring calls this during bean initialisation, so the field is set before getForm runs.
        this.applicationContext = applicationContext;
    }

}
