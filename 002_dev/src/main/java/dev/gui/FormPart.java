package dev.gui;

/**
 * One section of a form, whose input can be checked.
 */
public interface FormPart {

    /**
     * @return true when the input is complete and consistent; otherwise the user is told why
     */
    boolean validateInput();
}
