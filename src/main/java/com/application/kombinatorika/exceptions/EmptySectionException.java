/*
 * Checked exception that only carries a caller-supplied message string.
 */
package com.application.kombinatorika.exceptions;

public class EmptySectionException extends Exception{
    public EmptySectionException(String ex){
        super( ex );
    }
}
