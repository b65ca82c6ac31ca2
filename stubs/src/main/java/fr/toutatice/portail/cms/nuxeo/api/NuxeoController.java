// Stand-in for the CMS (stubs/): see the class comment.
package fr.toutatice.portail.cms.nuxeo.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.portlet.PortletContext;
import javax.portlet.PortletRequest;
import javax.portlet.PortletResponse;

import org.nuxeo.ecm.automation.client.model.Document;

/**
 * Stand-in for the CMS controller: fetches the documents that the CMS stand-in holds by path.
 */
public class NuxeoController {

    /** The CMS stand-in's documents, by path. */
    public static final Map<String, Document> DOCUMENTS = new ConcurrentHashMap<String, Document>();
    /** Request attribute of the document that the content menu bar shows. */
    public static final String MENU_BAR_DOCUMENT_ATTRIBUTE = "ixrinix.menuBar.document";

    /** Portlet request. */
    private final PortletRequest request;
    /** Current document. */
    private Document currentDoc;


    public NuxeoController(PortletRequest request, PortletResponse response, PortletContext portletContext) {
        super();
        this.request = request;
    }


    public Document fetchDocument(String path) {
        return DOCUMENTS.get(path);
    }

    public void setCurrentDoc(Document currentDoc) {
        this.currentDoc = currentDoc;
    }

    public void insertContentMenuBarItems() {
        this.request.setAttribute(MENU_BAR_DOCUMENT_ATTRIBUTE, this.currentDoc);
    }

    public PortletRequest getRequest() {
        return this.request;
    }

}
