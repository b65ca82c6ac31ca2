package org.ixrinix.services.procedure.portlet.model;

/**
 * Enum for different kind of variable types.
 */
public enum VariableTypesEnum {

    /**
     * Renaming or reordering constants changes their name() and ordinal() values.
     */
    TEXT,

    TEXTAREA,

    DATE,

    NUMBER,

    FILE,

    RADIOLIST,

    RADIOVOCAB,

    CHECKBOXLIST,

    CHECKBOXVOCAB,

    SELECTLIST,

    SELECTVOCAB,

    SELECTVOCABMULTI;

}
