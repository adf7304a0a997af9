/*
 * Checked exception that only carries a caller-supplied message string.
 */
package com.application.kombinatorika.exceptions;

public class EmptyUplataException extends Exception{
    public EmptyUplataException(String ex){
        super( ex );
    }
}
