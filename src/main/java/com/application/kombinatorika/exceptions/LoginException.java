/*
 * Checked message-only exception, distinct from the javax LoginException ProstiTiketi declares.
 */
package com.application.kombinatorika.exceptions;

public class LoginException extends Exception{
    public LoginException(String ex){
        super(ex);
    }
}
