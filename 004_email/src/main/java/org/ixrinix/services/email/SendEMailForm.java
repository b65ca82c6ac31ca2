package org.ixrinix.services.email;

/**
 * Form class used to fill the send mail form
 * 
 */
public class SendEMailForm {

    /**
     * Message.
     */
    private String message;

    /**
     * E-mail subject.
     */
    private String subject;

    /**
     * Subject editable rights.
     */
    private boolean subjectEditable = true;

    /**
     * Destination mail.
     */
    private String destMail;

    /**
     * Source mail.
     */
    private String srcMail;

    /**
     * This flag tells the jsp whether the src mail field must be displayed.
     */
    private boolean showSrcMail = true;


    /**
     * @return the subject
     */
    public String getSubject() {
        // May be null until set; this form applies no default subject.
        return subject;
    }

    /**
     * @param subject the subject to set
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Constructor.
     */
    public SendEMailForm() {
        super();
    }

    /**
     * Getter for destMail.
     * 
     * @return the destMail
     */
    public String getDestMail() {
        return destMail;
    }

    /**
     * Setter for destMail.
     * 
     * @param destMail the destMail to set
     */
    public void setDestMail(String destMail) {
        // Plain holder with no validation: null, blank or malformed addresses are stored as given.
        this.destMail = destMail;
    }

    /**
     * Getter for srcMail.
     * 
     * @return the srcMail
     */
    public String getSrcMail() {
        return srcMail;
    }

    /**
     * Setter for srcMail.
     * 
     * @param srcMail the srcMail to set
     */
    public void setSrcMail(String srcMail) {
        this.srcMail = srcMail;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message the message to set
     */
    public void setMessage(String message) {
        // Stored raw; HTML escaping happens only when the formatter builds the mail body.
        this.message = message;
    }

    /**
     * @return the subjectEditable
     */
    public boolean isSubjectEditable() {
        return subjectEditable;
    }

    /**
     * @param subjectEditable the subjectEditable to set
     */
    public void setSubjectEditable(boolean subjectEditable) {
        // When false, the view is expected to keep the subject fixed instead of letting the user
        // edit it; defaults to true.
        this.subjectEditable = subjectEditable;
    }

    /**
     * Getter for showSrcMail.
     * 
     * @return the showSrcMail
     */
    public boolean isShowSrcMail() {
        // Read by the view to decide whether the source mail field is rendered; defaults to true.
        return showSrcMail;
    }

    /**
     * Setter for showSrcMail.
     * 
     * @param showSrcMail the showSrcMail to set
     */
    public void setShowSrcMail(boolean showSrcMail) {
        this.showSrcMail = showSrcMail;
    }

}
