/*
 * Checked exception that only carries a caller-supplied message string.
 */
package com.application.kombinatorika.exceptions;

public class NullSectionException extends Exception{
    public NullSectionException(String ex){
        super( ex );
    }
}
