/*
 * Checked exception that only carries a caller-supplied message string.
 */
package com.application.kombinatorika.exceptions;

public class EmptyTiketException extends Exception {
    public EmptyTiketException(String ex){
        super( ex );
    }
}
