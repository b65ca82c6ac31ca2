package org.ixrinix.services.editor.link.portlet.model;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Editor link form, shared by the action and the next render of one portlet session.
 *
 */
@Component
@Scope("session")
public class EditorLinkForm {

    /** Link. */
    private String link;

    /** Done indicator. */
    private boolean done;


    public String getLink() {
        return this.link;
    }

    public void setLink(String link) {
        this.link = link;
    }


    /**
     * The form is session-scoped, so a value set during the action is still there at the next
     * render of that session.
     */
    public boolean isDone() {
        return this.done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

}
