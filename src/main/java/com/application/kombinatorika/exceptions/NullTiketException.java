/*
 * Checked exception that only carries a caller-supplied message string.
 */
package com.application.kombinatorika.exceptions;

public class NullTiketException extends Exception{
    public NullTiketException(String ex){
        super( ex );
    }
}
