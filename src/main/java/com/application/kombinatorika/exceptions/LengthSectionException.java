/*
 * Checked exception that only carries a caller-supplied message string.
 */
package com.application.kombinatorika.exceptions;

public class LengthSectionException extends Exception{
    public LengthSectionException(String ex){
        super( ex );
    }
}
