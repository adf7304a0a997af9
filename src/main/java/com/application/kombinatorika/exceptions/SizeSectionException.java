/*
 * Checked exception that only carries a caller-supplied message string.
 */
package com.application.kombinatorika.exceptions;

public class SizeSectionException extends Exception{
    public SizeSectionException(String ex){
        super( ex );
    }
}
